/*
 * Holds two ContactUser lists, SchoolDepthList and ClassUserList, in a Serializable holder with no
 * logic.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;
import java.util.List;

public class ContactSearchAll implements Serializable {
    /**
     * Neither list is initialised, so both read null until set, unlike the empty lists in
     * ContactPreviewRemove.
     */
    private List<ContactUser> SchoolDepthList;
    private List<ContactUser> ClassUserList;

    public List<ContactUser> getSchoolDepthList() {
        return SchoolDepthList;
    }

    public void setSchoolDepthList(List<ContactUser> schoolDepthList) {
        SchoolDepthList = schoolDepthList;
    }

    public List<ContactUser> getClassUserList() {
        return ClassUserList;
    }

    public void setClassUserList(List<ContactUser> classUserList) {
        ClassUserList = classUserList;
    }
}
