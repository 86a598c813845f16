/*
 * Room entity that stores one badge (red-dot) counter per type value, together with the constants
 * that build those type values. A type packs a first-level navigation number into the high 16 bits
 * and a CategoryEnum module value into the low bits. The MIN and MAX constants give the span of
 * types for each navigation group. getBadgeNumber turns a module value and a count into a row
 * ready to save, choosing the packed type and display mode, and returns null for modules it does
 * not map.
 */
package com.elbevik.app.sst.module.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.elbevik.app.sst.common.constant.enums.CategoryEnum;

@Entity(tableName = "badge_number")
public class BadgeNumber {

    //一级红点显示类型
    public static final int DISPLAY_MODE_ON_PARENT_DOT = 0;      //只显示一级红点
    public static final int DISPLAY_MODE_ON_PARENT_NUMBER = 1;   //一级二级均显示数字

    //类型值 = (一级导航 << 16) + 模块值

    public static final int CATEGORY_NAV_XYKJ = 1;
    /**
     * Navigation numbers 1 to 5 are shifted left by 16 into the high half of each type value; for
     * example, navigation 2 contributes 2 << 16 = 131072.
     */
    public static final int CATEGORY_NAV_HDJL = 2;     //互动交流
    public static final int CATEGORY_NAV_QZKT = 3;     //亲子课堂
    public static final int CATEGORY_NAV_WDKJ = 4;
    public static final int CATEGORY_NAV_ZXXX = 5;     //在线学习：作业相关

    /**
     * Each TYPE_ value is a navigation number shifted by 16 plus the module's CategoryEnum value.
     * While that value stays below 65536, type >> 16 gives the navigation number back and type &
     * 0xFFFF gives the module.
     */
    public static final int TYPE_XYKJ_BJXC = (CATEGORY_NAV_XYKJ << 16) + CategoryEnum.CLASS_PHOTO.getValue();     //班级相册

    public static final int TYPE_HDJL_TZ = (CATEGORY_NAV_HDJL << 16) + CategoryEnum.NOTICE.getValue();          //通知
    public static final int TYPE_HDJL_KQ = (CATEGORY_NAV_HDJL << 16) + CategoryEnum.KQ.getValue();              //考勤
    public static final int TYPE_HDJL_SP = (CATEGORY_NAV_HDJL << 16) + CategoryEnum.FOOD.getValue();            //食谱
    public static final int TYPE_HDJL_ZJH = (CATEGORY_NAV_HDJL << 16) + CategoryEnum.PLAN.getValue();           //周计划
    public static final int TYPE_HDJL_QJ = (CATEGORY_NAV_HDJL << 16) + CategoryEnum.LEAVE.getValue();           //请假通知
    public static final int TYPE_HDJL_QJGL = (CATEGORY_NAV_HDJL << 16) + CategoryEnum.LEAVE_MANAGE.getValue();  //请假信息管理
    public static final int TYPE_HDJL_KFKT = (CATEGORY_NAV_HDJL << 16) + CategoryEnum.OPEN_CLASS.getValue();    //开放课堂
    public static final int TYPE_HDJL_FKXT = (CATEGORY_NAV_HDJL << 16) + CategoryEnum.VISITOR_RECORD.getValue(); //访客系统
    public static final int TYPE_HDJL_KLXTCRS = (CATEGORY_NAV_HDJL << 16) + CategoryEnum.KLXT_CRS.getValue();   //课例系统

    public static final int TYPE_WDKJ_HD = (CATEGORY_NAV_WDKJ << 16) + CategoryEnum.MESSAGE_ACTIVITY.getValue();      //活动
    public static final int TYPE_WDKJ_PLZ = (CATEGORY_NAV_WDKJ << 16) + CategoryEnum.MESSAGE_COMMENT_PRAISE.getValue();   //点赞评论

    public static final int TYPE_ZXXX_ZY = (CATEGORY_NAV_ZXXX << 16) + CategoryEnum.USER_HOMEWORK.getValue();      //作业
    public static final int TYPE_ZXXX_ZYTZD = (CATEGORY_NAV_ZXXX << 16) + CategoryEnum.HOMEWORK_NOTICE.getValue(); //作业通知单

    public static final int TYPE_QZKT_BBKC = (CATEGORY_NAV_QZKT << 16) + CategoryEnum.CHILD_TASK.getValue();  //宝宝课程

