/*
 * Declares the remote operations for image features: a whitelist check, image upload and reset,
 * feature download, token fetch and setting a feature status. Each method takes one request bean
 * and returns a result bean that extends CommonResult. Every method carries @CheckLogin and an
 * @OperationType string that names the operation on the remote side. Three methods share
 * ArUploadImageRequest, so a change to its fields affects all three.
 */
package com.norriria.bkmcode.facade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmcode.request.ArCheckWhiteListRequest;
import com.norriria.bkmcode.request.ArDownloadFeatureRequest;
import com.norriria.bkmcode.request.ArFeatureResetRequest;
import com.norriria.bkmcode.request.ArKmiFcTokenRequest;
import com.norriria.bkmcode.request.ArUploadImageRequest;
import com.norriria.bkmcode.result.ArDoResetResult;
import com.norriria.bkmcode.result.ArFeatureResult;
import com.norriria.bkmcode.result.ArKmiResult;
import com.norriria.bkmcode.result.ArResetFeatureResult;
import com.norriria.bkmcode.result.ArUploadImageResult;
import com.norriria.bkmcode.result.ArWhiteListResult;

public interface ArApiFacade {
    @CheckLogin
    @OperationType("mybank.bkmcode.ar.checkwhitelist")
    ArWhiteListResult checkWhitelist(ArCheckWhiteListRequest arCheckWhiteListRequest);

    /**
     * Its result's securityToken has the same name and type as the securityToken field on
     * ArUploadImageRequest.
     */
    @CheckLogin
    @OperationType("mybank.bkmcode.ar.doresetuploadimage")
    ArDoResetResult doResetUploadImage(ArUploadImageRequest arUploadImageRequest);

    @CheckLogin
    @OperationType("mybank.bkmcode.ar.downloadfeature")
    ArFeatureResult downloadFeature(ArDownloadFeatureRequest arDownloadFeatureRequest);

    /**
     * ArKmiFcTokenRequest declares no fields of its own, so only its type and inherited state go
     * with this call.
     */
    @CheckLogin
    @OperationType("mybank.bkmcode.ar.getkmitoken")
    ArKmiResult getKmiToken(ArKmiFcTokenRequest arKmiFcTokenRequest);

    @CheckLogin
    @OperationType("mybank.bkmcode.ar.resetuploadimage")
    ArUploadImageResult resetUploadImage(ArUploadImageRequest arUploadImageRequest);

    @CheckLogin
    @OperationType("mybank.bkmcode.ar.setfeaturestatus")
    ArResetFeatureResult setFeatureStatus(ArFeatureResetRequest arFeatureResetRequest);

    @CheckLogin
    @OperationType("mybank.bkmcode.ar.uploadbigimage")
    ArUploadImageResult uploadBigImage(ArUploadImageRequest arUploadImageRequest);

    @CheckLogin
    @OperationType("mybank.bkmcode.ar.uploadimage")
    ArUploadImageResult uploadImage(ArUploadImageRequest arUploadImageRequest);
}
