/*
 * Sizes a pipe from a pressure, a fluid temperature, a mass flow, a design velocity and a pipe
 * length, then reports the saturation state, the specific volumes, the diameter, the resulting
 * velocity, the friction factor, the pressure gradient and the total pressure drop. The spinner
 * listener keeps the chosen unit of every input and result in the string fields. onClick converts
 * each input to a fixed working unit, evaluates the formulas with Water and UnitHelper, and writes
 * each result in its chosen result unit. Flag_Calculate records whether a result is on screen.
 * While it is set, editing the diameter field reruns the calculation with the edited diameter, and
 * the recalc button clears it and brings back the input panel.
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

public class calculate_njs_lnsg_jyls extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Each input unit field holds the text of its spinner's selected item and is passed unchanged
	 * to UnitHelper as a unit name. initView sets it from the same adapter position it selects, so
	 * it matches the spinner before any listener call.
	 */
	public String Unit_STR ="";
	public String Unit_CD_STR = "";
    public String Unit_ls_STR = "";
    public String Unit_ll_STR = "";
    public String Unit_jdccd_STR = "";
    public String Unit_gdkj_STR = "";
    public String Unit_wd_STR = "";

    /**
     * Each result unit field holds the unit its result text is currently shown in. A result
     * spinner change converts from this old unit before storing the new one.
     */
    public String Res_Unit_WD = "";
    public String Res_Unit_BR = "";
    public String Res_Unit_LT = "";
    public String Res_Unit_ZXGJ = "";
    public String Res_Unit_LS = "";
    public String Res_Unit_BMZ = "";
    public String Res_Unit_YCZL = "";
	
	/**
	 * 0 until a calculation has completed and 1 afterwards. The diameter is written only at 0, and
	 * the diameter watcher recalculates only above 0.
	 */
	Integer Flag_Calculate =0;

	/**
	 * Android recreates fragments through a public no-argument constructor, so this must stay.
	 */
	public calculate_njs_lnsg_jyls() {
		
	}

	
   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

		View activityLayout = inflater.inflate(R.layout.calculate_njs_lnsg_jyls, null);
        // initView keeps the inflated view for its listeners, because getView() only returns it
        // after onCreateView has returned.
        initView(activityLayout);
        return activityLayout;
    }	 
	
    private void initView(View view){

	  // All three buttons report to this fragment, and onClick tells them apart by view id.
	  view.findViewById(R.id.btn_calculate).setOnClickListener(this);
	  view.findViewById(R.id.tv_clear).setOnClickListener(this);
	  view.findViewById(R.id.btn_recalc).setOnClickListener(this);
	  
	  //input unit combox
	  Spinner sUnit = (Spinner)view.findViewById(R.id.spDown);
	  // Every spinner shares one listener class, which picks the field to update from the
	  // spinner's id.
	  sUnit.setOnItemSelectedListener(new ProvOnItemSelectedListener());
	  // The pressure unit defaults to adapter item 5, and the field is read from that same
	  // position so both agree at once.
	  sUnit.setSelection(5);
	  Unit_STR = sUnit.getAdapter().getItem(5).toString();
	  
	  Spinner sCD = (Spinner)view.findViewById(R.id.cdDown);
	  sCD.setOnItemSelectedListener(new ProvOnItemSelectedListener());
	  Spinner sls = (Spinner)view.findViewById(R.id.lsDown);
	  sls.setOnItemSelectedListener(new ProvOnItemSelectedListener());
	  Spinner sll = (Spinner)view.findViewById(R.id.llDown);
	  sll.setOnItemSelectedListener(new ProvOnItemSelectedListener());
	  Spinner sjdccd = (Spinner)view.findViewById(R.id.jdccDown);
	  sjdccd.setOnItemSelectedListener(new ProvOnItemSelectedListener());
	  Spinner sgdkj = (Spinner)view.findViewById(R.id.gdkjDown);
	  sgdkj.setOnItemSelectedListener(new ProvOnItemSelectedListener());
	  Spinner swd = (Spinner)view.findViewById(R.id.wdDown);
	  swd.setOnItemSelectedListener(new ProvOnItemSelectedListener());
	  
	  // The jdccd input defaults to item 2, so the matching field at the next lines reads item 2
	  // while the other inputs read item 0.
	  sjdccd.setSelection(2);
	  Unit_CD_STR = sCD.getAdapter().getItem(0).toString();
	  Unit_ls_STR = sls.getAdapter().getItem(0).toString();
	  Unit_ll_STR = sll.getAdapter().getItem(0).toString();
	  Unit_jdccd_STR = sjdccd.getAdapter().getItem(2).toString();
	  Unit_gdkj_STR = sgdkj.getAdapter().getItem(0).toString();
	  Unit_wd_STR = swd.getAdapter().getItem(0).toString();
	  
	  //res combox
	  Spinner wdDown = (Spinner)view.findViewById(R.id.res_wdDown);
	  wdDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
	  Spinner brDown = (Spinner)view.findViewById(R.id.res_brDown);
	  brDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
	  Spinner zxgjDown = (Spinner)view.findViewById(R.id.res_zxgjDown);
	  zxgjDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
	  Spinner lsDown = (Spinner)view.findViewById(R.id.res_lsDown);
	  lsDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
	  Spinner bmzDown = (Spinner)view.findViewById(R.id.res_bmzDown);
	  bmzDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
	  Spinner yczlDown = (Spinner)view.findViewById(R.id.res_yczlDown);
	  yczlDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
	  Spinner ltDown = (Spinner)view.findViewById(R.id.res_ltDown);
	  ltDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
	  
	  Res_Unit_WD = wdDown.getAdapter().getItem(0).toString();
	  Res_Unit_BR  = brDown.getAdapter().getItem(0).toString();
	  
	  // The diameter result unit defaults to item 2. The field and the selection must name the
	  // same item, or the first unit change would convert from the wrong unit.
	  Res_Unit_ZXGJ = zxgjDown.getAdapter().getItem(2).toString();
	  zxgjDown.setSelection(2);
	  
	  Res_Unit_LS = lsDown.getAdapter().getItem(0).toString();
	  Res_Unit_BMZ = bmzDown.getAdapter().getItem(0).toString();
	  Res_Unit_YCZL= yczlDown.getAdapter().getItem(0).toString();
	  
	  Res_Unit_LT = ltDown.getAdapter().getItem(0).toString();
	  
	  EditText et_zxgj = (EditText)view.findViewById(R.id.tv_res_zxgj);	  
	  et_zxgj.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
			}
			String edit_str="";
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				edit_str = s.toString();
				if(edit_str.equals("")) edit_str = "0";
				
				// recalculate with the edited diameter once a result exists
				if (  Flag_Calculate >0){
					// The click goes through the normal calculate path, which rereads every input
					// and the diameter field. Any exception, such as from text that cannot be
					// parsed, is caught, and the previous results stay on screen.
					try {			       
						onClick(view.findViewById(R.id.btn_calculate));
					} catch (Exception e) {
						
					}
				}	
			}
		});
	  
	  // Show PER RL
	  view.findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
	  // The input panel is shown first, and the results panel is hidden until a calculation passes
	  // its input check.
	  view.findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
	  
	  nf.setMaximumFractionDigits(3); 
	  nf.setMinimumFractionDigits(3);	 
    }
	
   @Override
	public void onClick(View view) {
		
		if (view.getId() == R.id.btn_calculate) {
			
			// Prefixing "0" makes an empty field parse as 0, so "12.5" becomes "012.5" = 12.5 and
			// "" becomes 0, which the check below rejects.
			Double Input_yl=Double.parseDouble("0"+((EditText) this.getView().findViewById(R.id.et_yl)).getText().toString().trim());

			// Without a positive pressure, velocity and flow nothing is calculated, and the input
			// panel stays visible.
			if(Input_yl <= 0 || Double.parseDouble("0"+((EditText) this.getView().findViewById(R.id.et_zgls)).getText().toString().trim()) <= 0
					|| Double.parseDouble("0"+((EditText) this.getView().findViewById(R.id.et_ll)).getText().toString().trim()) <= 0)  return;
			
			//tool
			Water water=new Water();
			// The input check has passed at this point, so the results panel replaces the input
			// panel.
			this.getView().findViewById(R.id.RL_RES).setVisibility(View.VISIBLE);
			this.getView().findViewById(R.id.RL_PER).setVisibility(View.INVISIBLE);


			UnitHelper helper  = new UnitHelper();
			//Input data
			//1: Yl
			String str_unit = Unit_STR.toLowerCase().replace("abs", "");  // remove ABS
			str_unit = str_unit.substring(0, str_unit.length() - 1); // drop last character
			Double Bar_tmp = helper.ConvertData_Pressure(Input_yl, str_unit, "bar");
			// The formulas below add 1 bar to a gauge pressure, so an absolute one is taken back to gauge.
			if (Unit_STR.toLowerCase().contains("abs")) Bar_tmp = Bar_tmp - 1;
			//2: CD
			Double Input_gdcd=Double.parseDouble("0"+((EditText) this.getView().findViewById(R.id.et_gdcd)).getText().toString().trim());
			Double m_gdcd = helper.ConvertData_Long(Input_gdcd,Unit_CD_STR,"m");			
			//3: WD
			Double Input_gdwd=Double.parseDouble("0"+((EditText) this.getView().findViewById(R.id.et_gdwd)).getText().toString().trim());
			Double Cel_gdwd = helper.ConvertData_temp(Input_gdwd,Unit_wd_STR,"℃");
			//4: ls
			Double Input_zgls=Double.parseDouble("0"+((EditText) this.getView().findViewById(R.id.et_zgls)).getText().toString().trim());
			Double ms_zgls = helper.ConvertData_Velocity(Input_zgls,Unit_ls_STR, "m/s");
			//5: ll	
			Double Input_ll=Double.parseDouble("0"+((EditText) this.getView().findViewById(R.id.et_ll)).getText().toString().trim());
			// Flow is taken in t/h, and the formulas multiply by 1000/3600 to get kg/s.
			Double th_ll = helper.ConvertData_Flow(Input_ll,Unit_ll_STR, "t/h");			
			//6: jdccd
			Double Input_jdccd=Double.parseDouble("0"+((EditText) this.getView().findViewById(R.id.et_jdcc)).getText().toString().trim());
			// jdccd is converted to mm because step 8 divides it by the diameter in mm, which
			// leaves a ratio with no unit.
			Double mm_jdccd = helper.ConvertData_Long(Input_jdccd,Unit_jdccd_STR,"mm");
			
			
			//Formula - re		
			//1; res-wd
			Double res_wd_cel =  water.tSatW(Bar_tmp+1) - 273.15 ;			
		    ((TextView) this.getView().findViewById(R.id.tv_res_wd)).setText(nf.format(helper.ConvertData_temp(res_wd_cel, "℃", Res_Unit_WD)) + "");		    
		    
		    //2: Check Water Type
		    String tvYTzt = "";
            // The fluid temperature in °C is compared with the saturation temperature. The
            // saturated label needs exact double equality, so in practice either the superheated
            // or the subcooled label is chosen.
            if (Cel_gdwd > res_wd_cel)
                tvYTzt = "过热蒸汽";
            else if (Cel_gdwd == res_wd_cel)
                tvYTzt = "饱和蒸汽";
            else
                tvYTzt = "过冷水";
            tvYTzt = "冷凝水管(基于流速) - " + tvYTzt;
            ((TextView) this.getView().findViewById(R.id.tv_ytzt)).setText(tvYTzt);
		    
		    //3: lt
		    Double meiji = 1 / water.densW( Cel_gdwd + 273.15 , Bar_tmp + 1 );		    
		    ((TextView) this.getView().findViewById(R.id.tv_res_lt)).setText(nf.format(helper.ConvertData_BR(meiji, "m³/kg", Res_Unit_LT)) + "");
		    //4; res-br
		    Double res_br = 1 / water.densSatVapPW( Bar_tmp + 1 );
		    res_br = helper.ConvertData_BR(res_br, "m³/kg", Res_Unit_BR);
		    ((TextView) this.getView().findViewById(R.id.tv_res_zqbr)).setText(nf.format(res_br) + "");
		    
		    //5: Calculate Res_ZXGJ			
			Double MC025 = th_ll * meiji * 1000 / 3600 / ms_zgls * 4 / Math.PI;
			Double Cal_ZXGJ = Math.pow(MC025,0.5)*1000;	
			//change unit
			Cal_ZXGJ = helper.ConvertData_Long(Cal_ZXGJ, "mm", Res_Unit_ZXGJ);
			// After the first calculation the diameter field is left as typed, so recalculations
			// use the edited diameter rather than the computed one.
			if (Flag_Calculate == 0)
			    ((TextView)  this.getView().findViewById(R.id.tv_res_zxgj)).setText(nf.format(Cal_ZXGJ) + "");		
			
			//6: s find ZXCD
			int[] ZXCD={8, 10, 15, 20, 25, 32, 40,50, 65,80,100,125,150,200,250,300};
			Double s = Double.valueOf(0);
			for (int i = 0; i < ZXCD.length; ++i)
            {

				Double m_cal_mm = helper.ConvertData_Long(Cal_ZXGJ, Res_Unit_ZXGJ ,"mm");
                if (Double.parseDouble(ZXCD[i] + "") >= m_cal_mm)
                {
                    s = Double.parseDouble(ZXCD[i] + "");
                    break;
                }
            }		   
            
            //7;新流体流速
            Double mid_yctlls = helper.ConvertData_Long(Double.parseDouble( ( (TextView)  this.getView().findViewById(R.id.tv_res_zxgj)).getText().toString().replace(",", "") ), Res_Unit_ZXGJ, "mm");
            // The velocity is volume flow ÷ area, with the area taken from the diameter in mm. For
            // example, 0.001 m³/s through 50 mm gives an area of 50·π·50/4/1e6 = 0.0019635 m², so
            // the velocity is 0.509 m/s.
            Double tl_xin_ll_ls = th_ll/3600*meiji*1000 / ( mid_yctlls * Math.PI * mid_yctlls / 4 / 1000000);
            // Change unit
            ((TextView)  this.getView().findViewById(R.id.tv_res_ls)).setText(nf.format(helper.ConvertData_Velocity(tl_xin_ll_ls,"m/s",Res_Unit_LS)) + "");           
            
          //8: mzxs
            Double v = mid_yctlls ;
            // The friction factor is 0.11·(jdccd/d)^0.25. For example, jdccd 0.2 mm and d 50 mm
            // give 0.004^0.25 = 0.2515, so the factor is 0.02767.
            Double fl = Math.pow(mm_jdccd/v,0.25)*0.11;
            ((TextView)  this.getView().findViewById(R.id.tv_res_mzxs)).setText(nf.format(fl) + "");
            
            //9: bmz
            Double bmz = fl*1.15*Math.pow(tl_xin_ll_ls,2) / 2 / meiji * 1 / (mid_yctlls/1000);
            ((TextView)  this.getView().findViewById(R.id.tv_res_bmz)).setText(nf.format(helper.ConvertData_BMZ(bmz, "Pa/m", Res_Unit_BMZ)) + "");

            //10: yczl
            Double pa_yczl = helper.ConvertData_ZL((bmz * m_gdcd), "Pa", Res_Unit_YCZL);
            ((TextView)  this.getView().findViewById(R.id.tv_res_yczl)).setText(nf.format(pa_yczl) + "");			   
              
            // The flag is set only at the very end. The diameter setText earlier in this
            // calculation therefore ran while the flag was still 0, and the watcher did not start
            // another calculation.
            Flag_Calculate = 1;
	    }		
		if (view.getId() == R.id.tv_clear) {
		}
		// The input panel returns, and clearing the flag lets the next calculation write a freshly
		// computed diameter again.
		if (view.getId() == R.id.btn_recalc) {
			this.getView().findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
			this.getView().findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
			Flag_Calculate = 0;
		}		
	}

    /**
     * The listener handles both input and result spinners, told apart by id.
     */
    private class ProvOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
           
            String selected = parent.getItemAtPosition(pos).toString();
            
            UnitHelper helper  = new UnitHelper();
            
            // The view passed in is the selected item's view, and its parent is the spinner that
            // raised the event.
            switch( ( (Spinner) view.getParent() ).getId())
            {
            // The input spinners only store the new unit. The inputs are converted when calculate
            // runs.
            case R.id.spDown:
            	Unit_STR = selected;					
				break;
            case R.id.cdDown:
            	Unit_CD_STR = selected;
				break;
            case R.id.lsDown:
            	Unit_ls_STR = selected;
				break;
            case R.id.llDown:
            	Unit_ll_STR = selected;
				break;
            case R.id.jdccDown:
            	Unit_jdccd_STR = selected;
				break;
            case R.id.gdkjDown:
            	Unit_gdkj_STR = selected;
				break;
            case R.id.wdDown:
            	Unit_wd_STR = selected;
				break;          
            // The result spinners convert the number already shown from the stored old unit to the
            // new one, then store the new one. An empty field parses as 0 because of the "0"
            // prefix.
            case R.id.res_wdDown:
            	Double res_wd = Double.parseDouble( "0" +((TextView) getView().findViewById(R.id.tv_res_wd)).getText().toString().replace(",", "") ) ;            	
                ((TextView) getView().findViewById(R.id.tv_res_wd)).setText(nf.format(helper.ConvertData_temp(res_wd,Res_Unit_WD, selected)) + "");            
                Res_Unit_WD = selected;
				break;
            case R.id.res_brDown:
            	Double res_br = Double.parseDouble( "0" +((TextView) getView().findViewById(R.id.tv_res_zqbr)).getText().toString().replace(",", "") ) ;            	
                ((TextView) getView().findViewById(R.id.tv_res_zqbr)).setText(nf.format(helper.ConvertData_BR(res_br,Res_Unit_BR, selected)) + "");            
                Res_Unit_BR = selected;
				break;
            case R.id.res_ltDown:
            	Double res_lt = Double.parseDouble( "0" +((TextView) getView().findViewById(R.id.tv_res_lt)).getText().toString().replace(",", "") ) ;            	
                ((TextView) getView().findViewById(R.id.tv_res_lt)).setText(nf.format(helper.ConvertData_BR(res_lt,Res_Unit_LT, selected)) + "");
                Res_Unit_LT = selected;
				break;
            case R.id.res_zxgjDown:
            	// The diameter field keeps the new unit. A calculation converts it back to mm for
            	// the size lookup and the later steps, so the unit is stored before the text
            	// changes and its watcher recalculates.
            	Double res_zxgj = Double.parseDouble( "0" +((TextView) getView().findViewById(R.id.tv_res_zxgj)).getText().toString().replace(",", "") ) ;            	
                res_zxgj = helper.ConvertData_Long(res_zxgj,Res_Unit_ZXGJ, selected);
                Res_Unit_ZXGJ = selected;
                ((TextView) getView().findViewById(R.id.tv_res_zxgj)).setText(nf.format(res_zxgj) + "");
				break;
            case R.id.res_lsDown:
            	Double res_ls = Double.parseDouble( "0" +((TextView) getView().findViewById(R.id.tv_res_ls)).getText().toString().replace(",", "") ) ;            	
                ((TextView) getView().findViewById(R.id.tv_res_ls)).setText(nf.format(helper.ConvertData_Velocity(res_ls,Res_Unit_LS, selected)) + "");
                Res_Unit_LS = selected;
				break;
            case R.id.res_bmzDown:
            	Double res_bmz = Double.parseDouble( "0" +((TextView) getView().findViewById(R.id.tv_res_bmz)).getText().toString().replace(",", "") ) ;            	
                ((TextView) getView().findViewById(R.id.tv_res_bmz)).setText(nf.format(helper.ConvertData_BMZ(res_bmz,Res_Unit_BMZ, selected)) + "");
                Res_Unit_BMZ = selected;
				break;
            case R.id.res_yczlDown:
            	Double res_yczl = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_yczl)).getText().toString().replace(",", "") ) ;            	
                ((TextView) getView().findViewById(R.id.tv_res_yczl)).setText(nf.format(helper.ConvertData_ZL(res_yczl,Res_Unit_YCZL, selected)) + "");
                Res_Unit_YCZL = selected;
				break;            	
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // This method can be intentionally left blank
        }
    }
    
    /**
     * A number format with a decimal point whatever the device locale, since its texts are parsed
     * back; set to three fixed decimals in initView.
     */
    NumberFormat nf = java.text.DecimalFormat.getNumberInstance(Locale.US);      // Format 00.000

}
