package com.elbevik.app.sst.plan;

import android.arch.persistence.room.f;
import android.arch.persistence.room.h;

import com.elbevik.app.sst.plan.db.RecipeDaoImpl;
import com.elbevik.app.sst.plan.db.WeekPlanDao;
import com.elbevik.app.sst.plan.db.WeekPlanDaoImpl;
import com.elbevik.app.sst.plan.db.RecipeDao;

import java.util.HashMap;
import java.util.HashSet;

public class PlanModuleDatabase_Impl extends PlanModuleDatabase {
    @Override
    protected android.arch.persistence.a.d b(android.arch.persistence.room.a_2 configuration) {
        // 20190325 must equal the @Database version. The first hash passed after this callback
        // must equal the one written into room_master_table below.
        h _openCallback = new h(configuration, new h.a_2(20190325) {
            @Override
            public void b(android.arch.persistence.a.c_2 db) {
                // Creates both tables and the master table. The stored identity hash lets Room
                // tell on open whether the schema has changed.
                db.c("CREATE TABLE IF NOT EXISTS `weekplan` (`_id` TEXT NOT NULL, `school` TEXT, `user_id` TEXT, `true_name` TEXT, `state` TEXT, `class_code` TEXT, `class_name` TEXT, `title` TEXT, `wcontext` TEXT, `file_url` TEXT, `create_date` TEXT, `update_date` TEXT, `user_code` TEXT, PRIMARY KEY(`_id`))");
                db.c("CREATE TABLE IF NOT EXISTS `recipe` (`_id` TEXT NOT NULL, `school` TEXT, `user_id` TEXT, `true_name` TEXT, `state` TEXT, `title` TEXT, `wcontext` TEXT, `file_url` TEXT, `create_date` TEXT, `update_date` TEXT, `send_date` TEXT, `food_type` TEXT, `user_code` TEXT, PRIMARY KEY(`_id`))");
                db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cf238869dc494e35fc2cb82b2e02f521\")");
            }

            @Override
            public void a(android.arch.persistence.a.c_2 db) {
                // Drops both tables, losing all week plans and recipes.
                db.c("DROP TABLE IF EXISTS `weekplan`");
                db.c("DROP TABLE IF EXISTS `recipe`");
            }

            @Override
            protected void d(android.arch.persistence.a.c_2 db) {
                // Notifies each registered callback in list order, if any are registered.
                if (PlanModuleDatabase_Impl.this.d_3 != null) {
                    int _size = PlanModuleDatabase_Impl.this.d_3.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((f.b_2) PlanModuleDatabase_Impl.this.d_3.get(_i)).a(db);
                    }
                }
            }

            @Override
            public void c(android.arch.persistence.a.c_2 db) {
                // The opened database is stored before a(db) and the callbacks run, so they all
                // see the live connection.
                PlanModuleDatabase_Impl.this.b = db;
                PlanModuleDatabase_Impl.this.a(db);
                if (PlanModuleDatabase_Impl.this.d_3 != null) {
                    int _size = PlanModuleDatabase_Impl.this.d_3.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((f.b_2) PlanModuleDatabase_Impl.this.d_3.get(_i)).b(db);
                    }
                }
            }

