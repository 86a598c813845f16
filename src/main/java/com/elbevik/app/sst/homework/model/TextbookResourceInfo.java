/*
 * Plain Serializable record of a name, a picture and a code, the catalog ids SubjectId, GradeId,
 * PharseId, VolumesId and PublishId, a creation time, a chapter and a scope count, and a selection
 * flag, each behind a get/set pair with no computation or validation.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

/**
 * Description: 布置作业的时候的选择教材信息
 */
public class TextbookResourceInfo implements Serializable {

    /**
     * Id : 335
     * Name : 领头羊
     * Code : 123456
     */

    private int Id;
    private String Name;
    private String Pics;
    private String Code;
    /**
     * Mutable selection state carried with the data; it starts false and changes only through
     * setSelect.
     */
    private boolean isSelect;

    /**
     * Int ids default to 0 when never set, so an unset id cannot be told apart from a real id of
     * 0.
     */
    private int SubjectId;
    private int GradeId;
    private int PharseId;
    private int VolumesId;
    private int PublishId;
    /**
     * Kept as text; nothing here parses it or checks its format.
     */
    private String CreateTime;

    private String Chapter;   //除去其它归档之外的资源的属于哪个章节
    private int ScopeSum;   //除去其它归档之外的资源的总数量

    /**
     * Leaves every field at its default: the ints 0, the strings null and isSelect false.
     */
    public TextbookResourceInfo() {
    }

    /**
     * Fills only Name, Pics and Code, so Id and the other ids stay 0 and CreateTime and Chapter
     * stay null.
     */
    public TextbookResourceInfo(String name, String pics, String code) {
        Name = name;
        Pics = pics;
        Code = code;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPics() {
        return Pics;
    }

    public void setPics(String pics) {
        Pics = pics;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    /**
     * The is-prefix makes bean-style tools read this as the boolean property select, which matches
     * setSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
    }

    public int getGradeId() {
        return GradeId;
    }

    public void setGradeId(int gradeId) {
        GradeId = gradeId;
    }

    public int getPharseId() {
        return PharseId;
    }

    public void setPharseId(int pharseId) {
        PharseId = pharseId;
    }

    public int getVolumesId() {
        return VolumesId;
    }

    public void setVolumesId(int volumesId) {
        VolumesId = volumesId;
    }

    public int getPublishId() {
        return PublishId;
    }

    public void setPublishId(int publishId) {
        PublishId = publishId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getChapter() {
        return Chapter;
    }

    public void setChapter(String chapter) {
        Chapter = chapter;
    }

    public int getScopeSum() {
        return ScopeSum;
    }

    public void setScopeSum(int scopeSum) {
        ScopeSum = scopeSum;
    }
}
