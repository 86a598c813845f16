/*
 * Room database with the weekplan and recipe tables, kept as one lazily built instance per
 * process. getInstance creates it on the first call under a class lock, at the path AppConfig
 * gives for sst_plan.db.
 */
package com.elbevik.app.sst.plan;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.plan.db.RecipeDao;
import com.elbevik.app.sst.plan.db.WeekPlanDao;
import com.elbevik.app.sst.plan.model.Recipe;
import com.elbevik.app.sst.plan.model.WeekPlan;

/**
 * The schema version follows BuildConfig.BUILD_DATE. No migrations are added in getInstance, so an
 * on-disk file at another version cannot be migrated by Room.
 */
@Database(entities = {WeekPlan.class, Recipe.class}, version = BuildConfig.BUILD_DATE, exportSchema = false)
public abstract class PlanModuleDatabase extends RoomDatabase {

    // volatile, so the unlocked null check sees a fully built instance.
    private static volatile PlanModuleDatabase instance;

    public static PlanModuleDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (PlanModuleDatabase.class) {
                if (instance == null) {
                    String dbName = AppConfig.getDatabaseFilePath(context, "sst_plan.db");
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            PlanModuleDatabase.class,
                            dbName)
                            .build();
                }

            }
        }
        return instance;
    }

    public static void clearInstance() {
        // Drops only the reference and does not close the database; the next getInstance builds a
        // new one.
        instance = null;
    }

    public abstract WeekPlanDao weekPlanDao();

    public abstract RecipeDao recipeDao();
}
