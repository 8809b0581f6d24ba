/*
 * A form for a steam and water line: the user gives a temperature and/or pressure, and a quality
 * percentage in saturated mode, plus three further entries; a button then computes the state,
 * temperature, density, flow, velocity, friction factor and pressure drop. onCreate sets up the
 * shared formatter before onCreateView builds the views and listeners, and every output is
 * formatted with it. The radio group sets isSat and enables or fills the entry fields, and the
 * calculate handler reads isSat to pick its branch. Results are written back into the input fields
 * too, so each press starts from the last shown values.
 */
package com.fentelor.tms.THTools;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.tool.Water;

import java.text.NumberFormat;

public class Head_fragment0 extends Fragment {

    private boolean isSat = true;

    /**
     * Formats with grouping separators for the default locale, so 1500 can come back as
     * "1,500.000"; that is why every parse below strips commas first.
     */
    NumberFormat nf=NumberFormat.getNumberInstance();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Equal minimum and maximum give every output exactly three decimals, e.g. 2.5 shows as
        // "2.500".
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.activity_head_p0_cal, container, false);
        Button btCal = (Button)rootView.findViewById(R.id.button0);
        final RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        final RadioButton rb1 = (RadioButton)rootView.findViewById(R.id.radioButton1);
        rb1.setChecked(true);

        final TextView text_key = (TextView)rootView.findViewById(R.id.textView4);
        final TextView text_in = (TextView)rootView.findViewById(R.id.textView1);

        final TextView o10 = (TextView) rootView.findViewById(R.id.textView10);
        SpannableString str = new SpannableString(o10.getText().toString());
        // The superscript and half-size spans cover the single character at length-2; the label
        // text must have at least two characters or setSpan throws.
        str.setSpan(new SuperscriptSpan(), str.length()-2, str.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new RelativeSizeSpan(0.5f), str.length()-2, str.length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        o10.setText(str);

        final TextView o11 = (TextView) rootView.findViewById(R.id.textView11);
        SpannableString str1 = new SpannableString(o11.getText().toString());
        // Same styling, but on the character four places from the end of this label.
        str1.setSpan(new SuperscriptSpan(), str1.length()-4, str1.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str1.setSpan(new RelativeSizeSpan(0.5f), str1.length()-4, str1.length()-3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        o11.setText(str1);

        TextView text_7 = (TextView) rootView.findViewById(R.id.textView7);
        text_7.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        text_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup hangs off the tapped label; each item writes a preset value into the
                // text_7 entry field, which the calculation later reads as input_t7.
                PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                popupMenu.getMenuInflater().inflate(R.menu.popupmenu_k,popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // This local shadows the outer text_7: it is the entry field R.id.text_7,
                        // not the underlined label textView7.
                        TextView text_7 = (TextView) rootView.findViewById(R.id.text_7);
                        switch (item.getItemId()) {
                            case R.id.k1:
                                text_7.setText(String.valueOf(0.2));
                                return true;
                            case R.id.k2:
                                text_7.setText(String.valueOf(0.1));
                                return true;
                            case R.id.k3:
                                text_7.setText(String.valueOf(0.2));
                                return true;
                            case R.id.k4:
                                text_7.setText(String.valueOf(0.5));
                                return true;
                            case R.id.k5:
                                text_7.setText(String.valueOf(0.5));
                                return true;
                            case R.id.k6:
                                text_7.setText(String.valueOf(1));
                                return true;
                            // Unknown items are still reported as handled and change nothing.
                            default:
                                return true;
                        }
                    }
                });

                popupMenu.show();
            }
        });

        final TextView text_x = (TextView) rootView.findViewById(R.id.textView3);
        text_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts in saturated mode: pressure becomes the given value and temperature is
                // cleared and disabled, so the calculation takes the tSatW branch.
                if(rb1.isChecked()) {
                    TextView textView2 = (TextView)rootView.findViewById(R.id.textView2);
                    textView2.setTextColor(Color.rgb(140,144,145));
                    text_x.setTextColor(Color.WHITE);
                    rootView.findViewById(R.id.text_3).setEnabled(true);
                    rootView.findViewById(R.id.text_2).setEnabled(false);
                    ((EditText)rootView.findViewById(R.id.text_2)).setText("");
                    ((EditText)rootView.findViewById(R.id.text_3)).setText("1");
                }
            }
        });

        final TextView text_T = (TextView) rootView.findViewById(R.id.textView2);
        text_T.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the pressure tap: temperature becomes the given value (default 150)
                // and pressure is cleared, which leads the calculation to the pSatW branch.
                if(rb1.isChecked()) {
                    TextView textView3 = (TextView)rootView.findViewById(R.id.textView3);
                    textView3.setTextColor(Color.rgb(140,144,145));
                    text_T.setTextColor(Color.WHITE);
                    rootView.findViewById(R.id.text_2).setEnabled(true);
                    rootView.findViewById(R.id.text_3).setEnabled(false);
                    ((EditText)rootView.findViewById(R.id.text_3)).setText("");
                    ((EditText)rootView.findViewById(R.id.text_2)).setText("150");
                }
            }
        });

        radioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Saturated mode re-enables the quality entry and selects temperature as the given
                // value, just as tapping the temperature label would.
                if(checkedId == rb1.getId()) {
                    isSat = true;
                    text_key.setTextColor(getResources().getColor(R.color.white));
                    rootView.findViewById(R.id.text_4).setEnabled(true);
                    text_in.setText(getResources().getString(R.string.thttools_saturation_input));

                    TextView textView3 = (TextView)rootView.findViewById(R.id.textView3);
                    textView3.setTextColor(Color.rgb(140,144,145));
                    text_T.setTextColor(Color.WHITE);
                    rootView.findViewById(R.id.text_2).setEnabled(true);
                    rootView.findViewById(R.id.text_3).setEnabled(false);
                    ((EditText)rootView.findViewById(R.id.text_3)).setText("");
                    ((EditText)rootView.findViewById(R.id.text_2)).setText("150");
                }else {
                    // Unsaturated mode needs both temperature and pressure, so both are enabled
                    // and filled; quality is disabled and the calculation overwrites it.
                    isSat = false;
                    text_key.setTextColor(getResources().getColor(R.color.default_color));
                    rootView.findViewById(R.id.text_4).setEnabled(false);
                    text_in.setText(getResources().getString(R.string.thttools_unsaturation_input));

                    TextView text_T = (TextView)rootView.findViewById(R.id.textView2);
                    text_T.setTextColor(Color.WHITE);
                    rootView.findViewById(R.id.text_2).setEnabled(true);
                    ((EditText)rootView.findViewById(R.id.text_2)).setText("150");
                    TextView text_x = (TextView) rootView.findViewById(R.id.textView3);
                    text_x.setTextColor(Color.WHITE);
                    rootView.findViewById(R.id.text_3).setEnabled(true);
                    ((EditText)rootView.findViewById(R.id.text_3)).setText("1");
                }
            }
        });

        btCal.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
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
                //input value
                String strt2 = t2.getText().toString().replace(",","");
                // A disabled temperature field counts as empty even if it still shows the last
                // computed value, so the pressure-given branch keeps being chosen.
                if(!t2.isEnabled()) strt2 = "";
                // -1000 marks an empty temperature, pressure or quality; other empty entries
                // become -1.
                double input_t2 = (!strt2.equals(""))? Double.valueOf(strt2):-1000.0;
                String strt3 = t3.getText().toString().replace(",","");
                double input_t3 = (!strt3.equals(""))? Double.valueOf(strt3):-1000.0;
                String strt4 = t4.getText().toString().replace(",","");
                double input_t4 = (!strt4.equals(""))? Double.valueOf(strt4):-1000.0;
                String strt5 = t5.getText().toString().replace(",","");
                double input_t5 = (!strt5.equals(""))? Double.valueOf(strt5):-1.0;
                String strt6 = t6.getText().toString().replace(",","");
                double input_t6 = (!strt6.equals(""))? Double.valueOf(strt6):-1;
                String strt7 = t7.getText().toString().replace(",","");
                double input_t7 = (!strt7.equals(""))? Double.valueOf(strt7):-1;

                //return value
                double T = -1000;
                double d = -1;
                double flow = -1;
                double dia = -1;
                double vel = -1;
                double friction = -1;
                double dp = -1;

                //calculate
                Water xw = new Water();
                String state = "饱和蒸汽";
                if(isSat){
                    // Pressure-given case: temperature empty, pressure at least -0.1 and quality
                    // at most 100.
                    if((input_t2 == -1000) & (input_t3 >= -0.1) & (input_t4 <= 100) ){
                        // The pressure entry is multiplied by 10 and 1 is added before it is
                        // passed to Water; e.g. 0.5 becomes 6. The branch below inverts this with (p -
                        // 1)/10.
                        T = xw.tSatW(input_t3*10 + 1) - 273.15;
                        input_t2 = T;
                        state = "OK";
                    }else if((input_t2 > -273.15) & (input_t4 <= 100)){
                        double p = xw.pSatW(input_t2+273.15);
                        input_t3 = (p - 1)/10;
                        T = input_t2;
                        state = "OK";
                    }else{
                        // Neither case holds, so T stays -1000 and d stays -1, and these flow into
                        // the outputs below.
                        state = "NO";
                    }
                    // state holds the literal "OK" only when one of the two branches above set it,
                    // and identical literals are one interned object, so this comparison matches
                    // exactly those cases.
                    if(state == "OK"){
                        double T_R = T + 273.15;
                        // Volume of 100 units of mixture weighted by the quality percentage, so d
                        // is its inverse per unit; e.g. quality 0 gives v = 100/ρliq and d = ρliq.
                        double v = 1/xw.densSatLiqTW(T_R)*(100-input_t4) + 1/xw.densSatVapTW(T_R)*input_t4;
                        d = 100/v;
                        // Exact comparisons: only 0 and 100 get the pure-phase labels, and values
                        // strictly between get the mixture label.
                        if(( input_t4 > 0 ) & (input_t4 < 100))
                            state="水和蒸汽混合物";
                        else if(input_t4 == 100)
                            state="饱和蒸汽";
                        else if(input_t4 == 0)
                            state="饱和水";
                    }

                }else{
                    // Here T is the saturation temperature at the entered pressure, used to
                    // classify the entered temperature below.
                    T = xw.tSatW(input_t3*10 + 1) - 273.15;
                    d = xw.densW(input_t2 + 273.15, input_t3*10+1);
                    double deltaT = input_t2 - T;
                    // A 0.001 band counts as saturated; e.g. entered 150 against T of 151.8 gives
                    // deltaT -1.8, liquid, quality 0. Inside the band, state keeps its initial
                    // label and quality is 100.
                    if(deltaT > 0.001){
                        state = "过热蒸汽";
                        input_t4 = 100;
                    }
                    else if(deltaT < -0.001){
                        state = "不饱和水";
                        input_t4 = 0;
                    }
                    else{
                        input_t4 = 100;
                    }
                }

                // Example: t5 = 1000 and d = 2.5 give flow = 1000/2.5*1000 = 400000.
                flow = input_t5/d*1000;
                dia = input_t6/1000;
                // Flow over pipe area, divided by 3600; e.g. dia 0.1 gives area 0.0078540, and
                // flow 3600 gives vel ≈ 127.3.
                vel = flow/(Math.pow(dia/2, 2)*3.1415926)/3600;
                // Example: t7 = 0.2 and t6 = 100 give 0.002^0.25 ≈ 0.2115, times 0.11 ≈ 0.0233.
                friction = Math.pow(input_t7/input_t6, 0.25)*0.11;
                // The Darcy–Weisbach form per unit length, f/dia·d·vel²/2, scaled by 1.15.
                dp = 1.15*friction*Math.pow(vel, 2)/2 * d*1/dia;

                //output
                t2.setText(String.valueOf(nf.format(input_t2)));
                t3.setText(String.valueOf(nf.format(input_t3)));
                t4.setText(String.valueOf(nf.format(input_t4)));
                t8.setText(state);
                t9.setText(String.valueOf(nf.format(T)));
                t10.setText(String.valueOf(nf.format(d)));
                t11.setText(String.valueOf(nf.format(flow)));
                t12.setText(String.valueOf(nf.format(vel)));
                t13.setText(String.valueOf(nf.format(friction)));
                t14.setText(String.valueOf(nf.format(dp)));
            }
        });

        return rootView;
    }

    /**
     * Scales by 10^round, rounds and scales back; e.g. round(1.23456, 3) gives 1234.56, then 1235,
     * then 1.235.
     */
    private double round(double a, int round){
        return Math.round(a * Math.pow(10,round))/Math.pow(10,round);
    }
}
