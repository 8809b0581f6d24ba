/*
 * Shows a second two-mode calculator that solves for bwhd. From rj, rdl, bwdj, bhdj, t, ta, fs,
 * sj, jxns and a percentage nll, it finds the bwhd at which a square-root balance holds, and also
 * reports srxs, bwjgdj and, in mode 0, bwjgdj2. onCreate fixes the shared nf to three decimals.
 * onCreateView superscripts four labels and wires two radio groups and a button. RG1 picks mode 0
 * (radioButton2, the default, using ddo) or mode 1 (flat), and mode 1 greys out ddo, bwjgdj2 and
 * the RG2 buttons. RG2 chooses one of two srxs formulas, used only in mode 0.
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

public class Ins2_fragment1 extends Fragment {

    /**
     * Set up in onCreate and used by the click handler for all four outputs, so 37.5 shows as
     * "37.500".
     */
    NumberFormat nf= NumberFormat.getNumberInstance();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both limits at 3, every output has exactly three decimals.
        nf.setMaximumFractionDigits(3);

        nf.setMinimumFractionDigits(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_ins2_p1_cal, container, false);

        final Button button = (Button)rootView.findViewById(R.id.button2);  // 按钮



        /* 处理文本框文本格式 */
        SuperscriptSpan mSupe;//设置上标
        SpannableString spannableString;
        RelativeSizeSpan mReSpan;
        int pos2,pos3;
        // Only the first "2" and the first "3" of each of these four labels get a half-size
        // superscript.
        TextView[] labels= {((TextView)rootView.findViewById(R.id.textView4)),
                ((TextView)rootView.findViewById(R.id.textView5)),((TextView)rootView.findViewById(R.id.textView12)),((TextView)rootView.findViewById(R.id.textView14))};
        for (TextView t : labels) {
            spannableString = new SpannableString(t.getText().toString().replace(",",""));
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
        final RadioGroup RG2 = (RadioGroup) rootView.findViewById(R.id.RadioGroup01);
        final RadioButton rb=(RadioButton) rootView.findViewById(R.id.radioButton2);
        final RadioButton rb02=(RadioButton) rootView.findViewById(R.id.RadioButton02);
        // Both defaults are set while no listener exists, so no callback fires. Mode 0 and RG2's
        // 7+3.5√fs formula apply from the start.
        rb.setChecked(true);
        rb02.setChecked(true);
        RG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index;
                // Any button other than radioButton2 counts as mode 1, the same test the click
                // handler applies.
                if (checkedId==rootView.findViewById(R.id.radioButton2).getId())
                {index=0;}
                else
                {index=1;}
                final TextView text_ddo = (TextView)rootView.findViewById(R.id.text_ddo);
                final TextView text_bwjgdj2 = (TextView)rootView.findViewById(R.id.text_bwjgdj2);
                final TextView textView15 = (TextView) rootView.findViewById(R.id.textView15);
                final TextView textView16 = (TextView) rootView.findViewById(R.id.textView16);
                if (index!=0)
                {
                    text_ddo.setTextColor(Color.rgb(140,144,145));
                    text_bwjgdj2.setTextColor(Color.rgb(140,144,145));
                    textView15.setTextColor(Color.rgb(140,144,145));
                    textView16.setTextColor(Color.rgb(140,144,145));
                    ((RadioButton)RG2.getChildAt(0)).setTextColor(Color.rgb(140,144,145));
                    ((RadioButton)RG2.getChildAt(1)).setTextColor(Color.rgb(140,144,145));
                    ((RadioButton)RG2.getChildAt(0)).setEnabled(false);
                    ((RadioButton)RG2.getChildAt(1)).setEnabled(false);
                    text_ddo.setEnabled(false);
                    text_bwjgdj2.setEnabled(false);
                    textView15.setEnabled(false);
                    textView16.setEnabled(false);
                    // Disabling the group does not disable its buttons, which is why children 0
                    // and 1 are switched one by one above; the casts require both children to be
                    // RadioButtons.
                    RG2.setEnabled(false);
                }
                else
                {
                    text_ddo.setTextColor(Color.rgb(255,255,255));
                    text_bwjgdj2.setTextColor(Color.rgb(255,255,255));
                    textView15.setTextColor(Color.rgb(255,255,255));
                    textView16.setTextColor(Color.rgb(255,255,255));
                    ((RadioButton)RG2.getChildAt(0)).setTextColor(Color.rgb(255,255,255));
                    ((RadioButton)RG2.getChildAt(1)).setTextColor(Color.rgb(255,255,255));
                    ((RadioButton)RG2.getChildAt(0)).setEnabled(true);
                    ((RadioButton)RG2.getChildAt(1)).setEnabled(true);
                    text_ddo.setEnabled(true);
                    text_bwjgdj2.setEnabled(true);
                    textView15.setEnabled(true);;
                    textView16.setEnabled(true);
                    RG2.setEnabled(true);
                }
            }
        });

        //点击事件
        button.setOnClickListener(new View.OnClickListener(){
            //定义事件，其中的view参数是当前用户的响应控件，也就是button
            @Override
            public void onClick(View view){

                //实例化
                final TextView text_rj =(TextView)rootView.findViewById(R.id.text_rj);
                final TextView text_rdl =(TextView)rootView.findViewById(R.id.text_rdl);
                final TextView text_bwdj =(TextView)rootView.findViewById(R.id.text_bwdj);
                final TextView text_bhdj =(TextView)rootView.findViewById(R.id.text_bhdj);
                final TextView text_t =(TextView)rootView.findViewById(R.id.text_t);
                final TextView text_ta =(TextView)rootView.findViewById(R.id.text_ta);
                final TextView text_fs =(TextView)rootView.findViewById(R.id.text_fs);
                final TextView text_sj =(TextView)rootView.findViewById(R.id.text_sj);
                final TextView text_jxns =(TextView)rootView.findViewById(R.id.text_jxns);
                final TextView text_nll =(TextView)rootView.findViewById(R.id.text_nll);

                final TextView text_srxs =(TextView)rootView.findViewById(R.id.text_srxs);
                final TextView text_bwhd =(TextView)rootView.findViewById(R.id.text_bwhd);
                final TextView text_bwjgdj =(TextView)rootView.findViewById(R.id.text_bwjgdj);
                final TextView text_ddo =(TextView)rootView.findViewById(R.id.text_ddo);
                final TextView text_bwjgdj2 =(TextView)rootView.findViewById(R.id.text_bwjgdj2);

                /*---------------------------------------------------------*/
                //赋初值
                text_srxs.setText("");
                // All four outputs are blanked before parsing and written again only when the
                // range check passes, so bad input leaves them empty rather than showing the last
                // result.
                text_bwhd.setText("");
                text_bwjgdj.setText("");
                text_bwjgdj2.setText("");


                //config

                double rj,rdl,bwdj,bhdj,t,ta,fs,sj,jxns,nll,srxs=0,bwhd=0,bwjgdj=0,bwjgdj2=-100,ddo;
                // srxs, bwhd and bwjgdj start at 0 and bwjgdj2 at -100. Mode 1 never sets bwjgdj2,
                // so it keeps that marker and prints "-100.000".
                String temp;
                // A field with no digit (empty, or only a sign or a point) becomes -100, or -273 for
                // t and ta, which fails the range check below.
                rj=rdl=bwdj=bhdj=t=ta=fs=sj=jxns=nll= -100;

                    // Commas are stripped so that a value nf wrote, such as "1,234.500", parses
                    // again. The pattern \D* is true only for text with no digit.
                    temp=text_rj.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {rj=Double.valueOf(temp);}
                    else
                    {rj= -100;}

                    temp=text_rdl.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {rdl=Double.valueOf(temp);}
                    else
                    {rdl= -100;}

                    temp=text_bwdj.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {bwdj=Double.valueOf(temp);}
                    else
                    {bwdj= -100;}

                    temp=text_bhdj.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {bhdj=Double.valueOf(temp);}
                    else
                    {bhdj= -100;}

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

                    temp=text_fs.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {fs=Double.valueOf(temp);}
                    else
                    {fs= -100;}

                    temp=text_sj.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {sj=Double.valueOf(temp);}
                    else
                    {sj= -100;}

                    temp=text_jxns.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {jxns=Double.valueOf(temp);}
                    else
                    {jxns= -100;}

                    temp=text_nll.getText().toString().replace(",","");
                    if(!temp.matches("\\D*"))
                    {nll=Double.valueOf(temp);}
                    else
                    {nll= -100;}
                //获得Radan选择index，0为校核，1为计算。
                int index;
                // The mode is read from RG1 when the button is pressed, not from the listener.
                if (RG1.getCheckedRadioButtonId()==rb.getId())
                {index=0;}
                else
                {index=1;}
                /*--------------------------------------------------------*/
                //RDL计算绝本功能
                if(rj>0&rdl>0&bwdj>0&bhdj>=0&t>-273&ta>t&fs>=0&sj>0&jxns>=1&nll>0&nll<100) {
                    // This is reached only if rj, rdl, bwdj and sj are positive, bhdj and fs are
                    // non-negative, ta exceeds t, jxns is at least 1 and nll lies strictly between
                    // 0 and 100. Here nll becomes a fraction, so 10 turns into 0.1.
                    nll=nll/100;
                    // This is the mode-1 value of srxs, which mode 0 overwrites from RG2. For
                    // example, fs=4 gives 11.63·(1+0.6·2) = 25.586.
                    srxs=11.63*(1+0.6*Math.pow(fs,0.5));
                    // bwhdt is the trial value and starts at 50. Because delta starts at 0, the
                    // first pass of either loop uses 50 unchanged.
                    double bwhdt=50,bwjgdjt,A,delta=0,rhs=1;

                    // A = i(1+i)^n/((1+i)^n−1) with i = nll and n = jxns. For i=0.1 and n=10 this
                    // is 0.1·2.5937/1.5937 ≈ 0.16275; with i>0 and n≥1 the denominator is
                    // positive.
                    A=nll*Math.pow(1+nll,jxns)/(Math.pow(1+nll,jxns)-1);

                    //RDL计算
                    if (index == 1) {
                        // Damped fixed-point iteration: each pass moves bwhdt a tenth of the way
                        // toward the bwhd that its own bwjgdjt implies. The loop stops once the
                        // two differ by at most 0.001.
                        do{

                            bwhdt+=delta/10;
                            bwjgdjt = bwdj+bhdj/bwhdt*1000.0;
                            // bwhd = 1.8975·√(rj·rdl·sj·|t−ta|/bwjgdjt/A) − 1000·rdl/srxs. bwjgdjt
                            // rises as bwhdt falls, which ties each new estimate to the previous
                            // trial.
                            bwhd=1.8975*Math.pow(rj*rdl*sj*Math.abs(t-ta)/bwjgdjt/A,0.5)-rdl/srxs*1000;
                            delta=bwhd-bwhdt;
                        }while(Math.abs(delta)>0.001);
                        // bwjgdj comes from the last trial bwhdt, while bwhd holds the newer
                        // estimate; the two differ by at most 0.001.
                        bwjgdj=bwjgdjt;
                    }
                    //DDO计算
                    else {
                        // ddo is read only in mode 0. A field with no digit becomes -100 and takes
                        // the else branch below.
                        temp=text_ddo.getText().toString().replace(",","");
                        if(!temp.matches("\\D*"))
                        {ddo=Double.valueOf(temp);}
                        else
                        {ddo= -100;}
                        // RG2 sets srxs: rb02 gives 7+3.5√fs and the other button gives
                        // 11.63+7√fs, so fs=4 yields 14 or 25.63.
                        if(RG2.getCheckedRadioButtonId()==rb02.getId())
                        {srxs=7+3.5*Math.pow(fs,0.5);}
                        else
                        {srxs=11.63+7*Math.pow(fs,0.5);}
                        if(ddo>0){
                            // 外径
                            double dout;
                            // pass limits the loop to 100 passes. Because && short-circuits,
                            // ++pass runs only while delta is still above 0.001.
                            int pass=0;
                            do{
                                // Newton step (0 on the first pass): lhs, in metres, grows by
                                // (ln(dout/ddo)+1)/1000 per millimetre of bwhdt.
                                bwhdt-=delta*1000/(Math.log((ddo+2*bwhdt)/ddo)+1);
                                dout=ddo+2*bwhdt;
                                // Same form as the other calculator's cylindrical bwjgdj, now
                                // using the trial dout: ddo=100 and bwhdt=50 give bwdj +
                                // 26.667·bhdj.
                                bwjgdjt = bwdj+4*dout/(Math.pow(dout,2)-Math.pow(ddo,2))*1000*bhdj;
                                double lhs=dout/2*Math.log(dout/ddo)/1000;
                                // rhs is in the same units as lhs: the square-root term is divided
                                // by 1000 and rdl/srxs is left as it is. rhs depends on bwhdt only
                                // through bwjgdjt, and the step above uses only the slope of lhs.
                                rhs=1.8975*Math.pow(rj*rdl*sj*(ta-t)/(bwjgdjt)/A,0.5)/1000-rdl/srxs;
                                delta=lhs-rhs;
                            }while(Math.abs(delta)>0.001&&++pass<100);
                            // These values come from the last pass even if it did not converge;
                            // the test below then replaces them with -100.
                            bwjgdj = bwjgdjt;
                            bwjgdj2 = 3.1415926*bwjgdj*(Math.pow(dout,2)-Math.pow(ddo,2))/1000000/4;
                            // No positive thickness meets the equation: the steps swing without
                            // end, reach NaN or settle below zero. Show the failure marker.
                            if(!(Math.abs(delta)<=0.001&&bwhdt>0)){bwjgdj=-100; bwjgdj2=-100; bwhdt=-100;}
                        }
                        else{bwjgdj = -100; bwhdt = -100;}
                        // bwhd takes the converged thickness or -100, so in both modes the result
                        // ends up in bwhd for the shared output lines.
                        bwhd=bwhdt;
                        }


                    //点击后将结果写到控件上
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
