/*
 * Enumerates person types, each with an int code from 0 to 5 and a Chinese display name. Two
 * lookups map a code to either the constant or its name.
 */
package com.elbevik.app.sst.common.constants;

public enum PersonType {
	QTRY{
		@Override
		public int getValue() {
			return 0;
		}

		@Override
		public String getName() {
			return "其他人员";
		}
	},
	JZ{
		@Override
		public int getValue() {
			return 1;
		}

		@Override
		public String getName() {
			return "学生家长";
		}
	},
	JGGY{
		@Override
		public int getValue() {
			return 2;
		}

		@Override
		public String getName() {
			return "教工亲友";
		}
	},
	YWRY{
		@Override
		public int getValue() {
			return 3;
		}

		@Override
		public String getName() {
			return "业务人员";
		}
	},
	SGRY{
		@Override
		public int getValue() {
			return 4;
		}

		@Override
		public String getName() {
			return "施工人员";
		}
	},
	SHRY{
		@Override
		public int getValue() {
			return 5;
		}

		@Override
		public String getName() {
			return "送货人员";
		}
	};

	public abstract int getValue();

	public abstract  String getName();

	/**
	 * Scans all constants for a matching code, so getItem(2) returns JGGY. A code outside 0 to 5
	 * returns null, which the caller must handle.
	 */
	public static PersonType getItem(int value) {
		PersonType[] itemArray = PersonType.values();
		for (PersonType item : itemArray) {
			if (item.getValue() == value) {
				return item;
			}
		}
		return null;
	}
	/**
	 * Uses the same scan as getItem but returns an empty string instead of null on a miss. For
	 * example, getItemName(6) returns "".
	 */
	public static String getItemName(int value){
		PersonType[] arr = PersonType.values();
		for (PersonType item : arr){
			if(item.getValue() == value){
				return item.getName();
			}
		}
		return "";
	}
}
