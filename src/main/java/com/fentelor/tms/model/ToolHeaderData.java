/*
 * Bundles one PieChartModel, one BarChartModel and one LineChartModel into a single object with
 * plain accessors. Each field is set and read on its own and stays null until its setter runs. The
 * accessor names drop the m prefix of the fields.
 */
package com.fentelor.tms.model;

public class ToolHeaderData {
    private PieChartModel mPieChartModel;
    private BarChartModel mBarChartModel;
    private LineChartModel mLineChartModel;

    public PieChartModel getPieChartModel() {
        return mPieChartModel;
    }

    public void setPieChartModel(PieChartModel mPieChartModel) {
        this.mPieChartModel = mPieChartModel;
    }

    public BarChartModel getBarChartModel() {
        return mBarChartModel;
    }

    public void setBarChartModel(BarChartModel mBarChartModel) {
        this.mBarChartModel = mBarChartModel;
    }

    public LineChartModel getLineChartModel() {
        return mLineChartModel;
    }

    public void setLineChartModel(LineChartModel mLineChartModel) {
        this.mLineChartModel = mLineChartModel;
    }
}
