/*
 * Keeps a local copy of OpenClassroom rows for one class and user, using the same entity as
 * OpenDateDao. Saving deletes the rows matching classId and userId and inserts the new list, and
 * querying reads that pair back. Because both DAOs share the table, one DAO's delete can remove
 * rows the other stored when the columns match.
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

public class VisualDao extends BaseAppDao {

	public VisualDao(DbUtils dbHelper) {
		super(dbHelper);
	}

	public boolean saveVisual(List<OpenClassroom> dataList, String classId,
			String userId) {
		boolean flag = false;
		try {
			// 先删除，再插入
			dbHelper.delete(
					OpenClassroom.class,
					WhereBuilder.b("classId", "=", classId).and("userId", "=",
							userId));

			// Only userId is stamped, so classId must already be set on each object for
			// queryByConditions to return it.
			List<OpenClassroom> openDateList = new ArrayList<OpenClassroom>();
			for (OpenClassroom openDate : dataList) {
				openDate.setUserId(userId);
				openDateList.add(openDate);
			}
			dbHelper.saveAll(openDateList);
			flag = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		// True only when both the delete and saveAll succeed; a DbException leaves it false.
		return flag;
	}

	public List<OpenClassroom> queryByConditions(String classId, String userId) {
		List<OpenClassroom> openDateList = null;
		try {
			openDateList = dbHelper.findAll(Selector
					.from(OpenClassroom.class).where("userId", "=", userId)
					.and("classId", "=", classId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// When StringUtils.isEmpty treats the result as empty, a new ArrayList is returned in its
		// place.
		if (StringUtils.isEmpty(openDateList)) {
			openDateList = new ArrayList<OpenClassroom>();
		}
		return openDateList;
	}

}
