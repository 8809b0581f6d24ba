/*
 * Computes pressure loss along a pipe that carries water or steam. Its inputs are pressure,
 * temperature, flow, length, bore and the et_jdcc value, and UnitHelper converts each one to a
 * fixed base unit before the formulas run. The calculate button reads the inputs and asks Water
 * for the saturation temperature and the density at absolute pressure. From these it derives
 * specific volume, velocity, a friction factor, loss per metre and total loss, each shown in the
 * unit picked on its result spinner. Changing a result spinner rescales the number on screen
 * instead of calculating again.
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

public class calculate_xx_bbh_jyys extends BaseFragment implements View.OnClickListener
{
	/**
	 * Each of these fields holds the label of the input unit currently chosen; onClick converts
	 * from that label to the base unit its formula expects.
	 */
	public String Unit_STR="";
	public String Unit_CD_STR="";
	public String Unit_ll_STR="";
	public String Unit_jdccd_STR="";
	public String Unit_gdkj_STR="";
	public String Unit_wd_STR="";

	/**
	 * Each Res_Unit field holds the unit its result text is currently shown in, so a later spinner
	 * change knows which unit to convert from.
	 */
	public String Res_Unit_WD="";
	public String Res_Unit_BR="";
	public String Res_Unit_LS="";
	public String Res_Unit_BMZ="";
	public String Res_Unit_YCZL="";
	
	/**
	 * The US locale fixes '.' as the decimal point, so the listener can parse the shown text on
	 * any device locale; grouping commas are still written, and the listener strips them.
	 */
	NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.calculate_gdsj_xx_bbh_jyys, null);
		initView(view);
		return view;
	}
	
	private void initView(View view)
	{
		view.findViewById(R.id.btn_calculate).setOnClickListener(this);
		view.findViewById(R.id.tv_clear).setOnClickListener(this);
		view.findViewById(R.id.btn_recalc).setOnClickListener(this);
		
		// Unit Spinner
		Spinner spDown = (Spinner) view.findViewById(R.id.spDown);
		spDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		// Unit_STR is set directly here so that it matches the selection without waiting for the
		// listener.
		spDown.setSelection(5);
		Unit_STR=spDown.getAdapter().getItem(5).toString();
		
		
		// Parameter Spinner
		((Spinner) view.findViewById(R.id.cdDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
		((Spinner) view.findViewById(R.id.llDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
		((Spinner) view.findViewById(R.id.jdccDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
		((Spinner) view.findViewById(R.id.gdkjDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
		((Spinner) view.findViewById(R.id.wdDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
		// Default Unit
		((Spinner) view.findViewById(R.id.jdccDown)).setSelection(2);
		((Spinner) view.findViewById(R.id.gdkjDown)).setSelection(2);
		// Default Value
		Unit_CD_STR=((Spinner) view.findViewById(R.id.cdDown)).getAdapter().getItem(0).toString();
		Unit_ll_STR=((Spinner) view.findViewById(R.id.llDown)).getAdapter().getItem(0).toString();
		// Index 2 matches the setSelection(2) calls above; if one default changes, the other must
		// change with it.
		Unit_jdccd_STR=((Spinner) view.findViewById(R.id.jdccDown)).getAdapter().getItem(2).toString();
		Unit_gdkj_STR=((Spinner) view.findViewById(R.id.gdkjDown)).getAdapter().getItem(2).toString();
		Unit_wd_STR=((Spinner) view.findViewById(R.id.wdDown)).getAdapter().getItem(0).toString();
		
		
		// Result Spinner
		((Spinner) view.findViewById(R.id.res_wdDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
		((Spinner) view.findViewById(R.id.res_brDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
		((Spinner) view.findViewById(R.id.res_lsDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
		((Spinner) view.findViewById(R.id.res_bmzDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
		((Spinner) view.findViewById(R.id.res_yczlDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
		// Default Value
		Res_Unit_WD=((Spinner) view.findViewById(R.id.res_wdDown)).getAdapter().getItem(0).toString();
		Res_Unit_BR=((Spinner) view.findViewById(R.id.res_brDown)).getAdapter().getItem(0).toString();
		Res_Unit_LS=((Spinner) view.findViewById(R.id.res_lsDown)).getAdapter().getItem(0).toString();
		Res_Unit_BMZ=((Spinner) view.findViewById(R.id.res_bmzDown)).getAdapter().getItem(0).toString();
		Res_Unit_YCZL=((Spinner) view.findViewById(R.id.res_yczlDown)).getAdapter().getItem(0).toString();
		
		
		// Only the input panel is visible at first; onClick swaps RL_PER and RL_RES.
		view.findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
		view.findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
		// Three fixed decimals: 1234.5 is shown as "1,234.500".
		nf.setMaximumFractionDigits(3);nf.setMinimumFractionDigits(3);		
	}

	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_calculate)
		{
			// The "0" prefix turns a blank field into "0", which parses to 0 instead of throwing;
			// "12.5" becomes "012.5", which is still 12.5.
			Double Pre=Double.parseDouble("0"+((EditText) getView().findViewById(R.id.et_yl)).getText().toString().trim());
			// A blank or non-positive pressure leaves the input panel showing and computes
			// nothing.
			if (Pre<=0)
			{
				return;
			}
			// A blank or zero bore has no cross-section, so nothing is shown either.
			if (Double.parseDouble("0"+((EditText) getView().findViewById(R.id.et_gdkj)).getText().toString().trim())<=0)
			{
				return;
			}
			Water WateObj=new Water();
			
			// The panels switch only after both checks pass.
			getView().findViewById(R.id.RL_RES).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.RL_PER).setVisibility(View.INVISIBLE);
			
			UnitHelper UHE=new UnitHelper();
			// The pressure unit label loses "abs" and then its last character before conversion.
			// For example, "MPa abs" becomes "mpa" and "MPag" becomes "mpa". This relies on every
			// label in spDown ending in one extra character.
			String UnitStr=Unit_STR.toLowerCase().replace("abs","");
			UnitStr=UnitStr.substring(0, UnitStr.length()-1);
			 Double Unit_Pre=UHE.ConvertData_Pressure(Pre,UnitStr , "bar");
			 // The formulas below add 1 bar to a gauge pressure, so an absolute one is taken back to gauge.
			 if (Unit_STR.toLowerCase().contains("abs")) Unit_Pre=Unit_Pre-1;
			
			 Double Pre_CD=Double.parseDouble("0"+((EditText) getView().findViewById(R.id.et_gdcd)).getText().toString().trim());
			 // Base units: length in m, the et_jdcc value and the bore in mm, flow in t/h and
			 // temperature in ℃.
			 Pre_CD=UHE.ConvertData_Long(Pre_CD, Unit_CD_STR, "m");
			 
			 Double Pre_WD=Double.parseDouble("0"+((EditText) getView().findViewById(R.id.et_gdwd)).getText().toString().trim());
			 Pre_WD=UHE.ConvertData_temp(Pre_WD, Unit_wd_STR, "℃");
			
			 Double Pre_LL=Double.parseDouble("0"+((EditText) getView().findViewById(R.id.et_ll)).getText().toString().trim());
			 Pre_LL=UHE.ConvertData_Flow(Pre_LL, Unit_ll_STR, "t/h");
			 
			 Double Pre_JDCCD=Double.parseDouble("0"+((EditText) getView().findViewById(R.id.et_jdcc)).getText().toString().trim());
			 Pre_JDCCD=UHE.ConvertData_Long(Pre_JDCCD, Unit_jdccd_STR, "mm");
			 
			 Double Pre_GDKJ=Double.parseDouble("0"+((EditText) getView().findViewById(R.id.et_gdkj)).getText().toString().trim());
			 Pre_GDKJ=UHE.ConvertData_Long(Pre_GDKJ, Unit_gdkj_STR, "mm");
				
				 //Vap
				Double P1 = Unit_Pre + 1;Double Tc=WateObj.tSatW(P1);
				Double T1=Tc-273.15;
				
				((TextView) getView().findViewById(R.id.tv_res_wd)).setText("" +nf.format(UHE.ConvertData_temp(T1, "℃", Res_Unit_WD)));
			 
			   //statu
				String ZT="";
			   // An entered temperature above saturation picks the first label, one exactly equal
			   // picks the second, and any other picks the third.
			   if (Pre_WD>T1){ZT="过热蒸汽";} else if (Pre_WD==T1){ZT="饱和蒸汽";} else{ZT="过冷水";}
			   ((TextView) getView().findViewById(R.id.tv_ytzt)).setText("不饱和蒸汽管道压损 - "+ZT);
			   
			   //BR
	            double Vf =1.0/  WateObj.densW(Pre_WD+273.15, Unit_Pre+1) ;// vapour m3/kg 容积
	            // densW gets kelvin and absolute bar; its reciprocal Vf is specific volume in
	            // m³/kg, which the velocity and loss steps use again.
	            Double BR=UHE.ConvertData_BR(Vf, "m³/kg", Res_Unit_BR);
				((TextView) getView().findViewById(R.id.tv_res_zqbr)).setText("" +nf.format(BR));;
				
				//LS
			   Double LS=Pre_LL/3600*Vf * 1000/(Pre_GDKJ*Math.PI*Pre_GDKJ/4/1000000);
			   ((TextView) getView().findViewById(R.id.tv_res_ls)).setText("" +nf.format(UHE.ConvertData_Velocity(LS, "m/s", Res_Unit_LS)));;
				
			   //MZXS
			    Double MZXS=0.11*Math.pow(Pre_JDCCD/Pre_GDKJ, 0.25);
			    ((TextView) getView().findViewById(R.id.tv_res_mzxs)).setText("" +nf.format(MZXS));;
				
				//BMZ
			    double p=MZXS*1.15*  Math.pow(LS, 2)/2/Vf;
			    // LS is mass flow in kg/s (t/h / 3600 * 1000) times Vf, divided by the bore area
			    // in m² (mm² / 1e6): 3.6 t/h, Vf 0.2 and 100 mm give 1 * 0.2 / 0.007854 ≈ 25.46
			    // m/s. MZXS uses the ratio of the et_jdcc value to the bore, both in mm, so the
			    // ratio has no unit.
			    double GDKJ_M=Pre_GDKJ/1000;
			   // p is MZXS * 1.15 * v² / 2 / Vf, and dividing by the bore in metres gives Pa/m:
			   // with MZXS 0.02, v 25.46, Vf 0.2 and d 0.1 m, p ≈ 37.27 and BMZ ≈ 372.7 Pa/m.
			   Double BMZ=p*1.0/GDKJ_M;
			   ((TextView) getView().findViewById(R.id.tv_res_bmz)).setText("" +nf.format(UHE.ConvertData_BMZ(BMZ, "Pa/m", Res_Unit_BMZ)));;
				
				//YCZL
			   Double YCZL=BMZ*Pre_CD;
			   // Loss per metre times length in metres gives Pa before conversion; 372.7 Pa/m over
			   // 50 m is about 18635 Pa.
			   YCZL=UHE.ConvertData_ZL(YCZL, "Pa", Res_Unit_YCZL);
			   ((TextView) getView().findViewById(R.id.tv_res_yczl)).setText("" +nf.format(YCZL));;
		}
		else if (v.getId() == R.id.tv_clear)
		{
	
		}
		else if (v.getId() == R.id.btn_recalc)
		{
			// Returns to the input panel; the last results stay in their views.
			getView().findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
		}
	}
	
	
	
	/**
	 * Every spinner shares this listener; it finds which one fired from the id of the selected
	 * item view's parent, which is taken to be the Spinner itself.
	 */
	private class ProvOnItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> adapter, View view, int position, long id)
		{
			String Content = adapter.getItemAtPosition(position).toString();
			UnitHelper UhObj=new UnitHelper();
			// Input spinners only record the new label, and the next calculation converts with it.
			switch (((Spinner) view.getParent()).getId())
			{
				case R.id.spDown:
					Unit_STR=Content;
					break;
				case R.id.cdDown:
					Unit_CD_STR=Content;
					break;
				case R.id.jdccDown:
					Unit_jdccd_STR=Content;
					break;
				case R.id.llDown:
					Unit_ll_STR=Content;
					break;
				case R.id.gdkjDown:
					Unit_gdkj_STR=Content;
					break;
				case R.id.wdDown:
					Unit_wd_STR=Content;
					break;
			}
			// Result spinners instead rescale the number already on screen, so no calculation runs
			// again.
			switch (((Spinner) view.getParent()).getId())
			{
				case R.id.res_wdDown:
					// The shown text is converted from the previous unit to the new one, then the
					// previous unit is replaced. Reversing these steps would convert from the new
					// unit to itself. Grouping commas are removed before parsing.
					Double WD= Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_wd)).getText().toString().replace(",", ""));
					WD=UhObj.ConvertData_temp(WD, Res_Unit_WD, Content);
					((TextView) getView().findViewById(R.id.tv_res_wd)).setText("" +nf.format(WD));
					Res_Unit_WD=Content;
					break;
				case R.id.res_brDown:
					// The remaining results follow the same order as above: convert from the
					// recorded unit, then record the new one.
					Double BR=Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_zqbr)).getText().toString().replace(",", ""));
					BR=UhObj.ConvertData_BR(BR, Res_Unit_BR, Content);
					((TextView) getView().findViewById(R.id.tv_res_zqbr)).setText("" +nf.format(BR));
					Res_Unit_BR=Content;
					break;
				case R.id.res_lsDown:
					Double LS= Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_ls)).getText().toString().replace(",", ""));
					LS=UhObj.ConvertData_Velocity(LS, Res_Unit_LS, Content);
					((TextView) getView().findViewById(R.id.tv_res_ls)).setText("" +nf.format(LS));
					Res_Unit_LS=Content;
					break;
				case R.id.res_bmzDown:
					Double BMZ= Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_bmz)).getText().toString().replace(",", ""));
					BMZ=UhObj.ConvertData_BMZ(BMZ, Res_Unit_BMZ, Content);
					((TextView) getView().findViewById(R.id.tv_res_bmz)).setText("" +nf.format(BMZ));
					Res_Unit_BMZ=Content;
					break;
				case R.id.res_yczlDown:
					Double YCZL= Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_yczl)).getText().toString().replace(",", ""));
					YCZL=UhObj.ConvertData_ZL(YCZL, Res_Unit_YCZL, Content);
					((TextView) getView().findViewById(R.id.tv_res_yczl)).setText("" +nf.format(YCZL));
					Res_Unit_YCZL=Content;
					break;
			}
		}
		
		public void onNothingSelected(AdapterView<?> view)
		{ 
		}
	}
}
