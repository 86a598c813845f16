/*
 * Keeps the province, city and country area tables in a Room database, giving each table an insert
 * of a whole list, a delete of every row, and a read of every row. Writes go through a reusable
 * statement (an insertion adapter or a shared DELETE), and each write runs in its own transaction.
 * Reads build a query, walk its cursor and copy each row into a new model object. The three tables
 * are handled independently, so refreshing all of them takes a separate delete and insert for each
 * table.
 */
package com.elbevik.app.sst.common.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.common.model.City;
import com.elbevik.app.sst.common.model.Country;
import com.elbevik.app.sst.common.model.Province;

import java.util.ArrayList;
import java.util.List;

public class RegionDao implements AreaDao {
  /**
   * Every insert, delete and query below runs through this one database, and each write opens its
   * own transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * One insertion adapter per table supplies that table's INSERT OR REPLACE text and binds one
   * model object into its placeholders.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProvince;

  private final EntityInsertionAdapter __insertionAdapterOfCity;

  private final EntityInsertionAdapter __insertionAdapterOfCountry;

  /**
   * Each shared statement holds one DELETE with no WHERE clause, so running it empties the whole
   * table; it is compiled once and lent out through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteProvinces;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCities;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCountries;

  public RegionDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProvince = new EntityInsertionAdapter<Province>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a row breaking a unique or primary-key constraint of the table is
        // replaced instead of the insert failing, so inserting a list again overwrites the rows it
        // clashes with.
        return "INSERT OR REPLACE INTO `province`(`Id`,`prv_code`,`prv_name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Province value) {
        // Placeholders are numbered from 1 in column-list order, and Id goes in as a long.
        // Nullable strings are checked first, so a null field is stored as SQL NULL instead of
        // being handed to bindString.
        stmt.bindLong(1, value.getId());
        if (value.getPrvcode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPrvcode());
        }
        if (value.getPrvname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPrvname());
        }
      }
    };
    this.__insertionAdapterOfCity = new EntityInsertionAdapter<City>(__db) {
      @Override
      public String createQuery() {
        // There are seven placeholders, and the bind order below must match this column list
        // exactly or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `city`(`Id`,`prv_code`,`city_code`,`city_name`,`web_code`,`is_hidden`,`add_time`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, City value) {
        stmt.bindLong(1, value.getId());
        if (value.getPrvcode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPrvcode());
        }
        if (value.getCitycode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCitycode());
        }
        if (value.getCityname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCityname());
        }
        if (value.getWebcode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWebcode());
        }
        // is_hidden is an int widened to a long, so it needs no null check, while add_time is
        // stored as a string.
        stmt.bindLong(6, value.getIshidden());
        if (value.getAddtime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAddtime());
        }
      }
    };
    this.__insertionAdapterOfCountry = new EntityInsertionAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // There are six columns; county_code and county_name are the ones the city table lacks,
        // and is_hidden is again bound as a number.
        return "INSERT OR REPLACE INTO `country`(`Id`,`prv_code`,`city_code`,`county_code`,`county_name`,`is_hidden`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        stmt.bindLong(1, value.getId());
        if (value.getPrvcode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPrvcode());
        }
        if (value.getCitycode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCitycode());
        }
        if (value.getCountycode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCountycode());
        }
        if (value.getCountyname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCountyname());
        }
        stmt.bindLong(6, value.getIshidden());
      }
    };
    this.__preparedStmtOfDeleteProvinces = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM province";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCities = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM city";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCountries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM country";
        return _query;
      }
    };
  }

  @Override
  public void insertProvinces(List<Province> provinceList) {
    // The whole list goes in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back, so inserting three provinces whose third fails leaves
    // none of them stored. An empty list commits with no rows written.
    this.__db.beginTransaction();
    try {
      __insertionAdapterOfProvince.insert(provinceList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCities(List<City> cityList) {
    this.__db.beginTransaction();
    try {
      __insertionAdapterOfCity.insert(cityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCountries(List<Country> countryList) {
    this.__db.beginTransaction();
    try {
      __insertionAdapterOfCountry.insert(countryList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProvinces() {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws. The affected-row
    // count from executeUpdateDelete is discarded.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProvinces.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProvinces.release(_stmt);
    }
  }

  @Override
  public void deleteCities() {
    // This clears only the city table; province and country rows are left as they are.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCities.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCities.release(_stmt);
    }
  }

  @Override
  public void deleteCountries() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCountries.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCountries.release(_stmt);
    }
  }

  @Override
  public List<Province> queryProvinces() {
    final String _sql = "SELECT * FROM province";
    // The query takes zero bound arguments, and the pooled query object must be released, which
    // the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop, and getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a column, before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfPrvcode = _cursor.getColumnIndexOrThrow("prv_code");
      final int _cursorIndexOfPrvname = _cursor.getColumnIndexOrThrow("prv_name");
      // The list is sized to the row count so it does not grow while filling; an empty table gives
      // an empty list, never null.
      final List<Province> _result = new ArrayList<Province>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Province _item;
        _item = new Province();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setPrvcode(_cursor.getString(_cursorIndexOfPrvcode));
        _item.setPrvname(_cursor.getString(_cursorIndexOfPrvname));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<City> queryCities() {
    final String _sql = "SELECT * FROM city";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfPrvcode = _cursor.getColumnIndexOrThrow("prv_code");
      final int _cursorIndexOfCitycode = _cursor.getColumnIndexOrThrow("city_code");
      final int _cursorIndexOfCityname = _cursor.getColumnIndexOrThrow("city_name");
      final int _cursorIndexOfWebcode = _cursor.getColumnIndexOrThrow("web_code");
      final int _cursorIndexOfIshidden = _cursor.getColumnIndexOrThrow("is_hidden");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("add_time");
      final List<City> _result = new ArrayList<City>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final City _item;
        _item = new City();
        // Every column that the city adapter writes is read back here onto a fresh City.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setPrvcode(_cursor.getString(_cursorIndexOfPrvcode));
        _item.setCitycode(_cursor.getString(_cursorIndexOfCitycode));
        _item.setCityname(_cursor.getString(_cursorIndexOfCityname));
        _item.setWebcode(_cursor.getString(_cursorIndexOfWebcode));
        _item.setIshidden(_cursor.getInt(_cursorIndexOfIshidden));
        _item.setAddtime(_cursor.getString(_cursorIndexOfAddtime));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Country> queryCountries() {
    final String _sql = "SELECT * FROM country";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The same pattern as the other queries applies: one new Country per row, in cursor order,
      // and with no ORDER BY that order is not fixed by this SQL.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfPrvcode = _cursor.getColumnIndexOrThrow("prv_code");
      final int _cursorIndexOfCitycode = _cursor.getColumnIndexOrThrow("city_code");
      final int _cursorIndexOfCountycode = _cursor.getColumnIndexOrThrow("county_code");
      final int _cursorIndexOfCountyname = _cursor.getColumnIndexOrThrow("county_name");
      final int _cursorIndexOfIshidden = _cursor.getColumnIndexOrThrow("is_hidden");
      final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Country _item;
        _item = new Country();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setPrvcode(_cursor.getString(_cursorIndexOfPrvcode));
        _item.setCitycode(_cursor.getString(_cursorIndexOfCitycode));
        _item.setCountycode(_cursor.getString(_cursorIndexOfCountycode));
        _item.setCountyname(_cursor.getString(_cursorIndexOfCountyname));
        _item.setIshidden(_cursor.getInt(_cursorIndexOfIshidden));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
