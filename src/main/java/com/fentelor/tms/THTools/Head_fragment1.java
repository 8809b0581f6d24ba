/*
 * A form that takes the temperature and pressure of an incoming stream, further pressures, a flow,
 * a roughness-style entry, an added steam percentage, an allowed drop and a diameter. On a button
 * press it computes the vapour fraction, mixture density, velocity, required diameter and pressure
 * drop. The formatter is set up in onCreate and used by the click handler, and results appear only
 * when every input check passes; otherwise the outputs keep what they showed.
 */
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

public class Head_fragment1 extends Fragment {


    private boolean isSat = true;

    /**
     * Shared three-decimal formatter with grouping separators, so parsing strips commas.
     */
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
        // Superscripts and halves the character at length-2 of this label.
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
                    // -1000 marks an empty temperature or pressure; it fails the checks below, so
                    // nothing is computed or shown.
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
                    // The percentage entry is divided by 100 here, so input_t9 is a fraction; x is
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
                double h5 = 0;
                double x = 0;
                double p_s2 = 0;
                double vel = -1;
                double d = 0;
                double dia = 0;
                double dp = -1;

                //calculate
                Water xw = new Water();
                // The pressures must not rise from t3 to t4 to t5 to t6, t6 must exceed -0.1, and
                // flow and the allowed drop must be positive; e.g. 1.0, 0.5, 0.3, 0.1 pass.
                if(input_t2 > -273.15){
                    if((input_t4 <= input_t3) & (input_t5 <= input_t4) & (input_t6 <= input_t5) & (input_t6 > -0.1) & (input_t7 > 0.0) & (input_t10 > 0.0)) {
                        // Enthalpy of the incoming stream at its own temperature and pressure.
                        TDHL = xw.enthalpyW(input_t2 + 273.15, input_t3 * 10 + 1);
                        // Lever rule at pressure t4: (h − hf)/(hg − hf); it is negative if the
                        // stream is still liquid there.
                        xs = (TDHL - xw.enthalpySatLiqPW(input_t4 * 10 + 1)) / (xw.enthalpySatVapPW(input_t4 * 10 + 1) - xw.enthalpySatLiqPW(input_t4 * 10 + 1));
                        h5 = xw.enthalpySatLiqPW(input_t5 * 10 + 1);
                        // Adds half of the lever-rule fraction for liquid at t5 expanding to t6;
                        // e.g. a fraction of 0.1 adds 0.05.
                        x = input_t9 + xs + (h5 - xw.enthalpySatLiqPW(input_t6*10 + 1)) / (xw.enthalpySatVapPW(input_t6*10 + 1) - xw.enthalpySatLiqPW(input_t6*10 + 1))/2 - 0;
                        // Homogeneous mixture density, using vapour fraction x at pressure t6.
                        d = 1 / (1 / xw.densSatLiqPW(input_t6*10 + 1) * (1 - x) + 1 / xw.densSatVapPW(input_t6*10 + 1) * x);
                        // Only with a positive diameter; otherwise vel keeps -1 and shows as
                        // "-1.000".
                        if (input_t11 > 0)
                            vel = (input_t7/d*1000) / (3.1415926*(input_t11/1000/2)*(input_t11/1000/2)) / 3600;
                        p_s2 = Math.pow((input_t8/input_t11),0.25);
                        // The exponent 0.190476… equals 1/5.25. This solves the dp expression
                        // below for diameter, with t10 standing in for the pressure drop.
                        dia = Math.pow(1e12 * 6.8794 * Math.pow(input_t8, 0.25) * Math.pow(input_t7, 2) / d / input_t10, 0.19047619047619047);
                        // Guarded because t11 is the divisor. If t11 is left empty, dp keeps -1
                        // and shows "-1.000", as vel does.
                        if (input_t11 > 0) {
                            dp = 1e12 * 6.8794 * Math.pow(input_t8, 0.25) * Math.pow(input_t7, 2) / d / Math.pow(input_t11, 5.25);
                        }
                        // x is shown as a percentage, e.g. 0.125 gives "12.500".
                        t12.setText(String.valueOf(nf.format(x * 100)));
                        t13.setText(String.valueOf(nf.format(d)));
                        t14.setText(String.valueOf(nf.format(dia)));
                        t15.setText(String.valueOf(nf.format(vel)));
                        t16.setText(String.valueOf(nf.format(dp)));
                    }
                }


            }
        });

        return rootView;
    }

    /**
     * Rounds to the given number of decimals; e.g. round(2.71828, 2) gives 272 and then 2.72.
     */
    private double round(double a, int round){
        return Math.round(a * Math.pow(10,round))/Math.pow(10,round);
    }
}
