/*
 * A read-only pair of texts, value and description, with getters only.
 */
package com.fentelor.tms.model;

//饼图的一块：数值和说明
public class PieModel {
    private String value;
    private String dec;

    public String getValue() {
        return value;
    }

    public String getDec() {
        return dec;
    }
}
