// Stand-in for the mPaaS location model LBSLocation (outside SDK, no registry serves it): one fix with the
// members the location services read and write, plus the address parts a reverse geocode adds.
package com.alipay.mobile.common.lbs;

import java.io.Serializable;

public class LBSLocation implements Serializable {
    private double latitude;
    private double longitude;
    private float accuracy;
    private double altitude;
    private float bearing;
    private float speed;
    private Long locationtime;
    private long localTime;
    private int reGeocodeLevel;
    private String country;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adCode;
    private String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public Long getLocationtime() {
        return locationtime;
    }

    public void setLocationtime(Long locationtime) {
        this.locationtime = locationtime;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public int getReGeocodeLevel() {
        return reGeocodeLevel;
    }

    public void setReGeocodeLevel(int reGeocodeLevel) {
        this.reGeocodeLevel = reGeocodeLevel;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** The fix time (ms), 0 when unknown. */
    public long getTime() {
        return locationtime != null ? locationtime : 0;
    }

    @Override
    public String toString() {
        return "LBSLocation{lat=" + latitude + ", lon=" + longitude + ", accuracy=" + accuracy + ", time=" + locationtime + "}";
    }

}
