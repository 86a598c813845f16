package com.elbevik.app.sst.manager.dao;

import com.elbevik.android.app.base.c.b;
import com.elbevik.app.sst.model.recipe.Recipe;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.db.b.g;
import com.lidroid.xutils.db.b.k;

import java.util.List;

/**
 * Recipe cache rows, scoped only by userCode.
 */
public class RecipeDao extends b {

    public RecipeDao(a_2 dbHelper) {
        super(dbHelper);
    }

    /**
     * 查询食谱缓存列表
     *
     * @param userCode
     * @return
     */
    public List<Recipe> queryRecipe(String userCode) {
        // Stays null if the query throws.
        List<Recipe> data = null;
        try {
            g sqlInfo = g.a(Recipe.class)
                    .a("userCode", "=", userCode);
            data = dbHelper.b(sqlInfo);
        } catch (com.lidroid.xutils.b.b e) {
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
        // Same query as queryRecipe: with userCode as the only filter, the Parents variant sees
        // the same rows.
        List<Recipe> data = null;
        try {
            g sqlInfo = g.a(Recipe.class)
                    .a("userCode", "=", userCode);
            data = dbHelper.b(sqlInfo);
        } catch (com.lidroid.xutils.b.b e) {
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
            // Each item is stamped with userCode before its write. The loop stops at the first
            // failing item and later items are not attempted. A null list throws
            // NullPointerException, which the catch does not cover.
            for (Recipe info : list) {
                info.setUserCode(userCode);
                dbHelper.b(info);
            }
        } catch (com.lidroid.xutils.b.b e) {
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
            // Writes the same kind of rows as saveRecipe, told apart by nothing but userCode.
            for (Recipe info : list) {
                info.setUserCode(userCode);
                dbHelper.b(info);
            }
        } catch (com.lidroid.xutils.b.b e) {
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
            // The condition is userCode alone, so it matches rows from saveRecipeParents as well
            // as saveRecipe.
            dbHelper.a(Recipe.class, k.a("userCode", "=", userCode));
        } catch (com.lidroid.xutils.b.b e) {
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
            dbHelper.a(Recipe.class, k.a("userCode", "=", userCode));
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
    }

    public void deleteRecipeById(String recipeId) {
        try {
            // Failures are printed and swallowed; the caller gets no signal.
            dbHelper.a(Recipe.class, recipeId);
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
    }
}
