/*
 * Implements the abstract database. createOpenHelper wires a RoomOpenHelper whose delegate
 * creates, drops and checks the three entity tables plus room_master_table, then attaches it as
 * the callback of an SQLite open helper built from the DatabaseConfiguration. When the file opens,
 * onOpen stores the handle and starts invalidation tracking over the same three table names that
 * createInvalidationTracker lists. clearAllTables empties those tables in one transaction. The
 * three DAO getters each lazily create one DAO per database object, all guarded by the same lock
 * on this object.
 */
package com.elbevik.app.sst.trends;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.elbevik.app.sst.trends.dao.GrowFootDao;
import com.elbevik.app.sst.trends.dao.GrowFootDaoImpl;
import com.elbevik.app.sst.trends.dao.SingleClassPersonalDao;
import com.elbevik.app.sst.trends.dao.SingleClassPersonalDaoImpl;
import com.elbevik.app.sst.trends.dao.TimeLineItemDao;
import com.elbevik.app.sst.trends.dao.TimelineItemDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class TrendsMoudleDatabase_Impl extends TrendsMoudleDatabase {
  /**
   * Each cached DAO is created at most once per database object. Volatile so that the unlocked
   * fast-path read in the getters sees a fully built object.
   */
  private volatile SingleClassPersonalDao singleClassPersonalDao;

  private volatile TimeLineItemDao timelineItemDao;

  private volatile GrowFootDao growFootDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries the schema version, the same number as in the @Database annotation. The
    // first string passed after the delegate is the same hash that createAllTables writes into
    // room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20190505) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets these statements run against a file that already has the tables
        // without failing. The keys are user_code here, user_id in grow_foot_manage and db_id in
        // timeline_item. Every INTEGER column is NOT NULL, and TEXT columns are nullable except
        // the keys and timeline_item's id; validateMigration mirrors this exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `single_class_personal` (`user_code` TEXT NOT NULL, `class_name` TEXT, `true_name` TEXT, `avatar` TEXT, `mail_number` TEXT, `jz_tel` TEXT, `grow_state` TEXT, `comment_state` TEXT, `is_bind_token` TEXT, `class_code` TEXT, `school` TEXT, `is_select` INTEGER NOT NULL, `login_user_id` TEXT, PRIMARY KEY(`user_code`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `grow_foot_manage` (`user_id` TEXT NOT NULL, `true_name` TEXT, `avatar` TEXT, `teacher_count` INTEGER NOT NULL, `parent_count` INTEGER NOT NULL, `class_code` TEXT, `class_name` TEXT, `old_class_code` TEXT, `user_account_type` INTEGER NOT NULL, `family_userid` TEXT, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `timeline_item` (`is_zan` INTEGER NOT NULL, `category_name` TEXT, `share_url` TEXT, `is_teacher_daifa` INTEGER NOT NULL, `come_from` TEXT, `is_can_delete` INTEGER NOT NULL, `is_can_audit` INTEGER NOT NULL, `is_can_hidden` INTEGER NOT NULL, `is_can_collect` INTEGER NOT NULL, `is_can_share` INTEGER NOT NULL, `is_can_record` INTEGER NOT NULL, `db_id` INTEGER NOT NULL, `id` TEXT NOT NULL, `school_id` TEXT, `user_id` TEXT, `true_name` TEXT, `avatar` TEXT, `user_type` INTEGER NOT NULL, `title` TEXT, `context` TEXT, `state` INTEGER NOT NULL, `is_my` INTEGER NOT NULL, `share` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `group_id` TEXT, `category` INTEGER NOT NULL, `class_code` TEXT, `class_name` TEXT, `book_name` TEXT, `photo_url` TEXT, `video_url` TEXT, `sound_url` TEXT, `view_count` INTEGER NOT NULL, `good_count` INTEGER NOT NULL, `object_count` INTEGER NOT NULL, `target_id` TEXT, `target_user_id` TEXT, `target_true_name` TEXT, `record_date` TEXT, `create_date` TEXT, `update_date` TEXT, `send_date` TEXT, `albumn_name` TEXT, `albumn_cover` TEXT, `is_uploaded` INTEGER NOT NULL, `show_state` INTEGER NOT NULL, `publish_user_id` TEXT, `rewards_start_count` INTEGER NOT NULL, `upload_file_count` INTEGER NOT NULL, `user_account_type` INTEGER NOT NULL, `family_user_id` TEXT, `target_user_account_type` INTEGER NOT NULL, `target_family_user_id` TEXT, `xv_base_category` INTEGER NOT NULL, `category_background_color` TEXT, `url` TEXT, `video_cover_url` TEXT, `resend_type` INTEGER NOT NULL, `timeline_src` INTEGER NOT NULL, `is_send_sms` INTEGER NOT NULL, `sms_title` TEXT, `sms_content` TEXT, `owner_user_code` TEXT, PRIMARY KEY(`db_id`))");
        // room_master_table holds a single row under id 42. INSERT OR REPLACE overwrites that row
        // instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"451c80e535cee576b92f16da0ccc1cb3\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped. room_master_table stays in place until
        // createAllTables replaces its row.
        _db.execSQL("DROP TABLE IF EXISTS `single_class_personal`");
        _db.execSQL("DROP TABLE IF EXISTS `grow_foot_manage`");
        _db.execSQL("DROP TABLE IF EXISTS `timeline_item`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this after createAllTables when the file is new. The list is null
        // when no callbacks were supplied, hence the guard, and callbacks run in list order.
        if (TrendsMoudleDatabase_Impl.this.mCallbacks != null) {
          int _size = TrendsMoudleDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            TrendsMoudleDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is initialised on it, and both
        // happen before the user callbacks run, so a callback that queries through this database
        // finds it ready.
        TrendsMoudleDatabase_Impl.this.mDatabase = _db;
        TrendsMoudleDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (TrendsMoudleDatabase_Impl.this.mCallbacks != null) {
          int _size = TrendsMoudleDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            TrendsMoudleDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each table is checked the same way: an expected TableInfo is built by hand and compared
        // with what TableInfo.read finds in the file. In Column(name, type, notNull,
        // primaryKeyPosition), user_code is TEXT, not null and the first key column. Every other
        // column has position 0, meaning it is not part of the key. The capacity 13 equals this
        // table's column count.
        final HashMap<String, TableInfo.Column> _columnsSingleClassPersonal = new HashMap<String, TableInfo.Column>(13);
        _columnsSingleClassPersonal.put("user_code", new TableInfo.Column("user_code", "TEXT", true, 1));
        _columnsSingleClassPersonal.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0));
        _columnsSingleClassPersonal.put("true_name", new TableInfo.Column("true_name", "TEXT", false, 0));
        _columnsSingleClassPersonal.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsSingleClassPersonal.put("mail_number", new TableInfo.Column("mail_number", "TEXT", false, 0));
        _columnsSingleClassPersonal.put("jz_tel", new TableInfo.Column("jz_tel", "TEXT", false, 0));
        _columnsSingleClassPersonal.put("grow_state", new TableInfo.Column("grow_state", "TEXT", false, 0));
        _columnsSingleClassPersonal.put("comment_state", new TableInfo.Column("comment_state", "TEXT", false, 0));
        _columnsSingleClassPersonal.put("is_bind_token", new TableInfo.Column("is_bind_token", "TEXT", false, 0));
        _columnsSingleClassPersonal.put("class_code", new TableInfo.Column("class_code", "TEXT", false, 0));
        _columnsSingleClassPersonal.put("school", new TableInfo.Column("school", "TEXT", false, 0));
        _columnsSingleClassPersonal.put("is_select", new TableInfo.Column("is_select", "INTEGER", true, 0));
        _columnsSingleClassPersonal.put("login_user_id", new TableInfo.Column("login_user_id", "TEXT", false, 0));
        // Empty sets state that the table is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSingleClassPersonal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSingleClassPersonal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSingleClassPersonal = new TableInfo("single_class_personal", _columnsSingleClassPersonal, _foreignKeysSingleClassPersonal, _indicesSingleClassPersonal);
        final TableInfo _existingSingleClassPersonal = TableInfo.read(_db, "single_class_personal");
        // Any difference in a column's name, type, nullability or key position, or a missing
        // table, makes equals fail. The exception carries both descriptions and aborts opening the
        // database.
        if (! _infoSingleClassPersonal.equals(_existingSingleClassPersonal)) {
          throw new IllegalStateException("Migration didn't properly handle single_class_personal(com.elbevik.app.sst.common.model.SingleClassPersonal).\n"
                  + " Expected:\n" + _infoSingleClassPersonal + "\n"
                  + " Found:\n" + _existingSingleClassPersonal);
        }
        // Ten columns. user_id is the only key column, and teacher_count, parent_count and
        // user_account_type are not null, matching the CREATE TABLE statement.
        final HashMap<String, TableInfo.Column> _columnsGrowFootManage = new HashMap<String, TableInfo.Column>(10);
        _columnsGrowFootManage.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1));
        _columnsGrowFootManage.put("true_name", new TableInfo.Column("true_name", "TEXT", false, 0));
        _columnsGrowFootManage.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsGrowFootManage.put("teacher_count", new TableInfo.Column("teacher_count", "INTEGER", true, 0));
        _columnsGrowFootManage.put("parent_count", new TableInfo.Column("parent_count", "INTEGER", true, 0));
        _columnsGrowFootManage.put("class_code", new TableInfo.Column("class_code", "TEXT", false, 0));
        _columnsGrowFootManage.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0));
        _columnsGrowFootManage.put("old_class_code", new TableInfo.Column("old_class_code", "TEXT", false, 0));
        _columnsGrowFootManage.put("user_account_type", new TableInfo.Column("user_account_type", "INTEGER", true, 0));
        _columnsGrowFootManage.put("family_userid", new TableInfo.Column("family_userid", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGrowFootManage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGrowFootManage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGrowFootManage = new TableInfo("grow_foot_manage", _columnsGrowFootManage, _foreignKeysGrowFootManage, _indicesGrowFootManage);
        final TableInfo _existingGrowFootManage = TableInfo.read(_db, "grow_foot_manage");
        if (! _infoGrowFootManage.equals(_existingGrowFootManage)) {
          throw new IllegalStateException("Migration didn't properly handle grow_foot_manage(com.elbevik.app.sst.trends.model.GrowFootBean).\n"
                  + " Expected:\n" + _infoGrowFootManage + "\n"
                  + " Found:\n" + _existingGrowFootManage);
        }
        // 63 columns. The key is db_id at position 1, while id is TEXT and not null but outside
        // the key, so two rows may share an id as long as their db_id values differ.
        final HashMap<String, TableInfo.Column> _columnsTimelineItem = new HashMap<String, TableInfo.Column>(63);
        _columnsTimelineItem.put("is_zan", new TableInfo.Column("is_zan", "INTEGER", true, 0));
        _columnsTimelineItem.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0));
        _columnsTimelineItem.put("share_url", new TableInfo.Column("share_url", "TEXT", false, 0));
        _columnsTimelineItem.put("is_teacher_daifa", new TableInfo.Column("is_teacher_daifa", "INTEGER", true, 0));
        _columnsTimelineItem.put("come_from", new TableInfo.Column("come_from", "TEXT", false, 0));
        _columnsTimelineItem.put("is_can_delete", new TableInfo.Column("is_can_delete", "INTEGER", true, 0));
        _columnsTimelineItem.put("is_can_audit", new TableInfo.Column("is_can_audit", "INTEGER", true, 0));
        _columnsTimelineItem.put("is_can_hidden", new TableInfo.Column("is_can_hidden", "INTEGER", true, 0));
        _columnsTimelineItem.put("is_can_collect", new TableInfo.Column("is_can_collect", "INTEGER", true, 0));
        _columnsTimelineItem.put("is_can_share", new TableInfo.Column("is_can_share", "INTEGER", true, 0));
        _columnsTimelineItem.put("is_can_record", new TableInfo.Column("is_can_record", "INTEGER", true, 0));
        // Position 1 here corresponds to PRIMARY KEY(`db_id`) in createAllTables. Changing either
        // side alone makes this comparison fail.
        _columnsTimelineItem.put("db_id", new TableInfo.Column("db_id", "INTEGER", true, 1));
        _columnsTimelineItem.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsTimelineItem.put("school_id", new TableInfo.Column("school_id", "TEXT", false, 0));
        _columnsTimelineItem.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsTimelineItem.put("true_name", new TableInfo.Column("true_name", "TEXT", false, 0));
        _columnsTimelineItem.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsTimelineItem.put("user_type", new TableInfo.Column("user_type", "INTEGER", true, 0));
        _columnsTimelineItem.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTimelineItem.put("context", new TableInfo.Column("context", "TEXT", false, 0));
        _columnsTimelineItem.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsTimelineItem.put("is_my", new TableInfo.Column("is_my", "INTEGER", true, 0));
        _columnsTimelineItem.put("share", new TableInfo.Column("share", "INTEGER", true, 0));
        _columnsTimelineItem.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        _columnsTimelineItem.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0));
        _columnsTimelineItem.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
        _columnsTimelineItem.put("class_code", new TableInfo.Column("class_code", "TEXT", false, 0));
        _columnsTimelineItem.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0));
        _columnsTimelineItem.put("book_name", new TableInfo.Column("book_name", "TEXT", false, 0));
        _columnsTimelineItem.put("photo_url", new TableInfo.Column("photo_url", "TEXT", false, 0));
        _columnsTimelineItem.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0));
        _columnsTimelineItem.put("sound_url", new TableInfo.Column("sound_url", "TEXT", false, 0));
        _columnsTimelineItem.put("view_count", new TableInfo.Column("view_count", "INTEGER", true, 0));
        _columnsTimelineItem.put("good_count", new TableInfo.Column("good_count", "INTEGER", true, 0));
        _columnsTimelineItem.put("object_count", new TableInfo.Column("object_count", "INTEGER", true, 0));
        _columnsTimelineItem.put("target_id", new TableInfo.Column("target_id", "TEXT", false, 0));
        _columnsTimelineItem.put("target_user_id", new TableInfo.Column("target_user_id", "TEXT", false, 0));
        _columnsTimelineItem.put("target_true_name", new TableInfo.Column("target_true_name", "TEXT", false, 0));
        _columnsTimelineItem.put("record_date", new TableInfo.Column("record_date", "TEXT", false, 0));
        _columnsTimelineItem.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsTimelineItem.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsTimelineItem.put("send_date", new TableInfo.Column("send_date", "TEXT", false, 0));
        _columnsTimelineItem.put("albumn_name", new TableInfo.Column("albumn_name", "TEXT", false, 0));
        _columnsTimelineItem.put("albumn_cover", new TableInfo.Column("albumn_cover", "TEXT", false, 0));
        _columnsTimelineItem.put("is_uploaded", new TableInfo.Column("is_uploaded", "INTEGER", true, 0));
        _columnsTimelineItem.put("show_state", new TableInfo.Column("show_state", "INTEGER", true, 0));
        _columnsTimelineItem.put("publish_user_id", new TableInfo.Column("publish_user_id", "TEXT", false, 0));
        _columnsTimelineItem.put("rewards_start_count", new TableInfo.Column("rewards_start_count", "INTEGER", true, 0));
        _columnsTimelineItem.put("upload_file_count", new TableInfo.Column("upload_file_count", "INTEGER", true, 0));
        _columnsTimelineItem.put("user_account_type", new TableInfo.Column("user_account_type", "INTEGER", true, 0));
        _columnsTimelineItem.put("family_user_id", new TableInfo.Column("family_user_id", "TEXT", false, 0));
        _columnsTimelineItem.put("target_user_account_type", new TableInfo.Column("target_user_account_type", "INTEGER", true, 0));
        _columnsTimelineItem.put("target_family_user_id", new TableInfo.Column("target_family_user_id", "TEXT", false, 0));
        _columnsTimelineItem.put("xv_base_category", new TableInfo.Column("xv_base_category", "INTEGER", true, 0));
        _columnsTimelineItem.put("category_background_color", new TableInfo.Column("category_background_color", "TEXT", false, 0));
        _columnsTimelineItem.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsTimelineItem.put("video_cover_url", new TableInfo.Column("video_cover_url", "TEXT", false, 0));
        _columnsTimelineItem.put("resend_type", new TableInfo.Column("resend_type", "INTEGER", true, 0));
        _columnsTimelineItem.put("timeline_src", new TableInfo.Column("timeline_src", "INTEGER", true, 0));
        _columnsTimelineItem.put("is_send_sms", new TableInfo.Column("is_send_sms", "INTEGER", true, 0));
        _columnsTimelineItem.put("sms_title", new TableInfo.Column("sms_title", "TEXT", false, 0));
        _columnsTimelineItem.put("sms_content", new TableInfo.Column("sms_content", "TEXT", false, 0));
        _columnsTimelineItem.put("owner_user_code", new TableInfo.Column("owner_user_code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimelineItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimelineItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimelineItem = new TableInfo("timeline_item", _columnsTimelineItem, _foreignKeysTimelineItem, _indicesTimelineItem);
        final TableInfo _existingTimelineItem = TableInfo.read(_db, "timeline_item");
        if (! _infoTimelineItem.equals(_existingTimelineItem)) {
          throw new IllegalStateException("Migration didn't properly handle timeline_item(com.elbevik.app.sst.trends.model.TimeLineItem).\n"
                  + " Expected:\n" + _infoTimelineItem + "\n"
                  + " Found:\n" + _existingTimelineItem);
        }
      }
    }, "451c80e535cee576b92f16da0ccc1cb3", "6a343a30cb2aa4ce4e3e3f6be1b53160");
    // The RoomOpenHelper becomes the callback of the SQLite helper, so the delegate methods above
    // run when that helper creates, upgrades or opens the file. The name from the configuration
    // selects which file is used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the configuration, so the builder decides the concrete helper type,
    // not this method.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Invalidation observers are notified about changes to these three tables. The list mirrors
    // the entity tables created above, so a table left out here would not trigger observers.
    return new InvalidationTracker(this, "single_class_personal","grow_foot_manage","timeline_item");
  }

  @Override
  public void clearAllTables() {
    // All three DELETEs sit in one try block. setTransactionSuccessful is reached only if every
    // DELETE succeeds, while endTransaction in finally runs on both the success and the failure path.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // No foreign keys are declared (see the empty sets in validateMigration), so the order of
      // these DELETEs does not matter.
      _db.execSQL("DELETE FROM `single_class_personal`");
      _db.execSQL("DELETE FROM `grow_foot_manage`");
      _db.execSQL("DELETE FROM `timeline_item`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes committed pages back into the
      // main file. The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. It is skipped when an enclosing transaction is
      // still open, for example when this method was called while the caller already held a
      // transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SingleClassPersonalDao singleClassPersonalDao() {
    // The unlocked read comes first. Only when the DAO is still null does the call take this
    // database object's lock, and the second check inside stops two threads that both saw null
    // from creating two DAOs.
    if (singleClassPersonalDao != null) {
      return singleClassPersonalDao;
    } else {
      synchronized(this) {
        if(singleClassPersonalDao == null) {
          singleClassPersonalDao = new SingleClassPersonalDaoImpl(this);
        }
        return singleClassPersonalDao;
      }
    }
  }

  @Override
  public TimeLineItemDao timelineItemDao() {
    // Same double-checked creation as singleClassPersonalDao. It shares the lock on this object
    // with the other two getters, so creating one DAO briefly blocks creating the others.
    if (timelineItemDao != null) {
      return timelineItemDao;
    } else {
      synchronized(this) {
        if(timelineItemDao == null) {
          timelineItemDao = new TimelineItemDaoImpl(this);
        }
        return timelineItemDao;
      }
    }
  }

  @Override
  public GrowFootDao growFootDao() {
    // Same lazy, double-checked creation as the other two getters, under the same lock, giving one
    // GrowFootDaoImpl per database object.
    if (growFootDao != null) {
      return growFootDao;
    } else {
      synchronized(this) {
        if(growFootDao == null) {
          growFootDao = new GrowFootDaoImpl(this);
        }
        return growFootDao;
      }
    }
  }
}
