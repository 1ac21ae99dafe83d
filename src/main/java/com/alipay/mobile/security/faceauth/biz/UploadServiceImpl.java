/*
 * Concrete BaseUploadServiceImpl that sets no facades; its constructor only passes the context up.
 */
package com.alipay.mobile.security.faceauth.biz;

import android.content.Context;

/**
 * @desc: 上传服务类
 */
public class UploadServiceImpl extends BaseUploadServiceImpl {

    public UploadServiceImpl(Context context) {
        super(context);
    }
}
