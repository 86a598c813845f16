/*
 * Room's concrete NoticeModuleDatabase creates and checks the single notice table, tracks writes
 * to it, and lazily builds the DAO. createOpenHelper plugs a RoomOpenHelper delegate into the
 * configured SQLite helper factory, so table creation, opening and schema checks all run through
 * the delegate's callbacks. Registered mCallbacks are forwarded on create and open. clearAllTables
 * and getNoticeDao rely on the base class's open helper and transaction methods.
 */
package com.elbevik.app.sst.notice;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.elbevik.app.sst.notice.dao.NoticeDao;
import com.elbevik.app.sst.notice.dao.NoticeDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class NoticeModuleDatabase_Impl extends NoticeModuleDatabase {

    /**
     * Cached DAO; volatile so the double-checked creation in getNoticeDao publishes a fully built
     * object.
     */
    private volatile NoticeDao noticeDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate version 20190325 must equal NoticeBuildConfig.DATABASE_VERSION. The first
        // hash string passed after the delegate must match the one createAllTables writes.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20190325) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The column list must match validateMigration below: each INTEGER NOT NULL column
                // there is marked notNull, and _id is the sole primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `notice` (`_id` INTEGER, `is_view_note` INTEGER NOT NULL, `group_id` TEXT, `group_name` TEXT, `img_url` TEXT, `total_user_count` INTEGER NOT NULL, `total_view_user_count` INTEGER NOT NULL, `new_notice_id` TEXT, `notice_id` INTEGER, `s_id` TEXT, `sender_usermail` TEXT, `send_truename` TEXT, `accept_mails` TEXT, `accept_names` TEXT, `title` TEXT, `content` TEXT, `send_date` TEXT, `end_date` TEXT, `is_our` INTEGER NOT NULL, `file_url` TEXT, `user_must_sign` INTEGER NOT NULL, `user_code` TEXT, `important` TEXT, `send_avater` TEXT, PRIMARY KEY(`_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema hash in the master table. RoomOpenHelper compares it on open,
                // and a mismatch with the hash it was given stops the database from opening.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"113fdecba91c92df6c6742807d4f2950\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only notice; room_master_table stays, and createAllTables overwrites its
                // row with INSERT OR REPLACE.
                db.execSQL("DROP TABLE IF EXISTS `notice`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // Forwards creation to each registered callback; the null check covers a database
                // built without any.
                if (NoticeModuleDatabase_Impl.this.mCallbacks != null) {
                    int size = NoticeModuleDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        NoticeModuleDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set and the invalidation tracker is initialised on this connection
                // before any user callback runs, so callbacks see a ready database.
                NoticeModuleDatabase_Impl.this.mDatabase = db;
                NoticeModuleDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (NoticeModuleDatabase_Impl.this.mCallbacks != null) {
                    int size = NoticeModuleDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        NoticeModuleDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Rebuilds the expected notice schema column by column. In each Column the boolean
                // is notNull and the last number is the primary-key position, so _id gets 1 and
                // every other column gets 0.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<String, TableInfo.Column>(24);
                hashMap.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
                hashMap.put("is_view_note", new TableInfo.Column("is_view_note", "INTEGER", true, 0));
                hashMap.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0));
                hashMap.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0));
                hashMap.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0));
                hashMap.put("total_user_count", new TableInfo.Column("total_user_count", "INTEGER", true, 0));
                hashMap.put("total_view_user_count", new TableInfo.Column("total_view_user_count", "INTEGER", true, 0));
                hashMap.put("new_notice_id", new TableInfo.Column("new_notice_id", "TEXT", false, 0));
                hashMap.put("notice_id", new TableInfo.Column("notice_id", "INTEGER", false, 0));
                hashMap.put("s_id", new TableInfo.Column("s_id", "TEXT", false, 0));
                hashMap.put("sender_usermail", new TableInfo.Column("sender_usermail", "TEXT", false, 0));
                hashMap.put("send_truename", new TableInfo.Column("send_truename", "TEXT", false, 0));
                hashMap.put("accept_mails", new TableInfo.Column("accept_mails", "TEXT", false, 0));
                hashMap.put("accept_names", new TableInfo.Column("accept_names", "TEXT", false, 0));
                hashMap.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                hashMap.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                hashMap.put("send_date", new TableInfo.Column("send_date", "TEXT", false, 0));
                hashMap.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0));
                hashMap.put("is_our", new TableInfo.Column("is_our", "INTEGER", true, 0));
                hashMap.put("file_url", new TableInfo.Column("file_url", "TEXT", false, 0));
                hashMap.put("user_must_sign", new TableInfo.Column("user_must_sign", "INTEGER", true, 0));
                hashMap.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                hashMap.put("important", new TableInfo.Column("important", "TEXT", false, 0));
                hashMap.put("send_avater", new TableInfo.Column("send_avater", "TEXT", false, 0));
                // The notice table declares no foreign keys or indices, so both sets are empty.
                // Any index a migration adds therefore makes the comparison fail.
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<TableInfo.Index>(0);
                TableInfo expectedInfo = new TableInfo("notice", hashMap, hashSet, hashSet2);
                TableInfo existingInfo = TableInfo.read(db, "notice");
                // For example, a migration that leaves is_our nullable reads back with notNull
                // false. The two TableInfo objects then differ, and opening stops with this
                // exception listing both schemas.
                if (!expectedInfo.equals(existingInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle notice(com.elbevik.app.sst.notice.model.Notice).\n"
                            + " Expected:\n" + expectedInfo + "\n"
                            + " Found:\n" + existingInfo);
                }
            }
        }, "113fdecba91c92df6c6742807d4f2950", "d14219806e653e3d356e68028553066d");
        // RoomOpenHelper is the SQLite callback, so the factory's helper routes create, upgrade
        // and open events into the delegate above.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "notice");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because clearing runs a delete and a VACUUM synchronously.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deletes rows but keeps the table and the master hash, so the schema check still
            // passes on the next open.
            db.execSQL("DELETE FROM `notice`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint runs. VACUUM runs only when no
            // outer transaction is still open, because SQLite rejects VACUUM inside a transaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public NoticeDao getNoticeDao() {
        // The unsynchronised read serves the common case. The second check under the lock stops
        // two threads from each creating a NoticeDaoImpl.
        if (noticeDao != null) {
            return noticeDao;
        } else {
            synchronized (this) {
                if (noticeDao == null) {
                    noticeDao = new NoticeDaoImpl(this);
                }
                return noticeDao;
            }
        }
    }
}
