/*
 * Models one entry of the interaction list, which xUtils persists to sst_interaction_item,
 * together with static helpers that build, filter, sort and decorate such entries.
 * parseNoticeGroupArray turns a JSON array of notice groups into category-0 entries. filterList
 * keeps category-0 entries plus the entries whose category has a local label in EVENT_TYPE_MAP and
 * is listed as enabled, writing the label, user code and swipe flag into the items.
 * sortUserByLastTime orders entries by CreateTime, and getResIdByEventType picks a drawable per
 * category. The label map is shared static state, filled once when the class loads.
 */
package com.elbevik.app.sst.model.interaction;

import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.base.BaseModel;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 我的互动模块实体
 * @ClassName: InteractionItem
 */
@Table(name = "sst_interaction_item")
public class InteractionItem extends BaseModel implements Serializable {

    /**
     * Maps a category code to its display label. The static block further down fills it with 11
     * entries (codes 1 to 5, 7 to 9, 19, 33 and 34). Category 0 has no entry, so in filterList it
     * always reaches the branches that handle an empty label.
     */
    private static SparseArray<String> EVENT_TYPE_MAP = new SparseArray<String>();

    public static final int EVENT_TYPE_NEW_NOTICE = 0; // 新通知
    public static final int EVENT_TYPE_TONGZHI = 1; // 通知
    public static final int EVENT_TYPE_XINWEN = 2; // 新闻
    public static final int EVENT_TYPE_HUODONG = 3; // 活动
    public static final int EVENT_TYPE_KAOQIN = 4; // 考勤
    public static final int EVENT_TYPE_ZUOYE = 5; // 作业
    public static final int EVENT_TYPE_RIZHI = 6; // 日志
    public static final int EVENT_TYPE_SHIPU = 7; // 食谱
    public static final int EVENT_TYPE_ZJH = 8;  // 周计划
    public static final int EVENT_TYPE_QJ = 9;  // 请假
    /**
     * Codes with no label in the map, such as this one and 6, 14 or 15, make filterList drop any
     * item that carries them.
     */
    public static final int EVENT_TYPE_ZW = 10;
    public static final int EVENT_TYPE_SF = 11;  // 收费
    public static final int EVENT_TYPE_HH = 12; // 回话
    public static final int EVENT_TYPE_SY = 13; // 实验
    public static final int EVENT_TYPE_SGLL = 14;
    public static final int EVENT_TYPE_XXHD = 15; // 校园活动
    /**
     * Codes from 10000 up have no entry in EVENT_TYPE_MAP and no case in getResIdByEventType, so
     * they get no label and an icon id of 0.
     */
    public static final int EVENT_TYPE_CLASS_TRENDS = 10002; //班级动态
    public static final int EVENT_TYPE_BBZX = 19; //宝宝在线
    public static final int EVENT_TYPE_YHZY = 20;
    public static final int EVENT_TYPE_DHG = 21;
    public static final int EVENT_TYPE_DEKT = 22;
    public static final int EVENT_TYPE_CYZZ = 23;
    public static final int EVENT_TYPE_MYCX = 24;
    public static final int EVENT_TYPE_BJXC = 25;//班级相册
    public static final int EVENT_TYPE_TBKT = 26;
    public static final int EVENT_TYPE_FXKJ = 27;
    public static final int EVENT_TYPE_QZRW = 28;//亲子任务
    public static final int EVENT_TYPE_KFKT = 33;//开放课堂
    public static final int EVENT_TYPE_FKJL = 34;//访客记录
    public static final int EVENT_TYPE_MY_TRENDS = 10000; //我的动态
    public static final int EVENT_TYPE_SCHOOL_TRENDS = 10001;//全校动态

    @Id(column = "_id")
    private Long Id;
    @Column(column = "category")
    private int Category;
    @Column(column = "category_name")
    private String CategoryName;
    @Column(column = "no_read_count")
    private int NoReadCount;
    @Column(column = "description")
    private String Description;
    @Column(column = "create_time")
    private String CreateTime;
    @Column(column = "icon_url")
    private String IconUrl;
    /**
     * The field is spelled TagetID while its column is target_id; parseNoticeGroupArray fills it
     * from the group's GroupId.
     */
    @Column(column = "target_id")
    private String TagetID;
    @Column(column = "user_code")
    private String userCode;
    @Column(column = "state")
    private int State;//应用状态
    /**
     * Has no column annotation, unlike the fields around it; nothing in this class touches it
     * apart from its getter and setter.
     */
    private int UserMustSign;

