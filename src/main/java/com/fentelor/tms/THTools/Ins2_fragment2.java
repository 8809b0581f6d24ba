/*
 * Builds a calculator page that fills in a result field named bwhd when its button is clicked. On
 * creation it raises and half-sizes the first "2" and "3" in two labels. A radio listener greys
 * out and disables four inputs whenever radioButton2 is not the checked button. The click handler
 * strips commas from the numeric fields, parses them, and range-checks them together. If the check
 * passes, it uses a closed form or one of two Newton iterations and writes the value with exactly
 * three decimals. If the check fails, the result field is left blank.
 */
package com.fentelor.tms.THTools;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentelor.tms.R;

import java.text.NumberFormat;

public class Ins2_fragment2 extends Fragment{
	/**
	 * Shared by every click on this page. onCreate fixes it at exactly three fraction digits, so 2
	 * prints as 2.000. It follows the default locale, so its output may contain grouping
	 * separators.
	 */
	NumberFormat nf =NumberFormat.getNumberInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_ins2_p2_cal, container, false);

		final Button bt_cal=(Button)rootView.findViewById(R.id.button2);

		// Each label gets a superscript plus a half-size span on the first "2" and the first "3"
		// only. For example, in "W/m2" the 2 at index 3 is raised. An index of -1 means the digit
		// is absent, and no span is added.
		int[] ids = new int[]{R.id.textView9,R.id.textView12};
		for(int id:ids) {
			TextView tv = (TextView) rootView.findViewById(id);
			String temp=tv.getText().toString().replace(",","");
			SpannableString ss = new SpannableString(temp);
			int pos2 = tv.getText().toString().indexOf("2");
			int pos3 = tv.getText().toString().indexOf("3");
			if(pos2>-1) {
				SuperscriptSpan superscriptSpan = new SuperscriptSpan();
				ss.setSpan(superscriptSpan, pos2, pos2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);//0.5f表示默认字体大小的一半
				ss.setSpan(relativeSizeSpan, pos2, pos2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if(pos3>-1) {
				SuperscriptSpan superscriptSpan = new SuperscriptSpan();
				ss.setSpan(superscriptSpan, pos3, pos3 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);//0.5f表示默认字体大小的一半
				ss.setSpan(relativeSizeSpan, pos3, pos3 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(ss);
		}

		// rb is checked before the listener is attached, so this first selection does not run the
		// listener. The four inputs keep the state the layout gives them.
		final RadioGroup RG1 = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		final RadioButton rb=(RadioButton)rootView.findViewById(R.id.radioButton2);
		rb.setChecked(true);
		RG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// bt is true for any checked button other than radioButton2. In that case ddo,
				// textView15, loss2 and the check box turn grey (140,144,145) and are disabled.
				// Otherwise they go back to white and are enabled.
				Boolean bt = (checkedId == ((RadioButton)rootView.findViewById(R.id.radioButton2)).getId()? false:true);
				TextView tv_ddo=(TextView) rootView.findViewById(R.id.text_ddo);
				CheckBox cb=(CheckBox)rootView.findViewById(R.id.checkBox1);
				TextView textView15=(TextView) rootView.findViewById(R.id.textView15);
				TextView tv_loss2=(TextView) rootView.findViewById(R.id.text_loss2);
				if (bt) {
					tv_ddo.setTextColor(Color.rgb(140,144,145));
					textView15.setTextColor(Color.rgb(140,144,145));
					tv_loss2.setTextColor(Color.rgb(140,144,145));
					cb.setTextColor(Color.rgb(140,144,145));
					tv_ddo.setEnabled(false);
					textView15.setEnabled(false);
					tv_loss2.setEnabled(false);
					cb.setEnabled(false);
				} else {
					tv_ddo.setTextColor(Color.rgb(255,255,255));
					textView15.setTextColor(Color.rgb(255,255,255));
					tv_loss2.setTextColor(Color.rgb(255,255,255));
					cb.setTextColor(Color.rgb(255,255,255));
					tv_ddo.setEnabled(true);
					textView15.setEnabled(true);
					tv_loss2.setEnabled(true);
					cb.setEnabled(true);
				}
			}
		});

		bt_cal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every click looks up and re-reads all fields, so values typed since the last
				// click are always used.
				TextView tv_rdl = (TextView) rootView.findViewById(R.id.text_rdl);
				TextView tv_t = (TextView) rootView.findViewById(R.id.text_t);
				TextView tv_ta = (TextView) rootView.findViewById(R.id.text_ta);
				TextView tv_loss = (TextView) rootView.findViewById(R.id.text_loss);
				TextView tv_bwhd = (TextView) rootView.findViewById(R.id.text_bwhd);
				TextView tv_sof = (TextView) rootView.findViewById(R.id.text_sof);
				TextView tv_ddo = (TextView) rootView.findViewById(R.id.text_ddo);
				TextView tv_srxs= (TextView) rootView.findViewById(R.id.text_srxs);
				TextView tv_loss2 = (TextView) rootView.findViewById(R.id.text_loss2);

				// The result is cleared before parsing. If the range check fails, the field stays
				// empty instead of keeping an earlier value.
				tv_bwhd.setText("");

				// A field with no digit, such as "-" or ".", counts as empty: -100, or -273 for t and
				// ta, which fails the range check below.
				String temp;
				temp = tv_rdl.getText().toString().replace(",","");
				double rdl;
				// "\\D*" matches only text with no digit. Any text with a digit, such as "12.5",
				// is passed to Double.parseDouble.
				if (!temp.matches("\\D*")) {
					rdl = Double.parseDouble(temp);
				} else rdl = -100;

				temp = tv_t.getText().toString().replace(",","");
				double t;
				if (!temp.matches("\\D*")) {
					t = Double.parseDouble(temp);
				} else t = -273;

				temp = tv_ta.getText().toString().replace(",","");
				double ta;
				if (!temp.matches("\\D*")) {
					ta = Double.parseDouble(temp);
				} else ta = -273;

				temp = tv_srxs.getText().toString().replace(",","");
				double srxs;
				if (!temp.matches("\\D*")) {
					srxs = Double.parseDouble(temp);
				} else srxs = -100;

				temp = tv_sof.getText().toString().replace(",","");
				double sof;
				if (!temp.matches("\\D*")) {
					sof = Double.parseDouble(temp);
				} else sof = -100;

				temp = tv_loss.getText().toString().replace(",","");
				double loss;
				if (!temp.matches("\\D*")) {
					loss = Double.parseDouble(temp);
				} else loss = -100;

				temp = tv_loss2.getText().toString().replace(",","");
				double loss2;
				if (!temp.matches("\\D*")) {
					loss2 = Double.parseDouble(temp);
				} else loss2 = -100;

				temp = tv_ddo.getText().toString().replace(",","");
				double ddo;
				if (!temp.matches("\\D*")) {
					ddo = Double.parseDouble(temp);
				} else ddo = -100;

				// Same test as bt in the radio listener: sw is true unless rb is the checked
				// button.
				boolean sw = (RG1.getCheckedRadioButtonId() == rb.getId() ? false : true);

				// Every term must hold; & evaluates all of them. For example, rdl=0.04, t=20,
				// ta=80, srxs=10 and sof=0.8 pass. sof=1.2 or ta=20 fails, and the result stays
				// blank.
				boolean toggle = rdl > 0 & t > -273 & ta > t & srxs >= 0 & sof > 0 & sof <= 1;

				double bwhd = 0;

				if(toggle) {
					// The closed form is used only when sw is set and loss is positive. With sw
					// set but loss not positive, control falls through to the ddo branch.
					if ((sw==true)&(loss>0)) {
						// Example: rdl=0.04, sof=0.8, loss=10, t=20, ta=80, srxs=10. This gives
						// -0.005*(-60) = 0.3, minus 0.004 is 0.296, times 1000 is 296, shown as
						// 296.000.
						bwhd = ((-rdl / sof / loss * (t - ta) - rdl / srxs)) * 1000;
					}else if(ddo>0){
						// An unchecked box solves with loss, a checked one with loss2. Each needs
						// its own value to be positive.
						CheckBox cb = (CheckBox) rootView.findViewById(R.id.checkBox1);
						double com = 0;
						double target = 1;
						if (!cb.isChecked() & loss > 0) {
							// Newton step: the residual grows by (ln(D/ddo)+1)/1000 per unit of
							// bwhd. On the first pass com is 0, so bwhd starts at 0. The loop stops
							// once |com| <= 0.001.
							do {
								bwhd -= com / ((Math.log((bwhd * 2 + ddo) / ddo) + 1) / 1000);
								// target does not depend on bwhd, so it is the same on every pass.
								// It equals the closed-form value before the factor of 1000. The
								// loop solves D/2*ln(D/ddo)/1000 = target, where D = 2*bwhd + ddo.
								target = -rdl / sof / loss * (t - ta) - rdl / srxs;
								com = (bwhd * 2 + ddo) / 2 * Math.log((bwhd * 2 + ddo) / ddo) / 1000 - target;
							} while (Math.abs(com) > 0.001);
						}
						else if (cb.isChecked()&loss2>0){
							do {
								// ln(D/ddo) grows by 2/D per unit of bwhd.
								bwhd -= com / (2 / (bwhd * 2 + ddo));
								// In this form target contains D, so it is recomputed on every
								// pass. The residual compares ln(D/ddo) with it.
								target = -6.283185307*rdl / sof / loss2 * (t - ta) - rdl*2/((bwhd * 2 + ddo)/1000) / srxs;
								com = Math.log((bwhd * 2 + ddo) / ddo) - target;
							} while (Math.abs(com) > 0.001);
						}
						else {
							// -100 marks that the loss value needed for the current check-box
							// state was not positive.
							bwhd=-100;
						}
					}
					else {
						bwhd=-100;
					}
					// The value is printed with three decimals, so a failure shows as -100.000.
					tv_bwhd.setText(String.valueOf(nf.format(bwhd)));
				}
			}
		});
		return rootView;
    }
}
