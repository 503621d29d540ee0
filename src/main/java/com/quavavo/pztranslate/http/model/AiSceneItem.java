/*
 * Plain holder for one scene entry with an icon string, a numeric id and a title; HomeDataBean
 * carries a list of these in its scene field.
 */
package com.quavavo.pztranslate.http.model;

public class AiSceneItem {
    private String icon;
    private int id;
    private String title;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
