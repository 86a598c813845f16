/*
 * A serializable holder for three lists of DepathGradeClassInfo (school, user and class), together
 * with static string and int codes that callers can compare against to tell what kind of result or
 * contact a value stands for.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;
import java.util.List;

public class SchoolDepathAndClassInfo implements Serializable {

    /**
     * Two result-type labels; nothing in this class reads them.
     */
    public static String RET_TYPE_CLASS = "classList";
    public static String RET_TYPE_GRADE = "grade";
    /**
     * Four distinct contact-type codes, 1 to 4; the class itself never checks a value against
     * them.
     */
    public static int CONTACT_TYPE_INNER = 1;
    public static int CONTACT_TYPE_GRADE = 2;
    public static int CONTACT_TYPE_CUSTOM = 3;
    public static int CONTACT_TYPE_CLASS = 4;
    /**
     * Each list is public as well as exposed through its accessor, and can be null until set.
     */
    public List<DepathGradeClassInfo> SchoolDepthList;
    public List<DepathGradeClassInfo> UserDepthList;
    public List<DepathGradeClassInfo> ClassList;

    public List<DepathGradeClassInfo> getSchoolDepthList() {
        return SchoolDepthList;
    }

    public void setSchoolDepthList(List<DepathGradeClassInfo> value) {
        SchoolDepthList = value;
    }

    public List<DepathGradeClassInfo> getUserDepthList() {
        return UserDepthList;
    }

    public void setUserDepthList(List<DepathGradeClassInfo> value) {
        UserDepthList = value;
    }

    public List<DepathGradeClassInfo> getClassList() {
        return ClassList;
    }

    public void setClassList(List<DepathGradeClassInfo> value) {
        ClassList = value;
    }
}
