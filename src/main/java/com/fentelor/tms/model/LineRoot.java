/*
 * Holds a list of LineChartModel entries in a single res field with plain accessors.
 */
package com.fentelor.tms.model;

import java.util.List;

public class LineRoot {
    private List<LineChartModel> res;

    public List<LineChartModel> getRes() {
        return res;
    }

    public void setRes(List<LineChartModel> res) {
        this.res = res;
    }
}
