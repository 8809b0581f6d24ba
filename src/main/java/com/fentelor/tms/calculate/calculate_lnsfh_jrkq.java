/*
 * Estimates a condensate flow by dividing the heat taken up by an air stream by the enthalpy drop
 * between a steam lookup and a condensate lookup. On the calculate button, onClick parses seven
 * fields and stops if the first is not positive. It then chains saturation temperature, inlet and
 * outlet air enthalpy, air mass flow, heat rate, steam and condensate enthalpy, and condensate
 * flow, writing each to its own TextView. All property lookups go through a fresh Water instance.
 */
package com.fentelor.tms.calculate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.base.BaseFragment;
import com.fentelor.tms.tool.Water;

import java.text.NumberFormat;

public class calculate_lnsfh_jrkq extends BaseFragment implements View.OnClickListener {
    /**
     * Formats every result with exactly three decimals, set in initView, and the default locale's
     * grouping, so 1234.5 shows as 1,234.500 in an English locale.
     */
    NumberFormat nf = NumberFormat.getNumberInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calculate_lnsfh_jrkq, null);
        initView(v);
        return v;
    }

    private void initView(View v) {

        v.findViewById(R.id.btn_calculate).setOnClickListener(this);
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_calculate) {
            // Prefixing "0" makes an empty field parse as 0 and ".5" parse as 0.5; a minus sign is
            // moved in front of that zero, so "-10" reads "-010". Text that still isn't a number
            // makes parseDouble throw.
            Double zqyl = Double.parseDouble(("0"+
                    ((EditText) getView().findViewById(R.id.et_zqyl)).getText().toString().trim()).replace("0-", "-0"));
            // A blank or non-positive first field ends the click silently, leaving earlier results
            // on screen.
            if(zqyl <=0 ){
                return ;
            }
            Water water = new Water();
//得到产品的基本物料和能量平衡
            Double lnswd = Double.parseDouble(("0"+
                    ((EditText) getView().findViewById(R.id.et_lnswd)).getText().toString().trim()).replace("0-", "-0"));
            Double kqrkwd = Double.parseDouble(("0"+
                    ((EditText) getView().findViewById(R.id.et_kqrkwd)).getText().toString().trim()).replace("0-", "-0"));
            Double kqckwd = Double.parseDouble(("0"+
                    ((EditText) getView().findViewById(R.id.et_kqckwd)).getText().toString().trim()).replace("0-", "-0"));
            Double lkqll = Double.parseDouble(("0"+
                    ((EditText) getView().findViewById(R.id.et_lkqll)).getText().toString().trim()).replace("0-", "-0"));
            Double xdsd = Double.parseDouble(("0"+
                    ((EditText) getView().findViewById(R.id.et_xdsd)).getText().toString().trim()).replace("0-", "-0"));
            Double kqylb = Double.parseDouble(("0"+
                    ((EditText) getView().findViewById(R.id.et_kqyl)).getText().toString().trim()).replace("0-", "-0"));
            // The entered value plus 1.0 is what every steam-side lookup receives; the returned
            // temperature minus 273.15 is shown.
            Double bhwd = (water.tSatW(zqyl+1.0)-273.15);
            ((TextView) getView().findViewById(R.id.tv_bhwd)).setText(""+nf.format(bhwd));
//计算理想气体湿焓
            //入口湿焓
            Double sr = xdsd*0.622*water.pSatW(kqrkwd + 273.15)*100/100/(kqylb- xdsd*water.pSatW(kqrkwd + 273.15)*100/100);
            Double irxl = (sr*(2501+1.863*kqrkwd)+1.004*kqrkwd);
            ((TextView) getView().findViewById(R.id.tv_lkqhz)).setText(""+nf.format(irxl));
            //出口湿焓
            sr = xdsd*0.622*water.pSatW(kqrkwd + 273.15)*100/100/(kqylb- xdsd*water.pSatW(kqrkwd + 273.15)*100/100);
            Double chxl = (sr*(2501+1.863*kqckwd)+1.004*kqckwd);
            ((TextView) getView().findViewById(R.id.tv_rkqhz)).setText(""+nf.format(chxl));
            //干空气流量
            Double qyml = (xdsd*water.pSatW(kqrkwd+273.15)/0.4615+(kqylb-xdsd*water.pSatW(kqrkwd+273.15))/0.2871)/(kqrkwd+273.15)*lkqll;
            ((TextView) getView().findViewById(R.id.tv_lkqll)).setText(""+nf.format(qyml));
//计算换热热量:kw
            Double jrgl = (chxl-irxl)*qyml/3600;
            ((TextView) getView().findViewById(R.id.tv_jrgl)).setText(""+nf.format(jrgl));
//冷凝水流量：kg/h
            //计算焓值
            Double zqhz = water.enthalpySatVapPW(zqyl+1.0);
            ((TextView) getView().findViewById(R.id.tv_zqhz)).setText(""+nf.format(zqhz));
            Double lnshz = water.enthalpyW(lnswd + 273.15,zqyl+1);
            ((TextView) getView().findViewById(R.id.tv_lnshz)).setText(""+nf.format(lnshz));
            //计算冷凝水流量
            Double lnsl = jrgl*3600/(zqhz-lnshz);
            ((TextView) getView().findViewById(R.id.tv_lnsl)).setText(""+nf.format(lnsl));
        }
    }
}
