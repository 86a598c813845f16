/*
 * Keeps a local cache of Originality rows through xUtils DbUtils, split by the owning user code
 * and by category. Writes save or update a whole list, while reads and deletes share one filter.
 * The ORIGINALWORLD value selects all of the user's rows, and any other value selects only that
 * category. DbException is printed and not rethrown, so callers see no failure.
 */
package com.elbevik.app.sst.module.honor.manager;

import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.module.honor.model.Originality;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class OriginalityDao extends BaseAppDao {

	public OriginalityDao(DbUtils dbHelper)
	{
		super(dbHelper);
	}

	/**
	 * 批量存储数据
	 * 
	 * @param lists
	 */
	public void insertData(List<Originality> lists) {
		try {
			dbHelper.saveOrUpdateAll(lists);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询所有数据
	 * 
	 * @param category 当前类型
	 * @param myUserCode 当前个人usercode
	 */
	public List<Originality> queryAllData(int category, String myUserCode) {
		List<Originality> originalityList = new ArrayList<Originality>();
		try {
			List<Originality> tempList;
			if (category == PublishCategory.ORIGINALWORLD.getValue()) {
				tempList = dbHelper.findAll(Selector.from(Originality.class).where("MyUserCode", "=", myUserCode));
			} else {
				tempList = dbHelper.findAll(Selector.from(Originality.class).where("Category", "=", category).and("MyUserCode", "=", myUserCode));
			}
			// A null or empty query result returns the empty list, and the catch path falls
			// through to it too, so callers never get null.
			if (tempList == null || tempList.size() == 0) {
				return originalityList;
			}
			originalityList.addAll(tempList);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return originalityList;
	}

	/**
	 * 根据类型删除数据
	 * 
	 * @param category 当前类型
	 * @param myUserCode 当前个人usercode
	 */
	public void deleteDataByCategory(int category, String myUserCode) {
		try {
			// Uses the same filter as queryAllData, so deleting a category clears exactly the rows
			// that query would return for that user.
			if (category == PublishCategory.ORIGINALWORLD.getValue()) {
				dbHelper.delete(Originality.class, WhereBuilder.b("MyUserCode", "=", myUserCode));
			} else {
				dbHelper.delete(Originality.class, WhereBuilder.b("Category", "=", category).and("MyUserCode", "=", myUserCode));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
