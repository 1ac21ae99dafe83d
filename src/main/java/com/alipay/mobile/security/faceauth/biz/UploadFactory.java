/*
 * Builds an UploadService from a Context and a FaceServiceType. The one-argument Builder takes its
 * type from Contacts.DETECT_SERVICE_TYPE, and the setters can override the type and url before
 * create is called. create picks the implementation by type: INDEPEND requires a non-empty url,
 * VERIFY gets the proxy-backed VerifyUploadServiceImpl, and UNVERIFY gets a plain
 * UploadServiceImpl.
 */
package com.alipay.mobile.security.faceauth.biz;

import android.content.Context;

import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.FaceServiceType;
import com.alipay.mobile.security.faceauth.config.Contacts;
import com.alipay.mobile.security.faceauth.model.rpc.UploadService;

/**
 * @desc: face服务类工厂
 */
public class UploadFactory {

    public static class Builder {
        private Context context = null;
        private FaceServiceType serviceType = null;
        private String url = null;

        public Builder(Context context) {
            this.context = context;
            this.serviceType = Contacts.DETECT_SERVICE_TYPE;
        }

        public Builder(Context context,FaceServiceType serviceType) {
            this.context = context;
            this.serviceType = serviceType;
        }

        public Builder setServiceType(FaceServiceType serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public UploadService create() {
            // Fails with a clear message here, where a switch on a null enum would throw
            // NullPointerException instead.
            if (serviceType == null) {
                throw new IllegalArgumentException("ServiceType must be setted");
            }
            BaseUploadServiceImpl uploadService = null;
            // Any enum constant not listed falls through, and create then returns null.
            switch (serviceType) {
                case INDEPEND:
                    // The url is checked only for INDEPEND; the other types ignore it.
                    if(StringUtil.isNullorEmpty(url))throw new IllegalArgumentException("url must be setted");
                    uploadService = new IndependUploadServiceImpl(context,url);
                    break;
                case VERIFY:
                    uploadService = new VerifyUploadServiceImpl(context);
                    break;
                case UNVERIFY:
                    uploadService = new UploadServiceImpl(context);
                    break;
            }
            return uploadService;
        }
    }
}
