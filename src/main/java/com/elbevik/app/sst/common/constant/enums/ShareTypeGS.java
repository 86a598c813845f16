/*
 * Numbers the share targets from 0 to 5, each with a display label, and maps a number back to its
 * target or label by a linear scan of values(). The codes are distinct, so each number in that
 * range finds exactly one constant.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum ShareTypeGS {
	SHARE_POP{

		@Override
		public int getValue() {
			return 0;
		}

		@Override
		public String getName() {
			return "弹出弹层";
		}
		
	},
	SHARE_SINE{

		@Override
		public int getValue() {
			return 1;
		}

		@Override
		public String getName() {
			return "微博";
		}
		
	},
	SHARE_WEIXIN{

		@Override
		public int getValue() {
			return 2;
		}

		@Override
		public String getName() {
			return "微信好友";
		}
		
	},
	SHARE_WEIXIN_CIRCLE{

		@Override
		public int getValue() {
			return 3;
		}

		@Override
		public String getName() {
			return "微信朋友圈";
		}
		
	},
	SHARE_QQ{

		@Override
		public int getValue() {
			return 4;
		}

		@Override
		public String getName() {
			return "qq好友";
		}
		
	},
	SHARE_QZONE{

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
	 * Returns the constant whose code matches, or null for any code outside 0 to 5, such as -1.
	 */
	public static ShareTypeGS getPeriod(int value) {
		ShareTypeGS[] items = values();
		for (ShareTypeGS item : items) {
			if(item.getValue() == value){
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns the label instead, with an empty string for unknown codes; getPeriodName(4) gives
	 * qq好友.
	 */
	public static String getPeriodName(int value) {
		ShareTypeGS[] items = values();
		for (ShareTypeGS item : items) {
			if(item.getValue() == value){
				return item.getName();
			}
		}
		return "";
	}
}
