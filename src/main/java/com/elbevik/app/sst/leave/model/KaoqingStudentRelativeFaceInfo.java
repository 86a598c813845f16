/*
 * Plain mutable record for one stored face image tied to a student relative: an int id, a school,
 * the relative's int id, the image URL and the creation date, each with a getter and setter and no
 * checks.
 */
package com.elbevik.app.sst.leave.model;

public class KaoqingStudentRelativeFaceInfo {

    private int Id;
    private String School;
    private int StudentRelativeId;
    private String FaceUrl;
    /**
     * CreateDate stays a String as given; nothing here parses or formats it.
     */
    private String CreateDate;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public int getStudentRelativeId() {
        return StudentRelativeId;
    }

    public void setStudentRelativeId(int studentRelativeId) {
        StudentRelativeId = studentRelativeId;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        FaceUrl = faceUrl;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
