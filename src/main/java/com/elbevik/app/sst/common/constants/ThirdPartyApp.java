/*
 * External Android apps, each giving a package name, an intent action string and a download
 * address through three abstract getters. TIANYIN_SST uses the standard main launcher action,
 * while EXTERNAL_BANDU's action is an empty string. A caller building an intent from
 * getActionAuthorize must therefore handle an empty action.
 */
package com.elbevik.app.sst.common.constants;

public enum ThirdPartyApp {
    TIANYIN_SST{

        @Override
        public String getPackageName() {
            return "com.elbevik.app.sst";
        }

        @Override
        public String getActionAuthorize() {
            return "android.intent.action.MAIN";
        }

        @Override
        public String getDownLoadUrl() {
            return "http://download.fir.im/v2/app/install/YOUR_APP_ID?download_token=YOUR_DOWNLOAD_TOKEN";
        }
    },

    TIANYIN_XUEQU{

        @Override
        public String getPackageName() {
            return "com.tianying.xuequyouer.activity";
        }

        @Override
        public String getActionAuthorize() {
            return "com.tianying.xuequyouer.action.Authorize";
        }

        @Override
        public String getDownLoadUrl() {
            return "http://a.app.qq.com/o/simple.jsp?pkgname=com.tianying.xuequyouer.activity";
        }
    },

    EXTERNAL_BANDU{
        @Override
        public String getPackageName() {
            return "me.bandu.talk.android.phone";
        }

        @Override
        public String getActionAuthorize() {
            return "";
        }

        @Override
        public String getDownLoadUrl() {
            return "http://a.app.qq.com/o/simple.jsp?pkgname=me.happybandu.talk.android.phone";
        }
    };

    /**
     * Every getter here returns a string literal, never null. An empty string is the only gap, and
     * it appears in EXTERNAL_BANDU's getActionAuthorize.
     */
    public abstract String getPackageName();

    public abstract String getActionAuthorize();

    public abstract String getDownLoadUrl();
}
