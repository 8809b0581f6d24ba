/*
 * An Android screen that computes the PMV and PPD thermal comfort indices from seven typed inputs:
 * clothing insulation, metabolic rate, external work, air temperature, mean radiant temperature,
 * air speed and relative humidity. At creation, two reference lists (clothing clo values and
 * activity met values) are filled from fixed arrays. Each list gets an adapter that builds all of
 * its row views up front, and each list starts collapsed at zero height. Tapping an underlined
 * label expands or collapses its list. Tapping a row copies that row's number into the matching
 * input field and collapses the list again. The calculation handler parses and checks the fields,
 * iterates to find the clothing surface temperature, then sums the heat losses into PMV and
 * derives PPD from it.
 */
package com.fentelor.tms.THTools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentelor.tms.R;

import java.util.ArrayList;
import java.util.List;

public class PMV_cal_backup extends Activity {
    /**
     * Both lists are read by position in the row click handlers, which works because each adapter
     * is built from its list in the same order, so adapter position i is list index i.
     */
    private List<info> mlistInfo = new ArrayList<>();//信息列表
    private List<info> mlistInfo2 = new ArrayList<>();//信息列表
    ListView listView_Clo;
    ListView listView_Met;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmv_cal);
        setTitle(R.string.app_title_pmv);
        listView_Clo = (ListView) findViewById(R.id.listView_CLO);
        listView_Met = (ListView) findViewById(R.id.listView_MET);

        // The lists must be filled before the adapters are created below, because each adapter
        // copies the rows when it is constructed.
        setInfoClo();    //填充服装热阻数据列表
        // Height 0 hides the list until its label is tapped.
        setListViewHeight(listView_Clo,0);

        setInfoMET();    //填充新陈代谢率数据列表
        setListViewHeight(listView_Met,0);

        TextView refrence1 = (TextView) findViewById(R.id.textView1);
        refrence1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   // 下划线
        refrence1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick_ButtomShowRefClo();
            }
        });

        TextView refrence2 = (TextView) findViewById(R.id.textView2);
        refrence2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   // 下划线
        refrence2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick_ButtomShowRefMET();
            }
        });

        //给Listview添加适配项
        listView_Clo.setAdapter(new ListViewAdapter(mlistInfo));
        listView_Met.setAdapter(new ListViewAdapter(mlistInfo2));

        //Listview 点击事件监听
        listView_Clo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                //adapterView是ListView，view是用户点击的Item对象
                info info1 = mlistInfo.get(i);
                info1.getId();
                String title1 = info1.getTitle();
                info1.getDetails();

                TextView feedback = (TextView) findViewById(R.id.text_CLO);
                // The title holds only the numeric clo value as text, so the field receives
                // something that onClick_ButtomCalPmv can parse.
                feedback.setText(title1);

                // Picking a row collapses the list again.
                setListViewHeight(listView_Clo,0);
            }
        });

        listView_Met.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                //adapterView是ListView，view是用户点击的Item对象
                info info1 = mlistInfo2.get(i);
                info1.getId();
                String title1 = info1.getTitle();
                info1.getDetails();

                TextView feedback = (TextView) findViewById(R.id.text_MET);
                feedback.setText(title1);

                setListViewHeight(listView_Met,0);
            }
        });
    }

    public void setInfoClo(){
        String [] details = {
                "1.短内裤、短袖衫、长裤、短袜、鞋",
                "2.内裤、衬衫、长裤、袜子、鞋",
                "3.内裤、连体服、袜子、鞋",
                "4.内裤、衬衫、连体服、袜子、鞋",
                "5.内裤、衬衫、长裤、工作服、袜子、鞋",
                "6.短内裤、短袖衫、长裤、衬衫、连体服、袜子、鞋",
                "7.内裤、汗衫、衬衫、长裤、夹克、马甲、袜子、鞋",
                "8.内裤、汗衫、衬衫、长裤、夹克、连体服、袜子、鞋",
                "9.内裤、汗衫、衬衫、保暖裤、保暖夹克(内胆)、袜子、鞋",
                "10.短内裤、T恤衫、衬衫、长裤、保暖连体服、袜子、鞋",
                "11.内裤、汗衫、衬衫、长裤、冲锋衣、帽子、手套、袜子、鞋",
                "12.内裤、汗衫、衬衫、长裤、冲锋衣、冲锋裤、袜子、鞋",
                "13.内裤、汗衫、衬衫、长裤、夹克、冲锋衣、帽子、手套、袜子、鞋",
                "14.内裤、汗衫、保暖裤、保暖夹克、冲锋衣、冲锋裤、袜子、鞋",
                "15.内裤、汗衫、保暖裤、保暖夹克、冲锋衣、冲锋裤、帽子、手套、袜子、鞋",
                "16.睡袋"};
        // clo[i] is paired with details[i] by index, and the loop below is bounded by 16. Both
        // arrays and that bound must change together, or the loop throws an index error.
        double[] clo = {0.5, 0.6,0.7, 0.8, 0.9, 1.0, 1.1, 1.3, 1.4, 1.5, 1.6, 1.9, 2.0, 2.2, 2.6, 3.0};

        // Clearing first means a repeated call rebuilds the 16 rows instead of appending
        // duplicates.
        mlistInfo.clear();  //清除列表中的数据

        //加载数据到列表
        for (int i = 0; i < 16; i++) {
            info info1 = new info();
            info1.setId(i);
            // Concatenation uses Double.toString, so 0.5 becomes "0.5" and 1.0 becomes "1.0".
            info1.setTitle(""+clo[i]);
            info1.setDetails(details[i]);

            mlistInfo.add(info1);
        }
    }

    public void setInfoMET(){
        String [] details = {
                "1.休息-睡觉",
                "2.休息-斜倚",
                "3.休息-坐姿",
                "4.休息-站立",
                "5.行走-3.2km/h,0.9m/s",
                "6.行走-4.3km/h,2.6m/s",
                "7.行走-6.4km/h,3.8m/s",
                "8.办公室-坐姿阅读",
                "9.办公室-写字",
                "10.办公室-打字",
                "11.办公室-整理档案，坐姿",
                "12.办公室-整理档案，站立",
                "13.办公室-走动",
                "14.办公室-抬举/包装",
                "15.烹饪 1.6-2.0",
                "16.清扫 2-2.4",
                "17.坐姿重肢体运动",
                "18.缝纫(台式)",
                "19.轻操作(电子工厂) 2-2.4",
                "20.处理50kg中午",
                "21.铲掘工作 4-4.8",
                "22.跳舞社交 2.4-4.4",
                "23.健美操 3-4",
                "24.网球单打 3.6-4",
                "25.篮球 5-7.6",
                "26.摔跤、竞技 7-8.7"};
        // The 26 met values line up by index with the 26 descriptions above and with the loop
        // bound below.
        double[] met = {
                0.7,0.8,1.0 ,1.2,2.0,2.6,3.8,
                1.0,1.0,1.1,1.2,1.4,1.7,2.1,
                2.0 ,3.4,
                2.2,1.8,2.4,  4.0,4.8,4.4,
                4.0,4.0,7.6,8.7};


        mlistInfo2.clear();  //清除列表中的数据

        //加载数据到列表
        for (int i = 0; i < 26; i++) {
            info info1 = new info();
            info1.setId(i);
            info1.setTitle(""+met[i]);
            info1.setDetails(details[i]);

            mlistInfo2.add(info1);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.topsun__cal, menu);
        return true;
    }

    /**
     * The dialog is shown without blocking, so tryy returns at once and each caller must return by
     * itself to stop processing. The OK button only writes a log entry.
     */
    public void tryy (final View view){

        AlertDialog alertDialog = new AlertDialog.Builder(PMV_cal_backup.this).create();

        // 设置对话框的标题
        alertDialog.setTitle("错误");

        // 设置对话框的图标
        alertDialog.setIcon(R.drawable.alert);

        // 设置对话框显示的内容
        alertDialog.setMessage("请输入正确数据！");

        // 设置对话框显示的按钮
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 点击事件
                Log.v("tag", "OK");
            }
        });

        // 显示对话框
        alertDialog.show();
    }

    /**
     * This handler takes a View so it can act as a click handler. It reads the seven inputs,
     * rejects bad ones through tryy, and writes PMV, the vapour pressure and PPD to the three
     * output fields.
     */
    public void onClick_ButtomCalPmv(final View view){
        TextView CLO = (TextView) findViewById(R.id.text_CLO);
        TextView MET = (TextView) findViewById(R.id.text_MET);
        TextView WME = (TextView) findViewById(R.id.text_WME);
        TextView ta = (TextView) findViewById(R.id.text_ta);
        TextView MRT = (TextView) findViewById(R.id.text_MRT);
        TextView Vair = (TextView) findViewById(R.id.text_Vel);
        TextView Rh = (TextView) findViewById(R.id.text_RH);
        TextView Pa = (TextView) findViewById(R.id.text_Pa);
        TextView PMV = (TextView) findViewById(R.id.text_PMV);
        TextView PPD = (TextView) findViewById(R.id.text_PPD);

        // Outputs are blanked first, so that rejected input leaves no stale result on screen.
        PMV.setText("");
        Pa.setText("");
        PPD.setText("");

        //输入为空时取-100
        double clo, met, wme, TA, mrt, vel, RH;
        try {
            // Commas are stripped, so "1,000" parses as 1000 and "1,5" parses as 15. Any other
            // non-numeric text makes Double.valueOf throw, and the catch below handles that.
            String CLO_str = CLO.getText().toString().replace(",", "");;
            if (!CLO_str.equals("")) {
                clo = Double.valueOf(CLO_str);
            } else clo = -100;

            String MET_str = MET.getText().toString().replace(",", "");;
            if (!MET_str.equals("")) {
                met = Double.valueOf(MET_str);
            } else met = -100;

            String WME_str = WME.getText().toString().replace(",", "");;
            if (!WME_str.equals("")) {
                wme = Double.valueOf(WME_str);
            } else wme = -100;

            String ta_str = ta.getText().toString().replace(",", "");;
            if (!ta_str.equals("")) {
                TA = Double.valueOf(ta_str);
            } else TA = -100;

            String MRT_str = MRT.getText().toString().replace(",", "");;
            if (!MRT_str.equals("")) {
                mrt = Double.valueOf(MRT_str);
            } else mrt = -100;

            String Vair_str = Vair.getText().toString().replace(",", "");;
            if (!Vair_str.equals("")) {
                vel = Double.valueOf(Vair_str);;
            } else vel = -100;

            String Rh_str = Rh.getText().toString().replace(",", "");;
            if (!Rh_str.equals("")) {
                RH = Double.valueOf(Rh_str);;
            } else RH = -100;
        } catch (NumberFormatException e) {
            tryy(view);
            return;
        }

        // clo, met and the air speed must be non-negative, met must exceed wme, RH must lie in 0
        // to 100, and WME, ta and MRT must be filled in. Any other input shows the error dialog
        // and stops here.
        if (!(clo >= 0 && met >= 0 && met > wme && vel >= 0 &&
                RH >= 0 && RH <= 100 && WME.length() > 0 && ta.length() > 0 && MRT.length() > 0)) {
            tryy(view);
            return;
        }

        //标准有效饱和蒸汽压（mbar),pa
        double pa = 10 * RH * Math.exp(16.6536 - 4030.183 / (TA +235));

        //服装的热阻 icl（m2*℃/W）
        double icl =  0.155 * clo;
        // One met is 58.15 W/m², so met 1.2 gives M ≈ 69.8.
        double M = 58.15 * met;                                         //新陈代谢率，w/m2
        double WME_t = 58.15 * wme;
        double L = M - WME_t;                                           //人体净热值，w/m2

        //服装面积系数 fcl
        double a ;
        double b ;
        // The 0.078 threshold sits near clo 0.5. Clo 0.5 gives icl 0.0775 and fcl = 1 + 1.29 *
        // 0.0775 ≈ 1.10, while clo 1.0 gives fcl = 1.05 + 0.645 * 0.155 ≈ 1.15.
        if (icl < 0.078) {
            a = 1;
            b = 1.29;
        } else {
            a = 1.05;
            b = 0.645;
        }
        double fcl = a + b * icl;

        // Air speed 0.1 m/s gives hc_f = 12.1 * 0.316 ≈ 3.83. A negative vel would give NaN, but
        // the check above excludes it.
        double hc_f = 12.1 * Math.sqrt(vel);                            //受迫对流换热

        double Kelvin = 273; //绝对温度，热力学温标(K)
        double taa = TA + Kelvin;
        double fcl_icl = icl * fcl;
        double A = 3.96 * fcl_icl;
        double B = fcl_icl * taa;
        double D = 100 * fcl_icl;
        // Absolute temperatures are divided by 100 so that their fourth powers stay small. xn and
        // xf use the same scale.
        double tra = (mrt + Kelvin) / 100.0;
        // C, B and D collect the parts of the heat balance that do not depend on clothing
        // temperature, so each loop pass only recomputes hc and the xn terms.
        double C = 308.7 - 0.028 * L + A * Math.pow(tra, 4.0);

        //迭代计算衣服表面温度，xn、xf为(tcl+Kelvin)/100
        double tcl_lg_ta = 35.5 - TA;
        // The first guess is the air temperature plus a share of the gap up to 35.5 °C, and that
        // share shrinks as insulation grows.
        double xn = (taa + tcl_lg_ta/((6.45 * icl + 0.1) * 3.5)) / 100.0;
        double xf = xn;
        double hc_n;
        double hc;
        int n = 0;
        // On the first pass xn equals xf, so nothing changes. Later passes average the previous
        // pair to damp oscillation, take the larger of the natural and forced convection
        // coefficients, then solve the balance for a new xf with hc held fixed.
        do {
            xn = (xn + xf) / 2.0;
            hc_n = 2.38 * Math.pow(Math.abs(xn * 100.0 - taa), 0.25);   //自然对流换热
            hc = hc_f > hc_n ? hc_f : hc_n;                              //取两者中较大的对流换热系数
            xf = (C + B * hc - A * Math.pow(xn, 4.0)) / (D * hc + 100.0);
            n++;
        } while (n <= 1000 && Math.abs(xf - xn) > 0.00015);

        double pmv;
        // PPD starts at 100 so that the no-convergence branch reports 100.
        double ppd = 100.0;
        if (n <= 1000) {
            double tcl = xf * 100.0 - Kelvin;                           //衣服表面温度(℃)

            //人体热损耗计算
            //皮肤水分扩散散热
            double q1 = 0.00305 * (5733.0 - 6.99 * L - pa);

            //L值超过58.15 w/m2时发汗散热
            double q2 = L > 58.15 ? 0.42 * (L - 58.15) : 0;

            //呼吸散热潜热
            double q3 = 0.0000170 * M * (5867.0 - pa);

            //呼吸散热显热
            double q4 = 0.0014 * M * (34.0 - TA);

            //辐射散热
            double q5 = 3.96 * fcl * (Math.pow(xf, 4.0) - Math.pow(tra, 4.0));

            //对流散热
            double q6 = fcl * hc * (tcl - TA);

            // The load is the net heat L minus the six losses, scaled by a sensitivity factor that
            // falls as M rises. At M 58.15 the factor is about 0.303 * 0.123 + 0.028 ≈ 0.065.
            pmv = (0.303 * Math.exp(-0.036 * M) + 0.028) * (L -q1 -q2 -q3 -q4 - q5 - q6);
            // PMV 0 gives the minimum PPD of 5. PPD rises toward 100 as PMV moves away from zero
            // in either direction, since only even powers appear.
            ppd = 100.0 - 95.0 * Math.exp(-0.03353 * Math.pow(pmv, 4.0) - 0.2179*Math.pow(pmv,2.0));
        } else {
            //迭代不收敛
            pmv = 99999;
        }

        // String.valueOf prints the full double precision, without rounding.
        PMV.setText(String.valueOf(pmv));
        Pa.setText(String.valueOf(pa));
        PPD.setText(String.valueOf(ppd));
    }

    /*
    动态设置ListView的高度
    */
    public void setListViewHeight(ListView view,int height) {
        //取得ListView的属性
        ViewGroup.LayoutParams params = view.getLayoutParams();
        //改变ListView的高度
        params.height =height;
        //此语句必须要，不然不会实时更新
        view.setLayoutParams(params);
    }

    /*
    给按钮添加点击功能
    */
    public void onClick_ButtomShowRefClo() {
        // A height of 0 means collapsed. Any other height counts as expanded and is set back to 0.
        ViewGroup.LayoutParams params_clo = listView_Clo.getLayoutParams();
        //改变ListView的高度
        if (params_clo.height == 0)
            setListViewHeight(listView_Clo, 2000);
        else
            setListViewHeight(listView_Clo, 0);
    }

    public void onClick_ButtomShowRefMET() {
        ViewGroup.LayoutParams params_met = listView_Met.getLayoutParams();
        //改变ListView的高度
        if (params_met.height == 0)
            setListViewHeight(listView_Met, 3600);
        else
            setListViewHeight(listView_Met, 0);
    }

    /*
    Listiew适配
    */
    public class ListViewAdapter extends BaseAdapter {

        /**
         * Holds one prebuilt row view per entry, indexed by position.
         */
        View[] itemViews;

        /**
         * The rows are copied at construction, so later changes to the list do not show until a
         * new adapter is set.
         */
        public ListViewAdapter(List<info> infos) {
            //有多少条目就创建对应长度的数组
            itemViews = new View[infos.size()];
            //根据映射集合创建条目视图（界面
            for(int i = 0; i < infos.size(); i ++) {
                info info = infos.get(i);
                itemViews[i] = makeItemView(info.getTitle(), info.getDetails());
            }
        }

        //返回条目数量
        @Override
        public int getCount() {
            return itemViews.length;
        }

        //返回条目索引对应的对象
        @Override
        public View getItem(int position) {
            return itemViews[position];
        }

        //返回条目索引对应的ID
        @Override
        public long getItemId(int position) {
            // The id is just the position, which matches the id each row was given in the setInfo
            // methods.
            return position;
        }

        //返回条目索引对应的视图对象（界面
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //获得之前创建好的条目视图的引用（数据
            // The prebuilt view for this position is returned even when a recycled view is passed
            // in, since that view shows another row.
            convertView = itemViews[position];
            // The prebuilt view for this position is returned even when a recycled view is passed
            // in, since that view shows another row.
            return convertView;
        }

        //条目视图构造方法
        private View makeItemView(String strTitle, String strInfo) {
            //获取填充器
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //根据自己定义的 Layout(页面布局）配置文件
            //xml 文件生成一个外观view对象
            View itemView = layoutInflater.inflate(R.layout.listitem, null);
            //获取条目中的标题和说明TextView
            TextView title = (TextView) itemView.findViewById(R.id.title);
            title.setText(strTitle);
            // The local name shadows the info type only inside this method.
            TextView info = (TextView) itemView.findViewById(R.id.info);
            info.setText(strInfo);
            return itemView;
        }
    }
}
