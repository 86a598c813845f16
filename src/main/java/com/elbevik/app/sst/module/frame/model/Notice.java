/*
 * Holds one notice as plain fields and offers one derived value: getSendDateStr reformats the
 * stored SendDate text into a pattern the caller chooses, through DateUtils. Every other method
 * reads or writes a single field with no check, so ids, counts and sender or recipient strings
 * stay exactly as a caller set them.
 */
package com.elbevik.app.sst.module.frame.model;

import com.elbevik.app.library.support.base.BaseModel;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;

import java.io.Serializable;

public class Notice extends BaseModel implements Serializable {

    private String Title;

    /**
     * SendDate is kept as text; getSendDateStr can reformat it only when it follows the yyyy-MM-dd
     * HH:mm:ss pattern.
     */
    private String SendDate;

    /**
     * id, NoteID and NewNoteId are three separate fields with separate accessors; getId and setId
     * touch only the lowercase id, never NoteID.
     */
    private Long id;

    private int NoReadCount;

    private String GroupId;

    private String GroupName;

    private String ImgUrl;

    private String NewNoteId;

    private Long NoteID;

    private String SID;

    private String SenderUserMail;

    private String SendTrueName;

    /**
     * AcceptMailS and AcceptNames are each a single String, so any list of recipients lives inside
     * that text and nothing here splits it.
     */
    private String AcceptMailS;

    private String AcceptNames;
    //正文
    private String Context;

    private String EndDate;

    private int IsOur;

    private int IsViewNote;

    private String userCode;

    private int UserMustSign;

    private int GrowingCategory;

    /**
     * GrowingCategory and XVBaseCategory are unchecked ints that default to 0 when never set.
     */
    private int XVBaseCategory;

    /**
     * TotalViewUserCount is not tied to TotalUserCount; nothing stops it from exceeding it.
     */
    private int TotalUserCount;

    private int TotalViewUserCount;

    /**
     * Important is a String, unlike the int flag-like fields such as IsOur and IsViewNote.
     */
    private String Important;

    private String SendAvater;

    /**
     * Reformats SendDate into the given pattern; returns "" when it is empty or cannot be parsed.
     */
    public String getSendDateStr(String targetDateFormat){
        // Starting from an empty result lets every path, including the skipped and failed ones,
        // reach the single return.
        String sendDateStr = "";
        if(!StringUtils.isEmpty(SendDate)){
            try {
                // Parsing and formatting share one try, so an exception from either call, whether
                // caused by SendDate or by targetDateFormat, is caught the same way. Example: with
                // a target of HH:mm, a SendDate whose time part is 08:30:00 comes back as 08:30.
                sendDateStr = DateUtils.format(DateUtils.parse(SendDate, "yyyy-MM-dd HH:mm:ss"), targetDateFormat);
            } catch (Exception e) {
            }
        }
        // Nothing is logged on failure, so a caller sees only an empty string and cannot tell an
        // unparseable SendDate from a missing one.
        return sendDateStr;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String value) {
        this.Title = value;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String value) {
        this.SendDate = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getNoReadCount() {
        return NoReadCount;
    }

    public void setNoReadCount(int value) {
        this.NoReadCount = value;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String value) {
        this.GroupId = value;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String value) {
        this.GroupName = value;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String value) {
        this.ImgUrl = value;
    }

    public String getNewNoteId() {
        return NewNoteId;
    }

    public void setNewNoteId(String value) {
        this.NewNoteId = value;
    }

    public Long getNoteID() {
        return NoteID;
    }

    public void setNoteID(Long value) {
        this.NoteID = value;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String value) {
        this.SID = value;
    }

    public String getSenderUserMail() {
        return SenderUserMail;
    }

    public void setSenderUserMail(String value) {
        this.SenderUserMail = value;
    }

    public String getSendTrueName() {
        return SendTrueName;
    }

    public void setSendTrueName(String value) {
        this.SendTrueName = value;
    }

    public String getAcceptMailS() {
        return AcceptMailS;
    }

    public void setAcceptMailS(String value) {
        this.AcceptMailS = value;
    }

    public String getAcceptNames() {
        return AcceptNames;
    }

    public void setAcceptNames(String value) {
        this.AcceptNames = value;
    }

    public String getContext() {
        return Context;
    }

    public void setContext(String value) {
        this.Context = value;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String value) {
        this.EndDate = value;
    }

    public int getIsOur() {
        return IsOur;
    }

    public void setIsOur(int value) {
        this.IsOur = value;
    }

    public int getIsViewNote() {
        return IsViewNote;
    }

    public void setIsViewNote(int value) {
        this.IsViewNote = value;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getUserMustSign() {
        return UserMustSign;
    }

    public void setUserMustSign(int value) {
        this.UserMustSign = value;
    }

    public int getGrowingCategory() {
        return GrowingCategory;
    }

    public void setGrowingCategory(int value) {
        this.GrowingCategory = value;
    }

    public int getXVBaseCategory() {
        return XVBaseCategory;
    }

    public void setXVBaseCategory(int value) {
        this.XVBaseCategory = value;
    }

    public int getTotalUserCount() {
        return TotalUserCount;
    }

    public void setTotalUserCount(int totalUserCount) {
        TotalUserCount = totalUserCount;
    }

    public int getTotalViewUserCount() {
        return TotalViewUserCount;
    }

    public void setTotalViewUserCount(int totalViewUserCount) {
        TotalViewUserCount = totalViewUserCount;
    }

    public String getImportant() {
        return Important;
    }

    public void setImportant(String important) {
        Important = important;
    }

    public String getSendAvater() {
        return SendAvater;
    }

    public void setSendAvater(String sendAvater) {
        SendAvater = sendAvater;
    }
}
