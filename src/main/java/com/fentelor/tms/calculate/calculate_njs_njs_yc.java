/*
 * Sizes a pipe that carries flashing water: from the entered temperature, pressure, allowed
 * pressure loss, flow, roughness and two further percentage terms it derives saturated-liquid
 * enthalpy, flash fractions, an average steam fraction, mixture density, loss per metre, an
 * estimated diameter, a standard diameter from a fixed table and the loss at that diameter.
 * Spinners choose units, and the chosen labels are kept in the string fields. The calculation
 * reads them to convert inputs to bar, m, mm, t/h and ℃, and to convert results out of those base
 * units. Flag_Calculate couples the calculate button, the text watcher on the actual-diameter
 * field and the recalc button, so that after one run, editing that diameter or changing its unit
 * reruns the calculation with the user's value.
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

public class calculate_njs_njs_yc extends BaseFragment implements View.OnClickListener  {

	/**
	 * Unit labels currently chosen in the seven input spinners; the calculation converts each
	 * input from this unit, and for pressures it also checks the label for "abs".
	 */
	public String Unit_yl1_STR = "";
	public String Unit_yl2_STR = "";
	public String Unit_CD_STR = "";
	public String Unit_yxys_STR = "";
    public String Unit_lnsll_STR = "";
    public String Unit_gbccd_STR = "";
    public String Unit_fqglsw_STR = "";
    /**
     * Units the results are currently shown in; a result spinner change converts the shown number
     * from this unit to the new one before storing the new label, so the field must always match
     * the text on screen.
     */
    public String Res_Unit_FQGLSH = "";
    public String Res_Unit_PJMD = "";
    public String Res_Unit_DWCDYS = "";
    public String Res_Unit_NJSGJ = "";
    public String Res_Unit_SJGJ = "";
    
    /**
     * 0 until a calculation finishes, 1 after it, and back to 0 on recalc; it decides whether the
     * table diameter overwrites the actual-diameter field and whether edits to that field trigger
     * a rerun.
     */
    Integer Flag_Calculate=0;
 	 
    // A decimal point whatever the device locale, since the shown diameter is parsed back
    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
    
    /**
     * Inflates without a parent, so the layout root's own layout parameters are not applied; all
     * wiring is then done in initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    		        	               
    	View calculate=inflater.inflate(R.layout.calculate_njs_njs_yc, null);

    	initView(calculate);      	
    	
        return calculate;
    } 
        


    /**
     * Connects the three buttons to onClick and the twelve spinners to the unit listener, sets
     * default unit positions, installs the watcher on the actual-diameter field and starts with
     * the input panel showing.
     */
    private void initView(final View calculate) {
    	
    		
		/** Calculate 按钮*/
    	calculate.findViewById(R.id.btn_calculate).setOnClickListener(this);  
    	/** 清空操作*/
    	calculate.findViewById(R.id.tv_clear).setOnClickListener(this);   
    	/** recalculate*/
    	calculate.findViewById(R.id.btn_recalc).setOnClickListener(this); 
    	
    	
    	/** 压力1  ***********************************/     	
        Spinner spinner1;   
        spinner1 = (Spinner) calculate.findViewById(R.id.spDown);
        spinner1.setOnItemSelectedListener(new  ProvOnItemSelectedListener());
        spinner1.setSelection(5);
   	    // The field is seeded from the same adapter position the spinner is set to, so a
   	    // calculation uses the shown unit even if no selection callback has run yet; the same
   	    // pairing is repeated for the spinners below.
   	    Unit_yl1_STR = spinner1.getAdapter().getItem(5).toString();

	    /** 压力2**********************************/ 
        Spinner spinner2;   
        spinner2 = (Spinner) calculate.findViewById(R.id.sp2Down);
        spinner2.setOnItemSelectedListener(new  ProvOnItemSelectedListener());
        spinner2.setSelection(5);
   	    Unit_yl2_STR = spinner2.getAdapter().getItem(5).toString();
	    	
	    /** 管道长度*/ 
        Spinner spinner3;   
        spinner3 = (Spinner) calculate.findViewById(R.id.cdDown);
        spinner3.setOnItemSelectedListener(new  ProvOnItemSelectedListener());
              
	    /** 允许压损*/
        Spinner spinner4;   
        spinner4 = (Spinner) calculate.findViewById(R.id.yxysDown);
        spinner4.setOnItemSelectedListener(new  ProvOnItemSelectedListener());
        
	    /** 流量*/
        Spinner spinner5;   
        spinner5 = (Spinner) calculate.findViewById(R.id.lnsllDown);
        spinner5.setOnItemSelectedListener(new  ProvOnItemSelectedListener());
        
	    /** 管壁粗糙度*/
        Spinner spinner6;   
        spinner6 = (Spinner) calculate.findViewById(R.id.gbccdDown);
        spinner6.setOnItemSelectedListener(new  ProvOnItemSelectedListener());
        
	    /** 温度*/
        Spinner spinner7;   
        spinner7 = (Spinner) calculate.findViewById(R.id.fqglswDown);
        spinner7.setOnItemSelectedListener(new  ProvOnItemSelectedListener());
        
        // Spinners with no setSelection call stay at position 0, so their fields take item 0.
        Unit_CD_STR = spinner3.getAdapter().getItem(0).toString();
        Unit_yxys_STR = spinner4.getAdapter().getItem(2).toString();
        spinner4.setSelection(2);
        Unit_lnsll_STR = spinner5.getAdapter().getItem(0).toString();
        Unit_gbccd_STR = spinner6.getAdapter().getItem(2).toString();
        spinner6.setSelection(2);
        Unit_fqglsw_STR = spinner7.getAdapter().getItem(0).toString();
               
	    /** 计算结果单位*****************************************************************/
        
        /** 饱和水焓值*/
        Spinner spinner8;   
        spinner8 = (Spinner) calculate.findViewById(R.id.res_fqglshDown);
        spinner8.setOnItemSelectedListener(new  ProvOnItemSelectedListener());
        
	    /** 管道平均密度*/
        Spinner spinner9;   
        spinner9 = (Spinner) calculate.findViewById(R.id.res_pjmdDown);
        spinner9.setOnItemSelectedListener(new  ProvOnItemSelectedListener());
        
	    /** 每米管道压损*/
        Spinner spinner10;   
        spinner10 = (Spinner) calculate.findViewById(R.id.res_dwcdysDown);
        spinner10.setOnItemSelectedListener(new  ProvOnItemSelectedListener());
        
	    /** 经济管径*/
        Spinner spinner11;   
        spinner11 = (Spinner) calculate.findViewById(R.id.res_njsgjDown);
        spinner11.setOnItemSelectedListener(new  ProvOnItemSelectedListener());
        
	    /** 实际管径*/
        Spinner spinner12;   
        spinner12 = (Spinner) calculate.findViewById(R.id.res_sjgjDown);
        spinner12.setOnItemSelectedListener(new  ProvOnItemSelectedListener());
        
        Res_Unit_FQGLSH = spinner8.getAdapter().getItem(0).toString();
        Res_Unit_PJMD = spinner9.getAdapter().getItem(0).toString();
        Res_Unit_DWCDYS = spinner10.getAdapter().getItem(0).toString();
        Res_Unit_NJSGJ = spinner11.getAdapter().getItem(2).toString();
        spinner11.setSelection(2);
        Res_Unit_SJGJ = spinner12.getAdapter().getItem(2).toString();
        spinner12.setSelection(2);
	    	
	    ((EditText)calculate.findViewById(R.id.tv_res_sjgj)).addTextChangedListener(new TextWatcher() {
			String edit_str="";
			@Override  
			public void afterTextChanged(Editable editable) {
		
				edit_str=editable.toString();
				if (edit_str.equals("")) {
					edit_str="0";
				} 
				
				// 已计算过时，修改实际管径后重新计算
				if (Flag_Calculate>0) {
					// Reruns through the calculate branch; any exception, such as from field text
					// that does not parse as a number, is dropped here.
					try {
						onClick(calculate.findViewById(R.id.btn_calculate));	
					} catch (Exception e) {
					}
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count,
					int after) {
			} 		

			@Override   
			public void onTextChanged(CharSequence sequence, int start, int before,
					int count) {
 		
			}			
		});
	    		
	    // Input panel visible and result panel hidden until a calculation runs.
	    calculate.findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
	    calculate.findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
    
        //带小数位数的格式化	    
	    nf.setMaximumFractionDigits(3);
	    // Exactly three decimals, e.g. 1234.5 shows as "1,234.500"; the grouping comma is why
	    // result fields strip "," before being parsed again.
	    nf.setMinimumFractionDigits(3);
	    
	    	
  }
    
	//响应函数
	@Override
	public void onClick(View v) {
		// Each step feeds the next: inputs in base units, then enthalpy, flash fractions, average
		// fraction, density, loss per metre, estimated diameter, table diameter and finally the
		// loss at the shown diameter.
		if (v.getId() == R.id.btn_calculate){
			
			/** 压力1************************************************************/	        
	    	Double yl_Data=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_yl)).getText().toString().trim());
			// Pressure 1 only gates the calculation: a non-positive value returns before the
			// result panel is shown, and its converted value is never used.
			if (yl_Data<=0){
				return;
			}  

			Water  W1=new Water();			
			
			(getView().findViewById(R.id.RL_RES)).setVisibility(View.VISIBLE);
			(getView().findViewById(R.id.RL_PER)).setVisibility(View.INVISIBLE);
			
			UnitHelper uh=new UnitHelper();
			
			int i;
			
	        // Drops "abs" and then the label's last character to get the unit name passed to the
	        // pressure converter, with bar as the target.
	        String sY=Unit_yl1_STR.toLowerCase().replace("abs", "");
	        // 压力1换算结果不参与后续计算
	        uh.ConvertData_Pressure(yl_Data, sY.substring(0, sY.length()-1), "bar");	
	        
	    	/** 压力2************************************************************/	        
	        Double yl_Data2=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_yl2)).getText().toString().trim());
	        sY=Unit_yl2_STR.toLowerCase().replace("abs","");		    			            	
	    	Double P2=uh.ConvertData_Pressure(yl_Data2, sY.substring(0, sY.length()-1), "bar");
	    	// The formulas below add 1 bar to a gauge pressure, so an absolute one is taken back to gauge.
	    	if (Unit_yl2_STR.toLowerCase().contains("abs")) P2=P2-1;
		    	
	        /** 管道长度******************************************************************/
	        Double gdcd_Data=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_gdcd)).getText().toString().trim());
	        // Length in metres, used for the per-metre loss and again for the final loss.
	        Double Gdcd_m=uh.ConvertData_Long(gdcd_Data, Unit_CD_STR,"m");
	        
	        /** 允许压损****************************************************/
	        Double yxys_Data=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_yxys)).getText().toString().trim());
	        String sY2=Unit_yxys_STR.toLowerCase().replace("abs","");
	        Double YS=uh.ConvertData_Pressure(yxys_Data, sY2.substring(0, sY2.length()-1), "bar");
        
	        /** 管壁粗糙度**************************************************************/
	        Double gbccd_Data=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_gbccd)).getText().toString().trim());
	        // Roughness in mm, entering both diameter formulas as its fourth root.
	        Double dn_MIN=uh.ConvertData_Long(gbccd_Data, Unit_gbccd_STR,"mm");

	        /** 流量*****************************************************************/	        
	        Double ll_Data=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_ll)).getText().toString().trim());	        
	        // Flow in t/h, entering both diameter formulas squared.
	        Double LL=uh.ConvertData_Flow(ll_Data, Unit_lnsll_STR, "t/h");
	        
	        /** 温度*****************************************************************/
	        Double fqglsw_Data=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_fqglsw)).getText().toString().trim());
	        Double Unit_temp=uh.ConvertData_temp(fqglsw_Data, Unit_fqglsw_STR, "℃");
	        
	        // Read without unit conversion and added straight into the average fraction, which is
	        // in percent.
	        Double lql_Data=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_lql)).getText().toString().trim());

	        Double Ecqnl=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_ecqnl)).getText().toString().trim());
	        
	        /** 饱和水焓值*****************************************************************/	        
	        
	        Double H_fqgl=W1.enthalpySatLiqTW(Unit_temp+273.15);
	        Double Res_fqglsh=uh.ConvertData_QR(H_fqgl, "kj/kg",Res_Unit_FQGLSH);
	        ((TextView) getView().findViewById(R.id.tv_res_fqglsh)).setText(""+nf.format(Res_fqglsh)); 

	        /** 二次汽率 (%)*****************************************************************/	        	        
	        Double H1_liq=W1.enthalpySatLiqTW(W1.tSatW(P2+1.0));
	        Double H1_vap=W1.enthalpySatVapTW(W1.tSatW(P2+1.0));
	        Double Res_eczql=(H_fqgl-H1_liq)/(H1_vap-H1_liq)*100.0;
	        ((TextView) getView().findViewById(R.id.tv_res_eczql)).setText(""+nf.format(Res_eczql)); 

	        /** 压损产生的二次汽率 (%)*****************************************************************/	        	        
	        Double H2_in=W1.enthalpySatLiqTW(W1.tSatW(P2+1.0));
	        Double H2_liq=W1.enthalpySatLiqTW(W1.tSatW(P2-YS+1.0));
	        Double H2_vap=W1.enthalpySatVapTW(W1.tSatW(P2-YS+1.0));
	        Double Res_ysecql=(H2_in-H2_liq)/(H2_vap-H2_liq)*100.0;
	        ((TextView) getView().findViewById(R.id.tv_res_ysecql)).setText(""+nf.format(Res_ysecql)); 

	        /** 平均含汽率 (%)*****************************************************************/	        	        
	        Double Res_pjhql=lql_Data+Res_eczql+Res_ysecql/2.0-Ecqnl/2.0;
	        ((TextView) getView().findViewById(R.id.tv_res_pjhql)).setText(""+nf.format(Res_pjhql)); 

	        /** 管道平均密度*****************************************************************/	        	        
	        Double V_liq=1.0/W1.densSatLiqPW(P2-YS+1.0);
	        Double V_vap=1.0/W1.densSatVapPW(P2-YS+1.0);
	        // Mixture density from specific volumes weighted by the fraction; 6 % gives
	        // 1/(0.94·V_liq + 0.06·V_vap).
	        Double Res_MD=1.0/((1.0-Res_pjhql/100.0)*V_liq+Res_pjhql/100.0*V_vap);

	        Double Res_MD_show=uh.ConvertData_MD(Res_MD, "kg/m³",Res_Unit_PJMD);
	        ((TextView) getView().findViewById(R.id.tv_res_gdpjmd)).setText(""+nf.format(Res_MD_show)); 
	        
	        /** 管道每米压损比值*****************************************************************/	        	        
	        Double Res_YS=YS/Gdcd_m*100000.0;
	        Double Res_YS_show=uh.ConvertData_BMZ(Res_YS, "pa/m", Res_Unit_DWCDYS);
	        ((TextView) getView().findViewById(R.id.tv_res_dwcdys)).setText(""+nf.format(Res_YS_show)); 
	        
	        /** 经济管径经验估算公式 (mm)*****************************************************************/	        	        
	        Double Res_GJ=Math.pow(Math.pow(10.0,12)*6.8794*Math.pow(dn_MIN,0.25)*Math.pow(LL,2.0)/Res_MD/Res_YS, 1.0/(5.0+0.25));
	        Double Res_GJ_temp = uh.ConvertData_Long(Res_GJ, "mm", Res_Unit_NJSGJ);
	        ((TextView) getView().findViewById(R.id.tv_res_njsgj)).setText(""+nf.format(Res_GJ_temp));
			
	        // 取不小于经济管径的最小标准管径
	        int Contrast[]={8,10,15,20,25,32,40,50,65,80,100,125,150,200,250,300};
	        Double Res_SJGJ_XS=0.0;
	        // Example: 47.3 mm selects 50. A value above 300, or NaN, matches nothing and leaves
	        // 0.0.
	        for(i=0;i<Contrast.length;i++) {
	 	        if (1.0*Contrast[i]>=Res_GJ) {
	 	        	Res_SJGJ_XS=1.0*Contrast[i];
	 	        	break;	
	 	        }
	        }

	        Res_SJGJ_XS=uh.ConvertData_Long(Res_SJGJ_XS, "mm", Res_Unit_SJGJ);
	        
	        // On reruns the field is left alone: writing it would fire the watcher again and rerun
	        // without end, and it would discard the user's diameter.
	        if (Flag_Calculate==0) {
	        	((TextView) getView().findViewById(R.id.tv_res_sjgj)).setText(""+nf.format(Res_SJGJ_XS)); 
	        }
	    	// Parses the diameter currently shown, in mm, so after the first run a value the user
	    	// typed into this field takes the place of the table choice.
	    	Double Res_SJGJ =  uh.ConvertData_Long(Double.parseDouble(((TextView) getView().findViewById(R.id.tv_res_sjgj)).getText().toString()), Res_Unit_SJGJ, "mm");

	        /** 实际压损*****************************************************************/	        	        
	        Double Res_SJYS=Math.pow(10.0,12)*6.8794*Math.pow(dn_MIN,0.25)*Math.pow(LL,2.0)/Res_MD
	        		/Math.pow(Res_SJGJ,5.0+0.25)*Gdcd_m/100000.0;
	        
	        ((TextView) getView().findViewById(R.id.tv_res_sjys)).setText(""+nf.format(Res_SJYS));
			// Set only at the end, so the setText above on the first run reaches the watcher while
			// the flag is still 0 and does not recurse.
			Flag_Calculate=1;
	        	        	        	      			        
		} else if (v.getId() == R.id.tv_clear) {
	        // The clear control has no effect beyond returning.
	        return;
		} else if(v.getId()==R.id.btn_recalc){//返回输入界面
			// Back to the inputs; resetting the flag makes the next calculation write the table
			// diameter again and stops field edits from rerunning.
			getView().findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
			Flag_Calculate=0;
		}

	}
	