    /**
     * Lower and upper bounds of the types in each navigation group, for range checks on a stored
     * type. A group with a single module uses the same constant for both ends.
     */
    public static final int CATEGORY_NAV_XYKJ_MIN = TYPE_XYKJ_BJXC;
    public static final int CATEGORY_NAV_XYKJ_MAX = TYPE_XYKJ_BJXC;
    public static final int CATEGORY_NAV_HDJL_MIN = TYPE_HDJL_TZ;
    public static final int CATEGORY_NAV_HDJL_MAX = TYPE_HDJL_KLXTCRS;
    public static final int CATEGORY_NAV_QZKT_MIN = TYPE_QZKT_BBKC;
    public static final int CATEGORY_NAV_QZKT_MAX = TYPE_QZKT_BBKC;
    public static final int CATEGORY_NAV_ZXXX_MIN = TYPE_ZXXX_ZY;
    public static final int CATEGORY_NAV_ZXXX_MAX = TYPE_ZXXX_ZYTZD;
    /**
     * The WDKJ range covers only the activity type, so the comment and praise type falls outside
     * it.
     */
    public static final int CATEGORY_NAV_WDKJ_MIN = TYPE_WDKJ_HD;
    public static final int CATEGORY_NAV_WDKJ_MAX = TYPE_WDKJ_HD;

    /**
     * The CZDA range runs from the activity type to the comment and praise type, so it takes in
     * both WDKJ types.
     */
    public static final int CATEGORY_NAV_CZDA_MIN = TYPE_WDKJ_HD;
    public static final int CATEGORY_NAV_CZDA_MAX = TYPE_WDKJ_PLZ;

    /**
     * 类型
     */
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "type")
    private long type;

    /**
     * 显示模式
     */
    @ColumnInfo(name = "display_mode")
    private int displayMode;

    /**
     * 红点计数
     */
    @ColumnInfo(name = "count")
    private long count;

    /**
     * 模块
     */
    @ColumnInfo(name = "module")
    private int module;

    /**
     * 用户code
     */
    @ColumnInfo(name = "user_code")
    private String userCode;

    /**
     * Packs values the same way as the TYPE_ constants, so getType(2, x) equals 131072 + x. A
     * module of 32768 or more shifts into the sign bit and gives a negative or wrapped result. The
     * int sum is boxed into an Integer.
     */
    public static Integer getType(int module, int category) {
        return (module << 16) + category;
    }

    /**
     * Returns null when CategoryEnum.get finds no constant for the module, or when the constant
     * has no case below. Otherwise it sets userCode, module and count, then the type and display
     * mode chosen by the switch.
     */
    public static BadgeNumber getBadgeNumber(String userCode, int module, int count) {
        BadgeNumber result = null;
        CategoryEnum categoryEnum = CategoryEnum.get(module);
        if (categoryEnum != null) {
            result = new BadgeNumber();
            result.setUserCode(userCode);
            result.setModule(module);
            // The int count is widened to the long column, so a negative count is kept as it is.
            result.setCount(count);
            // Every mapped module uses DISPLAY_MODE_ON_PARENT_DOT. A new CategoryEnum constant
            // gets a badge only once a case for it is added here.
            switch (categoryEnum) {
                case CLASS_PHOTO:
                    result.setType(TYPE_XYKJ_BJXC);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case NOTICE:
                    result.setType(TYPE_HDJL_TZ);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case KQ:
                    result.setType(TYPE_HDJL_KQ);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case FOOD:
                    result.setType(TYPE_HDJL_SP);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case PLAN:
                    result.setType(TYPE_HDJL_ZJH);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case LEAVE:
                    result.setType(TYPE_HDJL_QJ);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case LEAVE_MANAGE:
                    result.setType(TYPE_HDJL_QJGL);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case OPEN_CLASS:
                    result.setType(TYPE_HDJL_KFKT);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case VISITOR_RECORD:
                    result.setType(TYPE_HDJL_FKXT);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case USER_HOMEWORK:
                    result.setType(TYPE_ZXXX_ZY);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case HOMEWORK_NOTICE:
                    result.setType(TYPE_ZXXX_ZYTZD);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case CHILD_TASK:
                    result.setType(TYPE_QZKT_BBKC);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case MESSAGE_ACTIVITY:
                    result.setType(TYPE_WDKJ_HD);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case MESSAGE_COMMENT_PRAISE:
                    result.setType(TYPE_WDKJ_PLZ);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case KLXT_CRS:
                    result.setType(TYPE_HDJL_KLXTCRS);
                    result.setDisplayMode(DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                // Modules without a case return null, and the object already filled with userCode,
                // module and count is discarded.
                default:
                    return null;
            }
        }
        return result;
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
}
