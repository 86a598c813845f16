/*
 * Stores per-user unread badge counts as Room rows in badge_number and defines the packed type
 * codes that key them. Each code puts a navigation category in the bits from 16 upward and adds a
 * ContentType value below, so one content kind can appear under several categories with different
 * keys. getBadgeNumber turns a server module value into a row: it resolves the ContentType, fills
 * user, module and count, then picks the packed type and display mode, or returns null when there
 * is no mapping. The MIN and MAX constants give per-category bounds built from those codes.
 */
package com.elbevik.app.sst.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.elbevik.app.sst.common.constants.ContentType;

@Entity(tableName = "badge_number")
public class BadgeNumber {

	/*  HDJL = 'HDJL',// 互动交流   XYKJ = 'XYKJ',// 校园看见   ZXXX = 'ZXXX',// 在线学习   QZKT = 'QZKT',// 亲子课堂   WDKJ = 'WDKJ',// 我的空间   SY  = 'SY',//首页美家界面，成长档案
		*  类型值 = (分类 << 16) + 功能值
		*  */
		public static final int CATEGORY_NAV_XYKJ = 1;//校园看见

		/**
		 * Categories occupy the bits from 16 upward in a type code; this one, 2, contributes 2 <<
		 * 16 = 131072.
		 */
		public static final int CATEGORY_NAV_HDJL = 2;//互动交流

		public static final int CATEGORY_NAV_QZKT = 3;//亲子课堂

		public static final int CATEGORY_NAV_WDKJ = 4;//我的空间

		public static final int CATEGORY_NAV_ZXXX = 5;//在线学习

		public static final int CATEGORY_NAV_SY = 6;//首页美家界面，成长档案

		public static final int CATEGORY_NAV_DT = 7;//动态

		public static final int CATEGORY_NAV_MINE = 8;//我的

		/**
		 * How a badge shows on its parent entry: 0 as a dot, 1 as a number. getBadgeNumber sets
		 * the dot mode in every case it maps.
		 */
		public static final int DISPLAY_MODE_ON_PARENT_DOT = 0;
		public static final int DISPLAY_MODE_ON_PARENT_NUMBER = 1;

