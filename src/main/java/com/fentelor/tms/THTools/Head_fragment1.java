package com.fentelor.tms.THTools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.tool.Water;

import java.text.NumberFormat;

/**
 * Two-phase flow calculator: derives the vapour fraction, mixture density, velocity and a diameter
 * estimate from the entered pressures and temperature.
 */
public class Head_fragment1 extends Fragment {


    private boolean isSat = true;

    NumberFormat nf=NumberFormat.getNumberInstance();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.activity_head_p1_cal, container, false);
        Button btCal = (Button)rootView.findViewById(R.id.button0);

        final TextView o13 = (TextView) rootView.findViewById(R.id.textView13);
        SpannableString str = new SpannableString(o13.getText().toString());
        str.setSpan(new SuperscriptSpan(), str.length()-2, str.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new RelativeSizeSpan(0.5f), str.length()-2, str.length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        o13.setText(str);

        btCal.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                TextView t2 = (TextView) rootView.findViewById(R.id.text_2);
                TextView t3 = (TextView) rootView.findViewById(R.id.text_3);
                TextView t4 = (TextView) rootView.findViewById(R.id.text_4);
                TextView t5 = (TextView) rootView.findViewById(R.id.text_5);
                TextView t6 = (TextView) rootView.findViewById(R.id.text_6);
                TextView t7 = (TextView) rootView.findViewById(R.id.text_7);
                TextView t8 = (TextView) rootView.findViewById(R.id.text_8);
                TextView t9 = (TextView) rootView.findViewById(R.id.text_9);
                TextView t10 = (TextView) rootView.findViewById(R.id.text_10);
                TextView t11 = (TextView) rootView.findViewById(R.id.text_11);
                TextView t12 = (TextView) rootView.findViewById(R.id.text_12);
                TextView t13 = (TextView) rootView.findViewById(R.id.text_13);
                TextView t14 = (TextView) rootView.findViewById(R.id.text_14);
                TextView t15 = (TextView) rootView.findViewById(R.id.text_15);
                TextView t16 = (TextView) rootView.findViewById(R.id.text_16);
                //input value
                double input_t2, input_t3, input_t4, input_t5, input_t6, input_t7, input_t8, input_t9, input_t10, input_t11;
                try {
                    String strt2 = t2.getText().toString().replace(",","");
                    input_t2 = (!strt2.equals(""))? Double.valueOf(strt2):-1000.0;
                    String strt3 = t3.getText().toString().replace(",","");
                    input_t3 = (!strt3.equals(""))? Double.valueOf(strt3):-1000.0;
                    String strt4 = t4.getText().toString().replace(",","");
                    input_t4 = (!strt4.equals(""))? Double.valueOf(strt4):-1000.0;
                    String strt5 = t5.getText().toString().replace(",","");
                    input_t5 = (!strt5.equals(""))? Double.valueOf(strt5):-1000.0;
                    String strt6 = t6.getText().toString().replace(",","");
                    input_t6 = (!strt6.equals(""))? Double.valueOf(strt6):-1000;
                    String strt7 = t7.getText().toString().replace(",","");
                    input_t7 = (!strt7.equals(""))? Double.valueOf(strt7):-1;
                    String strt8 = t8.getText().toString().replace(",","");
                    input_t8 = (!strt8.equals(""))? Double.valueOf(strt8):-1;
                    String strt9 = t9.getText().toString().replace(",","");
                    // The percentage entry is divided by 100 here, so input_t9 is a fraction; pi is
                    // multiplied by 100 again for display. An empty entry adds no steam.
                    input_t9 = (!strt9.equals(""))? Double.valueOf(strt9)/100:0;
                    String strt10 = t10.getText().toString().replace(",","");;
                    input_t10 = (!strt10.equals(""))? Double.valueOf(strt10):-1;
                    String strt11 = t11.getText().toString().replace(",","");;
                    input_t11 = (!strt11.equals(""))? Double.valueOf(strt11):-1;
                } catch (NumberFormatException e) {
                    // Text that is not a number, such as a lone "." or "-", computes nothing, like
                    // other bad input.
                    return;
                }

                //return value
                double TDHL = 0;
                double xs = 0;
                double pi_s = 0;
                double pi = 0;
                double p_s2 = 0;
                double p2 = -1;
                double p1 = 0;
                double psat2 = 0;
                double p4 = -1;

                //calculate
                Water xw = new Water();
                // Nothing is shown unless a temperature is entered. The guard also requires the
                // pressures to be non-increasing from t3 through t6, and positive values in t7 and
                // t10.
                if(input_t2 > -273.15){
                    if((input_t4 <= input_t3) & (input_t5 <= input_t4) & (input_t6 <= input_t5) & (input_t6 > -0.1) & (input_t7 > 0.0) & (input_t10 > 0.0)) {
                        TDHL = xw.enthalpyW(input_t2 + 273.15, input_t3 * 10 + 1);
                        // xs is the vapour quality after flashing from the inlet enthalpy down to
                        // pressure t4: (h − h') / (h'' − h').
                        xs = (TDHL - xw.enthalpySatLiqPW(input_t4 * 10 + 1)) / (xw.enthalpySatVapPW(input_t4 * 10 + 1) - xw.enthalpySatLiqPW(input_t4 * 10 + 1));
                        pi_s = xw.enthalpySatLiqPW(input_t5 * 10 + 1);
                        // The flash fraction between pressures t5 and t6 is halved before being
                        // added to the entered fraction and xs. The trailing "- 0" has no effect.
                        pi = input_t9 + xs + (pi_s - xw.enthalpySatLiqPW(input_t6*10 + 1)) / (xw.enthalpySatVapPW(input_t6*10 + 1) - xw.enthalpySatLiqPW(input_t6*10 + 1))/2 - 0;
                        // Homogeneous mixture density, using vapour fraction pi at pressure t6.
                        p1 = 1 / (1 / xw.densSatLiqPW(input_t6*10 + 1) * (1 - pi) + 1 / xw.densSatVapPW(input_t6*10 + 1) * pi);
                        if (input_t11 > 0)
                            p2 = (input_t7/p1*1000) / (3.1415926*(input_t11/1000/2)*(input_t11/1000/2)) / 3600;
                        // p_s2 is computed but never displayed.
                        p_s2 = Math.pow((input_t8/input_t11),0.25);
                        // The exponent 0.190476… equals 1/5.25. This solves the p4 expression
                        // below for diameter, with t10 standing in for the pressure drop.
                        psat2 = Math.pow(1e12 * 6.8794 * Math.pow(input_t8, 0.25) * Math.pow(input_t7, 2) / p1 / input_t10, 0.19047619047619047);
                        // Guarded because t11 is the divisor. If t11 is left empty, p4 keeps -1
                        // and shows "-1.000", as the velocity p2 does.
                        if (input_t11 > 0) {
                            p4 = 1e12 * 6.8794 * Math.pow(input_t8, 0.25) * Math.pow(input_t7, 2) / p1 / Math.pow(input_t11, 5.25);
                        }
                        t12.setText(String.valueOf(nf.format(pi * 100)));
                        t13.setText(String.valueOf(nf.format(p1)));
                        t14.setText(String.valueOf(nf.format(psat2)));
                        t15.setText(String.valueOf(nf.format(p2)));
                        t16.setText(String.valueOf(nf.format(p4)));
                    }
                }


            }
        });

        return rootView;
    }

    /**
     * Rounds to the given number of decimals, e.g. round(2.71828, 2) = 2.72.
     */
    private double round(double a, int round){
        return Math.round(a * Math.pow(10,round))/Math.pow(10,round);
    }
}
