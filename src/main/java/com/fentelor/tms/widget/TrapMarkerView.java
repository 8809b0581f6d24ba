/*
 * Shows, in a chart marker, a date label and three values found at the highlighted x of a line
 * chart. The first three data sets of the chart's LineData are read as temperature, loss and
 * count, and the temperature unit comes from the current user's session. The x value is cut to an
 * int and used as an index into the list passed to setDay, so an x of 3.0 selects the fourth
 * label, and setDay must be called before any point is highlighted.
 */
package com.fentelor.tms.widget;

import android.content.Context;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.login.UserSessionManager;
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
public class TrapMarkerView extends MarkerView {

    // 时间，温度，损失，数量
    // time, temperature, loss, count
    private final TextView trap_marker_time, trap_marker_tem, trap_marker_loss, trap_marker_leak;
    /**
     * Date labels addressed by x position; null until setDay is called.
     */
    private List<String> day;

    public TrapMarkerView(Context context, int layoutResource) {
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
            //Current data
            Entry temEntry = iLineDataSets.get(0).getEntryForXValue(xValue, 0f);
            Entry lossEntry = iLineDataSets.get(1).getEntryForXValue(xValue, 0f);
            Entry countEntry = iLineDataSets.get(2).getEntryForXValue(xValue, 0f);


            // x值作为日期列表的下标
            // x value is the index into the day list
            trap_marker_time.setText(day.get((int) xValue));

            //温度及温度单位
            //temperature with temperature unit
            trap_marker_tem.setText(getContext().getString(R.string.trap_line_exlain_tem) + ":" + String.valueOf(temEntry.getY()) +UserSessionManager.getCurUser().getTemUnit());

            //损失
            //loss
            trap_marker_loss.setText(getContext().getString(R.string.trap_line_exlain_loss) + ":" + String.valueOf(lossEntry.getY())+"ton/h");

            //数量
            //count
            trap_marker_leak.setText(getContext().getString(R.string.trap_line_exlain_count) + ":" + String.valueOf(countEntry.getY())+"ton");

        }

        // The base method measures and lays out the marker, so it runs after the texts change and
        // the size fits the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Places the marker's bottom centre on the highlighted point, using integer halving of the
        // width.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in the marker.
     */
    public void setDay(List<String> day) {
        this.day = day;
    }
}
