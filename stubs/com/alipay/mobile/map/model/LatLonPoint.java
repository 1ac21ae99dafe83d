// Stand-in for the mPaaS map model LatLonPoint (outside SDK, no registry serves it): a plain bean with the
// members the location services use.
package com.alipay.mobile.map.model;

import java.io.Serializable;

public class LatLonPoint implements Serializable, Cloneable {
    private double latitude;
    private double longitude;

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

    @Override
    public LatLonPoint clone() {
        try {
            return (LatLonPoint) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public LatLonPoint() {
    }

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
