/*
 * Sizes a pipe from a pressure, pipe length, maximum velocity, flow and absolute roughness. It
 * shows a temperature, a specific volume, a recommended minimum bore, the velocity, a friction
 * coefficient, the friction per metre and the total pressure drop. Each unit spinner's choice is
 * kept in a string field. onClick reads the inputs, converts them with UnitHelper to bar, m, m/s,
 * t/h and mm, computes with Water, and writes each result in its chosen result unit. Result
 * spinners convert the shown figure in place, and once a result exists, editing the diameter field
 * reruns onClick, gated by Flag_Calculate.
 */
package com.fentelor.tms.calculate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.base.BaseFragment;
import com.fentelor.tms.tool.UnitHelper;
import com.fentelor.tms.tool.Water;

import java.text.NumberFormat;
import java.util.Locale;

public class calculate_xx_jyls extends BaseFragment implements View.OnClickListener {
	public String Unit_STR="";//压力单位
	public String Unit_CD_STR="";//管道长度单位
	public String Unit_ls_STR="";//最高流速
	public String Unit_ll_STR="";//流量
	public String Unit_jdccd_STR="";//绝对粗糙度
	public String Unit_gdkj_STR="";//管道口径	
	/**
	 * Each result-unit field names the unit its result text is currently written in; the spinner
	 * listener converts from it before replacing it.
	 */
	public String Res_Unit_WD="";//温度
	public String Res_Unit_BR="";//比容
	public String Res_Unit_ZXGJ="";//最小管径
	public String Res_Unit_LS="";//流速
	public String Res_Unit_BMZ="";//比摩擦
	public String Res_Unit_YCZL="";//压差阻力
	/**
	 * 0 until a calculation completes, then 1; the recalc button sets it back to 0. While it is 0,
	 * a calculation writes the recommended bore into the diameter field; while it is 1, edits to
	 * that field rerun the calculation.
	 */
	public Integer Flag_Calculate=0;
	/**
	 * One shared formatter with US grouping, so every displayed figure may hold commas, which are
	 * stripped before it is parsed back.
	 */
	NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.calculate_gdsj_xx_jyls, null);
		initView(mView);	
		return mView; 
	}
	private void initView(final View view) { 
		view.findViewById(R.id.btn_calculate).setOnClickListener(this);
		view.findViewById(R.id.tv_clear).setOnClickListener(this);
		view.findViewById(R.id.btn_recalc).setOnClickListener(this);		
		Spinner p = (  Spinner  )view.findViewById(R.id.spDown);
		p.setOnItemSelectedListener( new ProvOnItemSelectedListener());
		p.setSelection(5);		
		// Unit fields are seeded straight from the adapters so a calculation has units before any
		// listener callback runs; the indices match the setSelection calls.
		Unit_STR=p.getAdapter().getItem(5).toString();	
		Spinner cd = (  Spinner  )view.findViewById(R.id.cdDown);
		cd.setOnItemSelectedListener( new ProvOnItemSelectedListener());	
		Spinner ls = (  Spinner  )view.findViewById(R.id.lsDown);
		ls.setOnItemSelectedListener( new ProvOnItemSelectedListener());	
		Spinner ll = (  Spinner  )view.findViewById(R.id.llDown);
		ll.setOnItemSelectedListener( new ProvOnItemSelectedListener());	
		Spinner jdcc = (  Spinner  )view.findViewById(R.id.jdccDown);
		jdcc.setOnItemSelectedListener( new ProvOnItemSelectedListener());	
		Spinner gdkj = (  Spinner  )view.findViewById(R.id.gdkjDown);
		gdkj.setOnItemSelectedListener( new ProvOnItemSelectedListener());	
		Unit_CD_STR=cd.getAdapter().getItem(0).toString();	
		Unit_ls_STR=ls.getAdapter().getItem(0).toString();
		Unit_ll_STR=ll.getAdapter().getItem(0).toString();
		jdcc.setSelection(2);
		Unit_jdccd_STR=jdcc.getAdapter().getItem(2).toString();
		Unit_gdkj_STR=gdkj.getAdapter().getItem(0).toString();		
			Spinner res_wd = (  Spinner  )view.findViewById(R.id.res_wdDown);
			res_wd.setOnItemSelectedListener( new ProvOnItemSelectedListener());	
			Spinner res_br = (  Spinner  )view.findViewById(R.id.res_brDown);
			res_br.setOnItemSelectedListener( new ProvOnItemSelectedListener());	
			Spinner res_zxgj = (  Spinner  )view.findViewById(R.id.res_zxgjDown);
			res_zxgj.setOnItemSelectedListener( new ProvOnItemSelectedListener());	
			Spinner res_ls = (  Spinner  )view.findViewById(R.id.res_lsDown);
			res_ls.setOnItemSelectedListener( new ProvOnItemSelectedListener());	
			Spinner res_bmz = (  Spinner  )view.findViewById(R.id.res_bmzDown);
			res_bmz.setOnItemSelectedListener( new ProvOnItemSelectedListener());	
			Spinner res_yczl = (  Spinner  )view.findViewById(R.id.res_yczlDown);
			res_yczl.setOnItemSelectedListener( new ProvOnItemSelectedListener());	
			Res_Unit_WD=res_wd.getAdapter().getItem(0).toString();	
			Res_Unit_BR=res_br.getAdapter().getItem(0).toString();
			Res_Unit_ZXGJ=res_zxgj.getAdapter().getItem(2).toString();
			res_zxgj.setSelection(2);
			EditText tv_res_zxgj =(EditText)view.findViewById(R.id.tv_res_zxgj);
			TextWatcher txw = new TextWatcher(){
				String edit_str="";				
				public void afterTextChanged(Editable s) {
					edit_str = s.toString();// 获得文本框中的值				
					if(edit_str.equals("")){
						edit_str = "0";	
					} 
					// The recommended bore is written into this field while the flag is still 0,
					// so that write does not recurse. Later writes by the user rerun onClick. Any
					// exception there is swallowed and the previous results stay shown.
					if(Flag_Calculate>0){
						try{
						onClick(view.findViewById(R.id.btn_calculate));
						}catch(Exception eq){
							
						}						
					}
					
				}
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) { 
				}
				public void onTextChanged(CharSequence s, int start, int before, int count) { 
				}
			};		
			tv_res_zxgj.addTextChangedListener(txw);  
			
			Res_Unit_LS=res_ls.getAdapter().getItem(0).toString();
			Res_Unit_BMZ=res_bmz.getAdapter().getItem(0).toString();
			Res_Unit_YCZL=res_yczl.getAdapter().getItem(0).toString();
			view.findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
			view.findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
			// Exactly three decimals on every output, e.g. 84.1 becomes "84.100".
			nf.setMaximumFractionDigits(3);
			nf.setMinimumFractionDigits(3);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_calculate){
			// Prefixing "0" makes an empty field parse as 0, and "12.5" parse as 12.5 from
			// "012.5". A zero or negative pressure stops here before any panel is switched.
			Double p0 = Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_yl)).getText().toString().trim());
			if(p0<=0){return;}
			// Without a maximum velocity or a flow there is no bore to recommend, so nothing is shown either.
			if(Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_zgls)).getText().toString().trim())<=0){return;}
			if(Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_ll)).getText().toString().trim())<=0){return;}
			Water water = new Water();
			getView().findViewById(R.id.RL_RES).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.RL_PER).setVisibility(View.INVISIBLE);
			UnitHelper um = new UnitHelper();
			// After "abs" is removed, the last character is dropped and the rest is passed as the
			// source pressure unit.
			String pressureUnit = Unit_STR.toLowerCase().replace("abs", "");
			 Double p=um.ConvertData_Pressure(p0, pressureUnit.substring(0,pressureUnit.length()-1), "bar");
			 // The formulas below add 1 bar to a gauge pressure, so an absolute one is taken back to gauge.
			 if (Unit_STR.toLowerCase().contains("abs")) p = p - 1;
			 Double l = um.ConvertData_Long(Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_gdcd)).getText().toString().trim()),Unit_CD_STR,"m");
			 Double ls = um.ConvertData_Velocity(Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_zgls)).getText().toString().trim()),Unit_ls_STR,"m/s");
			 Double ll = um.ConvertData_Flow(Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_ll)).getText().toString().trim()),Unit_ll_STR,"t/h");
			 Double jdcc = um.ConvertData_Long(Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_jdcc)).getText().toString().trim()),Unit_jdccd_STR,"mm");
			 // The Water result is taken as kelvin, shifted by 273.15 to ℃, then converted to the
			 // chosen temperature unit.
			 Double res_wd=um.ConvertData_temp(water.tSatW(p+1)-273.15,"℃",Res_Unit_WD);
			 ((TextView)getView().findViewById(R.id.tv_res_wd)).setText(""+nf.format(res_wd));
			 
			 Double res_zqbr=1/water.densSatVapPW(p+1);
			 ((TextView)getView().findViewById(R.id.tv_res_zqbr)).setText(""+nf.format(um.ConvertData_BR(res_zqbr,"m³/kg",Res_Unit_BR)));
			 
			 // t/h times 1000/3600 gives kg/s, times m³/kg gives m³/s, divided by m/s gives area,
			 // and d = √(4A/π) in m, times 1000 for mm. With 1 t/h, 0.5 m³/kg and 25 m/s: 0.13889
			 // m³/s, 0.0055556 m², so 84.1 mm.
			 Double zxgjtj=Math.pow((ll*res_zqbr*1000/3600/ls*4/Math.PI),0.5)*1000;
			 zxgjtj=um.ConvertData_Long(zxgjtj, "mm",Res_Unit_ZXGJ);
			 ((TextView)getView().findViewById(R.id.zxgj_tj)).setText("最小管径推荐: "+nf.format(zxgjtj)+" "+Res_Unit_ZXGJ);
			 if(Flag_Calculate==0){
				 ((TextView)getView().findViewById(R.id.tv_res_zxgj)).setText(""+nf.format(zxgjtj));
			 }			
				int []g=new int[]{8,10,15,20,25,32,40,50,65,80,100,125,150,200,250,300};
				Double zxgj_value=Double.valueOf(0);
				Double g_i=0.0;
				for(int i=0;i<g.length;i++){				 
					 g_i=um.ConvertData_Long(zxgjtj,Res_Unit_ZXGJ, "mm");
					 if(Double.parseDouble(""+g[i])>=g_i){
						 zxgj_value=Double.parseDouble(""+g[i]);
						 break;
					}
				 }					
			 // The diameter shown in the field, in mm, is the value that drives velocity, friction and
			 // pressure drop below.
			 zxgj_value=um.ConvertData_Long(Double.parseDouble(((TextView)getView().findViewById(R.id.tv_res_zxgj)).getText().toString().replace(",", "")),Res_Unit_ZXGJ,"mm")	;
			 // Volume flow over bore area in m² (mm² / 1e6). With the example flow and a 100 mm
			 // bore this gives 0.13889 / 0.0078540 ≈ 17.68 m/s. Feeding back the recommended 84.1
			 // mm returns 25 m/s.
			 Double res_ls=ll/3600*res_zqbr*1000/(zxgj_value*Math.PI*zxgj_value/4/1000000);
			 ((TextView)getView().findViewById(R.id.tv_res_ls)).setText(""+nf.format(um.ConvertData_Velocity(res_ls,"m/s",Res_Unit_LS)));
			 
			 // Roughness and bore are both in mm, so the ratio has no unit. With 0.2 mm over 100
			 // mm: 0.002^0.25 = 0.2115, times 0.11 gives 0.0233.
			 Double res_mzxs=Math.pow((jdcc/zxgj_value),0.25)*0.11;															//保留3位小数		 
			 ((TextView)getView().findViewById(R.id.tv_res_mzxs)).setText(""+nf.format(res_mzxs));
			 Double zxgj_value_m=zxgj_value/1000;																				//管径单位"m"
			 // λ·1.15·v²/2 divided by specific volume (i.e. times density) over the bore in m, in
			 // Pa/m. With 0.0233, 17.68 m/s, 0.5 m³/kg and 0.1 m this is about 83.6 Pa/m. Over 100
			 // m of pipe that is about 8362 Pa.
			 Double bmz=res_mzxs*1.15*Math.pow(res_ls,2)/2/res_zqbr*1/zxgj_value_m;  			//比摩擦
			 ((TextView)getView().findViewById(R.id.tv_res_bmz)).setText(""+nf.format(um.ConvertData_BMZ(bmz, "Pa/m", Res_Unit_BMZ)));
			 // Total pressure drop is the per-metre value in Pa/m times pipe length l, which is
			 // already converted to m.
			 Double yczl=um.ConvertData_ZL(bmz*l, "Pa", Res_Unit_YCZL);      //压差阻力
			 ((TextView)getView().findViewById(R.id.tv_res_yczl)).setText(""+nf.format(yczl));
			 // Set last, so the diameter-field write earlier in this pass does not trigger a
			 // rerun.
			 Flag_Calculate=1;
		}else if(v.getId()==R.id.tv_clear){
		}else if(v.getId()==R.id.btn_recalc){  
			// Returns to the input panel and clears the flag, so the next calculation again writes
			// a fresh recommended bore into the diameter field.
			getView().findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
			Flag_Calculate=0;
		} 
	}	
	/**
	 * Shared by every unit spinner. It identifies the spinner through the parent of the selected
	 * item view.
	 */
	private class ProvOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// The first switch only records input units. The second switch rescales an already
			// shown result, and ignores input spinners through its default branch.
			String provTxt = parent.getItemAtPosition(pos).toString();					
			UnitHelper um = new UnitHelper();
			switch (((Spinner) view.getParent()).getId()) {  
			case R.id.spDown:  
				Unit_STR=provTxt;
				break;
			case R.id.cdDown:  
				Unit_CD_STR=provTxt;
				break;
			case R.id.lsDown:  
				Unit_ls_STR=provTxt;
				break;
			case R.id.llDown:  
				Unit_ll_STR=provTxt;
				break;
			case R.id.jdccDown:  
				Unit_jdccd_STR=provTxt;
				break;
			case R.id.gdkjDown:  
				Unit_gdkj_STR=provTxt;
				break;				

			default:  
				}
			
			switch (((Spinner) view.getParent()).getId()) {  			
			case R.id.res_wdDown: {				
				 // Converts from the old unit still held in the field before storing the new one.
				 // If the order were reversed, the value would be converted from the new unit to
				 // itself.
				 Double res_wd=Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_wd)).getText().toString().replace(",", ""));	
				  res_wd=um.ConvertData_temp(res_wd, Res_Unit_WD, provTxt);	
				 ((TextView)getView().findViewById(R.id.tv_res_wd)).setText(""+nf.format(res_wd));					 									
				 Res_Unit_WD=provTxt;
				break;
					}
			case R.id.res_brDown: {
				Double res_br =Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_zqbr)).getText().toString().replace(",", ""));
				res_br=um.ConvertData_BR(res_br, Res_Unit_BR, provTxt);
				((TextView) getView().findViewById(R.id.tv_res_zqbr)).setText(""+nf.format(res_br));
				Res_Unit_BR=provTxt;	
				break;
					}
			case R.id.res_zxgjDown: {
				// Changing this unit rewrites the diameter field, which fires the text watcher and
				// reruns the calculation once a result exists, so the new unit is stored first.
				Double res_zxgj = Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_zxgj)).getText().toString().replace(",", ""));
				res_zxgj = um.ConvertData_Long(res_zxgj, Res_Unit_ZXGJ, provTxt);
				Res_Unit_ZXGJ = provTxt;
				((TextView) getView().findViewById(R.id.tv_res_zxgj)).setText("" + nf.format(res_zxgj));
				break;
			}
			case R.id.res_lsDown: {
				Double res_ls = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_ls)).getText().toString().replace(",", ""));
				res_ls = um.ConvertData_Velocity(res_ls, Res_Unit_LS, provTxt);
				((TextView) getView().findViewById(R.id.tv_res_ls)).setText("" + nf.format(res_ls));
				Res_Unit_LS = provTxt;
				break;
			}
			case R.id.res_bmzDown: {
				Double res_bmz = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_bmz)).getText().toString().replace(",", ""));
				res_bmz = um.ConvertData_BMZ(res_bmz, Res_Unit_BMZ, provTxt);
				((TextView) getView().findViewById(R.id.tv_res_bmz)).setText("" + nf.format(res_bmz));
				Res_Unit_BMZ = provTxt;
				break;
			}
			case R.id.res_yczlDown: {
				Double res_yczl = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_yczl)).getText().toString().replace(",", ""));
				res_yczl = um.ConvertData_ZL(res_yczl, Res_Unit_YCZL, provTxt);
				((TextView) getView().findViewById(R.id.tv_res_yczl)).setText("" + nf.format(res_yczl));
				Res_Unit_YCZL = provTxt;
				break;
			}
			default:			
			}
		}

		/**
		 * No action when a spinner loses its selection; the last stored unit stays in effect.
		 */
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
}
