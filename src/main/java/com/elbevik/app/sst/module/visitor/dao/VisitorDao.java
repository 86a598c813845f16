/*
 * Declares Room access to the visitors table, keyed by user_id and check_type. It offers a bulk
 * insert that replaces rows on a key clash, plus a delete and a select that use the same filter.
 * Deleting and then inserting replaces one user's rows of one check type.
 */
package com.elbevik.app.sst.module.visitor.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.module.visitor.model.Visitors;

import java.util.List;

@Dao
public interface VisitorDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Visitors> visitorsBeanList);

    @Query("DELETE FROM visitors WHERE user_id = :userId AND check_type = :checkType")
    void deleteByUserAndType(String userId, int checkType);

    @Query("SELECT * FROM visitors WHERE user_id = :userId AND check_type = :checkType")
    List<Visitors> queryByUserAndType(String userId,int checkType);

}
