/*
 * Runs a two-phase pipe calculation for saturated water that partly flashes to steam, shown in an
 * Android fragment with an input panel (RL_PER) and a result panel (RL_RES). onClick reads the
 * inputs, converts them to bar, m, m/s, mm, t/h and ℃ through UnitHelper, and derives the flash
 * fraction. GETC19 then bisects for the end pressure whose friction loss matches the line, which
 * gives the mixture density, the pressure gradient and a required inner diameter. That diameter is
 * rounded up to a table size, and GET_pressure bisects again for that size to give the actual
 * density, velocity and pressure drop. Solver outputs and bisection bounds live in shared fields
 * that onClick resets before each run, and result spinners rescale the shown numbers in place.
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

/**
 * Handles the calculate and recalc buttons itself, and Flag_Calculate decides whether an edit of
 * the chosen diameter re-runs the calculation.
 */
public class calculate_njs_njs_ls extends BaseFragment implements View.OnClickListener{
	/**
	 * Unit labels of the seven input fields, each filled from its spinner adapter in initView and
	 * updated by ProvOnItemSelectedListener.
	 */
	public String Unit_yl1_STR ="";
	public String Unit_yl2_STR ="";
	public String Unit_CD_STR ="";
	public String Unit_yxls_STR ="";
	public String Unit_lnsll_STR ="";
	public String Unit_gbccd_STR ="";
	public String Unit_fqglsw_STR ="";
	
	/**
	 * Unit labels the results are currently shown in, which the result spinners need so they can
	 * convert from the old unit to the new one.
	 */
	public String Res_Unit_FQGLSH ="";
	public String Res_Unit_PJMD ="";
	public String Res_Unit_DWCDYS ="";
	public String Res_Unit_NJSGJ ="";
	public String Res_Unit_SJGJ ="";
	public String Res_Unit_SJPJMD ="";
	public String Res_Unit_SJLS ="";
	
	/**
	 * 0 until a calculation completes, then 1 until recalc; while it is 0 the table diameter is
	 * written into tv_res_sjgj and the text watcher does nothing.
	 */
	int Flag_Calculate =0;
	NumberFormat nf =NumberFormat.getNumberInstance(Locale.US);
	
	

	/**
	 * Outputs of GETC19: C_19 is the solved pressure in gauge bar, G_YSECQL its flash fraction,
	 * and MIN_19/MAX_19 the bisection interval it narrows.
	 */
	Double C_19 = 0.0;
	Double G_YSECQL = 0.0;
	Double MIN_19 = 0.0;
	Double MAX_19 = 100.0;
	/**
	 * Set by every GETC19 step, so after the search it holds the value at the accepted pressure;
	 * onClick does not reset it.
	 */
	Double H26 = 0.0;
	/**
	 * Shared by both solvers, while onClick creates its own Water for its direct property lookups.
	 */
	Water water_ =new Water();
	/**
	 * Outputs and bounds of GET_pressure, reset to these values at the start of each calculation.
	 */
	Double NNNPRESS =0.0;
	Double G_SJPJMD=0.0;
	Double SJHQL =0.0;
	Double MIN=0.0;
	Double MAX=100.0;
	Double H_33=0.0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calculate_njs_njs_ls, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		view.findViewById(R.id.btn_calculate).setOnClickListener(this);
		view.findViewById(R.id.tv_clear).setOnClickListener(this);
		
		view.findViewById(R.id.btn_recalc).setOnClickListener(this);
		
