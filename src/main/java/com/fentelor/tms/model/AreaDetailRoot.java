/*
 * Holds a list of AreaDetail entries in a single res field with plain accessors.
 */
package com.fentelor.tms.model;

import java.util.List;

public class AreaDetailRoot {
    private List<AreaDetail> res;

    public List<AreaDetail> getRes() {
        return res;
    }

    public void setRes(List<AreaDetail> res) {
        this.res = res;
    }
}
