/*
 * Result for one file in a batch upload: the id it was saved under, the returned URL and the file
 * type.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;

public class BatchUploadResult implements Serializable {
	public static final int FLIE_TYPE_UNKOWN = 0;
	public static final int FLIE_TYPE_PHOTO = 1;
	public static final int FLIE_TYPE_VIDEO = 2;
	public static final int FLIE_TYPE_SOUND = 3;

	private String Id; // 上传时保存的ID
	private String Url; // 返回URL，上传图片成功后的返回地址（图片名称）
	/**
	 * Holds one of the FLIE_TYPE constants; an unset value reads 0, which is FLIE_TYPE_UNKOWN.
	 */
	private int UploadFileType; // 上传文件类型，1：图片 2：视频 3：声音

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public int getUploadFileType() {
		return UploadFileType;
	}

	public void setUploadFileType(int uploadFileType) {
		UploadFileType = uploadFileType;
	}
}
