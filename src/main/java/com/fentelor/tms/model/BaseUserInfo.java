/*
 * A user record with seven fields. Only res, cid and loginname have setters; the status and the
 * three unit texts are read-only here. Each getter returns the stored value as it is, so unset
 * fields come back as 0 or null.
 */
package com.fentelor.tms.model;

//登录返回的用户信息，也作为会话保存在文件中
public class BaseUserInfo {
    private int res;//大于0为登录成功
    private String cid;//公司id
    private String loginname;//登录名
    private String status;//用户状态
    private String lossUnit;//损失单位
    private String moneyunit;//金额单位
    private String temUnit;//温度单位

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getStatus() {
        return status;
    }

    public String getLossUnit() {
        return lossUnit;
    }

    public String getMoneyunit() {
        return moneyunit;
    }

    public String getTemUnit() {
        return temUnit;
    }
}
