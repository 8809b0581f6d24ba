/*
 * Holds one batch of TrapInfo records in res, together with datacount, a long record count kept
 * separately from the list. Nothing here ties datacount to the size of res.
 */
package com.fentelor.tms.model;

import java.util.List;

public class TrapInfoRoot {
    private long datacount;//记录条数
    private List<TrapInfo> res;

    public long getDatacount() {
        return datacount;
    }

    public void setDatacount(long datacount) {
        this.datacount = datacount;
    }

    public List<TrapInfo> getRes() {
        return res;
    }

    public void setRes(List<TrapInfo> res) {
        this.res = res;
    }
}
