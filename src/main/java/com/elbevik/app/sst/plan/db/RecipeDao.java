/*
 * Declares the local store for the recipe table: a batch insert that overwrites rows on conflict,
 * deletes by id or by user code that return how many rows went, and a lookup by user code.
 */
package com.elbevik.app.sst.plan.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.plan.model.Recipe;

import java.util.List;

@Dao
public interface RecipeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Recipe> recipeList);

    @Query("DELETE FROM recipe WHERE _id = :targetId")
    int deleteById(String targetId);

    @Query("DELETE FROM recipe WHERE user_code = :userCode")
    int deleteByUserCode(String userCode);

    @Query("SELECT * FROM recipe WHERE user_code = :userCode")
    List<Recipe> findByUserCode(String userCode);

}
