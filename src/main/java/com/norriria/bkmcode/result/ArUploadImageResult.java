/*
 * Returned by uploadImage, uploadBigImage and resetUploadImage: an integer feature status, a
 * failure message, the feature's date-time, link and MD5, and the imageFeatureToken that
 * ArFeatureResetRequest and ArUploadImageRequest also carry.
 */
package com.norriria.bkmcode.result;

import com.norriria.android.hotspot.Hack;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class ArUploadImageResult extends CommonResult implements Serializable {
    public int featureStatus;
    public String imageFailedMessage;
    public String imageFeatureDateTime;
    public String imageFeatureLink;
    public String imageFeatureMd5;
    public String imageFeatureToken;

    public ArUploadImageResult() {
        Class<Hack> hackClass = Hack.class;
    }
}
