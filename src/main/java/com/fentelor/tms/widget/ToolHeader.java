/*
 * Builds a collapsible chart header: one inflated layout holding a line chart, a bar chart and two
 * pie charts, all styled once in the constructor. Callers push data through the public set
 * methods. Each forwards to an update method that turns model objects into MPAndroidChart entries,
 * attaches them and redraws. An empty model leaves the line and bar charts as they were but clears
 * a pie chart. The two collapse buttons share this class as click listener; each toggles its
 * charts, shrinks or grows the header height by Convert.dip2px(200), then notifies the optional
 * ViewChangedListener.
 */
package com.fentelor.tms.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.model.BarChartModel;
import com.fentelor.tms.model.HomeLineModel;
import com.fentelor.tms.model.LineChartModel;
import com.fentelor.tms.model.PieModel;
import com.fentelor.tms.tool.Convert;
import com.fentelor.tms.tool.DateUtils;
import com.fentelor.tms.tool.ObjUtil;
import com.fentelor.tms.tool.ParseUtil;
import com.fentelor.tms.tool.ScreenUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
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
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class ToolHeader extends RelativeLayout implements View.OnClickListener {

    private LineChart mLineChart;
    private BarChart mBarChart;
    private PieChart mPieChart1;
    private PieChart mPieChart2;
    private Context mContext;
    private View tool_header_pie0_title;
    private View tool_header_pie1_title;
    private ImageView line_chart_hide;
    /**
     * Optional; onClick checks it for null before calling it after each collapse or expand.
     */
    private ViewChangedListener mViewChangedListener;
    private ImageView bar_chart_hide;
    private TextView tool_header_line_title;
    private TextView tool_header_bar_title;
    private View line_explain;
    private View line_chart_divider;

    public ToolHeader(Context context) {
        this(context, null);
    }

    public ToolHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance whichever
     * constructor is used.
     */
    public ToolHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        // With attachToRoot set to true, inflate returns this layout itself, which is why the
        // collapse buttons below can be found on this directly while the other views use vv.
        View vv = LayoutInflater.from(context).inflate(R.layout.header_chart, this, true);
        line_explain = vv.findViewById(R.id.line_explain);
        tool_header_pie0_title = vv.findViewById(R.id.tool_header_pie0_title);
        tool_header_pie1_title = vv.findViewById(R.id.tool_header_pie1_title);

        tool_header_line_title = (TextView) vv.findViewById(R.id.tool_header_line_title);
        tool_header_bar_title = (TextView) vv.findViewById(R.id.tool_header_bar_title);
        line_chart_divider=vv.findViewById(R.id.line_chart_divider);

        line_chart_hide = (ImageView) findViewById(R.id.line_chart_hide);
        line_chart_hide.setOnClickListener(this);

        bar_chart_hide = (ImageView) findViewById(R.id.bar_chart_hide);
        bar_chart_hide.setOnClickListener(this);

        initLineChart(vv);
        initBarChart(vv);
        initPieChart(vv);
    }

    private void initLineChart(View vv) {
        mLineChart = (LineChart) vv.findViewById(R.id.header_line_chart);
        mLineChart.setNoDataText("");
        mLineChart.setDrawGridBackground(false);
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setDrawBorders(false);

        mLineChart.setScaleEnabled(false);

        Legend legend = mLineChart.getLegend();
        legend.setEnabled(false);

        // Scaling and pinch zoom are off while touch and drag stay on, so taps still highlight
        // points and bring up the marker.
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setPinchZoom(false);

        // One marker instance is made here and reused for every highlight on the line chart.
        ToolLineMarkerView mv = new ToolLineMarkerView(getContext(), R.layout.marker_view_trap);
        mv.setChartView(mLineChart); // For bounds control
        mLineChart.setMarker(mv); // 设置标记视图

        XAxis xAxis = mLineChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//底部显示
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.white));

        YAxis leftAxis = mLineChart.getAxisLeft();

        // Left-axis labels are turned off and drawn transparent, so this axis only sets the value
        // range: it starts at 0 with 20 percent headroom above the largest value.
        leftAxis.setLabelCount(5, false);
        leftAxis.setSpaceTop(20f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(getResources().getColor(R.color.transparent));
        leftAxis.setDrawLabels(false);


        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        // The right axis is disabled, so the left axis alone scales the lines.
        rightAxis.setEnabled(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
    }

    private void initBarChart(View vv) {
        mBarChart = (BarChart) vv.findViewById(R.id.header_bar_chart);
        // Takes 55 percent of the width from ScreenUtils.getScreenWidth in integer math,
        // multiplying first: a width of 1080 gives 1080 * 55 / 100 = 594. Dividing first would
        // give 0.
        mBarChart.getLayoutParams().width = ScreenUtils.getScreenWidth(getContext()) * 55 / 100;
        mBarChart.setNoDataText("");
        // The bar chart takes no touch input, so it never highlights or shows a marker.
        mBarChart.setTouchEnabled(false);
        mBarChart.setDragEnabled(false);
        mBarChart.getDescription().setEnabled(false);

        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);

        mBarChart.setScaleEnabled(false);


        XAxis xAxis = mBarChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.white));

        // Both y-axes start at 0 and hide their labels with a transparent color, keeping bar
        // heights on a common zero baseline.
        YAxis yAxleft = mBarChart.getAxis(YAxis.AxisDependency.LEFT);
        yAxleft.setLabelCount(5, false);
        yAxleft.setSpaceTop(20f);
        yAxleft.setDrawGridLines(false);
        yAxleft.setAxisMinimum(0f);
        yAxleft.setTextColor(mContext.getResources().getColor(R.color.transparent));


        YAxis yAxisRight = mBarChart.getAxis(YAxis.AxisDependency.RIGHT);
        yAxisRight.setLabelCount(5, false);
        yAxisRight.setSpaceTop(20f);
        yAxisRight.setDrawGridLines(false);
        yAxisRight.setDrawAxisLine(false);

        yAxisRight.setAxisMinimum(0f);
        yAxisRight.setTextColor(mContext.getResources().getColor(R.color.transparent));

        mBarChart.getLegend().setEnabled(false);

        // Fit bars pads the x-range by half a bar width, so the outer bars at 0 and 4 are not cut
        // off at the edges.
        mBarChart.setFitBars(true);

    }

    private void initPieChart(View vv) {
        mPieChart1 = (PieChart) vv.findViewById(R.id.header_pie_chart_1);
        mPieChart2 = (PieChart) vv.findViewById(R.id.header_pie_chart_2);
        // Both pies get identical styling; they differ only in the slice spacing, colors and
        // marker set in their update methods.
        initOnePie(mPieChart1);
        initOnePie(mPieChart2);
    }

    private void initOnePie(PieChart c) {
        // Takes 45 percent of the same width, computed like the bar chart's; a width of 1080 gives
        // 486.
        c.getLayoutParams().width = ScreenUtils.getScreenWidth(getContext()) * 45 / 100;
        c.setNoDataText("");
        // Slices are sized by their share of the total, so the raw values matter only relative to
        // each other.
        c.setUsePercentValues(true);


        c.getDescription().setEnabled(false);
        c.setExtraOffsets(0, 0, 0, 0);

        c.setDragDecelerationFrictionCoef(0.95f);


        c.setDrawHoleEnabled(true);
        c.setHoleColor(Color.WHITE);

        c.setTransparentCircleColor(Color.WHITE);
        c.setTransparentCircleAlpha(110);

        // The hole is enabled but given radius 0, as is the transparent circle, so the pie is
        // drawn solid.
        c.setHoleRadius(0f);
        c.setTransparentCircleRadius(0f);

        c.setDrawCenterText(true);

        c.setRotationAngle(0);
        // enable rotation of the chart by touch
        c.setRotationEnabled(true);
        // Tapping a slice highlights it, which is what brings up the marker set in the update
        // methods.
        c.setHighlightPerTapEnabled(true);

        c.getLegend().setEnabled(false);
    }


    /**
     * Builds three line data sets from getLossvalue, getLosstotal and getLeakcount and redraws. An
     * empty model returns without touching the chart, so the previous lines stay.
     */
    private void updateLine(LineChartModel lineChatModel) {
        if (ObjUtil.isEmpty(lineChatModel))
            return;
        ArrayList<ILineDataSet> sets = new ArrayList<>();


        // Each list is filled only when its source list is non-empty; an empty one still yields an
        // empty data set, so there are always three sets.
        List<Entry> lineEntry1 = new ArrayList<>();
        List<Entry> lineEntry2 = new ArrayList<>();
        List<Entry> lineEntry3 = new ArrayList<>();
        if (ObjUtil.isNotEmpty(lineChatModel.getLossvalue())) {
            for (HomeLineModel model : lineChatModel.getLossvalue()) {
                lineEntry1.add(new Entry(model.getKey(), model.getValue()));
            }

        }
        if (ObjUtil.isNotEmpty(lineChatModel.getLosstotal())) {
            for (HomeLineModel model : lineChatModel.getLosstotal()) {
                lineEntry2.add(new Entry(model.getKey(), model.getValue()));
            }

        }
        if (ObjUtil.isNotEmpty(lineChatModel.getLeakcount())) {
            for (HomeLineModel model : lineChatModel.getLeakcount()) {
                lineEntry3.add(new Entry(model.getKey(), model.getValue()));
            }

        }
        // Set order differs from list order: set 0 holds getLeakcount, set 1 getLossvalue and set
        // 2 getLosstotal, and colors line_0 to line_2 follow that index.
        LineDataSet lineDataSet1 = new LineDataSet(lineEntry3, "0");
        LineDataSet lineDataSet2 = new LineDataSet(lineEntry1, "1");
        LineDataSet lineDataSet3 = new LineDataSet(lineEntry2, "2");

        // 设置线条无点
        lineDataSet1.setDrawCircles(false);
        lineDataSet2.setDrawCircles(false);
        lineDataSet3.setDrawCircles(false);

        // 设置线条无数值

        lineDataSet1.setDrawValues(false);
        lineDataSet2.setDrawValues(false);
        lineDataSet3.setDrawValues(false);

        // This add order fixes the indexes used by the color calls that follow.
        sets.add(lineDataSet1);
        sets.add(lineDataSet2);
        sets.add(lineDataSet3);

        ((LineDataSet) sets.get(0)).setColors(new int[]{this.mContext.getResources().getColor(R.color.line_0)});
        ((LineDataSet) sets.get(1)).setColors(new int[]{this.mContext.getResources().getColor(R.color.line_1)});
        ((LineDataSet) sets.get(2)).setColors(new int[]{this.mContext.getResources().getColor(R.color.line_2)});

        LineData lineData = new LineData(sets);
        mLineChart.setData(lineData);
        // Axis values are taken as seconds and multiplied by 1000 for DateUtils.formatForMD; an x
        // of 86400 is passed as 86400000.
        mLineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                //返回设置的时间
                return DateUtils.formatForMD((long) (value * 1000));
            }
        });

        mLineChart.invalidate();

    }

    private void updatePie2(List<PieModel> pieModels) {
        // On empty input the data set earlier is cleared, so the no-data text is shown.
        if (ObjUtil.isEmpty(pieModels)) {
            mPieChart2.setNoDataText("no data to display");
            mPieChart2.clear();
            mPieChart2.invalidate();
            return;
        }
        // One entry per model, in list order, so a slice's index equals its model's index;
        // PieMarkerView2 relies on this to find the text.
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        for (PieModel pieModel : pieModels) {
            float value = ParseUtil.parseFloat(pieModel.getValue());
            int sign = value > 0 ? 1 : value == 0 ? 0 : -1;
            entries.add(new PieEntry(ParseUtil.parseFloat(pieModel.getValue())));
        }

        // The label is never shown because the legend is disabled in initOnePie.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setDrawIcons(false);

        // Slices are separated by a gap of 1, and a tapped slice is pushed outward by 5.
        dataSet.setSliceSpace(1f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // Three colors are cycled by slice index, so with five slices the fourth and fifth reuse
        // blue and green.
        ArrayList<Integer> colors = new ArrayList<>();

        colors.add(Color.BLUE);
        colors.add(Color.GREEN);
        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);

        // A text size of 0 hides the percentage labels; slice details appear only through the
        // marker.
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.WHITE);


        // A new marker is made on each update and given the same pieModels and entries lists used
        // for this data set, so its index lookups match this data.
        MarkerView mv = new PieMarkerView2(getContext(), R.layout.marker_view_pie_2);
        ((PieMarkerView2) mv).setPieChartModel(pieModels);
        ((PieMarkerView2) mv).setEntries(entries);

        mPieChart2.setMarker(mv); // 设置标记视图
        mv.setChartView(mPieChart2);

        mPieChart2.setData(data);
        mPieChart2.invalidate();
    }

    private void updatePie1(List<PieModel> pieModels) {
        // With empty input, any earlier data is cleared, so the no-data text is shown.
        if (ObjUtil.isEmpty(pieModels)) {
            mPieChart1.setNoDataText("no data to display");
            mPieChart1.clear();
            mPieChart1.invalidate();
            return;
        }
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        for (PieModel pieModel : pieModels) {
            float value = ParseUtil.parseFloat(pieModel.getValue());
            int sign = value > 0 ? 1 : value == 0 ? 0 : -1;
            entries.add(new PieEntry(ParseUtil.parseFloat(pieModel.getValue())));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setDrawIcons(false);

        // A wider gap of 3 than the second pie's 1; the other dataset settings match updatePie2.
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // Three resource colors cycle by slice index, as in updatePie2.
        dataSet.setColors(this.getResources().getColor(R.color.pie_0),
                this.getResources().getColor(R.color.pie_1),
                this.getResources().getColor(R.color.pie_2)
        );

        PieData data = new PieData(dataSet);

        data.setValueTextSize(0f);
        data.setValueTextColor(Color.WHITE);

        // As in updatePie2, a fresh PieMarkerView shares this call's model and entry lists, which
        // must be set before any tap reaches refreshContent.
        MarkerView mv = new PieMarkerView(getContext(), R.layout.marker_view_pie_0);
        ((PieMarkerView) mv).setPieChartModel(pieModels);
        mv.setChartView(mPieChart1);
        ((PieMarkerView) mv).setEntries(entries);
        mPieChart1.setMarker(mv);


        mPieChart1.setData(data);
        mPieChart1.invalidate();

    }

    /**
     * Shows five fixed bars, one per count from the model, and redraws. An empty model returns and
     * leaves the previous bars.
     */
    private void updateBar(BarChartModel barChatModel) {

        if (ObjUtil.isEmpty(barChatModel))
            return;
        ArrayList<BarEntry> entries = new ArrayList<>();


        // X positions 0 to 4 are the keys the axis formatter below matches, so reordering entries
        // means updating its switch too.
        entries.add(new BarEntry(0f, barChatModel.getAll()));
        entries.add(new BarEntry(1f, barChatModel.getLeak()));
        entries.add(new BarEntry(2f, barChatModel.getClod()));
        entries.add(new BarEntry(3f, barChatModel.getOffline()));
        entries.add(new BarEntry(4f, barChatModel.getNormal()));


        BarDataSet set = new BarDataSet(entries, "");
        // Five colors for five bars, applied by entry index, so bar_0 colors the getAll bar.
        set.setColors(getResources().getColor(R.color.bar_0),
                getResources().getColor(R.color.bar_1),
                getResources().getColor(R.color.bar_2),
                getResources().getColor(R.color.bar_3),
                getResources().getColor(R.color.bar_4)
        );
        set.setHighLightAlpha(255);

        BarData data = new BarData(set);
        // A width of 0.9 in x units leaves a 0.1 gap between bars that are one unit apart.
        data.setBarWidth(0.9f); // set custom bar width
        data.setValueTextColor(Color.WHITE);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Bar values are truncated to whole numbers: 3.7 shows as 3.
                return String.valueOf((int) value);
            }
        });

        mBarChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Label order differs from the status numbering: position 1 uses trap_status_3, 2
                // uses trap_status_1, 3 uses trap_status_0 and 4 uses trap_status_2. These match
                // getLeak, getClod, getOffline and getNormal in the entries above. Any other value
                // falls back to the base formatter's text.
                switch (ParseUtil.parseInt(value)) {
                    case 0:
                        return mContext.getString(R.string.trap_status_all);
                    case 1:
                        return mContext.getString(R.string.trap_status_3);
                    case 2:
                        return mContext.getString(R.string.trap_status_1);
                    case 3:
                        return mContext.getString(R.string.trap_status_0);
                    case 4:
                        return mContext.getString(R.string.trap_status_2);

                    default:
                        return super.getAxisLabel(value, axis);

                }
            }
        });
        mBarChart.setData(data);
        mBarChart.invalidate();
    }


    public void setLineChartData(LineChartModel lineChatModel) {
        updateLine(lineChatModel);
    }

    public void setBarChartData(BarChartModel barChatModel) {
        updateBar(barChatModel);
    }

    public void setTitle(String str) {
        // Each title gets its own prefix string followed by the same str; resetTitle puts back the
        // unprefixed defaults.
        tool_header_line_title.setText(mContext.getString(R.string.tool_header_line_title_pre) + str);
        tool_header_bar_title.setText(mContext.getString(R.string.tool_header_bar_title_pre) + str);
    }

    public void resetTitle() {
        tool_header_line_title.setText(mContext.getString(R.string.tool_header_line_title));
        tool_header_bar_title.setText(mContext.getString(R.string.tool_header_bar_title));
    }

    public void setPie2ChartData(List<PieModel> data) {
        updatePie2(data);
    }


    public void setPie1ChartData(List<PieModel> data) {
        updatePie1(data);
    }

    @Override
    public void onClick(View view) {
        // Each case toggles its section and then notifies the listener, if one is set, so it can
        // react to the changed height.
        switch (view.getId()) {
            case R.id.line_chart_hide:
                hideOrShowLineChart();
                if (null != mViewChangedListener) {
                    mViewChangedListener.onChanged();
                }
                break;
            case R.id.bar_chart_hide:
                hideOrShowBarChart();
                if (null != mViewChangedListener) {
                    mViewChangedListener.onChanged();
                }
                break;
        }
    }

    /**
     * Collapsing hides the bar chart, both pies and their titles, switches the button icon to
     * expand_left and lowers the height by Convert.dip2px(200). Expanding reverses each step.
     */
    private void hideOrShowBarChart() {
        if (mBarChart.getVisibility() == VISIBLE) {
            mBarChart.setVisibility(GONE);
            mPieChart1.setVisibility(GONE);
            mPieChart2.setVisibility(GONE);
            bar_chart_hide.setImageResource(R.drawable.expand_left);
            tool_header_pie0_title.setVisibility(View.GONE);
            tool_header_pie1_title.setVisibility(View.GONE);
            // The new height is based on getHeight(), the size from the last layout, and is
            // written into the layout params, which take effect at the next layout pass.
            this.getLayoutParams().height = getHeight() - Convert.dip2px(200);
        } else {
            mBarChart.setVisibility(VISIBLE);
            mPieChart1.setVisibility(VISIBLE);
            mPieChart2.setVisibility(VISIBLE);
            bar_chart_hide.setImageResource(R.drawable.expand);
            tool_header_pie0_title.setVisibility(View.VISIBLE);
            tool_header_pie1_title.setVisibility(View.VISIBLE);

            this.getLayoutParams().height = getHeight() + Convert.dip2px(200);


        }
    }

    /**
     * Same pattern for the line chart and its explanation view, with the same height change of
     * Convert.dip2px(200).
     */
    private void hideOrShowLineChart() {
        if (mLineChart.getVisibility() == VISIBLE) {
            mLineChart.setVisibility(GONE);
            line_explain.setVisibility(View.GONE);

            line_chart_hide.setImageResource(R.drawable.expand_left);

            this.getLayoutParams().height = getHeight() - Convert.dip2px(200);
        } else {
            mLineChart.setVisibility(VISIBLE);
            line_explain.setVisibility(View.VISIBLE);

            line_chart_hide.setImageResource(R.drawable.expand);
            this.getLayoutParams().height = getHeight() + Convert.dip2px(200);

        }
    }

    public void setViewChangedListener(ViewChangedListener viewChangedListener) {
        this.mViewChangedListener = viewChangedListener;
    }

    /**
     * Callback fired after either collapse button toggles its section.
     */
    public interface ViewChangedListener {
        void onChanged();
    }
}
