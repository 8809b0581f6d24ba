/*
 * Computes, when its button is tapped, values for an insulated body from the typed inputs. It uses
 * one of two formula sets: the one the code labels round pipe when radioButton2 is selected, and
 * the flat-wall one otherwise. onCreate fixes the shared NumberFormat at exactly three decimals
 * before onCreateView builds the view. onCreateView then shrinks and raises digits in five labels,
 * wires the radio group to grey out and disable the pipe-only fields, and wires the button. Each
 * tap reads every field afresh, checks them together, computes, and writes all six results; any
 * value not computed shows its starting marker.
 */
package com.fentelor.tms.THTools;

import android.graphics.Color;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentelor.tms.R;

import java.text.NumberFormat;

import static java.lang.Math.log;
import static java.lang.Math.pow;

public class Ins_fragment0 extends Fragment {
    /**
     * Shared by every result written in the click handler. Besides the fixed three decimals it
     * uses the default locale's grouping and decimal signs, so 1234.5 may appear as 1,234.500.
     */
    NumberFormat nf = NumberFormat.getNumberInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting both limits to 3 makes every output show exactly three decimals, so the -100
        // marker appears as -100.000.
        nf.setMaximumFractionDigits(3);//设置保留小数位
        nf.setMinimumFractionDigits(3);//设置保留小数位
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_ins_p0_cal, container, false);

        Button ok = (Button) rootView.findViewById(R.id.button2);

        //上标数字转换
        int[] idx = new int[]{R.id.textView12, R.id.textView4, R.id.textView5, R.id.textView16, R.id.textView21};
        // Only the first '2' and the first '3' of each label become the half-size superscript: a
        // label ending in m3 shows a small raised 3, while a second 2 in the same label stays
        // normal.
        for (int i = 0; i < idx.length; i++) {
            TextView t = rootView.findViewById(idx[i]);
            SpannableString ss = new SpannableString(t.getText().toString());
            int num2 = t.getText().toString().indexOf("2");
            int num3 = t.getText().toString().indexOf("3");
            if (num2 > -1) {
                //设置上标
                SuperscriptSpan superscriptSpan = new SuperscriptSpan();
                ss.setSpan(superscriptSpan, num2, num2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//上标
                RelativeSizeSpan sizeSpan_ss = new RelativeSizeSpan(0.5f);// 0.5f表示默认字体大小的一半  
                ss.setSpan(sizeSpan_ss, num2, num2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (num3 > -1) {
                //设置上标
                SuperscriptSpan superscriptSpan = new SuperscriptSpan();
                ss.setSpan(superscriptSpan, num3, num3 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//上标
                RelativeSizeSpan sizeSpan_ss = new RelativeSizeSpan(0.5f);// 0.5f表示默认字体大小的一半  
                ss.setSpan(sizeSpan_ss, num3, num3 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //重新装载入TextView
            t.setText(ss);
        }

        RadioGroup RG1 = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        final RadioButton rb = (RadioButton) rootView.findViewById(R.id.radioButton2);
        // This runs before the listener is attached, so it does not fire the listener; the
        // starting colours and enabled state of the pipe-only views come from the layout.
        rb.setChecked(true);
        RG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // isChecked is true when the newly checked button is anything but radioButton2,
                // meaning the flat-wall formulas apply. The six pipe-only views are then greyed
                // and disabled, and they are set back to white and enabled otherwise.
                boolean isChecked = ((RadioButton) rootView.findViewById(R.id.radioButton2)).getId() == checkedId ? false : true;
                TextView text_ddo = rootView.findViewById(R.id.text_ddo);
                TextView text_loss2 = rootView.findViewById(R.id.text_loss2);
                TextView text_bwjgdj2 = rootView.findViewById(R.id.text_bwjgdj2);
                TextView textView15 = rootView.findViewById(R.id.textView15);
                TextView textView17 = rootView.findViewById(R.id.textView17);
                TextView textView22 = rootView.findViewById(R.id.textView22);
                if (isChecked == true) {
                    text_ddo.setTextColor(Color.rgb(140, 144, 145));
                    text_loss2.setTextColor(Color.rgb(140, 144, 145));
                    text_bwjgdj2.setTextColor(Color.rgb(140, 144, 145));
                    textView15.setTextColor(Color.rgb(140, 144, 145));
                    textView17.setTextColor(Color.rgb(140, 144, 145));
                    textView22.setTextColor(Color.rgb(140, 144, 145));
                    text_ddo.setEnabled(false);
                    text_loss2.setEnabled(false);
                    text_bwjgdj2.setEnabled(false);
                    textView15.setEnabled(false);
                    textView17.setEnabled(false);
                    textView22.setEnabled(false);
                } else {
                    text_ddo.setTextColor(Color.rgb(255, 255, 255));
                    text_loss2.setTextColor(Color.rgb(255, 255, 255));
                    text_bwjgdj2.setTextColor(Color.rgb(255, 255, 255));
                    textView15.setTextColor(Color.rgb(255, 255, 255));
                    textView17.setTextColor(Color.rgb(255, 255, 255));
                    textView22.setTextColor(Color.rgb(255, 255, 255));
                    text_ddo.setEnabled(true);
                    text_loss2.setEnabled(true);
                    text_bwjgdj2.setEnabled(true);
                    textView15.setEnabled(true);
                    textView17.setEnabled(true);
                    textView22.setEnabled(true);
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView text_rdl = rootView.findViewById(R.id.text_rdl);
                TextView text_t = rootView.findViewById(R.id.text_t);
                TextView text_ta = rootView.findViewById(R.id.text_ta);
                TextView text_fs = rootView.findViewById(R.id.text_fs);
                TextView text_bwhd = rootView.findViewById(R.id.text_bwhd);

                TextView text_ddo = rootView.findViewById(R.id.text_ddo);

                TextView text_loss = rootView.findViewById(R.id.text_loss);
                TextView text_loss2 = rootView.findViewById(R.id.text_loss2);
                TextView text_to = rootView.findViewById(R.id.text_to);
                TextView text_srxs = rootView.findViewById(R.id.text_srxs);
                TextView text_bwdj = rootView.findViewById(R.id.text_bwdj);
                TextView text_bhdj = rootView.findViewById(R.id.text_bhdj);
                TextView text_bwjgdj = rootView.findViewById(R.id.text_bwjgdj);
                TextView text_bwjgdj2 = rootView.findViewById(R.id.text_bwjgdj2);

                // Only these two are blanked here; every output is overwritten at the end of the
                // tap, whether it was computed or not.
                text_srxs.setText("");
                text_loss.setText("");
                String s1 = text_rdl.getText().toString();
                // A field with no digit (empty, or only a sign or a point) becomes -100, which
                // fails the positivity checks below, so nothing is computed; the ambient
                // temperature becomes -273, which fails its own check.
                double rdl = s1.matches("\\D*") ? -100 : Double.valueOf(s1);
                String s2 = text_bwhd.getText().toString();
                double bwhd = s2.matches("\\D*") ? -100 : Double.valueOf(s2);
                String s3 = text_t.getText().toString();
                double t = s3.matches("\\D*") ? -100 : Double.valueOf(s3);
                String s4 = text_ta.getText().toString();
                double ta = s4.matches("\\D*") ? -273 : Double.valueOf(s4);
                String s5 = text_fs.getText().toString();
                double fs = s5.matches("\\D*") ? -100 : Double.valueOf(s5);

                String s6 = text_ddo.getText().toString();
                double ddo = s6.matches("\\D*") ? -100 : Double.valueOf(s6);

                // Unlike the other inputs, these two default to 0 when they hold no digit and are
                // never checked, so a blank one adds nothing to bwjgdj.
                String s7 = text_bwdj.getText().toString();
                double bwdj = s7.matches("\\D*") ? 0 : Double.valueOf(s7);
                String s8 = text_bhdj.getText().toString();
                double bhdj = s8.matches("\\D*") ? 0 : Double.valueOf(s8);

                // Read from the group at tap time rather than kept from the listener, so the
                // branch always matches the button shown as selected.
                boolean isChecked = RG1.getCheckedRadioButtonId() == rb.getId() ? false : true;

                // Any value still at -100 or 0 after the tap was not computed, either because of
                // bad input or because it belongs to the other shape.
                double to = -100;
                double srxs = -100;
                double loss = -100;
                double loss2 = -100;
                double bwjgdj = 0;
                double bwjgdj2 = 0;


                // All six must hold for anything to be computed, and a failed check gives no
                // message. t must exceed ta, and fs may be 0, which gives srxs = 11.63.
                boolean b1 = bwhd > 0;
                boolean b2 = rdl > 0;
                boolean b3 = t > 0;
                boolean b4 = ta > -273;
                boolean b5 = t > ta;
                boolean b6 = fs >= 0;

                boolean b = b1 & b2 & b3 & b4 & b5 & b6;

                if (b == true) {
                    // With fs = 4, srxs = 11.63 * (1 + 0.6 * 2) = 25.586.
                    srxs = 11.63 * (1 + 0.6 * pow(fs, 0.5));//散热系数
                    // false means radioButton2 is selected. A missing or non-positive ddo then
                    // leaves loss, loss2, bwjgdj, bwjgdj2 and to at their markers, while srxs is
                    // still shown.
                    if (isChecked == false) {
                        //圆管
                        if (ddo > 0) {
                            double ddia = ddo + 2 * bwhd;
                            // Example: srxs = 25.586, t = 100, ta = 20, ddo = 100, bwhd = 50 and
                            // rdl = 0.05 give ddia = 200. The log term is then 200 / 2000 / 0.05 *
                            // ln 2 = 1.386, so loss = 80 / (0.039 + 1.386) = 56.12.
                            loss = (t - ta) / (1 / srxs + (ddia / 1000.0 / 2.0) / rdl * (log(ddia / ddo)));
                            // The added term is bhdj times 4 * ddia * 1000 / (ddia² - ddo²). For
                            // ddia = 200 and ddo = 100 that is 800 / 30000 * 1000 = 26.667 per
                            // unit of bhdj.
                            bwjgdj = bwdj + ddia * 4 / (pow(ddia, 2) - pow(ddo, 2)) * 1000 * bhdj;
                            // Multiplies loss by the circumference pi * ddia / 1000; ddia = 200
                            // and loss = 56.12 give 35.26.
                            loss2 = 3.1415926535 * ddia / 1000 * loss;
                            // pi / 4 * (ddia² - ddo²) / 1e6 is the ring's area, 0.02356 for 200
                            // and 100, and it is scaled by bwjgdj.
                            bwjgdj2 = 3.1415926 * bwjgdj * (pow(ddia, 2) - pow(ddo, 2)) / 1e6 / 4;
                            // In the pipe example this gives 20 + 56.12 / 25.586 = 22.19.
                            to = ta + loss / srxs;
                        }
                    } else {
                        //平壁
                        loss = (t - ta) / (1 / srxs + bwhd / rdl / 1000.0);
                        // For the flat wall, the loss line above with t = 100, ta = 20, srxs =
                        // 25.586, bwhd = 50 and rdl = 0.05 has denominator 0.039 + 1, so loss =
                        // 76.99. bwhd > 0 is already checked, so this division is defined. loss2
                        // and bwjgdj2 have no flat-wall formula and keep their markers.
                        bwjgdj = bwdj + bhdj / bwhd * 1000;
                        // In the flat example this gives 20 + 76.99 / 25.586 = 23.01.
                        to = ta + loss / srxs;
                    }
                }
                // Written even when the checks failed, so every tap replaces the old results.
                text_to.setText(String.valueOf(nf.format(to)));
                text_srxs.setText(String.valueOf(nf.format(srxs)));
                text_loss.setText(String.valueOf(nf.format(loss)));
                text_loss2.setText(String.valueOf(nf.format(loss2)));
                text_bwjgdj.setText(String.valueOf(nf.format(bwjgdj)));
                text_bwjgdj2.setText(String.valueOf(nf.format(bwjgdj2)));
            }
        });
        return rootView;
    }


}
