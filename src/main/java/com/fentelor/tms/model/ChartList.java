/*
 * Groups one bar-chart list and two pie-chart lists, piexx and piepp, as independent fields with
 * plain accessors. Any list that is never set stays null.
 */
package com.fentelor.tms.model;

import java.util.List;

public class ChartList {
    private List<BarChartModel> bar;
    private List<PieModel> piexx;
    private List<PieModel> piepp;

    public List<BarChartModel> getBar() {
        return bar;
    }

    public void setBar(List<BarChartModel> bar) {
        this.bar = bar;
    }

    public List<PieModel> getPiexx() {
        return piexx;
    }

    public void setPiexx(List<PieModel> piexx) {
        this.piexx = piexx;
    }

    public List<PieModel> getPiepp() {
        return piepp;
    }

    public void setPiepp(List<PieModel> piepp) {
        this.piepp = piepp;
    }
}
