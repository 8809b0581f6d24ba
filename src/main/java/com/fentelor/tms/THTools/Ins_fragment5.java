/*
 * Builds a calculator page that solves for an insulation thickness from the per-metre heat
 * capacity of the fluid and the steel wall. onCreateView inflates the layout, superscripts three
 * labels, lets an underlined label fill the ambient-temperature field from a popup menu, and wires
 * the calculate button. The button handler parses thirteen fields and checks them together. It
 * also checks that the wall leaves a positive inner diameter, then steps the thickness from 0
 * until its residual is 0.001 or less or 10001 passes have run. Both outputs go through nf, fixed
 * to three decimals in onCreate, and show -100 on rejected input.
 */
package com.fentelor.tms.THTools;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fentelor.tms.R;

import java.text.NumberFormat;

public class Ins_fragment5 extends Fragment {
    /**
     * Both outputs use this formatter, with exactly three fraction digits once onCreate has run,
     * so -100 shows as "-100.000".
     */
    NumberFormat nf = NumberFormat.getNumberInstance();

    /**
     * The fragment framework recreates fragments through a public no-argument constructor, so this
     * one must stay.
     */
    public Ins_fragment5() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false: container only supplies layout parameters, and the fragment
        // manager adds the returned view itself.
        final View rootView = inflater.inflate(R.layout.activity_ins_p5_cal, container, false);

        Button button = (Button) rootView.findViewById(R.id.button2);

