/*
 * Holds the shared host and path that every endpoint URL starts with.
 */
package com.fentelor.tms.url;

public class BaseApi {
    public static String HOST = "https://server.example";

    public static final String PATH = "/home/Mobile/GetData";
}
