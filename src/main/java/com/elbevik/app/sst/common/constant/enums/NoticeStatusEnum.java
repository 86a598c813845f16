/*
 * Gives the read states of a notice for a recipient as codes 1 to 3, each with a label, plus a
 * lookup from code to constant.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum NoticeStatusEnum {
	READ{
		@Override
		public int getValue() {
			return 1;
		}

		@Override
		public String getNameValue() {
			return "已浏览";
		}
	},
	UNREAD {
		@Override
		public int getValue() {
			return 2;
		}

		@Override
		public String getNameValue() {
			return "未浏览";
		}
	},
	UNINTALL {
		@Override
		public int getValue() {
			return 3;
		}

		@Override
		public String getNameValue() {
			return "未安装客户端";
		}
	};

	public abstract int getValue();
	public abstract String getNameValue();

	/**
	 * Returns null for any code outside 1..3, including 0, so callers must check the result.
	 */
	public static NoticeStatusEnum getEnum(int value){
		NoticeStatusEnum ret = null;
		for (NoticeStatusEnum item : NoticeStatusEnum.values()) {
			if(item.getValue() == value){
				ret = item;
				break;
			}
		}
		return ret;
	}
}
