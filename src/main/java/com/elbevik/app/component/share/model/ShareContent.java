/*
 * Holds what one share sends and how its dialog looks: a URL, title and text, optional video and
 * music links, an Umeng image, one drawable resource id per platform icon, and one visibility flag
 * per platform. shareType picks which kind of content the share carries. All fields except the
 * flags are plain values set and read through getters and setters, with no checks.
 */
package com.elbevik.app.component.share.model;

import com.umeng.socialize.media.UMImage;

/**
 * 分享的内容（网页、图片、视频或音乐）与对话框中各平台的图标；各平台默认都显示
 */
public class ShareContent {
    private String url;
    private String title;
    private String text;
    private String video;
    private String music;
    // 1 图片，2 视频，3 音乐，其他为网页
    private int shareType;
    /**
     * The Umeng image object sent with the share; it stays null until setUmImage is called.
     */
    private UMImage umImage;
    /**
     * Android drawable resource ids for each platform's icon in the dialog; an id that is never
     * set stays 0.
     */
    private int weChatDrawable;
    private int weChatFriendsDrawable;
    private int qqZoneDrawable;
    private int qqDrawable;
    /**
     * These four flags start true and have getters but no setters here, so getIsShowWechat,
     * getIsShowWechatFriends, getIsShowQqzone and getIsShowQq always return true for any
     * ShareContent.
     */
    private boolean isShowWechat = true;
    private boolean isShowWechatFriends = true;
    private boolean isShowQqzone = true;
    private boolean isShowQq = true;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public UMImage getUmImage() {
        return umImage;
    }

    public void setUmImage(UMImage umImage) {
        this.umImage = umImage;
    }

    public int getWeChatDrawable() {
        return weChatDrawable;
    }

    public void setWeChatDrawable(int weChatDrawable) {
        this.weChatDrawable = weChatDrawable;
    }

    public int getWeChatFriendsDrawable() {
        return weChatFriendsDrawable;
    }

    public void setWeChatFriendsDrawable(int weChatFriendsDrawable) {
        this.weChatFriendsDrawable = weChatFriendsDrawable;
    }

    public int getQqZoneDrawable() {
        return qqZoneDrawable;
    }

    public void setQqZoneDrawable(int qqZoneDrawable) {
        this.qqZoneDrawable = qqZoneDrawable;
    }

    public int getQqDrawable() {
        return qqDrawable;
    }

    public void setQqDrawable(int qqDrawable) {
        this.qqDrawable = qqDrawable;
    }

    public boolean getIsShowWechat() {
        return isShowWechat;
    }

    public boolean getIsShowWechatFriends() {
        return isShowWechatFriends;
    }

    public boolean getIsShowQqzone() {
        return isShowQqzone;
    }

    public boolean getIsShowQq() {
        return isShowQq;
    }
}
