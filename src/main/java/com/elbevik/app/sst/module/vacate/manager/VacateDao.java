/*
 * Caches Vacate records per user in the local database through xUtils DbUtils: rows get a userCode
 * on save and are read or deleted by it. Saving only adds rows, and cleanVacate clears a user's
 * old ones. Database errors are caught and printed, never thrown to the caller.
 */
package com.elbevik.app.sst.module.vacate.manager;

import com.elbevik.android.app.base.db.BaseDao;
import com.elbevik.app.sst.model.vacate.Vacate;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class VacateDao extends BaseDao {

	public VacateDao(DbUtils dbHelper) {
		super(dbHelper);
	}

	/**
	 * Returns null, not an empty list, when the query throws a DbException.
	 */
	public List<Vacate> queryVacate(String userCode) {
		List<Vacate> datas = null;
		try {
			datas = dbHelper.findAll(Selector.from(Vacate.class).where(
					"userCode", "=", userCode));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * The userCode set here is the key queryVacate and cleanVacate filter on; a failing save stops
	 * the loop and keeps the rows saved before it.
	 */
	public void saveVacate(List<Vacate> datas, String userCode) {
		try {
			for (Vacate data : datas) {
				data.setUserCode(userCode);
				dbHelper.save(data);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将每条数据设为用户userCode后保存
	 * 
	 * @param datas
	 * @param userCode
	 */
	public void saveVacateParents(List<Vacate> datas, String userCode) {
		try {
			for (Vacate data : datas) {
				data.setUserCode(userCode);
				dbHelper.save(data);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除请假缓存
	 * 
	 * @param userCode
	 */
	public void cleanVacate(String userCode) {
		try {
			dbHelper.delete(Vacate.class,
					WhereBuilder.b("userCode", "=", userCode));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
