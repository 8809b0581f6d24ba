/*
 * Holds two pie-chart counts, bucket and thermo, as plain ints that default to 0 when unset.
 */
package com.fentelor.tms.model;

public class PieChartModel {
    private int bucket;
    private int thermo;//热动力

    public int getBucket() {
        return bucket;
    }

    public void setBucket(int bucket) {
        this.bucket = bucket;
    }

    public int getThermo() {
        return thermo;
    }

    public void setThermo(int thermo) {
        this.thermo = thermo;
    }
}
