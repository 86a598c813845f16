/*
 * Serializable holder for one sst_cyzz_detail entry: a handler's avatar, name and handling time,
 * all stored as strings.
 */
package com.elbevik.app.sst.model.cyzz;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_cyzz_detail")
public class CyzzDetail implements Serializable{

	/**
	 * Spelled Avater, the same spelling Employee accepts as a fallback avatar key.
	 */
	private String Avater;//头像

	private String TrueName;//处理人姓名

	private String AuditDate;//处理时间

	public String getAvater() {
		return Avater;
	}

	public void setAvater(String avater) {
		Avater = avater;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getAuditDate() {
		return AuditDate;
	}

	public void setAuditDate(String auditDate) {
		AuditDate = auditDate;
	}

}
