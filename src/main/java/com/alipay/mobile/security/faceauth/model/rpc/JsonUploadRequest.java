/*
 * Upload request holding the face upload content, the behavior log and a public key in public
 * fields that callers assign directly.
 */
package com.alipay.mobile.security.faceauth.model.rpc;

import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.model.face.BisFaceJson.BisFaceUploadContent;
import com.norriria.android.hotspot.Hack;

/**
 * 活体校验上传请求
 */
public class JsonUploadRequest extends Request {
    /**
     * 上传数据
     */
    public BisFaceUploadContent mBisFaceUploadContent;
    /**
     * 安全数据
     */
    public BisBehavLog mBisBehavLog;
    /**
     * 上传公钥
     */
    public String publicKey;

    /**
     * Starts false and is changed only by callers, as nothing in this class writes it.
     */
    public boolean isOnlyBehavior = false;

    private int requestType = TYPE_UP_JSON_IMAGE;

    public JsonUploadRequest(){
        Class<Hack> hack = Hack.class;
    }
}
