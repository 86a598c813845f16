/*
 * Holds one class's statistics for a year and term as plain serializable fields, each with a
 * getter and setter and no computation. Year, Term, the two class codes and both dates are kept as
 * strings, so no parsing or validation happens here.
 */
package com.elbevik.app.sst.trends.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value and makes previously serialized instances unreadable.
 */
public class TeacherClassStatistics implements Serializable {
    private String Year;
    private String Term;
    private String ClassCode;
    private String OldClassCode;
    private String SchoolCode;
    /**
     * The two counters are primitive longs, so an unset count reads as 0, and the setters store
     * any value, negatives included.
     */
    private long ZouYHonorNoAuditCount;
    private long SecondClassArticleCount;
    private String CreateDate;
    private String UpdateDate;

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getTerm() {
        return Term;
    }

    public void setTerm(String term) {
        Term = term;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String oldClassCode) {
        OldClassCode = oldClassCode;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public long getZouYHonorNoAuditCount() {
        return ZouYHonorNoAuditCount;
    }

    public void setZouYHonorNoAuditCount(long zouYHonorNoAuditCount) {
        ZouYHonorNoAuditCount = zouYHonorNoAuditCount;
    }

    public long getSecondClassArticleCount() {
        return SecondClassArticleCount;
    }

    public void setSecondClassArticleCount(long secondClassArticleCount) {
        SecondClassArticleCount = secondClassArticleCount;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }
}
