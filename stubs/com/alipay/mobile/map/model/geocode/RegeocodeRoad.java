// Stand-in for the mPaaS map model geocode.RegeocodeRoad (outside SDK, no registry serves it): a plain bean with the
// members the location services use.
package com.alipay.mobile.map.model.geocode;

import com.alipay.mobile.map.model.LatLonPoint;
import java.io.Serializable;

public class RegeocodeRoad implements Serializable, Cloneable {
    private String id;
    private String name;
    private String direction;
    private float distance;
    private LatLonPoint latLngPoint;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public LatLonPoint getLatLngPoint() {
        return latLngPoint;
    }

    public void setLatLngPoint(LatLonPoint latLngPoint) {
        this.latLngPoint = latLngPoint;
    }

    @Override
    public RegeocodeRoad clone() {
        try {
            return (RegeocodeRoad) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

}
