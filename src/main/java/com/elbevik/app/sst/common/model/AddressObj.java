/*
 * Carries the province, city and county data for an address picker in two forms. The raw form is
 * three flat lists plus a data version. The derived form is filled by other code into string lists
 * and object lists nested one level deeper per tier: a list of provinces, a list of city lists,
 * and a list of lists of county lists. clearObj empties only the derived lists, so the raw lists
 * and the version survive a rebuild.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressObj implements Serializable{

    /**
     * 省列表
     */
    private List<Province> PrvList = new ArrayList<>();
		
    /**
     * 市列表
     */
    private List<City> CityList = new ArrayList<>();
    
    /**
     * 区列表
     */
    private List<Country> CountyList = new ArrayList<>();
    
    /**
     * 数据版本
     */
    private int Version;
    
    /**
     * String labels for each tier, nested to the same depth as prvObjs, cityObjs and countyObjs.
     */
    private ArrayList<String> provinceList = new ArrayList<String>();
    private ArrayList<ArrayList<String>> cityLists = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> distinctList = new ArrayList<ArrayList<ArrayList<String>>>();
	
    /**
	 * 省份List<省份对象>(转换后的数据)
	 */
    private List<Province> prvObjs = new ArrayList<Province>();  
    
    /**
     * 城市List<List<城市>>(转换后的数据)
     */
    private List<List<City>> cityObjs = new ArrayList<List<City>>();
    
    /**
     * 区县List<List<List<区县>>>(转换后的数据)
     */
    private List<List<List<Country>>> countyObjs = new ArrayList<List<List<Country>>>();
    
    /**
     * Calls clear on the lists currently held rather than replacing them, so a list handed in
     * through a setter or taken from a getter is also emptied for its other holders. PrvList,
     * CityList, CountyList and Version are left untouched.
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

	public void setDistinctList(
			ArrayList<ArrayList<ArrayList<String>>> distinctList) {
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
