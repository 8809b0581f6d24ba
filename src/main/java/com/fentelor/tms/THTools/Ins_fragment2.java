/*
 * Builds a calculator screen that, on a button press, reads temperatures and other values from
 * text fields, checks their ranges, and writes a thickness and a coefficient computed from fs into
 * two result fields. A radio group picks the pipe shape or the other one. The pipe choice leaves
 * the diameter field, a second loss field and a check box enabled, and together with the loss
 * values they decide whether the thickness comes from a closed form or from one of two Newton
 * iterations. onCreateView sets up the label superscripts, a popup that fills the ambient
 * temperature, and the radio handler once. Each click rereads every field, so no input carries
 * over between presses.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentelor.tms.R;

import java.text.NumberFormat;

public class Ins_fragment2 extends Fragment {
    /**
     * Shared by both result fields. onCreate fixes it to exactly three fraction digits, so 17.3
     * shows as 17.300 and 25.5857 as 25.586. Grouping and the decimal mark follow the default
     * locale.
     */
    NumberFormat nf = NumberFormat.getNumberInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting both limits keeps trailing zeros. onCreate runs before onCreateView, so the
        // click handler always formats with this setup.
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container. Every handler below captures rootView and looks
        // its views up again each time it runs.
        final View rootView = inflater.inflate(R.layout.activity_ins_p2_cal, container, false);//引入布局
        Button bt_cal = (Button) rootView.findViewById(R.id.button2);
        // indexOf finds only the first match, so only the first '2' and the first '3' in each
        // listed label get a superscript and a half-size span. A label with neither digit keeps
        // its plain characters but is still reset as a SpannableString.
        int[] ids = {R.id.textView9, R.id.textView12};
        for (int i : ids) {
            TextView tv = (TextView) rootView.findViewById(i);
            SpannableString sp = new SpannableString(tv.getText().toString());
            int index2 = tv.getText().toString().indexOf("2");
            int index3 = tv.getText().toString().indexOf("3");
            if (index2 > -1) {
                SuperscriptSpan superscriptSpan1 = new SuperscriptSpan();
                sp.setSpan(superscriptSpan1, index2, index2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
                sp.setSpan(sizeSpan, index2, index2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (index3 > -1) {
                SuperscriptSpan superscriptSpan2 = new SuperscriptSpan();
                sp.setSpan(superscriptSpan2, index3, index3 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
                sp.setSpan(sizeSpan, index3, index3 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(sp);
        }
        TextView textView7 = (TextView) rootView.findViewById(R.id.textView7);
        // setFlags replaces the paint's whole flag set rather than adding the underline bit to it.
        textView7.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  // 下划线
        textView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is rebuilt and anchored to the tapped label on every tap. Choosing an
                // item writes a fixed value into text_ta: ta1 and ta2 both give 20, ta3 gives 30
                // and ta4 gives 40. Every item, listed or not, reports the click as handled.
                PopupMenu popup = new PopupMenu(getActivity(), v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popupmenu_ta, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        TextView text_ta = (TextView) rootView.findViewById(R.id.text_ta);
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
                            default:
                                return true;
                        }
                    }
                });
                popup.show();
            }
        });
        final RadioGroup radg_shape = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        final RadioButton radb_pipe = (RadioButton) rootView.findViewById(R.id.radioButton2);

        // The pipe button is checked before the listener is attached, so this first check does not
        // run the handler. The initial enabled state and colours come from the layout.
        radb_pipe.setChecked(true);
        radg_shape.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            // 当选择不同的单选按钮的时候的触发事件
            // 第二个参数checkedId是当选中的那个单选按钮的ID号
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                // Any checked id other than the pipe button's, including -1 when the group is
                // cleared, maps to index 1.
                int index = 0;
                if (checkedId == radb_pipe.getId()) {
                    index = 0;
                } else {
                    index = 1;
                }
                final TextView text_ddo = (TextView) rootView.findViewById(R.id.text_ddo);
                final CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.checkBox1);
                final TextView textView15 = (TextView) rootView.findViewById(R.id.textView15);
                final TextView text_loss2 = (TextView) rootView.findViewById(R.id.text_loss2);
                switch (index) {
                    case 0:
                        // Index 1 greys the four inputs to rgb(140,144,145) and disables them.
                        // Disabling keeps their text, and the click handler still reads the check
                        // box state.
                        text_ddo.setTextColor(Color.rgb(255, 255, 255));
                        textView15.setTextColor(Color.rgb(255, 255, 255));
                        text_loss2.setTextColor(Color.rgb(255, 255, 255));
                        checkBox.setTextColor(Color.rgb(255, 255, 255));
                        text_ddo.setEnabled(true);
                        textView15.setEnabled(true);
                        text_loss2.setEnabled(true);
                        checkBox.setEnabled(true);
                        break;
                    case 1:
                        text_ddo.setTextColor(Color.rgb(140, 144, 145));
                        textView15.setTextColor(Color.rgb(140, 144, 145));
                        text_loss2.setTextColor(Color.rgb(140, 144, 145));
                        checkBox.setTextColor(Color.rgb(140, 144, 145));
                        text_ddo.setEnabled(false);
                        textView15.setEnabled(false);
                        text_loss2.setEnabled(false);
                        checkBox.setEnabled(false);
                        break;
                    default:
                        break;
                }
            }
        });
        bt_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TextView text_rdl = (TextView) rootView.findViewById(R.id.text_rdl);
                final TextView text_t = (TextView) rootView.findViewById(R.id.text_t);
                final TextView text_ta = (TextView) rootView.findViewById(R.id.text_ta);
                final TextView text_fs = (TextView) rootView.findViewById(R.id.text_fs);
                final TextView text_loss = (TextView) rootView.findViewById(R.id.text_loss);
                final TextView text_bwhd = (TextView) rootView.findViewById(R.id.text_bwhd);
                final TextView text_sof = (TextView) rootView.findViewById(R.id.text_sof);
                final TextView text_ddo = (TextView) rootView.findViewById(R.id.text_ddo);
                final TextView text_srxs = (TextView) rootView.findViewById(R.id.text_srxs);
                final TextView text_loss2 = (TextView) rootView.findViewById(R.id.text_loss2);
                // Both outputs are cleared first, so if the range check below fails the screen
                // shows empty results, not an earlier one.
                text_srxs.setText("");
                text_bwhd.setText("");
                // -100 marks a field with no digit (empty, or only a sign or a point). It fails the
                // range checks below, so the calculation is skipped; the ambient temperature's
                // mark is -273, below its limit.
                double rdl = -100;
                double t = -100;
                double ta = -273;
                double fs = -100;
                double sof = -100;
                double loss = -100;
                double loss2 = -100;
                double ddo = -100;
                double srxs = 0;
                double bwhd = 0;

                String st_rdl = text_rdl.getText().toString();
                // matches needs the whole string to consist of non-digits, so \D* is true only
                // when the text has no digit at all. Parsing is tried only when at least one digit
                // is present, and every field below uses the same test.
                if (!st_rdl.matches("\\D*")) {
                    rdl = Double.valueOf(st_rdl);
                }
                String st_t = text_t.getText().toString();
                if (!st_t.matches("\\D*")) {
                    t = Double.valueOf(st_t);
                }
                String st_ta = text_ta.getText().toString();
                if (!st_ta.matches("\\D*")) {
                    ta = Double.valueOf(st_ta);
                }
                String st_fs = text_fs.getText().toString();
                if (!st_fs.matches("\\D*")) {
                    fs = Double.valueOf(st_fs);
                }

                String st_sof = text_sof.getText().toString();
                if (!st_sof.matches("\\D*")) {
                    sof = Double.valueOf(st_sof);
                }

                String st_loss = text_loss.getText().toString();
                if (!st_loss.matches("\\D*")) {
                    loss = Double.valueOf(st_loss);
                }
                String st_loss2 = text_loss2.getText().toString();
                if (!st_loss2.matches("\\D*")) {
                    loss2 = Double.valueOf(st_loss2);
                }
                String st_ddo = text_ddo.getText().toString();
                if (!st_ddo.matches("\\D*")) {
                    ddo = Double.valueOf(st_ddo);
                }

                // The shape is read from the group at click time, not kept from the radio handler.
                int checkedId = radg_shape.getCheckedRadioButtonId();
                int index = 0;
                if (checkedId == radb_pipe.getId()) {
                    index = 0;
                } else {
                    index = 1;
                }
                // Each condition uses the non-short-circuit &, so all of them are evaluated. The
                // block requires rdl and t positive, ta above -273 and below t, fs not negative,
                // and sof in (0, 1]. Any failure leaves both outputs empty.
                if ((rdl > 0) & (t > 0) & (ta > -273) & (ta < t) & (fs >= 0) & (sof > 0) & (sof <= 1)) {
                    // Worked: fs = 4 gives 11.63 × (1 + 0.6 × 2) = 25.586, and fs = 0 gives 11.63.
                    srxs = 11.63 * (1 + 0.6 * Math.pow(fs, 0.5));
                    // Closed form for the non-pipe shape. With rdl 0.04, sof 1, loss 200, t 120,
                    // ta 20 and fs 0, 0.04/200 × 100 = 0.02 minus 0.04/11.63 = 0.00344 gives
                    // 0.01656, and the ×1000 on the next line makes it 16.561.
                    if (index == 1 & loss > 0) {
                        bwhd = rdl / sof / loss * (t - ta) - rdl / srxs;
                        bwhd = bwhd * 1000;
                    } else if (ddo > 0) {
                        final CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.checkBox1);
                        //牛顿法求解厚度
                        double xx0 = 0;
                        double xx1 = 0;//所求当前厚度
                        double f0 = 0;
                        double f1 = 1;
                        double h = 0;
                        // The first pass has f0 = 0, so h = 0 and the iteration starts at xx1 = 0.
                        // After that, h = f0 / f' is a Newton step, f' being the slope of the
                        // left-hand side per millimetre of thickness.
                        if ((loss > 0) & !checkBox.isChecked()) {
                            // Solves (D/2)·ln(D/d)/1000 = f1 with D = 2·x + ddo, and f1 stays the
                            // same on every pass. Worked, with ddo 100 and f1 0.02: pass 1 gives
                            // f0 = −0.02 at x = 0. Pass 2 steps to x = 20, where f0 = 70·ln
                            // 1.4/1000 − 0.02 ≈ 0.00355. Pass 3 steps back by 0.00355/0.001336 ≈
                            // 2.66 to x ≈ 17.34, where f0 ≈ 0.00005, so the loop ends.
                            do {
                                h = f0 / ((Math.log((xx0 * 2 + ddo) / ddo) + 1) / 1000);
                                xx1 = xx0 - h;  //x(i+1)=x0-f(x0)/f'(x0)
                                double bwhd_temp = xx1 * 2 + ddo;
                                f0 = bwhd_temp / 2 * Math.log(bwhd_temp / ddo) / 1000;
                                f1 = rdl / sof / loss * (t - ta) - rdl / srxs;
                                f0 = f0 - f1;
                                xx0 = xx1;
                            } while (f0 > 0.001 | f0 < -0.001);//迭代到误差为0.001时
                            bwhd = xx1;
                        } else if ((checkBox.isChecked() & (loss2 > 0))) {//判断用哪个公式计算厚度
                            // With the box ticked the residual is ln(D/d) − 2π·rdl/sof/loss2·(t −
                            // ta) + 2·rdl/(D/1000)/srxs. f1 is recomputed each pass because its
                            // last term depends on D. As above, the first pass leaves x at 0, so D
                            // equals ddo.
                            do {
                                // ln(D/d) rises by 2/D per millimetre of thickness.
                                h = f0 / (2 / (xx0 * 2 + ddo));
                                xx1 = xx0 - h;  //x(i+1)=x0-f(x0)/f'(x0)
                                double bwhd_temp = xx1 * 2 + ddo;
                                f0 = Math.log(bwhd_temp / ddo);
                                // 6.283185307 is 2π. The D/1000 divisor makes the last term shrink
                                // as the thickness grows.
                                f1 = 6.283185307 * rdl / sof / loss2 * (t - ta) - rdl * 2 / (bwhd_temp / 1000) / srxs;
                                f0 = f0 - f1;
                                xx0 = xx1;
                            } while (f0 > 0.001 | f0 < -0.001);//迭代到误差为0.001时
                            bwhd = xx1;
                        } else {
                            // Reached when the box is unticked with loss ≤ 0, or ticked with loss2
                            // ≤ 0. The thickness then shows as -100.000.
                            bwhd = -100;
                        }
                    } else {
                        // Without a positive diameter the thickness shows -100.000, while the
                        // coefficient is still written.
                        bwhd = -100;
                    }
                    // Both outputs are written only when the range check passed. Values of 1000 or
                    // more get the locale's grouping separator.
                    text_bwhd.setText(String.valueOf(nf.format(bwhd)));
                    text_srxs.setText(String.valueOf(nf.format(srxs)));
                }
            }
        });
        return rootView;
    }
}
