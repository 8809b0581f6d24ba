/*
 * Shows, in a chart marker, the date and three values found at the highlighted x of a line chart.
 * The first three data sets of the chart's LineData are read as leak rate, loss rate and loss
 * amount, so at least three must exist whenever a point is highlighted. The x value is read as
 * seconds, cut to a whole long and multiplied by 1000 before it goes to DateUtils.
 */
package com.fentelor.tms.widget;

import android.content.Context;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.tool.DateUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/**
 * 自定义坐标标志
 * Custom coordinate sign
 */
public class ToolLineMarkerView extends MarkerView {

    // 时间，泄漏率，损失率，损失量
    // time, leak rate, loss rate, loss amount
    private final TextView trap_marker_time, trap_marker_tem, trap_marker_loss, trap_marker_leak;

    /**
     * The layout must contain all four ids looked up here, or a field stays null.
     */
    public ToolLineMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        trap_marker_time = (TextView) findViewById(R.id.trap_marker_time);
        trap_marker_tem = (TextView) findViewById(R.id.trap_marker_tem);
        trap_marker_loss = (TextView) findViewById(R.id.trap_marker_loss);
        trap_marker_leak = (TextView) findViewById(R.id.trap_marker_leak);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // 获取选中的index和value
        // Get the selected index and value
        float xValue = e.getX();

        // With no chart attached, the texts keep their last values.
        if (getChartView() != null) {

            List<ILineDataSet> iLineDataSets = ((LineData) getChartView().getData()).getDataSets();

            //当前数据
            Entry leakEntry = iLineDataSets.get(0).getEntryForXValue(xValue, 0f);
            Entry lossEntry = iLineDataSets.get(1).getEntryForXValue(xValue, 0f);
            Entry amountEntry = iLineDataSets.get(2).getEntryForXValue(xValue, 0f);


            // 时间戳转为日期
            // Timestamp to date
            trap_marker_time.setText(DateUtils.formatForYMD((long) xValue * 1000L));

            //泄漏率
            //LeakRate
            trap_marker_tem.setText(getContext().getString(R.string.line_exlain_leak_percent) + ":" + String.valueOf(leakEntry.getY())+"%");

            //损失率
            //lossRate
            trap_marker_loss.setText(getContext().getString(R.string.line_exlain_loss_percent) + ":" + String.valueOf(lossEntry.getY())+"ton/h");

            //损失量
            //loss amount
            trap_marker_leak.setText(getContext().getString(R.string.line_exlain_loss_count) + ":" + String.valueOf(amountEntry.getY())+"ton");

        }

        // The base method measures and lays out the marker, so it comes after the texts change and
        // the marker is sized to the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Minus half the width and minus the full height put the marker's bottom centre on the
        // point; integer division turns a 101 px width into a 50 px shift.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
