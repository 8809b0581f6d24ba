/*
 * Computes saturated-steam properties from a temperature: saturation pressure, enthalpy of vapour
 * and of liquid, their difference as the latent heat, and the two entropies. initView wires
 * buttons and spinners and records starting units. onClick converts the temperature to ℃, asks
 * Water for each property in bar and kJ/kg, and converts into the chosen display units. The shared
 * listener records a new input unit or converts a pressure or heat value already on screen,
 * keeping the SP_* fields in step with the views.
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
 * 根据温度求解蒸汽饱和压力及焓、熵
 *
 */
public class calculate_zqb_jywd extends BaseFragment implements
		android.view.View.OnClickListener {
	
	/**
	 * Temperature unit of the input; onClick converts from it to ℃.
	 */
	public String Unit_STR = "";
	/**
	 * Units the displayed results are in; the listener converts from these to a new choice and
	 * then stores it.
	 */
	String SP_YL="";
	String SP_QR="";
	String SP_RH="";
	String SP_SRH="";
	String SP_SH="";
	String SP_SSH="";
	
	
	NumberFormat  nf = NumberFormat.getNumberInstance(Locale.US);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calculate_zqb_jywd, null);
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
		spDown.setSelection(0);
		Unit_STR=spDown.getAdapter().getItem(0).toString();
		
		Spinner sp_zqyl = (Spinner) view.findViewById(R.id.sp_zqyl);
		sp_zqyl.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		
		Spinner sp_zqqr = (Spinner) view.findViewById(R.id.sp_zqqr);
		sp_zqqr.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		
		Spinner sp_zqrh = (Spinner) view.findViewById(R.id.sp_zqrh);
		sp_zqrh.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		
		Spinner sp_zqsrh = (Spinner) view.findViewById(R.id.sp_zqsrh);
		sp_zqsrh.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		
		Spinner sp_zqsh = (Spinner) view.findViewById(R.id.sp_zqsh);
		sp_zqsh.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		
		Spinner sp_zqssh = (Spinner) view.findViewById(R.id.sp_zqssh);
		sp_zqssh.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		
		sp_zqyl.setSelection(5);
		// Stored as "bar" because the pressure is computed in bar and kept in stripped form;
		// selecting item 5 later triggers the listener, which converts from "bar" to that item's
		// unit.
		SP_YL="bar";
		SP_QR=sp_zqqr.getAdapter().getItem(0).toString();
		SP_RH=sp_zqrh.getAdapter().getItem(0).toString();
		SP_SRH=sp_zqsrh.getAdapter().getItem(0).toString();
		SP_SH=sp_zqsh.getAdapter().getItem(0).toString();
		SP_SSH=sp_zqssh.getAdapter().getItem(0).toString();
		
		// The result panel stays hidden until a calculation succeeds.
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
			Double zqwd=Double.parseDouble("0"+((EditText)getView().findViewById(R.id.et_zqwd)).getText().toString().trim());
			
			// A blank entry reads as 0 through the "0" prefix and stops here, as does any
			// temperature at or below zero in the chosen unit.
			if(zqwd<=0)
				return;
			getView().findViewById(R.id.RL_RES).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.RL_PER).setVisibility(View.INVISIBLE);
			Water water=new Water();
			UnitHelper unithelper = new UnitHelper();
			// The formulas take ℃, and 273.15 is added below because pSatW works in kelvin.
			Double US_ZQWD= unithelper.ConvertData_temp(zqwd, Unit_STR, "℃");
			//计算结果
			double zqyl = water.pSatW(US_ZQWD+273.15);//蒸汽压力
			((TextView)getView().findViewById(R.id.tv_zq_yl)).setText("" +nf.format(unithelper.ConvertData_Pressure(zqyl, "bar", SP_YL)));
			// The properties are looked up from the bar pressure just computed, so all of them
			// refer to the same saturation state.
			double zqrh = water.enthalpySatVapPW(zqyl);//蒸汽热焓
			// Latent heat is shown as vapour enthalpy minus liquid enthalpy, both in kJ/kg before
			// conversion; the entropies are formatted as Water returns them.
			double srh = water.enthalpySatLiqPW(zqyl);//饱和水热焓
			((TextView)getView().findViewById(R.id.tv_zq_zqrh)).setText("" +nf.format(unithelper.ConvertData_QR(zqrh, "kJ/kg", SP_RH)));
			((TextView)getView().findViewById(R.id.tv_zq_srh)).setText("" +nf.format(unithelper.ConvertData_QR(srh, "kJ/kg", SP_SRH)));
			
			((TextView)getView().findViewById(R.id.tv_zq_qr)).setText("" +nf.format(unithelper.ConvertData_QR(zqrh-srh, "kJ/kg", SP_QR)));
			((TextView)getView().findViewById(R.id.tv_zq_zqsh)).setText("" +nf.format(water.entropySatVapPW(zqyl)));
			((TextView)getView().findViewById(R.id.tv_zq_ssh)).setText("" +nf.format(water.entropySatLiqPW(zqyl)));
			
			((TextView)getView().findViewById(R.id.tv_res_title)).setText(zqwd + " " + Unit_STR+" - 计算结果");
			// The title repeats the temperature as typed together with its unit.
			break;
		case R.id.tv_clear:
			break;
		// Only the panels switch back; the results stay in their views.
		case R.id.btn_recalc:
			//重新计算
			getView().findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
		default:
			break;
		}
	}
	
	/**
	 * One listener class serves all spinners and tells them apart by the id of the selected item
	 * view's parent Spinner.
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
				default:break;
			}
			
			
			
			// Pressure and the three heat values are converted in place from the unit last stored;
			// the two entropy spinners fall to the default case.
			switch(((Spinner)view.getParent()).getId())
			{
				case R.id.sp_zqyl:
					Double tv_zqyl= Double.parseDouble(((TextView)getView().findViewById(R.id.tv_zq_yl)).getText().toString().replace(",", ""));
					String tmp0 = cuText.toLowerCase().replace("abs","");
					// The label loses "abs" and its last character, so "barg" becomes "bar" for
					// the converter.
					String tmp1 =tmp0.substring(0, tmp0.length()-1);
					Double resDouble=unithelper.ConvertData_Pressure(tv_zqyl, SP_YL, tmp1);
					
					// 表压单位换算
					if (cuText.toLowerCase().indexOf('g')== cuText.length() - 1)
					{	
						// The test passes only when the first "g" is the final character; then
						// 1.013 bar, expressed in the target unit, is subtracted, so 10.000 bar
						// shows as 8.987 for "barg".
						resDouble -= unithelper.ConvertData_Pressure(1.013, "bar", tmp1);
					}
					((TextView)getView().findViewById(R.id.tv_zq_yl)).setText("" +nf.format(resDouble));
					// The stripped form is stored, which is what the next conversion reads as the
					// source unit.
					SP_YL=tmp1;
					break;
				case R.id.sp_zqqr:
					// Commas from the Locale.US formatting are removed before parsing the
					// three-decimal text.
					Double tv_res_qr= Double.parseDouble(((TextView)getView().findViewById(R.id.tv_zq_qr)).getText().toString().replace(",", ""));
					((TextView)getView().findViewById(R.id.tv_zq_qr)).setText("" +nf.format(unithelper.ConvertData_QR(tv_res_qr, SP_QR, cuText)));
					SP_QR=cuText;
					break;
				case R.id.sp_zqrh:
					Double tv_res_rh= Double.parseDouble(((TextView)getView().findViewById(R.id.tv_zq_zqrh)).getText().toString().replace(",", ""));
					((TextView)getView().findViewById(R.id.tv_zq_zqrh)).setText("" +nf.format(unithelper.ConvertData_QR(tv_res_rh, SP_RH, cuText)));
					SP_RH=cuText;
					break;
				case R.id.sp_zqsrh:
					Double tv_res_srh = Double.parseDouble(((TextView)getView().findViewById(R.id.tv_zq_srh)).getText().toString().replace(",", ""));
					((TextView)getView().findViewById(R.id.tv_zq_srh)).setText("" +nf.format(unithelper.ConvertData_QR(tv_res_srh, SP_SRH, cuText)));
					SP_SRH=cuText;
					break;
					
				default: break;
			}
			
			
		}

		/**
		 * With nothing selected, the stored unit is left unchanged.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
}
