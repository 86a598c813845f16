/*
 * Space scopes with the string codes 0, 1 and 2 for personal, class and school space, each with a
 * display name. Because the codes are strings, compare them with equals rather than ==.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum ZoneType {
	PERSONAL {
		/*
		 * 0 个人空间
		 */
		@Override
		public String getValue() {
			return "0";
		}

		@Override
		public String getName() {
			return "个人空间";
		}

	},

	CLASS {
		/*
		 * 1 班级空间
		 */
		@Override
		public String getValue() {
			return "1";
		}

		@Override
		public String getName() {
			return "班级空间";
		}
	},

	SCHOOL {
		/*
		 * 2 学校空间
		 */
		@Override
		public String getValue() {
			return "2";
		}

		@Override
		public String getName() {
			return "学校空间";
		}
	};

	public abstract String getValue();

	public abstract String getName();
}
