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
 * Fragment that recommends a minimum pipe bore from an allowed pressure drop, then recomputes
 * velocity, friction and losses for the diameter shown in the result panel.
 */
public class calculate_xx_bbh_jyyj extends BaseFragment implements View.OnClickListener {
    Double GDCD_DG;
    Double JDCCD_DG;
    Double LL_DG;
    Double RES_ZXGJ;
    Double ZQBR_DG;
    NumberFormat nf;
    public String Unit_STR = "";
    public String Unit_CD_STR = "";
    public String Unit_ls_STR = "";
    public String Unit_ll_STR = "";
    public String Unit_jdccd_STR = "";
    public String Unit_gdkj_STR = "";
    public String Unit_wd_STR = "";
    public String Res_Unit_WD = "";
    public String Res_Unit_BR = "";
    public String Res_Unit_ZXGJ = "";
    public String Res_Unit_LS = "";
    public String Res_Unit_BMZ = "";
    public String Res_Unit_YCZL = "";
    public String Res_Unit_LT = "";
    /**
     * 0 until a calculation has run, then 1. Controls whether the diameter field is overwritten
     * and whether edits to it recalculate.
     */
    Integer Flag_Calculate = 0;
    Double ZXGJ_MAX = Double.valueOf(300.0d);
    Double ZXGJ_MIN = Double.valueOf(0.0d);

