// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core.gwprotocol): reads a gateway reply
// {"resultStatus":1000,"result":{...},"memo":"..."}. resultStatus 1000 is success and "result" becomes the
// declared return type (fastjson); any other status throws RpcException(resultStatus, memo/tips).
package com.alipay.android.phone.mrpc.core.gwprotocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;

import java.lang.reflect.Type;

public class JsonDeserializer implements Deserializer {
    public static final int RESULT_STATUS_SUCCESS = 1000;
    /** Reply that is not a gateway JSON envelope. */
    public static final int DATA_PARSE_ERROR = 10;

    protected final Type mType;
    protected final byte[] mData;

    public JsonDeserializer(Type type, byte[] data) {
        this.mType = type;
        this.mData = data;
    }

    @Override
    public Object parser() {
        JSONObject reply;
        try {
            reply = JSON.parseObject(new String(mData == null ? new byte[0] : mData, "UTF-8"));
        } catch (Exception e) {
            throw new RpcException(Integer.valueOf(DATA_PARSE_ERROR), "gateway reply is not JSON: " + e);
        }
        if (reply == null || !reply.containsKey("resultStatus")) {
            throw new RpcException(Integer.valueOf(DATA_PARSE_ERROR), "gateway reply has no resultStatus");
        }
        int resultStatus = reply.getIntValue("resultStatus");
        if (resultStatus != RESULT_STATUS_SUCCESS) {
            String memo = reply.getString("memo");
            if (memo == null) {
                memo = reply.getString("tips");
            }
            throw new RpcException(Integer.valueOf(resultStatus), memo);
        }
        if (mType == null || mType == void.class || mType == Void.class || reply.get("result") == null) {
            return null;
        }
        try {
            return reply.getObject("result", mType);
        } catch (Exception e) {
            throw new RpcException(Integer.valueOf(DATA_PARSE_ERROR), "cannot read result as " + mType + ": " + e);
        }
    }
}
