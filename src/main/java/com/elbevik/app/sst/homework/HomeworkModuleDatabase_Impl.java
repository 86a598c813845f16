/*
 * Concrete Room database for the homework module: it creates, drops and checks the
 * homework_learning and homework_list_info tables, and stores the schema identity hash in
 * room_master_table. Room's open helper drives the delegate: createAllTables runs on a new file,
 * validateMigration runs after migrations, and onOpen runs when a connection opens. onOpen stores
 * the connection and sets up the invalidation tracker before any registered callbacks run. Each
 * DAO is built lazily, once per database instance. clearAllTables empties both tables in one
 * transaction, then checkpoints the write-ahead log and vacuums the file.
 */
package com.elbevik.app.sst.homework;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.elbevik.app.sst.homework.dao.HomeWorkListInfoDao;
import com.elbevik.app.sst.homework.dao.HomeWorkListInfoDaoImpl;
import com.elbevik.app.sst.homework.dao.LearningDao;
import com.elbevik.app.sst.homework.dao.LearningDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class HomeworkModuleDatabase_Impl extends HomeworkModuleDatabase {
    /**
     * Volatile, and paired with the synchronized block in learningDao, so the DAO is published
     * safely across threads.
     */
    private volatile LearningDao learningDao;

    private volatile HomeWorkListInfoDao homeWorkListInfoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is given BuildConfig.DATABASE_VERSION, the same constant as the @Database
        // annotation, so the two cannot drift apart. RoomOpenHelper compares the identity hash
        // string with the row stored in room_master_table when it opens the database, and refuses
        // to open on a mismatch.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name)
                .callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(BuildConfig.DATABASE_VERSION) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase _argDb) {
                        // app_name is the primary key, so two Learning rows with the same app_name
                        // cannot coexist; how an insert resolves the clash depends on the DAO.
                        _argDb.execSQL("CREATE TABLE IF NOT EXISTS `homework_learning` (`app_name` TEXT NOT NULL, `app_icon` TEXT, `app_url` TEXT, `app_type` INTEGER NOT NULL, PRIMARY KEY(`app_name`))");
                        // db_id is an autoincrement surrogate key, while id is a plain NOT NULL
                        // column with no uniqueness, so the same id can appear in several rows.
                        _argDb.execSQL("CREATE TABLE IF NOT EXISTS `homework_list_info` (`db_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `true_name` TEXT, `user_avatar` TEXT, `browse_count` INTEGER NOT NULL, `work_quality` INTEGER NOT NULL, `class_list` TEXT, `class_name_list` TEXT, `state` INTEGER NOT NULL, `category` INTEGER NOT NULL, `description` TEXT, `submit_count` INTEGER NOT NULL, `join_user_count` INTEGER NOT NULL, `video_url` TEXT, `sound_url` TEXT, `photo_url` TEXT, `user_code` TEXT, `is_read` INTEGER NOT NULL, `begin_date` TEXT, `end_date` TEXT, `create_date_string` TEXT, `update_date_string` TEXT, `create_date` TEXT, `update_date` TEXT, `show_type` INTEGER NOT NULL, `list_type` INTEGER NOT NULL, `student_work_state` INTEGER NOT NULL, `score` INTEGER NOT NULL)");
                        // room_master_table keeps a single row, id 42, holding the schema identity
                        // hash; INSERT OR REPLACE overwrites that row instead of adding another.
                        _argDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        _argDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"579b6b0d4da40329b0f0c2c6b1db8d14\")");
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase _argDb) {
                        // Only the two entity tables are dropped; room_master_table stays, and a
                        // later createAllTables rewrites its row.
                        _argDb.execSQL("DROP TABLE IF EXISTS `homework_learning`");
                        _argDb.execSQL("DROP TABLE IF EXISTS `homework_list_info`");
                    }

                    @Override
                    protected void onCreate(SupportSQLiteDatabase _argDb) {
                        // mCallbacks is null when no callbacks were registered on the builder.
                        // Otherwise each one is called in list order.
                        if (HomeworkModuleDatabase_Impl.this.mCallbacks != null) {
                            int _size = HomeworkModuleDatabase_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                HomeworkModuleDatabase_Impl.this.mCallbacks.get(_i).onCreate(_argDb);
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase _db) {
                        // The connection must be stored before the tracker is set up and before
                        // callbacks run, so any code they trigger sees an open database.
                        HomeworkModuleDatabase_Impl.this.mDatabase = _db;
                        // Prepares the invalidation tracker's bookkeeping on this connection, so
                        // later writes can be reported to observers.
                        HomeworkModuleDatabase_Impl.this.internalInitInvalidationTracker(_db);
                        if (HomeworkModuleDatabase_Impl.this.mCallbacks != null) {
                            int _size = HomeworkModuleDatabase_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                HomeworkModuleDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                            }
                        }
                    }

                    @Override
                    protected void validateMigration(SupportSQLiteDatabase _db) {
                        // The expected schema is built column by column. Each Column takes a name,
                        // a SQL type, a not-null flag and a primary-key position, where 0 means
                        // the column is not part of the key. For example, app_name is TEXT, NOT
                        // NULL, at key position 1.
                        final HashMap<String, TableInfo.Column> _columnsHomeworkLearning = new HashMap<String, TableInfo.Column>(4);
                        _columnsHomeworkLearning.put("app_name", new TableInfo.Column("app_name", "TEXT", true, 1));
                        _columnsHomeworkLearning.put("app_icon", new TableInfo.Column("app_icon", "TEXT", false, 0));
                        _columnsHomeworkLearning.put("app_url", new TableInfo.Column("app_url", "TEXT", false, 0));
                        _columnsHomeworkLearning.put("app_type", new TableInfo.Column("app_type", "INTEGER", true, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeworkLearning = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesHomeworkLearning = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoHomeworkLearning = new TableInfo("homework_learning", _columnsHomeworkLearning, _foreignKeysHomeworkLearning, _indicesHomeworkLearning);
                        // TableInfo.read reads the actual table schema from the database. The
                        // comparison covers columns, foreign keys and indices, and any difference
                        // throws with both descriptions, which stops a bad migration from reaching
                        // the DAOs.
                        final TableInfo _existingHomeworkLearning = TableInfo.read(_db, "homework_learning");
                        if (!_infoHomeworkLearning.equals(_existingHomeworkLearning)) {
                            throw new IllegalStateException("Migration didn't properly handle homework_learning(com.elbevik.app.sst.homework.model.Learning).\n"
                                    + " Expected:\n" + _infoHomeworkLearning + "\n"
                                    + " Found:\n" + _existingHomeworkLearning);
                        }
                        // These 28 entries must mirror the CREATE TABLE statement in
                        // createAllTables exactly; a column added to only one of the two makes
                        // validation fail after a migration.
                        final HashMap<String, TableInfo.Column> _columnsHomeworkListInfo = new HashMap<String, TableInfo.Column>(28);
                        // Only db_id is part of the primary key, at position 1; id is an ordinary
                        // NOT NULL column here.
                        _columnsHomeworkListInfo.put("db_id", new TableInfo.Column("db_id", "INTEGER", true, 1));
                        _columnsHomeworkListInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
                        _columnsHomeworkListInfo.put("true_name", new TableInfo.Column("true_name", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("browse_count", new TableInfo.Column("browse_count", "INTEGER", true, 0));
                        _columnsHomeworkListInfo.put("work_quality", new TableInfo.Column("work_quality", "INTEGER", true, 0));
                        _columnsHomeworkListInfo.put("class_list", new TableInfo.Column("class_list", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("class_name_list", new TableInfo.Column("class_name_list", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                        _columnsHomeworkListInfo.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
                        _columnsHomeworkListInfo.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("submit_count", new TableInfo.Column("submit_count", "INTEGER", true, 0));
                        _columnsHomeworkListInfo.put("join_user_count", new TableInfo.Column("join_user_count", "INTEGER", true, 0));
                        _columnsHomeworkListInfo.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("sound_url", new TableInfo.Column("sound_url", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("photo_url", new TableInfo.Column("photo_url", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0));
                        _columnsHomeworkListInfo.put("begin_date", new TableInfo.Column("begin_date", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("create_date_string", new TableInfo.Column("create_date_string", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("update_date_string", new TableInfo.Column("update_date_string", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
                        _columnsHomeworkListInfo.put("show_type", new TableInfo.Column("show_type", "INTEGER", true, 0));
                        _columnsHomeworkListInfo.put("list_type", new TableInfo.Column("list_type", "INTEGER", true, 0));
                        _columnsHomeworkListInfo.put("student_work_state", new TableInfo.Column("student_work_state", "INTEGER", true, 0));
                        _columnsHomeworkListInfo.put("score", new TableInfo.Column("score", "INTEGER", true, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeworkListInfo = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesHomeworkListInfo = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoHomeworkListInfo = new TableInfo("homework_list_info", _columnsHomeworkListInfo, _foreignKeysHomeworkListInfo, _indicesHomeworkListInfo);
                        final TableInfo _existingHomeworkListInfo = TableInfo.read(_db, "homework_list_info");
                        if (!_infoHomeworkListInfo.equals(_existingHomeworkListInfo)) {
                            throw new IllegalStateException("Migration didn't properly handle homework_list_info(com.elbevik.app.sst.homework.model.HomeWorkListInfo).\n"
                                    + " Expected:\n" + _infoHomeworkListInfo + "\n"
                                    + " Found:\n" + _existingHomeworkListInfo);
                        }
                    }
                }, "579b6b0d4da40329b0f0c2c6b1db8d14", "540f7cf7bed5b1b78e0531f6a955561e"))
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both tables are watched, so observers of queries on either one are told when a write
        // touches it.
        return new InvalidationTracker(this, "homework_learning", "homework_list_info");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETE statements share one transaction, so either both tables are emptied or,
            // on failure, neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `homework_learning`");
            _db.execSQL("DELETE FROM `homework_list_info`");
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction is always ended, even when a DELETE throws. The
            // checkpoint moves the log's pages into the main file before the VACUUM.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LearningDao learningDao() {
        // Double-checked lazy creation: the unlocked read covers the common case, and the second
        // check under the lock stops two threads from each building a DAO.
        if (learningDao != null) {
            return learningDao;
        } else {
            synchronized (this) {
                if (learningDao == null) {
                    learningDao = new LearningDaoImpl(this);
                }
                return learningDao;
            }
        }
    }

    @Override
    public HomeWorkListInfoDao homeWorkListInfoDao() {
        if (homeWorkListInfoDao != null) {
            return homeWorkListInfoDao;
        } else {
            synchronized (this) {
                // The same double-checked pattern as learningDao, so at most one
                // HomeWorkListInfoDaoImpl exists per database instance.
                if (homeWorkListInfoDao == null) {
                    homeWorkListInfoDao = new HomeWorkListInfoDaoImpl(this);
                }
                return homeWorkListInfoDao;
            }
        }
    }
}
