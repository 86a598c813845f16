/*
 * Lists share targets, each with an int code from 0 to 5 and a Chinese display label. getPeriod
 * maps a code back to its constant, and getPeriodName maps it to its label.
 */
package com.elbevik.app.sst.common.constants;

public enum SharePlatform {
	/**
	 * Code 0 stands for a pop-up layer rather than one specific platform.
	 */
	SHARE_POP {
		@Override
		public int getValue() {
			return 0;
		}

		@Override
		public String getName() {
			return "弹出弹层";
		}
	},
	SHARE_SINE {
		@Override
		public int getValue() {
			return 1;
		}

		@Override
		public String getName() {
			return "微博";
		}
	},
	SHARE_WEIXIN {
		@Override
		public int getValue() {
			return 2;
		}

		@Override
		public String getName() {
			return "微信好友";
		}
	},
	SHARE_WEIXIN_CIRCLE {
		@Override
		public int getValue() {
			return 3;
		}

		@Override
		public String getName() {
			return "微信朋友圈";
		}
	},
	SHARE_QQ {
		@Override
		public int getValue() {
			return 4;
		}

		@Override
		public String getName() {
			return "qq好友";
		}
	},
	SHARE_QZONE {
		@Override
		public int getValue() {
			return 5;
		}

		@Override
		public String getName() {
			return "qq空间";
		}
	};

	public abstract int getValue();

	public abstract String getName();

	/**
	 * Scans all six constants, so getPeriod(3) returns SHARE_WEIXIN_CIRCLE. Any code outside 0 to
	 * 5 gives null.
	 */
	public static SharePlatform getPeriod(int value) {
		SharePlatform[] itemArray = SharePlatform.values();
		for (SharePlatform item : itemArray) {
			if (item.getValue() == value) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Matches the same way as getPeriod but returns "" on a miss, so an unknown code displays as
	 * empty text.
	 */
	public static String getPeriodName(int value) {
		SharePlatform[] itemArray = SharePlatform.values();
		for (SharePlatform item : itemArray) {
			if (item.getValue() == value) {
				return item.getName();
			}
		}
		return "";
	}
}
