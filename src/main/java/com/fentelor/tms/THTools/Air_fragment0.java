/*
 * Android screen that reads dry-bulb temperature, pressure, and either wet-bulb temperature or
 * relative humidity, runs them through Air and writes every property back into the form. The radio
 * group picks which of the two inputs is entered: it swaps the two labels and the enabled field
 * and sets twisknown. The compute button reads the fields, checks them, calls setpara1/getAir1 or
 * setpara2/getAir2, and formats the results with nf. Inputs and results live in fields of the
 * fragment, so values from one click carry over to the next, and -100 marks an input not yet
 * given.
 */
package com.fentelor.tms.THTools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentelor.tms.R;

import java.text.NumberFormat;
import java.util.Locale;

public class Air_fragment0 extends Fragment {

    private boolean twisknown = true;
    /**
     * -100 means the value has not been entered. The compute guards need values strictly above it,
     * so a real entry of -100 also counts as missing.
     */
    private double td = -100;
    private double tw = -100;
    private double Pa = -100;
    private double DRel = -100;
    /**
     * These hold results from the last successful computation; when a guard fails they keep their
     * old values and are written out again.
     */
    private double Dabs;
    private double Pv;
    private double Ps;
    private double XVol;
    private double DEW;
    private double EnthalpyAir;
    private double DensityAir;

