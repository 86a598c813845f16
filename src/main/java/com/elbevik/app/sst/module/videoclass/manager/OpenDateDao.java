/*
 * Keeps a local copy of open-class time entries for one user, school and audit state. Saving
 * deletes the rows matching that key and then inserts the new list, and querying reads the same
 * key back. Failures come back as a false or empty result instead of an exception.
 */
package com.elbevik.app.sst.module.videoclass.manager;

import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenDateDao extends BaseAppDao {

	public OpenDateDao(DbUtils dbHelper) {
		super(dbHelper);
	}

	public boolean saveOpenDate(List<OpenClassroom> dataList, String schoolId,
			String userId, int state) {
		boolean flag = false;
		try {
			// 先删除，再插入
			dbHelper.delete(
					OpenClassroom.class,
					WhereBuilder.b("userId", "=", userId)
							.and("School", "=", schoolId)
							.and("IfAudit", "=", state));

			// Only userId is set on each row; the School and IfAudit values that the delete and
			// the query match on come from the objects as passed in.
			List<OpenClassroom> openDateList = new ArrayList<OpenClassroom>();
			for (OpenClassroom openDate : dataList) {
				openDate.setUserId(userId);
				openDateList.add(openDate);
			}
			dbHelper.saveAll(openDateList);
			// Reached only when both the delete and saveAll succeed.
			flag = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return flag;
	}

	public List<OpenClassroom> queryByConditions(String schoolId,
			String userId, int state) {
		List<OpenClassroom> openDateList = null;
		try {
			openDateList = dbHelper.findAll(Selector
					.from(OpenClassroom.class).where("userId", "=", userId)
					.and("School", "=", schoolId)
					.and("IfAudit", "=", state));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// When StringUtils.isEmpty treats the result as empty, a new ArrayList takes its place.
		if (StringUtils.isEmpty(openDateList)) {
			openDateList = new ArrayList<OpenClassroom>();
		}
		return openDateList;
	}

}
