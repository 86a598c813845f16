/*
 * Room entity for rows of table notice, also Serializable so it can be passed whole. Each stored
 * field maps to a snake_case column through @ColumnInfo, and the @Ignore fields NoReadCount,
 * GrowingCategory and XVBaseCategory live in memory only, so a Notice read back from the table has
 * them at 0. Getters and setters are plain field access and are exactly what the bind and read
 * code call, column by column; the one derived value is getSendDateStr, which reformats the stored
 * send date text.
 */
package com.elbevik.app.sst.notice.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.elbevik.app.library.support.base.BaseModel;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.io.Serializable;

/**
 * Description  公告
 */
@Entity(tableName = "notice")
public class Notice extends BaseModel implements Serializable {
    /**
     * Boxed Long so it may be null; an insert overwrites any stored row with the same value.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Long id;
    @ColumnInfo(name = "is_view_note")
    private int IsViewNote;
    @ColumnInfo(name = "group_id")
    private String GroupId;
    @ColumnInfo(name = "group_name")
    private String GroupName;
    @ColumnInfo(name = "img_url")
    private String ImgUrl;
    /**
     * Never stored, so it reads 0 after loading until a caller sets it.
     */
    @Ignore
    private int NoReadCount;//未读条数
    @ColumnInfo(name = "total_user_count")
    private int TotalUserCount;
    @ColumnInfo(name = "total_view_user_count")
    private int TotalViewUserCount;
    @ColumnInfo(name = "new_notice_id")
    private String NewNoteId;
    /**
     * Boxed like id so a missing value stays null through storage; unlike NewNoteId, which is
     * text, it is stored as an integer.
     */
    @ColumnInfo(name = "notice_id")
    private Long NoteID;
    @ColumnInfo(name = "s_id")
    private String SID;
    @ColumnInfo(name = "sender_usermail")
    private String SenderUserMail;//发布者的帐号
    @ColumnInfo(name = "send_truename")
    private String SendTrueName;//发布者的真实名字
    @ColumnInfo(name = "accept_mails")
    private String AcceptMailS;//接受公告的账号
    @ColumnInfo(name = "accept_names")
    private String AcceptNames;
    @ColumnInfo(name = "title")
    private String Title;
    /**
     * Stored in the column content even though the field is named Context.
     */
    @ColumnInfo(name = "content")
    private String Context;
    /**
     * Kept as text; getSendDateStr expects the yyyy-MM-dd HH:mm:ss pattern, and ORDER BY send_date
     * sorts this same text.
     */
    @ColumnInfo(name = "send_date")
    private String SendDate;
    @ColumnInfo(name = "end_date")
    private String EndDate;
    @ColumnInfo(name = "is_our")
    private int IsOur;
    @ColumnInfo(name = "file_url")
    private String FileUrl;
    @ColumnInfo(name = "user_must_sign")
    private int UserMustSign;       //是否必须回执

    /**
     * The select and delete both filter on this column, so a notice saved without it is never
     * returned or removed by those queries.
     */
    @ColumnInfo(name = "user_code")     // 所属账号，用来区分各账号的数据
    private String userCode;
    @Ignore
    private int GrowingCategory;

    /**
     * Never stored; set to 0 here, the same as the int default, so a loaded Notice also starts at
     * 0.
     */
    @Ignore
    private int XVBaseCategory = 0;

    /**
     * Held as a String, not a flag, and bound and read as text.
     */
    @ColumnInfo(name = "important")
    private String Important;
    @ColumnInfo(name = "send_avater")        //发布者头像地址
    private String SendAvater;

    /**
     * Parses SendDate with the pattern yyyy-MM-dd HH:mm:ss and formats the result with fmt; for
     * example, fmt HH:mm keeps only the hour and minute of the stored value.
     */
    public String getSendDateStr(String fmt) {
        String date = "";
        // When StringUtils.isEmpty reports SendDate empty, nothing is parsed and the empty string
        // is returned.
        if (!StringUtils.isEmpty(SendDate)) {
            try {
                // Any Exception thrown by parse or format is caught, so a malformed SendDate or
                // fmt also gives the empty string, never an exception.
                date = DateUtils.format(DateUtils.parse(SendDate, "yyyy-MM-dd HH:mm:ss"), fmt);
            } catch (Exception e) {
                // 日期格式不正确时返回空字符串
            }
        }
        return date;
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

    /**
     * IsOur is a primitive and can't be null; a notice never given a value stores and returns 0.
     */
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

    /**
     * UserMustSign is read and written as a plain int through the user_must_sign column, with no
     * range check here.
     */
    public int getUserMustSign() {
        return UserMustSign;
    }

    public void setUserMustSign(int userMustSign) {
        UserMustSign = userMustSign;
    }

    public int getGrowingCategory() {
        return GrowingCategory;
    }

    public void setGrowingCategory(int growingCategory) {
        GrowingCategory = growingCategory;
    }

    public int getXVBaseCategory() {
        return XVBaseCategory;
    }

    public void setXVBaseCategory(int XVBaseCategory) {
        this.XVBaseCategory = XVBaseCategory;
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
