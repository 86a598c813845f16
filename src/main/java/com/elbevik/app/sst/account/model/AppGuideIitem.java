/*
 * Holds the content of one first-start guide page: an int icon, a title, a description and start
 * text, all set once by the constructor and then only read back through getters.
 */
package com.elbevik.app.sst.account.model;

/**
 * One page of the first-start guide.
 */
public class AppGuideIitem {

    private int icon;
    private String title;
    private String description;
    private String startContent;

    public AppGuideIitem(int icon, String title, String description, String startContent) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.startContent = startContent;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStartContent() {
        return startContent;
    }
}
