/*
 * Lists the actions offered in an interaction popup, each pairing a drawable icon ID with a label,
 * plus lookups from an icon ID back to the action. Several actions reuse one icon: RECOMMEND and
 * SHARE, COMMENT and REVIEW, UNPRAISE and PRAISED, TOP and CANCELTOP. A lookup by icon cannot tell
 * those pairs apart and returns whichever is declared first.
 */
package com.elbevik.app.sst.common.constant.enums;

import com.elbevik.app.sst.R;

public enum OperatePopItem {
	RECOMMEND { // 推荐
		@Override
		public int getValue() {
			return R.drawable.btn_interaction_share;
		}
		@Override
		public String getName() {
			return "推荐";
		}
	},
	SHARE { // 分享
		@Override
		public int getValue() {
			return R.drawable.btn_interaction_share;
		}
		@Override
		public String getName() {
			return "分享";
		}
	},
	COMMENT { // 评论
		@Override
		public int getValue() {
			return R.drawable.btn_interaction_comment;
		}
		@Override
		public String getName() {
			return "评论";
		}
	},
	UNPRAISE { // 赞
		@Override
		public int getValue() {
			return R.drawable.btn_interaction_like;
		}
		@Override
		public String getName() {
			return "赞";
		}
	},
	PRAISED { // 已赞
		@Override
		public int getValue() {
			return R.drawable.btn_interaction_like;
		}
		@Override
		public String getName() {
			return "已赞";
		}
	},
	TOP { // 置顶推荐
		@Override
		public int getValue() {
			return R.drawable.btn_interaction_recommend;
		}
		@Override
		public String getName() {
			return "置顶推荐";
		}
	},
	CANCELTOP { // 取消推荐
		@Override
		public int getValue() {
			return R.drawable.btn_interaction_recommend;
		}
		@Override
		public String getName() {
			return "取消推荐";
		}
	},

	REVIEW { // 写点评
		@Override
		public int getValue() {
			return R.drawable.btn_interaction_comment;
		}
		@Override
		public String getName() {
			return "写点评";
		}
	},
	/**
	 * COPY has no icon and reports 0, so getItem(0) yields COPY.
	 */
	COPY { // 复制
		@Override
		public int getValue() {
			return 0;
		}
		@Override
		public String getName() {
			return "复制";
		}
	},
	COLLECTION { // 收藏
		@Override
		public int getValue() {
			return R.drawable.btn_interaction_collection;
		}
		@Override
		public String getName() {
			return "收藏";
		}
	};
	
	public abstract int getValue();
	public abstract String getName();
	
	/**
	 * Passing R.drawable.btn_interaction_like returns UNPRAISE and never PRAISED, because the scan
	 * stops at the first declared match. Returns null when no icon matches.
	 */
	public static OperatePopItem getItem(int value) {
		OperatePopItem ret = null;
		for (OperatePopItem item : OperatePopItem.values()) {
			if (item.getValue() == value) {
				ret = item;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Uses the same first-match rule as getItem, so btn_interaction_share gives "推荐", and a miss
	 * gives "".
	 */
	public static String getItemName(int value) {
		String ret = "";
		for (OperatePopItem item : OperatePopItem.values()) {
			if (item.getValue() == value) {
				ret = item.getName();
				break;
			}
		}
		return ret;
	}
}
