/*
 * Upload kinds, each with a string code from getValue and a description. The two deprecated kinds
 * use word codes ("file" and "avatar"). The current kinds use the digit strings 0, 1 and 2 for the
 * default upload, the growth batch and the class album batch.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum UploadType {
	@Deprecated
	FILE{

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

	DEFUALT{
		@Override
		public String getValue() {
			return "0";
		}

		@Override
		public String getDesc() {
			return "普通上传 默认值";
		}
	},

	GROW_BATCH{
		@Override
		public String getValue() {
			return "1";
		}

		@Override
		public String getDesc() {
			return "成长足迹批量上传";
		}
	},

	CLASSPHOTO_BATCH{
		@Override
		public String getValue() {
			return "2";
		}

		@Override
		public String getDesc() {
			return "班级相册批量上传";
		}
	},

	;

	public abstract String getValue();

	public abstract String getDesc();

}
