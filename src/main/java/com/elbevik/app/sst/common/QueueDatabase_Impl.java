/*
 * Supplies the SQLite setup behind a Room database holding two tables, `group_info` and
 * `attachment_info`. `createOpenHelper` wraps a `RoomOpenHelper` delegate in the configured SQLite
 * helper factory. That delegate creates and drops the tables, runs registered callbacks, and
 * checks after a migration that each table's real schema matches the expected one. The
 * invalidation tracker watches the same two tables, and `clearAllTables` empties both in one
 * transaction and then compacts the file. The two DAO accessors each build one DAO instance on
 * first use and share the database through `this`.
 */
package com.elbevik.app.sst.common;

import com.elbevik.app.sst.common.f.dao.AttachmentDao;
import com.elbevik.app.sst.common.f.dao.AttachmentDaoImpl;
import com.elbevik.app.sst.common.f.dao.GroupDao;
import com.elbevik.app.sst.common.f.dao.GroupDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class QueueDatabase_Impl extends QueueDatabase {

    /**
     * Volatile so the unlocked null check in `taskDao` sees a fully built DAO published by another
     * thread.
     */
    private volatile GroupDao _groupInfoDao;

    /**
     * Volatile for the same reason, backing the unlocked check in `entryDao`.
     */
    private volatile AttachmentDao _attachmentInfoDao;

    @Override
    protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
        // The delegate's version 20180711 is the schema version Room stores in the file. When the
        // stored version differs, Room runs the configured migrations and then
        // `validateMigration`, or drops and recreates the tables if destructive fallback is
        // allowed.
        final android.arch.persistence.room.RoomOpenHelper openHelper = new android.arch.persistence.room.RoomOpenHelper(configuration, new android.arch.persistence.room.RoomOpenHelper.Delegate(20180711) {
            @Override
            public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Sixteen columns keyed by `db_id`; every NOT NULL here must match a true notNull
                // flag in `validateMigration`, or a freshly migrated table fails that check.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `group_info` (`db_id` INTEGER NOT NULL, `group_id` TEXT, `name` TEXT, `desx` TEXT, `create_date` TEXT, `update_date` TEXT, `cover` TEXT, `cover_type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `target` INTEGER NOT NULL, `user_code` TEXT NOT NULL, `compressed` INTEGER NOT NULL, `dest` INTEGER NOT NULL, `category` INTEGER NOT NULL, `extra` TEXT, `priority` INTEGER NOT NULL, PRIMARY KEY(`db_id`))");
                // Twelve columns; unlike in `group_info`, `group_id` is NOT NULL here.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_info` (`db_id` INTEGER NOT NULL, `group_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `path` TEXT NOT NULL, `url` TEXT, `total` INTEGER NOT NULL, `current` INTEGER NOT NULL, `state` INTEGER NOT NULL, `create_date` TEXT, `update_date` TEXT, `remote_id` TEXT, `user_code` TEXT NOT NULL, PRIMARY KEY(`db_id`))");
                // Room's bookkeeping table, which holds the identity hash of the schema these
                // statements build.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 is overwritten on every create. On later opens `RoomOpenHelper`
                // compares this stored hash with the hash passed to its constructor, so a schema
                // change without a version change is refused.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5436cc39afa39e14e4458f4239cbcfb8\")");
            }

            @Override
            public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped; `room_master_table` stays, and
                // `createAllTables` replaces its row afterwards.
                _db.execSQL("DROP TABLE IF EXISTS `group_info`");
                _db.execSQL("DROP TABLE IF EXISTS `attachment_info`");
            }

            @Override
            protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // `mCallbacks` is null when no callbacks were added to the builder; otherwise they
                // run in the order added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Stores the open handle before the tracker and callbacks run, because both may
                // query through the database.
                mDatabase = _db;
                // Sets up the change tracking that `InvalidationTracker` needs for the tables
                // named in `createInvalidationTracker`.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Capacity 16 matches the column count. Each `Column` takes the name, the type,
                // whether it is NOT NULL, and its primary-key position, which is 1 for `db_id` and
                // 0 for the others.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsGroupInfo = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(16);
                _columnsGroupInfo.put("db_id", new android.arch.persistence.room.util.TableInfo.Column("db_id", "INTEGER", true, 1));
                _columnsGroupInfo.put("group_id", new android.arch.persistence.room.util.TableInfo.Column("group_id", "TEXT", false, 0));
                _columnsGroupInfo.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
                _columnsGroupInfo.put("desx", new android.arch.persistence.room.util.TableInfo.Column("desx", "TEXT", false, 0));
                _columnsGroupInfo.put("create_date", new android.arch.persistence.room.util.TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsGroupInfo.put("update_date", new android.arch.persistence.room.util.TableInfo.Column("update_date", "TEXT", false, 0));
                _columnsGroupInfo.put("cover", new android.arch.persistence.room.util.TableInfo.Column("cover", "TEXT", false, 0));
                _columnsGroupInfo.put("cover_type", new android.arch.persistence.room.util.TableInfo.Column("cover_type", "INTEGER", true, 0));
                _columnsGroupInfo.put("state", new android.arch.persistence.room.util.TableInfo.Column("state", "INTEGER", true, 0));
                _columnsGroupInfo.put("target", new android.arch.persistence.room.util.TableInfo.Column("target", "INTEGER", true, 0));
                _columnsGroupInfo.put("user_code", new android.arch.persistence.room.util.TableInfo.Column("user_code", "TEXT", true, 0));
                _columnsGroupInfo.put("compressed", new android.arch.persistence.room.util.TableInfo.Column("compressed", "INTEGER", true, 0));
                _columnsGroupInfo.put("dest", new android.arch.persistence.room.util.TableInfo.Column("dest", "INTEGER", true, 0));
                _columnsGroupInfo.put("category", new android.arch.persistence.room.util.TableInfo.Column("category", "INTEGER", true, 0));
                _columnsGroupInfo.put("extra", new android.arch.persistence.room.util.TableInfo.Column("extra", "TEXT", false, 0));
                _columnsGroupInfo.put("priority", new android.arch.persistence.room.util.TableInfo.Column("priority", "INTEGER", true, 0));
                // The foreign key and index sets are empty, so a real table that has either
                // compares unequal.
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysGroupInfo = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesGroupInfo = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoGroupInfo = new android.arch.persistence.room.util.TableInfo("group_info", _columnsGroupInfo, _foreignKeysGroupInfo, _indicesGroupInfo);
                // Reads the live schema of the table as it exists after the migration.
                final android.arch.persistence.room.util.TableInfo _existingGroupInfo = android.arch.persistence.room.util.TableInfo.read(_db, "group_info");
                // Any difference in column names, types, nullability or key position aborts the
                // open with both descriptions in the message.
                if (! _infoGroupInfo.equals(_existingGroupInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle group_info(com.elbevik.app.sst.common.upload.GroupInfo).\n"
                            + " Expected:\n" + _infoGroupInfo + "\n"
                            + " Found:\n" + _existingGroupInfo);
                }
                // Same check for `attachment_info`, with 12 columns.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsAttachmentInfo = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(12);
                _columnsAttachmentInfo.put("db_id", new android.arch.persistence.room.util.TableInfo.Column("db_id", "INTEGER", true, 1));
                _columnsAttachmentInfo.put("group_id", new android.arch.persistence.room.util.TableInfo.Column("group_id", "TEXT", true, 0));
                _columnsAttachmentInfo.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "INTEGER", true, 0));
                _columnsAttachmentInfo.put("path", new android.arch.persistence.room.util.TableInfo.Column("path", "TEXT", true, 0));
                _columnsAttachmentInfo.put("url", new android.arch.persistence.room.util.TableInfo.Column("url", "TEXT", false, 0));
                _columnsAttachmentInfo.put("total", new android.arch.persistence.room.util.TableInfo.Column("total", "INTEGER", true, 0));
                _columnsAttachmentInfo.put("current", new android.arch.persistence.room.util.TableInfo.Column("current", "INTEGER", true, 0));
                _columnsAttachmentInfo.put("state", new android.arch.persistence.room.util.TableInfo.Column("state", "INTEGER", true, 0));
                _columnsAttachmentInfo.put("create_date", new android.arch.persistence.room.util.TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsAttachmentInfo.put("update_date", new android.arch.persistence.room.util.TableInfo.Column("update_date", "TEXT", false, 0));
                _columnsAttachmentInfo.put("remote_id", new android.arch.persistence.room.util.TableInfo.Column("remote_id", "TEXT", false, 0));
                _columnsAttachmentInfo.put("user_code", new android.arch.persistence.room.util.TableInfo.Column("user_code", "TEXT", true, 0));
                // Empty again, so a foreign key or index on the real table fails the comparison.
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysAttachmentInfo = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesAttachmentInfo = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoAttachmentInfo = new android.arch.persistence.room.util.TableInfo("attachment_info", _columnsAttachmentInfo, _foreignKeysAttachmentInfo, _indicesAttachmentInfo);
                // Live schema of `attachment_info` after migration.
                final android.arch.persistence.room.util.TableInfo _existingAttachmentInfo = android.arch.persistence.room.util.TableInfo.read(_db, "attachment_info");
                if (! _infoAttachmentInfo.equals(_existingAttachmentInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle attachment_info(com.elbevik.app.sst.common.upload.AttachmentInfo).\n"
                            + " Expected:\n" + _infoAttachmentInfo + "\n"
                            + " Found:\n" + _existingAttachmentInfo);
                }
            }
        }, "5436cc39afa39e14e4458f4239cbcfb8", "a8c281b8a3a8115265c47090c1b75ed9");
        // Registers `openHelper` as the callback so the factory's helper routes create, upgrade
        // and open events into the delegate above. The database file name comes from the builder
        // configuration.
        final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        // The factory in the configuration decides which SQLite helper implementation backs Room.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
        // Observers can only be notified about tables listed here, so a new entity table must be
        // added to this list.
        return new android.arch.persistence.room.InvalidationTracker(this, "group_info","attachment_info");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction. If either throws, `setTransactionSuccessful` is
            // skipped and `endTransaction` rolls both back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `group_info`");
            _db.execSQL("DELETE FROM `attachment_info`");
            super.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure, so the transaction is always closed before the
            // checkpoint.
            super.endTransaction();
            // A full WAL checkpoint writes logged changes into the main file so that VACUUM can
            // shrink it; the returned cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds
            // an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public GroupDao taskDao() {
        // Fast path without locking once the DAO exists.
        if (_groupInfoDao != null) {
            return _groupInfoDao;
        } else {
            synchronized(this) {
                // Re-checked under the lock so two threads that both saw null create only one
                // `GroupDaoImpl`.
                if(_groupInfoDao == null) {
                    _groupInfoDao = new GroupDaoImpl(this);
                }
                return _groupInfoDao;
            }
        }
    }

    /**
     * Same once-only lazy creation as taskDao.
     */
    @Override
    public AttachmentDao entryDao() {
        // Unlocked fast path, relying on the volatile field.
        if (_attachmentInfoDao != null) {
            return _attachmentInfoDao;
        } else {
            synchronized(this) {
                if(_attachmentInfoDao == null) {
                    // The DAO receives this database and runs its statements through it.
                    _attachmentInfoDao = new AttachmentDaoImpl(this);
                }
                return _attachmentInfoDao;
            }
        }
    }
}