		//校园看见
		public static final int TYPE_XYKJ_BJXC = ContentType.CLASS_PHOTO.getValue() + (CATEGORY_NAV_XYKJ << 16);
	//互动交流
		public static final int TYPE_HDJL_TZ = ContentType.NOTICE.getValue() + (CATEGORY_NAV_HDJL << 16);
		/**
		 * Computes the same value as TYPE_HDJL_TZ, since both add ContentType.NOTICE to category
		 * 2; for a content value of 5 that is 131072 + 5 = 131077.
		 */
		public static final int TYPE_HDJL_NOTICE = ContentType.NOTICE.getValue() + (CATEGORY_NAV_HDJL << 16);
		public static final int TYPE_HDJL_KQ = ContentType.KQ.getValue() + (CATEGORY_NAV_HDJL << 16);
		public static final int TYPE_HDJL_SP = ContentType.FOOD.getValue() + (CATEGORY_NAV_HDJL << 16);
		public static final int TYPE_HDJL_ZJH = ContentType.PLAN.getValue() + (CATEGORY_NAV_HDJL << 16);
		public static final int TYPE_HDJL_QJ = ContentType.LEAVE.getValue() + (CATEGORY_NAV_HDJL << 16);
		public static final int TYPE_HDJL_KFKT = ContentType.OPEN_CLASS.getValue() + (CATEGORY_NAV_HDJL << 16);
		public static final int TYPE_HDJL_FKXT = ContentType.VISITOR_RECORD.getValue() + (CATEGORY_NAV_HDJL << 16);
		public static final int TYPE_HDJL_QJGL = ContentType.LEAVE_MANAGE.getValue() + (CATEGORY_NAV_HDJL << 16);
		public static final int TYPE_HDJL_KLXTCRS = ContentType.KLXT_CRS.getValue() + (CATEGORY_NAV_HDJL << 16);
	//亲子课堂
		public static final int TYPE_QZKT_BBKC = ContentType.CHILD_TASK.getValue() + (CATEGORY_NAV_QZKT << 16);
	//我的空间
		public static final int TYPE_WDKJ_PLZ = ContentType.MESSAGE_COMMENT_PRAISE.getValue() + (CATEGORY_NAV_WDKJ << 16);	//点赞
		/**
		 * Uses the same content value as TYPE_SY_HD but category 4 instead of 6, so the two keys
		 * differ by exactly (6 - 4) << 16 = 131072.
		 */
		public static final int TYPE_WDKJ_HD = ContentType.MESSAGE_ACTIVITY.getValue() + (CATEGORY_NAV_WDKJ << 16);
    //成长档案首页美家
		public static final int TYPE_SY_HD = ContentType.MESSAGE_ACTIVITY.getValue() + (CATEGORY_NAV_SY << 16);
	    public static final int TYPE_SY_PLZ = ContentType.MESSAGE_COMMENT_PRAISE.getValue() + (CATEGORY_NAV_SY << 16);
		public static final int TYPE_SY_TZ = ContentType.NOTICE.getValue() + (CATEGORY_NAV_SY << 16);
		public static final int TYPE_SY_KQ = ContentType.KQ.getValue() + (CATEGORY_NAV_SY << 16);
		public static final int TYPE_SY_SP = ContentType.FOOD.getValue() + (CATEGORY_NAV_SY << 16);
		public static final int TYPE_SY_ZJH = ContentType.PLAN.getValue() + (CATEGORY_NAV_SY << 16);
		public static final int TYPE_SY_QJ = ContentType.LEAVE.getValue() + (CATEGORY_NAV_SY << 16);
		public static final int TYPE_SY_KFKT = ContentType.OPEN_CLASS.getValue() + (CATEGORY_NAV_SY << 16);
		public static final int TYPE_SY_FKXT = ContentType.VISITOR_RECORD.getValue() + (CATEGORY_NAV_SY << 16);
		public static final int TYPE_SY_QJGL = ContentType.LEAVE_MANAGE.getValue() + (CATEGORY_NAV_SY << 16);
		public static final int TYPE_SY_KLXTCRS = ContentType.KLXT_CRS.getValue() + (CATEGORY_NAV_SY << 16);

	//在线学习
		public static final int TYPE_ZXXX_ZY = ContentType.USER_HOMEWORK.getValue() + (CATEGORY_NAV_ZXXX<< 16);
		public static final int TYPE_ZXXX_ZYTZD = ContentType.HOMEWORK_NOTICE.getValue() + (CATEGORY_NAV_ZXXX << 16);

	//各分类的类型值范围
		public static final int CATEGORY_NAV_XYKJ_MIN = TYPE_XYKJ_BJXC;
		/**
		 * Both bounds are the single code TYPE_XYKJ_BJXC, so this range holds exactly one value.
		 */
		public static final int CATEGORY_NAV_XYKJ_MAX = TYPE_XYKJ_BJXC;

		public static final int CATEGORY_NAV_HDJL_MIN = TYPE_HDJL_TZ;
		/**
		 * The bounds are the first and last HDJL codes declared; the codes declared between them
		 * fall inside the range only if their ContentType values lie between those of NOTICE and
		 * KLXT_CRS.
		 */
		public static final int CATEGORY_NAV_HDJL_MAX = TYPE_HDJL_KLXTCRS;

		public static final int CATEGORY_NAV_QZKT_MIN = TYPE_QZKT_BBKC;
		public static final int CATEGORY_NAV_QZKT_MAX = TYPE_QZKT_BBKC;

		public static final int CATEGORY_NAV_ZXXX_MIN = TYPE_ZXXX_ZY;
		public static final int CATEGORY_NAV_ZXXX_MAX = TYPE_ZXXX_ZYTZD;

		public static final int CATEGORY_NAV_WDKJ_MIN = TYPE_WDKJ_HD;
		public static final int CATEGORY_NAV_WDKJ_MAX = TYPE_WDKJ_HD;

