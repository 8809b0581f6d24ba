/*
 * Marker for the second pie chart that works like PieMarkerView. On tap it finds the slice's
 * index, first in the chart's data set and otherwise in the list from setEntries, and writes the
 * PieModel description at that index into pie_marker_bucket. setPieChartModel and setEntries have
 * to be called before the first highlight, since refreshContent reads both.
 */
package com.fentelor.tms.widget;

import android.content.Context;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.model.PieModel;
import com.fentelor.tms.tool.Convert;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieMarkerView2 extends MarkerView {
    private List<PieModel> mPieChartModel;
    private final TextView pie_marker_bucket;
    private final TextView pie_marker_thermo;
    private ArrayList<PieEntry> entries;

    public PieMarkerView2(Context context, int layoutResource) {
        super(context, layoutResource);
        pie_marker_bucket = (TextView) findViewById(R.id.pie_marker_bucket);
        pie_marker_thermo = (TextView) findViewById(R.id.pie_marker_thermo);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        IDataSet set = getChartView().getData().getDataSetForEntry(e);
        int i;
        if (set == null) {
            i = entries.indexOf(e);
        } else {
            i = set.getEntryIndex(e);
        }
        // The model list is indexed by the entry's position, so it must match the entry order;
        // ToolHeader builds one entry per model in list order.
        pie_marker_bucket.setText(mPieChartModel.get(i).getDec());
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-getWidth() - Convert.dip2px(200), -getHeight());
    }

    public void setPieChartModel(List<PieModel> piechatModel) {
        mPieChartModel = piechatModel;
    }


    public void setEntries(ArrayList<PieEntry> entries) {
        this.entries = entries;
    }
}
