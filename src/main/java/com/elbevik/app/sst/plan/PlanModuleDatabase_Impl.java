/*
 * Room implementation of PlanModuleDatabase. Its open helper callback creates, drops, opens and
 * validates the weekplan and recipe tables. RoomOpenHelper checks the identity hash stored in
 * room_master_table against the one passed here and calls validateMigration after migrations.
 * validateMigration reads each table's actual layout and throws if it differs from the expected
 * one. The two DAO implementations are created lazily and shared, and clearAllTables empties both
 * tables in one transaction, then checkpoints and vacuums.
 */
package com.elbevik.app.sst.plan;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.elbevik.app.sst.plan.db.RecipeDaoImpl;
import com.elbevik.app.sst.plan.db.WeekPlanDao;
import com.elbevik.app.sst.plan.db.WeekPlanDaoImpl;
import com.elbevik.app.sst.plan.db.RecipeDao;

import java.util.HashMap;
import java.util.HashSet;

public class PlanModuleDatabase_Impl extends PlanModuleDatabase {
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 20190325 matches the @Database version (BuildConfig.BUILD_DATE). The two strings passed
        // at the end are the identity hash that is compared with room_master_table and the legacy
        // hash.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20190325) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // _id is the only NOT NULL column and the primary key; every other column is
                // nullable TEXT, matching the layout that validateMigration expects.
                db.execSQL("CREATE TABLE IF NOT EXISTS `weekplan` (`_id` TEXT NOT NULL, `school` TEXT, `user_id` TEXT, `true_name` TEXT, `state` TEXT, `class_code` TEXT, `class_name` TEXT, `title` TEXT, `wcontext` TEXT, `file_url` TEXT, `create_date` TEXT, `update_date` TEXT, `user_code` TEXT, PRIMARY KEY(`_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `recipe` (`_id` TEXT NOT NULL, `school` TEXT, `user_id` TEXT, `true_name` TEXT, `state` TEXT, `title` TEXT, `wcontext` TEXT, `file_url` TEXT, `create_date` TEXT, `update_date` TEXT, `send_date` TEXT, `food_type` TEXT, `user_code` TEXT, PRIMARY KEY(`_id`))");
                // The schema hash is kept in a single fixed row, which RoomOpenHelper reads back
                // on open to detect a schema mismatch.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cf238869dc494e35fc2cb82b2e02f521\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the two entity tables; room_master_table stays.
                db.execSQL("DROP TABLE IF EXISTS `weekplan`");
                db.execSQL("DROP TABLE IF EXISTS `recipe`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks is null when no callbacks were added to the builder; otherwise each
                // one sees the new database in order.
                if (PlanModuleDatabase_Impl.this.mCallbacks != null) {
                    int _size = PlanModuleDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        PlanModuleDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored and the invalidation tracker set up before the callbacks
                // run, so callbacks see a ready instance.
                PlanModuleDatabase_Impl.this.mDatabase = db;
                PlanModuleDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (PlanModuleDatabase_Impl.this.mCallbacks != null) {
                    int _size = PlanModuleDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        PlanModuleDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Expected weekplan layout with 13 columns. Column takes name, type, notNull and
                // primary-key position, so _id is not null and first in the key, and the rest are
                // nullable with no key position.
                final HashMap<String, TableInfo.Column> _columnsWeekPlan = new HashMap<String, TableInfo.Column>(13);
                _columnsWeekPlan.put("_id", new TableInfo.Column("_id", "TEXT", true, 1));
                _columnsWeekPlan.put("school", new TableInfo.Column("school", "TEXT", false, 0));
                _columnsWeekPlan.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsWeekPlan.put("true_name", new TableInfo.Column("true_name", "TEXT", false, 0));
                _columnsWeekPlan.put("state", new TableInfo.Column("state", "TEXT", false, 0));
                _columnsWeekPlan.put("class_code", new TableInfo.Column("class_code", "TEXT", false, 0));
                _columnsWeekPlan.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0));
                _columnsWeekPlan.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsWeekPlan.put("wcontext", new TableInfo.Column("wcontext", "TEXT", false, 0));
                _columnsWeekPlan.put("file_url", new TableInfo.Column("file_url", "TEXT", false, 0));
                _columnsWeekPlan.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsWeekPlan.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
                _columnsWeekPlan.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWeekPlan = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWeekPlan = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWeekPlan = new TableInfo("weekplan", _columnsWeekPlan, _foreignKeysWeekPlan, _indicesWeekPlan);
                // TableInfo.read inspects the table as it exists on disk. Any difference from the
                // expected layout throws, and the database does not open.
                final TableInfo _existingWeekPlan = TableInfo.read(db, "weekplan");
                if (!_infoWeekPlan.equals(_existingWeekPlan)) {
                    throw new IllegalStateException("Migration didn't properly handle weekplan(com.elbevik.app.sst.plan.model.WeekPlan).\n"
                            + " Expected:\n" + _infoWeekPlan + "\n"
                            + " Found:\n" + _existingWeekPlan);
                }
                // Same check for recipe: 13 columns, with send_date and food_type where weekplan
                // has class_code and class_name.
                final HashMap<String, TableInfo.Column> _columnsRecipe = new HashMap<String, TableInfo.Column>(13);
                _columnsRecipe.put("_id", new TableInfo.Column("_id", "TEXT", true, 1));
                _columnsRecipe.put("school", new TableInfo.Column("school", "TEXT", false, 0));
                _columnsRecipe.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsRecipe.put("true_name", new TableInfo.Column("true_name", "TEXT", false, 0));
                _columnsRecipe.put("state", new TableInfo.Column("state", "TEXT", false, 0));
                _columnsRecipe.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsRecipe.put("wcontext", new TableInfo.Column("wcontext", "TEXT", false, 0));
                _columnsRecipe.put("file_url", new TableInfo.Column("file_url", "TEXT", false, 0));
                _columnsRecipe.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsRecipe.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
                _columnsRecipe.put("send_date", new TableInfo.Column("send_date", "TEXT", false, 0));
                _columnsRecipe.put("food_type", new TableInfo.Column("food_type", "TEXT", false, 0));
                _columnsRecipe.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecipe = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecipe = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecipe = new TableInfo("recipe", _columnsRecipe, _foreignKeysRecipe, _indicesRecipe);
                final TableInfo _existingRecipe = TableInfo.read(db, "recipe");
                if (!_infoRecipe.equals(_existingRecipe)) {
                    throw new IllegalStateException("Migration didn't properly handle recipe(com.elbevik.app.sst.plan.model.Recipe).\n"
                            + " Expected:\n" + _infoRecipe + "\n"
                            + " Found:\n" + _existingRecipe);
                }
            }
        }, "cf238869dc494e35fc2cb82b2e02f521", "53826c16dce063c369c7b2a9ab155977");
        // The helper comes from the configured factory, for the file named by configuration.name,
        // with the callback above attached.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Writes to either table are tracked, so observers of weekplan or recipe are notified on
        // change.
        return new InvalidationTracker(this, "weekplan", "recipe");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `weekplan`");
            _db.execSQL("DELETE FROM `recipe`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so it runs even if a delete threw. The FULL checkpoint copies
            // write-ahead-log content into the main file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open, for example when this is called from within one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * volatile for the double-checked lazy creation in the DAO accessors.
     */
    private volatile WeekPlanDao _weekPlanDao;

    private volatile RecipeDao _recipeDao;

    @Override
    public WeekPlanDao weekPlanDao() {
        // Fast path without locking; the synchronized block checks again, so concurrent first
        // callers all get the same WeekPlanDaoImpl.
        if (_weekPlanDao != null) {
            return _weekPlanDao;
        } else {
            synchronized(this) {
                if(_weekPlanDao == null) {
                    _weekPlanDao = new WeekPlanDaoImpl(this);
                }
                return _weekPlanDao;
            }
        }
    }

    @Override
    public RecipeDao recipeDao() {
        // Same lazy pattern as weekPlanDao, locking on this database object.
        if (_recipeDao != null) {
            return _recipeDao;
        } else {
            synchronized(this) {
                if(_recipeDao == null) {
                    _recipeDao = new RecipeDaoImpl(this);
                }
                return _recipeDao;
            }
        }
    }
}