    public calculate_xx_bbh_jyyj() {
        Double valueOf = Double.valueOf(0.0d);
        this.GDCD_DG = valueOf;
        this.ZQBR_DG = valueOf;
        this.LL_DG = valueOf;
        this.JDCCD_DG = valueOf;
        this.RES_ZXGJ = Double.valueOf(333.0d);
        this.nf = NumberFormat.getNumberInstance(Locale.US);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calculate_gdsj_xx_bbh_jyyj, (ViewGroup) null);
        initView(v);
        return v;
    }

    private void initView(final View v) {
        v.findViewById(R.id.btn_calculate).setOnClickListener(this);
        v.findViewById(R.id.tv_clear).setOnClickListener(this);
        v.findViewById(R.id.btn_recalc).setOnClickListener(this);
        Spinner spinner = (Spinner) v.findViewById(R.id.spDown);
        spinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        // The initial unit strings are read from the same adapter positions that are selected.
        // This keeps the fields consistent even before any selection callback runs.
        spinner.setSelection(5);
        this.Unit_STR = spinner.getAdapter().getItem(5).toString();
        ((Spinner) v.findViewById(R.id.jdccDown)).setSelection(2);
        ((Spinner) v.findViewById(R.id.gdkjDown)).setSelection(2);
        ((Spinner) v.findViewById(R.id.cdDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
        ((Spinner) v.findViewById(R.id.lsDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
        ((Spinner) v.findViewById(R.id.llDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
        ((Spinner) v.findViewById(R.id.jdccDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
        ((Spinner) v.findViewById(R.id.gdkjDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
        ((Spinner) v.findViewById(R.id.wdDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
        this.Unit_CD_STR = ((Spinner) v.findViewById(R.id.cdDown)).getAdapter().getItem(0).toString();
        this.Unit_ls_STR = ((Spinner) v.findViewById(R.id.lsDown)).getAdapter().getItem(2).toString();
        ((Spinner) v.findViewById(R.id.lsDown)).setSelection(2);
        this.Unit_ll_STR = ((Spinner) v.findViewById(R.id.llDown)).getAdapter().getItem(0).toString();
        this.Unit_jdccd_STR = ((Spinner) v.findViewById(R.id.jdccDown)).getAdapter().getItem(2).toString();
        this.Unit_gdkj_STR = ((Spinner) v.findViewById(R.id.gdkjDown)).getAdapter().getItem(2).toString();
        this.Unit_wd_STR = ((Spinner) v.findViewById(R.id.wdDown)).getAdapter().getItem(0).toString();
        ((Spinner) v.findViewById(R.id.res_wdDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
        ((Spinner) v.findViewById(R.id.res_brDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
        ((Spinner) v.findViewById(R.id.res_zxgjDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
        ((Spinner) v.findViewById(R.id.res_lsDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
        ((Spinner) v.findViewById(R.id.res_bmzDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
        ((Spinner) v.findViewById(R.id.res_yczlDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
        ((Spinner) v.findViewById(R.id.res_ltDown)).setOnItemSelectedListener(new ProvOnItemSelectedListener());
        ((Spinner) v.findViewById(R.id.res_zxgjDown)).setSelection(2);
        // The result-unit fields start at the positions the result spinners are set to. The result
        // converters rely on these being the units of the numbers currently shown.
        this.Res_Unit_WD = ((Spinner) v.findViewById(R.id.res_wdDown)).getAdapter().getItem(0).toString();
        this.Res_Unit_BR = ((Spinner) v.findViewById(R.id.res_brDown)).getAdapter().getItem(0).toString();
        this.Res_Unit_ZXGJ = ((Spinner) v.findViewById(R.id.res_zxgjDown)).getAdapter().getItem(2).toString();
        this.Res_Unit_LS = ((Spinner) v.findViewById(R.id.res_lsDown)).getAdapter().getItem(0).toString();
        this.Res_Unit_BMZ = ((Spinner) v.findViewById(R.id.res_bmzDown)).getAdapter().getItem(0).toString();
        this.Res_Unit_YCZL = ((Spinner) v.findViewById(R.id.res_yczlDown)).getAdapter().getItem(0).toString();
        this.Res_Unit_LT = ((Spinner) v.findViewById(R.id.res_ltDown)).getAdapter().getItem(0).toString();
        ((EditText) v.findViewById(R.id.tv_res_zxgj)).addTextChangedListener(new TextWatcher() {
            String edit_str = "";

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                this.edit_str = s.toString();
                if (this.edit_str.equals("")) {
                    this.edit_str = "0";
                }
                // Recalculates only after a first calculation has run. Any exception from that
                // recalculation is caught and ignored so typing in the field does not crash.
                if (calculate_xx_bbh_jyyj.this.Flag_Calculate.intValue() > 0) {
                    try {
                        calculate_xx_bbh_jyyj.this.onClick(v.findViewById(R.id.btn_calculate));
                    } catch (Exception e) {
                    }
                }
            }
        });
        // 0 makes the input panel VISIBLE and 4 makes the result panel INVISIBLE, which keeps the
        // result panel's layout space.
        v.findViewById(R.id.RL_PER).setVisibility(0);
        v.findViewById(R.id.RL_RES).setVisibility(4);
        // All shown numbers use exactly three decimals. The same formatter produces the text that
        // is later parsed back from the diameter field.
        this.nf.setMaximumFractionDigits(3);
        this.nf.setMinimumFractionDigits(3);
    }

    private class ProvOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        private ProvOnItemSelectedListener() {
        }

        @Override // android.widget.AdapterView.OnItemSelectedListener
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            String selectStr = arg0.getItemAtPosition(arg2).toString();
            UnitHelper mUnitHelper = new UnitHelper();
            // The spinner is identified through the parent of the selected item view, and that
            // spinner's id decides which unit field is updated.
            switch (((Spinner) arg1.getParent()).getId()) {
                case R.id.cdDown:
                    calculate_xx_bbh_jyyj.this.Unit_CD_STR = selectStr;
                    return;
                case R.id.gdkjDown:
                    calculate_xx_bbh_jyyj.this.Unit_gdkj_STR = selectStr;
                    return;
                case R.id.jdccDown:
                    calculate_xx_bbh_jyyj.this.Unit_jdccd_STR = selectStr;
                    return;
                case R.id.llDown:
                    calculate_xx_bbh_jyyj.this.Unit_ll_STR = selectStr;
                    return;
                case R.id.lsDown:
                    calculate_xx_bbh_jyyj.this.Unit_ls_STR = selectStr;
                    return;
                case R.id.res_bmzDown:
                    // The "0" prefix lets an empty result parse as 0. The shown value is converted
                    // from the stored unit to the new one before the stored unit is replaced.
                    // Reversing those two steps would convert with the new unit on both sides.
                    Double valueBmzTmp = Double.valueOf(Double.parseDouble("0" + ((TextView) calculate_xx_bbh_jyyj.this.getView().findViewById(R.id.tv_res_bmz)).getText().toString().replace(",", "")));
                    ((TextView) calculate_xx_bbh_jyyj.this.getView().findViewById(R.id.tv_res_bmz)).setText("" + calculate_xx_bbh_jyyj.this.nf.format(mUnitHelper.ConvertData_BMZ(valueBmzTmp, calculate_xx_bbh_jyyj.this.Res_Unit_BMZ, selectStr)));
                    calculate_xx_bbh_jyyj.this.Res_Unit_BMZ = selectStr;
                    return;
                case R.id.res_brDown:
                    Double valuebrTmp = Double.valueOf(Double.parseDouble("0" + ((TextView) calculate_xx_bbh_jyyj.this.getView().findViewById(R.id.tv_res_zqbr)).getText().toString().replace(",", "")));
                    ((TextView) calculate_xx_bbh_jyyj.this.getView().findViewById(R.id.tv_res_zqbr)).setText("" + calculate_xx_bbh_jyyj.this.nf.format(mUnitHelper.ConvertData_BR(valuebrTmp, calculate_xx_bbh_jyyj.this.Res_Unit_BR, selectStr)));
                    calculate_xx_bbh_jyyj.this.Res_Unit_BR = selectStr;
                    return;
                case R.id.res_lsDown:
                    Double valueLsTmp = Double.valueOf(Double.parseDouble("0" + ((TextView) calculate_xx_bbh_jyyj.this.getView().findViewById(R.id.tv_res_ls)).getText().toString().replace(",", "")));
                    ((TextView) calculate_xx_bbh_jyyj.this.getView().findViewById(R.id.tv_res_ls)).setText("" + calculate_xx_bbh_jyyj.this.nf.format(mUnitHelper.ConvertData_Velocity(valueLsTmp, calculate_xx_bbh_jyyj.this.Res_Unit_LS, selectStr)));
                    calculate_xx_bbh_jyyj.this.Res_Unit_LS = selectStr;
                    return;
                case R.id.res_ltDown:
                    // The liquid specific volume uses the same converter as vapour specific
                    // volume, since both are in m³/kg units.
                    Double valuebrTmp2 = Double.valueOf(Double.parseDouble("0" + ((TextView) calculate_xx_bbh_jyyj.this.getView().findViewById(R.id.tv_res_lt)).getText().toString().replace(",", "")));
                    ((TextView) calculate_xx_bbh_jyyj.this.getView().findViewById(R.id.tv_res_lt)).setText("" + calculate_xx_bbh_jyyj.this.nf.format(mUnitHelper.ConvertData_BR(valuebrTmp2, calculate_xx_bbh_jyyj.this.Res_Unit_LT, selectStr)));
                    calculate_xx_bbh_jyyj.this.Res_Unit_LT = selectStr;
                    return;
                case R.id.res_wdDown:
                    // Temperature needs ConvertData_temp because it is not a pure scale factor.
                    Double valueWdTmp = Double.valueOf(Double.parseDouble("0" + ((TextView) calculate_xx_bbh_jyyj.this.getView().findViewById(R.id.tv_res_wd)).getText().toString().replace(",", "")));
                    ((TextView) calculate_xx_bbh_jyyj.this.getView().findViewById(R.id.tv_res_wd)).setText("" + calculate_xx_bbh_jyyj.this.nf.format(mUnitHelper.ConvertData_temp(valueWdTmp.doubleValue(), calculate_xx_bbh_jyyj.this.Res_Unit_WD, selectStr)));
                    calculate_xx_bbh_jyyj.this.Res_Unit_WD = selectStr;
                    return;
                case R.id.res_yczlDown:
                    Double valueZlTmp = Double.valueOf(Double.parseDouble("0" + ((TextView) calculate_xx_bbh_jyyj.this.getView().findViewById(R.id.tv_res_yczl)).getText().toString().replace(",", "")));
                    ((TextView) calculate_xx_bbh_jyyj.this.getView().findViewById(R.id.tv_res_yczl)).setText("" + calculate_xx_bbh_jyyj.this.nf.format(mUnitHelper.ConvertData_ZL(valueZlTmp, calculate_xx_bbh_jyyj.this.Res_Unit_YCZL, selectStr)));
                    calculate_xx_bbh_jyyj.this.Res_Unit_YCZL = selectStr;
                    return;
                case R.id.res_zxgjDown:
                    Double valueZxgjTmp = Double.valueOf(Double.parseDouble("0" + ((TextView) calculate_xx_bbh_jyyj.this.getView().findViewById(R.id.tv_res_zxgj)).getText().toString().replace(",", "")));
                    valueZxgjTmp = Double.valueOf(mUnitHelper.ConvertData_Long(valueZxgjTmp, calculate_xx_bbh_jyyj.this.Res_Unit_ZXGJ, selectStr));
                    // The new unit is stored before setText, whose TextWatcher recalculates from the field.
                    calculate_xx_bbh_jyyj.this.Res_Unit_ZXGJ = selectStr;
                    ((TextView) calculate_xx_bbh_jyyj.this.getView().findViewById(R.id.tv_res_zxgj)).setText("" + calculate_xx_bbh_jyyj.this.nf.format(valueZxgjTmp));
                    return;
                case R.id.spDown:
                    calculate_xx_bbh_jyyj.this.Unit_STR = selectStr;
                    return;
                case R.id.wdDown:
                    calculate_xx_bbh_jyyj.this.Unit_wd_STR = selectStr;
                    return;
                default:
                    return;
            }
        }

        @Override // android.widget.AdapterView.OnItemSelectedListener
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    // Bisects the pipe diameter DG until the computed pressure drop matches DP
    private void GetZXGDKJ(Double DP, Double DG) {
        // Velocity in m/s. The flow LL_DG is in t/h, so dividing by 3600 and multiplying by 1000
        // gives kg/s. Multiplying by the specific volume gives m³/s, and DG in mm becomes an area
        // in m² through /4/1e6. For example, 3.6 t/h with 0.5 m³/kg in a 100 mm pipe gives 0.5
        // m³/s over 0.007854 m², which is about 63.7 m/s.
        Double LS = Double.valueOf(((this.LL_DG.doubleValue() / 3600.0d) * this.ZQBR_DG.doubleValue() * 1000.0d) / (((((3.141592653589793d * DG.doubleValue()) * DG.doubleValue()) / 4.0d) / 1000000.0d) * 1.0d));
        // Friction coefficient 0.11·(k/d)^0.25. JDCCD_DG and DG are both in mm, so the ratio has
        // no unit. For example, k=0.2 and d=100 gives 0.11·0.2115, which is about 0.0233.
        Double STYPE = Double.valueOf(0.11d * Math.pow(this.JDCCD_DG.doubleValue() / DG.doubleValue(), 0.25d));
        // Gives the loss per metre in Pa/m. Dividing by the specific volume is the same as
        // multiplying by density, and DG/1000 turns the diameter into metres. The 1.15 factor
        // scales the friction term.
        Double TEMP_DPSC = Double.valueOf(((((STYPE.doubleValue() * 1.15d) * Math.pow(LS.doubleValue(), 2.0d)) / 2.0d) / this.ZQBR_DG.doubleValue()) * 1.0d * (1.0d / (DG.doubleValue() / 1000.0d)));
        // Multiplying by the pipe length in metres gives the total drop in Pa, and /1e5 turns it
        // into bar so it can be compared with DP, which the caller converted to bar.
        Double DPCHA = Double.valueOf((TEMP_DPSC.doubleValue() * this.GDCD_DG.doubleValue()) / 100000.0d);
        // Stores every tried diameter, so the value left after the last call is the one that met
        // the tolerance, or the bound the search ran to.
        this.RES_ZXGJ = DG;
        // The search stops once the computed drop is within 0.001 bar of the allowed drop, or once
        // the interval between ZXGJ_MIN and ZXGJ_MAX, which start at 0 and 300 mm and are halved on
        // each recursive call, is too narrow to move the midpoint (a drop not met inside 0–300 mm).
        if (Math.abs(DP.doubleValue() - DPCHA.doubleValue()) > 0.001d && this.ZXGJ_MAX.doubleValue() - this.ZXGJ_MIN.doubleValue() > 1.0E-9d) {
            // A drop at or above the allowed value means the pipe is too narrow, so this diameter
            // becomes the new lower bound. Otherwise it becomes the upper bound.
            if (DP.doubleValue() <= DPCHA.doubleValue()) {
                this.ZXGJ_MIN = DG;
            } else {
                this.ZXGJ_MAX = DG;
            }
            // Takes the midpoint of the current bounds as the next diameter to try.
            GetZXGDKJ(DP, Double.valueOf(((this.ZXGJ_MAX.doubleValue() - this.ZXGJ_MIN.doubleValue()) / 2.0d) + this.ZXGJ_MIN.doubleValue()));
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v.getId() == R.id.btn_calculate) {
            Double VYL = Double.valueOf(Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_yl)).getText().toString().trim()));
            double d = 0.0d;
            // Stops before any panel switches when the pressure field is empty or not positive.
            // The "0" prefix turns an empty field into 0.
            if (VYL.doubleValue() <= 0.0d) {
                return;
            }
            // Without a flow there is no diameter to size, so nothing is shown either.
            if (Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_ll)).getText().toString().trim()) <= 0.0d) {
                return;
            }
            Water mWater = new Water();
            getView().findViewById(R.id.RL_RES).setVisibility(0);
            getView().findViewById(R.id.RL_PER).setVisibility(4);
            UnitHelper mUnitHelper = new UnitHelper();
            // Before the unit name is handed to ConvertData_Pressure, it is lowercased, every
            // "abs" is removed, and its last character is dropped. This reduces the spinner text
            // to a bare pressure unit before converting to bar.
            Double valueYl = Double.valueOf(mUnitHelper.ConvertData_Pressure(VYL, this.Unit_STR.toLowerCase().replace("abs", "").substring(0, this.Unit_STR.toLowerCase().replace("abs", "").length() - 1), "bar"));
            // The lookups below add 1 bar to a gauge pressure, so an absolute one is taken back to gauge.
            if (this.Unit_STR.toLowerCase().contains("abs")) {
                valueYl = Double.valueOf(valueYl.doubleValue() - 1.0d);
            }
            Double VGDCD = Double.valueOf(Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_gdcd)).getText().toString().trim()));
            Double VGDCD2 = Double.valueOf(mUnitHelper.ConvertData_Long(VGDCD, this.Unit_CD_STR, "m"));
            this.GDCD_DG = VGDCD2;
            Double VGDWD = Double.valueOf(Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_gdwd)).getText().toString().trim()));
            Double valueTemp = Double.valueOf(mUnitHelper.ConvertData_temp(VGDWD, this.Unit_wd_STR, "℃"));
            Double VY = Double.valueOf(Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_zdyj)).getText().toString().trim()));
            // The allowed-drop unit string goes through the same trimming as the pressure unit, so
            // the bisection target is in bar.
            Double valueLs = Double.valueOf(mUnitHelper.ConvertData_Pressure(VY, this.Unit_ls_STR.toLowerCase().replace("abs", "").substring(0, this.Unit_ls_STR.toLowerCase().replace("abs", "").length() - 1), "bar"));
            Double VLL = Double.valueOf(Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_ll)).getText().toString().trim()));
            Double valueLL = Double.valueOf(mUnitHelper.ConvertData_Flow(VLL, this.Unit_ll_STR, "t/h"));
            this.LL_DG = valueLL;
            Double VJDCC = Double.valueOf(Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_jdcc)).getText().toString().trim()));
            Double valueJDCC = Double.valueOf(mUnitHelper.ConvertData_Long(VJDCC, this.Unit_jdccd_STR, "mm"));
            this.JDCCD_DG = valueJDCC;
            // The saturation lookups receive the bar value plus 1.0. tSatW is read as Kelvin here,
            // since 273.15 is subtracted before converting to the display unit.
            Double valueTemp2 = Double.valueOf(mWater.tSatW(valueYl.doubleValue() + 1.0d));
            Double valueTemp3 = Double.valueOf(valueTemp2.doubleValue() - 273.15d);
            ((TextView) getView().findViewById(R.id.tv_res_wd)).setText("" + this.nf.format(mUnitHelper.ConvertData_temp(valueTemp3, "℃", this.Res_Unit_WD)));
            // The fluid state comes from comparing the entered temperature with the saturation
            // temperature, both in ℃. The middle branch needs exact equality of the two
            // doubles.
            String strYTCZT = valueTemp.doubleValue() > valueTemp3.doubleValue() ? "过热蒸汽" : valueTemp.doubleValue() == valueTemp3.doubleValue() ? "饱和蒸汽" : "过冷水";
            ((TextView) getView().findViewById(R.id.tv_ytzt)).setText("管道选型-不饱和(基于压降) - " + strYTCZT);
            // The saturated vapour specific volume is the reciprocal of the density at the same
            // offset pressure. It is also stored in ZQBR_DG, which GetZXGDKJ reads.
            Double valueQBR = Double.valueOf(1.0d / mWater.densSatVapPW(1.0d + valueYl.doubleValue()));
            Double ZQBR2 = Double.valueOf(mUnitHelper.ConvertData_BR(valueQBR, "m³/kg", this.Res_Unit_BR));
            ((TextView) getView().findViewById(R.id.tv_res_zqbr)).setText("" + this.nf.format(ZQBR2));
            this.ZQBR_DG = valueQBR;
            // The search starts at 150 mm, the midpoint of the 0–300 mm bounds.
            this.ZXGJ_MAX = Double.valueOf(300.0d);
            this.ZXGJ_MIN = Double.valueOf(0.0d);
            GetZXGDKJ(valueLs, Double.valueOf(150.0d));
            Double ZXGDKJ = Double.valueOf(mUnitHelper.ConvertData_Long(Double.valueOf(this.RES_ZXGJ.doubleValue()), "mm", this.Res_Unit_ZXGJ));
            ((TextView) getView().findViewById(R.id.zxgj_tj)).setText("最小管径推荐: " + this.nf.format(ZXGDKJ) + " " + this.Res_Unit_ZXGJ);
            // The computed diameter is written into the editable field only on the first
            // calculation. Later recalculations keep whatever diameter the user typed there.
            if (this.Flag_Calculate.intValue() == 0) {
                ((TextView) getView().findViewById(R.id.tv_res_zxgj)).setText("" + this.nf.format(ZXGDKJ));
            }
            // Standard nominal sizes in mm, in ascending order. The loop takes the first size not
            // smaller than the recommendation. ZXGJ_DB stays 0 when the recommendation is above
            // 300.
            int[] STAN_GJ = {8, 10, 15, 20, 25, 32, 40, 50, 65, 80, 100, 125, 150, 200, 250, 300};
            Double ZXGJ_DB = Double.valueOf(d);
            int i = 0;
            while (true) {
                if (i >= STAN_GJ.length) {
                    break;
                }
                // The recommendation is converted back to mm so the comparison is made in the same
                // unit as the table.
                Double LZXGJ = Double.valueOf(mUnitHelper.ConvertData_Long(ZXGDKJ, this.Res_Unit_ZXGJ, "mm"));
                if (Double.parseDouble("" + STAN_GJ[i]) >= LZXGJ.doubleValue()) {
                    ZXGJ_DB = Double.valueOf(Double.parseDouble("" + STAN_GJ[i]));
                    break;
                }
                i++;
            }
            // The follow-on results use the diameter shown in the editable field, converted from its
            // unit to mm. The user may have changed it, so it is not the bisection result.
            Double ZXGJ_DB2 = Double.valueOf(mUnitHelper.ConvertData_Long(Double.parseDouble(((TextView) getView().findViewById(R.id.tv_res_zxgj)).getText().toString().replace(",", "")), this.Res_Unit_ZXGJ, "mm"));
            Double valueTemp4 = Double.valueOf(273.15d + valueTemp.doubleValue());
            // Specific volume of the liquid at the entered temperature in Kelvin and at the offset
            // pressure.
            Double valueLT = Double.valueOf(1.0d / mWater.densW(valueTemp4.doubleValue(), valueYl.doubleValue() + 1.0d));
            ((TextView) getView().findViewById(R.id.tv_res_lt)).setText("" + this.nf.format(mUnitHelper.ConvertData_BR(valueLT, "m³/kg", this.Res_Unit_LT)));
            // Same velocity formula as in GetZXGDKJ, applied to the displayed diameter in mm.
            Double ls = Double.valueOf(((this.LL_DG.doubleValue() / 3600.0d) * valueLT.doubleValue() * 1000.0d) / (((((3.141592653589793d * ZXGJ_DB2.doubleValue()) * ZXGJ_DB2.doubleValue()) / 4.0d) / 1000000.0d) * 1.0d));
            Double resultLS = Double.valueOf(mUnitHelper.ConvertData_Velocity(ls, "m/s", this.Res_Unit_LS));
            ((TextView) getView().findViewById(R.id.tv_res_ls)).setText("" + this.nf.format(resultLS));
            Double STYPE = Double.valueOf(0.11d * Math.pow(this.JDCCD_DG.doubleValue() / ZXGJ_DB2.doubleValue(), 0.25d));
            ((TextView) getView().findViewById(R.id.tv_res_mzxs)).setText("" + this.nf.format(STYPE));
            Double TEMP_DPSC = Double.valueOf(((((STYPE.doubleValue() * 1.15d) * Math.pow(ls.doubleValue(), 2.0d)) / 2.0d) / valueLT.doubleValue()) * 1.0d / (ZXGJ_DB2.doubleValue() / 1000.0d));
            Double resultBMZ = Double.valueOf(mUnitHelper.ConvertData_BMZ(TEMP_DPSC, "Pa/m", this.Res_Unit_BMZ));
            ((TextView) getView().findViewById(R.id.tv_res_bmz)).setText("" + this.nf.format(resultBMZ));
            // Loss per metre times the length in metres gives the total loss.
            Double resultYCZL = Double.valueOf(mUnitHelper.ConvertData_ZL(Double.valueOf(this.GDCD_DG.doubleValue() * TEMP_DPSC.doubleValue()), "Pa", this.Res_Unit_YCZL));
            ((TextView) getView().findViewById(R.id.tv_res_yczl)).setText("" + this.nf.format(resultYCZL));
            // From here on, edits to the diameter field trigger a recalculation through the
            // TextWatcher.
            this.Flag_Calculate = 1;
            return;
        }
        if (v.getId() == R.id.tv_clear) {
            return;
        }
        // Returns to the input panel and resets the flag, so the next calculation writes the
        // recommended diameter into the field again.
        if (v.getId() == R.id.btn_recalc) {
            getView().findViewById(R.id.RL_PER).setVisibility(0);
            getView().findViewById(R.id.RL_RES).setVisibility(4);
            this.Flag_Calculate = 0;
        }
    }
}
