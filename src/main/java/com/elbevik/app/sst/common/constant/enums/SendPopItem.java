/*
 * Lists the entries of a send pop-up, each pairing a drawable resource id from getValue with a
 * display label from getName. The two static helpers map a drawable id back to its entry or label
 * by scanning values() in declaration order and stopping at the first match. Several entries share
 * a drawable id, so for each such pair these lookups can only reach the earlier entry.
 */
package com.elbevik.app.sst.common.constant.enums;

import com.elbevik.app.sst.R;

public enum SendPopItem {
	WORDONLY{

		@Override
		public int getValue() {
			return R.drawable.icon_btn_chat;
		}

		@Override
		public String getName() {
			return "文字";
		}
		
	},
	//小学文字
	XIAOXUE_WORDONLY{

		@Override
		public int getValue() {
			return R.drawable.botbar_chat;
		}

		@Override
		public String getName() {
			return "文字";
		}
		
	},
	PHOTO{

		@Override
		public int getValue() {
			return R.drawable.icon_btn_photo;
		}

		@Override
		public String getName() {
			return "照片";
		}
		
	},
	//小学照片
	XIAOXUE_PHOTO{

		@Override
		public int getValue() {
			return R.drawable.botbar_photo;
		}

		@Override
		public String getName() {
			return "照片";
		}
		
	},
	AUDIO{

		@Override
		public int getValue() {
			return R.drawable.botbar_videon;
		}

		@Override
		public String getName() {
			return "音频";
		}
		
	},
	VIDEO{

		@Override
		public int getValue() {
			return R.drawable.icon_btn_cinema;
		}

		@Override
		public String getName() {
			return "视频";
		}
		
	},
	//小学视频
	XIAOXUE_VIDEO{

		@Override
		public int getValue() {
			return R.drawable.botbar_video;
		}

		@Override
		public String getName() {
			return "视频";
		}
		
	},
	// 小学上传
	XIAOXUE_LOCALVIDEO {
		@Override
		public int getValue() {
			return R.drawable.botbar_uploadn;
		}

		@Override
		public String getName() {
			return "上传";
		}
	},
	//上传资源
	LOCALVIDEO{

		@Override
		public int getValue() {
			return R.drawable.btn_send_upload;
		}

		@Override
		public String getName() {
			return "上传";
		}
		
	},
	//课程
	COURSE {

		@Override
		public int getValue() {
			return R.drawable.btn_send_curriculum;
		}

		@Override
		public String getName() {
			return "课程";
		}

	},
	//作文
	COMPOSITION {

		@Override
		public int getValue() {
			return R.drawable.btn_original_composition;
		}

		@Override
		public String getName() {
			return "作文";
		}

	},
	//童言
	CHILDWORD {

		@Override
		public int getValue() {
			return R.drawable.btn_original_composition;
		}

		@Override
		public String getName() {
			return "童言";
		}

	},
	//书法
	CALLIGRAPHY {

		@Override
		public int getValue() {
			return R.drawable.btn_original_handwriting;
		}

		@Override
		public String getName() {
			return "书法";
		}

	},
	//手工
	HANDWORK {

		@Override
		public int getValue() {
			return R.drawable.btn_original_handwriting;
		}

		@Override
		public String getName() {
			return "手工";
		}

	},
	//绘画
	PAINTING {

		@Override
		public int getValue() {
			return R.drawable.btn_original_painting;
		}

		@Override
		public String getName() {
			return "绘画";
		}

	},
	//摄影
	PHOTOGRAPHY {

		@Override
		public int getValue() {
			return R.drawable.btn_original_photo;
		}

		@Override
		public String getName() {
			return "摄影";
		}

	},
	//老师照片
	OLD_PHOTO{

		@Override
		public int getValue() {
			return R.drawable.icon_btn_photo;
		}

		@Override
		public String getName() {
			return "照片";
		}
		
	},
	//老师视频
	OLD_VIDEO{

		@Override
		public int getValue() {
			return R.drawable.icon_btn_cinema;
		}

		@Override
		public String getName() {
			return "视频";
		}
		
	};
	
	/**
	 * Drawable resource id. It is also the key that getItem and getItemName match on, so reusing
	 * an id hides the later entry from both.
	 */
	public abstract int getValue();
	public abstract String getName();
	/**
	 * Returns the first entry whose drawable id equals value, or null when none does, so callers
	 * must check for null. Example: icon_btn_photo belongs to both PHOTO and OLD_PHOTO, and this
	 * returns PHOTO; btn_original_composition likewise yields COMPOSITION, never CHILDWORD.
	 */
	public static SendPopItem getItem(int value) {
		SendPopItem[] items = values();
		for (SendPopItem item : items) {
			if(item.getValue() == value){
				return item;
			}
		}
		return null;
	}

	/**
	 * Uses the same scan as getItem but returns the label, and returns an empty string instead of
	 * null for an unknown id. For a shared id the first entry's label wins:
	 * btn_original_handwriting yields 书法 even when HANDWORK (手工) was meant.
	 */
	public static String getItemName(int value) {
		SendPopItem[] items = values();
		for (SendPopItem item : items) {
			if(item.getValue() == value){
				return item.getName();
			}
		}
		return "";
	}
}
