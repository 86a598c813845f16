/*
 * A serializable record made of two groups of string fields: one group without a prefix, and a
 * parallel group whose names start with Relation. Every field stays null until its setter is
 * called. Each getter returns the stored reference unchanged. The object carries no logic, checks
 * or defaults, and no field is ever derived from another.
 */
package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;

/**
 * 类名称：WhoLinkMe
 */
public class WhoLinkMe implements Serializable {
    /**
     * The first group has twelve fields, from UserId down to AccountType; the Relation group below
     * pairs with them one to one.
     */
    private String UserId;
    private String Avatar;
    private String TrueName;
    /**
     * Spelled Relatioship here and in getRelatioship and setRelatioship, so callers must use that
     * exact spelling; the Relation group repeats it as RelationRelatioship.
     */
    private String Relatioship;
    private String StrUserType;
    private String School;
    private String SchoolName;
    private String ClassCode;
    /**
     * Held apart from ClassCode, and nothing here links the two, so setting one never changes the
     * other; the same holds for RelationOldClassCode and RelationClassCode.
     */
    private String OldClassCode;
    private String ClassName;
    /**
     * Tel has no Relation field of the same name; its counterpart in the second group is
     * RelationAccountTel.
     */
    private String Tel;
    private String AccountType;
    /**
     * Start of the twelve Relation-prefixed fields, which mirror the group above with
     * RelationAccountTel standing where that group has Tel.
     */
    private String RelationAccountTel;
    private String RelationAccountType;
    private String RelationUserId;
    private String RelationStrUserType;
    private String RelationRelatioship;
    private String RelationTrueName;
    private String RelationAvatar;
    private String RelationSchool;
    private String RelationSchoolName;
    private String RelationClassCode;
    private String RelationOldClassCode;
    private String RelationClassName;

    /**
     * Like every getter here it returns the field as stored, so it returns null if setUserId was
     * never called and does no trimming or formatting.
     */
    public String getUserId() {

        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String TrueName) {
        this.TrueName = TrueName;
    }

    public String getRelatioship() {
        return Relatioship;
    }

    public void setRelatioship(String Relatioship) {
        this.Relatioship = Relatioship;
    }

    public String getStrUserType() {
        return StrUserType;
    }

    public void setStrUserType(String StrUserType) {
        this.StrUserType = StrUserType;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String School) {
        this.School = School;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String ClassCode) {
        this.ClassCode = ClassCode;
    }

    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String OldClassCode) {
        this.OldClassCode = OldClassCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String AccountType) {
        this.AccountType = AccountType;
    }

    /**
     * From here the Relation accessors come in a different order than the field declarations;
     * since each pair touches only its own field, the order has no effect on behaviour.
     */
    public String getRelationAvatar() {
        return RelationAvatar;
    }

    public void setRelationAvatar(String RelationAvatar) {
        this.RelationAvatar = RelationAvatar;
    }

    public String getRelationTrueName() {
        return RelationTrueName;
    }

    public void setRelationTrueName(String RelationTrueName) {
        this.RelationTrueName = RelationTrueName;
    }

    public String getRelationRelatioship() {
        return RelationRelatioship;
    }

    public void setRelationRelatioship(String RelationRelatioship) {
        this.RelationRelatioship = RelationRelatioship;
    }

    public String getRelationStrUserType() {
        return RelationStrUserType;
    }

    public void setRelationStrUserType(String RelationStrUserType) {
        this.RelationStrUserType = RelationStrUserType;
    }

    public String getRelationUserId() {
        return RelationUserId;
    }

    public void setRelationUserId(String RelationUserId) {
        this.RelationUserId = RelationUserId;
    }

    /**
     * RelationAccountTel is the Relation counterpart of Tel, reached through getRelationAccountTel
     * rather than a getRelationTel method.
     */
    public String getRelationAccountTel() {
        return RelationAccountTel;
    }

    public void setRelationAccountTel(String RelationAccountTel) {
        this.RelationAccountTel = RelationAccountTel;
    }

    public String getRelationSchool() {
        return RelationSchool;
    }

    public void setRelationSchool(String RelationSchool) {
        this.RelationSchool = RelationSchool;
    }

    public String getRelationSchoolName() {
        return RelationSchoolName;
    }

    public void setRelationSchoolName(String RelationSchoolName) {
        this.RelationSchoolName = RelationSchoolName;
    }

    public String getRelationAccountType() {
        return RelationAccountType;
    }

    public void setRelationAccountType(String RelationAccountType) {
        this.RelationAccountType = RelationAccountType;
    }

    public String getRelationClassCode() {
        return RelationClassCode;
    }

    public void setRelationClassCode(String RelationClassCode) {
        this.RelationClassCode = RelationClassCode;
    }

    public String getRelationOldClassCode() {
        return RelationOldClassCode;
    }

    public void setRelationOldClassCode(String RelationOldClassCode) {
        this.RelationOldClassCode = RelationOldClassCode;
    }

    public String getRelationClassName() {
        return RelationClassName;
    }

    public void setRelationClassName(String RelationClassName) {
        this.RelationClassName = RelationClassName;
    }
}
