/*
 * Holds one courseware item as String fields behind getters and setters, plus a boolean selection
 * flag that fastjson leaves out when writing JSON. It shares several values with CoursewareInfo,
 * such as Title, Pics, Filepath, Filesize, MobileFileSize, isfree and score. Every value here is a
 * String, whereas CoursewareInfo keeps isfree, score, downnum, viewnum and iscommend as int, so
 * any mapping between the two must parse or format those. It also adds Nid, Nname, Mid, Mname,
 * Mtid and Mtname, which CoursewareInfo lacks.
 */
package com.elbevik.app.sst.module.childclassroom.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 儿童课堂--课程资源实体
 *
 */

public class Courseware implements Serializable {

    /**
     * Changing this constant makes Courseware objects serialized under the old value fail to load
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 5659211834763243143L;

    /**
     * Most fields start with an upper-case letter, except iscommend, fl, isfree and score, but the
     * accessors use ordinary camel-case names whichever case the field has.
     */
    private String Nid;
    private String Nname;
    private String Id;
    private String Code;
    private String Title;
    private String Pics;
    private String Filepath;
    private String Filesize;
    private String Mid;
    private String Mname;
    private String Contents;
    private String Downnum;
    private String Viewnum;
    private String Addtime;
    private String Isaudit;
    private String iscommend;
    private String Status;
    private String Mtid;
    private String Mtname;
    private String fl;
    /**
     * serialize = false only affects fastjson output, so fastjson can still set the flag when
     * parsing JSON; the field is not transient, so Java serialization of a Courseware still
     * carries it, and every new instance starts with it false.
     */
    @JSONField(serialize = false)
    private boolean isSelected = false; //是否选中
    private String Gradeid;
    /**
     * MobileFileSize is kept apart from Filesize, and both are Strings with no unit or format
     * enforced here.
     */
    private String MobileFileSize;
    private String isfree;
    private String score;

    public String getNid() {
        return Nid;
    }

    public void setNid(String nid) {
        Nid = nid;
    }

    public String getNname() {
        return Nname;
    }

    public void setNname(String nname) {
        Nname = nname;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPics() {
        return Pics;
    }

    public void setPics(String pics) {
        Pics = pics;
    }

    public String getFilepath() {
        return Filepath;
    }

    public void setFilepath(String filepath) {
        Filepath = filepath;
    }

    public String getFilesize() {
        return Filesize;
    }

    public void setFilesize(String filesize) {
        Filesize = filesize;
    }

    public String getMid() {
        return Mid;
    }

    public void setMid(String mid) {
        Mid = mid;
    }

    public String getMname() {
        return Mname;
    }

    public void setMname(String mname) {
        Mname = mname;
    }

    public String getContents() {
        return Contents;
    }

    public void setContents(String contents) {
        Contents = contents;
    }

    public String getDownnum() {
        return Downnum;
    }

    public void setDownnum(String downnum) {
        Downnum = downnum;
    }

    public String getViewnum() {
        return Viewnum;
    }

    public void setViewnum(String viewnum) {
        Viewnum = viewnum;
    }

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }

    public String getIsaudit() {
        return Isaudit;
    }

    public void setIsaudit(String isaudit) {
        Isaudit = isaudit;
    }

    public String getIscommend() {
        return iscommend;
    }

    public void setIscommend(String iscommend) {
        this.iscommend = iscommend;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMtid() {
        return Mtid;
    }

    public void setMtid(String mtid) {
        Mtid = mtid;
    }

    public String getMtname() {
        return Mtname;
    }

    public void setMtname(String mtname) {
        Mtname = mtname;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getGradeid() {
        return Gradeid;
    }

    public void setGradeid(String gradeid) {
        Gradeid = gradeid;
    }

    public String getMobileFileSize() {
        return MobileFileSize;
    }

    public void setMobileFileSize(String mobileFileSize) {
        MobileFileSize = mobileFileSize;
    }

    public String getIsfree() {
        return isfree;
    }

    public void setIsfree(String isfree) {
        this.isfree = isfree;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * The boolean getter is named isSelected with setter setSelected, the JavaBeans form for a
     * boolean property called selected, which bean-based tools use to find the property.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
