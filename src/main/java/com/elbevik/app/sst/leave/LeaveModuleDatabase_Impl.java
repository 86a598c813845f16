/*
 * Concrete database behind LeaveModuleDatabase: it supplies the open helper that creates, drops
 * and checks the three tables, the invalidation tracker over those tables, a clearAllTables that
 * empties them, and lazily built DAO objects. Room calls createOpenHelper while the database is
 * being set up. The RoomOpenHelper delegate it builds is then driven by the stored schema version
 * and identity hash, which decide whether to create tables, or to migrate and then validate,
 * before the database is opened. onOpen stores the live connection in mDatabase and starts
 * invalidation tracking. Each DAO getter caches its object in a volatile field on the first call,
 * so later calls return that same object.
 */
package com.elbevik.app.sst.leave;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.RoomOpenHelper;

import com.elbevik.app.sst.leave.dao.LeaveManageDao;
import com.elbevik.app.sst.leave.dao.LeaveManageDaoImpl;
import com.elbevik.app.sst.leave.dao.OpenClassroomAuditDao;
import com.elbevik.app.sst.leave.dao.OpenClassroomAuditDaoImpl;
import com.elbevik.app.sst.leave.dao.OpenClassroomClassDao;
import com.elbevik.app.sst.leave.dao.OpenClassroomDao;
import com.elbevik.app.sst.leave.dao.VacateDao;
import com.elbevik.app.sst.leave.dao.VacateDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class LeaveModuleDatabase_Impl extends LeaveModuleDatabase {
    /**
     * Null until getLeaveDao first runs, then kept for the life of this database object; volatile
     * so the unlocked read in the getter sees a fully constructed DAO.
     */
    private volatile VacateDao leaveDao;

    /**
     * Filled by getLeaveManageDao under the same lazy rule as leaveDao.
     */
    private volatile LeaveManageDao leaveManageDao;

    /**
     * Filled by getOpenClassroomDao with an OpenClassroomAuditDaoImpl, despite the field name.
     */
    private volatile OpenClassroomAuditDao openClassroomDao;

    /**
     * Filled by getLeaveStatDao with an OpenClassroomDao.
     */
    private volatile OpenClassroomClassDao leaveStatDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version, 20190325, becomes the SQLite user version and equals the
        // @Database version. The two strings passed after the delegate are the identity hash and
        // the legacy hash that RoomOpenHelper checks against room_master_table when it opens an
        // existing file.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20190325) {
            @Override
            public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // These column lists must agree with validateMigration below; a mismatch after an
                // upgrade makes validateMigration throw. _id is the TEXT primary key, so a second
                // row with the same _id hits the key constraint.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `vacate` (`_id` TEXT NOT NULL, `school` TEXT, `user_id` TEXT, `true_name` TEXT, `avatar` TEXT, `class_code` TEXT, `class_name` TEXT, `teacher_code` TEXT, `teacher_name` TEXT, `reason` TEXT, `card1` TEXT, `card2` TEXT, `card3` TEXT, `card4` TEXT, `if_have_lunch` TEXT, `is_audit` TEXT, `qj_source` TEXT, `lv_start_date` TEXT, `lv_start_date_string` TEXT, `lv_end_date` TEXT, `lv_end_date_string` TEXT, `create_date` TEXT, `create_date_string` TEXT, `leave_day` TEXT, `user_code` TEXT, PRIMARY KEY(`_id`))");
                // qj_type and is_audit are INTEGER NOT NULL here, while vacate stores is_audit as
                // nullable TEXT, so the same column name has different types in the two tables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `leave_manage` (`_id` TEXT NOT NULL, `school` TEXT, `user_id` TEXT, `from_type` TEXT, `true_name` TEXT, `avatar` TEXT, `class_code` TEXT, `qj_type` INTEGER NOT NULL, `class_name` TEXT, `teaherCode` TEXT, `teaher_name` TEXT, `qj_days` TEXT, `qj_jie_ke` TEXT, `reason` TEXT, `card1` TEXT, `card2` TEXT, `card3` TEXT, `card4` TEXT, `if_have_lunch` TEXT, `is_audit` INTEGER NOT NULL, `qj_source` TEXT, `is_parent_know` TEXT, `lv_start_date` TEXT, `lv_start_date_string` TEXT, `lv_end_date` TEXT, `lv_end_date_string` TEXT, `create_date` TEXT, `create_date_string` TEXT, `leave_day` TEXT, `come_from` TEXT, PRIMARY KEY(`_id`))");
                // Rows are keyed by the INTEGER pk_id, and id is a separate nullable TEXT column
                // with no unique index, so two rows may share an id value.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `video_class_open_classroom` (`pk_id` INTEGER NOT NULL, `id` TEXT, `school` TEXT, `add_userid` TEXT, `class_code` TEXT, `class_name` TEXT, `video_name` TEXT, `start_date` TEXT, `end_date` TEXT, `if_play_voice` INTEGER NOT NULL, `if_record` INTEGER NOT NULL, `if_public` INTEGER NOT NULL, `if_audit` INTEGER NOT NULL, `is_before` INTEGER NOT NULL, `create_date` TEXT, `next_play_string` TEXT, `user_id` TEXT, PRIMARY KEY(`pk_id`))");
                // room_master_table holds the schema identity hash in a single fixed-key row, and
                // later opens compare that hash with the one given to RoomOpenHelper.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps the table at one row even if createAllTables runs again
                // on a file that already has it.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"366039fa29b6e2956078e9dd2e459ac7\")");
            }

            @Override
            public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Only the three entity tables are dropped; room_master_table stays, and
                // createAllTables rewrites its row when Room recreates the schema.
                _db.execSQL("DROP TABLE IF EXISTS `vacate`");
                _db.execSQL("DROP TABLE IF EXISTS `leave_manage`");
                _db.execSQL("DROP TABLE IF EXISTS `video_class_open_classroom`");
            }

            // Called by RoomOpenHelper only after createAllTables has built a new file, not on
            // later opens; it forwards to each builder callback in list order.
            @Override
            protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // mCallbacks can be null when the builder got no callbacks, which is the case for
                // the builder call in LeaveModuleDatabase.getInstance.
                if (LeaveModuleDatabase_Impl.this.mCallbacks != null) {
                    int _size = LeaveModuleDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LeaveModuleDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, after any create or migrate step and after the identity hash
            // check has passed.
            @Override
            public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // RoomDatabase runs its later queries and transactions through mDatabase, so the
                // field is set before tracking starts and before any callback sees the database.
                LeaveModuleDatabase_Impl.this.mDatabase = _db;
                // Sets up the temporary tracking state that lets the InvalidationTracker notice
                // writes to the tables named in createInvalidationTracker.
                LeaveModuleDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (LeaveModuleDatabase_Impl.this.mCallbacks != null) {
                    int _size = LeaveModuleDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LeaveModuleDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs after migrations. For each table it builds the expected layout, reads the real
            // layout with TableInfo.read, and throws IllegalStateException with both layouts at
            // the first table that differs.
            @Override
            protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Capacity 25 is the number of vacate columns put below. In each Column the third
                // argument is NOT NULL and the fourth is the primary key position: _id gets true
                // and 1, and every other column here gets false and 0.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsVacate = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(25);
                _columnsVacate.put("_id", new android.arch.persistence.room.util.TableInfo.Column("_id", "TEXT", true, 1));
                _columnsVacate.put("school", new android.arch.persistence.room.util.TableInfo.Column("school", "TEXT", false, 0));
                _columnsVacate.put("user_id", new android.arch.persistence.room.util.TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsVacate.put("true_name", new android.arch.persistence.room.util.TableInfo.Column("true_name", "TEXT", false, 0));
                _columnsVacate.put("avatar", new android.arch.persistence.room.util.TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsVacate.put("class_code", new android.arch.persistence.room.util.TableInfo.Column("class_code", "TEXT", false, 0));
                _columnsVacate.put("class_name", new android.arch.persistence.room.util.TableInfo.Column("class_name", "TEXT", false, 0));
                _columnsVacate.put("teacher_code", new android.arch.persistence.room.util.TableInfo.Column("teacher_code", "TEXT", false, 0));
                _columnsVacate.put("teacher_name", new android.arch.persistence.room.util.TableInfo.Column("teacher_name", "TEXT", false, 0));
                _columnsVacate.put("reason", new android.arch.persistence.room.util.TableInfo.Column("reason", "TEXT", false, 0));
                _columnsVacate.put("card1", new android.arch.persistence.room.util.TableInfo.Column("card1", "TEXT", false, 0));
                _columnsVacate.put("card2", new android.arch.persistence.room.util.TableInfo.Column("card2", "TEXT", false, 0));
                _columnsVacate.put("card3", new android.arch.persistence.room.util.TableInfo.Column("card3", "TEXT", false, 0));
                _columnsVacate.put("card4", new android.arch.persistence.room.util.TableInfo.Column("card4", "TEXT", false, 0));
                _columnsVacate.put("if_have_lunch", new android.arch.persistence.room.util.TableInfo.Column("if_have_lunch", "TEXT", false, 0));
                _columnsVacate.put("is_audit", new android.arch.persistence.room.util.TableInfo.Column("is_audit", "TEXT", false, 0));
                _columnsVacate.put("qj_source", new android.arch.persistence.room.util.TableInfo.Column("qj_source", "TEXT", false, 0));
                _columnsVacate.put("lv_start_date", new android.arch.persistence.room.util.TableInfo.Column("lv_start_date", "TEXT", false, 0));
                _columnsVacate.put("lv_start_date_string", new android.arch.persistence.room.util.TableInfo.Column("lv_start_date_string", "TEXT", false, 0));
                _columnsVacate.put("lv_end_date", new android.arch.persistence.room.util.TableInfo.Column("lv_end_date", "TEXT", false, 0));
                _columnsVacate.put("lv_end_date_string", new android.arch.persistence.room.util.TableInfo.Column("lv_end_date_string", "TEXT", false, 0));
                _columnsVacate.put("create_date", new android.arch.persistence.room.util.TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsVacate.put("create_date_string", new android.arch.persistence.room.util.TableInfo.Column("create_date_string", "TEXT", false, 0));
                _columnsVacate.put("leave_day", new android.arch.persistence.room.util.TableInfo.Column("leave_day", "TEXT", false, 0));
                _columnsVacate.put("user_code", new android.arch.persistence.room.util.TableInfo.Column("user_code", "TEXT", false, 0));
                // No foreign keys or indices are expected, so both sets start empty.
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysVacate = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesVacate = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoVacate = new android.arch.persistence.room.util.TableInfo("vacate", _columnsVacate, _foreignKeysVacate, _indicesVacate);
                final android.arch.persistence.room.util.TableInfo _existingVacate = android.arch.persistence.room.util.TableInfo.read(_db, "vacate");
                // A column that differs in name, type, nullability or key position makes the
                // layouts unequal, which stops the open instead of letting DAOs read a mismatched
                // table.
                if (! _infoVacate.equals(_existingVacate)) {
                    throw new IllegalStateException("Migration didn't properly handle vacate(com.elbevik.app.sst.leave.model.Leave).\n"
                            + " Expected:\n" + _infoVacate + "\n"
                            + " Found:\n" + _existingVacate);
                }
                // Capacity 30 matches the thirty leave_manage columns below.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsLeaveManage = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(30);
                _columnsLeaveManage.put("_id", new android.arch.persistence.room.util.TableInfo.Column("_id", "TEXT", true, 1));
                _columnsLeaveManage.put("school", new android.arch.persistence.room.util.TableInfo.Column("school", "TEXT", false, 0));
                _columnsLeaveManage.put("user_id", new android.arch.persistence.room.util.TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsLeaveManage.put("from_type", new android.arch.persistence.room.util.TableInfo.Column("from_type", "TEXT", false, 0));
                _columnsLeaveManage.put("true_name", new android.arch.persistence.room.util.TableInfo.Column("true_name", "TEXT", false, 0));
                _columnsLeaveManage.put("avatar", new android.arch.persistence.room.util.TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsLeaveManage.put("class_code", new android.arch.persistence.room.util.TableInfo.Column("class_code", "TEXT", false, 0));
                // true here mirrors the INTEGER NOT NULL for qj_type in createAllTables; is_audit
                // below follows the same rule.
                _columnsLeaveManage.put("qj_type", new android.arch.persistence.room.util.TableInfo.Column("qj_type", "INTEGER", true, 0));
                _columnsLeaveManage.put("class_name", new android.arch.persistence.room.util.TableInfo.Column("class_name", "TEXT", false, 0));
                // teaherCode and teaher_name keep the exact spelling used in the CREATE TABLE
                // statement, because names are compared exactly and a change to only one side
                // fails validation.
                _columnsLeaveManage.put("teaherCode", new android.arch.persistence.room.util.TableInfo.Column("teaherCode", "TEXT", false, 0));
                _columnsLeaveManage.put("teaher_name", new android.arch.persistence.room.util.TableInfo.Column("teaher_name", "TEXT", false, 0));
                _columnsLeaveManage.put("qj_days", new android.arch.persistence.room.util.TableInfo.Column("qj_days", "TEXT", false, 0));
                _columnsLeaveManage.put("qj_jie_ke", new android.arch.persistence.room.util.TableInfo.Column("qj_jie_ke", "TEXT", false, 0));
                _columnsLeaveManage.put("reason", new android.arch.persistence.room.util.TableInfo.Column("reason", "TEXT", false, 0));
                _columnsLeaveManage.put("card1", new android.arch.persistence.room.util.TableInfo.Column("card1", "TEXT", false, 0));
                _columnsLeaveManage.put("card2", new android.arch.persistence.room.util.TableInfo.Column("card2", "TEXT", false, 0));
                _columnsLeaveManage.put("card3", new android.arch.persistence.room.util.TableInfo.Column("card3", "TEXT", false, 0));
                _columnsLeaveManage.put("card4", new android.arch.persistence.room.util.TableInfo.Column("card4", "TEXT", false, 0));
                _columnsLeaveManage.put("if_have_lunch", new android.arch.persistence.room.util.TableInfo.Column("if_have_lunch", "TEXT", false, 0));
                _columnsLeaveManage.put("is_audit", new android.arch.persistence.room.util.TableInfo.Column("is_audit", "INTEGER", true, 0));
                _columnsLeaveManage.put("qj_source", new android.arch.persistence.room.util.TableInfo.Column("qj_source", "TEXT", false, 0));
                _columnsLeaveManage.put("is_parent_know", new android.arch.persistence.room.util.TableInfo.Column("is_parent_know", "TEXT", false, 0));
                _columnsLeaveManage.put("lv_start_date", new android.arch.persistence.room.util.TableInfo.Column("lv_start_date", "TEXT", false, 0));
                _columnsLeaveManage.put("lv_start_date_string", new android.arch.persistence.room.util.TableInfo.Column("lv_start_date_string", "TEXT", false, 0));
                _columnsLeaveManage.put("lv_end_date", new android.arch.persistence.room.util.TableInfo.Column("lv_end_date", "TEXT", false, 0));
                _columnsLeaveManage.put("lv_end_date_string", new android.arch.persistence.room.util.TableInfo.Column("lv_end_date_string", "TEXT", false, 0));
                _columnsLeaveManage.put("create_date", new android.arch.persistence.room.util.TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsLeaveManage.put("create_date_string", new android.arch.persistence.room.util.TableInfo.Column("create_date_string", "TEXT", false, 0));
                _columnsLeaveManage.put("leave_day", new android.arch.persistence.room.util.TableInfo.Column("leave_day", "TEXT", false, 0));
                _columnsLeaveManage.put("come_from", new android.arch.persistence.room.util.TableInfo.Column("come_from", "TEXT", false, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysLeaveManage = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesLeaveManage = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoLeaveManage = new android.arch.persistence.room.util.TableInfo("leave_manage", _columnsLeaveManage, _foreignKeysLeaveManage, _indicesLeaveManage);
                final android.arch.persistence.room.util.TableInfo _existingLeaveManage = android.arch.persistence.room.util.TableInfo.read(_db, "leave_manage");
                if (! _infoLeaveManage.equals(_existingLeaveManage)) {
                    throw new IllegalStateException("Migration didn't properly handle leave_manage(com.elbevik.app.sst.leave.model.LeaveManage).\n"
                            + " Expected:\n" + _infoLeaveManage + "\n"
                            + " Found:\n" + _existingLeaveManage);
                }
                // Capacity 17 matches the seventeen columns below.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsVideoClassOpenClassroom = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(17);
                // pk_id is the only key column, at position 1; the five if_ and is_ flag columns
                // below are the only NOT NULL columns besides it.
                _columnsVideoClassOpenClassroom.put("pk_id", new android.arch.persistence.room.util.TableInfo.Column("pk_id", "INTEGER", true, 1));
                _columnsVideoClassOpenClassroom.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("school", new android.arch.persistence.room.util.TableInfo.Column("school", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("add_userid", new android.arch.persistence.room.util.TableInfo.Column("add_userid", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("class_code", new android.arch.persistence.room.util.TableInfo.Column("class_code", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("class_name", new android.arch.persistence.room.util.TableInfo.Column("class_name", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("video_name", new android.arch.persistence.room.util.TableInfo.Column("video_name", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("start_date", new android.arch.persistence.room.util.TableInfo.Column("start_date", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("end_date", new android.arch.persistence.room.util.TableInfo.Column("end_date", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("if_play_voice", new android.arch.persistence.room.util.TableInfo.Column("if_play_voice", "INTEGER", true, 0));
                _columnsVideoClassOpenClassroom.put("if_record", new android.arch.persistence.room.util.TableInfo.Column("if_record", "INTEGER", true, 0));
                _columnsVideoClassOpenClassroom.put("if_public", new android.arch.persistence.room.util.TableInfo.Column("if_public", "INTEGER", true, 0));
                _columnsVideoClassOpenClassroom.put("if_audit", new android.arch.persistence.room.util.TableInfo.Column("if_audit", "INTEGER", true, 0));
                _columnsVideoClassOpenClassroom.put("is_before", new android.arch.persistence.room.util.TableInfo.Column("is_before", "INTEGER", true, 0));
                _columnsVideoClassOpenClassroom.put("create_date", new android.arch.persistence.room.util.TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("next_play_string", new android.arch.persistence.room.util.TableInfo.Column("next_play_string", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("user_id", new android.arch.persistence.room.util.TableInfo.Column("user_id", "TEXT", false, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysVideoClassOpenClassroom = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesVideoClassOpenClassroom = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoVideoClassOpenClassroom = new android.arch.persistence.room.util.TableInfo("video_class_open_classroom", _columnsVideoClassOpenClassroom, _foreignKeysVideoClassOpenClassroom, _indicesVideoClassOpenClassroom);
                final android.arch.persistence.room.util.TableInfo _existingVideoClassOpenClassroom = android.arch.persistence.room.util.TableInfo.read(_db, "video_class_open_classroom");
                if (! _infoVideoClassOpenClassroom.equals(_existingVideoClassOpenClassroom)) {
                    throw new IllegalStateException("Migration didn't properly handle video_class_open_classroom(com.elbevik.app.sst.leave.model.OpenClassroom).\n"
                            + " Expected:\n" + _infoVideoClassOpenClassroom + "\n"
                            + " Found:\n" + _existingVideoClassOpenClassroom);
                }
            }
        }, "366039fa29b6e2956078e9dd2e459ac7", "e73ef45f60b307bee65798a83632e91d");
        // Installs the RoomOpenHelper as the SQLite callback and keeps the file name from the
        // configuration, which is the path given to databaseBuilder.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        // The factory comes from the builder; when none is set, Room uses its default factory
        // backed by the framework SQLite classes.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
        // The tracker covers exactly these three tables. It only starts working after onOpen calls
        // internalInitInvalidationTracker.
        return new android.arch.persistence.room.InvalidationTracker(this, "vacate","leave_manage","video_class_open_classroom");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, and
        // getInstance never allows them.
        super.assertNotMainThread();
        final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes run in one transaction, so if any statement fails, none of the
            // tables are emptied.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `vacate`");
            _db.execSQL("DELETE FROM `leave_manage`");
            _db.execSQL("DELETE FROM `video_class_open_classroom`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws, so the transaction is always ended; without
            // setTransactionSuccessful it rolls back.
            super.endTransaction();
            // A full checkpoint moves logged changes into the main file so the VACUUM below can
            // shrink it. Closing the returned cursor releases it right away.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // on this connection is still open, such as when clearAllTables is called from inside
            // runInTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public VacateDao getLeaveDao() {
        // Fast path: once the DAO exists, the volatile read returns it without taking the lock.
        if (leaveDao != null) {
            return leaveDao;
        } else {
            // Locks on this database object. The second null check stops two threads that both
            // missed the fast path from each creating a VacateDaoImpl, so every caller gets the
            // same instance.
            synchronized(this) {
                if(leaveDao == null) {
                    leaveDao = new VacateDaoImpl(this);
                }
                return leaveDao;
            }
        }
    }

    @Override
    public LeaveManageDao getLeaveManageDao() {
        // Same lazy, locked creation as getLeaveDao, caching a LeaveManageDaoImpl.
        if (leaveManageDao != null) {
            return leaveManageDao;
        } else {
            synchronized(this) {
                if(leaveManageDao == null) {
                    leaveManageDao = new LeaveManageDaoImpl(this);
                }
                return leaveManageDao;
            }
        }
    }

    @Override
    public OpenClassroomAuditDao getOpenClassroomDao() {
        // Same lazy, locked creation as getLeaveDao; the object built here is the audit DAO,
        // OpenClassroomAuditDaoImpl.
        if (openClassroomDao != null) {
            return openClassroomDao;
        } else {
            synchronized(this) {
                if(openClassroomDao == null) {
                    openClassroomDao = new OpenClassroomAuditDaoImpl(this);
                }
                return openClassroomDao;
            }
        }
    }

    @Override
    public OpenClassroomClassDao getLeaveStatDao() {
        // Same lazy, locked creation as getLeaveDao.
        if (leaveStatDao != null) {
            return leaveStatDao;
        } else {
            synchronized(this) {
                if(leaveStatDao == null) {
                    // Builds an OpenClassroomDao, and callers see it only through the
                    // OpenClassroomClassDao type.
                    leaveStatDao = new OpenClassroomDao(this);
                }
                return leaveStatDao;
            }
        }
    }
}
