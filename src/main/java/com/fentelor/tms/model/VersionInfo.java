/*
 * Holds the current version string, the newest version string and a URL, each starting as an empty
 * string rather than null. It has no logic, and reads go through the capitalised GetVersionNumber,
 * GetNewVersionNumber and GetURL methods.
 */
package com.fentelor.tms.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    private String versionNumer = "";
    private String newVersionNumber = "";
    private String url = "";

    public String GetVersionNumber() {
        return this.versionNumer;
    }

    public String GetNewVersionNumber() {
        return this.newVersionNumber;
    }

    public String GetURL() {
        return this.url;
    }

    public void setVersionNumer(String versionNumer) {
        this.versionNumer = versionNumer;
    }

    public void setNewVersionNumber(String newVersionNumber) {
        this.newVersionNumber = newVersionNumber;
    }

    public void setURL(String url) {
        this.url = url;
    }
}
