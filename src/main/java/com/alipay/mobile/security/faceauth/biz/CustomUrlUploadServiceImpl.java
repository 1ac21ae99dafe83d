/*
 * Subclass of BaseUploadServiceImpl that sets no facade proxies, so each of its upload calls
 * returns an unsuccessful response.
 */
package com.alipay.mobile.security.faceauth.biz;

import android.content.Context;

/**
 * @desc: 上传服务类
 */
public class CustomUrlUploadServiceImpl extends BaseUploadServiceImpl {

    public CustomUrlUploadServiceImpl(Context context) {
        super(context);
    }

    public CustomUrlUploadServiceImpl(Context context,String url){
        super(context);

    }
}
