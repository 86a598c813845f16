/*
 * Defines the message categories that the app's receiver modules are keyed by. Each constant pairs
 * a dotted string key from getModule with a getData hook that takes a Bundle. In each constant
 * shown, getData returns the same Bundle it was given, so payloads pass through unchanged. The
 * keys are all distinct, so a module string matches at most one constant. The enum has no reverse
 * lookup, so a caller that starts from a string must scan values() and compare getModule itself.
 */
package com.elbevik.app.sst.common.constant.enums;

import android.os.Bundle;

public enum ReceiverModuleEnum {
	/**
	 * 音频播放
	 */
	RECV_MUDULE_PLAYER {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.player";
		}
	},
	/**
	 * 互动交流: 信鸽推送的消息
	 */
	RECV_MUDULE_INTERACTION {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.interaction";
		}
	},
	/**
	 * 获取推送token
	 */
	RECV_MUDULE_PUSH_TOKEN {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.push.token";
		}
	},
	/**
	 * 推送启动通知页面
	 */
	RECV_MUDULE_PUSH_NOTIFICATION {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.push.notification";
		}
	},
	/**
	 * 通知详情页面
	 */
	RECV_MUDULE_NOTICE_DETAIL {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.notice.detail";
		}
	},
	/**
	 * 通知分组未读数
	 */
	RECV_MUDULE_NOTICE_COUNT {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.notice.count";
		}
	},
	/**
	 * 导航页面
	 */
	RECV_MUDULE_NAV {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.nav";
		}
	},
	/**
	 * 作业 - 广播删除小任务
	 */
	RECV_MUDULE_DEL_CHILDTASK {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.delete.childtask";
		}
	},

	/**
	 * 成长足迹
	 */
	RECV_MUDULE_GROWTH_SHARE {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.growth.share";
		}
	},
	RECV_MUDULE_GROWTH_ERROR {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.growth.error";
		}
	},

	/**
	 * 成长足迹删除
	 */
	RECV_MUDULE_DEL_GROWTH {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.delete.growth";
		}
	},

	/**
	 * 通知-在线转用户登录状态
	 */
	RECV_MUDULE_ONLINE_STATUS {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.online.status";
		}
	},

	/***
	 * 删除图片
	 */
	RECV_MUDULE_DELETE_IMAGE {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.delete.image";
		}
	},

	RECV_MUDULE_OPEN_VIP {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.open.vip";
		}
	},

	RECV_MUDULE_WXPAY {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.wxpay.callback";
		}
	},

	RECV_MODULE_OPEN_POST_GROWING {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.open.post.growing";
		}
	},
	RECV_MODULE_OPEN_SHARE_WEI_XIN {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.open.share.wei.xin";
		}
	},
	/**
	 * 成长足迹上传队列增加任务成功
	 */
	RECV_MUDULE_UPLOAD_QUEUE_LIST_ADDED {
		// The five upload-queue constants from here down share the module.upload.queue prefix, so
		// their keys can be told apart from the rest by prefix alone.
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.upload.queue.list.added";
		}
	},
	/**
	 * 成长足迹上传队列 当前任务 进度
	 */
	RECV_MUDULE_UPLOAD_QUEUE_LIST_PROGRESS {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.upload.queue.list.progress";
		}
	},
	/**
	 * 成长足迹上传队列 当前任务 状态
	 */
	RECV_MUDULE_UPLOAD_QUEUE_LIST_STATE {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.upload.queue.list.state";
		}
	},
	/**
	 * 成长足迹上传队列 刷新页面
	 */
	RECV_MUDULE_UPLOAD_QUEUE_REFRESH {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.upload.queue.refresh";
		}
	},
	/**
	 * 成长足迹上传队列 进入队列页面
	 */
	RECV_MUDULE_UPLOAD_QUEUE_ENTER_STATE {
		@Override
		public Bundle getData(Bundle bundle) {
			return bundle;
		}

		@Override
		public String getModule() {
			return "module.upload.queue.enter.state";
		}
	},
	/**
	 * This lone semicolon ends the constant list and has to stay between the last constant and the
	 * abstract methods, or the enum body will not compile.
	 */
	;

	/**
	 * The key text for this constant; a new constant needs a string that no other constant uses,
	 * because nothing here checks for clashes.
	 */
	public abstract String getModule();

	/**
	 * Hook applied to the payload. The shown constants return the argument itself, so a null
	 * Bundle comes back as null, and later changes to the caller's Bundle show through the
	 * returned reference.
	 */
	public abstract Bundle getData(Bundle bundle);
}
