/*
 * Assembles endpoint URLs from three parts set through chained setters. create() is the shortcut
 * the API classes use. With an action the result is host + path + "?method=" + action, and without
 * one it is host + path.
 */
package com.fentelor.tms.url;

import com.fentelor.tms.tool.StringUtil;

public class UrlBuilder {
    private String host;
    private String path;
    private String action;

    /**
     * 创建api的url
     */
    public static String create(String host, String path, String action) {
        return new UrlBuilder().host(host).path(path).action(action).build().toString();
    }

    public UrlBuilder host(String host) {
        this.host = host;
        return this;
    }

    public UrlBuilder path(String path) {
        this.path = path;
        return this;
    }

    public UrlBuilder action(String action) {
        this.action = action;
        return this;
    }

    public StringBuilder build() {
        StringBuilder urlBuilder = new StringBuilder();

        if (StringUtil.isEmpty(action)) {
            urlBuilder.append(host);
            urlBuilder.append(path);
        } else {
            urlBuilder.append(host);
            urlBuilder.append(path);
            urlBuilder.append("?method=");
            urlBuilder.append(action);
        }
        return urlBuilder;
    }
}
