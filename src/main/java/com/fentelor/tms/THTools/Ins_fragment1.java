/*
 * Solves, when its button is tapped, for the bwhd value at which the typed inputs balance, and
 * shows it with srxs and the bwjgdj values. onCreate fixes the shared NumberFormat at exactly
 * three decimals. onCreateView then shrinks and raises digits in four labels, lets an underlined
 * label fill text_ta from a popup menu, greys out the pipe-only fields unless radioButton2 is
 * selected, and wires the button. Each tap reads every field and checks all of them. It then runs
 * one of two iterations, a flat-wall fixed-point loop or a pipe Newton loop, and writes results
 * only when the checks passed.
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
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentelor.tms.R;

import java.text.NumberFormat;

import static java.lang.Math.abs;
import static java.lang.Math.log;
import static java.lang.Math.pow;

public class Ins_fragment1 extends Fragment {
    /**
     * Shared by every result written in the click handler; its three-decimal setting is applied in
     * onCreate, which the fragment lifecycle runs before onCreateView.
     */
    NumberFormat nf = NumberFormat.getNumberInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nf.setMaximumFractionDigits(3);//设置保留小数位
        nf.setMinimumFractionDigits(3);//设置保留小数位
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_ins_p1_cal, container, false);

        Button ok = (Button) rootView.findViewById(R.id.button2);

        //上标数字转换
        int[] idx = new int[]{R.id.textView4, R.id.textView5, R.id.textView12, R.id.textView14};
        // Only the first 2 and the first 3 of each label are raised; a label with neither is set
        // back unchanged.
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

        TextView tv00 = rootView.findViewById(R.id.textView7);
        // Underlines the label whose tap opens the popup of preset ambient temperatures.
        tv00.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv00.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(getActivity(), view);
                //Inflating the Popup using xml file
                popupMenu.getMenuInflater().inflate(R.menu.popupmenu_ta, popupMenu.getMenu());
                //registering popup with OnMenuItemClickListener
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        TextView text_ta = rootView.findViewById(R.id.text_ta);
                        // Each preset overwrites text_ta, which the button handler reads as ta:
                        // ta1 and ta2 give 20, ta3 gives 30 and ta4 gives 40. Any other item
                        // changes nothing but is still reported as handled.
                        switch (item.getItemId()) {
                            case R.id.ta1:
                                text_ta.setText(String.valueOf(20));
                                return true;
                            case R.id.ta2:
                                text_ta.setText(String.valueOf(20));
                                return true;
                            case R.id.ta3:
                                text_ta.setText(String.valueOf(30));
                                return true;
                            case R.id.ta4:
                                text_ta.setText(String.valueOf(40));
                                return true;
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        RadioGroup RG1 = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        final RadioButton rb = (RadioButton) rootView.findViewById(R.id.radioButton2);
        // This runs before the listener is attached, so the starting look of the pipe-only views
        // comes from the layout.
        rb.setChecked(true);
        RG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // isChecked is true when the checked button is not radioButton2. The flat-wall
                // iteration then runs, and the four pipe-only views are greyed and disabled.
                boolean isChecked = ((RadioButton) rootView.findViewById(R.id.radioButton2)).getId() == checkedId ? false : true;
                TextView text_ddo = rootView.findViewById(R.id.text_ddo);
                TextView text_bwjgdj2 = rootView.findViewById(R.id.text_bwjgdj2);
                TextView textView15 = rootView.findViewById(R.id.textView15);
                TextView textView16 = rootView.findViewById(R.id.textView16);
                if (isChecked == true) {
                    text_ddo.setTextColor(Color.rgb(140, 144, 145));
                    text_bwjgdj2.setTextColor(Color.rgb(140, 144, 145));
                    textView15.setTextColor(Color.rgb(140, 144, 145));
                    textView16.setTextColor(Color.rgb(140, 144, 145));
                    text_ddo.setEnabled(false);
                    text_bwjgdj2.setEnabled(false);
                    textView15.setEnabled(false);
                    textView16.setEnabled(false);
                } else {
                    text_ddo.setTextColor(Color.rgb(255, 255, 255));
                    text_bwjgdj2.setTextColor(Color.rgb(255, 255, 255));
                    textView15.setTextColor(Color.rgb(255, 255, 255));
                    textView16.setTextColor(Color.rgb(255, 255, 255));
                    text_ddo.setEnabled(true);
                    text_bwjgdj2.setEnabled(true);
                    textView15.setEnabled(true);
                    textView16.setEnabled(true);
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView text_rj = rootView.findViewById(R.id.text_rj);
                TextView text_rdl = rootView.findViewById(R.id.text_rdl);
                TextView text_bwdj = rootView.findViewById(R.id.text_bwdj);
                TextView text_bhdj = rootView.findViewById(R.id.text_bhdj);
                TextView text_t = rootView.findViewById(R.id.text_t);
                TextView text_ta = rootView.findViewById(R.id.text_ta);
                TextView text_fs = rootView.findViewById(R.id.text_fs);

                TextView text_sj = rootView.findViewById(R.id.text_sj);
                TextView text_jxns = rootView.findViewById(R.id.text_jxns);
                TextView text_nll = rootView.findViewById(R.id.text_nll);

                TextView text_srxs = rootView.findViewById(R.id.text_srxs);
                TextView text_bwhd = rootView.findViewById(R.id.text_bwhd);

                TextView text_bwjgdj = rootView.findViewById(R.id.text_bwjgdj);
                TextView text_ddo = rootView.findViewById(R.id.text_ddo);
                TextView text_bwjgdj2 = rootView.findViewById(R.id.text_bwjgdj2);


                // Clearing first matters because results are written only when the checks pass;
                // bad input leaves these four blank instead of showing the previous tap's values.
                text_srxs.setText("");
                text_bwhd.setText("");
                text_bwjgdj.setText("");
                text_bwjgdj2.setText("");

                // A field with no digit (empty, or only a sign or a point) becomes -100 and fails
                // the checks below; the ambient temperature becomes -273, below its limit.
                String s1 = text_rj.getText().toString();
                double rj = s1.matches("\\D*") ? -100 : Double.valueOf(s1);
                String s2 = text_rdl.getText().toString();
                double rdl = s2.matches("\\D*") ? -100 : Double.valueOf(s2);
                String s3 = text_bwdj.getText().toString();
                double bwdj = s3.matches("\\D*") ? -100 : Double.valueOf(s3);
                String s4 = text_bhdj.getText().toString();
                double bhdj = s4.matches("\\D*") ? -100 : Double.valueOf(s4);
                String s5 = text_t.getText().toString();
                double t = s5.matches("\\D*") ? -100 : Double.valueOf(s5);
                String s6 = text_ta.getText().toString();
                double ta = s6.matches("\\D*") ? -273 : Double.valueOf(s6);
                String s7 = text_fs.getText().toString();
                double fs = s7.matches("\\D*") ? -100 : Double.valueOf(s7);

                String s8 = text_sj.getText().toString();
                double sj = s8.matches("\\D*") ? -100 : Double.valueOf(s8);
                String s9 = text_jxns.getText().toString();
                double jxns = s9.matches("\\D*") ? -100 : Double.valueOf(s9);
                String s10 = text_nll.getText().toString();
                double nll = s10.matches("\\D*") ? -100 : Double.valueOf(s10);

                // Read from the group at tap time, so the branch matches the button shown as
                // selected.
                boolean isChecked = RG1.getCheckedRadioButtonId() == rb.getId() ? false : true;

                // The flat branch never sets this, so it stays at -100 there.
                double bwjgdj2 = -100;
                // err starts at 0, so the first pass of either loop evaluates its starting guess
                // unchanged.
                double err = 0;
                double dtReq = 1;


                // All eleven must hold: nll must lie strictly between 0 and 100, jxns must be at
                // least 1, and bhdj may be 0. ddo is checked later, and only in the pipe branch.
                boolean b1 = rj > 0;
                boolean b2 = rdl > 0;
                boolean b3 = bwdj > 0;
                boolean b4 = bhdj >= 0;
                boolean b5 = t > 0;
                boolean b6 = t > ta;
                boolean b7 = ta > -273;
                boolean b8 = fs >= 0;
                boolean b9 = sj > 0;
                boolean b10 = jxns >= 1;
                boolean b11 = nll < 100 & nll > 0;

                boolean b = b1 & b2 & b3 & b4 & b5 & b6 & b7 & b8 & b9 & b10 & b11;

                if (b == true) {
                    // The percentage 10 becomes qt = 0.1.
                    double qt = nll / 100.0;
                    double srxs = 11.63 * (1 + 0.6 * Math.pow(fs, 0.5));//散热系数
                    // With qt = 0.1 and jxns = 10: 1.1^10 = 2.594, so crf = 0.1 * 2.594 / 1.594 =
                    // 0.163. Since qt > 0 and jxns >= 1, the denominator stays above zero.
                    double crf = qt * pow(qt + 1, jxns) / (pow(qt + 1, jxns) - 1);//资金回收系数
                    double bwjgdj;
                    double bwhd;
                    //反向推演
                    if (isChecked == true) {
                        //迭代求解保温层厚度
                        double bwhd0 = 50;
                        do {
                            // A fixed-point loop from 50: each pass moves the guess a tenth of the
                            // way toward the value the formula returns. It has no pass limit and
                            // ends only when guess and result agree within 0.001.
                            bwhd0 = bwhd0 + err / 10.0;
                            // Depends on the current guess, so it is recomputed every pass.
                            bwjgdj = bwdj + bhdj / bwhd0 * 1000;
                            // abs(t - ta) equals t - ta here, because t > ta was checked.
                            bwhd = Math.pow(rj * rdl * sj * Math.abs(t - ta) / bwjgdj / crf, 0.5) * 1.8975 - rdl / srxs * 1000;
                            err = bwhd - bwhd0;
                        } while (abs(err) > 0.001);
                    } else {
                        // Read only on this branch, and not part of the eleven checks.
                        String s11 = text_ddo.getText().toString();
                        double ddo = s11.matches("\\D*") ? -100 : Double.valueOf(s11);
                        if (ddo > 0) {
                            //迭代求解保温层厚度
                            bwhd = 127;
                            double ddia;
                            // Counts passes, so the Newton loop stops after at most 100 passes
                            // even if err never comes within 0.001.
                            int pass = 0;
                            // Newton iteration from 127. The first pass keeps 127 because err is
                            // 0, and each later pass corrects the thickness by err divided by the
                            // slope.
                            do {
                                // Newton step: dt grows by (ln(D/d) + 1)/1000 per millimetre of
                                // thickness.
                                bwhd = bwhd - err * 1000.0 / (log((bwhd * 2 + ddo) / ddo) + 1);
                                ddia = bwhd * 2 + ddo;
                                bwjgdj = bwdj + ddia * 4 / (pow(ddia, 2) - pow(ddo, 2)) * 1000 * bhdj;
                                // Example: ddo = 100 and bwhd = 50 give ddia = 200, so dt = 100 *
                                // ln 2 / 1000 = 0.0693.
                                double dt = ddia / 2.0 * log(ddia / ddo) / 1000.0;
                                // The target for dt, built from the inputs and this pass's bwjgdj;
                                // the loop drives err = dt - dtReq to within 0.001.
                                dtReq = pow(rj * rdl * sj * (t - ta) / bwjgdj / crf, 0.5) * 1.8975 / 1000.0 - rdl / srxs;
                                err = dt - dtReq;
                            } while (abs(err) > 0.001 && ++pass < 100);
                            // Computed from the last pass before the success test below, which may
                            // replace it with the marker.
                            bwjgdj2 = 3.1415926 * bwjgdj * (pow(ddia, 2) - pow(ddo, 2)) / 1e6 / 4;
                            // No positive thickness meets the equation: the steps swing without
                            // end, reach NaN or settle below zero. Show the failure marker.
                            if (!(abs(err) <= 0.001 && bwhd > 0)) {
                                // The test is written in negated form so that a NaN err also
                                // counts as failure, since any comparison with NaN is false.
                                bwjgdj = -100;
                                bwjgdj2 = -100;
                                bwhd = -100;
                            }
                        } else {
                            // An empty or non-positive pipe diameter skips the solve, and the
                            // -100 failure marker is shown instead.
                            bwjgdj = -100;
                            // bwjgdj2 keeps its -100 start on this path.
                            bwhd = -100;
                        }
                    }

                    // Reached only after the checks pass; a -100 marker appears as -100.000.
                    text_bwhd.setText(String.valueOf(nf.format(bwhd)));
                    text_srxs.setText(String.valueOf(nf.format(srxs)));
                    text_bwjgdj.setText(String.valueOf(nf.format(bwjgdj)));
                    text_bwjgdj2.setText(String.valueOf(nf.format(bwjgdj2)));
                }
            }
        });
        return rootView;
    }


}
