package com.fentelor.tms.url;

public class BaseApi {
    public static String HOST = "http://server.example";

    public static final String PATH = "/home/Mobile/GetData";
}
