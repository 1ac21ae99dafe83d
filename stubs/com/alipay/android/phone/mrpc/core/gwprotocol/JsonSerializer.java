// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core.gwprotocol): the JSON request body.
// The body is form-encoded: operationType=<op>&requestData=<the arguments as a JSON array>&id=<seq>&ts=<ms>,
// followed by any extra protocol arguments.
package com.alipay.android.phone.mrpc.core.gwprotocol;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class JsonSerializer implements Serializer {
    protected int mId;
    protected String mOperationType;
    protected Object mParams;
    protected String mRequestDataJson;
    protected Map<String, Object> mExtParam;

    public JsonSerializer(int id, String operationType, Object params) {
        this.mId = id;
        this.mOperationType = operationType;
        this.mParams = params;
    }

    @Override
    public void setExtParam(Map<String, Object> extParam) {
        this.mExtParam = extParam;
    }

    public String getOperationType() {
        return mOperationType;
    }

    /** The call's arguments as a JSON array ("[]" when there are none). */
    public String getRequestDataJson() {
        if (mRequestDataJson == null) {
            mRequestDataJson = mParams == null ? "[]" : JSON.toJSONString(mParams);
        }
        return mRequestDataJson;
    }

    @Override
    public byte[] packet() {
        StringBuilder sb = new StringBuilder();
        append(sb, "operationType", mOperationType);
        append(sb, "requestData", getRequestDataJson());
        append(sb, "id", String.valueOf(mId));
        append(sb, "ts", String.valueOf(System.currentTimeMillis()));
        if (mExtParam != null) {
            for (Map.Entry<String, Object> e : mExtParam.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    append(sb, e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return utf8(sb.toString());
    }

    static void append(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(encode(key)).append('=').append(encode(value == null ? "" : value));
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
