/*
 * Sizes a pipe from an allowed pressure drop and shows the figures that follow from the chosen
 * diameter. onClick reads the inputs and converts them with UnitHelper to bar, m, mm, t/h and ℃.
 * It takes saturation data and specific volumes from Water, then bisects the diameter in GetZXGDKJ
 * through fields the two methods share. Spinner listeners either record an input unit or convert a
 * shown result into the newly chosen unit. Edits to the diameter field rerun the calculation, but
 * only after a first run has set Flag_Calculate.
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

public class calculate_xx_bbh_jyyj extends BaseFragment implements View.OnClickListener {
    /**
     * Inputs copied here by onClick so that GetZXGDKJ can read them across its recursion: this one
     * is the length converted to m.
     */
    Double GDCD_DG;
    /**
     * Value converted to mm, which GetZXGDKJ divides by a diameter in mm.
     */
    Double JDCCD_DG;
    /**
     * Flow converted to t/h.
     */
    Double LL_DG;
    /**
     * Bisection result in mm. The constructor sets 333, but every GetZXGDKJ call overwrites it
     * before it is read.
     */
    Double RES_ZXGJ;
    /**
     * Specific volume in m³/kg, from the saturated vapour density at the entered pressure.
     */
    Double ZQBR_DG;
    /**
     * Locale.US formats with ',' grouping and a '.' decimal point, which is why every read of a
     * result field strips commas before parsing.
     */
    NumberFormat nf;
    /**
     * The Unit_* strings hold the unit chosen for each input field. The Res_Unit_* strings hold
     * the unit the matching result field is currently shown in, and must stay in step with that
     * text because the listener converts from them.
     */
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
     * 0 until a calculation finishes and again after btn_recalc; while it is above 0, diameter
     * edits trigger a recalculation.
     */
    Integer Flag_Calculate = 0;
    /**
     * Search bounds in mm, narrowed by GetZXGDKJ and reset by onClick before each search.
     */
    Double ZXGJ_MAX = 300.0;
    Double ZXGJ_MIN = 0.0;

    public calculate_xx_bbh_jyyj() {
        GDCD_DG = 0.0;
        ZQBR_DG = 0.0;
        LL_DG = 0.0;
        JDCCD_DG = 0.0;
        RES_ZXGJ = 333.0;
        this.nf = NumberFormat.getNumberInstance(Locale.US);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied
        // against the container.
        View v = inflater.inflate(R.layout.calculate_gdsj_xx_bbh_jyyj, null);
        initView(v);
        return v;
    }

    private void initView(final View v) {
        v.findViewById(R.id.btn_calculate).setOnClickListener(this);
        v.findViewById(R.id.tv_clear).setOnClickListener(this);
        v.findViewById(R.id.btn_recalc).setOnClickListener(this);
        Spinner spinner = (Spinner) v.findViewById(R.id.spDown);
        spinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        // Spinner selection callbacks arrive later than this call, so the default unit is also
        // read straight from the adapter at the same index, keeping Unit_STR valid before any
        // callback.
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
        // Each default is read at the index the spinner is set to (0 when it is left alone), so
        // stored units match what is displayed.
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
        this.Res_Unit_WD = ((Spinner) v.findViewById(R.id.res_wdDown)).getAdapter().getItem(0).toString();
        this.Res_Unit_BR = ((Spinner) v.findViewById(R.id.res_brDown)).getAdapter().getItem(0).toString();
        // Index 2 matches the setSelection(2) above, so the diameter's stored unit is the
        // displayed one.
        this.Res_Unit_ZXGJ = ((Spinner) v.findViewById(R.id.res_zxgjDown)).getAdapter().getItem(2).toString();
        this.Res_Unit_LS = ((Spinner) v.findViewById(R.id.res_lsDown)).getAdapter().getItem(0).toString();
        this.Res_Unit_BMZ = ((Spinner) v.findViewById(R.id.res_bmzDown)).getAdapter().getItem(0).toString();
        this.Res_Unit_YCZL = ((Spinner) v.findViewById(R.id.res_yczlDown)).getAdapter().getItem(0).toString();
        this.Res_Unit_LT = ((Spinner) v.findViewById(R.id.res_ltDown)).getAdapter().getItem(0).toString();
        ((EditText) v.findViewById(R.id.tv_res_zxgj)).addTextChangedListener(new TextWatcher() {
            String edit_str = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // edit_str is filled here but nothing below reads it.
                this.edit_str = s.toString();
                if (this.edit_str.equals("")) {
                    this.edit_str = "0";
                }
                // On the first run onClick writes this field while Flag_Calculate is still 0, so
                // that write does not call onClick again.
                if (Flag_Calculate > 0) {
                    try {
                        // Any exception from the rerun, for instance from text that does not parse
                        // while it is being typed, is caught and dropped, so a half-typed value
                        // leaves the previous results on screen.
                        calculate_xx_bbh_jyyj.this.onClick(v.findViewById(R.id.btn_calculate));
                    } catch (Exception e) {
                    }
                }
            }
        });
        // INVISIBLE keeps the result panel's layout space.
        v.findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
        v.findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
        // Min and max both 3 give a fixed three decimals, e.g. 12.5 shows as "12.500".
        this.nf.setMaximumFractionDigits(3);
        this.nf.setMinimumFractionDigits(3);
    }

    /**
     * Shared by all spinners and dispatched on the id of the spinner holding the selected view.
     * Input spinners only record the unit. Result spinners convert the shown number from the
     * stored old unit to the new one, then store the new unit.
     */
    private class ProvOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // A fresh UnitHelper is made for each selection; only result spinners use it.
            String selectStr = parent.getItemAtPosition(pos).toString();
            UnitHelper mUnitHelper = new UnitHelper();
            switch (((Spinner) view.getParent()).getId()) {
                case R.id.cdDown:
                    Unit_CD_STR = selectStr;
                    return;
                case R.id.gdkjDown:
                    Unit_gdkj_STR = selectStr;
                    return;
                case R.id.jdccDown:
                    Unit_jdccd_STR = selectStr;
                    return;
                case R.id.llDown:
                    Unit_ll_STR = selectStr;
                    return;
                case R.id.lsDown:
                    Unit_ls_STR = selectStr;
                    return;
                case R.id.res_bmzDown:
                    // The "0" prefix makes an empty field parse as 0; conversion must use
                    // Res_Unit_BMZ before it is replaced, or the number would be converted from
                    // the wrong unit.
                    Double valueBmzTmp = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_bmz)).getText().toString().replace(",", ""));
                    ((TextView) getView().findViewById(R.id.tv_res_bmz)).setText("" + nf.format(mUnitHelper.ConvertData_BMZ(valueBmzTmp, Res_Unit_BMZ, selectStr)));
                    Res_Unit_BMZ = selectStr;
                    return;
                case R.id.res_brDown:
                    Double valuebrTmp = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_zqbr)).getText().toString().replace(",", ""));
                    ((TextView) getView().findViewById(R.id.tv_res_zqbr)).setText("" + nf.format(mUnitHelper.ConvertData_BR(valuebrTmp, Res_Unit_BR, selectStr)));
                    Res_Unit_BR = selectStr;
                    return;
                case R.id.res_lsDown:
                    Double valueLsTmp = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_ls)).getText().toString().replace(",", ""));
                    ((TextView) getView().findViewById(R.id.tv_res_ls)).setText("" + nf.format(mUnitHelper.ConvertData_Velocity(valueLsTmp, Res_Unit_LS, selectStr)));
                    Res_Unit_LS = selectStr;
                    return;
                case R.id.res_ltDown:
                    // Converted with the same converter as the specific volume above, since both
                    // values are produced in m³/kg.
                    Double valueLtTmp = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_lt)).getText().toString().replace(",", ""));
                    ((TextView) getView().findViewById(R.id.tv_res_lt)).setText("" + nf.format(mUnitHelper.ConvertData_BR(valueLtTmp, Res_Unit_LT, selectStr)));
                    Res_Unit_LT = selectStr;
                    return;
                case R.id.res_wdDown:
                    Double valueWdTmp = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_wd)).getText().toString().replace(",", ""));
                    ((TextView) getView().findViewById(R.id.tv_res_wd)).setText("" + nf.format(mUnitHelper.ConvertData_temp(valueWdTmp, Res_Unit_WD, selectStr)));
                    Res_Unit_WD = selectStr;
                    return;
                case R.id.res_yczlDown:
                    Double valueZlTmp = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_yczl)).getText().toString().replace(",", ""));
                    ((TextView) getView().findViewById(R.id.tv_res_yczl)).setText("" + nf.format(mUnitHelper.ConvertData_ZL(valueZlTmp, Res_Unit_YCZL, selectStr)));
                    Res_Unit_YCZL = selectStr;
                    return;
                case R.id.res_zxgjDown:
                    Double valueZxgjTmp = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_zxgj)).getText().toString().replace(",", ""));
                    valueZxgjTmp = mUnitHelper.ConvertData_Long(valueZxgjTmp, Res_Unit_ZXGJ, selectStr);
                    // The new unit is stored before setText, whose TextWatcher recalculates from the field.
                    Res_Unit_ZXGJ = selectStr;
                    ((TextView) getView().findViewById(R.id.tv_res_zxgj)).setText("" + nf.format(valueZxgjTmp));
                    return;
                case R.id.spDown:
                    Unit_STR = selectStr;
                    return;
                case R.id.wdDown:
                    Unit_wd_STR = selectStr;
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    // Bisects the pipe diameter DG until the computed pressure drop matches DP
    private void GetZXGDKJ(Double DP, Double DG) {
        // Velocity in m/s: t/h ÷ 3600 × 1000 gives kg/s, times m³/kg gives m³/s, over the area of
        // a DG mm bore in m². With LL_DG 3.6, ZQBR_DG 0.2 and DG 100, that is 1 kg/s × 0.2 ÷
        // 0.007854 ≈ 25.46 m/s.
        Double LS = LL_DG / 3600.0 * ZQBR_DG * 1000.0 / (Math.PI * DG * DG / 4.0 / 1000000.0 * 1.0);
        // Friction factor from the ratio of JDCCD_DG to the diameter; both are in mm, so the ratio
        // has no unit.
        Double STYPE = 0.11 * Math.pow(JDCCD_DG / DG, 0.25);
        // Drop per metre in Pa/m. It grows as DG shrinks, which the bisection direction below
        // depends on.
        Double TEMP_DPSC = STYPE * 1.15 * Math.pow(LS, 2.0) / 2.0 / ZQBR_DG * 1.0 * (1.0 / (DG / 1000.0));
        // Pa/m times length in m gives Pa, and ÷100000 turns that into bar to compare with DP.
        Double DPCHA = TEMP_DPSC * GDCD_DG / 100000.0;
        // Stores every tried diameter, so the value left after the last call is the one that met
        // the tolerance, or the bound the search ran to.
        this.RES_ZXGJ = DG;
        // The search stops once the computed drop is within 0.001 bar of the allowed drop, or once
        // the interval between ZXGJ_MIN and ZXGJ_MAX, which start at 0 and 300 mm and are halved on
        // each recursive call, is too narrow to move the midpoint (a drop not met inside 0–300 mm).
        if (Math.abs(DP - DPCHA) > 0.001 && ZXGJ_MAX - ZXGJ_MIN > 1e-9) {
            // A computed drop at or above the allowed one means the bore is too narrow, so the
            // lower bound moves up; otherwise the upper bound moves down.
            if (DP <= DPCHA) {
                this.ZXGJ_MIN = DG;
            } else {
                this.ZXGJ_MAX = DG;
            }
            // Each call halves the interval, so from 300 mm down to the 1e-9 limit takes about
            // forty nested calls.
            GetZXGDKJ(DP, (ZXGJ_MAX - ZXGJ_MIN) / 2.0 + ZXGJ_MIN);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_calculate) {
            // Pressure read first; a zero or empty pressure leaves both panels as they are.
            Double VYL = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_yl)).getText().toString().trim());
            if (VYL <= 0) {
                return;
            }
            // Without a flow there is no diameter to size, so nothing is shown either.
            if (Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_ll)).getText().toString().trim()) <= 0) {
                return;
            }
            Water mWater = new Water();
            getView().findViewById(R.id.RL_RES).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.RL_PER).setVisibility(View.INVISIBLE);
            UnitHelper mUnitHelper = new UnitHelper();
            // The unit label is lowercased, every "abs" is removed and the last character is cut
            // off; what remains is passed as the source unit. Unit_STR must still be non-empty
            // after that, or substring throws.
            Double valueYl = mUnitHelper.ConvertData_Pressure(VYL, Unit_STR.toLowerCase().replace("abs", "").substring(0, Unit_STR.toLowerCase().replace("abs", "").length() - 1), "bar");
            // The lookups below add 1 bar to a gauge pressure, so an absolute one is taken back to gauge.
            if (this.Unit_STR.toLowerCase().contains("abs")) {
                valueYl = valueYl - 1.0;
            }
            Double VGDCD = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_gdcd)).getText().toString().trim());
            Double valueGDCD = mUnitHelper.ConvertData_Long(VGDCD, Unit_CD_STR, "m");
            GDCD_DG = valueGDCD;
            Double VGDWD = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_gdwd)).getText().toString().trim());
            // The entered temperature in ℃, used only for the state label and the later density
            // lookup.
            Double valueTemp = mUnitHelper.ConvertData_temp(VGDWD, Unit_wd_STR, "℃");
            Double VY = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_zdyj)).getText().toString().trim());
            Double valueLs = mUnitHelper.ConvertData_Pressure(VY, Unit_ls_STR.toLowerCase().replace("abs", "").substring(0, Unit_ls_STR.toLowerCase().replace("abs", "").length() - 1), "bar");
            Double VLL = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_ll)).getText().toString().trim());
            Double valueLL = mUnitHelper.ConvertData_Flow(VLL, Unit_ll_STR, "t/h");
            this.LL_DG = valueLL;
            Double VJDCC = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_jdcc)).getText().toString().trim());
            Double valueJDCC = mUnitHelper.ConvertData_Long(VJDCC, Unit_jdccd_STR, "mm");
            this.JDCCD_DG = valueJDCC;
            // tSatW takes an absolute pressure, hence the added 1 bar, and returns kelvin,
            // converted to ℃ on the next line.
            Double valueSatTempK = mWater.tSatW(valueYl + 1.0);
            Double valueSatTemp = valueSatTempK - 273.15;
            ((TextView) getView().findViewById(R.id.tv_res_wd)).setText("" + nf.format(mUnitHelper.ConvertData_temp(valueSatTemp, "℃", Res_Unit_WD)));
            // The fluid state comes from comparing the entered temperature with the saturation
            // temperature, both in ℃. The middle branch needs exact equality of the two
            // doubles.
            String strYTCZT = valueTemp > valueSatTemp ? "过热蒸汽" : valueTemp.doubleValue() == valueSatTemp.doubleValue() ? "饱和蒸汽" : "过冷水";
            ((TextView) getView().findViewById(R.id.tv_ytzt)).setText("管道选型-不饱和(基于压降) - " + strYTCZT);
            Double valueQBR = 1.0 / mWater.densSatVapPW(1.0 + valueYl);
            Double resultBR = mUnitHelper.ConvertData_BR(valueQBR, "m³/kg", Res_Unit_BR);
            ((TextView) getView().findViewById(R.id.tv_res_zqbr)).setText("" + nf.format(resultBR));
            this.ZQBR_DG = valueQBR;
            // The bounds must be reset because the previous search left them narrowed; a second
            // run would otherwise stay inside the old interval.
            ZXGJ_MAX = 300.0;
            ZXGJ_MIN = 0.0;
            // 150 is the midpoint of the reset 0–300 mm range. The allowed drop DP comes from the
            // et_zdyj field converted to bar.
            GetZXGDKJ(valueLs, 150.0);
            Double ZXGDKJ = mUnitHelper.ConvertData_Long(RES_ZXGJ, "mm", Res_Unit_ZXGJ);
            ((TextView) getView().findViewById(R.id.zxgj_tj)).setText("最小管径推荐: " + this.nf.format(ZXGDKJ) + " " + this.Res_Unit_ZXGJ);
            // The field is filled only on the first run, so a diameter typed afterwards survives
            // the recalculations it triggers.
            if (Flag_Calculate == 0) {
                ((TextView) getView().findViewById(R.id.tv_res_zxgj)).setText("" + this.nf.format(ZXGDKJ));
            }
            // Picks the first listed size at or above the result in mm, e.g. 57.3 mm gives 65. A
            // result above 300 leaves ZXGJ_DB at 0.
            int[] STAN_GJ = {8, 10, 15, 20, 25, 32, 40, 50, 65, 80, 100, 125, 150, 200, 250, 300};
            Double ZXGJ_DB = 0.0;
            for (int i = 0; i < STAN_GJ.length; i++) {
                Double LZXGJ = mUnitHelper.ConvertData_Long(ZXGDKJ, Res_Unit_ZXGJ, "mm");
                if (Double.parseDouble("" + STAN_GJ[i]) >= LZXGJ) {
                    ZXGJ_DB = Double.parseDouble("" + STAN_GJ[i]);
                    break;
                }
            }
            // The follow-on results use the diameter shown in the editable field, converted from its
            // unit to mm. The user may have changed it, so it is not the bisection result.
            Double valueZXGJ = mUnitHelper.ConvertData_Long(Double.parseDouble(((TextView) getView().findViewById(R.id.tv_res_zxgj)).getText().toString().replace(",", "")), Res_Unit_ZXGJ, "mm");
            Double valueTempK = 273.15 + valueTemp;
            // Specific volume at the entered temperature and absolute pressure. The figures below
            // use it, whereas the bisection used the saturated vapour value.
            Double valueLT = 1.0 / mWater.densW(valueTempK, valueYl + 1.0);
            ((TextView) getView().findViewById(R.id.tv_res_lt)).setText("" + nf.format(mUnitHelper.ConvertData_BR(valueLT, "m³/kg", Res_Unit_LT)));
            // Same velocity formula as in GetZXGDKJ, with this specific volume and the field's
            // diameter.
            Double ls = LL_DG / 3600.0 * valueLT * 1000.0 / (Math.PI * valueZXGJ * valueZXGJ / 4.0 / 1000000.0 * 1.0);
            Double resultLS = mUnitHelper.ConvertData_Velocity(ls, "m/s", Res_Unit_LS);
            ((TextView) getView().findViewById(R.id.tv_res_ls)).setText("" + nf.format(resultLS));
            Double STYPE = 0.11 * Math.pow(JDCCD_DG / valueZXGJ, 0.25);
            ((TextView) getView().findViewById(R.id.tv_res_mzxs)).setText("" + nf.format(STYPE));
            Double TEMP_DPSC = STYPE * 1.15 * Math.pow(ls, 2.0) / 2.0 / valueLT * 1.0 / (valueZXGJ / 1000.0);
            Double resultBMZ = mUnitHelper.ConvertData_BMZ(TEMP_DPSC, "Pa/m", Res_Unit_BMZ);
            ((TextView) getView().findViewById(R.id.tv_res_bmz)).setText("" + nf.format(resultBMZ));
            // Length in m times Pa/m gives the total drop in Pa.
            Double resultYCZL = mUnitHelper.ConvertData_ZL(GDCD_DG * TEMP_DPSC, "Pa", Res_Unit_YCZL);
            ((TextView) getView().findViewById(R.id.tv_res_yczl)).setText("" + nf.format(resultYCZL));
            // Enables recalculation from diameter edits from now on.
            this.Flag_Calculate = 1;
            return;
        }
        // Clear is wired up but does nothing beyond returning.
        if (v.getId() == R.id.tv_clear) {
            return;
        }
        if (v.getId() == R.id.btn_recalc) {
            getView().findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
            // Resetting the flag stops diameter edits from recalculating and lets the next
            // calculation refill the diameter field from the bisection.
            this.Flag_Calculate = 0;
        }
    }
}
