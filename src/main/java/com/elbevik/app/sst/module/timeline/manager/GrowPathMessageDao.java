/*
 * Keeps GrowPathMessage rows as one table with no per-user filter, so it can only read them all or
 * delete them all.
 */
package com.elbevik.app.sst.module.timeline.manager;

import com.elbevik.android.app.base.db.BaseDao;
import com.elbevik.app.sst.trends.model.GrowPathMessage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class GrowPathMessageDao extends BaseDao {

	public GrowPathMessageDao(DbUtils dbHelper) {
		super(dbHelper);
	}

	/**
	 * Returns null if the read throws DbException.
	 */
	public List<GrowPathMessage> queryGrowPathMessage() {
		List<GrowPathMessage> datas = null;
		try {
			datas = dbHelper.findAll(GrowPathMessage.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

		return datas;
	}

	/**
	 * Removes every GrowPathMessage row; errors are only printed.
	 */
	public void cleanGrowPathMessage() {
		try {
			dbHelper.deleteAll(GrowPathMessage.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
