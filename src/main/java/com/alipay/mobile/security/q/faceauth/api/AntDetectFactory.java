package com.alipay.mobile.security.q.faceauth.api;

import android.content.Context;

import com.alipay.mobile.security.q.faceauth.bean.FaceAuthenticator;

/**
 * Makes the detector of a type; face is the only type.
 */
public class AntDetectFactory {
    public static final int TYPE_FACE = 1;

    public static AntDetector create(Context context, int type) {
        if (type == TYPE_FACE) {
            return new FaceAuthenticator(context);
        }
        throw new IllegalArgumentException("Not support detect type " + type);
    }
}
