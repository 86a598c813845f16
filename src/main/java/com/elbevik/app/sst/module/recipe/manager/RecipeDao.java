/*
 * Local storage for Recipe rows, keyed by the userCode column, through the xUtils DbUtils helper
 * held by BaseDao. Each method runs one query, one insert loop or one delete, and catches
 * DbException by printing it. Callers therefore see a failure only as a null list or as rows left
 * unchanged. The Parents variants issue the same statements as their plain counterparts, so both
 * pairs read and write one shared set of rows per userCode.
 */
package com.elbevik.app.sst.module.recipe.manager;

import com.elbevik.android.app.base.db.BaseDao;
import com.elbevik.app.sst.plan.model.Recipe;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class RecipeDao extends BaseDao {

    public RecipeDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * Returns null, not an empty list, when the query throws DbException.
     */
    public List<Recipe> queryRecipe(String userCode) {
        List<Recipe> datas = null;
        try {
            datas = dbHelper
                    .findAll(Selector.from(Recipe.class).where("userCode", "=", userCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return datas;
    }

    public List<Recipe> queryRecipeParents(String userCode) {
        List<Recipe> datas = null;
        try {
            datas = dbHelper
                    .findAll(Selector.from(Recipe.class).where("userCode", "=", userCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Writes userCode into each caller-owned Recipe before saving it. A DbException stops the
     * loop, and the rows already saved stay in place.
     */
    public void saveRecipe(List<Recipe> datas, String userCode) {
        try {
            for (Recipe data : datas) {
                data.setUserCode(userCode);
                dbHelper.save(data);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveRecipeParents(List<Recipe> datas, String userCode) {
        try {
            for (Recipe data : datas) {
                data.setUserCode(userCode);
                dbHelper.save(data);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void cleanRecipe(String userCode) {
        try {
            dbHelper.delete(Recipe.class, WhereBuilder.b("userCode", "=", userCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void cleanRecipeParents(String userCode) {
        try {
            dbHelper.delete(Recipe.class, WhereBuilder.b("userCode", "=", userCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by primary key, whatever the row's userCode is.
     */
    public void deleteRecipeById(String id) {
        try {
            dbHelper.deleteById(Recipe.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
