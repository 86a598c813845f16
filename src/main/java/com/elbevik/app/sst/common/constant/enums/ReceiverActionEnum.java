/*
 * Lists intent action strings and resolves a received action string back to its constant. The
 * lookup scans values() and compares each constant's own action against the argument. An unknown
 * or null action therefore yields null rather than an exception.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum ReceiverActionEnum {
	ACTION_PUSH { // 云推送
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.PushAction";
		}
	},
	ACTION_NOTIFY { // 页面通知
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.NotifyAction";
		}
	},
	ACTION_BASICDATA { // 客户端基础数据获取
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.BasicAction";
		}
	},
	ACTION_HTML5 { // Html5交互调用
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.H5BridgeAction";
		}
	},
	ACTION_ONLIE_STATUS { // 在线状态
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.OnlineStatusAction";
		}
	},
	ACTION_DELETE_IMAGE { // 删除图片
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.DeleteAction";
		}
	},
	ACTION_WXPAY { // 微信支付相关
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.wxpay";
		}
	},
	ACTION_POLLING { // 轮询
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.PollingAction";
		}
	},
	ACTION_UPLOAD_QUEUE_LIST { // 上传队列
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.UploadQueueAction";
		}
	},
	ACTION_UPDATE_USERCONFIG { // 用户配置更新
		@Override
		public String getAction() {
			return "com.elbevik.app.child.action.UserConfigAction";
		}
	};
	
	public abstract String getAction();
	
	/**
	 * equals is called on the constant's non-null action, so a null argument fails every
	 * comparison instead of throwing. All ten action strings differ, so each one maps to exactly
	 * one constant, and the scan stops at that match.
	 */
	public static ReceiverActionEnum getEnum(String action){
		ReceiverActionEnum ret = null;
		for (ReceiverActionEnum item : ReceiverActionEnum.values()) {
			if(item.getAction().equals(action)){
				ret = item;
				break;
			}
		}
		return ret;
	}
}
