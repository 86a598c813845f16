/*
 * Lists the subjects a mission can be published under, each with a fixed integer code from 1 to 11
 * and a Chinese name. Codes follow declaration order, so each ordinal is one below its code. No
 * lookup method is offered.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 云+-发布作业-发布学科
 */
public enum MissionSubject {
	CHINESE {
		@Override
		public int getValue() {
			return 1;
		}
		@Override
		public String getName() {
			return "语文";
		}
	},
	MATH {
		@Override
		public int getValue() {
			return 2;
		}
		@Override
		public String getName() {
			return "数学";
		}
	},
	ENGLISH {
		@Override
		public int getValue() {
			return 3;
		}
		@Override
		public String getName() {
			return "英语";
		}
	},
	SCIENCE {
		@Override
		public int getValue() {
			return 4;
		}
		@Override
		public String getName() {
			return "科学";
		}
	},
	PHYSICS {
		@Override
		public int getValue() {
			return 5;
		}
		@Override
		public String getName() {
			return "物理";
		}
	},
	CHEMISTRY {
		@Override
		public int getValue() {
			return 6;
		}
		@Override
		public String getName() {
			return "化学";
		}
	},
	BIOLOGY {
		@Override
		public int getValue() {
			return 7;
		}
		@Override
		public String getName() {
			return "生物";
		}
	},
	GEOGRAPHY {
		@Override
		public int getValue() {
			return 8;
		}
		@Override
		public String getName() {
			return "地理";
		}
	},
	POLITICS {
		@Override
		public int getValue() {
			return 9;
		}
		@Override
		public String getName() {
			return "政治思品";
		}
	},
	HISTORY {
		@Override
		public int getValue() {
			return 10;
		}
		@Override
		public String getName() {
			return "历史";
		}
	},
	/**
	 * This is the highest code, 11. A subject appended after it keeps the ordinal-plus-one
	 * relation only if it takes code 12.
	 */
	HISTORYANDSOCIETY {
		@Override
		public int getValue() {
			return 11;
		}
		@Override
		public String getName() {
			return "历史与社会";
		}
	};

	/**
	 * Every constant overrides both abstract methods, so adding a constant without them fails to
	 * compile.
	 */
	public abstract int getValue();
	public abstract String getName();
}
