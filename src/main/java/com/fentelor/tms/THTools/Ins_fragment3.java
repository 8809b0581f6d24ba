/*
 * Builds a calculator screen whose click handler rereads every input, validates the ranges, and
 * writes a thickness and the coefficient it used into two result fields. For the non-pipe shape
 * the thickness comes from a single expression. For the pipe shape it comes from getSS1, which
 * works through fields shared with the handler. The handler resets min_tt, max_tt, res and
 * whilecount, getSS1 narrows the bounds and stores its answer in res, and the handler then copies
 * res into the output, so the reset must come before every call. A check box writes preset values
 * and keeps the coefficient fixed, and the radio group enables or disables the diameter inputs.
 */
package com.fentelor.tms.THTools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentelor.tms.R;

import java.text.NumberFormat;

/**
 * Calculator screen for the thickness that limits the surface to a target temperature. It finds
 * the thickness either in closed form or by recursive bisection over 0 to 1000 mm.
 */
public class Ins_fragment3 extends Fragment {
    /**
     * Lower and upper bounds of the bisection interval. getSS1 moves one of them to the current
     * guess on each call, and the click handler sets them to 0 and 1000 before each search.
     */
    double min_tt = 0;
    double max_tt = 100;
    /**
     * Written by the click handler or by getSS1 and then copied into bwhd. It is 0 when maxt
     * equals t, and -100 when no positive diameter is given.
     */
    double res = 0;
    /**
     * onCreate fixes it to three fraction digits, so 11.4646 shows as 11.465. Grouping and the
     * decimal mark follow the default locale.
     */
    NumberFormat nf = NumberFormat.getNumberInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every handler below captures rootView and looks its views up again each time it runs.
        final View rootView = inflater.inflate(R.layout.activity_ins_p3_cal, container, false);//引入布局

