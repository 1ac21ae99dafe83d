// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core.gwprotocol): adds the Config's
// signature of the body (as a "sign" form field) to the body another Serializer builds.
package com.alipay.android.phone.mrpc.core.gwprotocol;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.Config;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class SignJsonSerializer implements Serializer {
    private final Serializer mSerializer;
    private final Context mContext;
    private final Config mConfig;

    public SignJsonSerializer(Serializer serializer, Context context, Config config) {
        this.mSerializer = serializer;
        this.mContext = context;
        this.mConfig = config;
    }

    @Override
    public void setExtParam(Map<String, Object> extParam) {
        mSerializer.setExtParam(extParam);
    }

    @Override
    public byte[] packet() {
        String content;
        try {
            content = new String(mSerializer.packet(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String sign = mConfig == null ? "" : mConfig.sign(mContext, mConfig.getAppKey(), content);
        StringBuilder sb = new StringBuilder(content);
        JsonSerializer.append(sb, "sign", sign == null ? "" : sign);
        return JsonSerializer.utf8(sb.toString());
    }
}
