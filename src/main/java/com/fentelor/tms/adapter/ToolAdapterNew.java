/*
 * RecyclerView adapter whose header shows four MPAndroidChart charts (a line, a bar and two pies)
 * built from one shared ToolHeaderData. Each setter stores one model in that holder and calls
 * notifyDataSetChanged, so the header is bound again and ChartHeader.updateUI redraws every chart
 * from whatever models are present. Chart styling is applied once, when ChartHeader is
 * constructed, and the update methods only replace data. The bar model feeds both the bar chart
 * and the first pie, and the pie model feeds the second pie.
 */
package com.fentelor.tms.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentelor.tms.R;
import com.fentelor.tms.model.BarChartModel;
import com.fentelor.tms.model.LineChartModel;
import com.fentelor.tms.model.PieChartModel;
import com.fentelor.tms.model.ToolHeaderData;
import com.fentelor.tms.tool.ObjUtil;
import com.fentelor.tms.widget.refreshview.RefreshAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.Collections;

public class ToolAdapterNew extends RefreshAdapter {

    /**
     * Accumulates the three chart models. Each setter fills one slot and leaves the others as they
     * were, so a later bind redraws all charts that have a model.
     */
    private ToolHeaderData mToolHeaderData = new ToolHeaderData();

    public ToolAdapterNew(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public int getRefreshItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onRefreshCreateViewHolder(ViewGroup viewGroup, int type) {

        // type 0 is the header, type 2 a regular item
        switch (type) {
            case 0:
                // header_chart must contain the four chart ids that ChartHeader looks up, or its
                // setup calls fail on a missing view.
                View headerView = mContext.getLayoutInflater().inflate(R.layout.header_chart, null);
                return new ChartHeader(headerView);
            case 2:
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_tool, null);
                return new ToolItem(itemView);
        }

        return super.onCreateViewHolder(viewGroup, type);

    }

