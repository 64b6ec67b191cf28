package com.pritatec.launcher.model;

/**
 * One row of the weather city table (assets/weather_city.db): ids, names, district, province and
 * country, each in Chinese and English.
 */
public class CityEntry {
    private int id;
    private String cityId;
    private String nameEn;
    private String name;
    private String districtEn;
    private String district;
    private String provinceEn;
    private String province;
    private String countryEn;
    private String country;
    private String stationType;

    public void setId(int id) {
        this.id = id;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDistrictEn(String districtEn) {
        this.districtEn = districtEn;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setProvinceEn(String provinceEn) {
        this.provinceEn = provinceEn;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountryEn(String countryEn) {
        this.countryEn = countryEn;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    /** The city's name. */
    public String getName() {
        return name;
    }

    /** The district the city belongs to, which tells apart cities of the same name. */
    public String getDistrict() {
        return district;
    }

    /** The name shown in the search list. */
    public String getDisplayName() {
        return name;
    }

    /** The province shown after the name in the search list. */
    public String getRegion() {
        return province;
    }
}
