/*
 * Shows a calculator with two modes. onCreate fixes the shared NumberFormat nf to exactly three
 * decimals. onCreateView inflates the layout, raises the first "2" and "3" of five labels to small
 * superscripts, and wires a radio group and a button. The radio group defaults to radioButton2
 * (mode 0, DDO); picking the other mode greys out and disables six views. Each button press
 * rereads every input field and computes results with a flat-layer formula (mode 1) or a
 * logarithmic, cylindrical one (mode 0), then writes them back through nf. No state carries over
 * between presses except the text held in the views.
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

public class Ins2_fragment0 extends Fragment {


    /**
     * Set up in onCreate and used by the click handler to format every result, so in the default
     * locale 90.90909 shows as "90.909" and -100 as "-100.000".
     */
    NumberFormat nf= NumberFormat.getNumberInstance();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting both limits to 3 pads as well as rounds, so 2 prints as "2.000". onCreate runs
        // before onCreateView, so nf is ready before the button can be pressed.
        nf.setMaximumFractionDigits(3);

        nf.setMinimumFractionDigits(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is final so that both anonymous listeners can capture it and look up views on
        // each event.
        final View rootView = inflater.inflate(R.layout.activity_ins2_p0_cal, container, false);

        final Button button = (Button)rootView.findViewById(R.id.button2);  // 按钮

        /* 处理文本框文本格式 */
        SuperscriptSpan mSupe;//设置上标
        SpannableString spannableString;
        RelativeSizeSpan mReSpan;
        int pos2,pos3;
        // Only the first "2" and the first "3" of each label are marked, found by indexOf on its
        // current text; a label with neither is set back unchanged.
        TextView[] labels= {((TextView)rootView.findViewById(R.id.textView12)),((TextView)rootView.findViewById(R.id.textView16)),((TextView)rootView.findViewById(R.id.textView4)),
                ((TextView)rootView.findViewById(R.id.textView5)),((TextView)rootView.findViewById(R.id.textView21))};
        for (TextView t : labels) {
            spannableString = new SpannableString(t.getText().toString());
            pos2=t.getText().toString().indexOf("2");
            pos3=t.getText().toString().indexOf("3");
            if(pos2>-1){
                mSupe = new SuperscriptSpan();
                spannableString.setSpan(mSupe, pos2, pos2+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //由于上标的时候字体会变大，将字体的大小变小0.5倍
                mReSpan = new RelativeSizeSpan(0.5f);
                spannableString.setSpan(mReSpan, pos2, pos2+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(pos3>-1){
                mSupe = new SuperscriptSpan();
                spannableString.setSpan(mSupe, pos3, pos3+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //由于上标的时候字体会变大，将字体的大小变小0.5倍
                mReSpan = new RelativeSizeSpan(0.5f);
                spannableString.setSpan(mReSpan, pos3, pos3+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            t.setText(spannableString);
        }

        /* radiogroup相关 */
            //RG枚举
        final RadioGroup RG1 = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        final RadioButton rb=(RadioButton) rootView.findViewById(R.id.radioButton2);
        // This is checked before the listener is attached, so it does not fire onCheckedChanged;
        // the six views start in whatever state the layout gives them.
        rb.setChecked(true);
        RG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index;
                // checkedId is compared with radioButton2's id: that button means mode 0 and any
                // other button in the group means mode 1, the same test the click handler applies.
                if (checkedId==rootView.findViewById(R.id.radioButton2).getId())
                {index=0;}
                else
                {index=1;}
                    final TextView text_ddo = (TextView)rootView.findViewById(R.id.text_ddo);
                    final TextView text_loss2 = (TextView)rootView.findViewById(R.id.text_loss2);
                    final TextView text_bwjgdj2 = (TextView)rootView.findViewById(R.id.text_bwjgdj2);
                    final TextView textView15 = (TextView) rootView.findViewById(R.id.textView15);
                    final TextView textView17 = (TextView) rootView.findViewById(R.id.textView17);
                    final TextView textView22 = (TextView) rootView.findViewById(R.id.textView22);
                if (index!=0)
                {
                    // Grey rgb(140,144,145) together with setEnabled(false) marks these six views
                    // in mode 1; mode 0 restores white and enables them again. Their text is left
                    // as it is.
                    text_ddo.setTextColor(Color.rgb(140,144,145));
                    text_loss2.setTextColor(Color.rgb(140,144,145));
                    text_bwjgdj2.setTextColor(Color.rgb(140,144,145));
                    textView15.setTextColor(Color.rgb(140,144,145));
                    textView17.setTextColor(Color.rgb(140,144,145));
                    textView22.setTextColor(Color.rgb(140,144,145));
                    text_ddo.setEnabled(false);
                    text_loss2.setEnabled(false);
                    text_bwjgdj2.setEnabled(false);
                    textView15.setEnabled(false);
                    textView17.setEnabled(false);
                    textView22.setEnabled(false);
                }
                else
                {
                    text_ddo.setTextColor(Color.rgb(255,255,255));
                    text_loss2.setTextColor(Color.rgb(255,255,255));
                    text_bwjgdj2.setTextColor(Color.rgb(255,255,255));
                    textView15.setTextColor(Color.rgb(255,255,255));
                    textView17.setTextColor(Color.rgb(255,255,255));
                    textView22.setTextColor(Color.rgb(255,255,255));
                    text_ddo.setEnabled(true);;
                    text_loss2.setEnabled(true);;
                    text_bwjgdj2.setEnabled(true);;
                    textView15.setEnabled(true);;
                    textView17.setEnabled(true);;
                    textView22.setEnabled(true);;
                }
            }
        });

        //点击事件
        button.setOnClickListener(new View.OnClickListener(){
            //定义事件，其中的view参数是当前用户的响应控件，也就是button
            @Override
            public void onClick(View view){

                //实例化
                TextView text_rdl =(TextView)rootView.findViewById(R.id.text_rdl);
                TextView text_t =(TextView)rootView.findViewById(R.id.text_t);
                TextView text_ta=(TextView)rootView.findViewById(R.id.text_ta);
                TextView text_srxs =(TextView)rootView.findViewById(R.id.text_srxs);
                final TextView text_bwhd =(TextView)rootView.findViewById(R.id.text_bwhd);
                TextView text_ddo = (TextView)rootView.findViewById(R.id.text_ddo);
                TextView text_loss = (TextView)rootView.findViewById(R.id.text_loss);
                TextView text_loss2 = (TextView)rootView.findViewById(R.id.text_loss2);
                TextView text_to =(TextView)rootView.findViewById(R.id.text_to);
                TextView text_bwdj = (TextView)rootView.findViewById(R.id.text_bwdj);
                TextView text_bhdj = (TextView)rootView.findViewById(R.id.text_bhdj);
                TextView text_bwjgdj = (TextView)rootView.findViewById(R.id.text_bwjgdj);
                TextView text_bwjgdj2 = (TextView)rootView.findViewById(R.id.text_bwjgdj2);
                /*---------------------------------------------------------*/
                //赋初值
                text_loss.setText("");

                //config

                double rdl,bwhd,t,ta,srxs,ddo,loss,bwdj;
                // Every branch below assigns to, bwjgdj, bwjgdj2 and loss2, and bhdj is always
                // parsed, so these starting zeros never reach the output.
                double to=0,bwjgdj=0,bwjgdj2=0,bhdj=0,loss2=0;
                String temp;

                    // Grouping commas are stripped so text produced by nf, such as "1,234.500",
                    // parses again. A field with no digit, such as "-" or ".", counts as empty;
                    // an empty t or ta becomes -273, which fails the checks below.
                    temp=text_rdl.getText().toString().replace(",","");
                    // The pattern \D* matches only text with no digit at all, so any text holding
                    // a digit goes to Double.valueOf.
                    if(!temp.matches("\\D*"))
                    {rdl=Double.valueOf(temp);}
                    else
                    {rdl= -100;}

                    temp=text_bwhd.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {bwhd=Double.valueOf(temp);}
                    else
                    {bwhd= -100;}

                    temp=text_t.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {t=Double.valueOf(temp);}
                    else
                    {t= -273;}

                    temp=text_ta.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {ta=Double.valueOf(temp);}
                    else
                    {ta= -273;}

                    temp=text_srxs.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {srxs=Double.valueOf(temp);}
                    else
                    {srxs= -100;}

                    // ddo is parsed in both modes but used only in mode 0, where it must be
                    // positive.
                    temp=text_ddo.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {ddo=Double.valueOf(temp);}
                    else
                    {ddo= -100;}

                    // bwdj and bhdj fall back to 0 rather than -100 because the range check below
                    // does not test them; they only add terms to bwjgdj.
                    temp=text_bwdj.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {bwdj=Double.valueOf(temp);}
                    else
                    {bwdj= 0;}

                    temp=text_bhdj.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {bhdj=Double.valueOf(temp);}
                    else
                    {bhdj= 0;}
                //获得Radan选择index，0为DDO计算，1为RDL计算。
                int index;
                // The mode is read from the group at click time, so it follows the checked button
                // even if the listener never ran. The check that follows needs positive rdl and
                // bwhd, t above -273, ta above t and srxs at least 0. A blank field therefore
                // sends the press to the -100 markers.
                if (RG1.getCheckedRadioButtonId()==rb.getId())
                {index=0;}
                else
                {index=1;}
                /*--------------------------------------------------------*/
                //RDL计算绝本功能
                if(rdl>0&bwhd>0&t>-273&ta>t&srxs>=0) {
                    //RDL计算
                    if (index == 1) {
                        // Flat form: loss = (ta−t)/(bwhd/rdl/1000 + 1/srxs). For example, t=25,
                        // ta=125, bwhd=50, rdl=0.05 and srxs=10 give 100/(1+0.1) = 90.909, and
                        // then to = 125 − 90.909/10 = 115.909.
                        loss = -(t - ta) / (bwhd / rdl / 1000 + 1 / srxs);
                        to = ta - loss / srxs;
                        // bwjgdj spreads bhdj over bwhd/1000, so bwhd=50 gives bwdj + 20·bhdj. The
                        // flat form has no bwjgdj2 or loss2, so these show 0 and -100.
                        bwjgdj = bwdj + bhdj / bwhd * 1000;
                        bwjgdj2 = 0;
                        loss2 = -100;

                    }
                    //DDO计算
                    else {
                        if(ddo>0) {
                            // bwhd is rebound to ddo plus twice the entered value, and every line
                            // below uses that sum; ddo=100 and bwhd=50 give 200.
                            bwhd = ddo + 2 * bwhd;
                            // Logarithmic form: with the numbers above and t=25, ta=125, rdl=0.05,
                            // srxs=10, the first term is 200/1000/2/0.05·ln 2 = 1.386, so loss =
                            // 100/1.486 = 67.29.
                            loss = -(t - ta) / (bwhd / 1000.0 / 2 / rdl * Math.log(bwhd / ddo) + 1 / srxs);
                            to = ta - loss / srxs;
                            // Here 4·200/(200²−100²)·1000 = 26.667, so bwjgdj = bwdj +
                            // 26.667·bhdj.
                            bwjgdj = bwdj + 4 * bwhd / (Math.pow(bwhd, 2) - Math.pow(ddo, 2)) * 1000 * bhdj;
                            // bwjgdj2 multiplies bwjgdj by π(200²−100²)/4/10⁶ ≈ 0.02356 in the
                            // example, and loss2 below multiplies loss by π·0.2.
                            bwjgdj2 = 3.1415926 * bwjgdj * (Math.pow(bwhd, 2) - Math.pow(ddo, 2)) / 1000000 / 4;
                            loss2=3.1415926535 * bwhd/1000 * loss;
                        }
                        else{
                            // In mode 0 a non-positive ddo yields the same markers as a failed
                            // range check.
                            loss = -100;
                            to = -100;
                            bwjgdj = 0;
                            bwjgdj2 = 0;
                            loss2=-100;
                        }
                    }
                }
                else
                {
                    loss = -100;
                    to = -100;
                    bwjgdj = 0;
                    bwjgdj2 = 0;
                    loss2=-100;
                }
                //点击后将结果写到控件上
                text_to.setText(String.valueOf(nf.format(to)));
                // Results are rewritten on every press. -100 prints as "-100.000" and marks a
                // value that was not computed; 0 prints as "0.000".
                text_loss.setText(String.valueOf(nf.format(loss)));
                text_loss2.setText(String.valueOf(nf.format(loss2)));
                text_bwjgdj.setText(String.valueOf(nf.format(bwjgdj)));
                text_bwjgdj2.setText(String.valueOf(nf.format(bwjgdj2)));
            }
        });

        return rootView;
    }
}
