/*
 * Builds the Room open helper for an SQLite database with two tables, sencond_classroom and
 * visitors, at schema version 20190507. createOpenHelper wraps a RoomOpenHelper delegate whose
 * callbacks create, drop and validate those tables, and hands it to the configured factory; Room
 * then calls the delegate when the file is created, opened or upgraded. onOpen stores the opened
 * database in mDatabase and starts the invalidation tracker, which watches the same two tables.
 * clearAllTables empties both tables, and the two DAO getters each lazily build one DAO per
 * database instance, passing this object to it.
 */
package com.elbevik.app.sst.common.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.elbevik.app.sst.module.secondclassroom.db.ClassroomDao;
import com.elbevik.app.sst.module.secondclassroom.db.ClassroomDaoImpl;
import com.elbevik.app.sst.module.visitor.dao.VisitorDao;
import com.elbevik.app.sst.module.visitor.dao.VisitorDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Set on the first call to getSecondClassroomDao; volatile so a thread that reads it as non-null
   * without locking also sees the fully built object.
   */
  private volatile ClassroomDao secondClassroomDao;

  /**
   * Filled lazily by getVisitorDao under the same rules as secondClassroomDao.
   */
  private volatile VisitorDao visitorDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The two strings after the delegate are identity hashes; on open Room compares the value
    // stored in room_master_table with them and refuses to open the file if it matches neither.
    RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(20190507) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is a nullable INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns one
        // when a row is inserted with a null id; the three counters and is_zan are NOT NULL, so
        // every insert must supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sencond_classroom` (`id` INTEGER, `acticle_id` TEXT, `interface_id` TEXT, `user_id` TEXT, `class_id` TEXT, `school_id` TEXT, `true_name` TEXT, `class_name` TEXT, `title` TEXT, `zhuti_name` TEXT, `update_date` TEXT, `user_icon` TEXT, `img_urls` TEXT, `context` TEXT, `view_count` INTEGER NOT NULL, `good_count` INTEGER NOT NULL, `comment_count` INTEGER NOT NULL, `is_zan` INTEGER NOT NULL, `login_userId` TEXT, `login_schoolId` TEXT, `selected_classId` TEXT, `theme_json` TEXT, `post_date` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `visitors` (`id` INTEGER, `visitors_id` TEXT, `school_id` TEXT, `number` TEXT, `xm` TEXT, `mann` INTEGER NOT NULL, `womann` INTEGER NOT NULL, `unit` TEXT, `card_id` TEXT, `type` INTEGER NOT NULL, `place` TEXT, `tel` TEXT, `reason` INTEGER NOT NULL, `who` TEXT, `link_who` TEXT, `e_time` TEXT, `sign` TEXT, `if_leave` INTEGER NOT NULL, `l_time` TEXT, `remark` TEXT, `user_id` TEXT, `check_type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps a single row with id 42; INSERT OR REPLACE overwrites that row,
        // and the stored string is the same as the first hash passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"437c121742de502009330bb519dbfdf8\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room uses this for destructive recreation, followed by createAllTables;
        // room_master_table is not dropped, and its row is rewritten by createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `sencond_classroom`");
        _db.execSQL("DROP TABLE IF EXISTS `visitors`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks added on the database builder and may be null when none were
        // added.
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the tracker and the user callbacks run, so callbacks that query the database
        // find the connection in place.
        mDatabase = _db;
        // Prepares the invalidation tracker's bookkeeping on this connection so later writes to
        // the tracked tables can be detected.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onOpen(_db);
          }
        }
      }

      // Runs after migrations: it rebuilds the expected shape of each table and compares it with
      // what TableInfo.read finds in the file. A migration that leaves a column missing, retyped
      // or with different nullability fails here rather than at query time.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSencondClassroom = new HashMap<String, TableInfo.Column>(23);
        // The boolean is NOT NULL and the last argument is the column's position in the primary
        // key: 1 for id, 0 for every other column.
        _columnsSencondClassroom.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsSencondClassroom.put("acticle_id", new TableInfo.Column("acticle_id", "TEXT", false, 0));
        _columnsSencondClassroom.put("interface_id", new TableInfo.Column("interface_id", "TEXT", false, 0));
        _columnsSencondClassroom.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsSencondClassroom.put("class_id", new TableInfo.Column("class_id", "TEXT", false, 0));
        _columnsSencondClassroom.put("school_id", new TableInfo.Column("school_id", "TEXT", false, 0));
        _columnsSencondClassroom.put("true_name", new TableInfo.Column("true_name", "TEXT", false, 0));
        _columnsSencondClassroom.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0));
        _columnsSencondClassroom.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsSencondClassroom.put("zhuti_name", new TableInfo.Column("zhuti_name", "TEXT", false, 0));
        _columnsSencondClassroom.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsSencondClassroom.put("user_icon", new TableInfo.Column("user_icon", "TEXT", false, 0));
        _columnsSencondClassroom.put("img_urls", new TableInfo.Column("img_urls", "TEXT", false, 0));
        _columnsSencondClassroom.put("context", new TableInfo.Column("context", "TEXT", false, 0));
        _columnsSencondClassroom.put("view_count", new TableInfo.Column("view_count", "INTEGER", true, 0));
        _columnsSencondClassroom.put("good_count", new TableInfo.Column("good_count", "INTEGER", true, 0));
        _columnsSencondClassroom.put("comment_count", new TableInfo.Column("comment_count", "INTEGER", true, 0));
        _columnsSencondClassroom.put("is_zan", new TableInfo.Column("is_zan", "INTEGER", true, 0));
        _columnsSencondClassroom.put("login_userId", new TableInfo.Column("login_userId", "TEXT", false, 0));
        _columnsSencondClassroom.put("login_schoolId", new TableInfo.Column("login_schoolId", "TEXT", false, 0));
        _columnsSencondClassroom.put("selected_classId", new TableInfo.Column("selected_classId", "TEXT", false, 0));
        _columnsSencondClassroom.put("theme_json", new TableInfo.Column("theme_json", "TEXT", false, 0));
        _columnsSencondClassroom.put("post_date", new TableInfo.Column("post_date", "TEXT", false, 0));
        // Both sets are empty, so the expected table has no foreign keys or indices, and a file
        // table that has one does not compare equal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSencondClassroom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSencondClassroom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSencondClassroom = new TableInfo("sencond_classroom", _columnsSencondClassroom, _foreignKeysSencondClassroom, _indicesSencondClassroom);
        final TableInfo _existingSencondClassroom = TableInfo.read(_db, "sencond_classroom");
        // The message prints both TableInfo dumps; for example, a missing post_date column appears
        // under Expected but not under Found.
        if (! _infoSencondClassroom.equals(_existingSencondClassroom)) {
          throw new IllegalStateException("Migration didn't properly handle sencond_classroom(com.elbevik.app.sst.common.model.Classroom).\n"
                  + " Expected:\n" + _infoSencondClassroom + "\n"
                  + " Found:\n" + _existingSencondClassroom);
        }
        // The same check for visitors, reached only when sencond_classroom matched, since the
        // throw above ends the method.
        final HashMap<String, TableInfo.Column> _columnsVisitors = new HashMap<String, TableInfo.Column>(22);
        _columnsVisitors.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsVisitors.put("visitors_id", new TableInfo.Column("visitors_id", "TEXT", false, 0));
        _columnsVisitors.put("school_id", new TableInfo.Column("school_id", "TEXT", false, 0));
        _columnsVisitors.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        _columnsVisitors.put("xm", new TableInfo.Column("xm", "TEXT", false, 0));
        _columnsVisitors.put("mann", new TableInfo.Column("mann", "INTEGER", true, 0));
        _columnsVisitors.put("womann", new TableInfo.Column("womann", "INTEGER", true, 0));
        _columnsVisitors.put("unit", new TableInfo.Column("unit", "TEXT", false, 0));
        _columnsVisitors.put("card_id", new TableInfo.Column("card_id", "TEXT", false, 0));
        _columnsVisitors.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsVisitors.put("place", new TableInfo.Column("place", "TEXT", false, 0));
        _columnsVisitors.put("tel", new TableInfo.Column("tel", "TEXT", false, 0));
        _columnsVisitors.put("reason", new TableInfo.Column("reason", "INTEGER", true, 0));
        _columnsVisitors.put("who", new TableInfo.Column("who", "TEXT", false, 0));
        _columnsVisitors.put("link_who", new TableInfo.Column("link_who", "TEXT", false, 0));
        _columnsVisitors.put("e_time", new TableInfo.Column("e_time", "TEXT", false, 0));
        _columnsVisitors.put("sign", new TableInfo.Column("sign", "TEXT", false, 0));
        _columnsVisitors.put("if_leave", new TableInfo.Column("if_leave", "INTEGER", true, 0));
        _columnsVisitors.put("l_time", new TableInfo.Column("l_time", "TEXT", false, 0));
        _columnsVisitors.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
        _columnsVisitors.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsVisitors.put("check_type", new TableInfo.Column("check_type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisitors = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisitors = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisitors = new TableInfo("visitors", _columnsVisitors, _foreignKeysVisitors, _indicesVisitors);
        final TableInfo _existingVisitors = TableInfo.read(_db, "visitors");
        if (! _infoVisitors.equals(_existingVisitors)) {
          throw new IllegalStateException("Migration didn't properly handle visitors(com.elbevik.app.sst.module.visitor.model.Visitors).\n"
                  + " Expected:\n" + _infoVisitors + "\n"
                  + " Found:\n" + _existingVisitors);
        }
      }
    }, "437c121742de502009330bb519dbfdf8", "840f8cc47b3a6b9935147bf0facc59f0");
    // config.name becomes the file name, and the callback is the RoomOpenHelper built above, so
    // all schema work passes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are notified only for writes to these two names, which must match the CREATE TABLE
    // names exactly.
    return new InvalidationTracker(this, "sencond_classroom","visitors");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, because the
    // deletes and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, if a statement
      // fails, neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sencond_classroom`");
      _db.execSQL("DELETE FROM `visitors`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete threw, in which case the transaction is rolled back; the
      // checkpoint and VACUUM still follow.
      super.endTransaction();
      // A full WAL checkpoint copies logged pages into the main file before VACUUM rebuilds it;
      // the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer transaction on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ClassroomDao getSecondClassroomDao() {
    // Double-checked locking: the unlocked read serves later calls cheaply, and the second check
    // under the lock stops two threads from each building a ClassroomDaoImpl.
    if (secondClassroomDao != null) {
      return secondClassroomDao;
    } else {
      synchronized(this) {
        if(secondClassroomDao == null) {
          secondClassroomDao = new ClassroomDaoImpl(this);
        }
        return secondClassroomDao;
      }
    }
  }

  @Override
  public VisitorDao getVisitorDao() {
    // Same pattern as getSecondClassroomDao, locking on the same object, so creation in the two
    // getters is also serialised.
    if (visitorDao != null) {
      return visitorDao;
    } else {
      synchronized(this) {
        if(visitorDao == null) {
          visitorDao = new VisitorDaoImpl(this);
        }
        return visitorDao;
      }
    }
  }
}
