/*
 * Estimates condensate flow for a stream whose heat uptake is its temperature rise times the flow
 * lkqll times the factor jzbr. onClick parses six fields with the same minus-sign handling as
 * calculate_lnsfh_jrkq and returns when the first is not positive. It then shows the saturation
 * temperature and computes the heat rate. That rate is converted to a condensate flow through the
 * steam and condensate enthalpy lookups.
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

public class calculate_lnsfh_qtjz extends BaseFragment implements View.OnClickListener {
    NumberFormat nf = NumberFormat.getNumberInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calculate_lnsfh_qtjz, null);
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
            Double zqyl = Double.parseDouble(("0"+
                    ((EditText) getView().findViewById(R.id.et_zqyl)).getText().toString().trim()).replace("0-", "-0"));
            // Only the first field is checked; the others may be zero or negative and pass
            // straight into the formulas.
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
            Double jzbr = Double.parseDouble(("0"+
                    ((EditText) getView().findViewById(R.id.et_jzbr)).getText().toString().trim()).replace("0-", "-0"));
            Double lkqll = Double.parseDouble(("0"+
                    ((EditText) getView().findViewById(R.id.et_lkqll)).getText().toString().trim()).replace("0-", "-0"));
            Double bhwd = (water.tSatW(zqyl+1.0)-273.15);
            ((TextView) getView().findViewById(R.id.tv_bhwd)).setText(""+nf.format(bhwd));
            //接收热量
            Double jrgl = (kqckwd-kqrkwd)*lkqll*jzbr*1000/3600;
            ((TextView) getView().findViewById(R.id.tv_jrgl)).setText(""+nf.format(jrgl));
//冷凝水流量：kg/h
            //计算焓值
            Double zqhz = water.enthalpySatVapPW(zqyl+1.0);
            ((TextView) getView().findViewById(R.id.tv_zqhz)).setText(""+nf.format(zqhz));
            // The condensate enthalpy is taken at lnswd in kelvin and at the same zqyl+1 value
            // used for the steam enthalpy.
            Double lnshz = water.enthalpyW(lnswd + 273.15,zqyl+1);
            ((TextView) getView().findViewById(R.id.tv_lnshz)).setText(""+nf.format(lnshz));
            //计算冷凝水流量
            Double lnsl = jrgl*3600/(zqhz-lnshz);
            ((TextView) getView().findViewById(R.id.tv_lnsl)).setText(""+nf.format(lnsl));}
    }
}
