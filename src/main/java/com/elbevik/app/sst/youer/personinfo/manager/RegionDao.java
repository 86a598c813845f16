/*
 * Stores and reads the province, city and county tables through the DbUtils helper inherited from
 * BaseAppDao. Each read returns a whole table, and each save replaces a table by deleting its rows
 * before inserting the given list, reporting the outcome as a boolean. One shared instance is
 * built on first use from the application's helper.
 */
package com.elbevik.app.sst.youer.personinfo.manager;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.common.model.City;
import com.elbevik.app.sst.common.model.Country;
import com.elbevik.app.sst.common.model.Province;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class RegionDao  extends BaseAppDao {

    /**
     * Shared instance, created by the first getInstance call and returned by every later call.
     */
    private static RegionDao instance = null;

    public RegionDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    public static RegionDao getInstance() {
        if (instance == null) {
            instance = new RegionDao(
                    AppContext.instance.dbHelper);
        }
        return instance;
    }

    /**
     * 读取省份
     *
     * @return
     */
    public List<Province> getPrvObjList() {
        List<Province> prvObjList = null;
        try {
            // Any exception leaves the result null, so callers must handle null as well as an
            // empty list.
            prvObjList = dbHelper.findAll(Selector.from(Province.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prvObjList;
    }

    /**
     * 读取城市
     *
     * @return
     */
    public List<City> getCityList() {
        List<City> cityObjList = null;
        try {
            cityObjList = dbHelper.findAll(Selector.from(City.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityObjList;
    }

    /**
     * 读取地区
     *
     * @return
     */
    public List<Country> getCountryObjList() {
        List<Country> prvObjList = null;
        try {
            prvObjList = dbHelper.findAll(Selector.from(Country.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prvObjList;
    }

    /**
     * 保存省份
     *
     * @param provinceList
     * @return
     */
    public boolean saveProvince(List<Province> provinceList) {
        // A null or empty list returns false without touching the table, so an empty input never
        // clears stored rows.
        if (!StringUtils.isEmpty(provinceList)) {
            try {
                // Rows are removed first so the table holds exactly the given list afterwards; a
                // DbException from either call is printed and the method returns false.
                dbHelper.deleteAll(Province.class);
                dbHelper.saveAll(provinceList);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 保存城市
     *
     * @param cityList
     * @return
     */
    public boolean saveCity(List<City> cityList) {
        if (!StringUtils.isEmpty(cityList)) {
            try {
                dbHelper.deleteAll(City.class);
                dbHelper.saveAll(cityList);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 保存地区
     *
     * @param countryList
     * @return
     */
    public boolean saveCountry(List<Country> countryList) {
        // Same replace-the-table rule as the province and city saves, applied to Country rows.
        if (!StringUtils.isEmpty(countryList)) {
            try {
                dbHelper.deleteAll(Country.class);
                dbHelper.saveAll(countryList);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
