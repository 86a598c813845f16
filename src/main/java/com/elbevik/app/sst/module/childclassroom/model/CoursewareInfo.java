/*
 * Describes one courseware entry as nested inside CourseInfo.MList, using seven int fields
 * (downnum, iscommend, month, qi, viewnum, isfree, score) and String fields for everything else.
 * Each field has a getter and setter that pass the value through unchanged with no validation. On
 * a fresh instance the int fields read 0 and the String fields read null, so a 0 cannot be told
 * apart from a value that was never set. Like the other course models it is Serializable and pins
 * its own serialVersionUID.
 */
package com.elbevik.app.sst.module.childclassroom.model;

import java.io.Serializable;

/**
 * 儿童课堂--课程资源实体
 *
 */

public class CoursewareInfo implements Serializable {

    /**
     * Changing this constant makes instances serialized under the old value fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5558537156397173914L;


    private String addtime;
    private String code;
    private String contents;
    /**
     * downnum, iscommend and viewnum are int here, though the same-named fields in CourseInfo and
     * Courseware are Strings, so copying values across these types must parse or format them.
     */
    private int downnum;
    private String fl;
    private String id;
    private int iscommend;
    private String keyword;
    /**
     * month and qi are plain ints with no range check; their setters accept any int, including
     * zero or a negative number.
     */
    private int month;
    private int qi;
    private String shortcontent;
    private String title;
    private int viewnum;
    private String filesize;
    private String pics;
    /**
     * The oclass, tclass and sclass groups each keep an id, a code and a name, and kclass keeps
     * only an id and a name. All are separate Strings, and nothing here keeps the fields of a
     * group consistent with one another.
     */
    private String oclassid;
    private String oclasscode;
    private String tclassid;
    private String tclasscode;
    private String sclassid;
    private String sclasscode;
    private String kclassid;
    private String kclassname;
    private String oclassname;
    private String tclassname;
    private String sclassname;
    private String gradeid;
    /**
     * Filepath and MobileFileSize have capitalized field names, unlike the rest, but their
     * accessors follow the same getX and setX naming.
     */
    private String Filepath;
    /**
     * ykid, isyk, orderid and times are stored exactly as given, as Strings with no parsing.
     */
    private String ykid;
    private String isyk;
    private String orderid;
    private String times;
    private String MobileFileSize;
    /**
     * isfree and score are int here, while Courseware keeps the same values as Strings, so a free
     * flag or score moved between the two needs conversion.
     */
    private int isfree;
    private int score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getFilepath() {
        return Filepath;
    }

    public void setFilepath(String filepath) {
        Filepath = filepath;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getKclassid() {
        return kclassid;
    }

    public void setKclassid(String kclassid) {
        this.kclassid = kclassid;
    }

    public String getKclassname() {
        return kclassname;
    }

    public void setKclassname(String kclassname) {
        this.kclassname = kclassname;
    }

    /**
     * Returns 0 when no month was ever set, which callers cannot tell apart from an explicit 0.
     */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getQi() {
        return qi;
    }

    public void setQi(int qi) {
        this.qi = qi;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getShortcontent() {
        return shortcontent;
    }

    public void setShortcontent(String shortcontent) {
        this.shortcontent = shortcontent;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public int getDownnum() {
        return downnum;
    }

    public void setDownnum(int downnum) {
        this.downnum = downnum;
    }

    public int getViewnum() {
        return viewnum;
    }

    public void setViewnum(int viewnum) {
        this.viewnum = viewnum;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getIscommend() {
        return iscommend;
    }

    public void setIscommend(int iscommend) {
        this.iscommend = iscommend;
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

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getOclassname() {
        return oclassname;
    }

    public void setOclassname(String oclassname) {
        this.oclassname = oclassname;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getTclassname() {
        return tclassname;
    }

    public void setTclassname(String tclassname) {
        this.tclassname = tclassname;
    }

    public String getSclassname() {
        return sclassname;
    }

    public void setSclassname(String sclassname) {
        this.sclassname = sclassname;
    }

    public String getGradeid() {
        return gradeid;
    }

    public void setGradeid(String gradeid) {
        this.gradeid = gradeid;
    }

    public String getYkid() {
        return ykid;
    }

    public void setYkid(String ykid) {
        this.ykid = ykid;
    }

    public String getIsyk() {
        return isyk;
    }

    public void setIsyk(String isyk) {
        this.isyk = isyk;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getMobileFileSize() {
        return MobileFileSize;
    }

    public void setMobileFileSize(String mobileFileSize) {
        MobileFileSize = mobileFileSize;
    }

    public int getIsfree() {
        return isfree;
    }

    public void setIsfree(int isfree) {
        this.isfree = isfree;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
