/*
 * Maps each action constant to a fixed, fully qualified action string. getEnum does the reverse
 * lookup by exact string comparison over all constants.
 */
package com.elbevik.app.sst.common.constants;

public enum ActionType {
	ACTION_PUSH {
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.PushAction";
		}
	},
	ACTION_BASICDATA {
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.BasicAction";
		}
	},
	ACTION_HTML5 {
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.H5BridgeAction";
		}
	},
	ACTION_ONLIE_STATUS {
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.OnlineStatusAction";
		}
	},
	ACTION_WXPAY {
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.wxpay";
		}
	},
	ACTION_POLLING {
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.PollingAction";
		}
	},
	ACTION_UPLOAD_QUEUE_LIST {
		@Override
		public String getAction() {
			return "com.elbevik.app.sst.action.UploadQueueAction";
		}
	},
	ACTION_UPDATE_USERCONFIG {
		@Override
		public String getAction() {
			return "com.elbevik.app.child.action.UserConfigAction";
		}
	};

	/**
	 * Each constant returns its own fixed string, and no two are equal, so at most one constant
	 * can match in getEnum.
	 */
	public abstract String getAction();

	/**
	 * Scans the eight constants in declaration order. For example,
	 * "com.elbevik.app.sst.action.PollingAction" returns ACTION_POLLING.
	 */
	public static ActionType getEnum(String action) {
		ActionType[] actionTypes = ActionType.values();
		for (ActionType item : actionTypes) {
			// equals is called on the constant's string, not on the argument, so a null action
			// fails every comparison instead of throwing.
			if (item.getAction().equals(action)) {
				return item;
			}
		}
		// An unknown or null string yields null, so callers must check the result before using it.
		return null;
	}
}