        //标签中的数字2、3显示为上标
        int[] list = {R.id.textView4, R.id.textView14, R.id.textView16};
        // The span text and the indexes come from the same unmodified label text, so they line up.
        // Only the first "2" and first "3" of each label are raised and halved.
        for (int i : list) {
            TextView tv = (TextView) rootView.findViewById(i);
            SpannableString spannableString = new SpannableString(tv.getText().toString());
            int index2 = tv.getText().toString().indexOf("2");
            int index3 = tv.getText().toString().indexOf("3");
            if (index2 > -1) {
                spannableString.setSpan(new SuperscriptSpan(), index2, index2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.5f), index2, index2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (index3 > -1) {
                spannableString.setSpan(new SuperscriptSpan(), index3, index3 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.5f), index3, index3 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(spannableString);
        }
        TextView mButton_ta = (TextView) rootView.findViewById(R.id.textView7);

        mButton_ta.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        // Tapping the underlined label opens a menu anchored to it. The chosen value goes into
        // text_ta, which the calculate handler reads as ta.
        mButton_ta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getActivity(), v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popupmenu_ta, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {                                //菜单单击事件

                        TextView tA = (TextView) rootView.findViewById(R.id.text_ta);
                        // Each known item writes a fixed whole number, and any other id leaves the
                        // field unchanged. Returning true marks the click as handled.
                        switch (item.getItemId()) {
                            case R.id.ta1:
                                tA.setText(String.valueOf(20));
                                break;
                            case R.id.ta2:
                                tA.setText(String.valueOf(20));
                                break;
                            case R.id.ta3:
                                tA.setText(String.valueOf(30));
                                break;
                            case R.id.ta4:
                                tA.setText(String.valueOf(40));
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

    /*点击计算*/
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //管内流体参数
                TextView tTf = (TextView) rootView.findViewById(R.id.text_tf);
                TextView tRdl = (TextView) rootView.findViewById(R.id.text_rdl);
                TextView tTfz = (TextView) rootView.findViewById(R.id.text_tfz);
                TextView tDenf = (TextView) rootView.findViewById(R.id.text_denf);           //管内流体平均密度
                TextView tCpf = (TextView) rootView.findViewById(R.id.text_cp);              //管内流体平均比热

                TextView tTa = (TextView) rootView.findViewById(R.id.text_ta);
                TextView tGrad = (TextView) rootView.findViewById(R.id.text_fs);
                TextView tKt = (TextView) rootView.findViewById(R.id.text_Kt);
                TextView ttlsj = (TextView) rootView.findViewById(R.id.text_tlsj);
                TextView tsrxs = (TextView) rootView.findViewById(R.id.text_srxs);
                TextView tbwhd = (TextView) rootView.findViewById(R.id.text_bwhd);
                TextView tptb = (TextView) rootView.findViewById(R.id.text_tp);             //管道钢壁厚
                TextView tDdo = (TextView) rootView.findViewById(R.id.text_ddo);            //管道外径
                TextView tDenpipe = (TextView) rootView.findViewById(R.id.text_denp);       //钢管平均密度
                TextView tCppipe = (TextView) rootView.findViewById(R.id.text_cpp);         //钢管平均比热

                // Both outputs are cleared first. If Double.valueOf below throws on text such as
                // "1-2", which has a digit but is not a number, no earlier result stays visible.
                tsrxs.setText("");
                tbwhd.setText("");

                double tf, rdl, tfz, denf, cpf, ta, Grad, kt, tlsj, tp, ddo, Denpipe, cppipe;
                double gj, chl1, chl2;
                double tbwhd_result, result;

                // A field with no digit, such as "-" or ".", counts as empty.
                String tf0 = tTf.getText().toString().replace(",", "");
                // Commas are stripped, so "1,200" parses as 1200. The -100 fallback fails every
                // positive check below.
                if (!tf0.matches("\\D*")) {
                    tf = Double.valueOf(tf0);
                } else tf = -100;
                String rdl0 = tRdl.getText().toString().replace(",", "");
                if (!rdl0.matches("\\D*")) {
                    rdl = Double.valueOf(rdl0);
                } else rdl = -100;
                String tfz0 = tTfz.getText().toString().replace(",", "");
                if (!tfz0.matches("\\D*")) {
                    tfz = Double.valueOf(tfz0);
                } else tfz = -100;
                String denf0 = tDenf.getText().toString().replace(",", "");
                if (!denf0.matches("\\D*")) {
                    denf = Double.valueOf(denf0);
                } else denf = -100;
                String cpf0 = tCpf.getText().toString().replace(",", "");
                if (!cpf0.matches("\\D*")) {
                    cpf = Double.valueOf(cpf0);
                } else cpf = -100;


                String ta0 = tTa.getText().toString().replace(",", "");
                // ta falls back to -273 because its check is ta > -273, which -273 fails while
                // -100 would pass.
                if (!ta0.matches("\\D*")) {
                    ta = Double.valueOf(ta0);
                } else ta = -273;

                String Grad0 = tGrad.getText().toString().replace(",", "");
                if (!Grad0.matches("\\D*")) {
                    Grad = Double.valueOf(Grad0);
                } else Grad = -100;

                String kt0 = tKt.getText().toString().replace(",", "");
                if (!kt0.matches("\\D*")) {
                    kt = Double.valueOf(kt0);
                } else kt = -100;

                String tlsj0 = ttlsj.getText().toString().replace(",", "");
                if (!tlsj0.matches("\\D*")) {
                    tlsj = Double.valueOf(tlsj0);
                } else tlsj = -100;

                String tp0 = tptb.getText().toString().replace(",", "");
                if (!tp0.matches("\\D*")) {
                    tp = Double.valueOf(tp0);
                } else tp = -100;

                String ddo0 = tDdo.getText().toString().replace(",", "");
                if (!ddo0.matches("\\D*")) {
                    ddo = Double.valueOf(ddo0);
                } else ddo = -100;

                String Denpipe0 = tDenpipe.getText().toString().replace(",", "");
                if (!Denpipe0.matches("\\D*")) {
                    Denpipe = Double.valueOf(Denpipe0);
                } else Denpipe = -100;

                String cppipe0 = tCppipe.getText().toString().replace(",", "");
                if (!cppipe0.matches("\\D*")) {
                    cppipe = Double.valueOf(cppipe0);
                } else cppipe = -100;


                // -100 marks an empty field (-273 for ta) and fails these checks. tf and tfz must
                // both exceed ta, so the mean (tf + tfz) / 2 - ta is positive, and the fluid must
                // cool from tf to tfz, so tf - tfz in the residual is positive.
                Boolean input = (tp > 0) & (tf > ta) & (rdl > 0) & (tfz > ta) & (denf > 0) & (cpf > 0) & (ta > -273) & (Grad >= 0) & (tlsj > 0) & (kt >= 1) & (ddo > 0) & (cppipe > 0)&(Denpipe>0)
                        & (rdl > 0) & (tf > tfz);
                // The solver runs only when every condition holds; otherwise both outputs get
                // -100.
                if (input) {
                    // The inner diameter ddo - 2 * tp must be positive. For example, ddo = 100
                    // with tp = 50 gives 0 and is rejected, while tp = 5 gives 90 and passes.
                    if (ddo - tp * 2 > 0) {

                        // This coefficient depends on Grad alone: Grad = 0 gives 11.63, and Grad =
                        // 4 gives 2.2 * 11.63 = 25.586.
                        result = (1 + 0.6 * Math.pow(Grad, 0.5)) * 11.63;

                        //管内流体截面积与钢管截面积
                        gj = 3.1415926535 * Math.pow((ddo - tp * 2), 2) / 4 / Math.pow(1000, 2);
                        // Millimetre diameters are divided by 1000^2 to give square metres. With
                        // ddo = 100 and tp = 5, gj = pi * 90^2 / 4 / 10^6 ≈ 0.0063617 is the bore,
                        // chl1 ≈ 0.0078540 is the full circle, and chl2 ≈ 0.0014923 is the steel
                        // ring.
                        chl1 = 3.1415926535 * Math.pow(ddo, 2) / 4 / Math.pow(1000, 2);
                        chl2 = chl1 - gj;


                        // At zero thickness, log((ddo + 0) / ddo) is 0, so the first residual is
                        // built from the other terms alone.
                        tbwhd_result = 0;
                        double change = 0;
                        // ws counts passes so the loop can be cut off below.
                        int ws = 0;
                        //迭代求解保温层厚度，最多约10000次
                        do {
                            ws = ws + 1;
                            // The residual is subtracted straight from the thickness: a positive
                            // residual thins the layer, and a negative one thickens it. On the
                            // first pass 0 is subtracted.
                            tbwhd_result = tbwhd_result - change;
                            // The residual is the log of outer over pipe diameter, minus a term
                            // built from kt, rdl, the mean excess temperature (tf + tfz) / 2 - ta,
                            // tlsj and the fluid drop tf - tfz. That term is divided by the
                            // fluid-plus-steel heat capacity per metre (area times density times
                            // cp times 1000). The residual then adds 2 * rdl over the outer
                            // diameter in metres, divided by result.
                            change = Math.log((ddo + tbwhd_result * 2) / ddo) - (7200 * kt * 3.1415926535 * rdl * ((tf + tfz) / 2 - ta) * tlsj / (tf - tfz) / (gj * denf * cpf * 1000 + chl2 * Denpipe * cppipe * 1000) - rdl * 2 / ((ddo + tbwhd_result * 2) / 1000.0) / result);

                            // On the 10001st pass the loop breaks and keeps the latest thickness,
                            // even if the residual is still above 0.001.
                            if (ws > 10000) break;
                        } while (Math.abs(change) > 0.001);

                        // A negative thickness is shown as 0: for example, -2.5 becomes 0.0 and
                        // prints as "0.000".
                        tbwhd_result = Math.max(tbwhd_result, 0.0);
                    } else {
                        // The wall is at least half the diameter, so there is no bore and both
                        // outputs get -100.
                        tbwhd_result = -100;
                        result = -100;
                    }
                } else {
                    tbwhd_result = -100;
                    result = -100;
                }

                // nf already returns a String, so these outputs always carry exactly three
                // decimals.
                tbwhd.setText(String.valueOf(nf.format(tbwhd_result)));
                tsrxs.setText(String.valueOf(nf.format(result)));

            }
        });

        return rootView;
    }

}
