/*
 * Serializable data holder that adds location, family, photo album, trait and dream details to the
 * fields inherited from Account, with a getter and setter for each.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization covers these fields only if the runtime list elements are serializable as
 * well. If Account is not serializable, its fields are skipped and Account needs an accessible
 * no-argument constructor.
 */
public class AccountDetail extends Account implements Serializable {


    /**
     * Codes and names for province, city and county are separate fields with independent setters,
     * and nothing here keeps a code in step with its name.
     */
    private String               ProvinceCode;     //	省份编码
    private String               CityCode;     //	城市编码
    private String               CountyCode;     //	县区编码
    private String               ProvinceName;     //	省份名称
    private String               CityName;     //	城市名称
    private String               CountyName;     //	县区名称
    private String               Address;     //	具体地址
    /**
     * setFamilyList stores the given list reference without copying it, and the field stays null
     * until it is set.
     */
    private List<Family>         FamilyList;     //	亲情家庭详情
    private String               UserFamilyPhotoCover; //相册封面url
    private int                  UserFamilyPhotoCount; //相册总数
    /**
     * Stays null until set, unlike Dream, so callers reading it must handle a missing list.
     */
    private List<String>         TeDianList; //该学生所拥有的特点列表
    /**
     * Starts as an empty string, so getDream returns a non-null value unless setDream is given
     * null.
     */
    private String               Dream = ""; //该学生的梦想
    /**
     * Starts at 0 and changes only through setDreamViewCount.
     */
    private int                  DreamViewCount = 0;

    public String getDream() {
        return Dream;
    }

    public void setDream(String dream) {
        Dream = dream;
    }

    public int getDreamViewCount() {
        return DreamViewCount;
    }

    public void setDreamViewCount(int dreamViewCount) {
        DreamViewCount = dreamViewCount;
    }

    public List<String> getTeDianList() {
        return TeDianList;
    }

    public void setTeDianList(List<String> teDianList) {
        TeDianList = teDianList;
    }

    public String getUserFamilyPhotoCover() {
        return UserFamilyPhotoCover;
    }

    public void setUserFamilyPhotoCover(String userFamilyPhotoCover) {
        UserFamilyPhotoCover = userFamilyPhotoCover;
    }

    public int getUserFamilyPhotoCount() {
        return UserFamilyPhotoCount;
    }

    public void setUserFamilyPhotoCount(int userFamilyPhotoCount) {
        UserFamilyPhotoCount = userFamilyPhotoCount;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        ProvinceCode = provinceCode;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCountyCode() {
        return CountyCode;
    }

    public void setCountyCode(String countyCode) {
        CountyCode = countyCode;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String countyName) {
        CountyName = countyName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public List<Family> getFamilyList() {
        return FamilyList;
    }

    public void setFamilyList(List<Family> familyList) {
        FamilyList = familyList;
    }

}
