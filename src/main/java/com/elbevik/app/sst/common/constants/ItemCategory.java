/*
 * Enumerates item categories, each pairing an int code from 0 to 7 with a Chinese display name.
 * getItemName turns a stored code back into its display name.
 */
package com.elbevik.app.sst.common.constants;

public enum ItemCategory {
	/**
	 * QT holds code 0, so a zero code resolves to this constant's name.
	 */
	QT{
		@Override
		public int getValue() {
			return 0;
		}

		@Override
		public String getName() {
			return "其他";
		}
	},
	JXGT {
		@Override
		public int getValue() {
			return 1;
		}

		@Override
		public String getName() {
			return "家校沟通";
		}
	},
	FWQY{
		@Override
		public int getValue() {
			return 2;
		}

		@Override
		public String getName() {
			return "访问亲友";
		}
	},
	TWSS{
		@Override
		public int getValue() {
			return 3;
		}

		@Override
		public String getName() {
			return "探望宿舍";
		}
	},
	KWZN{
		@Override
		public int getValue() {
			return 4;
		}

		@Override
		public String getName() {
			return "看望子女";
		}
	},
	YWLX{
		@Override
		public int getValue() {
			return 5;
		}

		@Override
		public String getName() {
			return "业务联系";
		}
	},
	WXSG{
		@Override
		public int getValue() {
			return 6;
		}

		@Override
		public String getName() {
			return "维修施工";
		}
	},
	SHFW{
		@Override
		public int getValue() {
			return 7;
		}

		@Override
		public String getName() {
			return "送货服务";
		}
	};

	/**
	 * The codes are distinct and run 0 to 7 in declaration order. Lookups compare getValue and do
	 * not rely on ordinal().
	 */
	public abstract int getValue();

	public abstract String getName();

	/**
	 * Scans every constant for a matching code, so getItemName(3) returns TWSS's name. Codes such
	 * as -1 or 8 give an empty string rather than null, so the result can be shown directly.
	 */
	public static String getItemName(int value){
		ItemCategory[] arr = ItemCategory.values();
		for (ItemCategory item : arr){
			  if(item.getValue() == value){
				  return item.getName();
			  }
		}
		return "";
	}
}
