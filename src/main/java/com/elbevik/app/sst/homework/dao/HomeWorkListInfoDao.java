/*
 * Declares the Room queries on the homework_list_info table, each limited to one user_code: reads
 * by category or by list_type minus one category, a bulk insert that replaces rows on conflict,
 * and deletes by list_type or by category.
 */
package com.elbevik.app.sst.homework.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.homework.model.HomeWorkListInfo;

import java.util.List;

@Dao
public interface HomeWorkListInfoDao {

    @Query("SELECT * FROM homework_list_info WHERE user_code = :userCode AND category = :category")
    List<HomeWorkListInfo> getByCategory(String userCode, int category);

    @Query("SELECT * FROM homework_list_info WHERE user_code = :userCode AND list_type = :listType AND category <> :category")
    List<HomeWorkListInfo> getByListTypeExcludingCategory(String userCode, int listType, int category);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<HomeWorkListInfo> homeWorkListInfoList);

    /**
     * Removes every row of that list_type, including rows in the category that
     * getByListTypeExcludingCategory would leave out.
     */
    @Query("DELETE FROM homework_list_info WHERE user_code = :userCode AND list_type = :listType")
    void deleteByListType(String userCode, int listType);

    @Query("DELETE FROM homework_list_info WHERE user_code = :userCode AND category = :category")
    void deleteByCategory(String userCode, int category);
}
