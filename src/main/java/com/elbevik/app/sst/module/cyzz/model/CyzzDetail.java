/*
 * Serializable bean for one row of the detail list: the avatar URL, the applicant's name and the
 * application date that CyzzDetailAdapter displays.
 */
package com.elbevik.app.sst.module.cyzz.model;

import java.io.Serializable;

/**
 * 传阅之章详情
 * 
 */
public class CyzzDetail implements Serializable {

	private String Avater;
	private String TrueName;
	/**
	 * Shown as plain text before a fixed suffix; if it is null, the row reads "null" followed by
	 * that suffix.
	 */
	private String AuditDate;

	public String getAvater() {
		return Avater;
	}

	public void setAvater(String value) {
		this.Avater = value;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String value) {
		this.TrueName = value;
	}

	public String getAuditDate() {
		return AuditDate;
	}

	public void setAuditDate(String value) {
		this.AuditDate = value;
	}
}
