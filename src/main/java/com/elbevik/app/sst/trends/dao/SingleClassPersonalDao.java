/*
 * Declares Room access to single_class_personal: a batch insert that replaces rows with a clashing
 * key, and a read of every row stored for one logged-in user id.
 */
package com.elbevik.app.sst.trends.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.common.model.SingleClassPersonal;

import java.util.List;

@Dao
public interface SingleClassPersonalDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<SingleClassPersonal> singleClassPersonalList);

    @Query("SELECT * FROM single_class_personal WHERE login_user_id = :loginUserId")
    public List<SingleClassPersonal> getByLoginUserId(String loginUserId);
}
