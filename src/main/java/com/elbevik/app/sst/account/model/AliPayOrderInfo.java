/*
 * Serializable holder of four strings: an app id, a private key, a signing method and a signed
 * string. Each has plain get and set methods, and values are stored as given with no checks.
 */
package com.elbevik.app.sst.account.model;

import java.io.Serializable;

public class AliPayOrderInfo  implements Serializable{

	private String AppId;
	private String PrivateKey;
	private String SignMethod;
	private String SignString;
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getPrivateKey() {
		return PrivateKey;
	}
	public void setPrivateKey(String privateKey) {
		PrivateKey = privateKey;
	}
	public String getSignMethod() {
		return SignMethod;
	}
	public void setSignMethod(String signMethod) {
		SignMethod = signMethod;
	}
	public String getSignString() {
		return SignString;
	}
	public void setSignString(String signString) {
		SignString = signString;
	}

}
