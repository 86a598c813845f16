/*
 * Two sources for user info, with int codes 0 and 1 and a label each; the enum has no reverse
 * lookup from a code.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 用户信息选择是从 缺省快乐学堂 还是从师生通 默认是从缺省快乐学堂
 */
public enum TeacherSelectFromEnum {
	Klxt {
		@Override
		public int getValue() {
			return 0;
		}

		@Override
		public String getDesc() {
			return "缺省快乐学堂";
		}
	},
	SST {
		@Override
		public int getValue() {
			return 1;
		}

		@Override
		public String getDesc() {
			return "师生通";
		}
	},
	;

	public abstract int getValue();

	public abstract String getDesc();
}
