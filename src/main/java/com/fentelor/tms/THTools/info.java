/*
 * A plain bean holding an int id and two texts, title and details. Each has its own getter and
 * setter, and nothing checks or defaults the values.
 */
package com.fentelor.tms.THTools;

//列表中的一项：编号、标题和说明
public class info {
    private int id;
    private String title;
    private String details;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
