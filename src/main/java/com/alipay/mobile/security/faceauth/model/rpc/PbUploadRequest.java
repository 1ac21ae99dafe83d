/*
 * Protobuf-model upload request holding upload content, a behavior log and a public key behind
 * plain getters and setters; its constructor sets the inherited type code to TYPE_UP_PB_DATA.
 */
package com.alipay.mobile.security.faceauth.model.rpc;

import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.pbmodel.face.BisFaceUploadContent;
import com.norriria.android.hotspot.Hack;

/**
 * protobuffer活体校验产品
 */
public class PbUploadRequest extends Request {
    /**
     * 上传数据
     */
    private BisFaceUploadContent content;
    /**
     * 安全数据
     */
    private BisBehavLog behavLog;

    /**
     * 上传公钥
     */
    private String publicKey;

    public PbUploadRequest(){
        // Replaces the base default TYPE_UP_IMAGE (1), so getType returns 7 unless a later setType
        // call changes it.
        type = TYPE_UP_PB_DATA;
        Class<Hack> hack = Hack.class;
    }

    public BisFaceUploadContent getContent() {
        return content;
    }

    public void setContent(BisFaceUploadContent content) {
        this.content = content;
    }

    public BisBehavLog getBehavLog() {
        return behavLog;
    }

    public void setBehavLog(BisBehavLog behavLog) {
        this.behavLog = behavLog;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
