/*
 * Holds a list of AreaLine entries in a single res field with plain accessors.
 */
package com.fentelor.tms.model;

import java.util.List;

public class AreaLineRoot {
    private List<AreaLine> res;

    public List<AreaLine> getRes() {
        return res;
    }

    public void setRes(List<AreaLine> res) {
        this.res = res;
    }
}
