/*
 * Room DAO for per-user view entries in app_view_info. It supports a bulk insert that replaces
 * rows on key conflict, deleting all rows of one user, and fetching a single entry by user and
 * view id, which returns null when none matches.
 */
package com.elbevik.app.sst.common.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.common.model.AppViewInfo;

import java.util.List;

/**
 * 应用数据库操作
 */

@Dao
public interface AppViewInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<AppViewInfo> appViewInfos);

    @Query("DELETE FROM app_view_info WHERE user_id = :userCode ")
    void deleteByUser(String userCode);

    @Query("SELECT * FROM app_view_info WHERE user_id = :userCode ANd view_id = :viewId")
    AppViewInfo queryByUserAndView(String userCode, int viewId);
}
