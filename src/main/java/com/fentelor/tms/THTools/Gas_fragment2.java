/*
 * Runs the page that follows page 1 of the flue-gas calculation. It labels the flue-gas and air
 * composition fields with subscripted and superscripted characters. On the calculate button it
 * reads two compositions, two temperatures and three positive parameters, then asks the host
 * Gas_main's gas object for a result that it shows multiplied by 100. The button works only after
 * page 1 has set the host's step counter to 2; this page reads step but never changes it.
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

public class Gas_fragment2 extends Fragment{
    NumberFormat nf = NumberFormat.getNumberInstance();//定义一个实例
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The minimum and maximum fraction digits are both 3, so every output has exactly three
        // decimals; for example, 91.2 shows as 91.200.
        nf.setMaximumFractionDigits(3);//设置要保留的小数位
        nf.setMinimumFractionDigits(3);//设置要显示的最小小数位
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_gas_p2_cal,container,false);
        //CO2(v/v%)
        TextView t10 = (TextView) view.findViewById(R.id.textView41);
        // These four labels are replaced with fixed text instead of being restyled from the
        // layout, so the span positions are constants. Index 2 in "CO2(v/v%)" and index 1 in each
        // of the other three literals is the '2'. Editing a literal means moving its index too.
        SpannableString s10 = new SpannableString("CO2(v/v%)");
        s10.setSpan(new RelativeSizeSpan(0.5f),
                2,3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
        //设置下角标
        s10.setSpan(new SubscriptSpan(),
                2,3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        t10.setText(s10);

        TextView t11 = (TextView) view.findViewById(R.id.textView42);
        SpannableString s11 = new SpannableString("H2O(vap,v/v%)");
        s11.setSpan(new RelativeSizeSpan(0.5f),
                1,2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
        //设置下角标
        s11.setSpan(new SubscriptSpan(),
                1,2,
                 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        t11.setText(s11);

        TextView t12 = (TextView) view.findViewById(R.id.textView43);
        SpannableString s12 = new SpannableString("O2(v/v%)");
            s12.setSpan(new RelativeSizeSpan(0.5f),
                    1, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
            //设置下角标
            s12.setSpan(new SubscriptSpan(),
                    1, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        t12.setText(s12);

        TextView t13 = (TextView) view.findViewById(R.id.textView44);
        SpannableString s13 = new SpannableString("N2(v/v%)");
                s13.setSpan(new RelativeSizeSpan(0.5f),
                        1,2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
                //设置下角标
                s13.setSpan(new SubscriptSpan(),
                        1,2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        t13.setText(s13);


        //倒数第四个字符设为上角标
        TextView t14 = (TextView) view.findViewById(R.id.textView45);
        // This raises the fourth-from-last character; for a 9-character label that is index 5. The
        // label needs at least 4 characters.
        SpannableString s14 = new SpannableString(t14.getText().toString());
        s14.setSpan(new SuperscriptSpan(),
                s14.length()-4,s14.length()-3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s14.setSpan(new RelativeSizeSpan(0.5f),
                s14.length()-4,s14.length()-3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍

        t14.setText(s14);

        //倒数第二个字符设为上角标
        TextView t15 = (TextView) view.findViewById(R.id.textView46);
        // textView46 and textView47 raise the second-to-last character, the same way as on page 1.
        SpannableString s15 = new SpannableString(t15.getText().toString());
        s15.setSpan(new SuperscriptSpan(),
                s15.length()-2,s15.length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s15.setSpan(new RelativeSizeSpan(0.5f),
                s15.length()-2,s15.length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍

        t15.setText(s15);

        TextView t16 = (TextView) view.findViewById(R.id.textView47);
        SpannableString s16 = new SpannableString(t16.getText().toString());
        s16.setSpan(new SuperscriptSpan(),
                s16.length()-2,s16.length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s16.setSpan(new RelativeSizeSpan(0.5f),
                s16.length()-2,s16.length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍

        t16.setText(s16);

        TextView t17 = (TextView) view.findViewById(R.id.textView49);
        // Unlike textView52 below, this label's index 1 is shrunk and lowered without checking
        // which character is there. The layout text must have the digit in that slot and be at
        // least 2 characters long.
        SpannableString s17 = new SpannableString(t17.getText().toString());
        s17.setSpan(new RelativeSizeSpan(0.5f),
                1,2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
        //设置下角标
        s17.setSpan(new SubscriptSpan(),
                1,2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        t17.setText(s17);

        TextView t18 = (TextView) view.findViewById(R.id.textView52);
        SpannableString s18 = new SpannableString(t18.getText().toString());
        // Only the first '2' is styled, and a label without one is left plain.
        if(t18.getText().toString().indexOf("2")>-1){
            s18.setSpan(new RelativeSizeSpan(0.5f),
                    t18.getText().toString().indexOf("2"), t18.getText().toString().indexOf("2")+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.5倍
            //设置下角标
            s18.setSpan(new SubscriptSpan(),
                    t18.getText().toString().indexOf("2"), t18.getText().toString().indexOf("2")+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        t18.setText(s18);
        //计算按钮回调函数
        Button button0 = (Button) view.findViewById(R.id.button0);
        // Fields are read at click time through the captured view.
        button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes a Gas_main host, and getActivity returns null while the
                // fragment is detached.
                Gas_main host = (Gas_main) getActivity();
                // boiler reads the wet flue gas volume that page 1's get_exGas set.
                if (host.step < 2) {
                    host.alarm_show(R.string.gas_alarm_need_p1);
                    return;
                }
                // boiler multiplies the first composition's enthalpy by the wet flue gas volume
                // and subtracts the second's times kk*rhor, so the first is the flue gas at the
                // exhaust temperature and the second the combustion air, whose volume per Nm3 of
                // fuel is the excess-air ratio times the theoretical air. Empty shares count as 0,
                // other empty fields as -100 ("not entered").
                double[] xGy = {Gas_main.read(view, R.id.text_41, 0), Gas_main.read(view, R.id.text_42, 0),
                        Gas_main.read(view, R.id.text_43, 0), Gas_main.read(view, R.id.text_44, 0)};
                // The air shares are read out of id order, with text_52 first. The position in the
                // array, not the field id, decides which slot boiler sees, so keep this order when
                // editing.
                double[] xAir = {Gas_main.read(view, R.id.text_52, 0), Gas_main.read(view, R.id.text_49, 0),
                        Gas_main.read(view, R.id.text_50, 0), Gas_main.read(view, R.id.text_51, 0)};
                double tGy = Gas_main.read(view, R.id.text_48, -100);
                double tAir = Gas_main.read(view, R.id.text_53, -100);
                double valp = Gas_main.read(view, R.id.text_46, -100);
                double kk = Gas_main.read(view, R.id.text_54, -100);
                double rhor = Gas_main.read(view, R.id.text_47, -100);
                // valp, kk and rhor must be strictly positive, so both 0 and the -100 default are
                // rejected. The temperatures only need to exceed -100, so 0 is valid. The shares
                // are not checked against each other, for example for summing to 100.
                if ((tGy <= -100) | (tAir <= -100) | (valp <= 0) | (kk <= 0) | (rhor <= 0)) {
                    host.alarm_show(R.string.gas_alarm_input);
                    return;
                }
                // Exceptions from boiler are not caught here. The result is shown times 100, so e
                // = 0.9123 displays as 91.230.
                double e = host.gas.boiler(xGy, tGy, xAir, tAir, valp, kk, rhor);
                ((TextView) view.findViewById(R.id.text_55)).setText(nf.format(e * 100));
            }
        });
        return view;
    }
}
