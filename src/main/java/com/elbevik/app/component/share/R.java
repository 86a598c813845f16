package com.elbevik.app.component.share;

public final class R {
	public static final class anim {
		public static final int share_enter_anim_bottom = 0x7f010026;
		public static final int share_exit_anim_bottom = 0x7f010027;
	}

	public static final class color {
		public static final int share_common_color_000000 = 0x7f060128;
		public static final int share_common_color_666666 = 0x7f060129;
		public static final int share_common_list_divider = 0x7f06012a;
		public static final int share_list_item_normal = 0x7f06012b;
		public static final int share_list_item_pressed = 0x7f06012c;
		public static final int share_transparent = 0x7f06012e;
		public static final int share_white = 0x7f060130;
	}

	public static final class drawable {
		public static final int share_friends = 0x7f080375;
		public static final int share_list_item_bg = 0x7f080376;
		public static final int share_logo = 0x7f080377;
		public static final int share_qq = 0x7f080378;
		public static final int share_qqzone = 0x7f080379;
		public static final int share_wechat = 0x7f08037a;
		public static final int umeng_socialize_back_icon = 0x7f0803bd;
		public static final int umeng_socialize_btn_bg = 0x7f0803be;
		public static final int umeng_socialize_copy = 0x7f0803bf;
		public static final int umeng_socialize_copyurl = 0x7f0803c0;
		public static final int umeng_socialize_delete = 0x7f0803c1;
		public static final int umeng_socialize_edit_bg = 0x7f0803c2;
		public static final int umeng_socialize_fav = 0x7f0803c3;
		public static final int umeng_socialize_menu_default = 0x7f0803c4;
		public static final int umeng_socialize_more = 0x7f0803c5;
		public static final int umeng_socialize_qq = 0x7f0803c6;
		public static final int umeng_socialize_qzone = 0x7f0803c7;
		public static final int umeng_socialize_share_music = 0x7f0803c8;
		public static final int umeng_socialize_share_video = 0x7f0803c9;
		public static final int umeng_socialize_share_web = 0x7f0803ca;
		public static final int umeng_socialize_sina = 0x7f0803cb;
		public static final int umeng_socialize_wechat = 0x7f0803cc;
		public static final int umeng_socialize_wxcircle = 0x7f0803cd;
	}

	public static final class id {
		public static final int tv_cancel = 0x7f0904c3;
		public static final int webView = 0x7f090671;
		public static final int tv_qq = 0x7f09059e;
		public static final int tv_qqzone = 0x7f09059f;
		public static final int tv_wechat = 0x7f090611;
		public static final int tv_wechat_friends = 0x7f090612;

		public static final int root = 0x7f0903f5;

		public static final int socialize_image_view = 0x7f090432;
		public static final int socialize_text_view = 0x7f090433;

		public static final int progress_bar_parent = 0x7f090397;

		public static final int umeng_back = 0x7f09062b;
		public static final int umeng_del = 0x7f09062c;
		public static final int umeng_image_edge = 0x7f09062d;
		public static final int umeng_share_btn = 0x7f09062e;
		public static final int umeng_share_icon = 0x7f09062f;
		public static final int umeng_socialize_follow = 0x7f090630;
		public static final int umeng_socialize_follow_check = 0x7f090631;
		public static final int umeng_socialize_share_bottom_area = 0x7f090632;
		public static final int umeng_socialize_share_edittext = 0x7f090633;
		public static final int umeng_socialize_share_titlebar = 0x7f090634;
		public static final int umeng_socialize_share_word_num = 0x7f090635;
		public static final int umeng_socialize_titlebar = 0x7f090636;
		public static final int umeng_title = 0x7f090637;
		public static final int umeng_web_title = 0x7f090638;
	}

	public static final class layout {
		public static final int share_dialog_task_share = 0x7f0c01f1;
		public static final int share_layout_share_type = 0x7f0c01f2;
		public static final int socialize_share_menu_item = 0x7f0c01f3;
		public static final int umeng_socialize_oauth_dialog = 0x7f0c0203;
		public static final int umeng_socialize_share = 0x7f0c0204;
	}

	public static final class string {
		public static final int share_authorized = 0x7f1003e5;
		public static final int share_cancel = 0x7f1003e6;
		public static final int share_fail = 0x7f1003ed;
		public static final int share_sharing = 0x7f1003f3;
		public static final int share_success = 0x7f1003f5;
		public static final int share_unauthorized = 0x7f1003f7;
		public static final int umeng_channel = 0x7f100443;
		public static final int umeng_qq_scheme = 0x7f100444;
		public static final int umeng_socialize_sharetodouban = 0x7f100446;
		public static final int umeng_socialize_sharetolinkin = 0x7f100447;
		public static final int umeng_socialize_sharetorenren = 0x7f100448;
		public static final int umeng_socialize_sharetosina = 0x7f100449;
		public static final int umeng_socialize_sharetotencent = 0x7f10044a;
		public static final int umeng_socialize_sharetotwitter = 0x7f10044b;
		public static final int app_name = 0x7f1000e2;
	}

	public static final class style {
		public static final int Theme_UMDefault = 0x7f11018b;
		public static final int share_bottomInBottomOut_animation = 0x7f110227;
		public static final int share_dialog = 0x7f110228;
		public static final int umeng_socialize_popup_dialog = 0x7f110233;
	}
}
