/*
 * Lists the minimum score a submission must reach, each with a display label, and turns a stored
 * score back into its label.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 最低达成要求
 */
public enum MissionQuality {
	QUALITY_DEFAULT {
		@Override
		public String getName() {
			return "无最低要求";
		}
		@Override
		public int getValue() {
			return 0;
		}
	},
	QUALITY_60{
		@Override
		public String getName() {
			return "成绩达到60分以上";
		}
		@Override
		public int getValue() {
			return 60;
		}
	},
	QUALITY_70{
		@Override
		public String getName() {
			return "成绩达到70分以上";
		}
		@Override
		public int getValue() {
			return 70;
		}
	},
	QUALITY_85{
		@Override
		public String getName() {
			return "成绩达到85分以上";
		}
		@Override
		public int getValue() {
			return 85;
		}
	};

	public abstract String getName();
	public abstract int getValue();

	/**
	 * Unknown values never yield null or empty. For example, 75 matches none of 0, 60, 70 or 85,
	 * so the loop falls through and QUALITY_DEFAULT's "无最低要求" label is returned.
	 */
	public static String getQualityName(int value){
		for (MissionQuality item : MissionQuality.values()) {
			if (item.getValue() == value) {
				return item.getName();
			}
		}
		return QUALITY_DEFAULT.getName();
	}
}
