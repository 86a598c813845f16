/*
 * Declares Room access to the grow_foot_manage table: read every row, insert a batch that
 * overwrites rows with a clashing key, and clear the whole table.
 */
package com.elbevik.app.sst.trends.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.trends.model.GrowFootBean;

import java.util.List;

@Dao
public interface GrowFootDao {
    @Query("SELECT * FROM grow_foot_manage")
    public List<GrowFootBean> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<GrowFootBean> growFootBeansList);

    @Query("DELETE FROM grow_foot_manage")
    public void deleteAll();
}