//-----单位监听器--------------------------------------------------------------------------	
    private class ProvOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
        	   
        	// Shared by every spinner. Input spinners only record the chosen label. Result
        	// spinners parse the shown number, convert it from the stored unit to the new one,
        	// rewrite it and store the label.
        	String s=parent.getItemAtPosition(pos).toString();
        	UnitHelper uh=new UnitHelper();

        	Double Res_MD=0.0;
	    	Double Res_YS=0.0;
			Double Res_fqglsh=0.0;
			
        	 // The spinner is identified through the selected item view's parent.
        	 switch (((Spinner) view.getParent()).getId()) {
     		case R.id.spDown:
     			Unit_yl1_STR=s;
    			break;
     		case R.id.sp2Down:
     			Unit_yl2_STR=s;
    			break;
     		case R.id.cdDown:	    			
    			Unit_CD_STR=s;
    			break;
     		case R.id.yxysDown:
    			Unit_yxys_STR=s;
    			break;
     		case R.id.lnsllDown:
    			Unit_lnsll_STR=s;
    			break;
     		case R.id.gbccdDown:
    			Unit_gbccd_STR=s;
    			break;
     		case R.id.fqglswDown:
     			Unit_fqglsw_STR=s; 
     			break;
     		case R.id.res_fqglshDown:
     			// Commas are removed because the formatter groups thousands, and the "0" prefix
     			// makes an empty field read as 0.
     			Res_fqglsh = Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_fqglsh)).getText().toString().replace(",", ""));
     			((TextView) getView().findViewById(R.id.tv_res_fqglsh)).setText(""+ nf.format(uh.ConvertData_QR(Res_fqglsh, Res_Unit_FQGLSH, s)));// 千焦/千克
   			    // Stored only after converting, since the conversion needs the old unit as its
   			    // source.
   			    Res_Unit_FQGLSH=s;	   				   		
     			break;
			case R.id.res_pjmdDown:
				Res_MD = Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_gdpjmd)).getText().toString().replace(",", ""));
				((TextView) getView().findViewById(R.id.tv_res_gdpjmd)).setText("" +nf.format(uh.ConvertData_MD(Res_MD, Res_Unit_PJMD, s)));
				Res_Unit_PJMD = s; 
				break;
			case R.id.res_dwcdysDown:  
				Res_YS = Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_dwcdys)).getText().toString().replace(",", ""));
				((TextView) getView().findViewById(R.id.tv_res_dwcdys)).setText("" +nf.format(uh.ConvertData_BMZ(Res_YS, Res_Unit_DWCDYS, s)));  
				Res_Unit_DWCDYS = s; 
				break;
			case R.id.res_njsgjDown:
				// Res_YS only holds the shown estimated diameter here.
				Res_YS = Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_njsgj)).getText().toString().replace(",", ""));
				((TextView) getView().findViewById(R.id.tv_res_njsgj)).setText("" +nf.format(uh.ConvertData_Long(Res_YS, Res_Unit_NJSGJ, s)));
				Res_Unit_NJSGJ = s; 
				 break;
			case R.id.res_sjgjDown:
				Res_YS = uh.ConvertData_Long(Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_sjgj)).getText().toString().replace(",", "")), Res_Unit_SJGJ, s);
				// The unit is stored before the text changes, because the text watcher
				// recalculates from the field in that unit.
				Res_Unit_SJGJ = s; 
				((TextView) getView().findViewById(R.id.tv_res_sjgj)).setText("" +nf.format(Res_YS));
				 break;
     		default:
     			   break;
     		} 

	}

	/**
	 * With no selection, the last stored unit stays in effect.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {		
	}
 }

}
