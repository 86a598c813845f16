/*
 * Room DAO for the province, city and country tables, with the same three operations for each. It
 * can read every row, insert a list that replaces rows whose key already exists, or delete every
 * row. None of the queries filter, so each read returns the whole table.
 */
package com.elbevik.app.sst.common.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.common.model.City;
import com.elbevik.app.sst.common.model.Country;
import com.elbevik.app.sst.common.model.Province;

import java.util.List;

/**
 * 地区表的数据库操作
 */

@Dao
public interface AreaDao {

    @Query("SELECT * FROM province")
    List<Province> queryProvinces();

    /**
     * REPLACE removes the conflicting row and inserts the new one, so a repeated key keeps only
     * the latest values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertProvinces(List<Province> provinces);

    @Query("SELECT * FROM city")
    List<City> queryCities();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCities(List<City> cities);

    @Query("SELECT * FROM country")
    List<Country> queryCountries();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCountries(List<Country> countries);

    @Query("DELETE FROM province")
    void deleteProvinces();

    @Query("DELETE FROM city")
    void deleteCities();

    @Query("DELETE FROM country")
    void deleteCountries();
}
