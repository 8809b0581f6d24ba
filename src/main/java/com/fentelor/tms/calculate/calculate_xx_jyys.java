/*
 * Computes steam-pipe friction for saturated steam from a pressure, pipe length, mass flow,
 * roughness and bore: saturation temperature, specific volume, velocity, friction coefficient,
 * pressure drop per metre and over the whole pipe. initView wires the buttons and spinners and
 * records each spinner's starting unit. onClick converts the inputs into base units, computes with
 * Water and writes the results into text views. The shared selection listener either records a new
 * input unit or converts a result already on screen, so the unit fields must always match what the
 * views hold.
 */
package com.fentelor.tms.calculate;

import android.os.Bundle;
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

/**
 * 蒸汽管道摩擦阻力与压力损失计算
 */
public class calculate_xx_jyys extends BaseFragment implements
		android.view.View.OnClickListener {
	
	/**
	 * Units currently chosen for the five inputs; onClick converts each input from its unit into
	 * the unit the formulas expect (bar, m, t/h, mm, mm).
	 */
	public String Unit_STR = "";
	public String Unit_CD_STR = "";
	public String Unit_ll_STR = "";
	public String Unit_jdccd_STR = "";
	public String Unit_gdkj_STR = "";
	/**
	 * Units the five results are shown in; each result is computed in a fixed unit and converted
	 * into this one, and the listener converts the displayed number from this unit to the newly
	 * chosen one before replacing it.
	 */
	public String Res_Unit_WD = "";
	public String Res_Unit_BR = "";
	public String Res_Unit_LS = "";
	public String Res_Unit_BMZ = "";
	public String Res_Unit_YCZL = "";
	
	/**
	 * Locale.US formatting uses "," for grouping and "." for decimals, which is why the listener
	 * strips commas before parsing a displayed result back; initView fixes it at exactly three
	 * decimals.
	 */
	NumberFormat  nf = NumberFormat.getNumberInstance(Locale.US);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calculate_gdsj_xx_jyys, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		view.findViewById(R.id.btn_calculate).setOnClickListener(this);
		view.findViewById(R.id.tv_clear).setOnClickListener(this);
		view.findViewById(R.id.btn_recalc).setOnClickListener(this);
		
		Spinner spDown = (Spinner) view.findViewById(R.id.spDown);
		spDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		//设置单位初始选项
		spDown.setSelection(5);
		// The unit is read from the adapter right away so the field is already correct before any
		// selection callback arrives.
		Unit_STR=spDown.getAdapter().getItem(5).toString();
		
		Spinner cdDown = (Spinner) view.findViewById(R.id.cdDown);
		cdDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		
		Spinner llDown = (Spinner) view.findViewById(R.id.llDown);
		llDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		
		Spinner jdccDown = (Spinner) view.findViewById(R.id.jdccDown);
		jdccDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		
		Spinner gdkjDown = (Spinner) view.findViewById(R.id.gdkjDown);
		gdkjDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		Unit_CD_STR=cdDown.getAdapter().getItem(0).toString();
		Unit_ll_STR=llDown.getAdapter().getItem(0).toString();
		jdccDown.setSelection(2);
		Unit_jdccd_STR=jdccDown.getAdapter().getItem(2).toString();
		gdkjDown.setSelection(2);
		Unit_gdkj_STR=gdkjDown.getAdapter().getItem(2).toString();
		
		Spinner res_wdDown = (Spinner) view.findViewById(R.id.res_wdDown);
		res_wdDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		Spinner res_brDown = (Spinner) view.findViewById(R.id.res_brDown);
		res_brDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		Spinner res_lsDown = (Spinner) view.findViewById(R.id.res_lsDown);
		res_lsDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		Spinner res_bmzDown = (Spinner) view.findViewById(R.id.res_bmzDown);
		res_bmzDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		Spinner res_yczlDown = (Spinner) view.findViewById(R.id.res_yczlDown);
		res_yczlDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		
		Res_Unit_WD=res_wdDown.getAdapter().getItem(0).toString();
		Res_Unit_BR=res_brDown.getAdapter().getItem(0).toString();
		Res_Unit_LS=res_lsDown.getAdapter().getItem(0).toString();
		Res_Unit_BMZ=res_bmzDown.getAdapter().getItem(0).toString();
		Res_Unit_YCZL=res_yczlDown.getAdapter().getItem(0).toString();
		
		// Only the input panel is visible at first; the result panel appears after a successful
		// calculation.
		view.findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
		view.findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
		
		nf.setMaximumFractionDigits(3); 
		nf.setMinimumFractionDigits(3); 
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_calculate:
			//提交结果
			//获取输入的原始数据
			Double yl=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_yl)).getText().toString().trim());
			// Prefixing "0" makes a blank field parse as 0 and ".5" parse as 0.5, so a blank
			// pressure stops here with the input panel still showing.
			if(yl<=0)
				return;
			// A blank or zero bore has no cross-section, so nothing is shown either.
			if(Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_gdkj)).getText().toString().trim())<=0)
				return;
			Water water=new Water();
			// The panels are swapped only after both guards pass, so an invalid entry leaves the
			// inputs on screen.
			getView().findViewById(R.id.RL_RES).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.RL_PER).setVisibility(View.INVISIBLE);
		
			UnitHelper unithelper = new UnitHelper();
			// The label is lower-cased, "abs" is removed and the last character is dropped before
			// conversion, so a label such as "barg" reaches the converter as "bar".
			String Unit_STR1 = Unit_STR.toLowerCase().replace("abs","");
			Double US_YL=unithelper.ConvertData_Pressure(yl, Unit_STR1.substring(0, Unit_STR1.length()-1), "bar"); 
			// The formulas below add 1 bar to a gauge pressure, so an absolute one is taken back to gauge.
			if (Unit_STR.toLowerCase().contains("abs")) US_YL=US_YL-1;
			
			//获取其它数据并单位转换
			Double other_gdcd=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_gdcd)).getText().toString().trim());
			Double US_gdcd = unithelper.ConvertData_Long(other_gdcd, Unit_CD_STR, "m"); 

			Double other_ll=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_ll)).getText().toString().trim());
			Double US_ll = unithelper.ConvertData_Flow(other_ll, Unit_ll_STR, "t/h"); 
			
			Double other_jdcc=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_jdcc)).getText().toString().trim());
			Double US_jdcc = unithelper.ConvertData_Long(other_jdcc, Unit_jdccd_STR, "mm"); 

			Double other_gdkj=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_gdkj)).getText().toString().trim());
			Double US_gdkj = unithelper.ConvertData_Long(other_gdkj, Unit_gdkj_STR, "mm");

			Double resDouble=0.0;
			//计算结果
			//温度
			resDouble=water.tSatW(US_YL+1)-273.15;
			// tSatW is given the absolute pressure in bar, and 273.15 is subtracted because its
			// result is in kelvin.
			resDouble=unithelper.ConvertData_temp(resDouble, "℃", Res_Unit_WD);
			((TextView)getView().findViewById(R.id.tv_res_wd)).setText("" +nf.format(resDouble));
			//蒸汽比容
			resDouble=1/water.densSatVapPW(US_YL+1);
			// The formulas below take the specific volume in m³/kg; only the shown value is converted.
			Double RES_BR = resDouble;
			resDouble=unithelper.ConvertData_BR(resDouble, "m³/kg", Res_Unit_BR);
			((TextView)getView().findViewById(R.id.tv_res_zqbr)).setText("" +nf.format( resDouble));
			//流速
			Double RES_H1= US_ll/3600*RES_BR*1000;
			// Cross-section in m² from the bore in mm: π·d²/4/10⁶. A 100 mm bore gives ≈ 0.00785
			// m², so the flow above moves at ≈ 70.8 m/s.
			Double RES_S1 = US_gdkj*Math.PI*US_gdkj/4/1000000;
			// RES_H1 is the volume flow in m³/s: t/h ÷ 3600 × m³/kg × 1000 kg/t, so 10 t/h at 0.2
			// m³/kg gives 0.556 m³/s, which the 0.00785 m² section turns into 70.8 m/s.
			resDouble=RES_H1/RES_S1;
			resDouble= unithelper.ConvertData_Velocity(resDouble, "m/s", Res_Unit_LS);
			((TextView)getView().findViewById(R.id.tv_res_ls)).setText("" + nf.format( resDouble)); 
			//摩擦系数
			Double RES_M=Math.pow(US_jdcc/US_gdkj, 0.25)*0.11;
			((TextView)getView().findViewById(R.id.tv_res_mzxs)).setText("" +nf.format( RES_M));
			//比摩阻，管径换算为米
			Double RES_D = US_gdkj/1000;
			// Pressure drop per metre: λ·1.15·v²/2·ρ/D, with density taken as 1/specific volume and
			// the velocity in m/s.
			Double L1=RES_M*1.15*Math.pow(RES_H1/RES_S1, 2)/2/RES_BR*1/RES_D;
			// The friction coefficient is 0.11·(roughness/bore)^0.25 with both in mm; 0.2 mm in a
			// 100 mm bore gives 0.0233, and with 70.8 m/s and 0.2 m³/kg the drop is about 3353
			// Pa/m.
			Double RES_N2 = unithelper.ConvertData_BMZ(L1, "Pa/m", Res_Unit_BMZ); 
			((TextView)getView().findViewById(R.id.tv_res_bmz)).setText("" +nf.format( RES_N2));
			//管道摩擦阻力
			Double RES_O = US_gdcd*L1;
			// The total drop is length in m times the drop per metre, so 100 m at 3353 Pa/m gives
			// about 335 kPa before conversion.
			RES_O= unithelper.ConvertData_ZL(RES_O, "Pa", Res_Unit_YCZL);
			((TextView)getView().findViewById(R.id.tv_res_yczl)).setText("" +nf.format( RES_O));
			
			
			break;
		case R.id.tv_clear:
			break;
		// The input panel comes back and the old results stay in their views, where the result
		// spinners can still convert them.
		case R.id.btn_recalc:
			//重新计算
			getView().findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
		default:
			break;
		}
	}
	
	/**
	 * One listener class serves every spinner; it tells them apart by the id of the selected item
	 * view's parent, which is the Spinner itself.
	 */
	private class ProvOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		 
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			String cuText=parent.getItemAtPosition(pos).toString();
			UnitHelper unithelper = new UnitHelper();
			//记录输入单位，或将已显示的结果换算到新单位
			switch(((Spinner)view.getParent()).getId())
			{
			case R.id.spDown: Unit_STR=cuText;break;
			case R.id.cdDown: Unit_CD_STR=cuText;break;
			case R.id.llDown: Unit_ll_STR=cuText;break;
			case R.id.jdccDown: Unit_jdccd_STR=cuText;break;
			case R.id.gdkjDown: Unit_gdkj_STR=cuText;break;
			
			default:break;
					
			}
			
			// A result unit change converts the number already shown rather than recomputing, so
			// it works even before a calculation, when a blank view parses as 0.
			switch(((Spinner)view.getParent()).getId())
			{
			case R.id.res_wdDown: 
				// The value is rebuilt from the three-decimal text, so conversions chain on the
				// rounded figure, not the unrounded result.
				Double res_wd= Double.parseDouble("0"+((TextView)getView().findViewById(R.id.tv_res_wd)).getText().toString().replace(",", ""));
				((TextView)getView().findViewById(R.id.tv_res_wd)).setText("" + nf.format(unithelper.ConvertData_temp(res_wd, Res_Unit_WD, cuText)));
				Res_Unit_WD=cuText;break;
			case R.id.res_brDown:
				Double res_br= Double.parseDouble("0"+((TextView)getView().findViewById(R.id.tv_res_zqbr)).getText().toString().replace(",", ""));
				((TextView)getView().findViewById(R.id.tv_res_zqbr)).setText("" + nf.format( unithelper.ConvertData_BR(res_br, Res_Unit_BR, cuText)));
				Res_Unit_BR=cuText;break;
			case R.id.res_lsDown: 
				Double res_ls= Double.parseDouble("0"+((TextView)getView().findViewById(R.id.tv_res_ls)).getText().toString().replace(",", ""));
				((TextView)getView().findViewById(R.id.tv_res_ls)).setText("" + nf.format(unithelper.ConvertData_Velocity(res_ls, Res_Unit_LS, cuText)));
				Res_Unit_LS=cuText;break;
			case R.id.res_bmzDown: 
				Double res_bmz= Double.parseDouble("0"+((TextView)getView().findViewById(R.id.tv_res_bmz)).getText().toString().replace(",", ""));
				((TextView)getView().findViewById(R.id.tv_res_bmz)).setText("" + nf.format(unithelper.ConvertData_BMZ(res_bmz, Res_Unit_BMZ, cuText)));
				Res_Unit_BMZ=cuText;break;
			case R.id.res_yczlDown:
				Double RES_yczl= Double.parseDouble("0"+((TextView)getView().findViewById(R.id.tv_res_yczl)).getText().toString().replace(",", ""));
				((TextView)getView().findViewById(R.id.tv_res_yczl)).setText("" + nf.format(unithelper.ConvertData_ZL(RES_yczl, Res_Unit_YCZL, cuText)));
				Res_Unit_YCZL=cuText;break;
			default: break;
			}
		}

		/**
		 * With nothing selected, the previous unit stays in force.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
