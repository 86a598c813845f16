/*
 * Lists upload types, each with a string value and a Chinese description. The deprecated FILE and
 * AVATAR use word values, and the rest use digit strings.
 */
package com.elbevik.app.sst.common.constants;

public enum UploadType {
	@Deprecated
	FILE {
		@Override
		public String getValue() {
			return "file";
		}

		@Override
		public String getDesc() {
			return "普通的文件";
		}
	},
	@Deprecated
	AVATAR {
		@Override
		public String getValue() {
			return "avatar";
		}

		@Override
		public String getDesc() {
			return "头像文件";
		}
	},
	/**
	 * DEFUALT, GROW_BATCH and CLASSPHOTO_BATCH return "0", "1" and "2", matching their trailing
	 * comments.
	 */
	DEFUALT { //0
		@Override
		public String getValue() {
			return "0";
		}

		@Override
		public String getDesc() {
			return "普通上传 默认值";
		}
	},
	GROW_BATCH { //1
		@Override
		public String getValue() {
			return "1";
		}

		@Override
		public String getDesc() {
			return "成长足迹批量上传";
		}
	},
	CLASSPHOTO_BATCH { //2
		@Override
		public String getValue() {
			return "2";
		}

		@Override
		public String getDesc() {
			return "班级相册批量上传";
		}
	};

	/**
	 * The values are strings, not ints, so compare them with equals, not ==.
	 */
	public abstract String getValue();

	public abstract String getDesc();
}
