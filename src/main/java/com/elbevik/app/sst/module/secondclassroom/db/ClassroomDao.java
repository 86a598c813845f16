/*
 * Declares the Room operations on cached classroom rows, which are scoped by login user, login
 * school and selected class.
 */
package com.elbevik.app.sst.module.secondclassroom.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.common.model.Classroom;

import java.util.List;

@Dao
public interface ClassroomDao {
    /**
     * A row that clashes with a stored one replaces it; returns one row id for each input item.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<Classroom> classroom);

    /**
     * Clears the whole table for all users and returns the number of rows removed.
     */
    @Query("DELETE FROM sencond_classroom")
    int deleteAll();

    /**
     * Removes an article's rows only for the given login user and school.
     */
    @Query("DELETE FROM sencond_classroom WHERE acticle_id = :classroomId AND login_userId = :loginUserId AND login_schoolId = :loginSchoolId")
    void deleteByArticle(String classroomId, String loginUserId, String loginSchoolId);

    @Query("SELECT * FROM sencond_classroom WHERE login_userId = :loginUserId AND login_schoolId = :loginSchoolId AND selected_classId = :classId")
    List<Classroom> queryByUser(String loginUserId, String loginSchoolId, String classId);
}
