/*
 * Room access to the notice table, partitioned by user_code: a batch insert that replaces rows
 * sharing a primary key, a delete of one account's rows, and that account's rows ordered by
 * send_date descending.
 */
package com.elbevik.app.sst.notice.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.notice.model.Notice;

import java.util.List;

/**
 * Description  公告数据访问
 */
@Dao
public interface NoticeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNotices(List<Notice> notices);

    @Query("DELETE FROM notice WHERE user_code = :userCode")
    void deleteByUserCode(String userCode);

    @Query("SELECT * FROM notice WHERE user_code = :userCode ORDER BY send_date DESC")
    List<Notice> getNoticesByUserCode(String userCode);

}
