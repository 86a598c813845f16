/*
 * Gathers shared compile-time constants for the app: numbered int and string values, Chinese
 * display labels, module and role names, database file names, intent and bundle extra keys, and
 * arrays of Android permission names. Nothing here runs; other classes read these fields through
 * the class name. The int and String fields are static final with constant initializers, so Java
 * copies their values into each calling class at compile time, and a changed value reaches only
 * callers that are recompiled. Many names spell out their own value, so editing a value without
 * renaming the field leaves the name stating the wrong number.
 */
package com.elbevik.app.sst.common.constant;

/**
 * Declares only static fields and no constructor, so an instance would hold no state of its own,
 * and every field is reachable through the class name.
 */
public class AppConstants {

    /**
     * Eight decimal digits fit easily in an int, whose maximum is 2147483647, so this value needs
     * no long.
     */
    public static final int VERSION_CODE = 20190325;

    /**
     * FLAG_YES and FLAG_NO share their values with CODE_1, INDEX_0, SORT_0 and many other groups
     * below, so a bare 1 or 0 read back from storage cannot show which group it came from; the
     * reading code's context has to decide.
     */
    public static final int FLAG_YES = 1;
    public static final int FLAG_NO = 0;
    /**
     * CODE_ values rise but are not contiguous: 9 is followed by 16, and 24, 26 to 31 and 42 to 47
     * are absent, so code cannot list the group by looping over a numeric range.
     */
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_25 = 25;
    public static final int CODE_32 = 32;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;

    /**
     * 35 to 41 continue the run that starts at 32, so 32 to 41 form one unbroken stretch of ten
     * values.
     */
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int CODE_37 = 37;
    public static final int CODE_38 = 38;
    public static final int CODE_39 = 39;
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;

    /**
     * 48 to 57 is another full stretch of ten, while the group that starts at 64 ends at 67.
     */
    public static final int CODE_48 = 48;
    public static final int CODE_49 = 49;
    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;
    public static final int CODE_55 = 55;
    public static final int CODE_56 = 56;
    public static final int CODE_57 = 57;

    public static final int CODE_64 = 64;
    public static final int CODE_65 = 65;
    public static final int CODE_66 = 66;
    public static final int CODE_67 = 67;

    /**
     * 80 to 85 runs unbroken across the blank line, because CODE_85 continues this group.
     */
    public static final int CODE_80 = 80;
    public static final int CODE_81 = 81;
    public static final int CODE_82 = 82;
    public static final int CODE_83 = 83;
    public static final int CODE_84 = 84;

    public static final int CODE_85 = 85;
    /**
     * After 85 the next value is 98, not 86; 98 to 105 form a stretch of eight values.
     */
    public static final int CODE_98 = 98;
    public static final int CODE_99 = 99;
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    /**
     * 112 to 121 and 128 to 137 are each ten consecutive values; the blank line before CODE_135
     * does not break the second run.
     */
    public static final int CODE_112 = 112;
    public static final int CODE_113 = 113;
    public static final int CODE_114 = 114;
    public static final int CODE_115 = 115;
    public static final int CODE_116 = 116;
    public static final int CODE_117 = 117;
    public static final int CODE_118 = 118;
    public static final int CODE_119 = 119;
    public static final int CODE_120 = 120;
    public static final int CODE_121 = 121;
    public static final int CODE_128 = 128;
    public static final int CODE_129 = 129;
    public static final int CODE_130 = 130;
    public static final int CODE_131 = 131;
    public static final int CODE_132 = 132;
    public static final int CODE_133 = 133;
    public static final int CODE_134 = 134;

