/*
 * Carries one record as 23 flat String fields, three week image URLs and a nested list of
 * CoursewareInfo, and sits inside Course.KechengList, giving a Course to CourseInfo to
 * CoursewareInfo tree. Every accessor stores or returns its field unchanged, with no parsing,
 * trimming or null checks. Because this class and CoursewareInfo are both Serializable, a whole
 * CourseInfo with its list can travel in Java serialized form, provided the List object assigned
 * to MList is serializable too.
 */
package com.elbevik.app.sst.module.childclassroom.model;

import java.io.Serializable;
import java.util.List;

/**
 * 儿童课堂--专辑实体
 *
 */

public class CourseInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes; changing the constant makes that old data fail to deserialize.
     */
    private static final long serialVersionUID = -5383956581476089015L;

    /**
     * Every scalar field is a String, including values such as viewnum, downnum, seq and isaudit,
     * so callers must parse them before any numeric comparison; CoursewareInfo instead keeps
     * downnum, viewnum and iscommend as int.
     */
    private String id;
    private String title;
    private String stitle;
    private String pics;
    private String contents;
    private String addtime;
    private String status;
    private String oclassid;
    private String oclasscode;
    private String tclassid;
    private String tclasscode;
    private String sclassid;
    private String sclasscode;
    private String kclassid;
    private String classname;
    private String seq;
    private String audittime;
    private String isaudit;
    private String viewnum;
    private String iscommend;
    private String downnum;
    private String gradeid;
    private String bak;




    /**
     * MList is null until set, not an empty list, so iterating the result of getMList without a
     * null check throws NullPointerException.
     */
    private List<CoursewareInfo> MList;
    /**
     * The three week image URLs are independent fields with no fallback from one to another; any
     * unset one reads null.
     */
    private String WeekImgUrl;
    private String WeekImgUrl2;
    private String WeekImgUrl3;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStitle() {
        return stitle;
    }

    public void setStitle(String stitle) {
        this.stitle = stitle;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOclassid() {
        return oclassid;
    }

    public void setOclassid(String oclassid) {
        this.oclassid = oclassid;
    }

    public String getOclasscode() {
        return oclasscode;
    }

    public void setOclasscode(String oclasscode) {
        this.oclasscode = oclasscode;
    }

    public String getTclassid() {
        return tclassid;
    }

    public void setTclassid(String tclassid) {
        this.tclassid = tclassid;
    }

    public String getTclasscode() {
        return tclasscode;
    }

    public void setTclasscode(String tclasscode) {
        this.tclasscode = tclasscode;
    }

    public String getSclassid() {
        return sclassid;
    }

    public void setSclassid(String sclassid) {
        this.sclassid = sclassid;
    }

    public String getSclasscode() {
        return sclasscode;
    }

    public void setSclasscode(String sclasscode) {
        this.sclasscode = sclasscode;
    }

    public String getKclassid() {
        return kclassid;
    }

    public void setKclassid(String kclassid) {
        this.kclassid = kclassid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getAudittime() {
        return audittime;
    }

    public void setAudittime(String audittime) {
        this.audittime = audittime;
    }

    public String getIsaudit() {
        return isaudit;
    }

    public void setIsaudit(String isaudit) {
        this.isaudit = isaudit;
    }

    public String getViewnum() {
        return viewnum;
    }

    public void setViewnum(String viewnum) {
        this.viewnum = viewnum;
    }

    public String getIscommend() {
        return iscommend;
    }

    public void setIscommend(String iscommend) {
        this.iscommend = iscommend;
    }

    public String getDownnum() {
        return downnum;
    }

    public void setDownnum(String downnum) {
        this.downnum = downnum;
    }

    public String getGradeid() {
        return gradeid;
    }

    public void setGradeid(String gradeid) {
        this.gradeid = gradeid;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getWeekImgUrl() {
        return WeekImgUrl;
    }

    public void setWeekImgUrl(String weekImgUrl) {
        WeekImgUrl = weekImgUrl;
    }

    public String getWeekImgUrl2() {
        return WeekImgUrl2;
    }

    public void setWeekImgUrl2(String weekImgUrl2) {
        WeekImgUrl2 = weekImgUrl2;
    }

    public String getWeekImgUrl3() {
        return WeekImgUrl3;
    }

    public void setWeekImgUrl3(String weekImgUrl3) {
        WeekImgUrl3 = weekImgUrl3;
    }

    /**
     * Returns the stored list itself and the setter keeps the caller's reference, so changes made
     * through either side show up in this object.
     */
    public List<CoursewareInfo> getMList() {
        return MList;
    }

    public void setMList(List<CoursewareInfo> mList) {
        this.MList = mList;
    }

    /**
     * Returns an empty string whatever the fields hold, so logging or concatenating an instance
     * shows none of its values.
     */
    @Override
    public String toString() {
        return "";
    }
}
