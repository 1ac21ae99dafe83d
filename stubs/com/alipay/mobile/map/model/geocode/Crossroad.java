// Stand-in for the mPaaS map model geocode.Crossroad (outside SDK, no registry serves it): a plain bean with the
// members the location services use.
package com.alipay.mobile.map.model.geocode;

import java.io.Serializable;

public class Crossroad implements Serializable, Cloneable {
    private String direction;
    private float distance;
    private String firstRoadId;
    private String firstRoadName;
    private String secondRoadId;
    private String secondRoadName;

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

    public String getFirstRoadId() {
        return firstRoadId;
    }

    public void setFirstRoadId(String firstRoadId) {
        this.firstRoadId = firstRoadId;
    }

    public String getFirstRoadName() {
        return firstRoadName;
    }

    public void setFirstRoadName(String firstRoadName) {
        this.firstRoadName = firstRoadName;
    }

    public String getSecondRoadId() {
        return secondRoadId;
    }

    public void setSecondRoadId(String secondRoadId) {
        this.secondRoadId = secondRoadId;
    }

    public String getSecondRoadName() {
        return secondRoadName;
    }

    public void setSecondRoadName(String secondRoadName) {
        this.secondRoadName = secondRoadName;
    }

    @Override
    public Crossroad clone() {
        try {
            return (Crossroad) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

}