    public static final int CODE_135 = 135;
    public static final int CODE_136 = 136;
    public static final int CODE_137 = 137;
    /**
     * After 144 to 149 the values thin out: 151 and 153 appear, but 150 and 152 do not.
     */
    public static final int CODE_144 = 144;
    public static final int CODE_145 = 145;
    public static final int CODE_146 = 146;
    public static final int CODE_147 = 147;
    public static final int CODE_148 = 148;
    public static final int CODE_149 = 149;
    public static final int CODE_151 = 151;
    public static final int CODE_153 = 153;
    /**
     * Values jump from 153 to 260, and this upper range has gaps too: 261, 262, 266 to 271, 273,
     * 274 and 276 to 278 are absent.
     */
    public static final int CODE_260 = 260;
    public static final int CODE_263 = 263;
    public static final int CODE_264 = 264;
    public static final int CODE_265 = 265;
    public static final int CODE_272 = 272;
    public static final int CODE_275 = 275;
    public static final int CODE_279 = 279;
    public static final int CODE_280 = 280;
    public static final int CODE_281 = 281;
    /**
     * 288 to 297 lacks only 290, and 304 to 313 is complete.
     */
    public static final int CODE_288 = 288;
    public static final int CODE_289 = 289;
    public static final int CODE_291 = 291;
    public static final int CODE_292 = 292;
    public static final int CODE_293 = 293;
    public static final int CODE_294 = 294;
    public static final int CODE_295 = 295;
    public static final int CODE_296 = 296;
    public static final int CODE_297 = 297;
    public static final int CODE_304 = 304;
    public static final int CODE_305 = 305;
    public static final int CODE_306 = 306;
    public static final int CODE_307 = 307;
    public static final int CODE_308 = 308;
    public static final int CODE_309 = 309;
    public static final int CODE_310 = 310;
    public static final int CODE_311 = 311;
    public static final int CODE_312 = 312;
    public static final int CODE_313 = 313;
    /**
     * 320 to 325 is complete, 326 is skipped in favour of 327, and the list ends with 336 to 339.
     */
    public static final int CODE_320 = 320;
    public static final int CODE_321 = 321;
    public static final int CODE_322 = 322;
    public static final int CODE_323 = 323;
    public static final int CODE_324 = 324;
    public static final int CODE_325 = 325;
    public static final int CODE_327 = 327;
    public static final int CODE_336 = 336;
    public static final int CODE_337 = 337;
    public static final int CODE_338 = 338;
    public static final int CODE_339 = 339;
    /**
     * MINUS_ in a name stands for a leading minus sign, so LEVEL_MINUS_1 is -1 and RESULT_MINUS_3
     * below is -3; the LEVEL group therefore holds -1 and 1 to 7, with no 0.
     */
    public static final int LEVEL_MINUS_1 = -1;
    public static final int LEVEL_1 = 1;

    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_7 = 7;
    /**
     * INDEX_ values start at 0, as Java array and list positions do, so INDEX_2 selects the third
     * element.
     */
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    /**
     * Module names are lowercase strings, and String.equals is case-sensitive, so "Audit" would
     * not match AUDIT_MODULE.
     */
    public static final String RECOMMEND_MODULE = "recommend";
    public static final String AUDIT_MODULE = "audit";

    /**
     * These are strings, not ints: "1".equals(1) is false, so compare them with other strings or
     * parse them first; Integer.parseInt(STATE_STR_1) gives 1. Equal literals in the STATE, KIND
     * and FLAG groups are one interned String, so STATE_STR_0 == KIND_STR_0 is true.
     */
    public static final String STATE_STR_MINUS_1 = "-1";
    public static final String STATE_STR_0 = "0";
    public static final String STATE_STR_1 = "1";
    public static final String KIND_STR_0 = "0";
    public static final String KIND_STR_1 = "1";
    public static final String KIND_STR_2 = "2";
    public static final String FLAG_STR_0 = "0";
    public static final String FLAG_STR_1 = "1";
    /**
     * Together with the two names at the top of this run, these make four distinct lowercase
     * module names, so equals cannot confuse one with another.
     */
    public static final String GROW_MODULE = "grow";
    public static final String COMMENT_MODULE = "comment";
    /**
     * Chinese display labels held as string constants; an equals check against them needs exactly
     * the same characters, because nothing here trims or normalizes the text.
     */
    public static final String SCHOOL_SPACE_TEXT = "校园空间";
    public static final String CLASS_SPACE_TEXT = "班级空间";
    /**
     * SCOPE_ has only 1, 2 and 6; 3 to 5 have no named constant.
     */
    public static final int SCOPE_1 = 1;
    public static final int SCOPE_2 = 2;
    public static final int SCOPE_6 = 6;
    public static final String STUDENT_ATTENDANCE_TEXT = "学生考勤";
    public static final String TEACHER_ATTENDANCE_TEXT = "教师考勤";
    public static final String ALL_CLASSES_TEXT = "全部班级";
    public static final String ALL_STUDENTS_TEXT = "全部学生";