    @Override
    public void onRefreshBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // Header positions get the shared chart data, and every other position is cast to
        // ToolItem.
        if (isHeaderPosition(pos)) {
            ((ChartHeader) viewHolder).updateUI(mToolHeaderData);
        } else {
            ToolItem holderItem = (ToolItem) viewHolder;
            holderItem.updateUI();
        }
    }

    /**
     * notifyDataSetChanged makes the header bind again, so the new bar model reaches both the bar
     * chart and the first pie.
     */
    public void setBarChartData(BarChartModel barChartModel) {
        mToolHeaderData.setBarChartModel(barChartModel);
        notifyDataSetChanged();
    }

    public void setPieChartData(PieChartModel pieChartModel) {
        mToolHeaderData.setPieChartModel(pieChartModel);
        notifyDataSetChanged();
    }

    public void setLineChartData(LineChartModel lineChartModel) {
        mToolHeaderData.setLineChartModel(lineChartModel);
        notifyDataSetChanged();
    }

    class ChartHeader extends RecyclerView.ViewHolder {

        private LineChart mLineChart;
        private BarChart mBarChart;
        private PieChart mPieChart1;
        private PieChart mPieChart2;

        public ChartHeader(View itemView) {
            super(itemView);
            initLineChart(itemView);
            initBarChart(itemView);
            initPieChart(itemView);
        }

        private void initLineChart(View itemView) {
            mLineChart = (LineChart) itemView.findViewById(R.id.header_line_chart);
            // An empty no-data text leaves a chart blank until data arrives.
            mLineChart.setNoDataText("");
            mLineChart.setDrawGridBackground(false);
            mLineChart.getDescription().setEnabled(false);
            mLineChart.setDrawBorders(false);
            // Only the right Y axis stays enabled, and its line and grid are hidden. The X axis is
            // disabled a few lines below.
            mLineChart.getAxisLeft().setEnabled(false);
            mLineChart.getAxisRight().setDrawAxisLine(false);
            mLineChart.getAxisRight().setDrawGridLines(false);
            XAxis xAxis = mLineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawAxisLine(false);
            xAxis.setDrawGridLines(false);
            xAxis.setEnabled(false);
            // Both Y axes start at zero, so lines are measured from a zero baseline.
            mLineChart.getAxisLeft().setAxisMinimum(0f);
            mLineChart.getAxisRight().setAxisMinimum(0f);
            mLineChart.getLegend().setEnabled(false);
            mLineChart.setTouchEnabled(true);
            mLineChart.setDragEnabled(true);
            mLineChart.setScaleEnabled(true);
            // With pinch zoom off, MPAndroidChart scales the X and Y axes separately.
            mLineChart.setPinchZoom(false);
        }

        private void initBarChart(View itemView) {
            mBarChart = (BarChart) itemView.findViewById(R.id.header_bar_chart);
            mBarChart.setNoDataText("");
            mBarChart.setTouchEnabled(true);
            mBarChart.setDragEnabled(false);
            mBarChart.getDescription().setEnabled(false);
            mBarChart.setDrawGridBackground(false);
            mBarChart.setDrawBarShadow(false);
            XAxis xAxis = mBarChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);
            // Axis labels are still laid out but drawn in the transparent colour, so they take up
            // space without showing.
            xAxis.setTextColor(mContext.getResources().getColor(R.color.transparent));
            YAxis leftAxis = mBarChart.getAxisLeft();
            leftAxis.setLabelCount(5, false);
            // Adds 20 percent headroom above the tallest bar.
            leftAxis.setSpaceTop(20f);
            leftAxis.setDrawGridLines(false);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setTextColor(mContext.getResources().getColor(R.color.transparent));
            YAxis rightAxis = mBarChart.getAxisRight();
            rightAxis.setLabelCount(5, false);
            rightAxis.setSpaceTop(20f);
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawAxisLine(false);
            rightAxis.setAxisMinimum(0f);
            rightAxis.setTextColor(mContext.getResources().getColor(R.color.transparent));
            mBarChart.getLegend().setEnabled(false);
            // Widens the X range so the outer halves of the first and last bars fit inside the
            // chart.
            mBarChart.setFitBars(true);
        }

        private void initPieChart(View itemView) {
            mPieChart1 = (PieChart) itemView.findViewById(R.id.header_pie_chart_1);
            mPieChart2 = (PieChart) itemView.findViewById(R.id.header_pie_chart_2);
            initOnePie(mPieChart1);
            initOnePie(mPieChart2);

        }

        private void initOnePie(PieChart mPieChart) {
            mPieChart.setNoDataText("");
            // Slices are labelled as percentages of the total, e.g. values 3 and 1 show 75 and 25.
            mPieChart.setUsePercentValues(true);
            mPieChart.getDescription().setEnabled(false);
            mPieChart.setExtraOffsets(5, 10, 5, 5);
            mPieChart.setDragDecelerationFrictionCoef(0.95f);
            mPieChart.setDrawHoleEnabled(true);
            mPieChart.setHoleColor(Color.WHITE);
            mPieChart.setTransparentCircleColor(Color.WHITE);
            mPieChart.setTransparentCircleAlpha(110);
            // With the hole and transparent circle radii both at 0, each pie draws solid even
            // though the hole is enabled.
            mPieChart.setHoleRadius(0f);
            mPieChart.setTransparentCircleRadius(0f);
            mPieChart.setDrawCenterText(true);
            mPieChart.setRotationAngle(0);
            // enable rotation of the chart by touch
            mPieChart.setRotationEnabled(true);
            mPieChart.setHighlightPerTapEnabled(true);
            mPieChart.getLegend().setEnabled(false);
        }

        /**
         * Overload resolution picks updatePie(BarChartModel) for the first pie and
         * updatePie(PieChartModel) for the second, because of the argument's static type.
         */
        public void updateUI(ToolHeaderData mToolHeaderData) {
            updateLine(mToolHeaderData.getLineChartModel());
            updateBar(mToolHeaderData.getBarChartModel());
            updatePie(mToolHeaderData.getBarChartModel());
            updatePie(mToolHeaderData.getPieChartModel());
        }

        private void updateLine(LineChartModel model) {
            // When the model is missing or empty, the chart keeps whatever data it already had.
            if (ObjUtil.isEmpty(model)) {
                return;
            }
            ArrayList<ILineDataSet> sets = new ArrayList<>();
            ArrayList<Entry> pressures = new ArrayList<>();
            ArrayList<Entry> flows = new ArrayList<>();
            ArrayList<Entry> temperatures = new ArrayList<>();

            Collections.reverse(pressures);
            Collections.reverse(flows);
            Collections.reverse(temperatures);

            // Each series is labelled "0", "1" or "2", but these labels never show because the
            // legend is disabled.
            LineDataSet pressureSet = new LineDataSet(pressures, "0");
            LineDataSet flowSet = new LineDataSet(flows, "1");
            LineDataSet temperatureSet = new LineDataSet(temperatures, "2");
            sets.add(pressureSet);
            sets.add(flowSet);
            sets.add(temperatureSet);

            ((LineDataSet) sets.get(0)).setColors(new int[]{mContext.getResources().getColor(R.color.colorPrimary)});
            LineData mLineData = new LineData(sets);
            mLineChart.setData(mLineData);

        }

        private void updatePie(PieChartModel model) {
            if (ObjUtil.isEmpty(model)) {
                return;
            }
            ArrayList<PieEntry> entries = new ArrayList<>();

            // A zero value adds no slice, e.g. bucket 0 and thermo 5 give one slice at 100
            // percent.
            if (model.getBucket() != 0) {
                entries.add(new PieEntry(model.getBucket()));
            }

            if (model.getThermo() != 0) {
                entries.add(new PieEntry(model.getThermo()));
            }

            // The set's label does not show because the legend is disabled in initOnePie.
            PieDataSet dataSet = new PieDataSet(entries, "Election Results");

            dataSet.setDrawIcons(false);

            // Leaves a 3dp gap between slices and pushes a tapped slice out by 5dp.
            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);

            // Colours are handed out by slice order: the first slice is blue and the second green.
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(Color.BLUE);
            colors.add(Color.GREEN);
            colors.add(ColorTemplate.getHoloBlue());
            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            // The pie model always draws on the second pie.
            mPieChart2.setData(data);

        }

        private void updatePie(BarChartModel model) {
            if (ObjUtil.isEmpty(model)) {
                return;
            }
            ArrayList<PieEntry> entries = new ArrayList<>();

            // Up to four slices appear, in the order normal, leak, clod, offline, with zero values
            // skipped. Colours follow the order of the remaining slices, e.g. with normal at 0 the
            // leak slice takes the first colour.
            if (model.getNormal() != 0) {
                entries.add(new PieEntry(model.getNormal()));
            }

            if (model.getLeak() != 0) {
                entries.add(new PieEntry(model.getLeak()));
            }

            if (model.getClod() != 0) {
                entries.add(new PieEntry(model.getClod()));
            }

            if (model.getOffline() != 0) {
                entries.add(new PieEntry(model.getOffline()));
            }

            PieDataSet dataSet = new PieDataSet(entries, "Election Results");

            dataSet.setDrawIcons(false);

            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);

            ArrayList<Integer> colors = new ArrayList<>();

            // Colours from four templates plus holo blue are added in sequence, and slices take
            // them in that order.
            for (int c : ColorTemplate.VORDIPLOM_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.JOYFUL_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.COLORFUL_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.LIBERTY_COLORS)
                colors.add(c);

            colors.add(ColorTemplate.getHoloBlue());

            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            // The bar model always draws on the first pie.
            mPieChart1.setData(data);

        }

        private void updateBar(BarChartModel model) {

            if (ObjUtil.isEmpty(model)) {
                return;
            }

            ArrayList<BarEntry> barEntries = new ArrayList<>();
            // The five bars have fixed X slots 0 to 4 (all, normal, leak, clod, offline). Unlike
            // the pies, zero values stay in as zero-height bars.
            barEntries.add(new BarEntry(0f, model.getAll()));
            barEntries.add(new BarEntry(1f, model.getNormal()));
            barEntries.add(new BarEntry(2f, model.getLeak()));
            barEntries.add(new BarEntry(3f, model.getClod()));
            barEntries.add(new BarEntry(4f, model.getOffline()));

            BarDataSet dataSet = new BarDataSet(barEntries, "");
            // Colours cycle through VORDIPLOM_COLORS in bar order.
            dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
            dataSet.setHighLightAlpha(255);
            BarData data = new BarData(dataSet);

            // Each bar takes 0.9 of its one-unit X slot, which leaves a 0.1 gap between
            // neighbouring bars.
            data.setBarWidth(0.9f);
            data.setValueTextColor(Color.WHITE);

            mBarChart.setData(data);
        }
    }

    class ToolItem extends RecyclerView.ViewHolder {

        public ToolItem(View itemView) {
            super(itemView);
        }

        public void updateUI() {
        }

    }

}
