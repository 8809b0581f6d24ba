/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which no registry serves here:
 * only the members the app calls. Charts keep what they are given and draw nothing of their own.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private T mData;
    private String mNoDataText;
    private IMarker mMarker;
    private float[] mExtraOffsets;
    private float mDragDecelerationFrictionCoef;
    private boolean mHighlightPerTapEnabled;
    private boolean mTouchEnabled;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        // Stores the raw values; the library converts these from dp to pixels.
        mExtraOffsets = new float[]{left, top, right, bottom};
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // Stored unclamped; the library limits the coefficient to at least 0 and below 1.
        mDragDecelerationFrictionCoef = coef;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }
}
