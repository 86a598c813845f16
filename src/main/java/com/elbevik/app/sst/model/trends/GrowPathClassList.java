/*
 * Holds one class a record can be synced to: its code, its older code and its name. The checked
 * flag starts false and changes only through setChecked.
 */
package com.elbevik.app.sst.model.trends;

import java.io.Serializable;

/**
 * 动态可同步到的班级：班级code、老班级code、班级名，以及是否选中
 */
public class GrowPathClassList implements Serializable {
	private String Code;
	private String OldCode;
	private String Name;
	private boolean checked;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getOldCode() {
		return OldCode;
	}

	public void setOldCode(String oldCode) {
		OldCode = oldCode;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
