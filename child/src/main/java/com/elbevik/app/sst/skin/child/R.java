package com.elbevik.app.sst.skin.child;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int common_color_red=0x7f040001;
        public static final int common_head_bg=0x7f040000;
        public static final int grade_invite_color=0x7f040002;
        public static final int nav_action_color=0x7f040004;
        public static final int nav_right_color=0x7f040005;
        public static final int nav_title_color=0x7f040003;
        public static final int tab_normal=0x7f040007;
        public static final int tab_originally_normal=0x7f040008;
        public static final int tab_selected=0x7f040006;
        public static final int tv_upload_photo_color=0x7f040009;
        public static final int white=0x7f04000a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int btn_attendance_def_center=0x7f020000;
        public static final int btn_attendance_def_left=0x7f020001;
        public static final int btn_attendance_def_right=0x7f020002;
        public static final int btn_attendance_resign_bg=0x7f020003;
        public static final int btn_attendance_sel_center=0x7f020004;
        public static final int btn_attendance_sel_left=0x7f020005;
        public static final int btn_attendance_sel_right=0x7f020006;
        public static final int btn_bg_photo=0x7f020007;
        public static final int btn_learningonline_add=0x7f020008;
        public static final int btn_multiselect_def=0x7f020009;
        public static final int btn_multiselect_sel=0x7f02000a;
        public static final int btn_original_sel=0x7f02000b;
        public static final int btn_pic_complete=0x7f02000c;
        public static final int btn_pic_def=0x7f02000d;
        public static final int btn_pic_sel=0x7f02000e;
        public static final int btn_single_def=0x7f02000f;
        public static final int btn_single_sel=0x7f020010;
        public static final int bucket_btn_shape_selector=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int nav_add_bg=0x7f020013;
        public static final int nav_add_def=0x7f020014;
        public static final int nav_add_pre=0x7f020015;
        public static final int nav_back_bg=0x7f020016;
        public static final int nav_back_def=0x7f020017;
        public static final int nav_back_pre=0x7f020018;
        public static final int nav_bg=0x7f020019;
        public static final int nav_portal_bg=0x7f02001a;
        public static final int nav_portal_def=0x7f02001b;
        public static final int nav_portal_pre=0x7f02001c;
        public static final int nav_search_def=0x7f02001d;
        public static final int nav_search_pre=0x7f02001e;
        public static final int public_checkbox_bg=0x7f02001f;
        public static final int public_checkbox_pic_bg=0x7f020020;
        public static final int public_radio_button=0x7f020021;
        public static final int rb_common_center_bg=0x7f020022;
        public static final int rb_common_left_bg=0x7f020023;
        public static final int rb_common_right_bg=0x7f020024;
        public static final int rb_common_tab_text_bg=0x7f020025;
        public static final int rb_tab_interaction_bg=0x7f020026;
        public static final int rb_tab_mission_bg=0x7f020027;
        public static final int rb_tab_mytrends_bg=0x7f020028;
        public static final int rb_tab_originally_bg=0x7f020029;
        public static final int rb_tab_text_bg=0x7f02002a;
        public static final int rb_tab_trends_bg=0x7f02002b;
        public static final int rect_corner_red_radius=0x7f02002c;
        public static final int rect_corner_red_radius_sel=0x7f02002d;
        public static final int shape_rectangle_corner_red=0x7f02002e;
        public static final int shape_rectangle_corner_red_sel=0x7f02002f;
        public static final int tab_interact_def=0x7f020030;
        public static final int tab_interact_sel=0x7f020031;
        public static final int tab_news_def=0x7f020032;
        public static final int tab_news_sel=0x7f020033;
        public static final int tab_space_def=0x7f020034;
        public static final int tab_space_sel=0x7f020035;
        public static final int tab_study_def=0x7f020036;
        public static final int tab_study_sel=0x7f020037;
        public static final int text_learningonline_add=0x7f020038;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class string {
        public static final int add_text=0x7f060039;
        public static final int app_clear_cache_end=0x7f060011;
        public static final int app_clear_cache_start=0x7f060010;
        public static final int app_copyright=0x7f060025;
        public static final int app_error=0x7f060000;
        public static final int app_error_message=0x7f060001;
        public static final int app_menu_surelogout=0x7f06000a;
        public static final int app_name=0x7f06004d;
        public static final int app_run_code_error=0x7f060009;
        public static final int app_version_last=0x7f06000f;
        public static final int cancel=0x7f06000d;
        public static final int cancel_select_photo=0x7f06003d;
        public static final int cancel_take_photo=0x7f06003c;
        public static final int cancel_take_video=0x7f06003b;
        public static final int classroom_ckqw=0x7f060028;
        public static final int classroom_hint=0x7f060046;
        public static final int classroom_xcsl=0x7f060026;
        public static final int classroom_yjgx=0x7f060027;
        public static final int clear_cache_sure=0x7f06000e;
        public static final int collect_failure=0x7f060042;
        public static final int collect_success=0x7f060041;
        public static final int comment_failure=0x7f060035;
        public static final int comment_no_more=0x7f060036;
        public static final int comment_submitting=0x7f060033;
        public static final int comment_success=0x7f060034;
        public static final int comment_text=0x7f060032;
        public static final int confirm_weather_delete=0x7f06000b;
        public static final int data_empty=0x7f060029;
        public static final int del_data_failure=0x7f06001f;
        public static final int del_data_start=0x7f060021;
        public static final int del_data_success=0x7f060020;
        public static final int delete_text=0x7f06002c;
        public static final int edit_hint=0x7f060038;
        public static final int edit_text=0x7f060037;
        public static final int edittext_hint=0x7f06002b;
        public static final int end_of_praise=0x7f06004c;
        public static final int file_delete_failure=0x7f06004a;
        public static final int file_delete_success=0x7f060049;
        public static final int file_not_exit=0x7f060048;
        public static final int gag_success=0x7f06003f;
        public static final int http_exception_error=0x7f060007;
        public static final int http_status_code_error=0x7f060006;
        public static final int io_exception_error=0x7f060005;
        public static final int jcjy_success=0x7f060040;
        public static final int json_parser_failed=0x7f060004;
        public static final int load_data_failure=0x7f060017;
        public static final int load_data_no_more=0x7f060019;
        public static final int load_data_none=0x7f060018;
        public static final int load_data_start=0x7f060016;
        public static final int more_comment=0x7f06004b;
        public static final int network_not_connected=0x7f060003;
        public static final int network_type_0=0x7f060012;
        public static final int network_type_1=0x7f060013;
        public static final int network_type_2=0x7f060014;
        public static final int network_type_3=0x7f060015;
        public static final int no_class=0x7f060047;
        public static final int operation_fail=0x7f06001e;
        public static final int operation_start=0x7f06001d;
        public static final int praise_already=0x7f060031;
        public static final int praise_failure=0x7f060030;
        public static final int praise_success=0x7f06002f;
        public static final int praise_text=0x7f06002e;
        public static final int save_failure=0x7f060044;
        public static final int save_success=0x7f060043;
        public static final int sd_card_not_available=0x7f06003a;
        public static final int search_text=0x7f06002d;
        public static final int send_data_failure=0x7f06001c;
        public static final int send_data_start=0x7f06001a;
        public static final int send_data_success=0x7f06001b;
        public static final int share_success=0x7f06003e;
        public static final int socket_exception_error=0x7f060008;
        public static final int submit_data_failure=0x7f060024;
        public static final int submit_data_start=0x7f060022;
        public static final int submit_data_success=0x7f060023;
        public static final int submit_report=0x7f060002;
        public static final int sure=0x7f06000c;
        public static final int trends_hint=0x7f060045;
        public static final int videoplayer_actionIn=0x7f06002a;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
