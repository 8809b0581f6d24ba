/*
 * Carries three line-chart series, loss value, loss total and leak count, each as a list of
 * HomeLineModel entries with plain accessors. The lists are independent: nothing here keeps them
 * the same length, and any list left unset is null.
 */
package com.fentelor.tms.model;

import java.util.List;

public class LineChartModel {
    private List<HomeLineModel> lossvalue;
    private List<HomeLineModel> losstotal;
    private List<HomeLineModel> leakcount;

    public List<HomeLineModel> getLossvalue() {
        return lossvalue;
    }

    public void setLossvalue(List<HomeLineModel> lossvalue) {
        this.lossvalue = lossvalue;
    }


    public List<HomeLineModel> getLosstotal() {
        return losstotal;
    }

    public void setLosstotal(List<HomeLineModel> losstotal) {
        this.losstotal = losstotal;
    }

    public List<HomeLineModel> getLeakcount() {
        return leakcount;
    }

    public void setLeakcount(List<HomeLineModel> leakcount) {
        this.leakcount = leakcount;
    }
}
