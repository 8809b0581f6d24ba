/*
 * Holds trap counts for a bar chart: total, normal, leaking, blocked and offline, as plain ints
 * that default to 0. Nothing here checks that the four status counts add up to all, so a caller
 * that draws shares cannot rely on that.
 */
package com.fentelor.tms.model;

public class BarChartModel {
    private int all;//疏水阀总数
    private int normal;//正常数量
    private int leak;//泄漏数量
    private int clod;//疏水阀堵塞
    private int offline;//疏水阀离线

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public int getLeak() {
        return leak;
    }

    public void setLeak(int leak) {
        this.leak = leak;
    }

    public int getClod() {
        return clod;
    }

    public void setClod(int clod) {
        this.clod = clod;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }
}
