/*
 * Holds the login name, current password and new password, fixed by the constructor, with no
 * getters.
 */
package com.fentelor.tms.model;

//修改密码请求的数据
public class PwdApiData {
    private String loginname;
    private String password;
    private String newpassword;

    public PwdApiData(String loginname, String password, String newpassword) {
        this.loginname = loginname;
        this.password = password;
        this.newpassword = newpassword;
    }
}
