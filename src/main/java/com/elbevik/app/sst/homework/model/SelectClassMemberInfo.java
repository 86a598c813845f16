/*
 * Pairs a class code with a list of student strings for a class-member selection; both are plain
 * values set and read through accessors.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;
import java.util.List;

public class SelectClassMemberInfo implements Serializable {

    private String ClassCode;
    private List<String> Students;

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public List<String> getStudents() {
        return Students;
    }

    public void setStudents(List<String> students) {
        Students = students;
    }
}
