/*
 * Computes the thermal comfort indices PMV and PPD from clothing insulation, metabolic rate,
 * external work, air temperature, mean radiant temperature, air speed and relative humidity typed
 * into text fields. onCreate first fills two option lists (clothing values and activity values),
 * then builds one popup list for each before any popup can be opened. Tapping the underlined
 * labels opens a popup, and picking a row copies its numeric value into the matching input field.
 * The calculate button parses every field, validates it, and finds the clothing surface
 * temperature by iteration. It then writes PMV, water vapour pressure and PPD, each with three
 * decimals.
 */
package com.fentelor.tms.THTools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.tool.LanguageUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PMV_cal extends Activity {

	/**
	 * Each popup is non-null only while opened by show() or show1(); picking a row or pressing
	 * back dismisses it and sets it to null, so the next show creates a fresh window around the
	 * same layout.
	 */
	private PopupWindow menu;
	private PopupWindow menu1;
	private View layout,layout1;
	private TextView textview1,textview2;
	ListView listview_CLO,listview_MET;
	/**
	 * Clothing options (mlistInfo) and activity options (mlistInfo1); each ListViewAdapter builds
	 * its rows from one of these lists when it is constructed, so the lists must be filled first.
	 */
	private List<info> mlistInfo = new ArrayList<info>();
	private List<info> mlistInfo1 = new ArrayList<info>();
	/**
	 * Prefix for row titles, read by the ListViewAdapter constructor; initMenu and initMenu1 set
	 * it just before building their adapters.
	 */
	String listname="";
	/**
	 * Shared formatter for all three outputs, fixed to exactly three fraction digits in onCreate.
	 */
	NumberFormat nf = NumberFormat.getNumberInstance();

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pmv_cal);
		setTitle(R.string.app_title_pmv);
		// Must run before initMenu and initMenu1, whose adapters take a snapshot of the lists'
		// contents.
		setInfoClo();
		setInfoMET();
		textview1 = (TextView) this.findViewById(R.id.textView1);
		textview1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		textview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show();
			}
		});
		textview2 = (TextView) this.findViewById(R.id.textView2);
		textview2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		textview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show1();
			}
		});
		initMenu();
		initMenu1();
		// With both limits at 3, PMV 0.5 shows as 0.500 and a Pa of 1583.66 shows with three
		// decimals plus any locale grouping.
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);
	}
	
	public void setInfoClo(){
		String[] details = { "1.短内裤、短袖衫、长裤、短袜、鞋", "2.内裤、衬衫、长裤、袜子、鞋", "3.内裤、连体服、袜子、鞋",
				"4.内裤、衬衫、连体服、袜子、鞋", "5.内裤、衬衫、长裤、工作服、袜子、鞋", "6.短内裤、短袖衫、长裤、衬衫、连体服、袜子、鞋", "7.内裤、汗衫、衬衫、长裤、夹克、马甲、袜子、鞋",
				"8.内裤、汗衫、衬衫、长裤、夹克、连体服、袜子、鞋","9.内裤、汗衫、衬衫、保暖裤、保暖夹克(内胆)、袜子、鞋", "10.短内裤、T恤衫、衬衫、长裤、保暖连体服、袜子、鞋",
				"11.内裤、汗衫、衬衫、长裤、冲锋衣、帽子、手套、袜子、鞋", "12.内裤、汗衫、衬衫、长裤、冲锋衣、冲锋裤、袜子、鞋","13.内裤、汗衫、衬衫、长裤、夹克、冲锋衣、帽子、手套、袜子、鞋",
				"14.内裤、汗衫、保暖裤、保暖夹克、冲锋衣、冲锋裤、袜子、鞋","15.内裤、汗衫、保暖裤、保暖夹克、冲锋衣、冲锋裤、帽子、手套、袜子、鞋", "16.睡袋" };
		// Entries in this array pair by index with details. The loop runs over this array's
		// length, so details must have at least as many entries.
		double[] clo = { 0.5, 0.6, 0.7, 0.8, 0.9, 1.0, 1.1, 1.3, 1.4,
				1.5, 1.6, 1.9, 2.0, 2.2, 2.6, 3.0 };
		mlistInfo.clear();// 清除数据
		// The title holds the value as a string, e.g. 0.5 becomes "0.5"; that string is what a row
		// click copies into the CLO field.
		for (int i = 0; i < clo.length; i++) {
			info info = new info();
			info.setId(i);
			info.setTitle(clo[i] + "");
			info.setDetails(details[i]);
			mlistInfo.add(info);
		}
	}
	
	public void setInfoMET(){
		String[] details = { "1.休息-睡觉", "2.休息-斜倚", "3.休息-坐姿",
				"4.休息-站立", "5.行走-3.2km/h,0.9m/s", "6.行走-4.3km/h,2.6m/s", "7.行走-6.4km/h,3.8m/s",
				"8.办公室-坐姿阅读", "9.办公室-写字", "10.办公室-打字","11.办公室-整理档案，坐姿", "12.办公室-整理档案，站立",
				"13.办公室-走动","14.办公室-抬举/包装", "15.烹饪 1.6-2.0","16.清扫 2-2.4","17.坐姿重肢体运动", 
				"18.缝纫(台式)","19.轻操作(电子工厂) 2-3.4","20.处理50kg中午", "21.铲掘工作 4-4.8",
				"22.跳舞社交 2.4-4.4", "23.健美操 3-4","24.网球单打 3.6-4",
				"25.篮球 5-7.6", "26.摔跤、竞技 7-8.7"};
		// Values pair by index with details above, in the same way as the clothing table.
		double[] met = { 0.7, 0.8, 1.0,1.2, 2.0, 2.6, 3.8,1.0,1.0,1.1,1.2,1.4,1.7,2.1,2.0,3.4,2.2,1.8,2.4,4.0,4.8,4.4,4.0,4.0,7.6,8.7};
		
		mlistInfo1.clear();// 清除数据
		// Same mapping as the clothing list, e.g. index 0 gives title "0.7"; the MET row click
		// copies that title into the MET field.
		for (int i = 0; i < met.length; i++) {
			info info = new info();
			info.setId(i);
			info.setTitle(met[i] + "");
			info.setDetails(details[i]);
			mlistInfo1.add(info);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.topsun__cal, menu);
		return true;
	}
	
	/**
	 * Shared error path for unparseable or out-of-range input; the dialog's only button just logs
	 * and closes it.
	 */
	public void tryy(View v){
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("错误");
        alertDialog.setIcon(R.drawable.alert);
        alertDialog.setMessage("请输入正确数据！");
        alertDialog.setButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.v("tag","OK");
			}
        });
        alertDialog.show();
	}

	public void onClick_ButtomCalPmv(View v) {
		TextView tv_CLO =  (TextView) this.findViewById(R.id.text_CLO);
		TextView tv_MET = (TextView) this.findViewById(R.id.text_MET);
		TextView tv_WME = (TextView) this.findViewById(R.id.text_WME);
		TextView tv_ta = (TextView) this.findViewById(R.id.text_ta);
		TextView tv_MRT = (TextView) this.findViewById(R.id.text_MRT);
		TextView tv_Vel = (TextView) this.findViewById(R.id.text_Vel);
		TextView tv_RH = (TextView) this.findViewById(R.id.text_RH);
		TextView tv_Pa = (TextView) this.findViewById(R.id.text_Pa);
		TextView tv_PMV = (TextView) this.findViewById(R.id.text_PMV);
		TextView tv_PPD = (TextView) this.findViewById(R.id.text_PPD);
		// Outputs are cleared first, so a rejected input leaves them blank instead of showing the
		// previous result.
		tv_PMV.setText("");
		tv_Pa.setText("");
		tv_PPD.setText("");
		double
				ta = -100,
				Pa = 1500,
				clo = -100,
				rh = -100,
				met = -100,
				PMV = 0,
				PPD = 100,
				wme = -100,
				mrt = -100,
				vel = -100;
		// Commas are stripped so grouped numbers such as 1,234.5 parse. Any other non-numeric text
		// makes Double.valueOf throw, and shows the error dialog.
		try {
			String s1 = tv_CLO.getText().toString().replace(",", "");
			if (!s1.equals("")) {
				clo = Double.valueOf(s1);
			}
			String s2 = tv_MET.getText().toString().replace(",", "");
			if (!s2.equals("")) {
				met = Double.valueOf(s2);
			}
			String s3 = tv_WME.getText().toString().replace(",", "");
			if (!s3.equals("")) {
				wme = Double.valueOf(s3);
			}
			String s4 = tv_ta.getText().toString().replace(",", "");
			if (!s4.equals("")) {
				ta = Double.valueOf(s4);
			}
			String s5 = tv_MRT.getText().toString().replace(",", "");
			if (!s5.equals("")) {
				mrt = Double.valueOf(s5);
			}
			String s6 = tv_Vel.getText().toString().replace(",", "");
			if (!s6.equals("")) {
				vel = Double.valueOf(s6);
			}
			String s7 = tv_RH.getText().toString().replace(",", "");
			if (!s7.equals("")) {
				rh = Double.valueOf(s7);
			}
		} catch (NumberFormatException e) {
			tryy(v);
			return;
		}
		// An empty CLO, MET, Vel or RH field keeps its -100 default and is rejected here, and so is
		// an empty WME, ta or MRT field. MET must also exceed WME, otherwise the heat balance would
		// have no positive net metabolic rate.
		if (clo < 0 || met < 0 || met <= wme || vel < 0 || rh < 0 || rh > 100
				|| tv_WME.length() == 0 || tv_ta.length() == 0 || tv_MRT.length() == 0)
			tryy(v);
		else {
			double  ra, tcl, p1, p2, p3, p4, 
					Hl1, Hl2, Hl3, Hl4, Hl5, Hl6, eta, 
					fcl, hcn, hcf, hc, taa;
			double mw = 58.15 * met - 58.15 * wme;// 代谢率减去外部做功，W/m²
			int n;
			// Water vapour pressure in Pa: the exponential gives saturation pressure in kPa, and
			// rh*10 equals rh/100*1000. For ta=25 and rh=50: exp(16.6536-15.5007)=3.167, so
			// Pa=500*3.167≈1584.
			Pa = rh * 10
					* (Math.exp(16.6536 - (4030.183 / (ta + 235))));
			clo = 0.155 * clo;// 0.155k=1clo
			met = 58.15 * met;
			wme = 58.15 * wme;
			// Clothing area factor. Input clo 0.5 becomes 0.0775 m²K/W, below 0.078, so fcl=1.1;
			// input clo 1.0 becomes 0.155, so fcl=1.05+0.645*0.155≈1.15.
			if (clo < 0.078) {
				fcl = 1 + 1.29 * clo;
			} else {
				fcl = 1.05 + 0.645 * clo;
			}
			// Forced-convection coefficient from air speed, e.g. vel=0.1 gives 12.1*0.316≈3.83;
			// vel=0 gives 0.
			hcf = 12.1 * Math.sqrt(vel);
			ra = clo * fcl;
			taa = ta + 273;
			// The iteration keeps temperatures in kelvin divided by 100, so p1, p3 and p4 carry
			// the matching factors of 100.
			p1 = ra * taa;
			p2 = ra * 3.96;
			p3 = 100 * ra;
			p4 = (mrt + 273) / 100;
			// Here Hl1 holds the part of the clothing heat balance that does not depend on tcl; it
			// is overwritten after the loop.
			Hl1 = 308.7 - 0.028 * (met - wme) + p2 * Math.pow(p4, 4);
			// Initial guess for the clothing surface temperature, in kelvin/100, derived from ta
			// and the insulation.
			tcl = (taa + (35.5 - ta) / (3.5 * (6.45 * clo + 0.1))) / 100;
			eta = tcl;
			n = 0;

			// 迭代求服装表面温度
			do {
				// Averaging the previous value with the new estimate damps the oscillation a plain
				// fixed-point step could show.
				tcl = (tcl + eta) / 2;
				// Natural-convection coefficient from the gap between surface and air temperature;
				// the larger of it and hcf is used.
				hcn = 2.38 * Math.pow(Math.abs(100 * tcl - taa), 0.25);
				if (hcf > hcn)
					hc = hcf;
				else
					hc = hcn;
				eta = (Hl1 + p1 * hc - p2 * Math.pow(tcl, 4))/ (p3 * hc + 100);
				n = n + 1;
			} while ((n <= 1000) && (Math.abs(eta - tcl) > 0.00015));
			// The n check tells a converged run apart from one stopped by the iteration cap.
			if (n <= 1000) {
				tcl = 100 * eta;
				Hl1 = (5733 - 6.99 * mw - Pa) * 0.0030499999999999998;// 皮肤水分扩散散热
				Hl4 = 0.42 * (mw - 58.15);
				Hl3 = 0;// 出汗散热
				// Sweat loss counts only when the net metabolic rate exceeds 58.15 W/m², i.e. 1
				// met.
				if (mw > 58.15)
					Hl3 = Hl4;
				Hl5 = 0.000017 * met * (5867 - Pa);// 呼吸潜热
				Hl6 = 0.0014 * met * (34 - ta);// 呼吸显热
				Hl2 = 3.96 * fcl
						* (Math.pow(eta, 4) - Math.pow(p4, 4));// 辐射散热
				// eta is reused for the convective loss, so the converged surface temperature is
				// read from tcl after this point.
				eta = fcl
						* hc
						* (tcl - 273 - ta);// 对流散热
				// mw now holds the thermal load: the net metabolic rate minus every heat loss
				// computed above.
				mw = mw - Hl1 - Hl3 - Hl5 - Hl6 - Hl2 - eta;
				// met is already in W/m² here, e.g. met 1.2 gives 69.78 and a factor of
				// 0.303*exp(-2.512)+0.028≈0.053.
				PMV = (0.303 * Math.exp(-0.036 * met) + 0.028) * mw;
				// PMV=0 gives the minimum PPD of 5; PMV=1 gives 100-95*exp(-0.2514)≈26.1.
				PPD = 100 - 95 * Math.exp(-0.03353 * Math.pow(PMV, 4) - 0.2179 * Math.pow(PMV, 2));
				
			} else {
				// On non-convergence PPD keeps its default of 100, and Pa is still shown.
				PMV = 99999;
			}
			tv_PMV.setText(String.valueOf(nf.format(PMV)));
			tv_Pa.setText(String.valueOf(nf.format(Pa)));
			tv_PPD.setText(String.valueOf(nf.format(PPD)));
		}
	}

	private void initMenu() {

		// The popup content is inflated once here and reused by every PopupWindow that show()
		// creates.
		layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup, null);
		layout.setBackgroundColor(Color.WHITE);
		layout.getBackground().setAlpha(255);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back dismisses the popup but returns false, so the event is not consumed by this
				// listener.
				if (keyCode == KeyEvent.KEYCODE_BACK && menu != null) {
					menu.dismiss();
					menu = null;
				}
				return false;
			}
		});
		listview_CLO = (ListView) layout.findViewById(R.id.listView_CLO);
		listview_CLO.setFocusable(true);
		// Rows in this popup get titles such as "CLO=0.5", because the adapter reads listname
		// during construction on the next line.
		listname="CLO";
		ListViewAdapter ilistViewAdapter = new ListViewAdapter(mlistInfo);
		listview_CLO.setAdapter(ilistViewAdapter);
		listview_CLO.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			info det=mlistInfo.get(position);	
			det.getId();
			// The title is the bare numeric string, without the "CLO=" prefix shown in the row.
			String CLO=det.getTitle();
			det.getDetails();
			TextView tv_CLO =  (TextView) findViewById(R.id.text_CLO);
			tv_CLO.setText(CLO);
			// menu is set by show() before any row can be tapped, so it is non-null here.
			menu.dismiss();
			menu = null;
			}
		});
	}
	
	private void initMenu1() {
		layout1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup1, null);
		layout1.setBackgroundColor(Color.WHITE);
		layout1.getBackground().setAlpha(255);
		layout1.setFocusable(true);
		layout1.setFocusableInTouchMode(true);
		layout1.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && menu1 != null) {
					menu1.dismiss();
					menu1 = null;
				}
				return false;
			}
		});
		listview_MET = (ListView) layout1.findViewById(R.id.listView_MET);
		listview_MET.setFocusable(true);
		// Overwrites the CLO prefix only after the clothing adapter has already built its rows.
		listname = "MET";
		ListViewAdapter ilistViewAdapter1 = new ListViewAdapter(mlistInfo1);
		listview_MET.setAdapter(ilistViewAdapter1);
		listview_MET.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			info det=mlistInfo1.get(position);	
			det.getId();
			String MET=det.getTitle();
			det.getDetails();
			TextView tv_MET =  (TextView) findViewById(R.id.text_MET);
			tv_MET.setText(MET);
			menu1.dismiss();
			menu1 = null;
			}
		});
	}

	private void show() {
		// A new PopupWindow is created on each tap, anchored below textview1 and sized to the
		// content width and full height.
		menu = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		menu.showAsDropDown(textview1);
		menu.setFocusable(true);
		menu.setTouchable(true);
		menu.setOutsideTouchable(true);
		menu.update(); 
	}
	
	private void show1(){
		menu1 = new PopupWindow(layout1, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		menu1.showAsDropDown(textview2);
		menu1.setFocusable(true);
		menu1.setTouchable(true);
		menu1.setOutsideTouchable(true);
		menu1.update(); 
	}

	public class ListViewAdapter extends BaseAdapter {
		View[] itemViews;

		/**
		 * Every row view is inflated up front, one for each list entry, so the count and contents
		 * are fixed once constructed.
		 */
		public ListViewAdapter(List<info> infolist) {
			itemViews = new View[infolist.size()];
			for (int i = 0; i < infolist.size(); i++) {
				info info = infolist.get(i);
				itemViews[i] = makeItemView(listname+"="+info.getTitle(), info.getDetails());
			}
		}

		public int getCount() {
			return itemViews.length;
		}

		public View getItem(int position) {
			return itemViews[position];
		}

		public long getItemId(int position) {
			return position;
		}

		private View makeItemView(String strTitle, String strText) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View itemView = inflater.inflate(R.layout.listitem, null);

			TextView title = (TextView) itemView.findViewById(R.id.title);
			title.setText(strTitle);

			TextView text = (TextView) itemView.findViewById(R.id.info);
			text.setText(strText);
			return itemView;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The view returned is always the prebuilt row for the position; convertView is never
			// returned.
			if (convertView == null) {
				View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listitem, null);
				TextView textView = (TextView) view.findViewById(R.id.title);			
				view.setTag(textView);
			} else {
				TextView textView = (TextView) convertView.getTag();		
			}
			return itemViews[position];
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity straight away, and the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_title_pmv);
			builder.setMessage("确定退出吗");
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
		return false;
	}
}
