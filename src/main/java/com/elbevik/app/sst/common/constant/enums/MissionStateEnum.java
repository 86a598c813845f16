/*
 * Holds mission lifecycle states with integer codes 0 to 3 and display names, plus reverse lookups
 * from a code to the constant or to its name.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum MissionStateEnum {
	STATE_NONE { // 缺省
		@Override
		public int getValue() {
			return 0;
		}
		@Override
		public String getName() {
			return "缺省";
		}
	},

	STATE_DOING { // 进行中
		@Override
		public int getValue() {
			return 1;
		}
		@Override
		public String getName() {
			return "进行中";
		}
	},
	STATE_TO_PUBLISH { // 待发布
		@Override
		public int getValue() {
			return 2;
		}
		@Override
		public String getName() {
			return "代发布";
		}
	},

	STATE_END { // 已截止
		@Override
		public int getValue() {
			return 3;
		}
		@Override
		public String getName() {
			return "已截止";
		}
	};

	public abstract int getValue();
	public abstract String getName();

	/**
	 * Returns null for any code outside 0..3. STATE_NONE is a real entry for code 0 and is not the
	 * miss result.
	 */
	public static MissionStateEnum getItem(int value) {
		MissionStateEnum ret = null;
		for (MissionStateEnum item : MissionStateEnum.values()) {
			if (item.getValue() == value) {
				ret = item;
				break;
			}
		}
		return ret;
	}

	/**
	 * On a miss this gives "", not STATE_NONE's name, even though STATE_NONE stands for the
	 * default case.
	 */
	public static String getItemName(int value) {
		String ret = "";
		for (MissionStateEnum item : MissionStateEnum.values()) {
			if (item.getValue() == value) {
				ret = item.getName();
				break;
			}
		}
		return ret;
	}
}
