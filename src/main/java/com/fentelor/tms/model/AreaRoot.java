/*
 * Holds a list of Area entries in a single res field with plain accessors.
 */
package com.fentelor.tms.model;

import java.util.List;

public class AreaRoot {
    private List<Area> res;

    public List<Area> getRes() {
        return res;
    }

    public void setRes(List<Area> res) {
        this.res = res;
    }
}