    /********************
     * 数据库
     ********************/

    /**
     * 数据库名
     */
    public static final String DB_NAME = "sst_common.db";

    /**
     * 队列数据库名
     */
    public static final String QUEUE_DB_NAME = "sst_queue.db";
    /**
     * CATEGORY_ is split across the file: 2 to 8 here without 6, and 0 and 1 further down, so the
     * full set is 0 to 5, 7 and 8.
     */
    public static final int CATEGORY_2 = 2;
    public static final int CATEGORY_3 = 3;
    public static final int CATEGORY_4 = 4;
    public static final int CATEGORY_5 = 5;
    public static final int CATEGORY_7 = 7;
    public static final int CATEGORY_8 = 8;
    public static final int AMOUNT_600 = 600;
    public static final int COUNT_1 = 1;
    public static final int ORDER_1 = 1;
    public static final int ORDER_2 = 2;
    public static final int ORDER_3 = 3;
    public static final int ORDER_4 = 4;
    /**
     * SORT_, FILTER_, SWITCH_ and TAB_ start at 0, while ORDER_ starts at 1, so a 0 is a valid
     * member of the first four groups but matches no ORDER_ constant.
     */
    public static final int SORT_0 = 0;
    public static final int SORT_1 = 1;
    public static final int SORT_2 = 2;
    public static final int FILTER_0 = 0;
    public static final int FILTER_1 = 1;
    public static final int FILTER_2 = 2;
    public static final int SWITCH_0 = 0;
    public static final int SWITCH_1 = 1;
    public static final int TAB_0 = 0;
    public static final int TAB_1 = 1;
    public static final int TAB_2 = 2;
    /**
     * STAGE_ runs 1 to 3 here, and STAGE_4 further down extends it to 1 to 4.
     */
    public static final int STAGE_1 = 1;
    public static final int STAGE_2 = 2;
    public static final int STAGE_3 = 3;

    /********************
     * 权限组
     ********************/

    public static final String[] STORAGE_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Each permission array is final only as a reference: its elements can still be assigned, and
     * every later reader would see such a write, because all readers share this one array. A
     * trailing comma inside an initializer is legal Java and adds no element, so this array has
     * length 1.
     */
    public static final String[] RECORD_AUDIO_PERMISSIONS = {
            "android.permission.RECORD_AUDIO",
    };

    /**
     * Unlike STORAGE_PERMISSIONS, this pair holds only the read storage permission, so requesting
     * this set asks for no write permission.
     */
    public static final String[] RECORD_AUDIO_STORAGE_PERMISSIONS = {
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    /**
     * Camera plus both storage permissions, three entries in all; CAMERA_AUDIO_STORAGE_PERMISSIONS
     * below replaces the write entry with audio.
     */
    public static final String[] CAMERA_STORAGE_PERMISSIONS = {
            "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public static final String[] CAMERA_AUDIO_STORAGE_PERMISSIONS = {
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    /**
     * A single-entry array like this lets a caller that expects a String[] request one permission
     * without building the array itself.
     */
    public static final String[] CONTACTS_PERMISSIONS = {
            "android.permission.READ_CONTACTS"
    };

    public static final String[] PHONE_STATE_PERMISSIONS = {
            "android.permission.READ_PHONE_STATE"
    };

    /**
     * Five entries despite the trailing comma, combining storage, fine location, phone state and
     * audio in one request.
     */
    public static final String[] MULTI_PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE",
            "android.permission.RECORD_AUDIO",
    };

    public static final String[] STORAGE_PHONE_STATE_PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
    };

    /**
     * Besides the two Bluetooth permissions, this set lists fine location, so requesting it also
     * asks for location access.
     */
    public static final String[] BLUETOOTH_PERMISSIONS = {
            "android.permission.BLUETOOTH",
            "android.permission.BLUETOOTH_ADMIN",
            "android.permission.ACCESS_FINE_LOCATION"
    };