		//初始化 Unit spnDown
		Spinner spDown = (Spinner) view.findViewById(R.id.spDown);
        spDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());   
 
    	// Reading index 5 straight from the adapter fills the field without waiting for a
    	// selection callback; the spinner needs at least six entries.
    	spDown.setSelection(5);
    	Unit_yl1_STR=spDown.getAdapter().getItem(5).toString();

    	
    	Spinner sp2Down = (Spinner) view.findViewById(R.id.sp2Down);
    	sp2Down.setOnItemSelectedListener(new ProvOnItemSelectedListener());   
    	sp2Down.setSelection(5);
    	Unit_yl2_STR=sp2Down.getAdapter().getItem(5).toString();
    	
    	//cd
		Spinner cdDown = (Spinner) view.findViewById(R.id.cdDown);
		cdDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());   
		Unit_CD_STR=cdDown.getAdapter().getItem(0).toString();

    	//yxlsDown
		Spinner yxlsDown = (Spinner) view.findViewById(R.id.yxlsDown);
		yxlsDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());   
		 Unit_yxls_STR=yxlsDown.getAdapter().getItem(0).toString();
		
		
    	//lnsllDown 流凝结水
		Spinner lnsllDown = (Spinner) view.findViewById(R.id.lnsllDown);
		lnsllDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());   
		Unit_lnsll_STR=lnsllDown.getAdapter().getItem(0).toString();
		
    	//gbccdDown 钢板粗糙度
		Spinner gbccdDown = (Spinner) view.findViewById(R.id.gbccdDown);
		gbccdDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());   
		// This spinner and the two result diameter spinners start at index 2, while the rest start
		// at index 0.
		Unit_gbccd_STR=gbccdDown.getAdapter().getItem(2).toString();
		gbccdDown.setSelection(2);
		
    	//fqglswDown
		Spinner fqglswDown = (Spinner) view.findViewById(R.id.fqglswDown);
		fqglswDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());   
		Unit_fqglsw_STR=fqglswDown.getAdapter().getItem(0).toString();
		
    	//res_fqglshDown
		Spinner res_fqglshDown = (Spinner) view.findViewById(R.id.res_fqglshDown);
		res_fqglshDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());   
		
    	//res_pjmdDown
		Spinner res_pjmdDown = (Spinner) view.findViewById(R.id.res_pjmdDown);
		res_pjmdDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());   
		
    	//res_dwcdysDown
		Spinner res_dwcdysDown = (Spinner) view.findViewById(R.id.res_dwcdysDown);
		res_dwcdysDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());   
		
    	//res_njsgjDown
		Spinner res_njsgjDown = (Spinner) view.findViewById(R.id.res_njsgjDown);
		res_njsgjDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());   
		
    	//res_sjgjDown
		Spinner res_sjgjDown = (Spinner) view.findViewById(R.id.res_sjgjDown);
		res_sjgjDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());   

    	//res_sjpjmdDown
		Spinner res_sjpjmdDown = (Spinner) view.findViewById(R.id.res_sjpjmdDown);
		res_sjpjmdDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		
		//res_sjlsDown
		Spinner res_sjlsDown = (Spinner) view.findViewById(R.id.res_sjlsDown);
		res_sjlsDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());
		
		// The result labels are read here, after every listener is attached, so the first
		// conversion in a result spinner starts from the label actually shown.
		Res_Unit_FQGLSH=res_fqglshDown.getAdapter().getItem(0).toString();
		Res_Unit_PJMD=res_pjmdDown.getAdapter().getItem(0).toString();
		Res_Unit_DWCDYS=res_dwcdysDown.getAdapter().getItem(0).toString();
		Res_Unit_NJSGJ=res_njsgjDown.getAdapter().getItem(2).toString();
		res_njsgjDown.setSelection(2);
		Res_Unit_SJGJ=res_sjgjDown.getAdapter().getItem(2).toString();
		res_sjgjDown.setSelection(2);
		Res_Unit_SJPJMD=res_sjpjmdDown.getAdapter().getItem(0).toString();
		Res_Unit_SJLS=res_sjlsDown.getAdapter().getItem(0).toString();
		
		final EditText res_sjgj_ET =  (EditText)view.findViewById(R.id.tv_res_sjgj);
		// Re-runs the whole calculation whenever the chosen-diameter text changes after a first
		// result. Any exception, such as a parse failure on partly typed text, is caught and
		// dropped, so the old results stay on screen.
		res_sjgj_ET.addTextChangedListener(new TextWatcher() {
		    String edit_str ="";
		    public void afterTextChanged(Editable s) {
		    	edit_str=s.toString();
		    	
		    	if(edit_str.equals(""))
		    		edit_str="0";
		    	if(Flag_Calculate>0){
		    		try{
		    		onClick(view.findViewById(R.id.btn_calculate));}catch(Exception e1){};
		    	}
			     }
			    
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			     }
			    
			    public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			     }
		});
	   
		// The input panel shows first and the result panel stays hidden until a calculation
		// succeeds.
		view.findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
		view.findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
		
		
		// Every result shows exactly three decimals, with a decimal point whatever the device
		// locale. Unit changes re-parse this formatted text.
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_calculate){
			
			// These fields carry over from the previous run. The bisection bounds must go back to
			// 0 and 100, or the new search would start inside the interval the last one narrowed.
			C_19 = 0.0;
			G_YSECQL = 0.0;
			MIN_19 = 0.0;
			MAX_19 = 100.0;
			NNNPRESS =0.0;
			G_SJPJMD=0.0;
			SJHQL =0.0;
			MIN=0.0;
			MAX=100.0;
			H_33=0.0;
			
			// The "0" prefix makes an empty field parse as 0. Text with a minus sign becomes
			// "0-3", which Double.parseDouble rejects with NumberFormatException.
			Double yl1 = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_yl)).getText().toString().trim());
		    // With no positive first pressure the method returns before the result panel is shown
		    // or any field changes.
		    if (yl1<=0)
		        return;
			
			Water water =new Water();
			
			getView().findViewById(R.id.RL_RES).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.RL_PER).setVisibility(View.INVISIBLE);
			
			UnitHelper uh = new UnitHelper();
			// The unit label is lowercased, stripped of "abs" and cut by its last character before
			// it is handed to the pressure converter.
			Double yl1_bar= uh.ConvertData_Pressure(yl1, Unit_yl1_STR.toLowerCase().replace("abs", "").substring(0, Unit_yl1_STR.toLowerCase().replace("abs", "").length()-1), "bar");
			
			   Double yl2 = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_yl2)).getText().toString().trim());
			   yl2 = uh.ConvertData_Pressure(yl2, Unit_yl2_STR.toLowerCase().replace("abs", "").substring(0, Unit_yl2_STR.toLowerCase().replace("abs", "").length()-1), "bar");
			   // The formulas below add 1 bar to a gauge pressure, so an absolute one is taken back to gauge.
			   if (Unit_yl2_STR.toLowerCase().contains("abs")) yl2 = yl2 - 1;
			   Double gdcd = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_gdcd)).getText().toString().trim());
			   gdcd = uh.ConvertData_Long(gdcd, Unit_CD_STR, "m");
			   
			   Double yxls = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_yxls)).getText().toString().trim());
			   Double yxls_ms = uh.ConvertData_Velocity(yxls, Unit_yxls_STR, "m/s");
			   Double gbccd = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_gbccd)).getText().toString().trim());
			   Double gbccd_mm = uh.ConvertData_Long(gbccd, Unit_gbccd_STR, "mm");
			   Double ll = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_ll)).getText().toString().trim());
			   ll = uh.ConvertData_Flow(ll, Unit_lnsll_STR, "t/h");
			   Double fqglsw = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_fqglsw)).getText().toString().trim());
			   fqglsw = uh.ConvertData_temp(fqglsw, Unit_fqglsw_STR, "℃");
			   Double lql = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_lql)).getText().toString().trim());
			   // Both percentage inputs become fractions here, to match the fractions passed to
			   // the solvers.
			   lql = lql/100.0;
			   Double ecqnl = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_ecqnl)).getText().toString().trim());
			   ecqnl = ecqnl/100.0;
			   
			   
			    // Celsius goes to kelvin because the Water lookups take temperature. h1 is the
			    // saturated-liquid enthalpy at the entered temperature.
			    Double zts = fqglsw + 273.15;
				Double h1 = water.enthalpySatLiqTW(zts);
				Double res_fqglsh = uh.ConvertData_QR(h1, "kj/kg", Res_Unit_FQGLSH);
				((TextView) getView().findViewById(R.id.tv_res_fqglsh)).setText( ""+nf.format(res_fqglsh));
				
				// Adding 1 bar turns the gauge inlet pressure into the absolute pressure the
				// saturation functions take.
				Double shuangfan = yl2+1;
				Double sfwd = water.tSatW(shuangfan);
				Double h2 = water.enthalpySatLiqTW(sfwd);
				Double h3 = water.enthalpySatVapTW(sfwd);

				// Fraction of the liquid that flashes when cooling from h1 down to saturation at
				// the inlet, as a percent; e.g. h1=500, h2=400, h3=2700 gives 100/2300*100 =
				// 4.348.
				Double eczql = (h1 - h2) / (h3 - h2)*100;
				((TextView) getView().findViewById(R.id.tv_res_eczql)).setText( ""+nf.format(eczql));
				
				// The same inlet pressure is passed as both the target and the first guess, and
				// the flash percentage goes back to a fraction; the results arrive in C_19,
				// G_YSECQL and H26.
				GETC19(yl2, yl2, gdcd, yxls_ms, gbccd_mm, ll, lql, ecqnl, eczql/100);
				
				Double ysecql = G_YSECQL;
				((TextView) getView().findViewById(R.id.tv_res_ysecql)).setText( ""+nf.format(ysecql*100));
				
				Double pjhql = H26;
				((TextView) getView().findViewById(R.id.tv_res_pjhql)).setText( ""+nf.format(pjhql*100));
				
				
				// Specific volumes at the solved pressure, again made absolute with +1 bar.
				Double spv = 1d / water.densSatLiqPW(C_19 + 1d);  //m3/kg
				Double ssv = 1d / water.densSatVapPW(C_19 + 1d);

				// Mixture specific volume weighted by the fraction H26; e.g. 0.1, 0.001 and 0.5
				// m³/kg give 0.0509 m³/kg, a density of about 19.65 kg/m³.
				Double rssv = (1d - pjhql) * spv + pjhql * ssv;
				Double gdpjmd = 1d/rssv;
				gdpjmd=uh.ConvertData_MD(gdpjmd, "kg/m³", Res_Unit_PJMD);
				((TextView) getView().findViewById(R.id.tv_res_gdpjmd)).setText( ""+nf.format(gdpjmd));


				Double P0 = yl2;
				Double PSAT = C_19;

				// Pressure difference in bar per metre of line, times 100000 to give Pa/m; e.g. 4
				// and 3.5 bar over 100 m give 500 Pa/m. A zero length makes the double division
				// yield infinity or NaN.
				Double JYDPP = (P0 - PSAT) / gdcd * 100000d;
				Double res_dwcdys = uh.ConvertData_BMZ(JYDPP, "pa/m", Res_Unit_DWCDYS);
				((TextView) getView().findViewById(R.id.tv_res_dwcdys)).setText( ""+nf.format(res_dwcdys));

			
				
				// t/h to kg/h (*1000), to m³/h (*rssv), to m³/s (/3600), over the velocity for the
				// area in m², then d=sqrt(4A/π) in mm; e.g. 1 t/h, 0.05 m³/kg and 20 m/s give
				// 29.735 mm.
				Double res_njsgj = Math.pow(ll / (1d / rssv) * 1000D / 3600d / yxls_ms * 4d / Math.PI, 0.5) * 1000d;
				Double res_njsgj_unit = uh.ConvertData_Long(res_njsgj, "mm", Res_Unit_NJSGJ);
				((TextView) getView().findViewById(R.id.tv_res_njsgj)).setText( ""+nf.format(res_njsgj_unit));
				
				
				// Picks the first size in this ascending mm table not smaller than the computed
				// diameter, so 29.735 becomes 32. Above 300 no size matches and res_sjgj stays 0.
				int[] arraysqn = {8,10,15,20,25,32,40,50,65,80,100,125,150,200,250,300};
				Double res_sjgj = 0D;
				for (int i = 0; i < arraysqn.length; i++) {
					if (Double.parseDouble("" + arraysqn[i]) >= (Double.parseDouble("" + res_njsgj))) {
						res_sjgj = arraysqn[i] + 0D;
						break;
					}

				}
				// Keeps the table size in mm before conversion, for the plausibility check below.
				Double res_sjgjx =res_sjgj; 
				res_sjgj = uh.ConvertData_Long(res_sjgj, "mm", Res_Unit_SJGJ);
				// After the first result only the text watcher re-runs this, and then the diameter
				// the user typed is kept rather than overwritten. Either way the displayed value
				// is read back, converted to mm, and used from here on.
				if( Flag_Calculate == 0)
				    ((TextView) getView().findViewById(R.id.tv_res_sjgj)).setText(""+nf.format(res_sjgj));
				res_sjgj=uh.ConvertData_Long(Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_sjgj)).getText().toString()), Res_Unit_SJGJ, "mm");
				
				
				
				// The actual-pressure search runs only if the diameter read back lies within half
				// the table size, e.g. 16 to 48 mm for 32. Otherwise G_SJPJMD, SJHQL, H_33 and
				// NNNPRESS keep the values reset at the start.
				if(Math.abs(res_sjgjx-res_sjgj)<=res_sjgjx/2 )
					GET_pressure(P0, 10.0, water.enthalpySatLiqTW(water.tSatW(P0+1)), lql, eczql/100, ecqnl , gbccd_mm, ll, res_sjgj, gdcd);
				
				Double res_sjpjmd = G_SJPJMD;
				Double res_sjpjmd_unit = uh.ConvertData_MD(res_sjpjmd, "kg/m³", Res_Unit_SJPJMD);
				
				((TextView) getView().findViewById(R.id.tv_res_sjpjmd)).setText( ""+nf.format(res_sjpjmd_unit));

				Double PB = NNNPRESS;
				
				((TextView) getView().findViewById(R.id.tv_res_sjecql)).setText(""+nf.format(H_33*100));
				((TextView) getView().findViewById(R.id.tv_res_sjhql)).setText(""+nf.format(SJHQL*100));
				
				Double res_sjls = 0.0;
				
				
				// Velocity from mass flow, density and the diameter in mm, where 1e6 turns mm²
				// into m²; e.g. 1 t/h at 20 kg/m³ in 32 mm gives about 17.269 m/s.
				res_sjls = (((ll * 1000d) / res_sjpjmd / Math.PI) / res_sjgj / res_sjgj) * 1000000d / 3600d * 4d;
				res_sjls = uh.ConvertData_Velocity(res_sjls, "m/s", Res_Unit_SJLS); 
				
				
				((TextView) getView().findViewById(R.id.tv_res_sjls)).setText(""+nf.format(res_sjls));
				
                Double res_sjys = 0.0;
				
				// The same friction expression as M46 in GET_pressure, so the drop is in the bar
				// units that method adds to pressure. It has no unit spinner and is shown
				// unconverted.
				res_sjys = (6.8794 * Math.pow(10.0, 12.0)) * Math.pow(gbccd_mm, 0.25) * (Math.pow(ll, 2)) / res_sjpjmd / (Math.pow(res_sjgj, 5.25))*gdcd/100000d;
				
				
				((TextView) getView().findViewById(R.id.tv_res_sjys)).setText(""+nf.format(res_sjys));
				
				// Set last, so the setText calls above do not trigger the text watcher while this
				// run is still in progress.
				Flag_Calculate = 1;
				
				
			
			} else 
				if(v.getId() == R.id.btn_recalc){
					 				
					getView().findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
					getView().findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
					// Clearing the flag means the next calculation writes the table diameter into
					// tv_res_sjgj again instead of keeping the edited one.
					Flag_Calculate = 0;
					   
				}
		
	}
	
	
	

	/**
	 * Input spinners only record their new label. Result spinners convert the shown number from
	 * the stored unit to the chosen one, then store the chosen unit.
	 */
	private class ProvOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
								   long id) {
			String string = parent.getItemAtPosition(pos).toString();

			UnitHelper uh = new UnitHelper();
			// The listener is shared, so the spinner is identified through the parent of the
			// selected item view.
			switch (((Spinner)view.getParent()).getId()) {
				case R.id.spDown:
					Unit_yl1_STR=string;
				    break;
				case R.id.sp2Down:
					Unit_yl2_STR=string;
				    break;
				case R.id.cdDown:
					Unit_CD_STR=string;
				    break;
				case R.id.yxlsDown:
					Unit_yxls_STR=string;
				    break;
				case R.id.lnsllDown:
					Unit_lnsll_STR=string;
				    break;
				case R.id.gbccdDown:
					Unit_gbccd_STR=string;
				    break;
				    
				case R.id.fqglswDown:
					Unit_fqglsw_STR=string;
				    break;
				case R.id.res_fqglshDown:
					
					// Commas are removed because nf groups thousands in the US style: "1,234.500"
					// becomes 1234.5 before conversion.
					Double ressssCx = Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_fqglsh)).getText().toString().replace(",", ""));
					
					((TextView) getView().findViewById(R.id.tv_res_fqglsh)).setText(
							""+nf.format(uh.ConvertData_QR(ressssCx, Res_Unit_FQGLSH, string)));
					// Assigned only after the conversion, because the conversion must use the old
					// unit as its source.
					Res_Unit_FQGLSH=string;
				    break;
				case R.id.res_pjmdDown:
					
					Double resssPJMD = Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_gdpjmd)).getText().toString().replace(",", ""));
					
					((TextView) getView().findViewById(R.id.tv_res_gdpjmd)).setText(
							""+nf.format(uh.ConvertData_MD(resssPJMD, Res_Unit_PJMD, string)));
					Res_Unit_PJMD=string;
				    break;
				case R.id.res_dwcdysDown:
					
					Double resssdwcdys = Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_dwcdys)).getText().toString().replace(",", ""));
					
					((TextView) getView().findViewById(R.id.tv_res_dwcdys)).setText(
							""+nf.format(uh.ConvertData_BMZ(resssdwcdys, Res_Unit_DWCDYS, string)));
					Res_Unit_DWCDYS=string;
				    break;
				case R.id.res_njsgjDown:
					
					Double ressNJSGJ = Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_njsgj)).getText().toString().replace(",", ""));
					
					((TextView) getView().findViewById(R.id.tv_res_njsgj)).setText(
							""+nf.format(uh.ConvertData_Long(ressNJSGJ, Res_Unit_NJSGJ, string)));
					Res_Unit_NJSGJ=string;
				    break;
				case R.id.res_sjgjDown:
					
					Double ressSJGJ = Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_sjgj)).getText().toString().replace(",", ""));
					ressSJGJ = uh.ConvertData_Long(ressSJGJ, Res_Unit_SJGJ, string);
					// The unit is stored before the text changes, because the text watcher
					// recalculates from the field in that unit.
					Res_Unit_SJGJ=string;
					((TextView) getView().findViewById(R.id.tv_res_sjgj)).setText(""+nf.format(ressSJGJ));
				    break;
				case R.id.res_sjpjmdDown:
					
					Double ressSJPJMD = Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_sjpjmd)).getText().toString().replace(",", ""));
					
					((TextView) getView().findViewById(R.id.tv_res_sjpjmd)).setText(
							""+nf.format(uh.ConvertData_MD(ressSJPJMD, Res_Unit_SJPJMD, string)));
					Res_Unit_SJPJMD=string;
				    break;
				    
				case R.id.res_sjlsDown:
					
					Double ressSJLS = Double.parseDouble("0"+((TextView) getView().findViewById(R.id.tv_res_sjls)).getText().toString().replace(",", ""));
					
					((TextView) getView().findViewById(R.id.tv_res_sjls)).setText(
							""+nf.format(uh.ConvertData_Velocity(ressSJLS, Res_Unit_SJLS, string)));
					Res_Unit_SJLS=string;
				    break;
	
			}
			
		}
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	
	/**
	 * This bisects P1 between MIN_19 and MAX_19 until P1 plus the friction term T25 times length
	 * E26 is within 0.001 of P2. Each step recurses, so the depth grows with the interval width.
	 * Without a solution between 0 and 100 the interval shrinks onto a bound, and the search stops
	 * there. The arguments after E26 are the velocity, roughness, flow and the three fractions.
	 */
	private void GETC19(Double P2, Double P1,Double E26,Double  E27,Double  E28,Double  E29,Double  E30,Double  E31,Double  E32){
		
		// The interval fields are shared across calls, so onClick must reset them before every
		// search.
		Water water = water_;
		
		
	      
		Double H25 = water.enthalpySatLiqTW(water.tSatW(P1+1.0));
		Double H24 = water.enthalpySatLiqTW(water.tSatW(P2+1.0));
	    //H26
        Double S28 = water.enthalpySatVapTW(water.tSatW(P1+1.0));
        // Flash fraction from saturated liquid at the inlet P2 down to the trial pressure P1; it
        // is 0 on the first call, where P1 equals P2.
        Double quality = (H24-H25)/(S28-H25);
        // E30 plus E32 plus half the flash at this trial pressure minus half of E31, all
        // fractions.
        H26=E30+E32+quality/2.0-E31/2.0;
        
        Double Q18 = H26;
        Double S18 = 1.0 / water.densSatLiqPW(P1+1.0);// 'SPEV
 	    Double S20 = 1.0 / water.densSatVapPW(P1+1.0);//'SSEV
 	   // Despite the 'SMEV note, S24 is the mixture density, the reciprocal of the weighted
 	   // specific volume.
 	   Double S24 = 1.0 / ((1.0 - Q18) * S18 + Q18 * S20); // 'SMEV
 	   
 	  // Inner diameter in mm from the flow in t/h, the density and the velocity E27, computed the
 	  // same way as in onClick.
 	  Double  O20 =Math.pow( ( (E29*1000.0)/S24/3600.0)/E27*4.0/Math.PI,0.5)*1000;//' 内径 mm
	  // Friction loss per metre of line, which E26 scales to the whole length.
	  Double  T25 = 0.68794E+8 * Math.pow(E28,0.25)*Math.pow(E29,2)/S24/Math.pow(O20,5.25);
 	   
 	   // From an interval of 100 the 1e-9 limit is reached after about 37 halvings, which bounds
 	   // the recursion depth.
 	   if(Math.abs(P1+T25*E26-P2)>0.001 && MAX_19-MIN_19>1e-9){
 		   
 		   // If the trial pressure plus the loss is above the inlet, the trial is too high and
 		   // becomes the upper bound. E.g. with P2=4 the first trial 4 sets MAX_19=4, and the next
 		   // trial is 2.
 		   if(P1+T25*E26>P2)
 			   MAX_19=P1;
 		   else
 			   MIN_19=P1;
 		  GETC19(P2, MIN_19+(MAX_19-MIN_19)/2,E26,E27,E28,E29,E30,E31,E32);
 	   }
 		   else{
 			  // Reached either on a match within 0.001 or when the interval has collapsed, and
 			  // both cases store the last trial.
 			  C_19=P1;
 			 G_YSECQL=quality;
 		   }	    
	}

	/**
	 * This bisects PS between MIN and MAX so that PS plus the pressure drop M46 matches P_IN2 to
	 * within 0.001. The search starts at 10, and PS1 is the inlet saturated-liquid enthalpy. As in
	 * GETC19, it stops on a bound once the interval has shrunk to nothing.
	 */
	private void GET_pressure(Double P_IN2,Double PS,Double PS1,Double M32,Double M33,Double M34,Double M35,Double M36,Double M37,Double M23){
		
		Water water = water_;
		
		
		 // Saturation enthalpies at the trial pressure PS, made absolute with +1 bar as in GETC19.
		 Double M38 = water.enthalpySatLiqTW(water.tSatW(PS + 1.0));  // '焓值
		 Double M39 = water.enthalpySatVapTW(water.tSatW(PS + 1.0));
		Double M41 = M39-M38;
        Double M42 = PS1;
        // Flash fraction from the inlet enthalpy PS1 down to the trial pressure; it is shown as
        // the actual flash result through H_33.
        Double M43 = (M42 - M38) / M41;
        // SJHQL is a fraction here, as are the terms it is made of.
        SJHQL = M32+M33  + M43/2   - M34/2  ;
        
        Double M44 = 1.0 / water.densSatLiqPW(PS+1.0);// 'SPEV
 	    Double M45 = 1.0 / water.densSatVapPW(PS+1.0);//'SSEV
 	    
 	   // Density of the mixture at the trial pressure, later read by onClick as the actual mean
 	   // density.
 	   G_SJPJMD = 1.0 / ((1.0 - SJHQL) * M44 + SJHQL * M45); //'SM
       
 	   H_33=M43;
 	   Double M47 = G_SJPJMD;
        // Pressure drop over length M23 for roughness M35, flow M36 and diameter M37, from the
        // same expression as onClick's final drop.
        Double M46 = Math.pow(10.0, 12.0) * 6.8794 * Math.pow(M35,0.25)*Math.pow(M36,2)/M47/Math.pow(M37,5.25)* M23/100000.0;
        
        // A non-positive drop, such as from zero flow, only lowers MAX, so PS falls toward MIN
        // until the interval is below 1e-9 and NNNPRESS keeps its reset 0.
        if(M46>0){
        	if(Math.abs(PS+M46-P_IN2)>0.001 && MAX-MIN>1e-9){
         		   
      		   // Same rule as in GETC19: a trial whose pressure plus drop overshoots the inlet
      		   // becomes the new upper bound.
      		   if(PS+M46>P_IN2)
      			   MAX=PS;
      		   else
      			   MIN=PS;
      		    GET_pressure(P_IN2,MIN+(MAX-MIN)/2,PS1,M32,M33,M34,M35,M36,M37,M23);
      	   }
          		   else{
          			 // Only a match within 0.001 or a collapsed interval stores the trial
          			 // pressure.
          			 NNNPRESS=PS;
          		   }      	
        }else{
        	MAX=PS;
        	if(MAX-MIN>1e-9)
        		GET_pressure(P_IN2,MIN+(MAX-MIN)/2,PS1,M32,M33,M34,M35,M36,M37,M23);
        	
        }
	}
}
