/*
 * An immutable pair of name and password, set once in the constructor, with no getters.
 */
package com.fentelor.tms.model;

//登录请求的数据
public class LoginApiData {
    private String loginname;
    private String password;

    public LoginApiData(String loginname, String password) {
        this.loginname = loginname;
        this.password = password;
    }
}
