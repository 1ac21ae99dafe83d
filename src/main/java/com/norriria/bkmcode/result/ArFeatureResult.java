/*
 * Result of downloadFeature: an integer feature status, the feature's date-time, link and MD5
 * strings, and a kmiToken like the one ArKmiResult returns, on top of the CommonResult outcome.
 */
package com.norriria.bkmcode.result;

import com.norriria.android.hotspot.Hack;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class ArFeatureResult extends CommonResult implements Serializable {
    public int featureStatus;
    public String imageFeatureDateTime;
    public String imageFeatureLink;
    public String imageFeatureMd5;
    public String kmiToken;

    public ArFeatureResult() {
        Class<Hack> hackClass = Hack.class;
    }
}
