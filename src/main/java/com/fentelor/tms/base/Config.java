/*
 * String keys; LANGUAGE names the saved language read at application start.
 */
package com.fentelor.tms.base;

public class Config {
    public static final String LOGIN_NAME = "Login_name";
    public static final String LANGUAGE = "language";
}
