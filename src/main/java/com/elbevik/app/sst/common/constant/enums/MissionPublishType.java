/*
 * Maps each homework publish type to a drawable resource ID, a display name and a description, and
 * offers reverse lookups keyed on that drawable ID. Both lookups scan values() in declaration
 * order and stop at the first match. One returns the constant or null, the other its name or an
 * empty string.
 */
package com.elbevik.app.sst.common.constant.enums;

import com.elbevik.app.sst.R;

/**
 * 发布类型（作业类型）
 */
public enum MissionPublishType {

	WORD { // 文字作业
		@Override
		public int getValue() {
			return R.drawable.task_icon_a;
		}
		@Override
		public String getName() {
			return "文字作业";
		}
		@Override
		public String getDesc() {
			return "作业由学生回复文字完成";
		}
	},
	PHOTO { // 图片作业
		@Override
		public int getValue() {
			return R.drawable.task_icon_img;
		}
		@Override
		public String getName() {
			return "图片作业";
		}
		@Override
		public String getDesc() {
			return "作业由学生拍摄图片完成";
		}
	},
	AUDIO { // 音频作业
		@Override
		public int getValue() {
			return R.drawable.task_icon_more;
		}
		@Override
		public String getName() {
			return "音频作业";
		}
		@Override
		public String getDesc() {
			return "作业由学生朗读一段声音完成";
		}
	},
	VIDEO { // 视频作业
		@Override
		public int getValue() {
			return R.drawable.task_icon_video;
		}
		@Override
		public String getName() {
			return "视频作业";
		}
		@Override
		public String getDesc() {
			return "作业由学生拍一段视频完成";
		}
	};

	/**
	 * Returns an R.drawable resource ID rather than a small fixed code, so callers pass that same
	 * ID back into getPeriod and getPeriodName.
	 */
	public abstract int getValue();
	public abstract String getName();
	public abstract String getDesc();

	/**
	 * Returns null when no constant's drawable ID equals value, so callers must check the result
	 * before dereferencing it.
	 */
	public static MissionPublishType getPeriod(int value){
		MissionPublishType ret = null;
		for (MissionPublishType item : MissionPublishType.values()) {
			if(item.getValue() == value){
				ret = item;
				break;
			}
		}
		return ret;
	}

	/**
	 * Same scan as getPeriod, but gives "" instead of null on a miss.
	 */
	public static String getPeriodName(int value) {
		String ret = "";
		for (MissionPublishType item : MissionPublishType.values()) {
			if (item.getValue() == value) {
				ret = item.getName();
				break;
			}
		}
		return ret;
	}
}
