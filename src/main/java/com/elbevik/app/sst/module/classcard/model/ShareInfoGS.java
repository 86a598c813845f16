/*
 * Holds a share request raised from a web page as a title, text, link, icon and share type, each
 * reached only through its own getter and setter.
 */
package com.elbevik.app.sst.module.classcard.model;

/**
 * 网页发起的分享：标题、文字、链接、图标和分享方式
 */
public class ShareInfoGS {
    private String title;
    private String text;
    private String url;
    private String icon;
    /**
     * A primitive int, so an instance that never had setShareType called reads 0 here rather than
     * null.
     */
    private int shareType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
