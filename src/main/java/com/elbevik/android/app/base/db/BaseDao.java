/*
 * Abstract base that keeps the xUtils DbUtils handle it is given in the public dbHelper field.
 */
package com.elbevik.android.app.base.db;

import com.lidroid.xutils.DbUtils;

public abstract class BaseDao {

	public DbUtils dbHelper;

	public BaseDao(DbUtils db) {
		this.dbHelper = db;
	}

}
