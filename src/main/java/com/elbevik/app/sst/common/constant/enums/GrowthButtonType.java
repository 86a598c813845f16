/*
 * Enum of two button kinds, each tied to an int code (ADD is 1, SHARE is 2); get scans all values
 * and returns null when no code matches.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum GrowthButtonType {

	ADD {
		public int getValue() {
			return 1;
		}

	},

	SHARE {
		public int getValue() {
			return 2;
		}
	};
	public static GrowthButtonType get(int value) {
		for (GrowthButtonType code : values()) {
			if (code.getValue() == value) {
				return code;
			}
		}
		return null;
	}

	public abstract int getValue();
}
