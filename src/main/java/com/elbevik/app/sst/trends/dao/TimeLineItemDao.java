/*
 * Declares Room access to timeline_item: a read filtered by source and owner and sorted by
 * send_date newest first, a batch insert that replaces clashing rows, and two deletes.
 */
package com.elbevik.app.sst.trends.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.trends.model.TimeLineItem;

import java.util.List;

@Dao
public interface TimeLineItemDao {
    @Query("SELECT * FROM timeline_item WHERE timeline_src = :timeLineSrc AND owner_user_code = :ownerUserCode ORDER BY send_date DESC")
    public List<TimeLineItem> getTimeLineItems(int timeLineSrc, String ownerUserCode);

    /**
     * Deletes the row only when userCode equals either its user_id or its owner_user_code.
     * Otherwise nothing is removed.
     */
    @Query("DELETE FROM timeline_item WHERE id = :id AND (user_id = :userCode OR owner_user_code = :userCode)")
    public void deleteById(String id, String userCode);

    /**
     * Clears every item of that source for all owners, unlike the owner-scoped read above.
     */
    @Query("DELETE FROM timeline_item WHERE timeline_src = :timeLineSrc")
    public void deleteByTimelineSrc(int timeLineSrc);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<TimeLineItem> timeLineItemList);
}
