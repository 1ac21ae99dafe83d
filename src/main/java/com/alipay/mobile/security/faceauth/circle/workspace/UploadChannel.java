/*
 * Abstract channel that TaskManager sends its uploads through: uploadFaceInfo for the main result
 * and doUploadNineShoot for the monitor frames. Both take content, a behaviour log, a business
 * token, a public key and a test-environment flag, and setCallBack registers a result listener.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.model.face.BisFaceJson.BisFaceUploadContent;
import com.alipay.mobile.security.bio.service.BioUploadCallBack;

public abstract class UploadChannel {

    public abstract void uploadFaceInfo(BisFaceUploadContent bisFaceUploadContent, BisBehavLog bisBehavLog,
                                        String bizType, String publicKey, boolean isTestEnv);

    public abstract void doUploadNineShoot(BisFaceUploadContent bisFaceUploadContent, BisBehavLog bisBehavLog,
                                           String bizType, String publicKey, boolean isTestEnv);

    public abstract void setCallBack(BioUploadCallBack bioUploadCallBack);
}
