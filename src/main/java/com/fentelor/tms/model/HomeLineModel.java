/*
 * A read-only pair of a long key and a float value, with no setters.
 */
package com.fentelor.tms.model;

//线图的一个点：key为时间（秒），value为数值
public class HomeLineModel {
    private long key;
    private float value;

    public long getKey() {
        return key;
    }

    public float getValue() {
        return value;
    }
}
