/*
 * Concrete Room database behind CommonDatabase; it builds the SQLite open helper, the table-change
 * tracker and the DAO objects. createOpenHelper wraps a RoomOpenHelper delegate that creates,
 * drops and checks the six tables at schema version 20190325, then asks the configured factory for
 * the real helper. On open, the delegate stores the database handle and starts invalidation
 * tracking before user callbacks run. Each DAO is created lazily once per database object and
 * cached in a volatile field. clearAllTables empties every table in one transaction and then
 * compacts the file.
 */
package com.elbevik.app.sst.common;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.elbevik.app.sst.common.dao.AppViewInfoDao;
import com.elbevik.app.sst.common.dao.AppViewInfoDaoImpl;
import com.elbevik.app.sst.common.dao.AreaDao;
import com.elbevik.app.sst.common.dao.BadgeNumberDao;
import com.elbevik.app.sst.common.dao.BadgeNumberDaoImpl;
import com.elbevik.app.sst.common.dao.GradeDao;
import com.elbevik.app.sst.common.dao.GradeDaoImpl;
import com.elbevik.app.sst.common.dao.RegionDao;

import java.util.HashMap;
import java.util.HashSet;

public class CommonDatabase_Impl extends CommonDatabase {
    /**
     * Each DAO field stays null until its getter first runs; volatile lets the unlocked read in
     * the getter see a fully built object.
     */
    private volatile AreaDao regionDao;

    private volatile GradeDao gradeDao;

    private volatile BadgeNumberDao badgeNumberDao;

    private volatile AppViewInfoDao appViewInfoDao;