        Button bt_cal = (Button) rootView.findViewById(R.id.button2);
        // Only textView9 gets its first '2' and first '3' raised and drawn at half size.
        int[] ids = {R.id.textView9};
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
        textView7.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  // 下划线
        textView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Built fresh on each tap. The items write 20, 20, 30 or 40 into text_ta, and
                // every item counts as handled.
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
        final CheckBox checkBox=(CheckBox) rootView.findViewById(R.id.checkBox1);
        // Ticking writes 60 into the limit field and 8.141 into the coefficient field. Unticking
        // changes nothing, and the click handler reads the box state itself.
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    TextView text_maxt = (TextView) rootView.findViewById(R.id.text_maxt);
                    text_maxt.setText(String.valueOf(60));
                    TextView text_srxs = (TextView) rootView.findViewById(R.id.text_srxs);
                    text_srxs.setText(String.valueOf(8.141));
                }
            }
        });
        final RadioGroup radg_shape = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        final RadioButton radb_pipe = (RadioButton) rootView.findViewById(R.id.radioButton2);
        // Checked before the listener is attached, so the handler does not run for this initial
        // state.
        radb_pipe.setChecked(true);
        radg_shape.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            // 当选择不同的单选按钮的时候的触发事件
            // 第二个参数checkedId是当选中的那个单选按钮的ID号
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                int index = 0;
                if (checkedId == radb_pipe.getId()) {
                    index = 0;
                } else {
                    index = 1;
                }
                final TextView text_ddo = (TextView) rootView.findViewById(R.id.text_ddo);
                final TextView textView15 = (TextView) rootView.findViewById(R.id.textView15);
                switch (index) {
                    case 0:
                        // The pipe shape shows the diameter inputs in white and enabled. Index 1
                        // greys them to rgb(140,144,145) and disables them, but their text stays.
                        text_ddo.setTextColor(Color.rgb(255, 255, 255));
                        textView15.setTextColor(Color.rgb(255, 255, 255));
                        text_ddo.setEnabled(true);
                        textView15.setEnabled(true);
                        break;
                    case 1:
                        text_ddo.setTextColor(Color.rgb(140, 144, 145));
                        textView15.setTextColor(Color.rgb(140, 144, 145));
                        text_ddo.setEnabled(false);
                        textView15.setEnabled(false);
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
                final TextView text_maxt = (TextView) rootView.findViewById(R.id.text_maxt);
                final TextView text_bwhd = (TextView) rootView.findViewById(R.id.text_bwhd);
                final TextView text_ddo = (TextView) rootView.findViewById(R.id.text_ddo);
                final TextView text_srxs = (TextView) rootView.findViewById(R.id.text_srxs);
                // text_srxs is emptied here, so the read of that field later in this same handler
                // always finds an empty string.
                text_srxs.setText("");
                text_bwhd.setText("");
                // -100 marks a field with no digit (empty, or only a sign or a point) and fails the
                // checks below; the ambient temperature's mark is -273, below its limit.
                double rdl = -100;
                double t = -100;
                double ta = -273;
                double fs = -100;
                double maxt = -100;
                double ddo = -100;
                double srxs = 0;
                double bwhd = 0;

                String st_rdl = text_rdl.getText().toString();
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
                // The dialog only warns. show returns at once, the handler keeps going, and the ta
                // < t check below then leads to a thickness of 0. ta equal to t shows no dialog
                // but fails the same check, while an empty t (-100) with any entered ambient
                // temperature above -100 does show the dialog.
                if(ta > t) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                    alertDialog.setTitle("\u73af\u5883\u6e29\u5ea6\u5e94\u8be5\u5c0f\u4e8e\u8868\u9762\u6e29\u5ea6");
                    alertDialog.setIcon(R.drawable.alert);
                    alertDialog.setMessage("\u8bf7\u8f93\u5165\u6b63\u786e\u6570\u636e\uff01");
                    alertDialog.setButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Log.v("tag", "OK");
                        }
                    });
                    alertDialog.show();
                }
                String st_fs = text_fs.getText().toString();
                if (!st_fs.matches("\\D*")) {
                    fs = Double.valueOf(st_fs);
                }

                String st_srxs = text_srxs.getText().toString();
                // Tested only for emptiness. Because the field was cleared above, srxs becomes
                // 8.141 here on every click.
                if (!st_srxs.equals("")) {
                    srxs = Double.valueOf(st_srxs);
                } else{
                    srxs = 8.141;
                }

                String st_maxt = text_maxt.getText().toString();
                if (!st_maxt.matches("\\D*")) {
                    maxt = Double.valueOf(st_maxt);
                }
                String st_ddo = text_ddo.getText().toString();
                if (!st_ddo.matches("\\D*")) {
                    ddo = Double.valueOf(st_ddo);
                }

                int checkedId = radg_shape.getCheckedRadioButtonId();
                int index = 0;
                if (checkedId == radb_pipe.getId()) {
                    index = 0;
                } else {
                    index = 1;
                }
                // Each condition is evaluated because the & operators do not short-circuit. Any
                // failure sets bwhd to -100, which the clamp below turns into 0.000, and the
                // coefficient shown is then 8.141.
                if ((rdl > 0) & (t > 0) & (ta > -273) & (ta < t) & (fs >= 0) & (maxt > ta)) {
                    // With the box ticked srxs keeps 8.141. Otherwise it is computed from fs, so
                    // fs = 4 gives 11.63 × 2.2 = 25.586.
                    if(!checkBox.isChecked()|srxs==0) {
                        srxs = 11.63 * (1 + 0.6 * Math.pow(fs, 0.5));
                    }
                    // The surface limit lies above ta (an empty maxt, -100, fails that check), so
                    // the division below is finite.
                    if (index == 1 & maxt != -100) {
                        // Worked: rdl 0.04, t 120, maxt 50, ta 20 and srxs 8.141 give 0.04 × 70 /
                        // 8.141 / 30 = 0.011465. The ×1000 on the next line makes it 11.465.
                        bwhd = rdl * (t - maxt) / srxs / (maxt - ta);
                        bwhd = bwhd * 1000;
                    } else{
                        // A limit equal to t gives 0 without a search.
                        if(maxt==t){
                            res=0;
                        }
                        else if (ddo > 0) {
                            // Counter and bounds must be reset before every run, because getSS1
                            // narrows them in place. The search starts at the midpoint, 500.
                            whilecount = 0;
                            res = 0; //厚度结果
                            min_tt = 0; //最小厚度
                            max_tt = 1000;//最大厚度
                            getSS1(maxt, t, ta, ddo, rdl, srxs, 0.0, 500);
                        } else {
                            // Without a pipe diameter nothing is searched; -100 is the failure
                            // marker.
                            res = -100;
                        }
                        // res is read only after getSS1 has returned, so it holds the final guess
                        // of this search.
                        bwhd = res;
                    }
                } else {
                    bwhd = -100;
                }
                // Negative results, including the -100 marker, are shown as 0.000.
                if (bwhd < 0) {
                    bwhd = 0;
                }
                // Unlike the range-checked block above, both fields are written on every click.
                text_bwhd.setText(String.valueOf(nf.format(bwhd)));
                text_srxs.setText(String.valueOf(nf.format(srxs)));
            }
        });
        return rootView;
    }

    /**
     * Counts getSS1 calls in the current search. The click handler resets it to 0 before each
     * search, and it caps the recursion at 10000 calls.
     */
    double whilecount = 0;

    /**
     * Recursive bisection on the thickness ss. Each call computes diff, the temperature expression
     * minus maxt for outer diameter dd = 2·ss + ddo. A positive diff moves min_tt up to ss and any
     * other value moves max_tt down. The call then recurses on the midpoint of the new interval.
     * It stores ss in res when |diff| ≤ 0.001 or at the 10000th call, so res holds the last guess
     * even without convergence.
     */
    private void getSS1(double maxt, double t, double ta, double ddo, double rdl, double srxs, double diff, double ss) {
        //二分法求解厚度，结果存入res
        whilecount = whilecount + 1;
        double dd = ss * 2 + ddo;
        // dd/2·ln(dd/ddo) grows with ss for rdl > 0, so diff falls as the layer thickens, which is
        // why a positive diff raises the lower bound. Worked: t 120, ta 20, maxt 50, ddo 100, rdl
        // 0.04, srxs 8.141 and ss 500 give 13.75 × ln 11 ≈ 32.97 plus 0.1228. Then 100/33.09/8.141
        // + 20 − 50 ≈ −29.63, so max_tt becomes 500 and the next guess is 250.
        diff = (t - ta) / (dd / 1000 / 2 / rdl * Math.log(dd / ddo) + 1 / srxs) / srxs + ta - maxt;//求解
        //递归
        if (whilecount < 10000) {
            if (Math.abs(diff) > 0.001) {
                if (diff > 0) {
                    min_tt = ss;
                } else {
                    max_tt = ss;
                }
                // The next guess is the midpoint of the narrowed interval, and the incoming diff
                // argument is recomputed on entry.
                getSS1(maxt, t, ta, ddo, rdl, srxs, diff, (max_tt - min_tt) / 2 + min_tt);
            } else {
                res = ss;
            }
        } else {
            res = ss;
        }
    }
}
