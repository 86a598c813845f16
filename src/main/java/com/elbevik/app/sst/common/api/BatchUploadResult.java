/*
 * Serializable holder for one uploaded file's result, pairing an Id and a Url with an int type
 * code meant to be one of the FLIE_TYPE constants below.
 */
package com.elbevik.app.sst.common.api;

import java.io.Serializable;

/**
 * 文件地址信息
 */
public class BatchUploadResult implements Serializable {
    /**
     * setUploadFileType does not check its argument against these codes, so any int can be stored.
     */
    public static final int FLIE_TYPE_UNKOWN = 0;
    public static final int FLIE_TYPE_PHOTO = 1;
    public static final int FLIE_TYPE_VIDEO = 2;
    public static final int FLIE_TYPE_SOUND = 3;

    private String Id;
    private String Url;
    /**
     * Starts at 0, equal to FLIE_TYPE_UNKOWN, so a result whose type is never set reads as
     * unknown.
     */
    private int UploadFileType = 0;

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
