/*
 * Holds province, city and county data in two shapes: flat lists with a version number, and nested
 * lists built for a three-level picker. In the nested shape, names and objects share positions, so
 * provinceList.get(p), cityLists.get(p).get(c) and distinctList.get(p).get(c).get(k) describe the
 * same entries as prvObjs, cityObjs and countyObjs at those indices. The address activity relies
 * on this when it maps picker choices back to codes. Setters store the given list itself and
 * getters hand out the live list, so callers share one instance.
 */
package com.elbevik.app.sst.youer.personinfo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressObj implements Serializable {
    private List<Province> PrvList = new ArrayList<>();
    private List<City> CityList = new ArrayList<>();
    private List<Country> CountyList = new ArrayList<>();
    private int Version;

    /**
     * Picker display names, nested by province, then city, then county; each inner list must stay
     * aligned with the matching object list below.
     */
    private ArrayList<String> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityLists = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> distinctList = new ArrayList<>();

    private List<Province> prvObjs = new ArrayList<>();
    private List<List<City>> cityObjs = new ArrayList<>();
    private List<List<List<Country>>> countyObjs = new ArrayList<>();

    /**
     * Empties only the six nested picker lists, in place; the flat lists and Version are kept, and
     * any list a getter returned earlier is emptied too.
     */
    public void clearObj() {
        provinceList.clear();
        cityLists.clear();
        distinctList.clear();

        prvObjs.clear();
        cityObjs.clear();
        countyObjs.clear();
    }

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
