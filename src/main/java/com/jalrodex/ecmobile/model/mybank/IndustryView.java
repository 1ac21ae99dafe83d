/*
 * Industry picker data: one default Industry plus the list; both start null.
 */
package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;
import java.util.List;

public class IndustryView implements Serializable {
    public Industry       defaultIndustry;
    public List<Industry> industries;
}
