/*
 * A fragment that sizes a steam pipe. It reads pressure, pipe length, allowed pressure drop, flow
 * and roughness, each in a unit picked from a spinner. On calculate it converts these to bar, m,
 * t/h and mm, and uses Water to get the saturation temperature and specific volume. It then
 * bisects for the smallest bore that meets the allowed drop and shows velocity, friction factor,
 * pressure gradient and line drop for the bore in the result field. The spinner listener keeps the
 * unit fields current and converts shown results in place. Flag_Calculate ties onClick to the bore
 * field's watcher, so editing the bore after a first run recalculates.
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
 * Acts as the click listener for the calculate, clear and recalc views, which initView registers.
 */
public class calculate_xx_jyyj extends BaseFragment implements View.OnClickListener {
    public String Unit_STR = "";//压力单位
    public String Unit_CD_STR = "";//管道长度单位
    public String Unit_ls_STR = "";//压降单位
    public String Unit_ll_STR = "";//流量单位
    public String Unit_jdccd_STR = "";//绝对粗糙度单位
    public String Unit_gdkj_STR = "";//管道口径单位
    /**
     * Each Res_Unit_* field holds the unit its result text currently shows, so a spinner change
     * can convert from it.
     */
    public String Res_Unit_WD = "";
    public String Res_Unit_BR = "";
    public String Res_Unit_ZXGJ = "";
    public String Res_Unit_LS = "";
    public String Res_Unit_BMZ = "";
    public String Res_Unit_YCZL = "";
    /**
     * 0 until the first successful calculation and after recalc; 1 after a calculation has
     * completed.
     */
    public Integer Flag_Calculate = 0;
    /**
     * The US locale gives a '.' decimal point and ',' grouping, which is why parsed result text
     * has commas stripped.
     */
    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
    /**
     * Bisection bracket in mm and the SI inputs that onClick stores for GetZXGDKJ to read.
     */
    Double ZXGJ_MAX = 300.0,
            ZXGJ_MIN = 0.0,
            GDCD_DG = 0.0,//管道长度，米
            ZQBR_DG = 0.0,//单位蒸汽比容
            LL_DG = 0.0,//流量 吨/小时
            JDCCD_DG = 0.0,//粗糙度,
            RES_ZXGJ = 333.0; //最小管径计算结果

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calculate_gdsj_xx_jyyj, null);
        initView(view);
        return view;
    }
    /**
     * Wires listeners and sets the default units, so the unit fields are filled even before any
     * spinner callback fires.
     */
    private void initView(View view) {
        view.findViewById(R.id.btn_calculate).setOnClickListener(this);
        view.findViewById(R.id.tv_clear).setOnClickListener(this);
        view.findViewById(R.id.btn_recalc).setOnClickListener(this);
        Spinner Unit_Dp = view.findViewById(R.id.spDown);
        Unit_Dp.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Unit_Dp.setSelection(5);
        // The unit field is read straight from the adapter rather than waiting for the listener
        // callback.
        Unit_STR = Unit_Dp.getAdapter().getItem(5).toString();

        Spinner Unit_ls = view.findViewById(R.id.lsDown);
        Unit_ls.setSelection(2);
        Unit_ls_STR = Unit_ls.getAdapter().getItem(2).toString();

        Spinner Unit_CD = view.findViewById(R.id.cdDown);//长度
        Unit_CD.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Spinner Unit_lssp = view.findViewById(R.id.lsDown);//压降单位
        Unit_lssp.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Spinner Unit_LL = view.findViewById(R.id.llDown);//流量单位选择
        Unit_LL.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Spinner Unit_JDCC = view.findViewById(R.id.jdccDown);
        Unit_JDCC.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Spinner Unit_GDKJ = view.findViewById(R.id.gdkjDown);
        Unit_GDKJ.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        Unit_CD_STR = Unit_CD.getAdapter().getItem(0).toString();
        Unit_ll_STR = Unit_LL.getAdapter().getItem(0).toString();
        Unit_JDCC.setSelection(2);
        Unit_jdccd_STR = Unit_JDCC.getAdapter().getItem(2).toString();
        Unit_gdkj_STR = Unit_GDKJ.getAdapter().getItem(0).toString();

        //输出单位转换
        Spinner Res_wd = view.findViewById(R.id.res_wdDown);
        Res_wd.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Spinner Res_br = view.findViewById(R.id.res_brDown);
        Res_br.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Spinner Res_zxgj = view.findViewById(R.id.res_zxgjDown);
        Res_zxgj.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Spinner Res_ls = view.findViewById(R.id.res_lsDown);
        Res_ls.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Spinner Res_bmz = view.findViewById(R.id.res_bmzDown);
        Res_bmz.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Spinner Res_yczl = view.findViewById(R.id.res_yczlDown);
        Res_yczl.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        Res_Unit_WD = Res_wd.getAdapter().getItem(0).toString();
        Res_Unit_BR = Res_br.getAdapter().getItem(0).toString();
        // Index 2 is both the stored unit and the selection made next, so the two stay consistent.
        Res_Unit_ZXGJ =Res_zxgj.getAdapter().getItem(2).toString();
        Res_zxgj.setSelection(2);
        ((EditText) view.findViewById(R.id.tv_res_zxgj)).addTextChangedListener(new TextWatcher() {
            String ChangeText = "";

            Integer Change_FALG = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                ChangeText = s.toString();
                if (ChangeText.equals("")) {
                    ChangeText = "0";
                }
                //已计算过时，管径改动后自动重算
                if (Flag_Calculate > 0) {
                    try {
                        // The first calculation writes this field while the flag is still 0, so it
                        // does not recurse. An exception from a recalculation, such as unparsable
                        // text in the bore field, is swallowed here, and results not yet written
                        // keep their old values.
                        onClick(view.findViewById(R.id.btn_calculate));
                    } catch (Exception ex) {

                    }
                }
            }
        });
        Res_Unit_LS = Res_ls.getAdapter().getItem(0).toString();
        Res_Unit_BMZ = Res_bmz.getAdapter().getItem(0).toString();
        Res_Unit_YCZL = Res_yczl.getAdapter().getItem(0).toString();

        view.findViewById(R.id.RL_PER)
                .setVisibility(View.VISIBLE);
        view.findViewById(R.id.RL_RES)
                .setVisibility(View.INVISIBLE);
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);
    }

    //二分法求满足允许压降的最小管径
    private void GetZXGDKJ(Double ZDYJ, Double GJ) {
        // Bisects the pipe bore in mm between ZXGJ_MIN and ZXGJ_MAX until the computed line
        // pressure drop is within 0.001 bar of the allowed drop ZDYJ, or the bracket has closed.
        // The bounds are fields, so callers must reset them to 0 and 300 before each search.
        Double JS = 0.0;//计算得到的最小管径
        Double LS_RES = 0.0;//流速值
        Double BMZKSXS_RES = 0.0;//摩阻系数
        Double BMZ_RES = 0.0;//比摩阻值
        Double TJ_ZL_RES = 0.0;//管段沿程压降
        // Flow t/h over 3600 times 1000 gives kg/s; times m³/kg gives m³/s; the bore area in mm²
        // over 1e6 gives m². Example: 1 t/h, 0.3 m³/kg, 50 mm gives 0.0833 / 0.0019635 ≈ 42.44
        // m/s.
        LS_RES = (LL_DG / 3600.0) * ZQBR_DG * 1000.0 / ((Math.PI * (GJ) * (GJ) / 4) / 1000000);
        // Example: roughness 0.2 mm and bore 50 mm give 0.11 × 0.004^0.25 ≈ 0.02767.
        BMZKSXS_RES = 0.11 * Math.pow((JDCCD_DG / GJ), 0.25);
        // Density is taken as 1/ZQBR_DG and the bore in metres, giving Pa/m. With the numbers
        // above: 1.15 × 0.02767 × 1801 / 2 / 0.3 / 0.05 ≈ 1911 Pa/m.
        BMZ_RES = 1.15 * BMZKSXS_RES * Math.pow((LS_RES), 2.0) / 2 / ZQBR_DG * 1 / ((GJ) / 1000.0);
        // Dividing by 100000 turns Pa into bar, matching ZDYJ.
        TJ_ZL_RES = BMZ_RES * GDCD_DG / 100000.0;
        JS = (GJ);
        // The latest probe is published each pass, so the value left after the last recursion is
        // the answer.
        RES_ZXGJ = JS;
        // Every pass that misses the tolerance recurses once, until the bracket is narrower than
        // 0.000001 mm. If ZDYJ is zero or cannot be met inside 0–300 mm, the bore ends at 300 mm.
        if (Math.abs(ZDYJ - TJ_ZL_RES) > 0.001 && ZXGJ_MAX - ZXGJ_MIN > 0.000001) {
            // A drop below the allowed one means the bore can shrink, so it becomes the upper
            // bound; otherwise it becomes the lower bound.
            if (ZDYJ > TJ_ZL_RES) {
                ZXGJ_MAX = JS;
            } else {
                ZXGJ_MIN = JS;
            }
            // Bracket width after k updates is 300/2^k, so the width limit is reached after 29
            // updates, about 30 calls in all.
            GetZXGDKJ(ZDYJ, (ZXGJ_MAX - ZXGJ_MIN) / 2 + ZXGJ_MIN);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_calculate) {//计算
            // Prefixing "0" makes empty text parse as 0, but a leading minus gives "0-…", which
            // throws NumberFormatException.
            Double YL = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_yl)).getText().toString().trim());
            // Returning before the panels switch leaves the input panel showing.
            if (YL <= 0) {
                return;
            }
            // Without a flow there is no bore to size, so nothing is shown either.
            if (Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_ll)).getText().toString().trim()) <= 0) {
                return;
            }
            Water W = new Water();
            ((View) getView().findViewById(R.id.RL_RES))
                    .setVisibility(View.VISIBLE);
            ((View) getView().findViewById(R.id.RL_PER))
                    .setVisibility(View.INVISIBLE);
            UnitHelper UH = new UnitHelper();
            // The unit text is lowercased, has "abs" removed and its last character dropped, and
            // the rest is passed to the pressure conversion.
            YL = UH.ConvertData_Pressure(YL, Unit_STR.toLowerCase().replace("abs", "").substring(0, Unit_STR.toLowerCase().replace("abs", "").length() - 1), "bar");
            // The lookups below add 1 bar to a gauge pressure, so an absolute one is taken back to gauge.
            if (Unit_STR.toLowerCase().contains("abs")) {
                YL = YL - 1;
            }

            // Inputs are normalised to m, bar, t/h and mm and stored in fields for GetZXGDKJ.
            GDCD_DG = UH.ConvertData_Long(Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_gdcd)).getText().toString().trim()), Unit_CD_STR, "m");
            Double ZDYJ = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_zdyj)).getText().toString().trim());
            ZDYJ = UH.ConvertData_Pressure(ZDYJ, Unit_ls_STR.toLowerCase().replace("abs", "").substring(0, Unit_ls_STR.toLowerCase().replace("abs", "").length() - 1), "bar");

            LL_DG = UH.ConvertData_Flow(Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_ll)).getText().toString().trim()), Unit_ll_STR, "t/h");

            JDCCD_DG = UH.ConvertData_Long(Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_jdcc)).getText().toString().trim()), Unit_jdccd_STR, "mm");
            // tSatW takes YL + 1 as an absolute pressure; subtracting 273.15 converts its Kelvin
            // result to ℃ before converting to the chosen unit.
            Double RES_t = UH.ConvertData_temp(W.tSatW(YL + 1) - 273.15, "℃", Res_Unit_WD);
            ((TextView) getView().findViewById(R.id.tv_res_wd)).setText("" + nf.format(RES_t));
            //比容值计算
            Double ZQBR = 1.0 / W.densSatVapPW(YL + 1);
            ((TextView) getView().findViewById(R.id.tv_res_zqbr)).setText("" + nf.format(UH.ConvertData_BR(ZQBR, "m³/kg", Res_Unit_BR)));
            // Stored as m³/kg, the unit the velocity and gradient formulas assume.
            ZQBR_DG = ZQBR;

            //最小管径推荐
            ZXGJ_MAX = 300.0;
            ZXGJ_MIN = 0.0;
            // 150 mm is the midpoint of the bracket just reset.
            GetZXGDKJ(ZDYJ, 150.0);
            Double ZXGJ_JSZ = UH.ConvertData_Long(RES_ZXGJ, "mm", Res_Unit_ZXGJ);
            ((TextView) getView().findViewById(R.id.zxgj_tj)).setText("最小管径推荐: " + nf.format(ZXGJ_JSZ)+" "+Res_Unit_ZXGJ);
            // Only the first run fills the bore field with the recommendation; later runs keep a
            // bore the user typed, and recalc clears the flag to restore this.
            if (Flag_Calculate == 0) {
                ((TextView) getView().findViewById(R.id.tv_res_zxgj)).setText("" + nf.format(ZXGJ_JSZ));
            }
            // Nominal bores in mm. The loop picks the first one at or above the recommendation,
            // e.g. 42.7 mm gives 50; above 300 it stays 0.
            int[] val_gjcd = new int[]{8, 10, 15, 20, 25, 32, 40, 50, 65, 80, 100, 125, 150, 200, 250, 300};
            Double ZXGJ = 0.0;
            for (int i = 0; i < val_gjcd.length; i++) {
                Double RES_TJZ = UH.ConvertData_Long(ZXGJ_JSZ, Res_Unit_ZXGJ, "mm");
                if (Double.parseDouble("" + val_gjcd[i]) >= RES_TJZ) {
                    ZXGJ = Double.parseDouble("" + val_gjcd[i]);
                    break;
                }
            }
            // The bore used for the results is whatever the bore field shows, read back from
            // Res_Unit_ZXGJ into mm. The field is formatted by nf, so its grouping separators are
            // removed before parsing.
            ZXGJ=UH.ConvertData_Long(Double.parseDouble(((TextView) getView().findViewById(R.id.tv_res_zxgj)).getText().toString().replace(",", "")), Res_Unit_ZXGJ, "mm");
            //流速值
            Double LS_RES = (LL_DG / 3600.0) * ZQBR * 1000.0 / ((Math.PI * (ZXGJ) * (ZXGJ) / 4) / 1000000);
            ((TextView) getView().findViewById(R.id.tv_res_ls)).setText("" + nf.format(UH.ConvertData_Velocity(LS_RES, "m/s", Res_Unit_LS)));

            // A bore of 0 read from the field makes these double divisions give infinite or NaN
            // values rather than an exception.
            Double BMZKSXS_RES = 0.11 * Math.pow((JDCCD_DG / (ZXGJ)), 0.25);
            ((TextView) getView().findViewById(R.id.tv_res_mzxs)).setText("" + nf.format(BMZKSXS_RES));

            Double BMZ_RES = 1.15 * BMZKSXS_RES * Math.pow((LS_RES), 2.0) / 2 / ZQBR * 1 / ((ZXGJ) / 1000.0);
            ((TextView) getView().findViewById(R.id.tv_res_bmz)).setText("" + nf.format(UH.ConvertData_BMZ(BMZ_RES, "Pa/m", Res_Unit_BMZ)));

            // The line drop is the gradient in Pa/m times the length, so it is in Pa.
            Double TJ_ZL_RES = BMZ_RES * GDCD_DG;
            // The Pa value is converted to the drop unit currently selected for display.
            TJ_ZL_RES = UH.ConvertData_ZL(TJ_ZL_RES, "Pa", Res_Unit_YCZL);
            ((TextView) getView().findViewById(R.id.tv_res_yczl)).setText("" + nf.format(TJ_ZL_RES));
            //标记
            Flag_Calculate = 1;

        } else if (v.getId() == R.id.tv_clear) {
        } else if (v.getId() == R.id.btn_recalc) {
            ((View) getView().findViewById(R.id.RL_PER))
                    .setVisibility(View.VISIBLE);
            ((View) getView().findViewById(R.id.RL_RES))
                    .setVisibility(View.INVISIBLE);
            // Returns to the input panel; the next calculation rewrites the recommended bore into
            // the bore field.
            Flag_Calculate = 0;
        }
    }

    /**
     * One class serves every spinner and tells them apart by the id of the selected view's parent.
     */
    private class ProvOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String RES_TEXT = parent.getItemAtPosition(position).toString();
            UnitHelper UH = new UnitHelper();
            // Input spinners only record the new unit; the values are converted on the next
            // calculation.
            switch (((Spinner) view.getParent()).getId()) {
                case R.id.spDown:
                    Unit_STR = RES_TEXT;
                    break;
                case R.id.cdDown:
                    Unit_CD_STR = RES_TEXT;
                    break;
                case R.id.lsDown:
                    Unit_ls_STR = RES_TEXT;
                    break;
                case R.id.llDown:
                    Unit_ll_STR = RES_TEXT;
                    break;
                case R.id.jdccDown:
                    Unit_jdccd_STR = RES_TEXT;
                    break;
                case R.id.gdkjDown:
                    Unit_gdkj_STR = RES_TEXT;
                    break;
            }
            // Output spinners convert the number already shown from the old unit to the new one,
            // then record the new unit. Empty text parses as 0.
            switch (((Spinner) view.getParent()).getId()) {
                case R.id.res_wdDown:
                    Double Res_W = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_wd)).getText().toString().replace(",", ""));
                    Res_W = UH.ConvertData_temp(Res_W, Res_Unit_WD, RES_TEXT);
                    ((TextView) getView().findViewById(R.id.tv_res_wd)).setText("" + nf.format(Res_W));
                    Res_Unit_WD = RES_TEXT;
                    break;
                case R.id.res_brDown:
                    Double Res_Br = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_zqbr)).getText().toString().replace(",", ""));
                    Res_Br = UH.ConvertData_BR(Res_Br, Res_Unit_BR, RES_TEXT);
                    ((TextView) getView().findViewById(R.id.tv_res_zqbr)).setText("" + nf.format(Res_Br));
                    Res_Unit_BR = RES_TEXT;
                    break;
                case R.id.res_zxgjDown:
                    Double Res_Zxgj = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_zxgj)).getText().toString().replace(",", ""));
                    Res_Zxgj = UH.ConvertData_Long(Res_Zxgj, Res_Unit_ZXGJ, RES_TEXT);
                    // The unit is stored before the text changes, because the bore watcher
                    // recalculates from the field in that unit.
                    Res_Unit_ZXGJ = RES_TEXT;
                    ((TextView) getView().findViewById(R.id.tv_res_zxgj)).setText("" + nf.format(Res_Zxgj));
                    break;
                case R.id.res_lsDown:
                    Double Res_Ls = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_ls)).getText().toString().replace(",", ""));
                    Res_Ls = UH.ConvertData_Velocity(Res_Ls, Res_Unit_LS, RES_TEXT);
                    ((TextView) getView().findViewById(R.id.tv_res_ls)).setText("" + nf.format(Res_Ls));
                    Res_Unit_LS = RES_TEXT;
                    break;
                case R.id.res_bmzDown:
                    Double Res_Bmz = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_bmz)).getText().toString().replace(",", ""));
                    Res_Bmz = UH.ConvertData_BMZ(Res_Bmz, Res_Unit_BMZ, RES_TEXT);
                    ((TextView) getView().findViewById(R.id.tv_res_bmz)).setText("" + nf.format(Res_Bmz));
                    Res_Unit_BMZ = RES_TEXT;
                    break;
                case R.id.res_yczlDown:
                    Double Res_Yczl = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_yczl)).getText().toString().replace(",", ""));
                    Res_Yczl = UH.ConvertData_ZL(Res_Yczl, Res_Unit_YCZL, RES_TEXT);
                    ((TextView) getView().findViewById(R.id.tv_res_yczl)).setText("" + nf.format(Res_Yczl));
                    Res_Unit_YCZL = RES_TEXT;
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
