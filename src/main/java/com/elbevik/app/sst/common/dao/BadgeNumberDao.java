/*
 * Room DAO for per-user badge counters in badge_number, which its queries match by type and
 * user_code. Counts can be incremented in place, inserted or replaced whole, summed across a type
 * range, read singly, or deleted per type.
 */
package com.elbevik.app.sst.common.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.common.model.BadgeNumber;

import java.util.List;

/**
 * 角标数据库操作
 */

@Dao
public interface BadgeNumberDao {

    /**
     * Returns the number of rows changed. A result of 0 means no row exists for that type and
     * user, and nothing is created.
     */
    @Query("UPDATE badge_number SET count=(:addCount + count) WHERE type=:type AND user_code=:userCode ")
    int updateCount(long type, String userCode, long addCount);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<BadgeNumber> badgeNumbers);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(BadgeNumber badgeNumber);

    /**
     * The type range includes both typeMin and typeMax.
     */
    @Query("SELECT TOTAL(count) as totalCount FROM badge_number WHERE display_mode=:displayMode AND user_code=:userCode AND type>=:typeMin AND type<=:typeMax ")
    int sumCount(long typeMin, long typeMax, int displayMode, String userCode);

    @Query("DELETE FROM badge_number WHERE type=:type ")
    void deleteByType(int type);

    @Query("SELECT count FROM badge_number WHERE user_code=:userCode AND type=:type ")
    int getCount(long type, String userCode);
}
