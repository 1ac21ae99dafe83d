package com.alipay.mobile.security.q.faceauth.api;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * Result a face page sends back by local broadcast ("face_res"); tag is the one of the request.
 */
public class AntDetectResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;
    private int result;
    private String token = "";
    private String tag = "";
    private String resultMessage = "";

    public AntDetectResponse() {
        Class<Hack> hackClass = Hack.class;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
