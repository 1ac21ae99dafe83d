/*
 * Declares, in its constructor, the face module's extension services and launchable screens to the
 * bio framework through the inherited addExtService and addApplication calls. Three service
 * descriptions each pair an interface name with an implementation class, two of them tagged with
 * SDK and client version metadata. Two app descriptions map a bio type and action pair to a circle
 * activity.
 */
package com.alipay.mobile.security.bio.bean;

import com.alipay.mobile.security.bio.config.BisSdkModuleEnum;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioMetaInfo;
import com.alipay.mobile.security.bio.service.BioServiceDescription;
import com.alipay.mobile.security.faceauth.FaceService;
import com.alipay.mobile.security.faceauth.ToygerFaceService;
import com.alipay.mobile.security.faceauth.circle.ui.LoginCircleActivity;
import com.alipay.mobile.security.faceauth.circle.ui.SampleCircleActivity;
import com.alipay.mobile.security.faceauth.extservice.RecordExtService;
import com.alipay.mobile.security.faceauth.extservice.RecordExtServiceImpl;
import com.alipay.mobile.security.faceauth.service.impl.FaceServiceImplExt;
import com.alipay.mobile.security.faceauth.service.impl.ToygerServiceImpl;

/**
 * 扩展的metainfo service
 */
public class FaceMetaInfo extends BioMetaInfo {

    public FaceMetaInfo() {
        // Each service entry pairs an interface's full class name with the class that implements
        // it.
        BioServiceDescription recordExtService = new BioServiceDescription();
        recordExtService.setClazz(RecordExtServiceImpl.class);
        recordExtService.setInterfaceName(RecordExtService.class.getName());
        addExtService(recordExtService);

        BioServiceDescription saveFileExtJobService = new BioServiceDescription();
        saveFileExtJobService.setClazz(FaceServiceImplExt.class);
        saveFileExtJobService.setInterfaceName(FaceService.class.getName());
        addExtService(saveFileExtJobService);

        // The same two version keys are written on this entry and on the Toyger entry below, so a
        // version change must be kept in step on both.
        saveFileExtJobService.getExtMetaInfo().put("fppVer", FaceConstant.FaceSDK_Version); // fppVer  -> faceplusplus sdk version
        saveFileExtJobService.getExtMetaInfo().put("fVer", FaceConstant.ClientVersion);// fVer ->  face android 客户端的版本

        BioServiceDescription toygerFaceService = new BioServiceDescription();
        toygerFaceService.setClazz(ToygerServiceImpl.class);
        toygerFaceService.setInterfaceName(ToygerFaceService.class.getName());
        addExtService(toygerFaceService);

        toygerFaceService.getExtMetaInfo().put("fppVer", FaceConstant.FaceSDK_Version); // fppVer  -> faceplusplus sdk version
        toygerFaceService.getExtMetaInfo().put("fVer", FaceConstant.ClientVersion);// fVer ->  face android 客户端的版本

        BioAppDescription sampleCircleApp = new BioAppDescription();
        // Both apps share bio type 100 and are told apart by action, 991 for the sample circle
        // screen and 992 for the login one; only the sample app sets a product ID.
        sampleCircleApp.setBioType(100);
        sampleCircleApp.setBioAction(991);
        sampleCircleApp.setProductID(BisSdkModuleEnum.SME_FACE_CHERRY.getProductID());
        sampleCircleApp.setAppName(SampleCircleActivity.class.getName());
        sampleCircleApp.setAppInterfaceName(SampleCircleActivity.class.getName());
        addApplication(sampleCircleApp);

        BioAppDescription loginCircleApp = new BioAppDescription();
        loginCircleApp.setBioType(100);
        loginCircleApp.setBioAction(992);
        loginCircleApp.setAppName(LoginCircleActivity.class.getName());
        loginCircleApp.setAppInterfaceName(LoginCircleActivity.class.getName());
        addApplication(loginCircleApp);
    }

}
