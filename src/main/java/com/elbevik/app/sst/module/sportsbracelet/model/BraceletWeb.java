/*
 * Carries the settings for opening a web page: a title, two URL fields, display flags, a
 * background colour, a right-hand button title and action, and a nested BraceletData payload.
 * Every flag is held as a String rather than a boolean, so this class does no parsing, and whoever
 * reads it decides what each value means. Because the class is Serializable, a non-null data field
 * must also be serializable, or Java serialization of a BraceletWeb throws
 * NotSerializableException.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

import java.io.Serializable;

public class BraceletWeb implements Serializable {
    private String title;
    /**
     * htmlUrl and urlString are separate fields with no link between them. Setting one leaves the
     * other unchanged.
     */
    private String htmlUrl;
    private String animated;
    private String fullScreen;
    private String useBackButton;
    private String urlString;
    private String showProgress;
    private String bgColor;
    private String panBack;
    private String scroll;
    private String rightTitle;
    private String rightAction;
    /**
     * The only field that is not a String. getData returns the very instance passed to setData, so
     * changes made through either reference are seen by both.
     */
    private BraceletData data;

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public String getRightAction() {
        return rightAction;
    }

    public void setRightAction(String rightAction) {
        this.rightAction = rightAction;
    }

    public BraceletData getData() {
        return data;
    }

    public void setData(BraceletData data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getAnimated() {
        return animated;
    }

    public void setAnimated(String animated) {
        this.animated = animated;
    }

    public String getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(String fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getUseBackButton() {
        return useBackButton;
    }

    public void setUseBackButton(String useBackButton) {
        this.useBackButton = useBackButton;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public String getShowProgress() {
        return showProgress;
    }

    public void setShowProgress(String showProgress) {
        this.showProgress = showProgress;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getPanBack() {
        return panBack;
    }

    public void setPanBack(String panBack) {
        this.panBack = panBack;
    }

    public String getScroll() {
        return scroll;
    }

    public void setScroll(String scroll) {
        this.scroll = scroll;
    }
}
