/*
 * One read-only row: a date text and three float readings, with getters only and no setters or
 * constructor to fill them.
 */
package com.fentelor.tms.model;

//设备折线图的一行
public class AreaLine {
    private String date;//yyyy-MM-dd HH:mm:ss
    private float tem;//温度
    private float level;//泄漏等级
    private float leak;//泄漏量

    public String getDate() {
        return date;
    }

    public float getTem() {
        return tem;
    }

    public float getLevel() {
        return level;
    }

    public float getLeak() {
        return leak;
    }
}
