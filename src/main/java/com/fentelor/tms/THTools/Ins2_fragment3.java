/*
 * Builds a calculator page of the same shape, with a factor k and a limit maxt. The radio listener
 * greys out and disables only the ddo field and its label. On a click, maxt, t and ta are checked
 * first, and an alert dialog is shown if ta <= t or if maxt lies outside [t, ta). Only after that
 * are all fields parsed and tested together. The result is a closed form or a Newton solve that
 * starts at 90; both use k, and -100 marks a failure. The result field is cleared only when the
 * first check passes, so an alert leaves the previous result in place.
 */
package com.fentelor.tms.THTools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentelor.tms.R;

import java.text.NumberFormat;

public class Ins2_fragment3 extends Fragment{
	/**
	 * Set to exactly three fraction digits in onCreate; every displayed result goes through it.
	 */
	NumberFormat nf =NumberFormat.getNumberInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);}

	/**
	 * Builds an alert from the view's context with the given title, message and button label.
	 * Pressing the button only writes a verbose log line before the dialog closes.
	 */
	private void alarm_show(View view,String Title,String Message,String Button){
		AlertDialog alertDialog = new AlertDialog.Builder(view.getContext()).create();
		alertDialog.setTitle(Title);
		alertDialog.setIcon(R.drawable.alert);
		alertDialog.setMessage(Message);

		alertDialog.setButton(Button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.v("tag", "OK");
			}
		});

		alertDialog.show();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_ins2_p3_cal, container, false);

		final Button bt_cal=(Button)rootView.findViewById(R.id.button2);

		// Only textView9 gets the superscript spans here. Its text is not comma-stripped, so the
		// found positions index the same string that is spanned.
		int[] ids = new int[]{R.id.textView9};
		for(int id:ids) {
			TextView tv = (TextView) rootView.findViewById(id);
			SpannableString ss = new SpannableString(tv.getText().toString());
			int pos2 = tv.getText().toString().indexOf("2");
			int pos3 = tv.getText().toString().indexOf("3");
			if (pos2 > -1) {
				SuperscriptSpan superscriptSpan = new SuperscriptSpan();
				ss.setSpan(superscriptSpan, pos2, pos2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);//0.5f表示默认字体大小的一半
				ss.setSpan(relativeSizeSpan, pos2, pos2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (pos3 > -1) {
				SuperscriptSpan superscriptSpan = new SuperscriptSpan();
				ss.setSpan(superscriptSpan, pos3, pos3 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);//0.5f表示默认字体大小的一半
				ss.setSpan(relativeSizeSpan, pos3, pos3 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(ss);
		}

		// rb is checked before the listener is attached, so that first selection does not toggle
		// the ddo field.
		final RadioGroup RG1 = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		final RadioButton rb=(RadioButton)rootView.findViewById(R.id.radioButton2);
		rb.setChecked(true);
		RG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Boolean bt = (checkedId == ((RadioButton)rootView.findViewById(R.id.radioButton2)).getId()? false:true);
				TextView tv_ddo=(TextView) rootView.findViewById(R.id.text_ddo);
				TextView textView15=(TextView) rootView.findViewById(R.id.textView15);
				if (bt) {
					tv_ddo.setTextColor(Color.rgb(140,144,145));
					textView15.setTextColor(Color.rgb(140,144,145));
					tv_ddo.setEnabled(false);
					textView15.setEnabled(false);
				} else {
					tv_ddo.setTextColor(Color.rgb(255,255,255));
					textView15.setTextColor(Color.rgb(255,255,255));
					tv_ddo.setEnabled(true);
					textView15.setEnabled(true);
				}
			}
		});

		bt_cal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv_rdl = (TextView) rootView.findViewById(R.id.text_rdl);
				TextView tv_t = (TextView) rootView.findViewById(R.id.text_t);
				TextView tv_ta = (TextView) rootView.findViewById(R.id.text_ta);
				TextView tv_srxs= (TextView) rootView.findViewById(R.id.text_srxs);
				TextView tv_maxt= (TextView) rootView.findViewById(R.id.text_maxt);
				TextView tv_bwhd = (TextView) rootView.findViewById(R.id.text_bwhd);
				TextView tv_k=(TextView) rootView.findViewById(R.id.text_k);
				TextView tv_ddo = (TextView) rootView.findViewById(R.id.text_ddo);

				// maxt, t and ta are read first for the range checks. A field with no digit (empty,
				// or only a sign or a point) reads as -273: an empty ta or maxt fails these checks,
				// an empty t the check further down.
				String st_maxt = tv_maxt.getText().toString().replace(",","");
				String st_t = tv_t.getText().toString().replace(",","");
				String st_ta = tv_ta.getText().toString().replace(",","");
				// Example: t=20, ta=80, maxt=30 passes. maxt=80 fails because maxt must be below
				// ta, and maxt=10 fails because it is below t.
				double maxtInput = st_maxt.matches("\\D*") ? -273 : Double.parseDouble(st_maxt);
				double tInput = st_t.matches("\\D*") ? -273 : Double.parseDouble(st_t);
				double taInput = st_ta.matches("\\D*") ? -273 : Double.parseDouble(st_ta);
				// Both branches show the same alert with fixed strings and then return without
				// computing anything.
				if( taInput<=tInput ){
					alarm_show(rootView,"\u8d85\u51fa\u8303\u56f4","\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6570\u636e","\u786e\u5b9a");
				}else if(maxtInput<tInput||maxtInput>=taInput){
					alarm_show(rootView,"\u8d85\u51fa\u8303\u56f4","\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6570\u636e","\u786e\u5b9a");
				} else {
					tv_bwhd.setText("");

					String temp;
					temp = tv_rdl.getText().toString().replace(",", "");
					double rdl;
					if (!temp.matches("\\D*")) {
						rdl = Double.parseDouble(temp);
					} else rdl = -100;

					temp = tv_t.getText().toString().replace(",", "");
					double t;
					if (!temp.matches("\\D*")) {
						t = Double.parseDouble(temp);
					} else t = -273;

					temp = tv_ta.getText().toString().replace(",", "");
					double ta;
					if (!temp.matches("\\D*")) {
						ta = Double.parseDouble(temp);
					} else ta = -100;

					temp = tv_srxs.getText().toString().replace(",", "");
					// The starting value 8.141 is kept when the field has no digit, so an empty
					// srxs still passes the srxs > 0 test.
					double srxs = 8.141;
					if (!temp.matches("\\D*")) {
						srxs = Double.parseDouble(temp);
					}

					temp = tv_srxs.getText().toString().replace(",", "");
					if (!temp.matches("\\D*")) {
						srxs = Double.parseDouble(temp);
					}

					temp = tv_maxt.getText().toString().replace(",", "");
					double maxt;
					if (!temp.matches("\\D*")) {
						maxt = Double.parseDouble(temp);
					} else maxt = -100;

					temp = tv_ddo.getText().toString().replace(",", "");
					double ddo;
					if (!temp.matches("\\D*")) {
						ddo = Double.parseDouble(temp);
					} else ddo = -100;

					temp = tv_k.getText().toString().replace(",", "");
					double k;
					if (!temp.matches("\\D*")) {
						k = Double.parseDouble(temp);
					} else k = -100;

					boolean sw = (RG1.getCheckedRadioButtonId() == rb.getId() ? false : true);

					// Unlike fragment2, srxs must be strictly positive here, because it is a
					// divisor. The factor k must be given too.
					boolean toggle = rdl > 0 & t > -273 & ta > t & srxs > 0 & k > 0;

					// Starts at 0. It is overwritten by the closed form, by the Newton solve, or
					// by -100.
					double bwhd = 0;

					if (toggle) {
						// The closed form needs sw set and a maxt other than the -100 marker.
						// Otherwise the ddo branch is tried.
						if ((sw == true) & (maxt!=-100)) {
							// Example: rdl=0.04, k=1.2, t=20, maxt=30, srxs=10, ta=80. 0.048*(-10)
							// = -0.48, divided by 10 is -0.048, divided by (30-80) is 0.00096,
							// times 1000 is 0.96, shown as 0.960.
							bwhd = rdl * k * (t-maxt)/srxs/(maxt-ta)*1000;
						} else if (ddo > 0) {
							double com = 0;
							double target = 1;
							// The iteration starts from 90 rather than 0. The first pass leaves it
							// unchanged, since com is 0. Each step is a Newton step: the residual
							// grows by (ln(D/ddo)+1)/1000 per unit of bwhd.
							bwhd = 90;
							do {
								bwhd -= com / ((Math.log((bwhd * 2 + ddo) / ddo) + 1) / 1000);
								// target is the same on every pass. With maxt=30, t=20, ta=80,
								// rdl=0.04 and srxs=10 it is 10*0.04/10/50 = 0.0008.
								target = (maxt-t)*rdl / srxs / (ta-maxt);
								com = (bwhd * 2 + ddo) / 2 * Math.log((bwhd * 2 + ddo) / ddo) / 1000 - target;
							} while (Math.abs(com) > 0.001);
							// The solve runs without k, and k scales the converged value
							// afterwards.
							bwhd = bwhd*k;
						}
						else {
							// Without a positive ddo nothing is solved; -100 is the failure marker.
							bwhd=-100;
						}
					} else {
						bwhd = -100;
					}
					// Reached only after the first range check passes. A failed toggle prints
					// -100.000.
					tv_bwhd.setText(String.valueOf(nf.format(bwhd)));
				}
			}
		});
		return rootView;
    }
}
