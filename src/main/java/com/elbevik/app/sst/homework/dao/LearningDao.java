/*
 * Declares the Room operations on the homework_learning table: a bulk insert that replaces rows on
 * conflict and an unfiltered read of every stored row.
 */
package com.elbevik.app.sst.homework.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.homework.model.Learning;

import java.util.List;

@Dao
public interface LearningDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Learning> learningList);

    @Query("SELECT * FROM homework_learning")
    List<Learning> getAll();
}
