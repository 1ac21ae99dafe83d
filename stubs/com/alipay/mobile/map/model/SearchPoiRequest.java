// Stand-in for the mPaaS map model SearchPoiRequest (outside SDK, no registry serves it): a plain bean with the
// members the location services use.
package com.alipay.mobile.map.model;

public class SearchPoiRequest {
    private LatLonPoint latlng;
    private String keywords;
    private int pagesize;
    private int pagenum;
    private int radius;
    private boolean byfoursquare;
    private String city;
    private String types;
    private float accuracy;

    public LatLonPoint getLatlng() {
        return latlng;
    }

    public void setLatlng(LatLonPoint latlng) {
        this.latlng = latlng;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public boolean isByfoursquare() {
        return byfoursquare;
    }

    public void setByfoursquare(boolean byfoursquare) {
        this.byfoursquare = byfoursquare;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

}
