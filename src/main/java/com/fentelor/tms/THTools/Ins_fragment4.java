/*
 * Builds one calculator page for an insulation layer. onCreateView inflates the layout, styles two
 * labels and wires two click handlers, which read and write views through the captured rootView.
 * The popup handler only fills the ambient-temperature field. The button handler parses ten fields
 * and checks them together; when all pass, it iterates on a thickness until the residual of its
 * equation is 0.001 or less. Both results are written through the shared formatter nf, which
 * onCreate fixes to three decimals before onCreateView runs.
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

public class Ins_fragment4 extends Fragment {
    /**
     * Both outputs use this formatter. Its minimum and maximum fraction digits are both set to 3
     * in onCreate, so 25.586 prints as "25.586" and -100 as "-100.000", with the default locale's
     * grouping and decimal signs.
     */
    NumberFormat nf = NumberFormat.getNumberInstance();

    /**
     * The fragment framework recreates fragments through a public no-argument constructor, so this
     * one must stay.
     */
    public Ins_fragment4() {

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
        final View rootView = inflater.inflate(R.layout.activity_ins_p4_cal, container, false);

        Button button = (Button) rootView.findViewById(R.id.button2);

        //标签中的数字2、3显示为上标
        int[] list = {R.id.textView14};
        // Only the first "2" and the first "3" in each label are raised and halved, since indexOf
        // finds one position each. SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from spreading to text
        // inserted at either edge.
        for (int i : list) {
            TextView tv = (TextView) rootView.findViewById(i);
            SpannableString spannableString = new SpannableString(tv.getText().toString().replace(",", ""));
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

        // Tapping the underlined label opens a menu anchored to it. The choice is written into
        // text_ta as a whole number, which the calculate handler later reads as ta.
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
                        // Each known item writes a fixed value, and any other id leaves the field
                        // as it is. Returning true marks the click as handled.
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

                TextView tdl = (TextView) rootView.findViewById(R.id.text_rdl);
                TextView tt1 = (TextView) rootView.findViewById(R.id.text_t1);
                TextView tta = (TextView) rootView.findViewById(R.id.text_ta);
                TextView tfs = (TextView) rootView.findViewById(R.id.text_fs);
                TextView tkt = (TextView) rootView.findViewById(R.id.text_Kt);
                TextView tbwhd = (TextView) rootView.findViewById(R.id.text_bwhd);
                TextView tt2 = (TextView) rootView.findViewById(R.id.text_t2);
                TextView tddo = (TextView) rootView.findViewById(R.id.text_ddo);
                TextView tq = (TextView) rootView.findViewById(R.id.text_q);
                TextView tcp = (TextView) rootView.findViewById(R.id.text_cp);
                TextView tsrxs = (TextView) rootView.findViewById(R.id.text_srxs);
                TextView tlm = (TextView) rootView.findViewById(R.id.text_Lm);

                // Both outputs are cleared before parsing. Text that has a digit but is not a
                // number, such as "1-2", makes Double.valueOf below throw, and when that happens
                // no earlier result is left on screen.
                tsrxs.setText("");
                tbwhd.setText("");

                // A field with no digit, such as "-" or ".", counts as empty.
                String rdl0 = tdl.getText().toString().replace(",", "");
                double rdl;
                // Commas are stripped, so grouped input such as "1,200" parses as 1200. The -100
                // fallback fails the rdl > 0 check below.
                if (!rdl0.matches("\\D*")) {
                    rdl = Double.valueOf(rdl0);
                } else rdl = -100;

                String t1_0 = tt1.getText().toString().replace(",", "");
                double t1;
                if (!t1_0.matches("\\D*")) {
                    t1 = Double.valueOf(t1_0);
                } else t1 = -100;

                String ta0 = tta.getText().toString().replace(",", "");
                double ta;
                if (!ta0.matches("\\D*")) {
                    // ta falls back to -273 rather than -100 because its check is ta > -273: -100
                    // would pass as a real ambient temperature, while -273 fails.
                    ta = Double.valueOf(ta0);
                } else ta = -273;

                String fs0 = tfs.getText().toString().replace(",", "");
                double fs;
                if (!fs0.matches("\\D*")) {
                    fs = Double.valueOf(fs0);
                } else fs = -100;

                String t2_0 = tt2.getText().toString().replace(",", "");
                double t2;
                if (!t2_0.matches("\\D*")) {
                    t2 = Double.valueOf(t2_0);
                } else t2 = -100;

                String q0 = tq.getText().toString().replace(",", "");
                double q;
                if (!q0.matches("\\D*")) {
                    q = Double.valueOf(q0);
                } else q = -100;

                String kt0 = tkt.getText().toString().replace(",", "");
                double kt;
                if (!kt0.matches("\\D*")) {
                    kt = Double.valueOf(kt0);
                } else kt = -100;

                String ddo0 = tddo.getText().toString().replace(",", "");
                double ddo;
                if (!ddo0.matches("\\D*")) {
                    ddo = Double.valueOf(ddo0);
                } else ddo = -100;

                String cp0 = tcp.getText().toString().replace(",", "");
                double cp;
                if (!cp0.matches("\\D*")) {
                    cp = Double.valueOf(cp0);
                } else cp = -100;

                String lm0 = tlm.getText().toString().replace(",", "");
                double lm;
                if (!lm0.matches("\\D*")) {
                    lm = Double.valueOf(lm0);
                } else lm = -100;


                double result, tbwhd_result;
                // Each input must be set and in range before solving. -100 marks an empty field
                // (-273 for ta) and fails every check here. The outer temperature (t1) must
                // exceed the target temperature (t2), which must exceed ambient (ta). The log
                // ratio (t1 - ta) / (t2 - ta) is then greater than 1, so its log is positive.
                Boolean input = (rdl > 0) & (t1 > t2) & (ta > -273) & (ta < t2) & (fs >= 0) & (kt >= 1) & (cp > 0) & (ddo > 0) & (q > 0) & (lm > 0) & (q > 0);
                // The solver runs only when this combined check passes; otherwise both outputs get
                // -100.
                if (input) {
                    // This coefficient depends on fs alone. For example, fs = 0 gives 11.63, and
                    // fs = 4 gives (1 + 0.6 * 2) * 11.63 = 25.586, which is also what tsrxs
                    // displays.
                    result = (1 + 0.6 * Math.pow(fs, 0.5)) * 11.63;
                    // The iteration starts at a thickness of 50, in the same millimetre unit as
                    // ddo.
                    tbwhd_result = 50;
                    // Worked step: with ddo = 100, thickness 50 and residual 0.1, the outer
                    // diameter 200 is scaled by exp(-0.1) ≈ 0.9048 to 180.97, so the next
                    // thickness is (180.97 - 100) / 2 ≈ 40.48. A negative residual enlarges the
                    // diameter the same way.
                    double change = 0;
                    //迭代求解保温层厚度，直到残差足够小
                    do {
                        // Takes the last residual off the log of the outer diameter, the
                        // residual's leading term, so each step follows the residual's slope and
                        // the outer diameter stays positive. The first pass changes nothing and
                        // evaluates at the 50 start value.
                        tbwhd_result = ((ddo + tbwhd_result * 2) * Math.exp(-change) - ddo) / 2;
                        // Residual of the thickness equation. ddo and tbwhd_result are divided by
                        // 1000 where a length is needed in metres, so both are taken as
                        // millimetres.
                        change = Math.log((ddo + tbwhd_result * 2) / ddo) - (28800.0 * rdl * lm * kt / (q * 1000.0 * cp * 1000.0 * Math.log((t1 - ta) / (t2 - ta))) - 2 * rdl / ((ddo + tbwhd_result * 2) / 1000.0) / result);
                    } while (Math.abs(change) > 0.001);
                } else {
                    // -100 in both outputs marks rejected input and shows as "-100.000".
                    tbwhd_result = -100;
                    result = -100;
                }

                tbwhd.setText(String.valueOf(nf.format(tbwhd_result)));
                tsrxs.setText(String.valueOf(nf.format(result)));

            }
        });

        return rootView;
    }


}
