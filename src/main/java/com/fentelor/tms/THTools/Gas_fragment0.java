/*
 * Builds the fuel-gas composition page of a Gas_main activity. It inflates the layout, restyles
 * the chemical labels with half-size subscripts and superscripts, and wires up the calculate
 * button. On a click, the 14 entered percentages go into the host's shared Gas object through
 * set_Gas_X and their total is shown. Only a total within 0.001 of 100 goes on to get_Gas, whose
 * results fill text_16 to text_24. The host's step field is set to 0 on a bad total and to 1 after
 * a successful run.
 */
package com.fentelor.tms.THTools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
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
 * Keeps no calculation state of its own; the Gas object and step live on the host activity.
 */
public class Gas_fragment0 extends Fragment {
	
	/**
	 * One formatter shared by every result field. Its digits are set in onCreate, which runs
	 * before onCreateView, so the click handler sees three decimals.
	 */
	NumberFormat nf = NumberFormat.getNumberInstance(); // 保留三位小数


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置小数的格式：四舍五入，没有小数则补0
		this.nf.setMaximumFractionDigits(3);
		// With both minimum and maximum at 3, 100 shows as 100.000 and 8557.6 as 8557.600, plus
		// any grouping separator the default locale adds for thousands.
		this.nf.setMinimumFractionDigits(3);
    }

    /**
     * Runs each time the view is created, so the spans are applied again to freshly inflated text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v  = inflater.inflate(R.layout.activity_gas_p0_cal, container, false);
        
//      操作字符串的上标和下标
        
        TextView tv2 = (TextView) v.findViewById(R.id.textView2);
        // tv2 and tv3 keep their layout text and lower one character, the fourth from the end. A
        // label shorter than 4 characters would give a negative start, which setSpan rejects.
        SpannableString ss2 = new SpannableString(tv2.getText().toString());
        // Each marked character gets two spans: RelativeSizeSpan(0.5f) halves its size, and
        // SubscriptSpan lowers its baseline.
        ss2.setSpan(new RelativeSizeSpan(0.5f), ss2.length() - 4, ss2.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss2.setSpan(new SubscriptSpan(), ss2.length() - 4, ss2.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        tv2.setText(ss2);
        
        TextView tv3 = (TextView) v.findViewById(R.id.textView3);
        SpannableString ss3 = new SpannableString(tv3.getText().toString());
        ss3.setSpan(new RelativeSizeSpan(0.5f), ss3.length() - 4, ss3.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss3.setSpan(new SubscriptSpan(), ss3.length() - 4, ss3.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        tv3.setText(ss3);
        
        TextView tv4 = (TextView) v.findViewById(R.id.textView4);
        SpannableString ss4 = new SpannableString(tv4.getText().toString());
        // Mixes size spans counted from the end with subscript spans at the fixed indexes 1 and 3.
        // They mark the same characters only when the text is 7 characters long, since 7-6=1 and
        // 7-4=3.
        ss4.setSpan(new RelativeSizeSpan(0.5f), ss4.length() - 6, ss4.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss4.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        ss4.setSpan(new RelativeSizeSpan(0.5f), ss4.length() - 4, ss4.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss4.setSpan(new SubscriptSpan(), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        tv4.setText(ss4);
        
        
        TextView tv5 = (TextView) v.findViewById(R.id.textView5);
        // From tv5 on, the label text is fixed in code and replaces whatever the layout held. In
        // "C2H4(%)" index 1 is the first digit and index 3 the second, so the spans [1,2) and
        // [3,4) lower both digits.
        SpannableString ss5 = new SpannableString("C2H4(%)");
        ss5.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss5.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        
        ss5.setSpan(new RelativeSizeSpan(0.5f), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss5.setSpan(new SubscriptSpan(), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        tv5.setText(ss5);

        TextView tv6 = (TextView) v.findViewById(R.id.textView6);
        SpannableString ss6 = new SpannableString("C2H6(%)");

        ss6.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss6.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        
        ss6.setSpan(new RelativeSizeSpan(0.5f), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss6.setSpan(new SubscriptSpan(), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        tv6.setText(ss6);
        
        TextView tv7 = (TextView) v.findViewById(R.id.textView7);
        // Same positions as C2H4: in every CxHy(%) label with single-digit counts, the digits sit
        // at indexes 1 and 3.
        SpannableString ss7 = new SpannableString("C3H6(%)");
        ss7.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss7.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        
        ss7.setSpan(new RelativeSizeSpan(0.5f), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss7.setSpan(new SubscriptSpan(), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        tv7.setText(ss7);
        
        TextView tv8 = (TextView) v.findViewById(R.id.textView8);
        SpannableString ss8 = new SpannableString("C3H8(%)");
        ss8.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss8.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        
        ss8.setSpan(new RelativeSizeSpan(0.5f), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss8.setSpan(new SubscriptSpan(), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        tv8.setText(ss8);
        ////////////////////////////////////////////////////
        TextView tv9 = (TextView) v.findViewById(R.id.textView9);
        SpannableString ss9 = new SpannableString("C4H8(%)");

        ss9.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss9.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        
        ss9.setSpan(new RelativeSizeSpan(0.5f), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss9.setSpan(new SubscriptSpan(), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        tv9.setText(ss9);
        
        TextView tv10 = (TextView) v.findViewById(R.id.textView10);
        SpannableString ss10 = new SpannableString("C4H10(%)");
        ss10.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss10.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        
        // The hydrogen count has two digits, so the span runs over [3,5) to cover both characters
        // of "10".
        ss10.setSpan(new RelativeSizeSpan(0.5f), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss10.setSpan(new SubscriptSpan(), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        tv10.setText(ss10);

        TextView tv11 = (TextView) v.findViewById(R.id.textView11);
        SpannableString ss11 = new SpannableString("C5H12(%)");
        ss11.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss11.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        
        // Same two-digit range as C4H10, here for the "12".
        ss11.setSpan(new RelativeSizeSpan(0.5f), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss11.setSpan(new SubscriptSpan(), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        tv11.setText(ss11);
        
        TextView tv12 = (TextView) v.findViewById(R.id.textView12);
        // N2 and O2 have their single digit at index 1; CO2, below, has it at index 2.
        SpannableString ss12 = new SpannableString("N2(%)");
        ss12.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss12.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        tv12.setText(ss12);
        
        TextView tv13 = (TextView) v.findViewById(R.id.textView13);
        SpannableString ss13 = new SpannableString("CO2(%)");
        ss13.setSpan(new RelativeSizeSpan(0.5f), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss13.setSpan(new SubscriptSpan(), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        tv13.setText(ss13);
        
        TextView tv14 = (TextView) v.findViewById(R.id.textView14);
        SpannableString ss14 = new SpannableString("O2(%)");
        ss14.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
        ss14.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        tv14.setText(ss14);
///////////////////////////////////////////////////////////////////////
        TextView tv16 = (TextView) v.findViewById(R.id.textView16);
        // tv16 and tv17 raise one half-size character, the third from the end, from their layout
        // text.
        SpannableString ss16 = new SpannableString(tv16.getText().toString());
        ss16.setSpan(new SuperscriptSpan(), ss16.length() - 3, ss16.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss16.setSpan(new RelativeSizeSpan(0.5f), ss16.length() - 3, ss16.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        tv16.setText(ss16);
        
        TextView tv17 = (TextView) v.findViewById(R.id.textView17);
        SpannableString ss17 = new SpannableString(tv17.getText().toString());
        ss17.setSpan(new SuperscriptSpan(), ss17.length() - 3, ss17.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss17.setSpan(new RelativeSizeSpan(0.5f), ss17.length() - 3, ss17.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        tv17.setText(ss17);
        
        TextView tv18 = (TextView) v.findViewById(R.id.textView18);
        SpannableString ss18 = new SpannableString(tv18.getText().toString());
        // Subscripts only the first "2" in the label, if there is one; later 2s are left alone.
        // The indexOf check keeps -1 out of setSpan, which would reject a negative start.
        if(tv18.getText().toString().indexOf("2") > -1){
	        ss18.setSpan(new RelativeSizeSpan(0.5f), tv18.getText().toString().indexOf("2"), tv18.getText().toString().indexOf("2")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
	        ss18.setSpan(new SubscriptSpan(), tv18.getText().toString().indexOf("2"), tv18.getText().toString().indexOf("2")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        }
        // Two superscripts, at the seventh and third characters from the end, so this label needs
        // at least 7 characters.
        ss18.setSpan(new SuperscriptSpan(), ss18.length() - 7, ss18.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss18.setSpan(new RelativeSizeSpan(0.5f), ss18.length() - 7, ss18.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss18.setSpan(new SuperscriptSpan(), ss18.length() - 3, ss18.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss18.setSpan(new RelativeSizeSpan(0.5f), ss18.length() - 3, ss18.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        tv18.setText(ss18);
        
        // Uses the same two superscript positions as tv18 but skips the search for a "2"; tv22 and
        // tv23 follow this pattern too.
        TextView tv19 = (TextView) v.findViewById(R.id.textView19);
        SpannableString ss19 = new SpannableString(tv19.getText().toString());
        ss19.setSpan(new SuperscriptSpan(), ss19.length() - 3, ss19.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss19.setSpan(new RelativeSizeSpan(0.5f), ss19.length() - 3, ss19.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss19.setSpan(new SuperscriptSpan(), ss19.length() - 7, ss19.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss19.setSpan(new RelativeSizeSpan(0.5f), ss19.length() - 7, ss19.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        tv19.setText(ss19);
        
        
        // tv20 and tv21 repeat tv18's pattern: subscript on the first "2", then superscripts at
        // length-3 and length-7.
        TextView tv20 = (TextView) v.findViewById(R.id.textView20);
        SpannableString ss20 = new SpannableString(tv20.getText().toString());
        if(tv20.getText().toString().indexOf("2") > -1){
	        ss20.setSpan(new RelativeSizeSpan(0.5f), tv20.getText().toString().indexOf("2"), tv20.getText().toString().indexOf("2")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
	        ss20.setSpan(new SubscriptSpan(), tv20.getText().toString().indexOf("2"), tv20.getText().toString().indexOf("2")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        }
        
        ss20.setSpan(new SuperscriptSpan(), ss20.length() - 3, ss20.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss20.setSpan(new RelativeSizeSpan(0.5f), ss20.length() - 3, ss20.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss20.setSpan(new SuperscriptSpan(), ss20.length() - 7, ss20.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss20.setSpan(new RelativeSizeSpan(0.5f), ss20.length() - 7, ss20.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        tv20.setText(ss20);
        
        TextView tv21 = (TextView) v.findViewById(R.id.textView21);
        SpannableString ss21 = new SpannableString(tv21.getText().toString());
        if(tv21.getText().toString().indexOf("2") > -1){
	        ss21.setSpan(new RelativeSizeSpan(0.5f), tv21.getText().toString().indexOf("2"), tv21.getText().toString().indexOf("2")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标字符样式
	        ss21.setSpan(new SubscriptSpan(), tv21.getText().toString().indexOf("2"), tv21.getText().toString().indexOf("2")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标
        }
        ss21.setSpan(new SuperscriptSpan(), ss21.length() - 3, ss21.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss21.setSpan(new RelativeSizeSpan(0.5f), ss21.length() - 3, ss21.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss21.setSpan(new SuperscriptSpan(), ss21.length() - 7, ss21.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss21.setSpan(new RelativeSizeSpan(0.5f), ss21.length() - 7, ss21.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        tv21.setText(ss21);
        
        TextView tv22 = (TextView) v.findViewById(R.id.textView22);
        SpannableString ss22 = new SpannableString(tv22.getText().toString());
        ss22.setSpan(new SuperscriptSpan(), ss22.length() - 3, ss22.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss22.setSpan(new RelativeSizeSpan(0.5f), ss22.length() - 3, ss22.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss22.setSpan(new SuperscriptSpan(), ss22.length() - 7, ss22.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss22.setSpan(new RelativeSizeSpan(0.5f), ss22.length() - 7, ss22.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        tv22.setText(ss22);
        
        
        TextView tv23 = (TextView) v.findViewById(R.id.textView23);
        SpannableString ss23 = new SpannableString(tv23.getText().toString());
        ss23.setSpan(new SuperscriptSpan(), ss23.length() - 3, ss23.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss23.setSpan(new RelativeSizeSpan(0.5f), ss23.length() - 3, ss23.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss23.setSpan(new SuperscriptSpan(), ss23.length() - 7, ss23.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss23.setSpan(new RelativeSizeSpan(0.5f), ss23.length() - 7, ss23.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        tv23.setText(ss23);
        
        
        TextView tv24 = (TextView) v.findViewById(R.id.textView24);
        SpannableString ss24 = new SpannableString(tv24.getText().toString());
        // Raises the second character from the end rather than the third.
        ss24.setSpan(new SuperscriptSpan(), ss24.length() - 2, ss24.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        ss24.setSpan(new RelativeSizeSpan(0.5f), ss24.length() - 2, ss24.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字符样式
        tv24.setText(ss24);
        
        //计算按钮回调函数
        Button button0 = (Button) v.findViewById(R.id.button0);
        // The handler captures v, so each findViewById looks only inside this page's inflated
        // layout.
        button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // text_1..text_14 hold the components in Gas's order, CO first and O2 last. An
                // empty field counts as 0 %.
                int[] ids = {R.id.text_1, R.id.text_2, R.id.text_3, R.id.text_4, R.id.text_5,
                        R.id.text_6, R.id.text_7, R.id.text_8, R.id.text_9, R.id.text_10,
                        R.id.text_11, R.id.text_12, R.id.text_13, R.id.text_14};
                double[] x = new double[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    // Commas are removed before parsing, so a value typed as "1,000" reads as
                    // 1000. Other non-numeric text, such as a lone ".", makes Double.valueOf throw
                    // NumberFormatException, which nothing here catches.
                    String strs = ((TextView) v.findViewById(ids[i])).getText().toString().replace(",", "");
                    if (!strs.equals(""))
                        x[i] = Double.valueOf(strs);
                }
                // The cast needs the hosting activity to be a Gas_main; any other host throws
                // ClassCastException on click.
                Gas_main host = (Gas_main) getActivity();
                // set_Gas_X keeps the composition for get_exGas (it reads N2 from there) and
                // returns the sum, which is 100 for a complete analysis.
                double sum = host.gas.set_Gas_X(x);
                ((TextView) v.findViewById(R.id.text_15)).setText(nf.format(sum));
                // With a tolerance of 0.001, a total of 99.9995 passes, while 99.99 fails because
                // its gap of 0.01 is too large. text_15 shows the total either way, since it is
                // written before this check.
                if (Math.abs(sum - 100) > 0.001) {
                    // The stored composition no longer matches the last get_Gas, so the later
                    // pages must wait for a new one.
                    host.step = 0;
                    // text_16 to text_24 are not cleared, so they still show the results of the
                    // last accepted composition.
                    host.alarm_show(R.string.gas_alarm_sum);
                    return;
                }
                // get_Gas gets the same x that set_Gas_X stored, so Gas's fields and its X now
                // agree. The writes below go by position: text_19 takes out[5] (AIR) before
                // text_20 and text_21 take out[3] and out[4], so the ids do not follow out's
                // order. out[9] is not shown, because text_15 already holds the total.
                double[] out = host.gas.get_Gas(x);
                ((TextView) v.findViewById(R.id.text_16)).setText(nf.format(out[0]));
                ((TextView) v.findViewById(R.id.text_17)).setText(nf.format(out[1]));
                ((TextView) v.findViewById(R.id.text_18)).setText(nf.format(out[2]));
                ((TextView) v.findViewById(R.id.text_19)).setText(nf.format(out[5]));
                ((TextView) v.findViewById(R.id.text_20)).setText(nf.format(out[3]));
                ((TextView) v.findViewById(R.id.text_21)).setText(nf.format(out[4]));
                ((TextView) v.findViewById(R.id.text_22)).setText(nf.format(out[6]));
                ((TextView) v.findViewById(R.id.text_23)).setText(nf.format(out[7]));
                ((TextView) v.findViewById(R.id.text_24)).setText(nf.format(out[8]));
                // A new fuel also makes page 1's flue gas out of date.
                host.step = 1;
            }
        });

        // The click listener keeps this root and goes on using it after this method returns.
        return v;

    }

}
