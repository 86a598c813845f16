/*
 * Holds the string names of the growth-space network interface methods as public constants, so
 * callers share one spelling per request name instead of repeating literals. Several names come in
 * plain and V2 pairs, and each of those is a separate constant with its own string.
 */
package com.elbevik.app.sst.trends.config;

/**
 * 成长空间网络接口api
 *
 */
public class TrendsApi {
    /**
     * Each string is used exactly as written, so a change here must still match the name the
     * server expects. The constant name and its string differ in form, for example GROWING_DETAIL
     * holds GetGrowingDetail.
     */
    public static final String GROWING_DETAIL = "GetGrowingDetail";
    public static final String GROWING_DETAIL_V2= "GetGrowingDetailV2";
    public static final String USER_PUSH_MESSAGE = "GetUserPushMessage";
    public static final String USER_PUSH_MESSAGE_LIST = "GetUserPushMessageList";
    public static final String REMOVE_ALL_USER_PUSH_MESSAGE = "RemoveAllUserPushMessage";
    public static final String GROWING_LIST_FOR_SCHOOL = "GetGrowingListForSchool";
    public static final String GROWING_LIST_FOR_SCHOOL_V2 = "GetGrowingListForSchoolV2";
    public static final String REMOVE_GROWING = "RemoveGrowing";
    public static final String GROWING_LIST = "GetGrowingList";
    public static final String GROWING_LIST_V2 = "GetGrowingListV2";
    public static final String USER_ACTIVE_LIST = "UserActiveList";
    public static final String ADD_GROWING_V2 = "AddGrowingV2";
    public static final String UPDATE_PUSH_MESSAGE_STATE = "UpdatePushMessageState";
    public static final String CLASS_EXCELLENT_WORKS_LIST = "GetClassExcellentWorksList";
    public static final String SST_ZONE_IMAGE = "GetSSTZoneImage";
    public static final String SET_SST_ZONE_IMAGE = "SetSSTZoneImage";
    public static final String SET_CLASS_EXCELLENT_WORKS = "SetClassExcellentWorks";

}
