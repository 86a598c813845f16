/*
 * Serializable bean for one badge shown to a student. CyzzParentsGridAdapter loads HonorImg and
 * reads HonorUserState to toggle a state icon. HonorState and HonorStateMessage are only stored
 * here.
 */
package com.elbevik.app.sst.module.cyzz.model;

import java.io.Serializable;

/**
 * 学生传阅之章列表实体
 * 
 */
public class CyzzParents implements Serializable {

	private String HonorImg;
	private String HonorState;
	private String HonorStateMessage;
	/**
	 * Only the exact string "1" makes the grid show the state icon; any other value, null
	 * included, hides it.
	 */
	private String HonorUserState;

	public String getHonorState() {
		return HonorState;
	}

	public void setHonorState(String value) {
		this.HonorState = value;
	}

	public String getHonorStateMessage() {
		return HonorStateMessage;
	}

	public void setHonorStateMessage(String value) {
		this.HonorStateMessage = value;
	}

	public String getHonorUserState() {
		return HonorUserState;
	}

	public void setHonorUserState(String value) {
		this.HonorUserState = value;
	}

	public String getHonorImg() {
		return HonorImg;
	}

	public void setHonorImg(String value) {
		this.HonorImg = value;
	}

}
