/*
 * Holds region data in two forms: flat province, city and county lists plus a Version number, and
 * nested lists shaped for a cascading picker. The nesting runs by index: names sit in
 * provinceList, cityLists and distinctList, and the matching objects sit in prvObjs, cityObjs and
 * countyObjs. Callers fill and read these lists through the getters and setters.
 */
package com.elbevik.app.sst.module.profile.model;

import com.elbevik.app.sst.common.model.Province;
import com.elbevik.app.sst.common.model.Country;
import com.elbevik.app.sst.common.model.City;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressObj implements Serializable {

    private List<Province> PrvList;//数据库中的省级列表

    private List<City> CityList;//数据库中的市级列表

    private List<Country> CountyList;//数据库中的区县列表

    /**
     * Stays 0 until setVersion is called.
     */
    private int Version;
    private ArrayList<String> provinceList;//省级选择器中的列表

    private ArrayList<ArrayList<String>> cityLists;//市级选择器中的列表(每个元素对应一个市级列表，即为一个省对应的所有城市)

    private ArrayList<ArrayList<ArrayList<String>>> distinctList;//县区级选择器中的列表（每个二级元素对应一个二级列表，即一个市对应的所有县区）

    private List<Province> prvObjs;

    private List<List<City>> cityObjs;

    private List<List<List<Country>>> countyObjs;

    /**
     * Every list starts empty rather than null, so the getters and clearObj work before any setter
     * has run.
     */
    public AddressObj() {
        PrvList = new ArrayList<>();
        CityList = new ArrayList<>();
        CountyList = new ArrayList<>();
        provinceList = new ArrayList<>();//省级选择器中的列表
        cityLists = new ArrayList<>();//市级选择器中的列表(每个元素对应一个市级列表，即为一个省对应的所有城市)
        distinctList = new ArrayList<>();//县区级选择器中的列表（每个二级元素对应一个二级列表，即一个市对应的所有县区）
        prvObjs = new ArrayList<>();
        cityObjs = new ArrayList<>();
        countyObjs = new ArrayList<>();
    }

    /**
     * Empties only the six picker lists. The flat lists and Version remain, so the picker lists
     * can be rebuilt from the same data. If a setter stored null, that list's clear would throw a
     * NullPointerException.
     */
    public void clearObj() {
        provinceList.clear();//省级选择器中的列表
        cityLists.clear();//市级选择器中的列表(每个元素对应一个市级列表，即为一个省对应的所有城市)
        distinctList.clear();//县区级选择器中的列表（每个二级元素对应一个二级列表，即一个市对应的所有县区）
        prvObjs.clear();
        cityObjs.clear();
        countyObjs.clear();
    }

    /**
     * The getters and setters share list references rather than copying. Changes a caller makes to
     * a passed or returned list show up here, and clearObj empties the caller's list too.
     */
    public ArrayList<String> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(ArrayList<String> provinceList) {
        this.provinceList = provinceList;
    }

    public ArrayList<ArrayList<String>> getCityLists() {
        return cityLists;
    }

    public void setCityLists(ArrayList<ArrayList<String>> cityLists) {
        this.cityLists = cityLists;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getDistinctList() {
        return distinctList;
    }

    public void setDistinctList(ArrayList<ArrayList<ArrayList<String>>> distinctList) {
        this.distinctList = distinctList;
    }

    public List<Province> getPrvObjs() {
        return prvObjs;
    }

    public void setPrvObjs(List<Province> prvObjs) {
        this.prvObjs = prvObjs;
    }

    public List<List<City>> getCityObjs() {
        return cityObjs;
    }

    public void setCityObjs(List<List<City>> cityObjs) {
        this.cityObjs = cityObjs;
    }

    public List<List<List<Country>>> getCountyObjs() {
        return countyObjs;
    }

    public void setCountyObjs(List<List<List<Country>>> countyObjs) {
        this.countyObjs = countyObjs;
    }

    public List<Province> getPrvList() {
        return PrvList;
    }

    public void setPrvList(List<Province> prvList) {
        PrvList = prvList;
    }

    public List<City> getCityList() {
        return CityList;
    }

    public void setCityList(List<City> cityList) {
        CityList = cityList;
    }

    public List<Country> getCountyList() {
        return CountyList;
    }

    public void setCountyList(List<Country> countyList) {
        CountyList = countyList;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }
}
