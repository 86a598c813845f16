/*
 * Loads province, city and county data and chooses between a network download and the local
 * database by comparing two area versions kept in SharedPreferences. getAddressList runs an
 * AsyncTask in three steps. onPreExecute copies both versions into instance fields, and
 * doInBackground reads those fields. doInBackground then either fetches "GetAreaList", records the
 * returned version and hands the lists to a second task that rewrites the tables through
 * RegionDao, or reads the three tables back. getAllData groups the flat lists into nested
 * per-province and per-city lists inside an AddressObj, which onPostExecute passes to the listener
 * together with the source type.
 */
package com.elbevik.app.sst.youer.personinfo.manager;

import com.elbevik.app.library.support.util.StringUtils;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.model.BaseJson;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.model.RequestEntity;
import com.elbevik.app.sst.common.listener.OnGetDataListener;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.youer.personinfo.model.AddressObj;
import com.elbevik.app.sst.common.model.City;
import com.elbevik.app.sst.common.model.Country;
import com.elbevik.app.sst.common.model.Province;
import com.lidroid.xutils.http.ResponseStream;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RegionUtil {

    /**
     * Local area version, reloaded from preferences before each load and compared with
     * lastRemoteVersion.
     */
    private int configVersion;
    /**
     * Last remote area version from preferences; 0 forces a download, and it is reset to 0 when
     * the local tables turn out empty.
     */
    private int lastRemoteVersion;


    private AppContext context;
    private SharedPreferences mPreferences;
    private RegionDao regionDao;
    private final AppApiCenter appApiCenter;

    private static RegionUtil instance = null;

    /**
     * Private, so callers go through getInstance, which builds the one instance under the class
     * lock.
     */
    private RegionUtil() {
        context = AppContext.instance;
        mPreferences = AppConfig.getSharedPreferences(context);
        appApiCenter = new AppApiCenter(AppContext.instance);
        regionDao = RegionDao.getInstance();
    }

    public synchronized static RegionUtil getInstance() {
        if (instance == null) {
            instance = new RegionUtil();
        }
        return instance;
    }

    public void getAddressList(final OnGetDataListener onGetDataListener) {
        AsyncTask<Void, Void, AddressObj> asyncTask = new AsyncTask<Void, Void, AddressObj>() {
            // Passed to onGetData so the listener knows the source: 1 for the network branch, 2
            // for the database branch.
            private int type = 1;//1:网络获取   2:从本地数据库获取

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //获取获取本地的版本号
                configVersion = AccountLogic.getConfigAreaVersion(mPreferences);
                lastRemoteVersion = AccountLogic.getRemoteAreaVersion(mPreferences);
                if (onGetDataListener != null) {
                    onGetDataListener.onStart();
                }
            }

            @Override
            protected AddressObj doInBackground(Void... params) {
                AddressObj aObj = null;
                try {
                    // Example: config 3 and remote 5 give a download that sends version 3. Config
                    // 5 and remote 5 read the local tables. Remote 0 downloads whatever the config
                    // value is.
                    if (lastRemoteVersion == 0 || configVersion != lastRemoteVersion) { // 当版本号出现问题或者本地数据库不一致时，通过网络获取
                        type = 1;
                        // With a zero remote version the request sends 0 instead of the local
                        // config version.
                        int version = (lastRemoteVersion == 0) ? 0 : configVersion;
                        JSONObject jsonParam = new JSONObject();
                        jsonParam.put("version", version);
                        String jsonVal = null;
                        try {
                            // The request entity is serialized to JSON, URL-encoded as UTF-8 and
                            // appended as the json query parameter. The GET is synchronous because
                            // this code already runs off the calling thread.
                            RequestEntity requestEntity = appApiCenter.getRequestEntity("GetAreaList", jsonParam);
                            String apiURL = "http://api.region-service.example/v1/rat/EventHandle";
                            String paramJson = JSONObject.toJSONString(requestEntity);
                            paramJson = URLEncoder.encode(paramJson, "UTF-8");
                            apiURL = apiURL + "?json=" + paramJson;
                            ResponseStream responseStream = context.apiCenter.syncGet(apiURL);
                            if (responseStream != null)
                                jsonVal = responseStream.readString();
                        } catch (Exception e) {
                            // A network or encoding failure leaves jsonVal null, so nothing is
                            // parsed and the listener receives a null AddressObj.
                            e.printStackTrace();
                        }
                        if (!StringUtils.isEmpty(jsonVal)) {
                            JSONObject jo = JSONObject.parseObject(jsonVal);
                            if (jo != null) {
                                BaseJson baseJson = new BaseJson(jo);
                                if (baseJson.getValue() != null) {
                                    // A literal "null" string in the value field is treated as no
                                    // value.
                                    baseJson.setValue("null".equals(baseJson.getValue()) ? null : baseJson.getValue());
                                }
                                JSONObject jsonObject = null;
                                // Only result code 1 is parsed; any other code leaves jsonObject
                                // null and the result stays null.
                                if (baseJson.getResultCode() == 1) {
                                    jsonObject = JSONObject.parseObject(baseJson.getValue());
                                }
                                if (jsonObject != null) {
                                    List<Province> prvObjList = JSONArray.parseArray(jsonObject.getString("PrvList"), Province.class);
                                    List<City> cityObjList = JSONArray.parseArray(jsonObject.getString("CityList"), City.class);
                                    List<Country> countyObjList = JSONArray.parseArray(jsonObject.getString("CountyList"), Country.class);
                                    // getIntValue yields 0 when Version is absent, and a stored 0
                                    // makes the next load download again.
                                    AccountLogic.setLastAreaListVersion(mPreferences, jsonObject.getIntValue("Version"));
                                    aObj = getAllData(prvObjList, cityObjList, countyObjList);
                                    // Saving runs on its own AsyncTask, so the grouped result is
                                    // returned without waiting for all three tables to be
                                    // rewritten.
                                    saveAddress2DB(prvObjList, cityObjList, countyObjList);
                                }
                            }
                        }
                    } else {
                        type = 2;
                        List<Province> prvObjList = regionDao.getPrvObjList();
                        List<City> cityObjList = regionDao.getCityList();
                        List<Country> countyObjList = regionDao.getCountryObjList();

                        // All three tables must be non-empty; if any is null or empty the result
                        // stays null.
                        if (!StringUtils.isEmpty(prvObjList) && !StringUtils.isEmpty(cityObjList) &&
                                !StringUtils.isEmpty(countyObjList)) {
                            aObj = getAllData(prvObjList, cityObjList, countyObjList);
                        } else {
                            // Writes 0 as the remote version, so the next check downloads again.
                            AccountLogic.setLastAreaListVersion(mPreferences, 0);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in either branch ends with a null AddressObj reaching the
                    // listener.
                    e.printStackTrace();
                }
                return aObj;
            }

            @Override
            protected void onPostExecute(AddressObj addressObj) {
                if (onGetDataListener != null) {
                    // The listener receives null when neither branch produced data, so it must
                    // handle that case.
                    onGetDataListener.onGetData(addressObj, type);
                }

            }
        };
        asyncTask.execute();
    }

    /**
     * Saves run in order province, city, county. Each save prints a DbException and returns false
     * instead of throwing, and an empty list leaves its table unchanged.
     */
    private void saveAddress2DB(final List<Province> prvObjList, final List<City> cityObjList, final List<Country> countyObjList) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    regionDao.saveProvince(prvObjList);
                    regionDao.saveCity(cityObjList);
                    regionDao.saveCountry(countyObjList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Builds nested lists indexed by province, then by city within it. Every province adds its
     * name and object, but only provinces with at least one city add entries to the city and
     * county lists. Those lists therefore line up by index with the province list only when every
     * province has cities.
     */
    private AddressObj getAllData(List<Province> prvObjList, List<City> cityList, List<Country> countyList) {
        AddressObj addressObj = new AddressObj();

        addressObj.clearObj();
        if (prvObjList != null && prvObjList.size() > 0) {
            for (Province pro : prvObjList) {
                String pName = pro.getPrvname();
                ArrayList<String> provinceList = addressObj.getProvinceList();
                //做名字处理
                if (pName.length() > 3) {
                    pName = pName.substring(0, 3) + "...";
                }
                provinceList.add(pName);
                ArrayList<String> cities = new ArrayList<String>();
                ArrayList<ArrayList<String>> ds = new ArrayList<ArrayList<String>>();

                // For each city of this province, dr holds its county objects and ds holds their
                // display names, in the same order as cities.
                List<List<Country>> dr = new ArrayList<List<Country>>();
                List<City> cityObjList = getCityByPrvCode(cityList, pro.getPrvcode());
                if (cityObjList != null && cityObjList.size() > 0) {
                    for (City city : cityObjList) {
                        if (city.getPrvcode().equals(pro.getPrvcode())) {

                            String cName = city.getCityname();
                            //处理名字过长问题
                            if (cName.length() > 3) {
                                cName = cName.substring(0, 3) + "...";
                            }
                            cities.add(cName);
                            List<Country> countyObjList = getCountryByPrvCode(countyList, city.getCitycode());
                            if (countyObjList != null && countyObjList.size() > 0) {
                                dr.add(countyObjList);
                                ArrayList<String> distins = new ArrayList<String>();

                                for (Country country : countyObjList) {
                                    if (!StringUtils.isEmpty(country.getCitycode()) && country.getCitycode().equals(city.getCitycode())) {
                                        String dName = country.getCountyname();
                                        if (dName.length() > 3) {
                                            dName = dName.substring(0, 3) + "...";
                                        }
                                        distins.add(dName);
                                    }
                                }
                                ds.add(distins);
                            } else {
                                // A city without counties still gets an empty entry in both dr and
                                // ds, keeping county lists aligned with cities by index.
                                dr.add(countyObjList);
                                ArrayList<String> distins = new ArrayList<String>();
                                ds.add(distins);
                            }
                        }
                    }
                    addressObj.getCityLists().add(cities);
                    addressObj.getDistinctList().add(ds);
                    addressObj.getCityObjs().add(cityObjList);
                    addressObj.getCountyObjs().add(dr);
                }
            }
            addressObj.getPrvObjs().addAll(prvObjList);
        }
        return addressObj;
    }

    /**
     * Returns the cities whose province code equals prvCode, in input order; each city's province
     * code must be non-null because equals is called on it.
     */
    private List<City> getCityByPrvCode(List<City> cityObjList, String prvCode) {
        List<City> cityList = new ArrayList<City>();
        for (City city : cityObjList) {
            if (city.getPrvcode().equals(prvCode)) {
                cityList.add(city);
            }
        }
        return cityList;
    }

    /**
     * Returns the counties whose city code equals cityCode, in input order; each county's city
     * code must be non-null because equals is called on it.
     */
    private List<Country> getCountryByPrvCode(List<Country> countryObjList, String cityCode) {
        List<Country> countryList = new ArrayList<Country>();
        for (Country country : countryObjList) {
            if (country.getCitycode().equals(cityCode)) {
                countryList.add(country);
            }
        }
        return countryList;
    }
}
