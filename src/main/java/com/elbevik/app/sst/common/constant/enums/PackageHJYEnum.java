/*
 * Matches builds of this app, identified by their package names, to a short code, a numeric
 * package ID and another app's package name, entry page and download link. The static helpers scan
 * values(), compare a package name against getCpPackageName, and return the matching entry's code
 * or ID. getPackageId reads the running app's package name through AppUtils, while
 * getCpProvinceCode takes the name from its caller.
 */
package com.elbevik.app.sst.common.constant.enums;

import android.content.Context;

import com.elbevik.app.library.support.util.AppUtils;

public enum PackageHJYEnum {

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
	 * Shares package ID 4 with HJY_ZJ, so the ID alone does not tell these two builds apart. Of
	 * the three entries, only HJY_ZJ fills in the three HJY fields.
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

	public abstract String getCpPackageName();
	public abstract String getCpProvinceCode();
	public abstract int getPackageId();
	public abstract String getHJYPackageName();
	public abstract String getHJYForwardPage();
	public abstract String getHJYDownLoadUrl();
	
	/**
	 * packageName must be non-null, because equals is called on it. A name that matches no entry
	 * gives "".
	 */
	public static String getCpProvinceCode(String packageName){
		String ret = "";
		for (PackageHJYEnum item : PackageHJYEnum.values()) {
			if(packageName.equals(item.getCpPackageName())){
				ret = item.getCpProvinceCode();
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Falls back to 4 when the running package is none of the listed builds, the same ID that
	 * HJY_ZJ and HJY_SD carry. For example, the base package com.elbevik.app.sst matches no entry
	 * and gets 4.
	 */
	public static int getPackageId(Context context) {
		int ret = 4;
		String packageName = AppUtils.getPackageName(context);
		for (PackageHJYEnum item : PackageHJYEnum.values()) {
			if (packageName.equals(item.getCpPackageName())) {
				ret = item.getPackageId();
				break;
			}
		}
		return ret;
	}
}
