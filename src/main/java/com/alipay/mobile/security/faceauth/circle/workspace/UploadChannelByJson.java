/*
 * Implements UploadChannel by wrapping each upload in a BioUploadItem and passing it to the
 * BioUploadService that is looked up once from the service manager. The main upload drops null
 * content or logs and asks for a response. The nine-shoot upload has no null guard and asks for
 * none.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.model.face.BisFaceJson.BisFaceUploadContent;
import com.alipay.mobile.security.bio.exception.BioIllegalArgumentException;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadCallBack;
import com.alipay.mobile.security.bio.service.BioUploadItem;
import com.alipay.mobile.security.bio.service.BioUploadService;

/**
 * 基于json的上传通道
 */
public class UploadChannelByJson extends UploadChannel {

    /**
     * Looked up once in the constructor; setCallBack checks it for null, but both upload methods
     * need it to be non-null.
     */
    BioUploadService mBioUploadService;

    /**
     * A null manager throws BioIllegalArgumentException here instead of failing at a later upload.
     */
    public UploadChannelByJson(BioServiceManager bioServiceManager) {
        if(bioServiceManager == null) {
            throw new BioIllegalArgumentException("BioServiceManager is null...");
        }

        mBioUploadService = bioServiceManager.getBioService(BioUploadService.class);
    }

    @Override
    public void setCallBack(BioUploadCallBack bioUploadCallBack) {
        if(mBioUploadService != null) {
            mBioUploadService.addCallBack(bioUploadCallBack);
        }
    }

    @Override
    public void uploadFaceInfo(BisFaceUploadContent bisFaceUploadContent, BisBehavLog bisBehavLog, String bizType, String publicKey, boolean isTestEnv) {

        // Missing content or log means nothing is built or sent.
        if(bisFaceUploadContent == null || bisBehavLog == null) {
            return;
        }

        BioUploadItem uploadItem = new BioUploadItem();
        uploadItem.publicKey = publicKey;
        uploadItem.content = bisFaceUploadContent;
        uploadItem.log = bisBehavLog;
        uploadItem.bisToken = bizType;
        // The upload service is asked to send back the result of this upload.
        uploadItem.isNeedSendResponse = true;
        uploadItem.isTestEnv = isTestEnv;

        mBioUploadService.upload(uploadItem);
    }

    @Override
    public void doUploadNineShoot(BisFaceUploadContent bisFaceUploadContent, BisBehavLog bisBehavLog, String bizType, String publicKey, boolean isTestEnv) {


        // Only the response flag differs from uploadFaceInfo. Its caller passes content from
        // getMineShoot, which never returns null.
        BioUploadItem uploadItem = new BioUploadItem();
        uploadItem.publicKey = publicKey;
        uploadItem.content = bisFaceUploadContent;
        uploadItem.log = bisBehavLog;
        uploadItem.bisToken = bizType;
        //九宫格上传不回传结果
        uploadItem.isNeedSendResponse = false;
        uploadItem.isTestEnv = isTestEnv;

        mBioUploadService.upload(uploadItem);
    }
}