	//成长档案
		public static final int CATEGORY_NAV_CZDA_MIN = TYPE_WDKJ_HD;
		/**
		 * Spans from TYPE_WDKJ_HD to TYPE_WDKJ_PLZ, both in category 4, so the codes it covers
		 * carry the WDKJ category rather than CATEGORY_NAV_SY.
		 */
		public static final int CATEGORY_NAV_CZDA_MAX = TYPE_WDKJ_PLZ;

		public static final int CATEGORY_NAV_SY_MIN = TYPE_SY_HD;
		public static final int CATEGORY_NAV_SY_MAX = TYPE_SY_KLXTCRS;

	/**
	 * The packed type code is the primary key and is not generated, so setType must run before
	 * insert, and two badges with the same code share one key.
	 */
	@ColumnInfo(name = "type")
	@PrimaryKey(autoGenerate = false)
	private long type;
	@ColumnInfo(name = "count")
	private long count;
	@ColumnInfo(name = "display_mode")
	private int displayMode;
	@ColumnInfo(name = "module")
	private int module;
	@ColumnInfo(name = "user_code")
	private String userCode;
	@Ignore
	private int isChild;

	/**
	 * Packs a category and a content value into one code by shifting the category 16 bits and
	 * adding: category 6 and value 3 give 393216 + 3 = 393219. Because the parts are added,
	 * typeValue must stay within 0 to 65535 for the category to be recovered from the upper bits.
	 */
	public static Integer getType(int category, int typeValue) {
		return (category << 16) + typeValue;
	}

	/**
	 * Builds an unsaved row for a server module value and returns null when ContentType.get finds
	 * no constant for it, so callers must null-check. NOTICE maps to TYPE_SY_TZ, not TYPE_HDJL_TZ.
	 * Only CLASS_PHOTO, CHILD_TASK and the two homework types get a category other than 6.
	 */
	public static BadgeNumber getBadgeNumber(String userCode, int module, int count) {
		ContentType contentType = ContentType.get(module);
		BadgeNumber number = null;
		if(contentType != null) {
			// User code, module and count are set once here and kept by every mapped case; only
			// the type and display mode vary per case.
			number = new BadgeNumber();
			number.setUserCode(userCode);
			number.setModule(module);
			number.setCount(count);
			switch (contentType) {

				case CLASS_PHOTO:
					number.setType(TYPE_XYKJ_BJXC);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
					break;
				case NOTICE:

					number.setType(TYPE_SY_TZ);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
					break;
				case KQ:

					number.setType(TYPE_SY_KQ);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
					break;
				case FOOD:

					number.setType(TYPE_SY_SP);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
					break;
				case PLAN:
					number.setType(TYPE_SY_ZJH);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
				break;
				case LEAVE:
					number.setType(TYPE_SY_QJ);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
					break;
				case LEAVE_MANAGE:
					number.setType(TYPE_SY_QJGL);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
					break;
				case OPEN_CLASS:
					number.setType(TYPE_SY_KFKT);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
					break;
				case VISITOR_RECORD:
					number.setType(TYPE_SY_FKXT);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
					break;
				case USER_HOMEWORK:
					number.setType(TYPE_ZXXX_ZY);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
					break;
				case HOMEWORK_NOTICE:
					number.setType(TYPE_ZXXX_ZYTZD);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
					break;
				case CHILD_TASK:
					number.setType(TYPE_QZKT_BBKC);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
					break;
				case MESSAGE_ACTIVITY:
					number.setType(TYPE_SY_HD);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
					break;
				case MESSAGE_COMMENT_PRAISE:
					number.setType(TYPE_SY_PLZ);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
					break;
				case KLXT_CRS:
					number.setType(TYPE_SY_KLXTCRS);
					number.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
					break;

				// A ContentType with no case here discards the half-built row, so the result is
				// null rather than a row with type 0.
				default:
					number = null;
					break;
			}
		}
		return number;
	}


	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	public int getModule() {
		return module;
	}

	public void setModule(int module) {
		this.module = module;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public int getIsChild() {
		return isChild;
	}

	public void setIsChild(int isChild) {
		this.isChild = isChild;
	}
}
