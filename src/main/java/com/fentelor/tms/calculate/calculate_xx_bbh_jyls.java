/*
 * Sizes a steam or water pipe from velocity in an Android fragment that holds an input panel and a
 * result panel. Pressing calculate reads the inputs, converts them to base units through
 * UnitHelper, and uses Water property functions to find the saturation temperature and specific
 * volumes. From these it derives a minimum diameter, then the velocity, friction factor and
 * pressure drop for the diameter shown in the result field. Unit spinners record the chosen unit
 * text in fields that the calculation reads. Result spinners convert the figures already on
 * screen. Flag_Calculate lets later edits of the diameter field rerun the calculation without
 * overwriting that field.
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
 * Acts as its own click listener for the calculate, clear and recalc views; the spinner listener
 * is the inner class below.
 */
public class calculate_xx_bbh_jyls extends BaseFragment implements View.OnClickListener{
    /**
     * Unit text currently chosen in each input spinner. onClick reads these to convert each input
     * field to base units.
     */
    public String Unit_STR = "";
    public String Unit_CD_STR = "";
    public String Unit_ls_STR = "";
    public String Unit_ll_STR = "";
    public String Unit_jdccd_STR = "";
    public String Unit_gdkj_STR = "";
    public String Unit_wd_STR = "";

    /**
     * Unit in which each result field currently shows its number. A result spinner converts the
     * shown number from this unit to the newly picked one, then stores the new unit here.
     */
    public String Res_Unit_WD = "";
    public String Res_Unit_BR = "";
    public String Res_Unit_LT = "";
    public String Res_Unit_ZXGJ = "";
    public String Res_Unit_LS = "";
    public String Res_Unit_BMZ = "";
    public String Res_Unit_YCZL = "";
    /**
     * Stays 0 until a calculation has finished, and is set back to 0 by recalc. While it is 0,
     * calculate writes the recommended diameter into the diameter field; once it is above 0, edits
     * of that field trigger a new calculation.
     */
    public Integer Flag_Calculate = 0;
    /**
     * US locale with three fixed fraction digits, so 1234.5 shows as "1,234.500". Every read-back
     * of a result field therefore strips commas before parsing.
     */
    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);

    public  View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.calculate_gdsj_xx_bbh_jyls, null);
        initView(v);
        return v;
    }


    private  void initView(View v){

        v.findViewById(R.id.btn_calculate).setOnClickListener(this);
        v.findViewById(R.id.tv_clear).setOnClickListener(this);
        v.findViewById(R.id.btn_recalc).setOnClickListener(this);

        /// 下拉框
        Spinner ahtSpinner = (Spinner) v.findViewById(R.id.spDown);
        ahtSpinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        // The pressure unit is set from adapter item 5 right away, matching the selection, so it
        // is valid even if calculate is pressed before the listener has stored anything.
        ahtSpinner.setSelection(5);
        Unit_STR = ahtSpinner.getAdapter().getItem(5).toString();

        ahtSpinner = (Spinner) v.findViewById(R.id.cdDown);
        ahtSpinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        ahtSpinner = (Spinner) v.findViewById(R.id.lsDown);
        ahtSpinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        ahtSpinner = (Spinner) v.findViewById(R.id.llDown);
        ahtSpinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        ahtSpinner = (Spinner) v.findViewById(R.id.jdccDown);
        ahtSpinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        ahtSpinner = (Spinner) v.findViewById(R.id.gdkjDown);
        ahtSpinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        ahtSpinner = (Spinner) v.findViewById(R.id.wdDown);
        ahtSpinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        ahtSpinner = (Spinner) v.findViewById(R.id.jdccDown);
        ahtSpinner.setSelection(2);
        ahtSpinner = (Spinner) v.findViewById(R.id.gdkjDown);
        ahtSpinner.setSelection(2);

        // Spinners left at their default position are read at item 0 for the same reason.
        Unit_CD_STR = ((Spinner) v.findViewById(R.id.cdDown)).getAdapter().getItem(0).toString();
        Unit_ls_STR = ((Spinner) v.findViewById(R.id.lsDown)).getAdapter().getItem(0).toString();
        Unit_ll_STR = ((Spinner) v.findViewById(R.id.llDown)).getAdapter().getItem(0).toString();
        Unit_jdccd_STR = ((Spinner) v.findViewById(R.id.jdccDown)).getAdapter().getItem(2).toString();
        Unit_gdkj_STR = ((Spinner) v.findViewById(R.id.gdkjDown)).getAdapter().getItem(2).toString();


        Unit_wd_STR = ((Spinner) v.findViewById(R.id.wdDown)).getAdapter().getItem(0).toString();

        //calc
        ahtSpinner = (Spinner) v.findViewById(R.id.res_wdDown);
        ahtSpinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        ahtSpinner = (Spinner) v.findViewById(R.id.res_brDown);
        ahtSpinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        ahtSpinner = (Spinner) v.findViewById(R.id.res_zxgjDown);
        ahtSpinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        ahtSpinner = (Spinner) v.findViewById(R.id.res_lsDown);
        ahtSpinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        ahtSpinner = (Spinner) v.findViewById(R.id.res_bmzDown);
        ahtSpinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        ahtSpinner = (Spinner) v.findViewById(R.id.res_yczlDown);
        ahtSpinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        ahtSpinner = (Spinner) v.findViewById(R.id.res_ltDown);
        ahtSpinner.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        // Result units start at item 0, except the diameter, which is set to item 2 just below so
        // its unit text matches the selection.
        Res_Unit_WD = ((Spinner) v.findViewById(R.id.res_wdDown)).getAdapter().getItem(0).toString();
        Res_Unit_BR = ((Spinner) v.findViewById(R.id.res_brDown)).getAdapter().getItem(0).toString();

        ahtSpinner = (Spinner) v.findViewById(R.id.res_zxgjDown);
        ahtSpinner.setSelection(2);
        Res_Unit_ZXGJ = ((Spinner) v.findViewById(R.id.res_zxgjDown)).getAdapter().getItem(2).toString();

        Res_Unit_LS = ((Spinner) v.findViewById(R.id.res_lsDown)).getAdapter().getItem(0).toString();
        Res_Unit_BMZ = ((Spinner) v.findViewById(R.id.res_bmzDown)).getAdapter().getItem(0).toString();
        Res_Unit_YCZL = ((Spinner) v.findViewById(R.id.res_yczlDown)).getAdapter().getItem(0).toString();
        Res_Unit_LT = ((Spinner) v.findViewById(R.id.res_ltDown)).getAdapter().getItem(0).toString();

        // 结果文本框 输入完成后，重新计算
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
                edit_str = s.toString();
                if (edit_str.equals("")){edit_str = "0";}
                // A change to the diameter field before the first calculation is ignored,
                // including the change made by calculate itself when it first fills the field.
                if (Flag_Calculate > 0) {
                    try {
                        // The whole calculation is rerun with the edited diameter, and any
                        // exception is discarded. An empty or unparseable field therefore leaves
                        // the earlier results on screen.
                        calculate_xx_bbh_jyls.this.onClick(v.findViewById(R.id.btn_calculate));
                    }catch(Exception e) {;}
                }
            }
        });

        // The input panel is shown first and the result panel is hidden until a calculation
        // succeeds.
        v.findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
        v.findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);

        // Setting both limits to 3 pads and rounds every shown number to exactly three decimals.
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_calculate) {
            // Prefixing "0" lets an empty field parse as 0.0, and "5" becomes "05" = 5. A leading
            // minus sign makes the text unparseable, and parseDouble throws.
            Double P1_VALUE = Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_yl)).getText().toString().trim());
            // 如果 P1 为空，就退出
            if (P1_VALUE <= 0) return;
            // Without a maximum velocity or a flow there is no diameter to recommend, so nothing is shown either.
            if (Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_zgls)).getText().toString().trim()) <= 0) return;
            if (Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_ll)).getText().toString().trim()) <= 0) return;

            // Panels swap only after the three required inputs are positive, so a rejected press
            // leaves the input panel in view.
            Water myWater = new Water();
            View root = getView();
            root.findViewById(R.id.RL_RES).setVisibility(View.VISIBLE);
            root.findViewById(R.id.RL_PER).setVisibility(View.INVISIBLE);

            UnitHelper myUH = new UnitHelper();
            // "abs" is removed and the last character of the lowercased unit text is dropped. The
            // rest is passed to the pressure conversion as the unit name, converting to bar.
            String Dwn_Unit_P1_STR = Unit_STR.toLowerCase().replace("abs", "");
            Double std_P1 = myUH.ConvertData_Pressure(P1_VALUE, Dwn_Unit_P1_STR.substring(0, Dwn_Unit_P1_STR.length() - 1), "bar");
            // The formulas below add 1 bar to a gauge pressure, so an absolute one is taken back to gauge.
            if (Unit_STR.toLowerCase().contains("abs")) std_P1 = std_P1 - 1;
            // Length, temperature and roughness are optional: empty fields become 0 before
            // conversion to m, ℃ and mm.
            Double std_GDCD = myUH.ConvertData_Long(Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_gdcd)).getText().toString().trim()), Unit_CD_STR, "m");
            Double std_T1 = myUH.ConvertData_temp(Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_gdwd)).getText().toString().trim()), Unit_wd_STR, "℃");
            // 最高流速
            Double std_VELO = myUH.ConvertData_Velocity(Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_zgls)).getText().toString().trim()), Unit_ls_STR, "m/s");
            // 流量
            Double std_FLOW = myUH.ConvertData_Flow(Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_ll)).getText().toString().trim()), Unit_ll_STR, "t/h");
            // 绝对粗糙度
            Double std_JDCC = myUH.ConvertData_Long(Double.parseDouble("0" + ((EditText) getView().findViewById(R.id.et_jdcc)).getText().toString().trim()), Unit_jdccd_STR, "mm");

            // 管道选型
            // 温度核对T，计算出当前压力下，饱和蒸汽温度
            Double std_CalT = myWater.tSatW(std_P1+1) - 273.15;
            ((TextView) getView().findViewById(R.id.tv_res_wd)).setText(""+nf.format(myUH.ConvertData_temp(std_CalT, "℃", Res_Unit_WD)));
            String kind_string = "";
            // The entered temperature is compared with the saturation temperature at the absolute
            // pressure. The state is labelled superheated steam when it is above, subcooled water
            // when it is below, and saturated steam only on exact equality of the two doubles.
            if (std_T1 > std_CalT) {kind_string = "过热蒸汽";} else if ( std_T1.doubleValue() == std_CalT.doubleValue()) {kind_string = "饱和蒸汽";} else { kind_string = "过冷水";}

                ((TextView)getView().findViewById(R.id.tv_ytzt)).setText("管道选型-不饱和(基于流速) - " + kind_string );

            // 比容 根据当前压力，计算饱和蒸汽比容
            Double std_ret_BR = 1/myWater.densSatVapPW(std_P1+1);
            ((TextView)getView().findViewById(R.id.tv_res_zqbr)).setText("" + nf.format(myUH.ConvertData_BR(std_ret_BR, "m³/kg", Res_Unit_BR)));

            // 最小管径 = 开方（ 流量 * 比容 / 流速 * 4 / π ）
            Double std_max_DIA = Math.pow(std_FLOW * std_ret_BR * 1000.0 / 3600.0 / std_VELO * 4.0 / Math.PI ,0.5)*1000;
            // std_max_DIA arrives in mm: flow t/h × 1000/3600 gives kg/s, × m³/kg gives m³/s, ÷
            // m/s gives area in m², then ×4/π, square root and ×1000. For 10 t/h, 0.2 m³/kg and 25
            // m/s: 2.778 × 0.2 = 0.5556, ÷ 25 = 0.02222, × 1.2732 = 0.02829, √ = 0.1682 m → 168.2
            // mm.
            std_max_DIA = myUH.ConvertData_Long(std_max_DIA,"mm",Res_Unit_ZXGJ);
            ((TextView)getView().findViewById(R.id.zxgj_tj)).setText("最小管径推荐: " + nf.format(std_max_DIA) + " " + Res_Unit_ZXGJ);
            // Only the first calculation fills the diameter field. The setText fires the
            // TextWatcher while the flag is still 0, so there is no nested recalculation. Later
            // runs keep whatever diameter the user typed.
            if ( Flag_Calculate == 0)  {
                ((TextView) getView().findViewById(R.id.tv_res_zxgj)).setText(""+nf.format(std_max_DIA));
            }
            // 管道规格计算
            int guige[] = {8,10,15,20,25,32,40,50,65,80,100,125,150,200,250,300};
            Double std_20g = 0.0;
            for (int i = 0; i < guige.length;i++) {
                Double gd_guige = myUH.ConvertData_Long(std_max_DIA,Res_Unit_ZXGJ,"mm");
                if (Double.parseDouble(""+guige[i]) >=  gd_guige ){std_20g = Double.parseDouble(""+guige[i]);break;}
            }
            // The pipe diameter used below is read back from the result field and converted to mm,
            // not taken from std_max_DIA, so a diameter typed by the user drives velocity, friction
            // and pressure drop.
            Double cal_GEC = myUH.ConvertData_Long(Double.parseDouble(((TextView) getView().findViewById(R.id.tv_res_zxgj)).getText().toString().replace(",", "")), Res_Unit_ZXGJ, "mm");

            // 流体
            Double std_ret_LT = 1/ myWater.densW( std_T1 + 273.15, std_P1+1);
            ((TextView)getView().findViewById(R.id.tv_res_lt)).setText("" + nf.format(myUH.ConvertData_BR(std_ret_LT, "m³/kg", Res_Unit_LT)));

            // 流速 流量 * 比容  / （(π * (选型 *选型)/4)）
            Double std_ret_LS = std_FLOW / 3600.0 * std_ret_LT * 1000.0/(cal_GEC * Math.PI * cal_GEC /4.0 / 1000000.0);
            ((TextView)getView().findViewById(R.id.tv_res_ls)).setText("" + nf.format(myUH.ConvertData_Velocity(std_ret_LS,"m/s",Res_Unit_LS)));

            // 摩擦系数 0.11 * (相对粗糙度)^0.25  相对粗糙度 = 绝对粗糙度 / 管径
            Double std_ret_MZXS = 0.11 * Math.pow((std_JDCC / cal_GEC), 0.25);
            ((TextView) getView().findViewById(R.id.tv_res_mzxs)).setText("" + nf.format(std_ret_MZXS));

            // 阻力 摩擦系数 *1.15 * (流速^2)/2 *1/流体 *1/(管径/1000) Pa/m
            Double std_ret_BMZ = std_ret_MZXS * 1.15 * Math.pow(std_ret_LS,2.0) / 2.0 / std_ret_LT * 1.0 / (cal_GEC / 1000.0);
            ((TextView)getView().findViewById(R.id.tv_res_bmz)).setText("" + nf.format(myUH.ConvertData_BMZ(std_ret_BMZ,"Pa/m",Res_Unit_BMZ)));

            // 压差阻力  阻力* 长度 * 1
            Double std_ret_YCZL = std_GDCD * std_ret_BMZ;
            // The per-metre drop in Pa/m is multiplied by length in m to give Pa before
            // conversion; for example 50 m × 200 Pa/m = 10000 Pa. With an empty length field the
            // total drop is 0.
            std_ret_YCZL = myUH.ConvertData_ZL(std_ret_YCZL,"Pa",Res_Unit_YCZL);
            ((TextView) getView().findViewById(R.id.tv_res_yczl)).setText("" + nf.format(std_ret_YCZL));

            // Set last, so the diameter TextWatcher triggers recalculation only after a full
            // calculation has displayed its results.
            Flag_Calculate = 1;
        }  else if ( v.getId() == R.id.tv_clear) {

        } else if (v.getId() == R.id.btn_recalc) {
            // Shows the input panel again and clears the flag, so the next calculate rewrites the
            // recommended diameter into the result field.
            View vv = getView();
            vv.findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
            vv.findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
            Flag_Calculate = 0;

        }
    }


    /**
     * One instance per spinner. The spinner is identified by the id of the selected item view's
     * parent.
     */
    private class ProvOnItemSelectedListener implements
            AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View v, int pos,
                                   long id) {
            // The selected item's text is the unit string that the UnitHelper conversions receive.
            String str = parent.getItemAtPosition(pos).toString();
            UnitHelper myUH = new UnitHelper();
            switch (((Spinner)v.getParent()).getId()){
                // Input unit spinners only record the unit. Values typed in the input fields are
                // not converted and are read in the new unit at the next calculation.
                case R.id.spDown:
                    Unit_STR = str;
                    break;
                case R.id.cdDown:
                    Unit_CD_STR = str;
                    break;
                case R.id.lsDown:
                    Unit_ls_STR = str;
                    break;
                case R.id.llDown:
                    Unit_ll_STR = str;
                    break;
                case R.id.jdccDown:
                    Unit_jdccd_STR = str;
                    break;
                case R.id.gdkjDown:
                    Unit_gdkj_STR = str;
                    break;
                case R.id.wdDown:
                    Unit_wd_STR = str;
                    break;
                // calc
                case R.id.res_wdDown:
                    // Each result case reads the shown figure, strips the grouping commas nf adds,
                    // converts it from the stored unit to the chosen one, and rewrites it. An
                    // empty field reads as 0 through the "0" prefix.
                    Double res_T_VALUE_0 = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_wd)).getText().toString().replace(",", ""));
                    res_T_VALUE_0 = myUH.ConvertData_temp(res_T_VALUE_0,Res_Unit_WD, str);
                    ((TextView) getView().findViewById(R.id.tv_res_wd)).setText("" + nf.format(res_T_VALUE_0));
                    // The unit is stored only after the conversion, which needs the previous unit
                    // as its source.
                    Res_Unit_WD = str;
                    break;
                case R.id.res_brDown:
                    Double res_BR_VALUE_0 = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_zqbr)).getText().toString().replace(",", ""));
                    res_BR_VALUE_0 = myUH.ConvertData_BR(res_BR_VALUE_0,Res_Unit_BR,str);
                    ((TextView) getView().findViewById(R.id.tv_res_zqbr)).setText("" + nf.format(res_BR_VALUE_0));
                    Res_Unit_BR = str;
                    break;
                case R.id.res_zxgjDown:
                    Double res_NJ_VALUE = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_zxgj)).getText().toString().replace(",", ""));
                    res_NJ_VALUE = myUH.ConvertData_Long(res_NJ_VALUE,Res_Unit_ZXGJ,str);
                    // The new unit is stored before setText, whose TextWatcher recalculates from the field.
                    Res_Unit_ZXGJ = str;
                    ((TextView) getView().findViewById(R.id.tv_res_zxgj)).setText("" + nf.format(res_NJ_VALUE));
                    break;
                case R.id.res_lsDown:
                    Double res_LS_VALUE = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_ls)).getText().toString().replace(",", ""));
                    res_LS_VALUE = myUH.ConvertData_Velocity(res_LS_VALUE, Res_Unit_LS, str);
                    ((TextView) getView().findViewById(R.id.tv_res_ls)).setText("" + nf.format(res_LS_VALUE));
                    Res_Unit_LS = str;
                    break;
                case R.id.res_bmzDown:
                    Double res_BMZ_VALUE = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_bmz)).getText().toString().replace(",", ""));
                    res_BMZ_VALUE = myUH.ConvertData_BMZ(res_BMZ_VALUE, Res_Unit_BMZ, str);
                    ((TextView) getView().findViewById(R.id.tv_res_bmz)).setText("" + nf.format(res_BMZ_VALUE));
                    Res_Unit_BMZ = str;
                    break;
                case R.id.res_yczlDown:
                    Double res_YCZL_VALUE = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_yczl)).getText().toString().replace(",", ""));
                    res_YCZL_VALUE = myUH.ConvertData_ZL(res_YCZL_VALUE, Res_Unit_YCZL, str);
                    ((TextView) getView().findViewById(R.id.tv_res_yczl)).setText("" + nf.format(res_YCZL_VALUE));
                    Res_Unit_YCZL = str;
                    break;
                case R.id.res_ltDown:
                    Double res_LT_VALUE = Double.parseDouble("0" + ((TextView) getView().findViewById(R.id.tv_res_lt)).getText().toString().replace(",", ""));
                    res_LT_VALUE = myUH.ConvertData_BR(res_LT_VALUE, Res_Unit_LT, str);
                    ((TextView) getView().findViewById(R.id.tv_res_lt)).setText("" + nf.format(res_LT_VALUE));
                    Res_Unit_LT = str;
                    break;
                default:
                    break;
            }
        }

        /**
         * With nothing selected, the stored unit text stays as it was.
         */
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    }
}
