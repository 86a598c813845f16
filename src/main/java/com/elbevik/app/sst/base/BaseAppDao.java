/*
 * Abstract DAO base that hands its xUtils DbUtils to BaseDao.
 */
package com.elbevik.app.sst.base;

import com.elbevik.android.app.base.db.BaseDao;
import com.lidroid.xutils.DbUtils;

public abstract class BaseAppDao extends BaseDao {
	
	public BaseAppDao(DbUtils dbUtils) {
		super(dbUtils);
	}
}
