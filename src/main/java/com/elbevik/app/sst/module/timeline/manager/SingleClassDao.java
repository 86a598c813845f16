/*
 * Replaces and reads back the full set of SingleClassPersonal rows, with no per-user key.
 */
package com.elbevik.app.sst.module.timeline.manager;

import com.elbevik.android.app.base.db.BaseDao;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class SingleClassDao extends BaseDao {

	public SingleClassDao(DbUtils dbHelper) {
		super(dbHelper);
	}

	/**
	 * Starts from an empty list, so a DbException returns that empty list rather than null.
	 */
	public List<SingleClassPersonal> querySingleClass() {
		List<SingleClassPersonal> datas = new ArrayList<SingleClassPersonal>();
		try {
			datas = dbHelper.findAll(Selector.from(SingleClassPersonal.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return datas;
	}
	

	public void saveSingleClass(List<SingleClassPersonal> datas) {
		try {
			// All rows are deleted before the new list is written, in two separate calls, so a
			// failure in the second call leaves the old rows gone.
			dbHelper.deleteAll(SingleClassPersonal.class);
			dbHelper.saveOrUpdateAll(datas);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
