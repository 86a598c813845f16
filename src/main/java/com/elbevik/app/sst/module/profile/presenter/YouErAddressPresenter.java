/*
 * Loads all regions, groups them for a province, city and county picker, and saves the chosen
 * address. loadAddressData asks for every region from version 0 and runs arrange on the answer,
 * which also records the picker positions of the user's saved city and county. The view then opens
 * the picker whether or not the load worked, so getAddressObj may still be null. The view reads
 * and updates the three positions through the getters and setters, then calls saveAddress.
 */
package com.elbevik.app.sst.module.profile.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.model.AddressObj;
import com.elbevik.app.sst.common.model.City;
import com.elbevik.app.sst.common.model.Country;
import com.elbevik.app.sst.common.model.Province;
import com.elbevik.app.sst.module.profile.manager.ProfileApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The regions (GetAreaList: provinces, cities, counties) arranged for the three-column picker,
 * opened on the user's saved region; saves the address (UpdateUserInfoAddress).
 */
public class YouErAddressPresenter extends BaseListPresenter<YouErAddressContract.YouErAddressView> {

    private final Context context;
    private final AccountDetail accountDetail;
    private final ProfileApi api = new ProfileApi();
    private AddressObj addressObj;
    /**
     * Picker positions; all start at 0 and are set by arrange only when the user's saved city is
     * found.
     */
    private int provinceIndex, cityIndex, countyIndex;

    public YouErAddressPresenter(YouErAddressContract.YouErAddressView view, Context context, AccountDetail accountDetail) {
        super(view);
        this.context = context;
        this.accountDetail = accountDetail;
    }

    @Override
    public void createView() {
    }

    public void loadAddressData() {
        api.getAreaList(TAG, 0, new LoadingCallback<AddressObj>(getView(), context) {
            @Override
            void onAnswer(AddressObj value) {
                if (value != null) {
                    addressObj = arrange(value);
                }
                // Shown even on a null answer, which leaves addressObj as it was before this load.
                getView().showAddressPicker();
            }

            @Override
            void onFailure() {
                getView().showAddressPicker();
            }
        });
    }

    /** Each province's cities and each city's counties, by the codes they name, in list order. */
    private AddressObj arrange(AddressObj regions) {
        // For each province every city is scanned, and for each matching city every county, by
        // code. One entry per province is appended to each of the six grouped lists, so the same
        // index addresses a province, its city list and its county lists in all of them.
        regions.clearObj();
        for (Province province : regions.getPrvList()) {
            List<City> cities = new ArrayList<>();
            ArrayList<String> cityNames = new ArrayList<>();
            List<List<Country>> countiesByCity = new ArrayList<>();
            ArrayList<ArrayList<String>> countyNamesByCity = new ArrayList<>();
            for (City city : regions.getCityList()) {
                if (!TextUtils.equals(city.getPrvcode(), province.getPrvcode())) {
                    continue;
                }
                List<Country> counties = new ArrayList<>();
                ArrayList<String> countyNames = new ArrayList<>();
                for (Country county : regions.getCountyList()) {
                    if (TextUtils.equals(county.getCitycode(), city.getCitycode())) {
                        counties.add(county);
                        countyNames.add(county.getCountyname());
                    }
                }
                cities.add(city);
                cityNames.add(city.getCityname());
                countiesByCity.add(counties);
                countyNamesByCity.add(countyNames);
                // The saved city's province has not been appended yet, so its coming index is the
                // current size of PrvObjs: with two provinces already added it gets 2. The city
                // index is the city's place among this province's cities.
                if (accountDetail != null && TextUtils.equals(city.getCitycode(), accountDetail.getCityCode())) {
                    provinceIndex = regions.getPrvObjs().size();
                    cityIndex = cities.size() - 1;
                    // If no county code matches, countyIndex keeps its earlier value.
                    for (int i = 0; i < counties.size(); i++) {
                        if (TextUtils.equals(counties.get(i).getCountycode(), accountDetail.getCountyCode())) {
                            countyIndex = i;
                        }
                    }
                }
            }
            regions.getPrvObjs().add(province);
            regions.getProvinceList().add(province.getPrvname());
            regions.getCityObjs().add(cities);
            regions.getCityLists().add(cityNames);
            regions.getCountyObjs().add(countiesByCity);
            regions.getDistinctList().add(countyNamesByCity);
        }
        return regions;
    }

    public void saveAddress(String userCode, String provinceName, String provinceCode, String cityName, String cityCode,
                            String countyName, String countyCode, String address, String token) {
        // Here the token argument, not TAG, is used as the request tag; the loading text shows
        // until the answer comes.
        api.updateAddress(token, userCode, provinceName, provinceCode, cityName, cityCode, countyName, countyCode, address,
                new LoadingCallback<String>(getView(), context) {
                    @Override
                    void onAnswer(String value) {
                        getView().onSaveSuccess();
                    }

                    @Override
                    void onFailure() {
                        getView().onSaveError();
                    }
                });
    }

    public AddressObj getAddressObj() {
        return addressObj;
    }

    public int getProvinceIndex() {
        return provinceIndex;
    }

    /**
     * The setters let the picker store the user's choice; nothing here checks them against the
     * sizes of the lists.
     */
    public void setProvinceIndex(int provinceIndex) {
        this.provinceIndex = provinceIndex;
    }

    public int getCityIndex() {
        return cityIndex;
    }

    public void setCityIndex(int cityIndex) {
        this.cityIndex = cityIndex;
    }

    public int getCountyIndex() {
        return countyIndex;
    }

    public void setCountyIndex(int countyIndex) {
        this.countyIndex = countyIndex;
    }
}
