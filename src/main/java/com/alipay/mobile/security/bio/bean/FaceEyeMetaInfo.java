/*
 * Describes the eye-movement module's parts to the bio framework by filling its inherited lists in
 * the constructor. It adds two activity entries under bio type 201 and five extension-service
 * entries. Each service entry pairs an extservice type name with the class that provides it.
 * BioDetectorBuilder.getMetaInfos checks for this class only with Class.forName, which does not
 * run this constructor. BioDetectorBuilder.getMetaInfo creates it with newInstance, which needs
 * this public no-argument constructor to stay.
 */
package com.alipay.mobile.security.bio.bean;

import com.alipay.mobile.security.bio.extservice.EyeDetectService;
import com.alipay.mobile.security.bio.extservice.EyeDownloadService;
import com.alipay.mobile.security.bio.extservice.MediaService;
import com.alipay.mobile.security.bio.extservice.RecordService;
import com.alipay.mobile.security.bio.extservice.UploadGwService;
import com.alipay.mobile.security.bio.eye.EyeAssetsDownloadServiceImpl;
import com.alipay.mobile.security.bio.eye.EyeDetectServiceImpl;
import com.alipay.mobile.security.bio.rpc.biz.RecordExtServiceImpl;
import com.alipay.mobile.security.bio.rpc.biz.UploadGwExtServiceImpl;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioMetaInfo;
import com.alipay.mobile.security.bio.service.BioServiceDescription;
import com.alipay.mobile.security.faceeye.media.MediaExtServiceImpl;
import com.alipay.mobile.security.faceeye.ui.EyeprintEnrollActivity;
import com.alipay.mobile.security.faceeye.ui.EyeprintVerifyActivity;
import com.norriria.android.hotspot.Hack;

/**
 * 眼动模块-检测器信息
 */
public class FaceEyeMetaInfo extends BioMetaInfo {

    public FaceEyeMetaInfo() {
        // 总SERVICE-录入activity
        BioAppDescription app1 = new BioAppDescription();
        // Both activity entries share bio type 201 and differ only by action, 300 for the enroll
        // activity and 301 for the verify one. Each entry uses the activity class name as both its
        // app name and its interface name.
        app1.setBioType(201);
        app1.setBioAction(300);
        app1.setAppName(EyeprintEnrollActivity.class.getName());
        app1.setAppInterfaceName(EyeprintEnrollActivity.class.getName());
        this.addApplication(app1);

        // 总SERVICE-验证activity
        BioAppDescription app2 = new BioAppDescription();
        app2.setBioType(201);
        app2.setBioAction(301);
        app2.setAppName(EyeprintVerifyActivity.class.getName());
        app2.setAppInterfaceName(EyeprintVerifyActivity.class.getName());
        this.addApplication(app2);

        // 日志SERVICE-收集操作数据
        BioServiceDescription svr1 = new BioServiceDescription();
        // setClassName receives the extservice type and setInterfaceName receives the Impl class,
        // in the same direction in all five entries below, and new entries should follow this
        // order.
        svr1.setClassName(RecordService.class.getName());
        svr1.setInterfaceName(RecordExtServiceImpl.class.getName());
        this.addExtService(svr1);

        // 上传SERVICE
        BioServiceDescription svr2 = new BioServiceDescription();
        svr2.setClassName(UploadGwService.class.getName());
        svr2.setInterfaceName(UploadGwExtServiceImpl.class.getName());
        this.addExtService(svr2);

        // 媒体SERVICE
        BioServiceDescription svr3 = new BioServiceDescription();
        svr3.setClassName(MediaService.class.getName());
        svr3.setInterfaceName(MediaExtServiceImpl.class.getName());
        this.addExtService(svr3);

        // 资源获取SERVICE-下载资源
        BioServiceDescription svr4 = new BioServiceDescription();
        svr4.setClassName(EyeDownloadService.class.getName());
        svr4.setInterfaceName(EyeAssetsDownloadServiceImpl.class.getName());
        this.addExtService(svr4);

        // 眼动检测SERVICE
        BioServiceDescription svr5 = new BioServiceDescription();
        svr5.setClassName(EyeDetectService.class.getName());
        svr5.setInterfaceName(EyeDetectServiceImpl.class.getName());
        // Must stay equal to the evVer that BioDetectorBuilder.getMetaInfos reports for this
        // module, or the two reports will disagree.
        svr5.getExtMetaInfo().put("evVer", "2.21.1");
        this.addExtService(svr5);
        Class<Hack> hackClass = Hack.class;
    }
}