    /**
     * Marked transient, so it is not stored in the table. Both static builders recompute it, so an
     * item read back from the table starts as false until one of them runs.
     */
    @Transient
    private boolean isCanSwipe = false;//是否能删除

    /**
     * Builds one category-0 entry per element, mapping GroupName, CreateDate, Context, ImgUrl,
     * NoReadCount and GroupId onto the label, time, description, icon, unread count and target id.
     * A null or empty array yields an empty list. An element that is not a JSONObject throws
     * ClassCastException at the cast.
     */
    public static List<InteractionItem> parseNoticeGroupArray(JSONArray array, String userCode) {
        List<InteractionItem> result = new ArrayList<InteractionItem>();
        if (array != null && array.size() > 0) {
            for (Object object : array) {
                InteractionItem item = new InteractionItem();
                JSONObject object1 = (JSONObject) object;
                String groupUserCode = object1.getString("UserId");
                // Swipe is allowed only when the group's UserId passes StringUtils.isEmpty and
                // equals userCode. For example, UserId "u1" with userCode "u1" gives true, while a
                // UserId that isEmpty flags gives false whatever userCode is.
                boolean isCaSwipe = (!StringUtils.isEmpty(groupUserCode) && groupUserCode.equals(userCode));

                item.setCanSwipe(isCaSwipe);
                item.setCategory(EVENT_TYPE_NEW_NOTICE);
                item.setCategoryName(object1.getString("GroupName"));
                item.setCreateTime(object1.getString("CreateDate"));
                item.setDescription(object1.getString("Context"));
                item.setIconUrl(object1.getString("ImgUrl"));
                // fastjson's getIntValue returns 0 when NoReadCount is absent, so the count is
                // always a plain number.
                item.setNoReadCount(object1.getIntValue("NoReadCount"));
                item.setTagetID(object1.getString("GroupId"));
                item.setUserCode(userCode);
                result.add(item);

            }
        }
        return result;
    }