    /**
     * Five entries: both location permissions plus phone state and both storage permissions, so
     * all three entries of STORAGE_PHONE_STATE_PERMISSIONS appear here as well.
     */
    public static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    /**
     * STEP_ counts from 1 to 5 with no zero, so a step variable holding 0 matches none of these
     * constants.
     */
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;
    public static final int STEP_5 = 5;

    /**
     * The five role names are distinct lowercase strings, so an exact equals comparison matches at
     * most one of them.
     */
    public static final String FRUITFUL_ROLE = "fruitful";
    public static final String ORIGINALLY_ROLE = "originally";
    public static final String TEACHER_ROLE = "teacher";
    public static final String CLASS_ROLE = "class";
    public static final String STUDENT_ROLE = "student";

    /********************
     * intent
     ********************/
    public static final String ACTION_MODULE_KEY = "action.module";
    /**
     * Sender and receiver must use exactly this key string, because an extra stored under one key
     * is not found under another; it pairs with ACTION_MODULE_KEY above.
     */
    public static final String ACTION_DATA_KEY = "action.data";
    /**
     * MODE_ and SOURCE_ both run 1 to 3, so a value on its own does not show which of the two
     * groups it belongs to.
     */
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;

    public static final int SOURCE_1 = 1;
    public static final int SOURCE_2 = 2;
    public static final int SOURCE_3 = 3;
    public static final int SIZE_70 = 70;
    public static final int SIZE_36 = 36;

    public static final int CATEGORY_0 = 0;
    public static final int CATEGORY_1 = 1;
    public static final int STAGE_4 = 4;

    /**
     * PART_2 and SLOT_3 below are the only members of their groups.
     */
    public static final int PART_2 = 2;

    public static final int CHOICE_1 = 1;
    public static final int CHOICE_2 = 2;

    /**
     * RANK_ runs 0 to 4 and DEPTH_ runs 0 to 2; both start at zero.
     */
    public static final int RANK_0 = 0;
    public static final int RANK_1 = 1;
    public static final int RANK_2 = 2;
    public static final int RANK_3 = 3;
    public static final int RANK_4 = 4;

    public static final int SLOT_3 = 3;

    public static final int DEPTH_0 = 0;
    public static final int DEPTH_1 = 1;
    public static final int DEPTH_2 = 2;

    /**
     * SERIES_ runs 1 to 9 and then jumps to 16, leaving 10 to 15 absent, the same gap CODE_ has at
     * the top.
     */
    public static final int SERIES_1 = 1;
    public static final int SERIES_2 = 2;
    public static final int SERIES_3 = 3;
    public static final int SERIES_4 = 4;
    public static final int SERIES_5 = 5;
    public static final int SERIES_6 = 6;
    public static final int SERIES_7 = 7;
    public static final int SERIES_8 = 8;
    public static final int SERIES_9 = 9;
    public static final int SERIES_16 = 16;

    /**
     * PHASE_ is declared out of order, 1 then 0 then 2, with 3 after a blank line; the set is 0 to
     * 3.
     */
    public static final int PHASE_1 = 1;
    public static final int PHASE_0 = 0;
    public static final int PHASE_2 = 2;

    public static final int PHASE_3 = 3;

    /********************
     * bundle
     ********************/

    public static final String EXTRA_ID = "extra.id";
    /**
     * Like EXTRA_ID, this is a bundle key, so reader and writer must use the same dotted string.
     */
    public static final String EXTRA_UNREAD_REMIND_MODULE = "extra.unread.remind.module";

    public static final int ACCESS_0 = 0;
    public static final int ACCESS_1 = 1;
    public static final int ACCESS_2 = 2;
    public static final int ACCESS_3 = 3;

    /**
     * RESULT_ mixes 0, 100 and the negatives -1 to -4; for example, RESULT_MINUS_4 is -4.
     */
    public static final int RESULT_0 = 0;
    public static final int RESULT_100 = 100;
    public static final int RESULT_MINUS_1 = -1;
    public static final int RESULT_MINUS_2 = -2;
    public static final int RESULT_MINUS_3 = -3;
    public static final int RESULT_MINUS_4 = -4;

