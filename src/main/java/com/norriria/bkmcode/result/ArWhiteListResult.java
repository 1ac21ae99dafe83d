/*
 * Result of the whitelist check: a compatibility message, passed and whitelist flags, feature
 * details, and integer thresholds for marker quality and image difference, plus top and bottom
 * number trios.
 */
package com.norriria.bkmcode.result;

import com.norriria.android.hotspot.Hack;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class ArWhiteListResult extends CommonResult implements Serializable {
    public String compatibilityMessage;
    public int featureStatus;
    public int freakNumBottom0;
    public int freakNumBottom1;
    public int freakNumBottom2;
    public int freakNumTop0;
    public int freakNumTop1;
    public int freakNumTop2;
    public String imageFeatureDateTime;
    public String imageFeatureLink;
    public String imageFeatureMd5;
    public int imageDiffThreshhold;
    public int markerQualityThreshold;
    public boolean passed;
    public boolean userInWhiteList;

    /**
     * A field that is never assigned after construction keeps the default set here. The top trio
     * rises 13, 20, 33, and each value is above its bottom partner 2, 3, 4. featureStatus is not
     * set here and stays at the Java default of 0.
     */
    public ArWhiteListResult() {
        this.passed = true;
        this.markerQualityThreshold = 15;
        this.freakNumTop0 = 13;
        this.freakNumTop1 = 20;
        this.freakNumTop2 = 33;
        this.freakNumBottom0 = 2;
        this.freakNumBottom1 = 3;
        this.freakNumBottom2 = 4;
        this.imageDiffThreshhold = 36;
        this.userInWhiteList = false;
        Class<Hack> hackClass = Hack.class;
    }
}
