/*
 * Carries the outcome of a contact selection as four counts and up to nine HashSets: four of
 * MetaData tags, four of DepathGradeClassInfo nodes and one of ContactUser entries. The three
 * constructors fill nothing, the counts and four MetaData sets, or everything; fields not passed
 * stay 0 or null. Counts are stored as given and never derived from set sizes, so keeping them
 * consistent is up to the caller.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;
import java.util.HashSet;

/**
 * 联系人选择结果
 */

public class ContactSelectResult implements Serializable {

    /**
     * Leaves every count at 0 and every set null; fill them through the setters.
     */
    public ContactSelectResult() {

    }

    /**
     * Sets only the counts and the four MetaData sets. The four DepathGradeClassInfo sets and
     * contactUserList stay null, so readers of those getters must handle null after this
     * constructor.
     */
    public ContactSelectResult(int gradeCount, int classCount,
                               int groupCount, int userCount,
                               HashSet<MetaData> innerList,
                               HashSet<MetaData> customList,
                               HashSet<MetaData> classList,
                               HashSet<MetaData> userList) {
        this.gradeCount = gradeCount;
        this.classCount = classCount;
        this.groupCount = groupCount;
        this.userCount = userCount;
        this.innerList = innerList;
        this.customList = customList;
        this.classList = classList;
        this.userList = userList;
    }

    /**
     * Fills all thirteen fields. Each set is stored by reference, not copied, so later changes
     * made by the caller show through the getters, and the reverse.
     */
    public ContactSelectResult(
            int gradeCount, int classCount,
            int groupCount, int userCount,
            HashSet<MetaData> innerList,
            HashSet<MetaData> customList,
            HashSet<MetaData> classList,
            HashSet<MetaData> userList,
            HashSet<DepathGradeClassInfo> innerDepathList,
            HashSet<DepathGradeClassInfo> cusomDepathList,
            HashSet<DepathGradeClassInfo> gradeList,
            HashSet<DepathGradeClassInfo> classDepathList,
            HashSet<ContactUser> contactUserList) {

        this.gradeCount = gradeCount;
        this.classCount = classCount;
        this.groupCount = groupCount;
        this.userCount = userCount;

        this.innerList = innerList;
        this.customList = customList;
        this.classList = classList;
        this.userList = userList;

        this.innerDepathList = innerDepathList;
        this.cusomDepathList = cusomDepathList;
        this.gradeList = gradeList;
        this.classDepathList = classDepathList;
        this.contactUserList = contactUserList;
    }

    private int gradeCount;// 已选年级数量
    private int classCount;// 已选班级数量
    private int groupCount;// 已选自定义组数量
    private int userCount;// 已选联系人数量

    /**
     * Duplicates in each set are collapsed by the element type's equals and hashCode, so two
     * entries count once only if those methods say they are equal.
     */
    private HashSet<MetaData> innerList;// 已选收件校内标签列表
    private HashSet<MetaData> customList;// 已选自定义标签列表
    private HashSet<MetaData> classList;// 已选班级标签列表
    private HashSet<MetaData> userList;// 已选联系人标签列表
    /**
     * Serializing this object with non-null sets needs MetaData, DepathGradeClassInfo and
     * ContactUser to be Serializable.
     */
    private HashSet<DepathGradeClassInfo> innerDepathList; //已选的校内的部门树列表
    private HashSet<DepathGradeClassInfo> cusomDepathList; // 已选自定义组
    private HashSet<DepathGradeClassInfo> gradeList; // 已选年级标签
    private HashSet<DepathGradeClassInfo> classDepathList; // 已选班级的部门课程关系图
    private HashSet<ContactUser> contactUserList; //已选的联系人部门树列表

    /**
     * Returns the stored number, which is not recomputed from gradeList. For example, a caller
     * that passed 2 with a one-element gradeList gets 2 back.
     */
    public int getGradeCount() {
        return gradeCount;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    public int getClassCount() {
        return classCount;
    }

    public void setClassCount(int classCount) {
        this.classCount = classCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public HashSet<MetaData> getInnerList() {
        return innerList;
    }

    /**
     * The sets are declared as HashSet rather than Set, so the setters accept only HashSet
     * instances and callers must convert other sets first.
     */
    public void setInnerList(HashSet<MetaData> innerList) {
        this.innerList = innerList;
    }

    public HashSet<MetaData> getCustomList() {
        return customList;
    }

    public void setCustomList(HashSet<MetaData> customList) {
        this.customList = customList;
    }

    public HashSet<MetaData> getClassList() {
        return classList;
    }

    public void setClassList(HashSet<MetaData> classList) {
        this.classList = classList;
    }

    public HashSet<MetaData> getUserList() {
        return userList;
    }

    public void setUserList(HashSet<MetaData> userList) {
        this.userList = userList;
    }

    public HashSet<DepathGradeClassInfo> getInnerDepathList() {
        return innerDepathList;
    }

    public void setInnerDepathList(HashSet<DepathGradeClassInfo> innerDepathList) {
        this.innerDepathList = innerDepathList;
    }

    public HashSet<DepathGradeClassInfo> getCusomDepathList() {
        return cusomDepathList;
    }

    public void setCusomDepathList(HashSet<DepathGradeClassInfo> cusomDepathList) {
        this.cusomDepathList = cusomDepathList;
    }

    public HashSet<DepathGradeClassInfo> getGradeList() {
        return gradeList;
    }

    public void setGradeList(HashSet<DepathGradeClassInfo> gradeList) {
        this.gradeList = gradeList;
    }

    public HashSet<DepathGradeClassInfo> getClassDepathList() {
        return classDepathList;
    }

    public void setClassDepathList(HashSet<DepathGradeClassInfo> classDepathList) {
        this.classDepathList = classDepathList;
    }

    public HashSet<ContactUser> getContactUserList() {
        return contactUserList;
    }

    public void setContactUserList(HashSet<ContactUser> contactUserList) {
        this.contactUserList = contactUserList;
    }
}