            @Override
            protected void e(android.arch.persistence.a.c_2 db) {
                // Rebuilds the expected weekplan schema, 13 columns, and compares it with the
                // table on disk. Any mismatch throws IllegalStateException, so a bad migration
                // fails at open instead of corrupting reads.
                final HashMap<String, android.arch.persistence.room.c.b_2.a_2> _columnsWeekPlan = new HashMap<String, android.arch.persistence.room.c.b_2.a_2>(13);
                // true, 1 marks _id as NOT NULL and first primary key column, matching the CREATE
                // statement. Every other column is nullable and outside the key.
                _columnsWeekPlan.put("_id", new android.arch.persistence.room.c.b_2.a_2("_id", "TEXT", true, 1));
                _columnsWeekPlan.put("school", new android.arch.persistence.room.c.b_2.a_2("school", "TEXT", false, 0));
                _columnsWeekPlan.put("user_id", new android.arch.persistence.room.c.b_2.a_2("user_id", "TEXT", false, 0));
                _columnsWeekPlan.put("true_name", new android.arch.persistence.room.c.b_2.a_2("true_name", "TEXT", false, 0));
                _columnsWeekPlan.put("state", new android.arch.persistence.room.c.b_2.a_2("state", "TEXT", false, 0));
                _columnsWeekPlan.put("class_code", new android.arch.persistence.room.c.b_2.a_2("class_code", "TEXT", false, 0));
                _columnsWeekPlan.put("class_name", new android.arch.persistence.room.c.b_2.a_2("class_name", "TEXT", false, 0));
                _columnsWeekPlan.put("title", new android.arch.persistence.room.c.b_2.a_2("title", "TEXT", false, 0));
                _columnsWeekPlan.put("wcontext", new android.arch.persistence.room.c.b_2.a_2("wcontext", "TEXT", false, 0));
                _columnsWeekPlan.put("file_url", new android.arch.persistence.room.c.b_2.a_2("file_url", "TEXT", false, 0));
                _columnsWeekPlan.put("create_date", new android.arch.persistence.room.c.b_2.a_2("create_date", "TEXT", false, 0));
                _columnsWeekPlan.put("update_date", new android.arch.persistence.room.c.b_2.a_2("update_date", "TEXT", false, 0));
                _columnsWeekPlan.put("user_code", new android.arch.persistence.room.c.b_2.a_2("user_code", "TEXT", false, 0));
                final HashSet<android.arch.persistence.room.c.b_2.b_3> _foreignKeysWeekPlan = new HashSet<android.arch.persistence.room.c.b_2.b_3>(0);
                final HashSet<android.arch.persistence.room.c.b_2.d> _indicesWeekPlan = new HashSet<android.arch.persistence.room.c.b_2.d>(0);
                final android.arch.persistence.room.c.b_2 _infoWeekPlan = new android.arch.persistence.room.c.b_2("weekplan", _columnsWeekPlan, _foreignKeysWeekPlan, _indicesWeekPlan);
                final android.arch.persistence.room.c.b_2 _existingWeekPlan = android.arch.persistence.room.c.b_2.a(db, "weekplan");
                if (!_infoWeekPlan.equals(_existingWeekPlan)) {
                    throw new IllegalStateException("Migration didn't properly handle weekplan(com.elbevik.app.sst.plan.model.WeekPlan).\n"
                            + " Expected:\n" + _infoWeekPlan + "\n"
                            + " Found:\n" + _existingWeekPlan);
                }
                // Same check for recipe. Its column set differs from weekplan: send_date and
                // food_type instead of class_code and class_name.
                final HashMap<String, android.arch.persistence.room.c.b_2.a_2> _columnsRecipe = new HashMap<String, android.arch.persistence.room.c.b_2.a_2>(13);
                _columnsRecipe.put("_id", new android.arch.persistence.room.c.b_2.a_2("_id", "TEXT", true, 1));
                _columnsRecipe.put("school", new android.arch.persistence.room.c.b_2.a_2("school", "TEXT", false, 0));
                _columnsRecipe.put("user_id", new android.arch.persistence.room.c.b_2.a_2("user_id", "TEXT", false, 0));
                _columnsRecipe.put("true_name", new android.arch.persistence.room.c.b_2.a_2("true_name", "TEXT", false, 0));
                _columnsRecipe.put("state", new android.arch.persistence.room.c.b_2.a_2("state", "TEXT", false, 0));
                _columnsRecipe.put("title", new android.arch.persistence.room.c.b_2.a_2("title", "TEXT", false, 0));
                _columnsRecipe.put("wcontext", new android.arch.persistence.room.c.b_2.a_2("wcontext", "TEXT", false, 0));
                _columnsRecipe.put("file_url", new android.arch.persistence.room.c.b_2.a_2("file_url", "TEXT", false, 0));
                _columnsRecipe.put("create_date", new android.arch.persistence.room.c.b_2.a_2("create_date", "TEXT", false, 0));
                _columnsRecipe.put("update_date", new android.arch.persistence.room.c.b_2.a_2("update_date", "TEXT", false, 0));
                _columnsRecipe.put("send_date", new android.arch.persistence.room.c.b_2.a_2("send_date", "TEXT", false, 0));
                _columnsRecipe.put("food_type", new android.arch.persistence.room.c.b_2.a_2("food_type", "TEXT", false, 0));
                _columnsRecipe.put("user_code", new android.arch.persistence.room.c.b_2.a_2("user_code", "TEXT", false, 0));
                final HashSet<android.arch.persistence.room.c.b_2.b_3> _foreignKeysRecipe = new HashSet<android.arch.persistence.room.c.b_2.b_3>(0);
                final HashSet<android.arch.persistence.room.c.b_2.d> _indicesRecipe = new HashSet<android.arch.persistence.room.c.b_2.d>(0);
                final android.arch.persistence.room.c.b_2 _infoRecipe = new android.arch.persistence.room.c.b_2("recipe", _columnsRecipe, _foreignKeysRecipe, _indicesRecipe);
                final android.arch.persistence.room.c.b_2 _existingRecipe = android.arch.persistence.room.c.b_2.a(db, "recipe");
                if (!_infoRecipe.equals(_existingRecipe)) {
                    throw new IllegalStateException("Migration didn't properly handle recipe(com.elbevik.app.sst.plan.model.Recipe).\n"
                            + " Expected:\n" + _infoRecipe + "\n"
                            + " Found:\n" + _existingRecipe);
                }
            }
        }, "cf238869dc494e35fc2cb82b2e02f521", "53826c16dce063c369c7b2a9ab155977");
        final android.arch.persistence.a.d.b_2 _sqliteConfig = android.arch.persistence.a.d.b_2.a(configuration.b).a(configuration.c).a(_openCallback).a();
        final android.arch.persistence.a.d _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected android.arch.persistence.room.d c() {
        // Lists both tables so changes to either can be observed.
        return new android.arch.persistence.room.d(this, "weekplan", "recipe");
    }

    @Override
    public void d() {
        // Both DELETEs run between h() and j(). i() runs in finally, so it follows even when a
        // delete throws.
        super.g();
        final android.arch.persistence.a.c_2 _db = super.b().b();
        try {
            super.h();
            _db.c("DELETE FROM `weekplan`");
            _db.c("DELETE FROM `recipe`");
            super.j();
        } finally {
            super.i();
            _db.b("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.e()) {
                _db.c("VACUUM");
            }
        }
    }

    private volatile WeekPlanDao _weekPlanDao;

    private volatile RecipeDao _recipeDao;

    @Override
    public WeekPlanDao weekPlanDao() {
        // The unsynchronized read works because the field is volatile. The second null check under
        // the lock keeps two threads from each building a DAO.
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
        // Same lazy, double-checked creation as weekPlanDao.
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
