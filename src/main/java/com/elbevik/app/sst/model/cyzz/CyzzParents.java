/*
 * Serializable holder for sst_cyzz_parents data: a member state with its text explanation, a
 * parent state and an honor icon, all stored as strings.
 */
package com.elbevik.app.sst.model.cyzz;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_cyzz_parents")
public class CyzzParents implements Serializable{

	private String HonorState;// 成员状态

	/**
	 * Stored apart from HonorState; nothing here keeps the message in step when the state is set.
	 */
	private String HonorStateMessage;// 成员状态说明

	private String HonorUserState;// 家长状态

	private String HonorImg;// 荣誉图标

	public String getHonorState() {
		return HonorState;
	}

	public void setHonorState(String honorState) {
		HonorState = honorState;
	}

	public String getHonorStateMessage() {
		return HonorStateMessage;
	}

	public void setHonorStateMessage(String honorStateMessage) {
		HonorStateMessage = honorStateMessage;
	}

	public String getHonorUserState() {
		return HonorUserState;
	}

	public void setHonorUserState(String honorUserState) {
		HonorUserState = honorUserState;
	}

	public String getHonorImg() {
		return HonorImg;
	}

	public void setHonorImg(String honorImg) {
		HonorImg = honorImg;
	}

}