    /**
     * The formatter is set up in onCreate, which runs before onCreateView, so the click handler
     * always sees the three-decimal setting.
     */
    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every number is shown with exactly three decimals, so 1.5 becomes "1.500". The marks are
        // fixed to "." and "," whatever the device locale, because the fields are parsed back.
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.activity_air_p0_cal, container, false);



        Button button0 = (Button) rootView.findViewById(R.id.button0);
        RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        RadioButton rd1 = (RadioButton) rootView.findViewById(R.id.radioButton1);
        // The button is checked before the change listener below is attached, so that listener
        // does not run for this first selection; twisknown starts true to match.
        rd1.setChecked(true);
        final TextView label8 = (TextView) rootView.findViewById(R.id.textView8);
        final TextView label3 = (TextView) rootView.findViewById(R.id.textView3);
        final TextView label1 = (TextView) rootView.findViewById(R.id.textView1);


        //后标记字符格式化
        final TextView label12 = (TextView) rootView.findViewById(R.id.textView12);
        // The label needs at least two characters, otherwise the span start would be negative and
        // setSpan would throw.
        SpannableString ss = new SpannableString(label12.getText().toString());//定义待显示字符串
        //设置倒数第二个字符为上标
        ss.setSpan(new SuperscriptSpan(), ss.length() - 2, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置倒数第二个字符字体大小为文本的一半
        ss.setSpan(new RelativeSizeSpan(0.5f), ss.length() - 2, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        label12.setText(ss); //显示字符串


        // The texts are captured once, before any toggling, so switching modes can swap the two
        // label texts and later restore them.
        final String t_8 = label8.getText().toString();    //string string[],current 控件中的值
        final String t_3 = label3.getText().toString();

        //判断单选按钮组回调函数
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if( i == ((RadioButton) rootView.findViewById(R.id.radioButton1)).getId() )
                {
                    twisknown = true;
                    label3.setText(t_3);
                    label8.setText(t_8);

                    ((TextView) rootView.findViewById(R.id.text_3)).setEnabled(true);
                    ((TextView) rootView.findViewById(R.id.text_8)).setEnabled(false);

                    ((RelativeLayout.LayoutParams)((TextView) rootView.findViewById(R.id.text_8)).getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.textView8);
                    ((RelativeLayout.LayoutParams)((TextView) rootView.findViewById(R.id.text_3)).getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.textView3);
                    label1.setText(getResources().getString(R.string.thttools_KnownTdTwP)); //修改子界面提示的内容

                }
                else {
                    twisknown = false;
                    // The label texts trade places, so the textView3 row now shows the text
                    // textView8 started with.
                    label3.setText(t_8);
                    label8.setText(t_3);

                    ((TextView) rootView.findViewById(R.id.text_8)).setEnabled(true);
                    ((TextView) rootView.findViewById(R.id.text_3)).setEnabled(false);

                    ((RelativeLayout.LayoutParams)((TextView) rootView.findViewById(R.id.text_8)).getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.textView3);
                    ((RelativeLayout.LayoutParams)((TextView) rootView.findViewById(R.id.text_3)).getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.textView8);
                    label1.setText(getResources().getString(R.string.thttools_KnownTdRhP));
                }
            }
        });
        //计算按钮回调函数
        button0.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView td1 = (TextView) rootView.findViewById(R.id.text_2);
                        TextView tw1 = (TextView) rootView.findViewById(R.id.text_3);
                        TextView Pa1 = (TextView) rootView.findViewById(R.id.text_4);
                        TextView Dabs1 = (TextView) rootView.findViewById(R.id.text_5);
                        TextView Pv1 = (TextView) rootView.findViewById(R.id.text_6);
                        TextView Ps1 = (TextView) rootView.findViewById(R.id.text_7);
                        TextView DRel1 = (TextView) rootView.findViewById(R.id.text_8);
                        TextView XVol1 = (TextView) rootView.findViewById(R.id.text_9);
                        TextView DEW1 = (TextView) rootView.findViewById(R.id.text_10);
                        TextView EnthalpyAir1 = (TextView) rootView.findViewById(R.id.text_11);
                        TextView DensityAir1 = (TextView) rootView.findViewById(R.id.text_12);

                        // An empty field leaves the earlier value in place, including the -100
                        // start value. Grouping commas written back by nf are removed before parsing.
                        try {
                            String strs = td1.getText().toString().replace(",", "");
                            if (!strs.equals(""))
                                td = Double.valueOf(strs);
                            strs = tw1.getText().toString().replace(",", "");
                            if (!strs.equals(""))
                                tw = Double.valueOf(strs);
                            // The warning does not stop the handler: parsing goes on, and the td
                            // >= tw guard below is what skips the computation.
                            if ((tw > td)
                                    && ((RadioButton) rootView.findViewById(R.id.radioButton1)).isChecked()) {
                                alarm_show(rootView, "湿球温度不应大于干球温度", "请输入正确的数据", "确定");
                            }
                            strs = Pa1.getText().toString().replace(",", "");
                            if (!strs.equals(""))
                                Pa = Double.valueOf(strs);
                            strs = DRel1.getText().toString().replace(",", "");
                            // parseDouble here can throw on bad text, which lands in the catch
                            // below. A value over 100 is still stored, and the 0 to 100 guard then
                            // skips the computation.
                            if (!strs.equals("") && (Double.parseDouble(strs) > 100) && !((RadioButton) rootView.findViewById(R.id.radioButton1)).isChecked()) {
                                alarm_show(rootView, "相对湿度不能大于100%", "请输入正确的数据", "确定");
                            }
                            if (!strs.equals(""))
                                DRel = Double.valueOf(strs);
                        } catch (NumberFormatException e) {
                            // Text that is not a number, such as a lone "." or "-", computes nothing.
                            alarm_show(rootView, "错误", "请输入正确的数据", "确定");
                            return;
                        }
                        //根据当前选择的项目进行计算
                        if (twisknown) {
                            // The computation needs td and tw above -100, tw not above td, and a
                            // positive pressure. Otherwise nothing is computed and the previous
                            // results are shown again.
                            if ((td > -100) & (td >= tw) & (tw > -100) & (Pa > 0)) {
                                //根据干球温度以及湿球温度计算
                                Air air = new Air();
                                air.setpara1(td, tw, Pa);
                                double[] ret = air.getAir1();
                                Dabs = ret[0];
                                Pv = ret[1];
                                Ps = ret[2];
                                // Index 3 is relative humidity in getAir1's array but wet-bulb
                                // temperature in getAir2's, so the two branches store it in
                                // different fields.
                                DRel = ret[3];
                                XVol = ret[4];
                                DEW = ret[5];
                                EnthalpyAir = ret[6];
                                DensityAir = ret[7];
                            }
                        } else {
                            // The same rule applies in the other mode, with humidity held to
                            // 0..100 inclusive; tw is not checked because it is computed here.
                            if ((td > -100) & (DRel >= 0) & (DRel <= 100.0) & (Pa > 0)) {
                                //根据干球温度以及相对湿度计算
                                Air air = new Air();
                                air.setpara2(td, DRel, Pa);
                                double[] ret = air.getAir2();
                                Dabs = ret[0];
                                Pv = ret[1];
                                Ps = ret[2];
                                // cal_tw_dtd gives -100 when its search hits the pass limit, and
                                // that value lands in tw and in the form.
                                tw = ret[3];
                                XVol = ret[4];
                                DEW = ret[5];
                                EnthalpyAir = ret[6];
                                DensityAir = ret[7];
                            }
                        }

                        // The inputs are rewritten too, in nf's three-decimal US form: 1234.5
                        // becomes "1,234.500", which is why the parser strips commas.
                        td1.setText(String.valueOf(nf.format(td)));
                        tw1.setText(String.valueOf(nf.format(tw)));
                        Pa1.setText(String.valueOf(nf.format(Pa)));
                        Dabs1.setText(String.valueOf(nf.format(Dabs)));
                        Pv1.setText(String.valueOf(nf.format(Pv)));
                        Ps1.setText(String.valueOf(nf.format(Ps)));
                        DRel1.setText(String.valueOf(nf.format(DRel)));
                        // This check runs after the first four fields are set, so the dialog
                        // appears over values already updated. A DRel left at its -100 start value
                        // also triggers it.
                        if((Dabs < 0)|(Pv < 0)|(Ps < 0)|(DRel < 0))
                            alarm_show(rootView,"超出范围","请输入正确的数据","确定");
                        XVol1.setText(String.valueOf(nf.format(XVol)));
                        DEW1.setText(String.valueOf(nf.format(DEW)));
                        EnthalpyAir1.setText(String.valueOf(nf.format(EnthalpyAir)));
                        DensityAir1.setText(String.valueOf(nf.format(DensityAir)));

                    }
                } );
        return rootView;

    }

    // 对话框
    private void alarm_show(View v, String t, String s, String button) {
        AlertDialog dialog = new AlertDialog.Builder(v.getContext()).create();

        dialog.setTitle(t);
        dialog.setIcon(R.drawable.alert);
        dialog.setMessage(s);
        dialog.setButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.v("tag", "OK");
            }
        });
        dialog.show();

    }

    private double round(double value, int decimalPlace)
    {
        double power_of_ten = Math.pow(10.0, decimalPlace);
        return Math.round(value * power_of_ten) / power_of_ten;
    }



}
