/*
 * Sizes a pipe for a saturated liquid and reports the results. Inputs are two pressures, a length,
 * an allowed drop, a Pipe_thickness value, a flow, a temperature and two percentage inputs. From
 * these it computes a calculated diameter, picks a standard diameter, and reports the mean
 * density, velocity and pressure drop at that diameter. onClick converts each input with
 * UnitHelper to bar, m, mm, t/h or ℃, takes saturation properties from Water, and calls
 * GET_pressure, which bisects for the pipe-end pressure and leaves its results in shared fields.
 * ProvOnItemSelectedListener keeps the unit fields current, and the design-diameter text watcher
 * reruns onClick once results are shown.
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
 * Unit choices, the shown results and the bisection state live in fields, because onClick, the
 * spinner listener, the text watcher and the recursive GET_pressure read and write them across
 * calls.
 */
public class calculate_njs_njs_ys extends BaseFragment implements View.OnClickListener {

    /**
     * Input units as spinner item text; onClick converts each input from the unit stored here, so
     * initView sets every one before a calculation can run.
     */
    public String Unit_yl1_STR = "";
    public String Unit_yl2_STR = "";
    public String Unit_CD_STR = "";
    public String Unit_yxys_STR = "";
    public String Unit_lnsll_STR = "";
    public String Unit_gbccd_STR = "";
    public String Unit_fqglsw_STR="";

    /**
     * Units the result fields are shown in; a result spinner converts the shown text from the unit
     * stored here to the newly picked one, then replaces it.
     */
    public String Res_Unit_FQGLSH="";
    public String Res_Unit_PJMD="";
    public String Res_Unit_DWCDYS="";
    public String Res_Unit_NJSGJ="";
    public String Res_Unit_SJGJ="";
    public String Res_Unit_SJPJMD="";
    public String Res_Unit_SJLS="";

