/*
 * Serializable holder for one selectable class entry. It stores codes, name, counts and an audit
 * value as strings, plus a boolean checked flag that callers toggle through setCheck.
 */
package com.elbevik.app.sst.model.trends;

import java.io.Serializable;

public class GrowPathSelectClass  implements Serializable{
	private String Code;
	private String Name;
	private String BanZhuRen;
	/**
	 * Counts are kept as strings, so any arithmetic or sorting on them needs parsing by the
	 * caller. A null or non-numeric value must be handled there.
	 */
	private String UserTotalCount;
	private String OldCode;

	private String ParCode;
	private String SSTDataAudit;
	/**
	 * Defaults to false. It is the only non-string field and is serialized with the rest.
	 */
	private boolean isCheck;
	
	private String TotalGrowingCount;

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getTotalGrowingCount() {
		return TotalGrowingCount;
	}

	public void setTotalGrowingCount(String totalGrowingCount) {
		TotalGrowingCount = totalGrowingCount;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getBanZhuRen() {
		return BanZhuRen;
	}

	public void setBanZhuRen(String banZhuRen) {
		BanZhuRen = banZhuRen;
	}

	public String getUserTotalCount() {
		return UserTotalCount;
	}

	public void setUserTotalCount(String userTotalCount) {
		UserTotalCount = userTotalCount;
	}

	public String getOldCode() {
		return OldCode;
	}

	public void setOldCode(String oldCode) {
		OldCode = oldCode;
	}

	public String getParCode() {
		return ParCode;
	}

	public void setParCode(String parCode) {
		ParCode = parCode;
	}

	public String getSSTDataAudit() {
		return SSTDataAudit;
	}

	public void setSSTDataAudit(String sSTDataAudit) {
		SSTDataAudit = sSTDataAudit;
	}
}
