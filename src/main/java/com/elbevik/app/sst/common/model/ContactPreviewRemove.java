/*
 * Pairs a DepathGradeClassInfo list with a ContactUser list in a plain holder.
 */
package com.elbevik.app.sst.common.model;

import java.util.ArrayList;
import java.util.List;

public class ContactPreviewRemove {
    /**
     * Both lists start empty rather than null, and the getters hand out these same mutable lists,
     * so callers can add entries in place. A setter replaces the list outright and may set it to
     * null.
     */
    private List<DepathGradeClassInfo> removeDepathList = new ArrayList<DepathGradeClassInfo>();
    private List<ContactUser> removeContactUserList = new ArrayList<ContactUser>();

    public List<DepathGradeClassInfo> getRemoveDepathList() {
        return removeDepathList;
    }

    public void setRemoveDepathList(List<DepathGradeClassInfo> removeDepathList) {
        this.removeDepathList = removeDepathList;
    }

    public List<ContactUser> getRemoveContactUserList() {
        return removeContactUserList;
    }

    public void setRemoveContactUserList(List<ContactUser> removeContactUserList) {
        this.removeContactUserList = removeContactUserList;
    }
}
