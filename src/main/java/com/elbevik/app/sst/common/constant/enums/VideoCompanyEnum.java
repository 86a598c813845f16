/*
 * Video-monitoring vendors, each with a display name and an int code from 1 to 4. There is no code
 * 0 and no reverse lookup, so callers that compare codes must iterate values() themselves.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 视频监控公司
 * 
 */
public enum VideoCompanyEnum {
	HK_EZVIZ {
		@Override
		public String getName() {
			return "海康萤石";
		}

		@Override
		public int getValue() {
			return 1;
		}
	},
	NM {
		@Override
		public String getName() {
			return "楠木";
		}

		@Override
		public int getValue() {
			return 2;
		}
	},
	DH {
		@Override
		public String getName() {
			return "登虹";
		}

		@Override
		public int getValue() {
			return 3;
		}
	},
	HK_QLY {
		@Override
		public String getName() {
			return "海康千里眼";
		}

		@Override
		public int getValue() {
			return 4;
		}
	},
	;

	public abstract int getValue();

	public abstract String getName();
}
