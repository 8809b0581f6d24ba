/*
 * Computes where an inlet enthalpy lies between the saturated-liquid and saturated-vapour
 * enthalpies at dyyl+1.0, as a percentage. The radio group chooses the source of that inlet
 * enthalpy: with radioButton1 it is saturated liquid at bhyl+1.0, otherwise saturated liquid at
 * temperature gwswd. The listener greys the labels of the unused input and disables its field.
 * onClick reads all three fields in either mode, writes the percentage to tv_szl, and fills
 * tv_bhwd only in the first mode.
 */
package com.fentelor.tms.calculate;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.base.BaseFragment;
import com.fentelor.tms.tool.Water;

import java.text.NumberFormat;

public class calculate_lnsfh_szl extends BaseFragment implements View.OnClickListener {
        /**
         * Three fixed decimals, set at the end of initView, before any click can use the
         * formatter.
         */
        NumberFormat nf = NumberFormat.getNumberInstance();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.calculate_flashevaporation, null);
            initView(v);
            return v;
        }

        private void initView(View v) {


            v.findViewById(R.id.btn_calculate).setOnClickListener(this);

            RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);

            // The listener fires only on a change, so colours and enabled states before the first
            // change come from the layout.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup radiogroup, int CheckID) {
                    RadioButton newRad = (RadioButton) getView().findViewById(R.id.radioButton1);
                    if(newRad.isChecked()){
                        ((TextView) getView().findViewById(R.id.tv_bhyl)).setTextColor(Color.rgb(255, 255, 255));
                        ((TextView) getView().findViewById(R.id.tv_res_bhwd)).setTextColor(Color.rgb(255, 255, 255));
                        ((TextView) getView().findViewById(R.id.tv_bhwd)).setTextColor(Color.rgb(255, 255, 255));

                        ((TextView) getView().findViewById(R.id.tv_gws)).setTextColor(Color.rgb(140, 144, 145));


                        ((EditText) getView().findViewById(R.id.et_gwswd)).setEnabled(false);
                        ((EditText) getView().findViewById(R.id.et_bhyl)).setEnabled(true);
                    }else{
                        ((TextView) getView().findViewById(R.id.tv_bhyl)).setTextColor(Color.rgb(140, 144, 145));
                        ((TextView) getView().findViewById(R.id.tv_res_bhwd)).setTextColor(Color.rgb(140, 144, 145));
                        ((TextView) getView().findViewById(R.id.tv_bhwd)).setTextColor(Color.rgb(140, 144, 145));
                        ((TextView) getView().findViewById(R.id.tv_gws)).setTextColor(Color.rgb(255, 255, 255));

                        ((EditText) getView().findViewById(R.id.et_gwswd)).setEnabled(true);
                        ((EditText) getView().findViewById(R.id.et_bhyl)).setEnabled(false);
                    }
                }
            });
            nf.setMaximumFractionDigits(3);
            nf.setMinimumFractionDigits(3);

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_calculate) {
                // None of the fields is checked for zero or sign; a blank field reads as 0, and a
                // disabled field is still parsed.
                Double bhyl = Double.parseDouble("0"+
                        ((EditText) getView().findViewById(R.id.et_bhyl)).getText().toString().trim());
                Water water = new Water();
//得到产品的基本物料和能量平衡
                Double dyyl = Double.parseDouble("0"+
                        ((EditText) getView().findViewById(R.id.et_dyyl)).getText().toString().trim());

                Double gwswd = Double.parseDouble("0"+
                        ((EditText) getView().findViewById(R.id.et_gwswd)).getText().toString().trim());
                Double flsl = 0.0;
                // Hl and Hg bracket the result; both use the saturation temperature at dyyl+1.0,
                // so they do not depend on the mode.
                Double Hl = water.enthalpySatLiqTW(water.tSatW(dyyl + 1.0));
                Double Hg = water.enthalpySatVapTW(water.tSatW(dyyl + 1.0));
                RadioButton newRad = (RadioButton) getView().findViewById(R.id.radioButton1);
                if(newRad.isChecked()){
                    Double Hi = water.enthalpySatLiqTW(water.tSatW(bhyl + 1.0));

                    // An inlet enthalpy below Hl gives a negative ratio and a "-" instead of a
                    // number; if Hg equals Hl, NaN fails this test while positive infinity passes
                    // and is printed.
                    if((Hi-Hl)/(Hg-Hl) >= 0){
                        // Hi 640, Hl 420 and Hg 2680 give 220/2260*100 = 9.735.
                        flsl = (Hi-Hl)/(Hg-Hl)*100;
                        ((TextView) getView().findViewById(R.id.tv_szl)).setText(""+nf.format(flsl));
                    }else{
                        ((TextView) getView().findViewById(R.id.tv_szl)).setText("-");
                    }

                }else{
                    // Here gwswd is taken as a Celsius temperature and converted with 273.15, with
                    // no pressure lookup.
                    Double Hi = water.enthalpySatLiqTW(gwswd+ 273.15);
                    if((Hi-Hl)/(Hg-Hl) >= 0){
                        flsl = (Hi-Hl)/(Hg-Hl)*100;

                        ((TextView) getView().findViewById(R.id.tv_szl)).setText(""+nf.format(flsl));
                    }else{
                        ((TextView) getView().findViewById(R.id.tv_szl)).setText("-");
                    }
                }
//闪蒸温度
                newRad = (RadioButton) getView().findViewById(R.id.radioButton1);
                // The temperature mode has no pressure to convert, so only a dash is shown.
                if(newRad.isChecked()){
                    Double bhwdr = (water.tSatW(bhyl+1.0)-273.15);
                    ((TextView) getView().findViewById(R.id.tv_bhwd)).setText(""+nf.format(bhwdr));
                }else{
                    ((TextView) getView().findViewById(R.id.tv_bhwd)).setText("-");
                }
            }
        }
    }
