/*
 * Holds one trap's record as strings: its identity, area and location, type, maker, pressure, line
 * size, connection, temperature and status fields, timestamps, battery and loss figures. It is a
 * plain bean except for the install date, whose getter reformats the stored text through DateUtils
 * instead of returning it, so the value read back is not the value that was set. createtime is
 * returned unchanged, so the two dates reach callers in different forms.
 */
package com.fentelor.tms.model;

import com.fentelor.tms.tool.DateUtils;

public class TrapInfo {
    private String trapno;//疏水阀编号
    private String trapname;//疏水阀名称
    private String area;//区域
    private String location;//疏水阀地点
    private String datecheck;//安装日期
    private String traptype;//疏水阀类型
    private String usemtfi;//生产公司
    private String spressure;//上游压力
    private String linesize;//管径
    private String linktype;//连接方式
    private String temp;//温差
    private String exlevel;//状态：泄漏，堵塞
    private String tempstate;//状态：正常，降低，升高，全堵，全阻
    /**
     * Kept and returned as raw text, unlike datecheck, which is reformatted on every read.
     */
    private String createtime;//时间
    private String lossamount;//损失量
    private String battery;//电池电量
    /**
     * Independent of lossamount; nothing here derives the cost from the amount.
     */
    private String lossmoney;//损失量费用

    public String getLossmoney() {
        return lossmoney;
    }

    public void setLossmoney(String lossmoney) {
        this.lossmoney = lossmoney;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getTrapno() {
        return trapno;
    }

    public void setTrapno(String trapno) {
        this.trapno = trapno;
    }

    public String getTrapname() {
        return trapname;
    }

    public void setTrapname(String trapname) {
        this.trapname = trapname;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Converts the stored text to milliseconds with getTimeMillsFromDateStr, then formats those
     * milliseconds with formatForTMS. Every call parses again, and the result for an empty or
     * unparsable datecheck depends on those two DateUtils methods.
     */
    public String getDatecheck() {
        return DateUtils.formatForTMS(DateUtils.getTimeMillsFromDateStr(datecheck));
    }

    public void setDatecheck(String datecheck) {
        this.datecheck = datecheck;
    }

    public String getTraptype() {
        return traptype;
    }

    public void setTraptype(String traptype) {
        this.traptype = traptype;
    }

    public String getUsemtfi() {
        return usemtfi;
    }

    public void setUsemtfi(String usemtfi) {
        this.usemtfi = usemtfi;
    }

    public String getSpressure() {
        return spressure;
    }

    public void setSpressure(String spressure) {
        this.spressure = spressure;
    }

    public String getLinesize() {
        return linesize;
    }

    public void setLinesize(String linesize) {
        this.linesize = linesize;
    }

    public String getLinktype() {
        return linktype;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getExlevel() {
        return exlevel;
    }

    public void setExlevel(String exlevel) {
        this.exlevel = exlevel;
    }

    public String getTempstate() {
        return tempstate;
    }

    public void setTempstate(String tempstate) {
        this.tempstate = tempstate;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getLossamount() {
        return lossamount;
    }

    public void setLossamount(String lossamount) {
        this.lossamount = lossamount;
    }
}
