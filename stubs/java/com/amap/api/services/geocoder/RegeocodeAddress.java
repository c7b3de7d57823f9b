// Stand-in for the AMap search SDK class com.amap.api.services.geocoder.RegeocodeAddress (the SDK is not served by any registry).
package com.amap.api.services.geocoder;

/**
 * The district a reverse geocode found.
 */
public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final String adCode;
    private final String cityCode;

    RegeocodeAddress(String province, String city, String district, String adCode, String cityCode) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
        this.cityCode = cityCode;
    }

    /** Province, city and district joined, e.g. "河南省南阳市卧龙区". */
    public String getFormatAddress() {
        return province + city + district;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** Six-digit administrative division code of the district. */
    public String getAdCode() {
        return adCode;
    }

    /** Telephone area code of the city. */
    public String getCityCode() {
        return cityCode;
    }
}
