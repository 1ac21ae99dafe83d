/*
 * Builds the RecordService that logs face-auth behaviour records. A Builder holds a service type
 * and an optional string map, and create() picks the class: VERIFY gives VerifyRecordServiceImpl,
 * every other type gives RecordServiceImpl.
 */
package com.alipay.mobile.security.faceauth.biz;

import com.alipay.mobile.security.faceauth.FaceServiceType;
import com.alipay.mobile.security.faceauth.config.Contacts;
import com.alipay.mobile.security.faceauth.model.RecordService;

import java.util.Map;

public class RecordFactory {

    public static class Builder {
        private FaceServiceType type = null;
        private Map<String, String> param = null;

        /**
         * Starts from Contacts.DETECT_SERVICE_TYPE, so create() throws only after a null type is
         * passed in.
         */
        public Builder() {
            this.type = Contacts.DETECT_SERVICE_TYPE;
        }

        public Builder(FaceServiceType type) {
            this.type = type;
        }

        public Builder setType(FaceServiceType type) {
            this.type = type;
            return this;
        }

        public Builder setParam(Map<String, String> param) {
            this.param = param;
            return this;
        }

        public RecordService create() {
            if (type == null) {
                throw new IllegalArgumentException("ServiceType must be setted");
            }
            switch (type) {
                case VERIFY:
                    return new VerifyRecordServiceImpl(this.param);
                default:
                    return new RecordServiceImpl(this.param);
            }

        }
    }
}
