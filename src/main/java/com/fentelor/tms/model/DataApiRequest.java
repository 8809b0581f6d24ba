/*
 * A request built up through setters only. Each call stores one value, and any field never set
 * stays null. page and pagesize are boxed Integers so that they too can stay null until set.
 */
package com.fentelor.tms.model;

//数据请求；为null的字段不发送
public class DataApiRequest {
    private String cid;
    private String aid;
    private String lan;
    private String loginname;
    private String status;
    private String tstate;
    private String tid;
    private Integer page;
    private Integer pagesize;
    private String ts;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTstate(String tstate) {
        this.tstate = tstate;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * The int is boxed on assignment, so once this is called the field is no longer null, even for
     * 0.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
