/*
 * Serializable value object for one classroom comment. It holds the comment id, the commenter's
 * name and avatar address, the name being replied to, the text and the time, all kept as plain
 * strings. Getters and setters store and return values exactly as given, with no checks or
 * conversion.
 */
package com.elbevik.app.sst.module.classroom.model;

import java.io.Serializable;

/**
 * 课堂 model 评论
 */
public class ClassroomComment implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4449699626341244373L;

    /**
     * 评论Id
     */
    private String commonId;

    /**
     * 评论者姓名
     */
    private String commonName;

    /**
     * 评论者头像地址
     */
    private String commonIcon;

    /**
     * 回复者姓名
     */
    private String replyName;

    /**
     * 评论内容
     */
    private String commonContent;

    /**
     * 评论时间
     */
    private String commonDate;

    /**
     * None of these accessors validate input: null or empty strings are stored and returned
     * unchanged.
     */
    public String getCommonId() {
        return commonId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getCommonIcon() {
        return commonIcon;
    }

    public void setCommonIcon(String commonIcon) {
        this.commonIcon = commonIcon;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getCommonContent() {
        return commonContent;
    }

    public void setCommonContent(String commonContent) {
        this.commonContent = commonContent;
    }

    /**
     * The time is a free-form string, so any parsing or formatting is left to the caller.
     */
    public String getCommonDate() {
        return commonDate;
    }

    public void setCommonDate(String commonDate) {
        this.commonDate = commonDate;
    }
}
