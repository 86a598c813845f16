/*
 * A serializable wrapper that pairs a list of InviteFamily entries with an IsManager flag.
 */
package com.elbevik.app.sst.youer.account.model;

import java.io.Serializable;

public class InviteFamilyAll implements Serializable {
	/**
	 * The field is named List, so the java.util type is written fully qualified to tell the two
	 * apart.
	 */
	private java.util.List<InviteFamily> List;
	private int IsManager;

	public void setIsManager(int IsManager) {
		this.IsManager = IsManager;
	}

	public int getIsManager() {
		return IsManager;
	}

	public void setList(java.util.List<InviteFamily> List) {
		this.List = List;
	}

	public java.util.List<InviteFamily> getList() {
		return List;
	}
}
