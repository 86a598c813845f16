/*
 * Describes one HTTP request by its url, tag, method code, result-type code, four callback names
 * kept as strings, and a params object carrying a single json string. The two method checks and
 * the two result checks read the int codes.
 */
package com.elbevik.app.sst.module.attendance.model;

import java.io.Serializable;

public class AttendanceWebHttp implements Serializable {
	/**
	 * 网址
	 */
	private String url;
	/**
	 * 唯一标识
	 */
	private String tag;
	/**
	 * 请求方式(0：get、1：post)
	 */
	private int method;
	/**
	 * 返回结果类型：(0:json、1:string)
	 */
	private int resultType;
	/**
	 * 正在发送前回调方法
	 */
	private String sendingFuc;
	/**
	 * 发送成功回调方法
	 */
	private String succeedFuc;
	/**
	 * 发送失败回调方法
	 */
	private String failedFuc;
	/**
	 * 发送取消回调方法
	 */
	private String cancelledFuc;
	/**
	 * 请求参数
	 */
	private AttendanceWebHttpParams params;

	/**
	 * 是否是GET请求
	 */
	public boolean isHttpGet() {
		// method defaults to 0, so a new object counts as GET. A value other than 0 or 1 makes
		// both isHttpGet and isHttpPost false.
		return method == 0;
	}

	/**
	 * 是否是POST请求
	 */
	public boolean isHttpPost() {
		return method == 1;
	}

	/**
	 * 返回json
     */
	public boolean isResultJson() {
		// resultType also defaults to 0, so a new object reports json. A value such as 2 makes
		// both result checks false.
		return resultType == 0;
	}
	/**
	 * 返回String
	 */
	public boolean isResultText() {
		return resultType == 1;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public int getResultType() {
		return resultType;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	/**
	 * The four callback fields are only names held as strings; nothing in this class calls them.
	 */
	public String getSendingFuc() {
		return sendingFuc;
	}

	public void setSendingFuc(String sendingFuc) {
		this.sendingFuc = sendingFuc;
	}

	public String getSucceedFuc() {
		return succeedFuc;
	}

	public void setSucceedFuc(String succeedFuc) {
		this.succeedFuc = succeedFuc;
	}

	public String getFailedFuc() {
		return failedFuc;
	}

	public void setFailedFuc(String failedFuc) {
		this.failedFuc = failedFuc;
	}

	public String getCancelledFuc() {
		return cancelledFuc;
	}

	public void setCancelledFuc(String cancelledFuc) {
		this.cancelledFuc = cancelledFuc;
	}

	public AttendanceWebHttpParams getParams() {
		return params;
	}

	public void setParams(AttendanceWebHttpParams params) {
		this.params = params;
	}

	/**
	 * A non-static inner class: each params object holds a hidden reference to the
	 * AttendanceWebHttp that created it, and must be made with outer.new. Serializing params
	 * therefore also serializes that outer object.
	 */
	public class AttendanceWebHttpParams implements Serializable {
		private String json;

		public String getJson() {
			return json;
		}

		public void setJson(String json) {
			this.json = json;
		}
	}
}
