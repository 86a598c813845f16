/*
 * Lists the module keys that received messages can be tagged with. Each constant pairs a dotted
 * module string with a getData hook for an Android Bundle. Every getData here returns the bundle
 * it is given, so the data passes through unchanged. To match a received key to a constant,
 * compare it with getModule of each value.
 */
package com.elbevik.app.sst.common.constants;

import android.os.Bundle;

public enum ReceiveModule {
	RECV_MUDULE_PLAYER {
		@Override
		public String getModule() {
			return "module.player";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}

	},
	RECV_MUDULE_PUSH_TOKEN{
		@Override
		public String getModule() {
			return "module.push.token";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MUDULE_PUSH_NOTIFICATION {
		@Override
		public String getModule() {
			return "module.push.notification";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MUDULE_NOTICE_DETAIL {
		@Override
		public String getModule() {
			return "module.notice.detail";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MUDULE_NAV{
		@Override
		public String getModule() {
			return "module.nav";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MUDULE_DEL_CHILDTASK{
		@Override
		public String getModule() {
			return "module.delete.childtask";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MUDULE_GROWTH_SHARE{
		@Override
		public String getModule() {
			return "module.growth.share";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MUDULE_GROWTH_ERROR{
		@Override
		public String getModule() {
			return "module.growth.error";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MUDULE_DEL_GROWTH{
		@Override
		public String getModule() {
			return "module.delete.growth";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MUDULE_ONLINE_STATUS{
		@Override
		public String getModule() {
			return "module.online.status";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MUDULE_OPEN_VIP{
		@Override
		public String getModule() {
			return "module.open.vip";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MUDULE_WXPAY{
		@Override
		public String getModule() {
			return "module.wxpay.callback";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	/**
	 * This constant and the next are spelled MODULE, while most others are spelled MUDULE.
	 * References must use each name exactly as declared.
	 */
	RECV_MODULE_OPEN_POST_GROWING{
		@Override
		public String getModule() {
			return "module.open.post.growing";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MODULE_OPEN_SHARE_WEI_XIN{
		@Override
		public String getModule() {
			return "module.open.share.wei.xin";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	/**
	 * The four upload-queue keys share the prefix "module.upload.queue.list" or
	 * "module.upload.queue" and differ only in their last segments. A prefix match would therefore
	 * not tell them apart; compare the whole string.
	 */
	RECV_MUDULE_UPLOAD_QUEUE_LIST_ADDED{
		@Override
		public String getModule() {
			return "module.upload.queue.list.added";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MUDULE_UPLOAD_QUEUE_LIST_PROGRESS{
		@Override
		public String getModule() {
			return "module.upload.queue.list.progress";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MUDULE_UPLOAD_QUEUE_LIST_STATE{
		@Override
		public String getModule() {
			return "module.upload.queue.list.state";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MUDULE_UPLOAD_QUEUE_REFRESH{
		@Override
		public String getModule() {
			return "module.upload.queue.refresh";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	RECV_MUDULE_UPLOAD_QUEUE_ENTER_STATE{
		@Override
		public String getModule() {
			return "module.upload.queue.enter.state";
		}

		@Override
		public Bundle getData(Bundle bundle){
			return bundle;
		}
	},
	/**
	 * The lone semicolon ends the constant list after the trailing comma. Without it, the abstract
	 * method declarations below would not compile.
	 */
	;

	/**
	 * Each constant returns a different string, so one key identifies exactly one constant.
	 */
	public abstract String getModule();
	/**
	 * Every constant returns the same Bundle object it receives. A null argument comes back as
	 * null, and changes made to the returned bundle affect the caller's bundle.
	 */
	public abstract Bundle getData(Bundle bundle);
}