    /**
     * 0 until a calculation completes, then 1, and back to 0 on btn_recalc; while 0 the text
     * watcher does nothing and onClick writes the standard diameter into its editable field.
     */
    int Flag_Calculate = 0;
    // A decimal point whatever the device locale, since shown values are parsed back
    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);

    public calculate_njs_njs_ys() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calculate_njs_njs_ys, null);
        initView(view);

        return view;
    }

    private void initView(final View view) {
        view.findViewById(R.id.btn_calculate).setOnClickListener(this);
        view.findViewById(R.id.tv_clear).setOnClickListener(this);
        view.findViewById(R.id.btn_recalc).setOnClickListener(this);

        // Both pressure spinners start on item 5, and the unit field is filled straight from the
        // adapter so it holds a value before any selection callback has run.
        Spinner s = (Spinner) view.findViewById(R.id.spDown);
        s.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        s.setSelection(5);
        Unit_yl1_STR = s.getAdapter().getItem(5).toString();

        Spinner s2 = (Spinner) view.findViewById(R.id.sp2Down);
        s2.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        s2.setSelection(5);
        Unit_yl2_STR = s2.getAdapter().getItem(5).toString();



        Spinner scd = (Spinner) view.findViewById(R.id.cdDown);
        scd.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        Spinner syxys = (Spinner) view.findViewById(R.id.yxysDown);
        syxys.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        Spinner slnsll = (Spinner) view.findViewById(R.id.lnsllDown);
        slnsll.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        Spinner sgbccd = (Spinner) view.findViewById(R.id.gbccdDown);
        sgbccd.setOnItemSelectedListener(new ProvOnItemSelectedListener());



        Spinner sFqglsh = (Spinner) view.findViewById(R.id.fqglswDown);
        sFqglsh.setOnItemSelectedListener(new ProvOnItemSelectedListener());


        // Remaining input units start on item 0 or 2; where setSelection is not called, item 0 is
        // what a spinner shows by default, so the stored unit matches the shown one.
        Unit_CD_STR = scd.getAdapter().getItem(0).toString();
        Unit_yxys_STR = syxys.getAdapter().getItem(2).toString();
        syxys.setSelection(2);
        Unit_lnsll_STR = slnsll.getAdapter().getItem(0).toString();
        Unit_gbccd_STR = sgbccd.getAdapter().getItem(2).toString();
        sgbccd.setSelection(2);
        Unit_fqglsw_STR = sFqglsh.getAdapter().getItem(0).toString();


        Spinner res_fqglsh_spDown = (Spinner) view.findViewById(R.id.res_fqglshDown);
        res_fqglsh_spDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());


        Spinner res_pjmd_spDown = (Spinner) view.findViewById(R.id.res_pjmdDown);
        res_pjmd_spDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        Spinner res_dwcdys_spDown = (Spinner) view.findViewById(R.id.res_dwcdysDown);
        res_dwcdys_spDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        Spinner res_njsgj_spDown = (Spinner) view.findViewById(R.id.res_njsgjDown);
        res_njsgj_spDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        Spinner res_sjgj_spDown = (Spinner) view.findViewById(R.id.res_sjgjDown);
        res_sjgj_spDown.setOnItemSelectedListener(new ProvOnItemSelectedListener());



        // Result units follow the same pattern: items 0, or item 2 with a matching setSelection
        // for the two diameter results.
        Res_Unit_FQGLSH = res_fqglsh_spDown.getAdapter().getItem(0).toString();
        Res_Unit_PJMD = res_pjmd_spDown.getAdapter().getItem(0).toString();
        Res_Unit_DWCDYS = res_dwcdys_spDown.getAdapter().getItem(0).toString();
        Res_Unit_NJSGJ = res_njsgj_spDown.getAdapter().getItem(2).toString();
        res_njsgj_spDown.setSelection(2);
        Res_Unit_SJGJ = res_sjgj_spDown.getAdapter().getItem(2).toString();
        res_sjgj_spDown.setSelection(2);
        Res_Unit_SJPJMD = ((Spinner) view.findViewById(R.id.res_sjpjmdDown)).getAdapter().getItem(0).toString();
        ((Spinner) view.findViewById(R.id.res_sjpjmdDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Res_Unit_SJLS = ((Spinner) view.findViewById(R.id.res_sjlsDown)).getAdapter().getItem(0).toString();
        ((Spinner) view.findViewById(R.id.res_sjlsDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());


        // Only this result field is editable input: it holds the design diameter in Res_Unit_SJGJ,
        // which onClick reads back.
        EditText res_sjgj_tv = (EditText) view.findViewById(R.id.tv_res_sjgj);
        res_sjgj_tv.addTextChangedListener(new TextWatcher() {
            String edit_str = "";

            public void afterTextChanged(Editable s) {
                edit_str = s.toString();
                if (edit_str.equals(""))
                    edit_str = "0";

                // Recalculate with the edited design diameter once a result is shown
                if (Flag_Calculate > 0) {
                    // Any exception from the recalculation is dropped, for example text
                    // Double.parseDouble rejects, so fields the run had not yet reached keep their
                    // earlier values.
                    try {
                        onClick(view.findViewById(R.id.btn_calculate));
                    } catch (Exception e) {
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        // The input panel shows first; the result panel appears once a calculation passes the
        // first-pressure check.
        view.findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
        view.findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);

        // Exactly three decimals; with Locale.US the number instance also groups thousands with
        // commas, so 1234.5 shows as 1,234.500, which is why the result spinners strip commas
        // before parsing.
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);


    }


    /**
     * Gauge pressure in bar at which GET_pressure's search stopped; reset to 0.0 each calculation
     * and left there when the search is not entered.
     */
    Double NNNPRESS = 0.0;

    public void onClick(View v) {
        if (v.getId() == R.id.btn_calculate) {
            // GET_pressure keeps its state in fields, so these are reset before each run; MIN and
            // MAX give a 0 to 100 bar search range whose midpoint is the 50.0 start value passed
            // below.
            NNNPRESS = 0.0;
            G_SJPJMD = 0.0;
            SJHQL = 0.0;
            MIN=0.0;
            MAX=100.0;
            H_31 = 0.0;
            // The "0" prefix makes an empty field parse as 0 and leaves others unchanged ("12.5"
            // becomes "012.5", which is 12.5); a zero first pressure ends the handler before the
            // panels switch.
            Double INPUT_Pressure_1 = Double.parseDouble("0" + (((EditText) getView().findViewById(R.id.et_yl)).getText().toString().trim()));
            if (INPUT_Pressure_1 <= 0) {
                return;
            }
            Water water=new Water();
            getView().findViewById(R.id.RL_RES).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.RL_PER).setVisibility(View.INVISIBLE);
            UnitHelper unit_chg_main = new UnitHelper();
            // The unit name for the converter is the item text lower-cased, with "abs" removed and
            // its last character dropped.
            String unit_yl1_STR = Unit_yl1_STR.toLowerCase();
            String unit_yl1_bar = unit_yl1_STR.replace("abs", "");
            unit_yl1_bar = unit_yl1_bar.substring(0, unit_yl1_bar.length() - 1);
            INPUT_Pressure_1 = unit_chg_main.ConvertData_Pressure(INPUT_Pressure_1, unit_yl1_bar, "bar");

            Double INPUT_Pressure_2 = Double.parseDouble("0" + (((EditText) getView().findViewById(R.id.et_yl2)).getText().toString().trim()));
            String unit_yl2_STR = Unit_yl2_STR.toLowerCase();
            String unit_yl2_bar = unit_yl2_STR.replace("abs", "");
            unit_yl2_bar = unit_yl2_bar.substring(0, unit_yl2_bar.length() - 1);
            INPUT_Pressure_2 = unit_chg_main.ConvertData_Pressure(INPUT_Pressure_2, unit_yl2_bar, "bar");
            // The formulas below add 1 bar to a gauge pressure, so an absolute one is taken back to gauge.
            if (unit_yl2_STR.contains("abs")) INPUT_Pressure_2 = INPUT_Pressure_2 - 1;

            // Length goes to m, Pipe_thickness to mm and flow to t/h, the units the formulas below
            // assume; Super_heat and Super_cold are added unconverted to ECZQL, on its percent
            // scale.
            Double Unit_CD = Double.parseDouble("0" + (((EditText) getView().findViewById(R.id.et_gdcd)).getText().toString().trim()));
            Unit_CD = unit_chg_main.ConvertData_Long(Unit_CD, Unit_CD_STR, "m");


            Double INPUT_DeltaP = Double.parseDouble("0" + (((EditText) getView().findViewById(R.id.et_yxys)).getText().toString().trim()));
            String unit_yxys_STR = Unit_yxys_STR.toLowerCase();
            String unit_yxys_bar = unit_yxys_STR.replace("abs", "");
            unit_yxys_bar = unit_yxys_bar.substring(0, unit_yxys_bar.length() - 1);
            INPUT_DeltaP = unit_chg_main.ConvertData_Pressure(INPUT_DeltaP, unit_yxys_bar, "bar");

            Double INPUT_Pipe_thickness = Double.parseDouble("0" + (((EditText) getView().findViewById(R.id.et_gbccd)).getText().toString().trim()));
            INPUT_Pipe_thickness = unit_chg_main.ConvertData_Long(INPUT_Pipe_thickness, Unit_gbccd_STR, "mm");

            Double INPUT_Flowrate_1 = Double.parseDouble("0" + (((EditText) getView().findViewById(R.id.et_ll)).getText().toString().trim()));
            INPUT_Flowrate_1 = unit_chg_main.ConvertData_Flow(INPUT_Flowrate_1, Unit_lnsll_STR, "t/h");

            Double INPUT_fspTemp = Double.parseDouble("0" + (((EditText) getView().findViewById(R.id.et_fqglsw)).getText().toString().trim()));
            INPUT_fspTemp = unit_chg_main.ConvertData_temp(INPUT_fspTemp, Unit_fqglsw_STR, "℃");

            Double INPUT_Super_heat = Double.parseDouble("0" + (((EditText) getView().findViewById(R.id.et_lql)).getText().toString().trim()));

            Double INPUT_Super_cold = Double.parseDouble("0" + (((EditText) getView().findViewById(R.id.et_ecqnl)).getText().toString().trim()));

            // Adding 273.15 to the ℃ value gives kelvin for Water; tSatW's result feeds the same
            // methods, so it is kelvin too.
            Double HF_2=water.enthalpySatLiqTW(INPUT_fspTemp + 273.15);
            Double Enthalpy_FSP = unit_chg_main.ConvertData_QR(HF_2, "kj/kg", Res_Unit_FQGLSH);
            ((TextView) getView().findViewById(R.id.tv_res_fqglsh)).setText("" + nf.format(Enthalpy_FSP));

            // Pressures are gauge bar, and 1.0 bar is added to make them absolute. ECZQL is HF_2
            // minus the saturated-liquid enthalpy at pressure 2, as a percent of the latent heat
            // there; 50 kJ/kg over a latent heat of 2000 kJ/kg gives 2.5.
            Double HF_3=water.enthalpySatLiqTW(water.tSatW(INPUT_Pressure_2+ 1.0));
            Double HG_3=water.enthalpySatVapTW(water.tSatW(INPUT_Pressure_2+ 1.0));
            Double ECZQL= (HF_2-HF_3)/(HG_3-HF_3)*100;

            ((TextView) getView().findViewById(R.id.tv_res_eczql)).setText("" + nf.format(ECZQL));

            // QL1_1 equals HF_3; ECZQL_ys repeats the ratio for liquid saturated at pressure 2
            // taken to pressure 2 minus the allowed drop.
            Double QL1_1=water.enthalpySatLiqTW(water.tSatW(INPUT_Pressure_2+ 1.0));
            Double HF_ys=water.enthalpySatLiqTW(water.tSatW(INPUT_Pressure_2-INPUT_DeltaP+ 1.0));
            Double HG_ys=water.enthalpySatVapTW(water.tSatW(INPUT_Pressure_2-INPUT_DeltaP+ 1.0));
            Double ECZQL_ys= (QL1_1-HF_ys)/(HG_ys-HF_ys)*100;

            ((TextView) getView().findViewById(R.id.tv_res_ysecql)).setText("" + nf.format(ECZQL_ys));

            // Half of ECZQL_ys and half of Super_cold enter; this percentage sets the mixture
            // density below.
            Double AVGQL = INPUT_Super_heat+ECZQL+(ECZQL_ys/2)-(INPUT_Super_cold/2);
            ((TextView) getView().findViewById(R.id.tv_res_pjhql)).setText("" + nf.format(AVGQL));


            // PL and PG are specific volumes at the pipe-end pressure; the density is the inverse
            // of their mix weighted by AVGQL, so 0 gives the liquid density and 100 the vapour
            // density.
            Double PL=1/water.densSatLiqPW(INPUT_Pressure_2-INPUT_DeltaP+ 1.0);
            Double PG=1/water.densSatVapPW(INPUT_Pressure_2-INPUT_DeltaP+ 1.0);

            Double GDPJMD=1 /( PL*(1-AVGQL/100)+PG*AVGQL/100);
            Double res_pjmd = unit_chg_main.ConvertData_MD(GDPJMD, "kg/m³", Res_Unit_PJMD);
            ((TextView) getView().findViewById(R.id.tv_res_gdpjmd)).setText("" + nf.format(res_pjmd));


            // bar per metre times 100000 gives Pa/m, so 0.5 bar over 100 m gives 500 Pa/m; with
            // doubles a zero length yields Infinity here, not an exception.
            Double DWCDYS= INPUT_DeltaP/Unit_CD*100000;
            Double res_dwcdys = unit_chg_main.ConvertData_BMZ(DWCDYS, "pa/m", Res_Unit_DWCDYS);
            ((TextView) getView().findViewById(R.id.tv_res_dwcdys)).setText("" + nf.format(res_dwcdys));

            // The drop per metre, 1e12·6.8794·k^0.25·G²/ρ/d^5.25, solved for d in mm.
            // Pipe_thickness 0.2 mm, 1 t/h, 10 kg/m³ and 500 Pa/m give about 51 mm.
            Double NJSGJ=Math.pow(Math.pow(10, 12) * 6.8794 * Math.pow(INPUT_Pipe_thickness, 0.25) * Math.pow(INPUT_Flowrate_1, 2) / GDPJMD / DWCDYS, 1 / 5.25);

            Double res_njsgj = unit_chg_main.ConvertData_Long(NJSGJ, "mm", Res_Unit_NJSGJ);

            ((TextView) getView().findViewById(R.id.tv_res_njsgj)).setText("" + nf.format(res_njsgj));

            // Standard diameters in mm; they must stay ascending for the first-match search below.
            int Danjin31[] = {8, 10, 15, 20, 25, 32, 40, 50, 65, 80, 100, 125, 150, 200, 250, 300} ;

            // Smallest standard diameter not below the calculated one
            Double SJGJ = 0.0;
            // With 51 mm the loop stops at 65; a value above 300, or NaN, matches nothing and SJGJ
            // stays 0.0.
            for( int i=0;i<Danjin31.length;i++){
                if(Double.parseDouble(""+Danjin31[i])>=NJSGJ) {
                    SJGJ=Double.parseDouble(""+Danjin31[i]);
                    break;
                }
            }

            Double res_sjgj = unit_chg_main.ConvertData_Long(SJGJ, "mm", Res_Unit_SJGJ);
            // Only the first calculation writes the standard diameter; later runs come from the
            // watcher and keep what the user typed.
            if(Flag_Calculate==0)   ((TextView) getView().findViewById(R.id.tv_res_sjgj)).setText("" + nf.format(res_sjgj));

            // The design diameter is read back from the field in mm, so a user edit drives the
            // remaining results.
            Double res_sjgj2=unit_chg_main.ConvertData_Long(Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_sjgj)).getText().toString()), Res_Unit_SJGJ, "mm");
            // An edited diameter is used only within half the standard one either way, 32.5 to
            // 97.5 mm for 65; otherwise GET_pressure is skipped and the actual results keep the
            // 0.0 set at the start.
            if(Math.abs(SJGJ-res_sjgj2)<=SJGJ/2) {
                GET_pressure(INPUT_Pressure_2, 50.0, QL1_1, INPUT_Super_heat, ECZQL, INPUT_Super_cold, INPUT_Pipe_thickness, INPUT_Flowrate_1, res_sjgj2, Unit_CD);
            }

            // These three come from the last GET_pressure step, at the trial pressure where the
            // search stopped.
            Double res_sjpjmd = unit_chg_main.ConvertData_MD(G_SJPJMD, "kg/m³", Res_Unit_SJPJMD);
            ((TextView) getView().findViewById(R.id.tv_res_sjpjmd)).setText("" + nf.format(res_sjpjmd));
            ((TextView) getView().findViewById(R.id.tv_res_sjecql)).setText("" + nf.format(H_31));
            ((TextView) getView().findViewById(R.id.tv_res_sjhql)).setText("" + nf.format(SJHQL));

            Double res_sjls =Double.valueOf(0.0);
            // t/h times 1000 is kg/h; dividing by density gives m³/h and by 3600 gives m³/s.
            // Dividing by the area π·d²/4, with d in mm, and multiplying by 1e6 gives m/s. 1 t/h,
            // 10 kg/m³ and 50 mm give about 14.15 m/s.
            res_sjls = INPUT_Flowrate_1*1000/G_SJPJMD/Math.PI/res_sjgj2/res_sjgj2*1000000/3600*4;
            res_sjls = unit_chg_main.ConvertData_Velocity(res_sjls, "m/s", Res_Unit_SJLS);
            ((TextView) getView().findViewById(R.id.tv_res_sjls)).setText("" + nf.format(res_sjls));


            // The same drop formula as in GET_pressure, scaled by length and divided by 100000 to
            // give bar. It uses the actual mean density G_SJPJMD.
            Double res_sjys = Math.pow(10, 12) * 6.8794 * Math.pow(INPUT_Pipe_thickness,0.25) * Math.pow(INPUT_Flowrate_1, 2) / G_SJPJMD / Math.pow(res_sjgj2,5.25) *Unit_CD / 100000;

            ((TextView) getView().findViewById(R.id.tv_res_sjys)).setText("" + nf.format(res_sjys));



            // Set only after every result is written, so the setText on the design diameter field
            // fires the watcher while the flag is still 0, and onClick does not re-enter itself.
            Flag_Calculate = 1;
            return;
        }

        if (v.getId() == R.id.tv_clear) {

        } else if (v.getId() == R.id.btn_recalc) {

            // Back to the inputs; with the flag at 0 the next calculation rewrites the standard
            // diameter from scratch.
            getView().findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
            Flag_Calculate = 0;
        }
    }
    /**
     * Percent result of the latest GET_pressure step.
     */
    Double  H_31=0.0;

    /**
     * Bisection bounds in gauge bar, shared by all recursive calls; each call moves one bound to
     * its trial pressure.
     */
    Double    MIN   =0.0;
    Double    MAX   =100.0;
    /**
     * One Water instance shared by every recursive call.
     */
    Water water_ = new Water();
    /**
     * Counts GET_pressure calls and is set back to 0 when the search closes.
     */
    int recursive_count=0;

    // Bisection between MIN and MAX for the pressure at which the pipe pressure drop closes to Pressure_A
    private void GET_pressure(Double Pressure_A,Double Pressure_B,Double QL_1,Double Super_heat,Double ECZQL,Double Super_cold,Double INPUT_Pipe_thickness,Double INPUT_Flowrate_1,Double res_sjgj,Double Unit_CD){
        Water water=water_;
        // Each call halves the MIN–MAX range and recurses until the closure error is 0.001 bar or
        // less. Without a solution within the starting range of 0 to 100 the range shrinks onto a
        // bound, and the search stops there.
        recursive_count++;
        // For the trial Pressure_B, H_31 is QL_1 above the saturated-liquid enthalpy there, as a
        // percent of the latent heat there. SJHQL and G_SJPJMD then follow the way AVGQL and
        // GDPJMD do in onClick, but at the trial pressure.
        Double  QG_3=water.enthalpySatLiqTW(water.tSatW(Pressure_B+ 1));
        Double  HLG=water.enthalpySatVapTW(water.tSatW(Pressure_B+ 1.0))-QG_3;

        H_31=(QL_1-QG_3)/HLG*100;

        SJHQL=Super_heat+ECZQL+(H_31/2)-(Super_cold/2);

        G_SJPJMD = 1 / (1 / water.densSatLiqPW(Pressure_B+ 1) * (1 - SJHQL / 100) + 1 / water.densSatVapPW(Pressure_B+ 1) * (SJHQL / 100));

        // Drop in bar over Unit_CD metres at diameter res_sjgj in mm, from the same per-metre
        // formula used for the calculated diameter.
        Double DPSJ=Math.pow(10, 12) * 6.8794 * Math.pow(INPUT_Pipe_thickness, 0.25) * Math.pow(INPUT_Flowrate_1,2) / G_SJPJMD / Math.pow(res_sjgj, 5.25) * Unit_CD / 100000;

        // A drop that is not positive fails this test and pulls MAX down to the trial; a NaN drop
        // fails it too.
        if(DPSJ>0) {
            Double DP_TMP;
            DP_TMP=Pressure_B+DPSJ;


            // Pressure_B plus its drop should equal the inlet Pressure_A: too high moves MAX down
            // to the trial, otherwise MIN moves up. Each level halves the range, and 100 bar falls
            // below 1e-9 after 37 halvings, which bounds the recursion depth.
            if (Math.abs(DP_TMP-Pressure_A)>0.001 && MAX-MIN>1e-9) {
                if((DP_TMP)>Pressure_A) MAX=Pressure_B;
                else  MIN=Pressure_B;
                GET_pressure(Pressure_A,(MAX-MIN)/2+MIN,QL_1,Super_heat,ECZQL,Super_cold,INPUT_Pipe_thickness,INPUT_Flowrate_1,res_sjgj,Unit_CD);


            }
        else {
                // Reached once the closure error is within 0.001 bar, or once the range is too
                // narrow to split further.
                NNNPRESS=Pressure_B;
                recursive_count=0;
                return;
            }
        }
        else{
            // The search keeps narrowing downward until the range limit stops it.
            MAX=Pressure_B;
            if (MAX-MIN>1e-9)
                GET_pressure(Pressure_A,(MAX-MIN)/2+MIN,QL_1,Super_heat,ECZQL,Super_cold,INPUT_Pipe_thickness,INPUT_Flowrate_1,res_sjgj,Unit_CD);
        }

    }

    /**
     * Mean density in kg/m³ at the last trial pressure, reset to 0.0 at the start of each
     * calculation.
     */
    Double G_SJPJMD=0.0;
    Double  SJHQL=0.0;

    /**
     * One listener class serves every spinner and tells them apart by the id of the selected item
     * view's parent.
     */
    private class ProvOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            String str = parent.getItemAtPosition(pos).toString();
            UnitHelper unit_chg = new UnitHelper();

            switch (((Spinner) view.getParent()).getId()) {
                // Input units are only stored here; the conversion happens at the next
                // calculation.
                case R.id.spDown:
                    Unit_yl1_STR = str;

                    break;
                case R.id.sp2Down:
                    Unit_yl2_STR = str;
                     break;
                case R.id.cdDown:
                    Unit_CD_STR = str;
                    break;
                case R.id.yxysDown:
                    Unit_yxys_STR = str;
                    break;
                case R.id.lnsllDown:
                    Unit_lnsll_STR = str;
                    break;
                case R.id.gbccdDown:
                    Unit_gbccd_STR = str;
                    break;
                case R.id.fqglswDown:
                    Unit_fqglsw_STR = str;
                    break;
                // Result spinners parse the shown text with grouping commas removed, convert it
                // from the stored unit to the new one, and only then store the new unit, because
                // the conversion needs the old one.
                case R.id.res_fqglshDown:
                    Double res_fqglsh = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_fqglsh)).getText().toString().replace(",", ""));
                    res_fqglsh = unit_chg.ConvertData_QR(res_fqglsh, Res_Unit_FQGLSH, str);
                    ((TextView) getView().findViewById(R.id.tv_res_fqglsh)).setText("" + nf.format(res_fqglsh));
                    Res_Unit_FQGLSH = str;
                    break;
                case R.id.res_pjmdDown:
                    Double res_pjmd = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_gdpjmd)).getText().toString().replace(",", ""));
                    res_pjmd = unit_chg.ConvertData_MD(res_pjmd, Res_Unit_PJMD, str);
                    ((TextView) getView().findViewById(R.id.tv_res_gdpjmd)).setText("" + nf.format(res_pjmd));
                    Res_Unit_PJMD = str;
                    break;
                case R.id.res_dwcdysDown:
                    Double res_dwcdys = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_dwcdys)).getText().toString().replace(",", ""));
                    res_dwcdys = unit_chg.ConvertData_BMZ(res_dwcdys, Res_Unit_DWCDYS, str);
                    ((TextView) getView().findViewById(R.id.tv_res_dwcdys)).setText("" + nf.format(res_dwcdys));
                    Res_Unit_DWCDYS = str;
                    break;
                case R.id.res_njsgjDown:
                    Double res_njsgj = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_njsgj)).getText().toString().replace(",", ""));
                    res_njsgj = unit_chg.ConvertData_Long(res_njsgj, Res_Unit_NJSGJ, str);
                    ((TextView) getView().findViewById(R.id.tv_res_njsgj)).setText("" + nf.format(res_njsgj));
                    Res_Unit_NJSGJ = str;
                    break;

                case R.id.res_sjgjDown:
                    Double res_sjgj = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_sjgj)).getText().toString().replace(",", ""));
                    res_sjgj = unit_chg.ConvertData_Long(res_sjgj, Res_Unit_SJGJ, str);
                    // The unit is stored before the text changes, because the text watcher
                    // recalculates from the field in that unit.
                    Res_Unit_SJGJ = str;
                    ((TextView) getView().findViewById(R.id.tv_res_sjgj)).setText("" + nf.format(res_sjgj));
                    break;
                case R.id.res_sjpjmdDown:
                    Double res_sjpjmd = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_sjpjmd)).getText().toString().replace(",", ""));
                    res_sjpjmd = unit_chg.ConvertData_MD(res_sjpjmd, Res_Unit_SJPJMD, str);
                    ((TextView) getView().findViewById(R.id.tv_res_sjpjmd)).setText("" + nf.format(res_sjpjmd));
                    Res_Unit_SJPJMD = str;
                    break;
                case R.id.res_sjlsDown:
                    Double res_sjls = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_sjls)).getText().toString().replace(",", ""));
                    res_sjls = unit_chg.ConvertData_Velocity(res_sjls, Res_Unit_SJLS, str);
                    ((TextView) getView().findViewById(R.id.tv_res_sjls)).setText("" + nf.format(res_sjls));
                    Res_Unit_SJLS = str;
                    break;
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }

    }
}