    /**
     * Returns a new list but changes each input item in place. The swipe flag, userCode and, for
     * labelled categories, CategoryName are overwritten even on items that end up excluded from
     * the result.
     */
    public static ArrayList<InteractionItem> filterList(List<InteractionItem> interactionItems, String userCode, String[] enableArray) {
        ArrayList<InteractionItem> result = new ArrayList<InteractionItem>();
        if (interactionItems != null && interactionItems.size() > 0) {
            for (InteractionItem item : interactionItems) {
                int category = item.getCategory();
                String name = EVENT_TYPE_MAP.get(category);

                // Only category 0 can be swiped here, which replaces any flag
                // parseNoticeGroupArray set earlier.
                boolean isCaSwipe = (category == EVENT_TYPE_NEW_NOTICE);
                item.setCanSwipe(isCaSwipe);
                item.setUserCode(userCode);
                // Labelled items are not added in this branch; only the enableArray loop below
                // adds them.
                if (!StringUtils.isEmpty(name)) {
                    //模块名称不为空，则使用本地的模块名称
                    item.setCategoryName(name);
                } else if (category != EVENT_TYPE_NEW_NOTICE) {
                    // Non-zero categories without a label skip the enable check entirely and never
                    // reach the result.
                    continue;
                } else {
                    // Category 0 always lands here, because EVENT_TYPE_MAP has no entry for it. So
                    // notice groups are kept even when enableArray is null or empty.
                    result.add(item);
                }
                // Each matching entry adds the item once, so a category listed twice is added
                // twice, and a category-0 item is added again if "0" is listed. Example: with
                // {"4","9"}, category 4 and 9 items are kept with the labels 考勤 and 请假, a category
                // 7 item is dropped, and every category 0 item is kept.
                if (enableArray != null && enableArray.length > 0) {
                    for (String type_str : enableArray) {
                        if (!StringUtils.isEmpty(type_str)) {
                            // Integer.valueOf throws NumberFormatException for a non-empty entry
                            // that is not a decimal integer, and that ends the whole filter call.
                            int type = Integer.valueOf(type_str);
                            if (type == category) {
                                result.add(item);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 排序
     */
    public static void sortUserByLastTime(List<InteractionItem> items) {
        // Sorts the given list in place by each item's CreateTime as read through DateUtils.parse. When either
        // value comes back null, items without a date are placed before items with one.
        Collections
                .sort(items,
                        new Comparator<InteractionItem>() {
                            @Override
                            public int compare(
                                    InteractionItem object1,
                                    InteractionItem object2) {
                                // Each comparison parses both CreateTime strings again, so parsing
                                // runs on the order of n log n times for a list of n items.
                                Date date1 = DateUtils
                                        .parse(object1
                                                .getCreateTime());
                                Date date2 = DateUtils
                                        .parse(object2
                                                .getCreateTime());
                                if (date1 != null && date2 != null) {
                                    // The arguments are passed as (date2, date1), which reverses
                                    // whatever order DateUtils.compare gives for (date1, date2).
                                    return DateUtils.compare(date2, date1);
                                } else if (date1 == null && date2 == null) {
                                    return 0;
                                } else {
                                    return date1 == null ? -1 : 1;
                                }
                            }
                        });
    }


    static {
        // This block runs after the map field's initializer because it follows it in the source,
        // so the map already exists when these puts run.
        EVENT_TYPE_MAP.put(EVENT_TYPE_TONGZHI, "通知");
        EVENT_TYPE_MAP.put(EVENT_TYPE_XINWEN, "新闻");
        EVENT_TYPE_MAP.put(EVENT_TYPE_HUODONG, "活动");
        EVENT_TYPE_MAP.put(EVENT_TYPE_KAOQIN, "考勤");
        EVENT_TYPE_MAP.put(EVENT_TYPE_ZUOYE, "作业");
        EVENT_TYPE_MAP.put(EVENT_TYPE_SHIPU, "食谱");
        EVENT_TYPE_MAP.put(EVENT_TYPE_ZJH, "周计划");
        EVENT_TYPE_MAP.put(EVENT_TYPE_QJ, "请假");
        EVENT_TYPE_MAP.put(EVENT_TYPE_BBZX, "宝宝在线");
        EVENT_TYPE_MAP.put(EVENT_TYPE_KFKT, "开放课堂");
        EVENT_TYPE_MAP.put(EVENT_TYPE_FKJL, "访客记录");
    }

    /**
     * 根据模块id获取模块图标resid
     *
     * @param eventCode int 模块id
     * @return int 返回drawable的id
     */
    public static int getResIdByEventType(int eventCode) {
        int module_bg_id = 0;
        // Category 0 has an icon here even though it has no label in EVENT_TYPE_MAP. The other
        // cases cover exactly the labelled codes.
        switch (eventCode) {
            case EVENT_TYPE_NEW_NOTICE://通知公告
                module_bg_id = R.drawable.sst_ic_interaction_notice_group;
                break;
            case EVENT_TYPE_TONGZHI://通知
                module_bg_id = R.drawable.sst_ic_interaction_notice;
                break;
            // News and activity fall through to share one literal value instead of an R.drawable
            // constant.
            case EVENT_TYPE_XINWEN://NEWS	新闻
            case EVENT_TYPE_HUODONG://ACTIVITY	活动
                module_bg_id = 2130837802;
                break;
            case EVENT_TYPE_KAOQIN://ATTENDANCE	考勤
                module_bg_id = R.drawable.sst_ic_interaction_attendance;
                break;
            case EVENT_TYPE_ZUOYE://WORKS	作业
                module_bg_id = R.drawable.sst_ic_interaction_work;
                break;
            case EVENT_TYPE_SHIPU://RECIPES	食谱
                module_bg_id = R.drawable.sst_ic_interaction_recipes;
                break;
            case EVENT_TYPE_ZJH://WEEK_PLAN	周计划
                module_bg_id = R.drawable.sst_ic_interaction_weekplan;
                break;
            case EVENT_TYPE_QJ://LEAVE	请假
                module_bg_id = R.drawable.sst_ic_interaction_leave;
                break;
            case EVENT_TYPE_BBZX://宝宝在线
                module_bg_id = R.drawable.sst_ic_interaction_bbzx;
                break;
            case EVENT_TYPE_KFKT:
                module_bg_id = R.drawable.sst_ic_interaction_kfkt;
                break;
            case EVENT_TYPE_FKJL:
                module_bg_id = R.drawable.sst_ic_interaction_fkjl;
                break;
            // Any other code, such as 6, 15 or 10000, returns 0.
            default:
                module_bg_id = 0;
                break;
        }
        return module_bg_id;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public int getNoReadCount() {
        return NoReadCount;
    }

    public void setNoReadCount(int noReadCount) {
        NoReadCount = noReadCount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getTagetID() {
        return TagetID;
    }

    public void setTagetID(String tagetID) {
        TagetID = tagetID;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public boolean isCanSwipe() {
        return isCanSwipe;
    }

    public void setCanSwipe(boolean canSwipe) {
        isCanSwipe = canSwipe;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getUserMustSign() {
        return UserMustSign;
    }

    public void setUserMustSign(int userMustSign) {
        UserMustSign = userMustSign;
    }

}
