/*
 * Works out the yearly benefit of recovering condensate. The user fills numeric fields, picks a
 * recycle mode and a fuel type from popup menus, and presses calculate. The two picker TextViews
 * act as state: their text is compared with string resources in calculate() and in a text watcher,
 * so menu titles must match those resources. calculate() parses every field, then runs a fixed
 * chain of steps through Water's property methods. Each intermediate value is written to its own
 * TextView and fed to later steps.
 */
package com.fentelor.tms.calculate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.THTools.info;
import com.fentelor.tms.base.BaseFragment;
import com.fentelor.tms.tool.Water;

import java.text.NumberFormat;
import java.util.List;

public class calculate_lnsfh_benefit extends BaseFragment implements View.OnClickListener {

    /**
     * Kept as fields so calculate() can read the currently chosen mode and fuel; both are assigned
     * in initView.
     */
    public TextView recycleMode;
    public TextView fuelType;
    /**
     * Shared formatter that calculate() fixes to exactly three fraction digits, so 12.5 shows as
     * 12.500, with the default locale's separators.
     */
    NumberFormat nf = NumberFormat.getNumberInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.calculate_tools_benefit, null);
        initView(convertView);
        return convertView;
    }

    /**
     * Default picker texts are set before the text watcher is attached, so the watcher reacts only
     * to later menu selections.
     */
    private void initView(View view) {
        //设置PopupMenu中默认选中的模式
        ((TextView) view.findViewById(R.id.res_recyclemodel)).setText(getResources().getString(R.string.thttool_open));
        ((TextView) view.findViewById(R.id.res_fueltype)).setText(getResources().getString(R.string.thttool_coal));

        //btn_calculate按钮监听
        view.findViewById(R.id.btn_calculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });

        // calculate() branches on the text these two views show.
        recycleMode = (TextView) view.findViewById(R.id.res_recyclemodel);
        fuelType = (TextView) view.findViewById(R.id.res_fueltype);
        // The chosen title is written straight into the view, and that text is what calculate()
        // and the watcher compare against string resources.
        view.findViewById(R.id.res_recyclemodel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实例化PopupMenu
                PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                //获取MenuInFlater对象
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                //加载Menu资源
                menuInflater.inflate(R.menu.popupmenu_recyclemodel, popupMenu.getMenu());
                //PopupMenu的点击事件
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        ((TextView) getView().findViewById(R.id.res_recyclemodel)).setText(item.getTitle().toString());
                        return true;
                    }
                });

                //显示PopupMenu
                popupMenu.show();
            }
        });

        view.findViewById(R.id.res_fueltype).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实例化PopupMenu
                PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                //获取MenuInFlater对象
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                //加载Menu资源
                menuInflater.inflate(R.menu.popupmenu_fueltype, popupMenu.getMenu());
                //PopupMenu的点击事件
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        ((TextView) getView().findViewById(R.id.res_fueltype)).setText(item.getTitle().toString());
                        // The unit replacements do nothing when a label already carries the target
                        // unit, so picking the same fuel twice leaves the labels unchanged. The
                        // defaults, however, always overwrite whatever the user typed.
                        switch (item.getItemId()) {
                            case R.id.k1: //原煤
                                ((TextView) getView().findViewById(R.id.tv_fuelprice)).setText(((TextView) getView().findViewById(R.id.tv_fuelprice)).getText().toString().replace("/Nm3", "/t"));
                                ((TextView) getView().findViewById(R.id.tv_caloricity)).setText(((TextView) getView().findViewById(R.id.tv_caloricity)).getText().toString().replace("/Nm3", "/kg"));
                                ((EditText) getView().findViewById(R.id.et_caloricity)).setText("5000");
                                ((EditText) getView().findViewById(R.id.et_priceoffuel)).setText("500");
                                ((EditText) getView().findViewById(R.id.et_boilderefficiency)).setText("0.8");
                                break;
                            case R.id.k2://天然气
                                ((TextView) getView().findViewById(R.id.tv_fuelprice)).setText(((TextView) getView().findViewById(R.id.tv_fuelprice)).getText().toString().replace("/t", "/Nm3"));
                                ((TextView) getView().findViewById(R.id.tv_caloricity)).setText(((TextView) getView().findViewById(R.id.tv_caloricity)).getText().toString().replace("/kg", "/Nm3"));
                                ((EditText) getView().findViewById(R.id.et_caloricity)).setText("8500");
                                ((EditText) getView().findViewById(R.id.et_priceoffuel)).setText("3");
                                ((EditText) getView().findViewById(R.id.et_boilderefficiency)).setText("0.92");
                        }
                        return true;
                    }
                });
                //显示PopupMenu
                popupMenu.show();
            }
        });

        ((TextView) view.findViewById(R.id.res_recyclemodel)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Open mode, and any mode text not recognised, forces constant pressure to 0 and
                // locks the field. Closed mode sets 1 and leaves the field editable for the user
                // to adjust.
                if (s.toString().equals(getResources().getString(R.string.thttool_open))) {
                    ((EditText) getView().findViewById(R.id.et_constantpressure)).setText("0");
                    ((EditText) getView().findViewById(R.id.et_constantpressure)).setEnabled(false);
                } else if (s.toString().equals(getResources().getString(R.string.thttool_closed))) {
                    ((EditText) getView().findViewById(R.id.et_constantpressure)).setText("1");
                    ((EditText) getView().findViewById(R.id.et_constantpressure)).setEnabled(true);
                } else {
                    ((EditText) getView().findViewById(R.id.et_constantpressure)).setText("0");
                    ((EditText) getView().findViewById(R.id.et_constantpressure)).setEnabled(false);
                }
            }
        });

    }

    /**
     * Reads all twelve inputs, then computes and shows each step in order. Later steps reuse
     * earlier locals such as flashPercent, flashSteam, exhaustLoss, the enthalpies and
     * energyPrice, so reordering the blocks changes the results.
     */
    private void calculate() {
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);
        // parseDouble throws on an empty or non-numeric field; then the user is asked for correct
        // data and nothing is calculated.
        Double constantPressure, condensateFlow, pressureBefore, temperatureBefore, fillWaterTemperature, caloricity;
        Double fuelPrice, boilerEfficiency, waterPrice, disposalFee, runtime, leakRate;
        try {
            constantPressure = Double.parseDouble(((EditText) getView().findViewById(R.id.et_constantpressure)).getText().toString());//定压压力
            condensateFlow = Double.parseDouble(((EditText) getView().findViewById(R.id.et_condensate)).getText().toString()); //凝结水量
            pressureBefore = Double.parseDouble(((EditText) getView().findViewById(R.id.et_pressurebefore)).getText().toString()); //原阀前压力
            temperatureBefore = Double.parseDouble(((EditText) getView().findViewById(R.id.et_temperaturebefore)).getText().toString()); //原阀前温度
            fillWaterTemperature = Double.parseDouble(((EditText) getView().findViewById(R.id.et_temfillwater)).getText().toString());//扩容器进水温度
            caloricity = Double.parseDouble(((EditText) getView().findViewById(R.id.et_caloricity)).getText().toString());//燃料热值
            fuelPrice = Double.parseDouble(((EditText) getView().findViewById(R.id.et_priceoffuel)).getText().toString());//燃料单价
            boilerEfficiency = Double.parseDouble(((EditText) getView().findViewById(R.id.et_boilderefficiency)).getText().toString());//锅炉效率
            waterPrice = Double.parseDouble(((EditText) getView().findViewById(R.id.et_priceofwater)).getText().toString());//进水单价
            disposalFee = Double.parseDouble(((EditText) getView().findViewById(R.id.et_disposal)).getText().toString());//废水处理费
            runtime = Double.parseDouble(((EditText) getView().findViewById(R.id.et_runtime)).getText().toString());//年运行时间
            leakRate = Double.parseDouble(((EditText) getView().findViewById(R.id.et_leakrate)).getText().toString());//漏气率
        } catch (NumberFormatException e) {
            new AlertDialog.Builder(getContext()).setIcon(R.drawable.alert).setMessage("请输入正确数据！").setPositiveButton("确定", null).show();
            return;
        }

        if (constantPressure > pressureBefore) {
            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
            alertDialog.setTitle("定压压力不能大于阀前压力。");
            alertDialog.setIcon(R.drawable.alert);
            alertDialog.setMessage("请输入正确数据！");
            alertDialog.setButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.v("tag", "OK");
                }
            });
            alertDialog.show();
        }

        //1.饱和温度0.1MPa ℃
        Water w = new Water();
        // Temperatures go to Water in kelvin, hence the 273.15 added or subtracted around each
        // call. Every pressure is passed as value * 10 + 1, so 0.5 becomes 6.
        Double saturationTemperature = (w.tSatW((pressureBefore * 10 + 1)) - 273.15); //饱和温度0.1MPa
        ((TextView) getView().findViewById(R.id.tv_saturatetem)).setText(nf.format(saturationTemperature).toString()); //将温度写入UI

        //2.冷凝水温度  ℃
        Double condensateTemperature = 0.0;
        // Recycle-all keeps the full temperature before the valve. Other modes cap it at the
        // saturation temperature at the constant pressure: with 150 before the valve and a
        // saturation value of 120, the result is 120.
        if (recycleMode.getText().toString().equals(getResources().getString(R.string.thttool_recycleall))) {
            condensateTemperature = temperatureBefore;
        } else {
            condensateTemperature = Math.min(temperatureBefore, w.tSatW(constantPressure * 10 + 1) - 273.15); //冷凝水温度
        }
        ((TextView) getView().findViewById(R.id.tv_condensatetem)).setText(nf.format(condensateTemperature).toString());  //将温度写入UI

        //3.闪急蒸发量
        Double flashPercent = null;
        Double exhaustLoss = null;
        if (recycleMode.getText().toString().equals(getResources().getString(R.string.thttool_recycleall))) {
            ((TextView) getView().findViewById(R.id.tv_flashevaporation)).setText("-"); //闪急蒸发量
            flashPercent = 0.0;
        } else {
            // The flash fraction is the inlet liquid enthalpy minus the saturated-liquid enthalpy
            // at constant pressure, divided by the vapour-minus-liquid enthalpy at that saturation
            // point, times 100. A negative fraction, which arises when the inlet is below that
            // saturation temperature, is clamped to 0.
            if ((w.enthalpySatLiqTW(temperatureBefore + 273.15) - w.enthalpySatLiqTW(w.tSatW(constantPressure * 10 + 1))) / (w.enthalpySatVapTW(w.tSatW((constantPressure * 10 + 1))) - w.enthalpySatLiqTW(w.tSatW((constantPressure * 10 + 1)))) >= 0.0) {
                flashPercent = (w.enthalpySatLiqTW(temperatureBefore + 273.15) - w.enthalpySatLiqTW(w.tSatW(constantPressure * 10 + 1))) / (w.enthalpySatVapTW(w.tSatW((constantPressure * 10 + 1))) - w.enthalpySatLiqTW(w.tSatW((constantPressure * 10 + 1)))) * 100;
            } else {
                flashPercent = 0.0;
                ((TextView) getView().findViewById(R.id.tv_flashevaporation)).setText("-"); //闪急蒸发量
            }
        }
        ((TextView) getView().findViewById(R.id.tv_flashevaporation)).setText("" + nf.format(flashPercent)); //闪急蒸发量

        //5.闪急蒸汽量
        double flashSteam;
        if (recycleMode.getText().toString().equals(getResources().getString(R.string.thttool_recycleall))) {
            ((TextView) getView().findViewById(R.id.tv_flashrate)).setText("0"); //闪急蒸汽量
            flashSteam = 0.0;
        } else {
            // flashPercent is a percentage, so a condensate flow of 10 at 5 percent gives 0.5 of
            // flash steam.
            flashSteam = condensateFlow * flashPercent / 100;
            ((TextView) getView().findViewById(R.id.tv_flashrate)).setText("" + nf.format(flashSteam)); //闪急蒸汽量
        }

        //6.排汽量
        if (recycleMode.getText().toString().equals(getResources().getString(R.string.thttool_recycleall))) {
            ((TextView) getView().findViewById(R.id.tv_lossexhaust)).setText("0"); //排汽量
            exhaustLoss = 0.0;
        } else {
            // Vented steam is the flash steam plus the leak share; both percentages are taken of
            // the condensate flow.
            exhaustLoss = condensateFlow * flashPercent / 100 + condensateFlow * leakRate / 100;
            ((TextView) getView().findViewById(R.id.tv_lossexhaust)).setText("" + nf.format(exhaustLoss)); //排汽量
        }

        //7.冷凝水焓值
        Double condensateEnthalpy = w.enthalpySatLiqTW(condensateTemperature + 273.15); //冷凝水焓值
        ((TextView) getView().findViewById(R.id.tv_enthaplyofcondensate)).setText("" + nf.format(condensateEnthalpy)); //冷凝水焓值
        //8.进水焓值
        Double fillWaterEnthalpy = w.enthalpyW(fillWaterTemperature + 273.15, pressureBefore * 10 + 1);
        ((TextView) getView().findViewById(R.id.tv_enthaplyoffillwater)).setText("" + nf.format(fillWaterEnthalpy)); //进水焓值
        //9.凝水热值
        double condensateHeat = (condensateEnthalpy - fillWaterEnthalpy);
        ((TextView) getView().findViewById(R.id.tv_caloricityofcondensate)).setText("" + nf.format(condensateHeat)); //凝水热值
        //10.回收排汽量 t/h
        double recycledExhaust = condensateFlow * leakRate / 100 + flashSteam - exhaustLoss;
        ((TextView) getView().findViewById(R.id.tv_recycleexhaust)).setText("" + nf.format(recycledExhaust)); //回收排汽量
        //11.排汽焓值
        double exhaustEnthalpy = w.enthalpySatVapPW((pressureBefore * 10 + 1));
        ((TextView) getView().findViewById(R.id.tv_caloricityofexhaust)).setText("" + nf.format(exhaustEnthalpy)); //排汽焓值
        //12.回收能量
        double recycledEnergy = (condensateFlow * condensateHeat * 1000 + exhaustEnthalpy * recycledExhaust * 1000) / 3600;
        ((TextView) getView().findViewById(R.id.tv_recycleenergy)).setText("" + nf.format(recycledEnergy)); //回收能量
        //13.能量单价
        double energyPrice = (fuelPrice / caloricity / boilerEfficiency / 4.1868 * 1000);
        // This extra factor of 1000 is applied only to natural gas, priced per Nm3.
        if (fuelType.getText().toString().equals(getResources().getString(R.string.thttool_gas))){
            energyPrice = energyPrice * 1000; }
        ((TextView) getView().findViewById(R.id.tv_priceofenergy)).setText("" + nf.format(energyPrice)); //能量单价
        //14.能量单价/kWh
        double energyPriceKwh = energyPrice * 0.0036;
        ((TextView) getView().findViewById(R.id.tv_priceofenergy_kwh)).setText("" + nf.format(energyPriceKwh)); //能量单价/kWh
        //15.补水单价
        double fillWaterPrice = waterPrice + disposalFee;
        ((TextView) getView().findViewById(R.id.tv_priceoffillwater)).setText("" + nf.format(fillWaterPrice)); //补水单价
        //16.凝水回收量
        double recycledCondensate = condensateFlow - flashSteam;
        ((TextView) getView().findViewById(R.id.tv_recyclecondensate)).setText("" + nf.format(recycledCondensate)); //凝水回收量

        //17.年度凝水回收量
        double yearlyCondensate = recycledCondensate * runtime;
        ((TextView) getView().findViewById(R.id.tv_recyclecondensate_total)).setText("" + nf.format(yearlyCondensate));//年度冷凝水回收量

        //18.年度冷凝水回收能量收益
        double yearlyEnergyGain = recycledEnergy * runtime * energyPriceKwh / 10000;
        ((TextView) getView().findViewById(R.id.tv_recycleenergy_amount)).setText("" + nf.format(yearlyEnergyGain));

        //19.年度凝结水（包含闪蒸汽+排汽）收益
        double yearlyWaterGain = (yearlyCondensate + recycledExhaust * runtime) * fillWaterPrice / 10000;
        ((TextView) getView().findViewById(R.id.tv_recyclewater_amount)).setText("" + nf.format(yearlyWaterGain));

        //20.年总收益
        ((TextView) getView().findViewById(R.id.tv_recyclecandensate_amount)).setText("" + nf.format(yearlyEnergyGain + yearlyWaterGain));

    }

    /**
     * Left empty, because each clickable view in initView registers its own anonymous listener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Adapter that builds one item view per info entry up front and serves those views by
     * position.
     */
    public class ListViewAdapter extends BaseAdapter {
        View[] itemViews;

        /**
         * Each view gets an empty title and the entry's details text, so the view count equals the
         * list size.
         */
        public ListViewAdapter(List<info> it) {
            itemViews = new View[it.size()];
            for (int i = 0; i < it.size(); i++) {
                info info = it.get(i);
                itemViews[i] = makeItemView("", info.getDetails());
            }
        }

        @Override
        public int getCount() {
            return itemViews.length;
        }

        @Override
        public View getItem(int position) {
            return itemViews[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private View makeItemView(String strTitle, String strText) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View itemView = inflater.inflate(R.layout.listitem, null);

            TextView title = (TextView) itemView.findViewById(R.id.title);
            title.setText(strTitle);

            TextView text = (TextView) itemView.findViewById(R.id.info);
            text.setText(strText);

            return itemView;
        }

        /**
         * Returns the prebuilt view for the position whether or not a convertView is supplied.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                View view = LayoutInflater.from(
                        getActivity().getApplicationContext())
                        .inflate(R.layout.listitem, null);

                TextView tv = (TextView) view.findViewById(R.id.title);
                view.setTag(tv);

                return itemViews[position];
            } else {
                TextView tv = (TextView) convertView.getTag();
                return itemViews[position];
            }
        }


    }

}
