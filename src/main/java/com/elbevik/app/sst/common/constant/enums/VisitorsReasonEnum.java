/*
 * Visit reasons with int codes 0 to 7 and display names; getItemName turns a stored code back into
 * its name.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 来访事由
 * 
 */
public enum VisitorsReasonEnum {
	QT {
		@Override
		public String getName() {
			return "其他";
		}

		@Override
		public int getValue() {
			return 0;
		}
	},
	JXGT {
		@Override
		public String getName() {
			return "家校沟通";
		}

		@Override
		public int getValue() {
			return 1;
		}
	},
	FWQY {
		@Override
		public String getName() {
			return "访问亲友";
		}

		@Override
		public int getValue() {
			return 2;
		}
	},
	TWSS {
		@Override
		public String getName() {
			return "探望宿舍";
		}

		@Override
		public int getValue() {
			return 3;
		}
	},
	KWZN {
		@Override
		public String getName() {
			return "看望子女";
		}

		@Override
		public int getValue() {
			return 4;
		}
	},
	YWLX {
		@Override
		public String getName() {
			return "业务联系";
		}

		@Override
		public int getValue() {
			return 5;
		}
	},
	WXSG {
		@Override
		public String getName() {
			return "维修施工";
		}

		@Override
		public int getValue() {
			return 6;
		}
	},
	SHFW {
		@Override
		public String getName() {
			return "送货服务";
		}

		@Override
		public int getValue() {
			return 7;
		}
	},
	;

	public abstract int getValue();

	public abstract String getName();
	/**
	 * Scans values() in declaration order and returns the name of the constant whose code matches:
	 * 5 gives 业务联系 and 0 gives 其他. An unknown code such as 8 yields an empty string rather than
	 * null, so the result can be shown directly without a null check.
	 */
	public static String getItemName(int value) {
		VisitorsReasonEnum[] items = values();
		for (VisitorsReasonEnum item : items) {
			if(item.getValue() == value){
				return item.getName();
			}
		}
		return "";
	}
}
