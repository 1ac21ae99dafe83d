/*
 * Serializable name-and-code pair; IndustryView holds one default and a list of these.
 */
package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;

public class Industry implements Serializable {
    public String name;
    public String code;
}
