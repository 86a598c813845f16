/*
 * Groups the Config settings, a heartbeat rate, an area version and the user's Account.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;

public class ConfigInfo implements Serializable {

	private Config Url;
	private int HeartbeatRate;// 心跳频率

	private int AreaVersion;
	private Account UserInfo;

	public Config getUrl() {
		return Url;
	}

	public void setUrl(Config url) {
		this.Url = url;
	}

	public void setHeartbeatRate(int heartbeatRate) {
		this.HeartbeatRate = heartbeatRate;
	}

	/**
	 * Treats zero or negative as unset and writes 120 back into the field. For example, 0 or -5
	 * become 120 for this and later reads, while 30 returns 30.
	 */
	public int getHeartbeatRate() {
		if (HeartbeatRate <= 0) {
			HeartbeatRate = 120;
		}

		return HeartbeatRate;
	}

	// 区县版本控制
	public int getAreaVersion() {
		return AreaVersion;
	}

	public void setAreaVersion(int areaVersion) {
		this.AreaVersion = areaVersion;
	}

	public Account getUserInfo() {
		return UserInfo;
	}

	public void setUserInfo(Account userInfo) {
		this.UserInfo = userInfo;
	}
}
