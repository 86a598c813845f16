/*
 * Pairs a manager flag with a list of InviteFamily records. setList stores the given list
 * reference and getList returns it as is, possibly null.
 */
package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;
import java.util.List;

public class InviteFamilyAll implements Serializable {
    private int IsManager;
    private List<InviteFamily> List;

    public void setIsManager(int IsManager) {
        this.IsManager = IsManager;
    }

    public int getIsManager() {
        return IsManager;
    }

    public void setList(List<InviteFamily> List) {
        this.List = List;
    }

    public List<InviteFamily> getList() {
        return List;
    }
}
