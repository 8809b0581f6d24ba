/*
 * Holds a list of ChartList entries, set through its only constructor or through setRes. It has no
 * no-argument constructor.
 */
package com.fentelor.tms.model;

import java.util.List;

public class ChartListRoot {
    private List<ChartList> res;

    public ChartListRoot(List<ChartList> res) {
        super();
        this.res = res;
    }

    public List<ChartList> getRes() {
        return res;
    }

    public void setRes(List<ChartList> res) {
        this.res = res;
    }
}
