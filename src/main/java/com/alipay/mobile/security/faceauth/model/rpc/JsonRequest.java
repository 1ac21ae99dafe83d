/*
 * Request entity whose public string fields carry an uploaded input and a behavior log, each with
 * its own signature, plus bisToken; callers assign them directly.
 */
package com.alipay.mobile.security.faceauth.model.rpc;

import com.norriria.android.hotspot.Hack;

/**
 * json格式上传请求
 */
public class JsonRequest extends Request {
    /**
     * 上传input
     */
    public String content;
    /**
     * 上传input签名
     */
    public String contentSig;
    /**
     * 安全行为日志
     */
    public String behavLog;
    /**
     * 安全行为日志签名
     */
    public String behavLogSig;


    public String bisToken;

    private int requestType = TYPE_UP_JSON_REQUEST;

    public JsonRequest(){
        Class<Hack> hack = Hack.class;
    }

}
