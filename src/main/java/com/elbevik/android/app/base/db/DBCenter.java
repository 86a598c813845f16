/*
 * Keeps one process-wide xUtils DbUtils database handle behind a static DBCenter instance. The
 * private constructor creates the database with the given name, version and upgrade listener, then
 * enables transactions and sets debug logging. If creation throws, the error is printed and db
 * stays null.
 */
package com.elbevik.android.app.base.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.DbUtils.DbUpgradeListener;

public class DBCenter extends BaseDBCenter{

	private DbUtils db;
	private static DBCenter instance;

	private DBCenter(Context mContext, String dbName, int dbVersion, DbUpgradeListener dbUpgradeListener, boolean enabledDebug) {
		try {
			db = DbUtils.create(mContext, dbName, dbVersion, dbUpgradeListener);
			db.configAllowTransaction(true);
			db.configDebug(enabledDebug);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first successful call's name, version and listener take effect; later calls return that
	 * instance and ignore their arguments.
	 */
	public static DBCenter getDBCenter(Context mContext, String dbName, int dbVersion, DbUpgradeListener dbUpgradeListener, boolean enabledDebug) {
		// Checking instance.db as well as instance means a call after a failed creation builds a
		// new instance instead of keeping the broken one.
		if (instance == null || instance.db == null) {
			instance = new DBCenter(mContext, dbName, dbVersion, dbUpgradeListener, enabledDebug);
		}

		return instance;
	}

	/**
	 * Returns null when database creation failed.
	 */
	public DbUtils getDBHelper() {
		return db;
	}

}
