/*
 * Holds one area's figures for a bar chart: its name and id, loss values, leaking and total trap
 * counts and leak share, all kept as strings, plus an int indicator. It is a plain bean with no
 * logic, and each getter returns its field unchanged, so callers do any parsing or formatting of
 * the numbers.
 */
package com.fentelor.tms.model;

//返回给bar的值
public class Area {
    private String area;//区域名称
    private String areaid;//区域id
    private String lossvalue;//区域内损失
    private String totalvalue;//区域内损失总计
    private String leakcount;//区域内漏气数量
    private String allcount;//区域内疏水阀总数
    /**
     * Stored as given; nothing here derives it from leakcount and allcount, so the three values
     * can disagree if they arrive mismatched.
     */
    private String leakpercent;//区域泄漏比例
    /**
     * A primitive int, so it reads 0 until the setter is called.
     */
    private int indicator;//颜色

    public int getIndicator() {
        return indicator;
    }

    public void setIndicator(int indicator) {
        this.indicator = indicator;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getLossvalue() {
        return lossvalue;
    }

    public void setLossvalue(String lossvalue) {
        this.lossvalue = lossvalue;
    }

    public String getTotalvalue() {
        return totalvalue;
    }

    public void setTotalvalue(String totalvalue) {
        this.totalvalue = totalvalue;
    }

    public String getLeakcount() {
        return leakcount;
    }

    public void setLeakcount(String leakcount) {
        this.leakcount = leakcount;
    }

    public String getAllcount() {
        return allcount;
    }

    public void setAllcount(String allcount) {
        this.allcount = allcount;
    }

    public String getLeakpercent() {
        return leakpercent;
    }

    public void setLeakpercent(String leakpercent) {
        this.leakpercent = leakpercent;
    }
}