    @SuppressWarnings("unchecked")
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // This version must equal the @Database version; RoomOpenHelper compares it with the
        // file's stored version to choose between creating, migrating or simply opening.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20190325) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `province` (`Id` INTEGER NOT NULL, `prv_code` TEXT, `prv_name` TEXT, PRIMARY KEY(`Id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `city` (`Id` INTEGER NOT NULL, `prv_code` TEXT, `city_code` TEXT, `city_name` TEXT, `web_code` TEXT, `is_hidden` INTEGER NOT NULL, `add_time` TEXT, PRIMARY KEY(`Id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `country` (`Id` INTEGER NOT NULL, `prv_code` TEXT, `city_code` TEXT, `county_code` TEXT, `county_name` TEXT, `is_hidden` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `school_class` (`_id` INTEGER, `user_id` TEXT, `school_id` TEXT, `grade_json` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `badge_number` (`type` INTEGER NOT NULL, `count` INTEGER NOT NULL, `display_mode` INTEGER NOT NULL, `module` INTEGER NOT NULL, `user_code` TEXT, PRIMARY KEY(`type`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `app_view_info` (`db_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `view_id` INTEGER NOT NULL, `user_id` TEXT, `view_name` TEXT, `view_order` INTEGER NOT NULL, `view_icon_url` TEXT, `view_show_type` INTEGER NOT NULL, `view_moudles` TEXT)");
                // INSERT OR REPLACE keeps a single row keyed 42 holding the identity hash that
                // RoomOpenHelper checks against on later opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"69b2e4665f11b32c9628f4a048255921\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `province`");
                _db.execSQL("DROP TABLE IF EXISTS `city`");
                _db.execSQL("DROP TABLE IF EXISTS `country`");
                _db.execSQL("DROP TABLE IF EXISTS `school_class`");
                _db.execSQL("DROP TABLE IF EXISTS `badge_number`");
                _db.execSQL("DROP TABLE IF EXISTS `app_view_info`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks may be null when no callbacks were registered, hence the check before
                // the loop.
                if(mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle and the invalidation tracker are ready before the callbacks run, so a
                // callback that queries through this database finds it set up.
                CommonDatabase_Impl.this.mDatabase = _db;
                CommonDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsProvince = new HashMap<String, TableInfo.Column>(3);
                // Column arguments are name, SQL type, not-null flag and primary-key position: Id
                // is INTEGER NOT NULL and key column 1, while prv_code may be null and is no key
                // column (0).
                _columnsProvince.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
                _columnsProvince.put("prv_code", new TableInfo.Column("prv_code", "TEXT", false, 0));
                _columnsProvince.put("prv_name", new TableInfo.Column("prv_name", "TEXT", false, 0));
                // No foreign keys or indices are expected, so any found in the file also count as
                // a mismatch.
                final HashSet<TableInfo.ForeignKey> _foreignKeysProvince = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProvince = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoProvince = new TableInfo("province", _columnsProvince, _foreignKeysProvince, _indicesProvince);
                final TableInfo _existingProvince = TableInfo.read(_db, "province");
                // TableInfo equality compares table name, columns, foreign keys and indices
                // together.
                if (! _infoProvince.equals(_existingProvince)) {
                    throw new IllegalStateException("Migration didn't properly handle province(com.elbevik.app.sst.common.model.Province).\n"
                            + " Expected:\n" + _infoProvince + "\n"
                            + " Found:\n" + _existingProvince);
                }
                final HashMap<String, TableInfo.Column> _columnsCity = new HashMap<String, TableInfo.Column>(7);
                _columnsCity.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
                _columnsCity.put("prv_code", new TableInfo.Column("prv_code", "TEXT", false, 0));
                _columnsCity.put("city_code", new TableInfo.Column("city_code", "TEXT", false, 0));
                _columnsCity.put("city_name", new TableInfo.Column("city_name", "TEXT", false, 0));
                _columnsCity.put("web_code", new TableInfo.Column("web_code", "TEXT", false, 0));
                _columnsCity.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0));
                _columnsCity.put("add_time", new TableInfo.Column("add_time", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCity = new TableInfo("city", _columnsCity, _foreignKeysCity, _indicesCity);
                final TableInfo _existingCity = TableInfo.read(_db, "city");
                if (! _infoCity.equals(_existingCity)) {
                    throw new IllegalStateException("Migration didn't properly handle city(com.elbevik.app.sst.common.model.City).\n"
                            + " Expected:\n" + _infoCity + "\n"
                            + " Found:\n" + _existingCity);
                }
                final HashMap<String, TableInfo.Column> _columnsCountry = new HashMap<String, TableInfo.Column>(6);
                _columnsCountry.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
                _columnsCountry.put("prv_code", new TableInfo.Column("prv_code", "TEXT", false, 0));
                _columnsCountry.put("city_code", new TableInfo.Column("city_code", "TEXT", false, 0));
                _columnsCountry.put("county_code", new TableInfo.Column("county_code", "TEXT", false, 0));
                _columnsCountry.put("county_name", new TableInfo.Column("county_name", "TEXT", false, 0));
                _columnsCountry.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCountry = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCountry = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCountry = new TableInfo("country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
                final TableInfo _existingCountry = TableInfo.read(_db, "country");
                if (! _infoCountry.equals(_existingCountry)) {
                    throw new IllegalStateException("Migration didn't properly handle country(com.elbevik.app.sst.common.model.Country).\n"
                            + " Expected:\n" + _infoCountry + "\n"
                            + " Found:\n" + _existingCountry);
                }
                final HashMap<String, TableInfo.Column> _columnsSchoolClass = new HashMap<String, TableInfo.Column>(4);
                // _id is declared without NOT NULL in the CREATE statement, so the expected
                // not-null flag is false even though it is key column 1.
                _columnsSchoolClass.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
                _columnsSchoolClass.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsSchoolClass.put("school_id", new TableInfo.Column("school_id", "TEXT", false, 0));
                _columnsSchoolClass.put("grade_json", new TableInfo.Column("grade_json", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSchoolClass = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSchoolClass = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSchoolClass = new TableInfo("school_class", _columnsSchoolClass, _foreignKeysSchoolClass, _indicesSchoolClass);
                final TableInfo _existingSchoolClass = TableInfo.read(_db, "school_class");
                if (! _infoSchoolClass.equals(_existingSchoolClass)) {
                    throw new IllegalStateException("Migration didn't properly handle school_class(com.elbevik.app.sst.common.model.Grade).\n"
                            + " Expected:\n" + _infoSchoolClass + "\n"
                            + " Found:\n" + _existingSchoolClass);
                }
                final HashMap<String, TableInfo.Column> _columnsBadgeNumber = new HashMap<String, TableInfo.Column>(5);
                // type alone is the primary key, so badge_number holds at most one row per type
                // value.
                _columnsBadgeNumber.put("type", new TableInfo.Column("type", "INTEGER", true, 1));
                _columnsBadgeNumber.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
                _columnsBadgeNumber.put("display_mode", new TableInfo.Column("display_mode", "INTEGER", true, 0));
                _columnsBadgeNumber.put("module", new TableInfo.Column("module", "INTEGER", true, 0));
                _columnsBadgeNumber.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBadgeNumber = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBadgeNumber = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBadgeNumber = new TableInfo("badge_number", _columnsBadgeNumber, _foreignKeysBadgeNumber, _indicesBadgeNumber);
                final TableInfo _existingBadgeNumber = TableInfo.read(_db, "badge_number");
                if (! _infoBadgeNumber.equals(_existingBadgeNumber)) {
                    throw new IllegalStateException("Migration didn't properly handle badge_number(com.elbevik.app.sst.common.model.BadgeNumber).\n"
                            + " Expected:\n" + _infoBadgeNumber + "\n"
                            + " Found:\n" + _existingBadgeNumber);
                }
                final HashMap<String, TableInfo.Column> _columnsAppViewInfo = new HashMap<String, TableInfo.Column>(8);
                // db_id is INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL in the CREATE statement,
                // which this check sees as not null with key position 1.
                _columnsAppViewInfo.put("db_id", new TableInfo.Column("db_id", "INTEGER", true, 1));
                _columnsAppViewInfo.put("view_id", new TableInfo.Column("view_id", "INTEGER", true, 0));
                _columnsAppViewInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsAppViewInfo.put("view_name", new TableInfo.Column("view_name", "TEXT", false, 0));
                _columnsAppViewInfo.put("view_order", new TableInfo.Column("view_order", "INTEGER", true, 0));
                _columnsAppViewInfo.put("view_icon_url", new TableInfo.Column("view_icon_url", "TEXT", false, 0));
                _columnsAppViewInfo.put("view_show_type", new TableInfo.Column("view_show_type", "INTEGER", true, 0));
                _columnsAppViewInfo.put("view_moudles", new TableInfo.Column("view_moudles", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppViewInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppViewInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppViewInfo = new TableInfo("app_view_info", _columnsAppViewInfo, _foreignKeysAppViewInfo, _indicesAppViewInfo);
                final TableInfo _existingAppViewInfo = TableInfo.read(_db, "app_view_info");
                if (! _infoAppViewInfo.equals(_existingAppViewInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle app_view_info(com.elbevik.app.sst.common.model.AppViewInfo).\n"
                            + " Expected:\n" + _infoAppViewInfo + "\n"
                            + " Found:\n" + _existingAppViewInfo);
                }
            }
        }, "69b2e4665f11b32c9628f4a048255921", "bbf23c01c5352c22b1780105c8a38f41");
        // The configuration's name, which CommonDatabase.getInstance sets to the AppConfig path,
        // and the RoomOpenHelper as callback go to the configured helper factory.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only tables named here can be watched for changes, and each name must be one of the
        // tables created above.
        return new InvalidationTracker(this, "province","city","country","school_class","badge_number","app_view_info");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so a failing delete leaves every table as it was.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `province`");
            _db.execSQL("DELETE FROM `city`");
            _db.execSQL("DELETE FROM `country`");
            _db.execSQL("DELETE FROM `school_class`");
            _db.execSQL("DELETE FROM `badge_number`");
            _db.execSQL("DELETE FROM `app_view_info`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction even when a delete throws, and the checkpoint
            // and vacuum below still run in that case.
            super.endTransaction();
            // A FULL checkpoint copies write-ahead log pages into the main file so the following
            // VACUUM can shrink it; the cursor is closed at once because only the side effect
            // matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AreaDao regionDao() {
        // Double-checked creation: the unlocked read serves the common case, and the second check
        // under this object's lock stops two threads from building two DAOs.
        if (regionDao != null) {
            return regionDao;
        } else {
            synchronized(this) {
                if(regionDao == null) {
                    // The AreaDao handed out is a RegionDao built on this database.
                    regionDao = new RegionDao(this);
                }
                return regionDao;
            }
        }
    }

    @Override
    public GradeDao gradeDao() {
        // Same double-checked pattern as regionDao; one grade DAO per database object.
        if (gradeDao != null) {
            return gradeDao;
        } else {
            synchronized(this) {
                if(gradeDao == null) {
                    gradeDao = new GradeDaoImpl(this);
                }
                return gradeDao;
            }
        }
    }

    @Override
    public BadgeNumberDao badgeNumberDao() {
        // Same pattern; one badge DAO per database object.
        if (badgeNumberDao != null) {
            return badgeNumberDao;
        } else {
            synchronized(this) {
                if(badgeNumberDao == null) {
                    badgeNumberDao = new BadgeNumberDaoImpl(this);
                }
                return badgeNumberDao;
            }
        }
    }

    @Override
    public AppViewInfoDao appViewInfoDao() {
        // Same pattern; one view-info DAO per database object.
        if (appViewInfoDao != null) {
            return appViewInfoDao;
        } else {
            synchronized(this) {
                if(appViewInfoDao == null) {
                    appViewInfoDao = new AppViewInfoDaoImpl(this);
                }
                return appViewInfoDao;
            }
        }
    }
}
