/*
 * Visitor types with int codes 0 to 5 and display names, plus two linear-scan lookups from a code.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 访客类型
 * 
 */
public enum VisitorsTypeEnum {
	QTRY {
		@Override
		public String getName() {
			return "其他人员";
		}

		@Override
		public int getValue() {
			return 0;
		}
	},
	JZ {
		@Override
		public String getName() {
			return "学生家长";
		}

		@Override
		public int getValue() {
			return 1;
		}
	},
	JGGY {
		@Override
		public String getName() {
			return "教工亲友";
		}

		@Override
		public int getValue() {
			return 2;
		}
	},
	YWRY {
		@Override
		public String getName() {
			return "业务人员";
		}

		@Override
		public int getValue() {
			return 3;
		}
	},
	SGRY {
		@Override
		public String getName() {
			return "施工人员";
		}

		@Override
		public int getValue() {
			return 4;
		}
	},
	SHRY {
		@Override
		public String getName() {
			return "送货人员";
		}

		@Override
		public int getValue() {
			return 5;
		}
	},
	;

	public abstract int getValue();

	public abstract String getName();
	/**
	 * Returns the matching constant, or null for a code outside 0 to 5, so the result needs a null
	 * check before use.
	 */
	public static VisitorsTypeEnum getItem(int value) {
		VisitorsTypeEnum[] items = values();
		for (VisitorsTypeEnum item : items) {
			if(item.getValue() == value){
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns the name instead, with an empty string for unknown codes; 1 gives 学生家长.
	 */
	public static String getItemName(int value) {
		VisitorsTypeEnum[] items = values();
		for (VisitorsTypeEnum item : items) {
			if(item.getValue() == value){
				return item.getName();
			}
		}
		return "";
	}
}
