/*
 * Holds one camera's record as plain fields behind getters and setters, and no setter checks its
 * value. The only derived value is the display title from getCameraTitle, which reads both
 * cameraTitle and CameraName, so either setter can change what it returns. A new instance has null
 * strings, false flags and 0 ints, except Status, which starts at 1.
 */
package com.elbevik.app.sst.leave.model;

import com.elbevik.app.library.support.util.StringUtils;

import java.io.Serializable;

/**
 * Serialized as a whole, so serialVersionUID must stay fixed for stored or passed instances to
 * keep deserializing.
 */
public class LiveCameraInfo implements Serializable {

	private static final long serialVersionUID = 2260769455035248334L;
	/**
	 * IfLuBo, IfAudit, IfUsing and Company are plain ints with no range check, and any value set
	 * is returned unchanged.
	 */
	private int IfLuBo;
	private String CKId;
	private String Id;
	private int IfAudit;
	private String CameraId;
	private String School;
	private String CreateDate;
	private String DeviceId;
	private String DeviceSerial;
	private String AddUserId;
	private String CameraName;
	/**
	 * Defaults to 1, so a camera counts as online until a status is set.
	 */
	private int Status = 1;// 0:删除，1：在线，2：离线
	/**
	 * CameraPass and Token are ordinary non-transient fields, so they are written out with every
	 * serialized instance.
	 */
	private String CameraPass;
	private int IfUsing;
	private String Token;
	private String VideoPicURL;
	private String cameraTitle;
	/**
	 * The accessors are isCheck/setCheck and isVoiceEnable/setVoiceEnable, so bean-style tools see
	 * the properties as check and voiceEnable, not isCheck or isVoiceEnable.
	 */
	private boolean isCheck;
	private boolean isVoiceEnable;
	// 摄像头通道号
	private int channelNo;
	private String CameraNo;
	private int Company;
	private String CameraUrl;

	public LiveCameraInfo() {
		super();
	}

	public String getCKId() {
		return CKId;
	}

	public void setCKId(String CKId) {
		this.CKId = CKId;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getCameraId() {
		return CameraId;
	}

	public void setCameraId(String cameraId) {
		CameraId = cameraId;
	}

	public String getCameraName() {
		return CameraName;
	}

	/**
	 * While cameraTitle is null or empty, the name set here is also what getCameraTitle returns;
	 * e.g. a name of "Gate" with no title gives "Gate".
	 */
	public void setCameraName(String cameraName) {
		CameraName = cameraName;
	}

	public String getAddUserId() {
		return AddUserId;
	}

	public void setAddUserId(String addUserId) {
		AddUserId = addUserId;
	}

	public int getIfLuBo() {
		return IfLuBo;
	}

	public void setIfLuBo(int ifLuBo) {
		IfLuBo = ifLuBo;
	}

	public int getIfUsing() {
		return IfUsing;
	}

	public void setIfUsing(int ifUsing) {
		IfUsing = ifUsing;
	}

	public int getIfAudit() {
		return IfAudit;
	}

	public void setIfAudit(int ifAudit) {
		IfAudit = ifAudit;
	}

	public String getDeviceSerial() {
		return DeviceSerial;
	}

	public void setDeviceSerial(String deviceSerial) {
		DeviceSerial = deviceSerial;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getVideoPicURL() {
		return VideoPicURL;
	}

	public void setVideoPicURL(String videoPicURL) {
		VideoPicURL = videoPicURL;
	}

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

	public int getStatus() {
		return Status;
	}

	/**
	 * Any int is stored; by the field comment 0 means deleted and 2 offline, and nothing here maps
	 * or rejects other values.
	 */
	public void setStatus(int status) {
		Status = status;
	}

	public String getCameraPass() {
		return CameraPass;
	}

	public void setCameraPass(String cameraPass) {
		CameraPass = cameraPass;
	}

	public String getCameraTitle() {
		// Falls back to CameraName when cameraTitle is empty. This can still return null if
		// CameraName is null.
		return StringUtils.isEmpty(cameraTitle) ? CameraName : cameraTitle;
	}

	/**
	 * Setting null or "" here makes getCameraTitle follow CameraName again instead of returning an
	 * empty title.
	 */
	public void setCameraTitle(String cameraTitle) {
		this.cameraTitle = cameraTitle;
	}

	public boolean isVoiceEnable() {
		return isVoiceEnable;
	}

	public void setVoiceEnable(boolean isVoiceEnable) {
		this.isVoiceEnable = isVoiceEnable;
	}

	/**
	 * channelNo starts at 0 unless set.
	 */
	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}

	public int getChannelNo() {
		return channelNo;
	}

	public String getCameraNo() {
		return CameraNo;
	}

	public void setCameraNo(String cameraNo) {
		CameraNo = cameraNo;
	}

	public int getCompany() {
		return Company;
	}

	public void setCompany(int company) {
		Company = company;
	}

	/**
	 * CameraUrl is returned as stored, with no parsing or format check.
	 */
	public String getCameraUrl() {
		return CameraUrl;
	}

	public void setCameraUrl(String cameraUrl) {
		CameraUrl = cameraUrl;
	}
}
