/*
 * Shows, for a tapped pie slice, the description text of the matching PieModel in a marker drawn
 * beside the touch point. The slice's index comes from the chart's data set, or from the list
 * handed to setEntries when no data set claims the entry. That index then selects from the model
 * list, so both lists must be in the same order and of equal length.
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

/**
 * Marker for the first pie chart: on tap it shows the getDec() text of the PieModel at the tapped
 * slice's index. setPieChartModel and setEntries must both be called before the first highlight, or
 * refreshContent throws.
 */
public class PieMarkerView extends MarkerView {
    private List<PieModel> mPieChartModel;
    private final TextView pie_marker_status_0;
    private final TextView pie_marker_status_1;
    private final TextView pie_marker_status_2;
    private final TextView pie_marker_status_3;
    private ArrayList<PieEntry> entries;

    public PieMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        pie_marker_status_0 = (TextView) findViewById(R.id.pie_marker_status_0);
        pie_marker_status_1 = (TextView) findViewById(R.id.pie_marker_status_1);
        pie_marker_status_2 = (TextView) findViewById(R.id.pie_marker_status_2);
        pie_marker_status_3 = (TextView) findViewById(R.id.pie_marker_status_3);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // If the lookup used yields -1, the get call below throws, so every highlighted entry must
        // be found in one of the two sources.
        IDataSet set = getChartView().getData().getDataSetForEntry(e);
        int i;
        if (set == null) {
            i = entries.indexOf(e);
        } else {
            i = set.getEntryIndex(e);
        }
        pie_marker_status_0.setText(mPieChartModel.get(i).getDec());
        // The base call comes after the text is set, so the marker is measured and laid out with
        // its new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by its own width plus Convert.dip2px(200), and up by its full
        // height, so it sits above and to the left of the tapped point.
        return new MPPointF(-getWidth() - Convert.dip2px(200), -getHeight());
    }

    public void setPieChartModel(List<PieModel> pieChartModel) {
        mPieChartModel = pieChartModel;
    }


    public void setEntries(ArrayList<PieEntry> entries) {
        this.entries = entries;
    }
}
