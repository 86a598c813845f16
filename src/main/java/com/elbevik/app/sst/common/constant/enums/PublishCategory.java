/*
 * Lists categories of posted items, each with an integer code and a Chinese label, plus lookups
 * from a code to the constant or to its label. Codes are not unique: PAPER and CHILDWORD both use
 * 1, and WRITE and HANDWORK both use 2. Each lookup therefore returns whichever of a pair is
 * declared first. Codes jump from 12 to 19, and any code without an entry yields null or "".
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 动态类别
 */
public enum PublishCategory {
	GROWING { // 成长
		@Override
		public int getValue() {
			return 0;
		}
		@Override
		public String getName() {
			return "成长";
		}
	},
	PAPER { // 作文
		@Override
		public int getValue() {
			return 1;
		}
		@Override
		public String getName() {
			return "作文";
		}
	},
	/**
	 * Shares code 1 with PAPER, so get(1) and getName(1) never reach this constant. Its label is
	 * available only through the constant itself.
	 */
	CHILDWORD { // 童言
		@Override
		public int getValue() {
			return 1;
		}
		@Override
		public String getName() {
			return "童言";
		}
	},
	WRITE { // 书法
		@Override
		public int getValue() {
			return 2;
		}
		@Override
		public String getName() {
			return "书法";
		}
	},
	/**
	 * Shares code 2 with WRITE, so get(2) returns WRITE and getName(2) gives "书法".
	 */
	HANDWORK { // 手工
		@Override
		public int getValue() {
			return 2;
		}
		@Override
		public String getName() {
			return "手工";
		}
	},
	DRAW { // 绘画
		@Override
		public int getValue() {
			return 3;
		}
		@Override
		public String getName() {
			return "绘画";
		}
	},
	PHOTO { // 摄影
		@Override
		public int getValue() {
			return 4;
		}
		@Override
		public String getName() {
			return "摄影";
		}
	},
	REWARD { // 硕果累累
		@Override
		public int getValue() {
			return 5;
		}
		@Override
		public String getName() {
			return "硕果累累";
		}
	},
	READBOOK { // 读后感
		@Override
		public int getValue() {
			return 6;
		}
		@Override
		public String getName() {
			return "读后感";
		}
	},
	ORIGINALWORLD { // 作文书法绘画摄影
		@Override
		public int getValue() {
			return 7;
		}
		@Override
		public String getName() {
			return "作文书法绘画摄影";
		}
	},
	CLASSROOM { // 第二课堂
		@Override
		public int getValue() {
			return 8;
		}
		@Override
		public String getName() {
			return "第二课堂";
		}
	},

	CYZZ { // 雏鹰争章
		@Override
		public int getValue() {
			return 9;
		}
		@Override
		public String getName() {
			return "雏鹰争章";
		}
	},

	CLASSPHOTO { // 班级相册
		@Override
		public int getValue() {
			return 10;
		}
		@Override
		public String getName() {
			return "相册";
		}
	},

	SYNC_CLASSROOM { // 同步课堂
		@Override
		public int getValue() {
			return 11;
		}
		@Override
		public String getName() {
			return "同步课堂";
		}
	},
	SHARE_COURSEWARE { // 分享课件
		@Override
		public int getValue() {
			return 12;
		}
		@Override
		public String getName() {
			return "分享课件";
		}
	},

	/**
	 * Codes 13 to 18 have no constant, so get returns null for them and getName returns "".
	 */
	YOUER_ZP { // 作品
		@Override
		public int getValue() {
			return 19;
		}
		@Override
		public String getName() {
			return "作品";
		}
	},

	YOUER_CZDA { // 成长档案
		@Override
		public int getValue() {
			return 20;
		}
		@Override
		public String getName() {
			return "成长档案";
		}
	},
	USER_HOMEWORK { // 用户作业
		@Override
		public int getValue() {
			return 21;
		}
		@Override
		public String getName() {
			return "用户作业";
		}
	};
	public abstract int getValue();
	public abstract String getName();
	
	/**
	 * Returns null when no constant has this code, for example 15.
	 */
	public static PublishCategory get(int value) {
		PublishCategory ret = null;
		for (PublishCategory item : PublishCategory.values()) {
			if (item.getValue() == value) {
				ret = item;
				break;
			}
		}
		return ret;
	}

	/**
	 * This static overload takes an int and so does not clash with the abstract instance
	 * getName(). On a miss it returns "" rather than null.
	 */
	public static String getName(int value) {
		String ret = "";
		for (PublishCategory item : PublishCategory.values()) {
			if (item.getValue() == value) {
				ret = item.getName();
				break;
			}
		}
		return ret;
	}
}
