/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which no registry serves here:
 * only the members the app calls. Charts keep what they are given and draw nothing of their own.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> mDataSets;
    private int mValueTextColor;
    private float mValueTextSize;
    private ValueFormatter mValueFormatter;

    public ChartData(List<T> sets) {
        mDataSets = sets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    /** The data set that holds e, or null. */
    @SuppressWarnings("unchecked")
    public T getDataSetForEntry(Entry e) {
        // Same object only; MPAndroidChart matches any entry with equal x and y.
        for (T set : mDataSets) {
            if (((IDataSet) set).getEntryIndex(e) >= 0) {
                return set;
            }
        }
        return null;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }
}
