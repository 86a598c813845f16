/*
 * Per-province build data. Each constant ties a numeric package id and a short province code to
 * the package name of that build. It also supplies three HJY values: a package name, an activity
 * class name and a download address. The static lookups compare a package name against
 * getCpPackageName of each constant in declaration order and return a field of the first match.
 */
package com.elbevik.app.sst.common.constants;

import android.content.Context;

import com.elbevik.app.library.support.util.AppUtils;

/**
 * 简介：存放省份包名，对应的唯一标识，判断是否在对应的省份
 */

public enum ProvincePackage {
    /**
     * Only HJY_ZJ fills the three HJY getters. HJY_SD and HJY_NX return empty strings for them, so
     * any code reading these values must handle an empty result.
     */
    HJY_ZJ {
        @Override
        public int getPackageId() {
            return 4;
        }

        @Override
        public String getCpProvinceCode() {
            return "zj";
        }

        @Override
        public String getCpPackageName() {
            return "com.elbevik.app.sst.zj";
        }

        @Override
        public String getHJYPackageName() {
            return "cn.qtone.xxt.android.teacher";
        }

        @Override
        public String getHJYForwardPage() {
            return "cn.qtone.gdxxt.ui.SplashActivity";
        }

        @Override
        public String getHJYDownLoadUrl() {
            return "http://t.cn/R7wPpAR";
        }
    },
    /**
     * HJY_SD shares package id 4 with HJY_ZJ, so the id alone cannot tell these two provinces
     * apart. Use the province code or the package name for that.
     */
    HJY_SD {
        @Override
        public int getPackageId() {
            return 4;
        }

        @Override
        public String getCpProvinceCode() {
            return "sd";
        }

        @Override
        public String getCpPackageName() {
            return "com.elbevik.app.sst.sd";
        }

        @Override
        public String getHJYPackageName() {
            return "";
        }

        @Override
        public String getHJYForwardPage() {
            return "";
        }

        @Override
        public String getHJYDownLoadUrl() {
            return "";
        }
    },
    HJY_NX {
        @Override
        public int getPackageId() {
            return 7;
        }

        @Override
        public String getCpProvinceCode() {
            return "nx";
        }

        @Override
        public String getCpPackageName() {
            return "com.elbevik.app.sst.nx";
        }

        @Override
        public String getHJYPackageName() {
            return "";
        }

        @Override
        public String getHJYForwardPage() {
            return "";
        }

        @Override
        public String getHJYDownLoadUrl() {
            return "";
        }
    };

    /**
     * Package ids are not unique. The value 4 appears twice and is also the fallback in
     * getPackageId(Context), so 4 can mean ZJ, SD or an unlisted package.
     */
    public abstract int getPackageId();

    public abstract String getCpProvinceCode();

    public abstract String getCpPackageName();

    public abstract String getHJYPackageName();

    public abstract String getHJYForwardPage();

    public abstract String getHJYDownLoadUrl();

    /**
     * packageName must be non-null, since equals is called on it. The match is exact:
     * "com.elbevik.app.sst.nx" gives "nx", and any other name gives an empty string.
     */
    public static String getCpProvinceCode(String packageName) {
        ProvincePackage[] all = values();
        for (ProvincePackage item : all) {
            if (packageName.equals(item.getCpPackageName())) {
                return item.getCpProvinceCode();
            }
        }
        return "";
    }

    /**
     * Maps the package name from AppUtils to its id. An unlisted package, including
     * "com.elbevik.app.sst", falls back to 4.
     */
    public static int getPackageId(Context context) {
        String packageName = AppUtils.getPackageName(context);
        ProvincePackage[] all = values();
        for (ProvincePackage item : all) {
            if (packageName.equals(item.getCpPackageName())) {
                return item.getPackageId();
            }
        }
        return 4;
    }
}
