// Stand-in for the mPaaS map model geocode.StreetNumber (outside SDK, no registry serves it): a plain bean with the
// members the location services use.
package com.alipay.mobile.map.model.geocode;

import java.io.Serializable;

public class StreetNumber implements Serializable, Cloneable {
    private String street;
    private String number;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public StreetNumber clone() {
        try {
            return (StreetNumber) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

}
