/*
 * Maps one row of the interaction_item table for Room: every stored field has an explicit
 * @ColumnInfo name except the Id primary key, and two flags marked @Ignore live in memory only.
 * The static getCategoryEnumInfo needs no instance; it looks a category int up through
 * ContentType.get, switches on the result to choose a drawable id in status bar or list form, and
 * returns that id with a name. The remaining methods only read and write fields.
 */
package com.elbevik.app.sst.module.frame.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.elbevik.app.library.support.base.BaseModel;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constants.ContentType;

import java.io.Serializable;

/**
 * Queries written against interaction_item depend on this table name; renaming it changes the
 * schema Room generates.
 */
@Entity(tableName = "interaction_item")
public class InteractionItem extends BaseModel implements Serializable {

    @PrimaryKey
    private Long Id;

    @ColumnInfo(name = "user_must_sign")
    private int UserMustSign;

    @ColumnInfo(name = "create_time")
    private String CreateTime;

    @ColumnInfo(name = "icon_url")
    private String IconUrl;

    @ColumnInfo(name = "user_code")
    private String userCode;

    @ColumnInfo(name = "state")
    private int State;

    @ColumnInfo(name = "description")
    private String Description;

    @ColumnInfo(name = "category_name")
    private String CategoryName;

    /**
     * NoReadCount is stored in the table, while showCount below is an in-memory flag; nothing here
     * ties the two together.
     */
    @ColumnInfo(name = "no_read_count")
    private int NoReadCount;

    @ColumnInfo(name = "category")
    private int Category;

    /**
     * The field is spelled TagetID but maps to the target_id column, and its accessors keep the
     * TagetID spelling.
     */
    @ColumnInfo(name = "target_id")
    private String TagetID;

    @Ignore
    private boolean showCount;

    @Ignore
    private boolean isCanSwipe=false;

    /**
     * Returns {icon resource id, display name} for the given category;
     * forStatBar picks the status bar icon instead of the list icon.
     */
    public static Object[] getCategoryEnumInfo(boolean forStatBar, int category) {
        // The array holds a boxed Integer at index 0 and a String at index 1, so callers must cast
        // each slot.
        Object[] objects = new Object[2];
        String name = "";
        // stat_apply is the fallback: cases that keep icon when forStatBar is true, namely
        // HOMEWORK, DZBP and YDSH, return it in status bar mode.
        int icon = R.drawable.stat_apply;
        // When no ContentType is found, name stays empty and the else branch sets icon to 0.
        ContentType contentType = ContentType.get(category);
        if(contentType != null) {
            name = contentType.getNameValue();
            switch (contentType) {
                case NOTICE:
                    // Example: a category that maps to NOTICE yields stat_horn with forStatBar
                    // true and icon_communication_notice otherwise, each paired with the
                    // ContentType's name.
                    icon = forStatBar ? R.drawable.stat_horn : R.drawable.icon_communication_notice;
                    break;
                case KQ:
                    icon = forStatBar ? R.drawable.stat_clock : R.drawable.icon_communication_attendance;
                    break;
                case HOMEWORK:
                    icon = forStatBar ? icon : R.drawable.icon_communication_homework;
                    break;
                case FOOD:
                    icon = forStatBar ? R.drawable.stat_food : R.drawable.icon_communication_recipes;
                    break;
                case PLAN:
                    icon = forStatBar ? R.drawable.stat_book : R.drawable.icon_communication_plan;
                    break;
                case LEAVE:
                    icon = forStatBar ? R.drawable.stat_form : R.drawable.icon_communication_leave;
                    break;
                case LEAVE_MANAGE:
                    icon = forStatBar ? R.drawable.stat_form : R.drawable.icon_communication_leave;
                    break;
                case OPEN_CLASS:
                    icon = forStatBar ? R.drawable.stat_board : R.drawable.icon_communication_classroom;
                    // OPEN_CLASS is the only case that also replaces the name, and it does so only
                    // in status bar mode.
                    name = forStatBar ? "宝宝在线" : name;
                    break;
                case VISITOR_RECORD:
                    icon = forStatBar ? R.drawable.stat_computer : R.drawable.icon_communication_visitorrecord;
                    break;
                case DZBP:
                    icon = forStatBar ? icon : R.drawable.icon_communication_classbrand;
                    break;
                case YDSH:
                    icon = forStatBar ? icon : R.drawable.icon_communication_shouhuan;
                    break;
                // From KLXT_CRS onward each case sets one icon whatever forStatBar is, so status
                // bar mode and list mode get the same drawable.
                case KLXT_CRS:
                    icon = R.drawable.icon_student_report;
                    break;
                case PATROL:
                    icon = R.drawable.icon_communication_patrol;
                    break;
                case THREECOMPETITIONS:
                    icon = R.drawable.icon_three_competition;
                    break;
                case SAFETYREPORT:
                    icon = R.drawable.icon_safety_report;
                    break;
                case CLASSASSESSMENT:
                    icon = R.drawable.icon_class_assessment;
                    break;
                case ELECTRONIC_CARD:
                    icon = R.drawable.icon_home_elec_card;
                    break;
                case OA_INCENTIVE_CARD:
                    icon = R.drawable.home_incentive_card;
                    break;
                case OA_INTEREST_CLASS_SELECT:
                    icon = R.drawable.home_interest_class;
                    break;
                case APPLET_BOOK_READ:
                    icon = R.drawable.home_applet_book_read;
                    break;
                case APPLET_MINI_APPRAISE:
                    icon = R.drawable.home_mini_appraise;
                    break;
                case APPLET_AD_CLASS_CARD_TEACHER:
                    icon = R.drawable.home_ad_class_card_teacher;
                    break;
                case APPLET_AD_CLASS_CARD_STUDENT:
                    icon = R.drawable.home_ad_class_card_student;
                    break;
                // A ContentType with no case here keeps its name but gets icon 0, the same icon as
                // an unknown category.
                default:
                    icon = 0;
                    break;
            }
        } else{
            icon = 0;
        }
        // Assigning the int to an Object slot autoboxes it to Integer.
        objects[0] = icon;
        objects[1] = name;
        return objects;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long value) {
        this.Id = value;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int value) {
        this.Category = value;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String value) {
        this.CategoryName = value;
    }

    public int getNoReadCount() {
        return NoReadCount;
    }

    public void setNoReadCount(int value) {
        this.NoReadCount = value;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String value) {
        this.Description = value;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String value) {
        this.CreateTime = value;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String value) {
        this.IconUrl = value;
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

    public boolean isShowCount() {
        return showCount;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }
}
