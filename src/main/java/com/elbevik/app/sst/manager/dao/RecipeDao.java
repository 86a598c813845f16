/*
 * Caches recipe lists in SQLite through the xUtils DbUtils helper held as dbHelper, keyed by the
 * userCode column. The save methods only insert and never delete, so replacing a user's list needs
 * a clean call before the save. Each Parents method runs the same query or write as its plain
 * counterpart on the same rows, and deleteRecipeById removes a single row by primary key.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.android.app.base.c.b;
import com.elbevik.app.sst.model.recipe.Recipe;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class RecipeDao extends b {

    public RecipeDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * 查询食谱缓存列表
     *
     * @param userCode
     * @return
     */
    public List<Recipe> queryRecipe(String userCode) {
        // If findAll throws, data stays null and is returned as null, so callers must handle a
        // null list.
        List<Recipe> data = null;
        try {
            Selector sqlInfo = Selector.from(Recipe.class)
                    .where("userCode", "=", userCode);
            data = dbHelper.findAll(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 查询食谱缓存列表
     *
     * @param userCode
     * @return
     */
    public List<Recipe> queryRecipeParents(String userCode) {
        // This is the same selector as queryRecipe, so both methods read the same rows.
        List<Recipe> data = null;
        try {
            Selector sqlInfo = Selector.from(Recipe.class)
                    .where("userCode", "=", userCode);
            data = dbHelper.findAll(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 保存食谱缓存列表
     *
     * @param list
     * @param userCode
     */
    public void saveRecipe(List<Recipe> list, String userCode) {
        try {
            // userCode is written onto each caller's Recipe object, so the passed list is changed
            // in place. A DbException ends the loop: recipes saved before it stay stored, later
            // ones are skipped, and the error is only logged. A null list throws a
            // NullPointerException, which is not caught here.
            for (Recipe info : list) {
                info.setUserCode(userCode);
                dbHelper.save(info);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存食谱缓存列表
     *
     * @param list
     * @param userCode
     */
    public void saveRecipeParents(List<Recipe> list, String userCode) {
        try {
            for (Recipe info : list) {
                info.setUserCode(userCode);
                // This does the same inserts into the same table as saveRecipe.
                dbHelper.save(info);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空食谱缓存列表
     *
     * @param userCode
     */
    public void cleanRecipe(String userCode) {
        try {
            // Deletes every Recipe row whose userCode equals the argument and leaves other users'
            // rows in place.
            dbHelper.delete(Recipe.class, WhereBuilder.b("userCode", "=", userCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空食谱缓存列表
     *
     * @param userCode
     */
    public void cleanRecipeParents(String userCode) {
        try {
            dbHelper.delete(Recipe.class, WhereBuilder.b("userCode", "=", userCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteRecipeById(String recipeId) {
        try {
            // Matches on primary key only, so the row is removed whatever its userCode.
            dbHelper.deleteById(Recipe.class, recipeId);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