    /**
     * PERIOD_ runs 1 to 5, and OPTION_ below runs 0 to 2.
     */
    public static final int PERIOD_1 = 1;
    public static final int PERIOD_2 = 2;
    public static final int PERIOD_3 = 3;
    public static final int PERIOD_4 = 4;
    public static final int PERIOD_5 = 5;

    public static final int OPTION_0 = 0;
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;

    /**
     * RANGE_ holds 0 and 1, and OPERATION_ holds 0 to 2.
     */
    public static final int RANGE_0 = 0;
    public static final int RANGE_1 = 1;
    public static final int OPERATION_0 = 0;
    public static final int OPERATION_1 = 1;
    public static final int OPERATION_2 = 2;
    /**
     * TYPE_STR_3 is the string "3", so it never equals an int 3.
     */
    public static final String TYPE_STR_3 = "3";
    /**
     * STYLE_4 is declared between STYLE_0 and STYLE_1; the set is 0 to 4.
     */
    public static final int STYLE_0 = 0;
    public static final int STYLE_4 = 4;
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;
    /**
     * SIGN_ covers -1, 0 and 1.
     */
    public static final int SIGN_MINUS_1 = -1;
    public static final int SIGN_0 = 0;
    public static final int SIGN_1 = 1;

    /**
     * COLUMNS_3 and PAGE_2 stand alone, ITEM_ runs 1 to 5 and ENTRY_ runs 1 to 6.
     */
    public static final int COLUMNS_3 = 3;
    public static final int ITEM_1 = 1;
    public static final int ITEM_2 = 2;
    public static final int ITEM_3 = 3;
    public static final int ITEM_4 = 4;
    public static final int ITEM_5 = 5;
    public static final int PAGE_2 = 2;
    public static final int ENTRY_1 = 1;
    public static final int ENTRY_2 = 2;
    public static final int ENTRY_3 = 3;
    public static final int ENTRY_4 = 4;
    public static final int ENTRY_5 = 5;
    public static final int ENTRY_6 = 6;
    /**
     * UNIT_ runs 1 to 3, TOGGLE_1 pairs with TOGGLE_0 declared further down, and MARK_1 stands
     * alone.
     */
    public static final int UNIT_1 = 1;
    public static final int UNIT_2 = 2;
    public static final int UNIT_3 = 3;
    public static final int TOGGLE_1 = 1;
    public static final int MARK_1 = 1;
    /**
     * POSITION_ runs 0 to 4, SECTION_ 0 to 2 and SPAN_ below 0 to 3; all three start at zero.
     */
    public static final int POSITION_0 = 0;
    public static final int POSITION_1 = 1;
    public static final int POSITION_2 = 2;
    public static final int POSITION_3 = 3;
    public static final int POSITION_4 = 4;
    public static final int SECTION_0 = 0;
    public static final int SECTION_1 = 1;
    public static final int SECTION_2 = 2;

    public static final int SPAN_0 = 0;
    public static final int SPAN_1 = 1;
    public static final int SPAN_2 = 2;
    public static final int SPAN_3 = 3;

    /**
     * Both upload queue keys end in mixed case (groupInfo, groupId), and both sides must use the
     * text exactly as written, because key lookup is case-sensitive.
     */
    public static final String EXTRA_UPLOAD_QUEUE_GROUP_INFO = "extra.upload.queue.groupInfo";
    public static final String EXTRA_UPLOAD_QUEUE_GROUP_ID = "extra.upload.queue.groupId";

    public static final int TOGGLE_0 = 0;
    /**
     * PARAM_STR_2 is declared before PARAM_STR_1; as strings, "1" and "2" compare in the same
     * order as the numbers only because each is a single digit.
     */
    public static final String PARAM_STR_2 = "2";
    public static final String PARAM_STR_1 = "1";
    /**
     * TARGET_1 stands alone; FORMAT_ and BATCH_ below both hold 1 and 2.
     */
    public static final int TARGET_1 = 1;
    public static final int FORMAT_1 = 1;
    public static final int FORMAT_2 = 2;

    public static final int BATCH_1 = 1;
    public static final int BATCH_2 = 2;
}
