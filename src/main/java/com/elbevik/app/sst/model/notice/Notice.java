/*
 * Holds a notice as a row of the xUtils-managed sst_notice table. Each persisted field carries an
 * @Column naming its database column, the key sits in id, and NoReadCount is marked @Transient so
 * it lives only in memory. Apart from plain accessors, getSendDateStr parses the stored send date
 * and reformats it for display.
 */
package com.elbevik.app.sst.model.notice;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name = "sst_notice")
public class Notice implements Serializable {

    /**
     * id is the local primary key in column _id and is separate from NoteID, which is stored in
     * notice_id; nothing here keeps the two in step.
     */
    @Id(column = "_id")
    private Long id;

    @Column(column = "notice_id")
    private Long NoteID;

    /**
     * IsOur and the other int columns read 0 until set, while the String and Long columns read
     * null.
     */
    @Column(column = "is_our")
    private int IsOur;

    @Column(column = "title")
    private String Title;

    /**
     * The field is named Context but maps to the column content, so queries against the table must
     * use content while the accessors are getContext and setContext.
     */
    @Column(column = "content")
    private String Context;

    @Column(column = "send_date")
    private String SendDate;

    @Column(column = "end_date")
    private String EndDate;

    @Column(column = "s_id")
    private String SID;

    @Column(column = "user_code")
    private String userCode;

    @Column(column = "sender_usermail")
    private String SenderUserMail;
    @Column(column = "send_truename")
    private String SendTrueName;

    /**
     * AcceptMailS and AcceptNames are each a single String; this class neither splits nor joins
     * them, so any list inside follows whatever format the code that sets them uses.
     */
    @Column(column = "accept_mails")
    private String AcceptMailS;

    @Column(column = "accept_names")
    private String AcceptNames;

    @Column(column = "file_url")
    private String FileUrl;

    @Column(column = "is_view_note")
    private int IsViewNote;

    @Column(column = "group_id")
    private String GroupId;

    @Column(column = "group_name")
    private String GroupName;

    @Column(column = "img_url")
    private String ImgUrl;

    @Column(column = "total_user_count")
    private int TotalUserCount;

    @Column(column = "total_view_user_count")
    private int TotalViewUserCount;

    /**
     * UserMustSign is kept as an int rather than a boolean, and nothing here limits it to
     * particular values.
     */
    @Column(column = "user_must_sign")
    private int UserMustSign;

    @Column(column = "new_notice_id")
    private String NewNoteId;

    /**
     * Returns SendDate reformatted with the caller's pattern: the stored text is parsed as
     * yyyy-MM-dd HH:mm:ss through DateUtils.parse and the result is passed to DateUtils.format. If
     * StringUtils.isEmpty reports SendDate empty, or if parsing or formatting throws any
     * Exception, the method returns "" instead of failing, so callers cannot tell a missing date
     * from a malformed one. The SendDate field itself is never changed.
     */
    public String getSendDateStr(String format) {
        String str = "";
        if (!StringUtils.isEmpty(SendDate)) {
            try {
                str = DateUtils.format(DateUtils.parse(SendDate, "yyyy-MM-dd HH:mm:ss"), format);
            } catch (Exception e) {
                // an unparseable date yields an empty string
            }
        }
        return str;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIsViewNote() {
        return IsViewNote;
    }

    public void setIsViewNote(int isViewNote) {
        IsViewNote = isViewNote;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    @Transient
    private int NoReadCount;

    public int getNoReadCount() {
        return NoReadCount;
    }

    public void setNoReadCount(int noReadCount) {
        NoReadCount = noReadCount;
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

    public String getNewNoteId() {
        return NewNoteId;
    }

    public void setNewNoteId(String newNoteId) {
        NewNoteId = newNoteId;
    }

    public Long getNoteID() {
        return NoteID;
    }

    public void setNoteID(Long noteID) {
        NoteID = noteID;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public String getSenderUserMail() {
        return SenderUserMail;
    }

    public void setSenderUserMail(String senderUserMail) {
        SenderUserMail = senderUserMail;
    }

    public String getSendTrueName() {
        return SendTrueName;
    }

    public void setSendTrueName(String sendTrueName) {
        SendTrueName = sendTrueName;
    }

    public String getAcceptMailS() {
        return AcceptMailS;
    }

    public void setAcceptMailS(String acceptMailS) {
        AcceptMailS = acceptMailS;
    }

    public String getAcceptNames() {
        return AcceptNames;
    }

    public void setAcceptNames(String acceptNames) {
        AcceptNames = acceptNames;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContext() {
        return Context;
    }

    public void setContext(String context) {
        Context = context;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getIsOur() {
        return IsOur;
    }

    public void setIsOur(int isOur) {
        IsOur = isOur;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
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

    public void setUserMustSign(int userMustSign) {
        UserMustSign = userMustSign;
    }
}
