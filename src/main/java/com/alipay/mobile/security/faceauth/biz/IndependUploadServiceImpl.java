/*
 * Extends UploadServiceImpl without adding behavior; neither constructor sets facades, so its
 * upload calls return unsuccessful responses.
 */
package com.alipay.mobile.security.faceauth.biz;

import android.content.Context;

/**
 * @desc: 上传服务类
 */
public class IndependUploadServiceImpl extends UploadServiceImpl {

    public IndependUploadServiceImpl(Context context) {
        super(context);
    }

    public IndependUploadServiceImpl(Context context,String url){
        super(context);

    }
}
