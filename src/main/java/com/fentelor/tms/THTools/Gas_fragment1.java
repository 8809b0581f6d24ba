/*
 * Runs page 1 of a multi-page flue-gas calculation inside the Gas_main activity. onCreateView
 * inflates the layout, restyles label text with spans so that chosen digits render as small
 * subscripts or superscripts, and wires the calculate button. A click first checks the host's step
 * counter to confirm that page 0 has run. It then reads the O2 share and the exhaust temperature,
 * asks the host's gas object for the wet flue gas results and their enthalpy and density, and sets
 * step to 2 so the next page may run.
 */
package com.fentelor.tms.THTools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentelor.tms.R;

import java.text.NumberFormat;

/**
 * Fragment for the first gas calculation page; it restyles label text from its layout so
 * chemical subscripts and unit exponents render as small raised or lowered characters.
 */
public class Gas_fragment1 extends Fragment{
    /**
     * Formats the results; its digit settings are applied in onCreate.
     */
    NumberFormat nf = NumberFormat.getNumberInstance();//定义一个实例
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fixing both the minimum and maximum fraction digits at 3 makes every result show exactly
        // three decimals, so 1.5 becomes 1.500 and 2.34567 becomes 2.346. Grouping separators
        // follow the default locale, so 1234.5 shows as 1,234.500 in an English locale.
        nf.setMaximumFractionDigits(3);//设置要保留的小数位
        nf.setMinimumFractionDigits(3);//设置要显示的最小小数位
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // container itself; passing true would add it a second time and fail.
        View view=inflater.inflate(R.layout.activity_gas_p1_cal,container,false);
        //第一个"2"缩小并设为下角标
        TextView t1 = (TextView) view.findViewById(R.id.textView27);
        // The span is built from a plain copy of the layout text, so any styling already in the
        // layout is dropped. indexOf finds only the first '2', so a label with several keeps the
        // later ones at full size.
        SpannableString s1 = new SpannableString(t1.getText().toString());
        if(t1.getText().toString().indexOf("2")>-1){
            s1.setSpan(new RelativeSizeSpan(0.5f),
                    t1.getText().toString().indexOf("2"), t1.getText().toString().indexOf("2")+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
            //设置下角标
            s1.setSpan(new SubscriptSpan(),
                    t1.getText().toString().indexOf("2"), t1.getText().toString().indexOf("2")+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // When the label has no '2', the text is set back unchanged and without spans.
        t1.setText(s1);

        // The same first-'2' subscript treatment is repeated for textView30 through textView33.
        TextView t2 = (TextView) view.findViewById(R.id.textView30);
        SpannableString s2 = new SpannableString(t2.getText().toString());
        if(t2.getText().toString().indexOf("2")>-1){
            s2.setSpan(new RelativeSizeSpan(0.5f),
                    t2.getText().toString().indexOf("2"), t2.getText().toString().indexOf("2")+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
            //设置下角标
            s2.setSpan(new SubscriptSpan(),
                    t2.getText().toString().indexOf("2"), t2.getText().toString().indexOf("2")+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        t2.setText(s2);


        TextView t3 = (TextView) view.findViewById(R.id.textView31);
        SpannableString s3 = new SpannableString(t3.getText().toString());
        if(t3.getText().toString().indexOf("2")>-1){
            s3.setSpan(new RelativeSizeSpan(0.5f),
                    t3.getText().toString().indexOf("2"), t3.getText().toString().indexOf("2")+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
            //设置下角标
            s3.setSpan(new SubscriptSpan(),
                    t3.getText().toString().indexOf("2"), t3.getText().toString().indexOf("2")+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        t3.setText(s3);



        TextView t4 = (TextView) view.findViewById(R.id.textView32);
        SpannableString s4 = new SpannableString(t4.getText().toString());
        if(t4.getText().toString().indexOf("2")>-1){
            s4.setSpan(new RelativeSizeSpan(0.5f),
                    t4.getText().toString().indexOf("2"), t4.getText().toString().indexOf("2")+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
            //设置下角标
            s4.setSpan(new SubscriptSpan(),
                    t4.getText().toString().indexOf("2"), t4.getText().toString().indexOf("2")+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        t4.setText(s4);


        TextView t5 = (TextView) view.findViewById(R.id.textView33);
        SpannableString s5 = new SpannableString(t5.getText().toString());
        if(t5.getText().toString().indexOf("2")>-1){
            s5.setSpan(new RelativeSizeSpan(0.5f),
                    t5.getText().toString().indexOf("2"), t5.getText().toString().indexOf("2")+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
            //设置下角标
            s5.setSpan(new SubscriptSpan(),
                    t5.getText().toString().indexOf("2"), t5.getText().toString().indexOf("2")+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        t5.setText(s5);

        //倒数第二个字符设为上角标
        TextView t6 = (TextView) view.findViewById(R.id.textView34);
        // This targets only the second-to-last character, the single index length-2. For a
        // 10-character label that is index 8, and the last character stays untouched. A label
        // shorter than 2 characters gives a negative start, and setSpan throws.
        SpannableString s6 = new SpannableString(t6.getText().toString());
        s6.setSpan(new SuperscriptSpan(),
                s6.length()-2,s6.length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover the same range, so the character is raised and also drawn at half size;
        // the order of the two calls does not matter.
        s6.setSpan(new RelativeSizeSpan(0.5f),
                s6.length()-2,s6.length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
        t6.setText(s6);

        // textView35 gets the same second-to-last superscript as textView34.
        TextView t7 = (TextView)view.findViewById(R.id.textView35);
        SpannableString s7 = new SpannableString(t7.getText().toString());
        s7.setSpan(new SuperscriptSpan(),
                s7.length()-2,s7.length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s7.setSpan(new RelativeSizeSpan(0.5f),
                s7.length()-2,s7.length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
        t7.setText(s7);



        //倒数第七个和倒数第三个字符设为上角标
        TextView t8 = (TextView)view.findViewById(R.id.textView122);
        SpannableString s8 = new SpannableString(t8.getText().toString());

        // Two separate characters are raised, counted from the end so that the length of the text
        // before them does not matter. For a 12-character label they are indices 5 and 9. The
        // label needs at least 7 characters, or the first setSpan throws.
        s8.setSpan(new SuperscriptSpan(),
                s8.length()-7,s8.length()-6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s8.setSpan(new RelativeSizeSpan(0.5f),
                s8.length()-7,s8.length()-6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍

        s8.setSpan(new SuperscriptSpan(),
                s8.length()-3,s8.length()-2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s8.setSpan(new RelativeSizeSpan(0.5f),
                s8.length()-3,s8.length()-2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
        t8.setText(s8);

        // textView123 repeats the two-position superscript of textView122.
        TextView t9 = (TextView)view.findViewById(R.id.textView123);
        SpannableString s9 = new SpannableString(t9.getText().toString());
        s9.setSpan(new SuperscriptSpan(),
                s9.length()-7,s9.length()-6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s9.setSpan(new RelativeSizeSpan(0.5f),
                s9.length()-7,s9.length()-6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍

        s9.setSpan(new SuperscriptSpan(),
                s9.length()-3,s9.length()-2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s9.setSpan(new RelativeSizeSpan(0.5f),
                s9.length()-3,s9.length()-2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
        t9.setText(s9);
        //计算按钮回调函数
        Button button0 = (Button) view.findViewById(R.id.button0);
        // The listener captures view, so each click reads the fields' current text rather than
        // their values when the layout was inflated.
        button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the fragment is hosted by Gas_main, and any other activity
                // throws ClassCastException here. getActivity returns null while the fragment is
                // detached.
                Gas_main host = (Gas_main) getActivity();
                // get_exGas reads the theoretical amounts that page 0's get_Gas set.
                if (host.step < 1) {
                    host.alarm_show(R.string.gas_alarm_need_p0);
                    return;
                }
                // -100 means "not entered".
                double o2 = Gas_main.read(view, R.id.text_27, -100);
                double t = Gas_main.read(view, R.id.text_26, -100);
                // The measured O2 is on a dry basis and below the 21 % of air.
                if ((o2 < 0) | (o2 >= 21) | (t <= -100)) {
                    host.alarm_show(R.string.gas_alarm_input);
                    return;
                }
                // get_exGas does not read its pressure and temperature arguments.
                double[] out = host.gas.get_exGas(o2, 0, 0);
                // Enthalpy at the exhaust temperature and density of the wet flue gas.
                double[] entDen = host.gas.getEntDen(new double[]{out[0], out[1], out[2], out[3]}, t);
                ((TextView) view.findViewById(R.id.text_30)).setText(nf.format(out[0]));
                ((TextView) view.findViewById(R.id.text_31)).setText(nf.format(out[1]));
                ((TextView) view.findViewById(R.id.text_32)).setText(nf.format(out[2]));
                ((TextView) view.findViewById(R.id.text_33)).setText(nf.format(out[3]));
                ((TextView) view.findViewById(R.id.text_28)).setText(nf.format(out[4]));
                ((TextView) view.findViewById(R.id.text_29)).setText(nf.format(out[5]));
                ((TextView) view.findViewById(R.id.text_122)).setText(nf.format(out[6]));
                ((TextView) view.findViewById(R.id.text_123)).setText(nf.format(out[7]));
                ((TextView) view.findViewById(R.id.text_34)).setText(nf.format(entDen[1]));
                ((TextView) view.findViewById(R.id.text_35)).setText(nf.format(entDen[0]));
                // step is raised only after every output is written, so a rejected input or an
                // exception earlier leaves page 2 locked. The assignment sets step to 2 even if it
                // was already higher.
                host.step = 2;
            }
        });
        return view;
    }
}
