/*
 * Describes apps the client may interact with, each entry giving an Android package name, an
 * intent action string and a download link. The first entry names this app's own package with the
 * standard main launcher action. The other two name outside packages.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 包名与权限对应关系类
 *
 */
public enum PackageEnum {
    TIANYIN_SST {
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

    TIANYIN_XUEQU {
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

    EXTERNAL_BANDU {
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

    public abstract String getPackageName();

    /**
     * Every entry returns a non-null string here. EXTERNAL_BANDU returns the empty string, so
     * callers that build an Intent from it must handle that case.
     */
    public abstract String getActionAuthorize();

    public abstract String getDownLoadUrl();
}
