/*
 * Upload settings: a single minimum quality threshold that defaults to 10.
 */
package com.alipay.mobile.security.faceauth.config;

public class UploadNetConfig extends NetConfig {

    private int minquality = 10;

    public int getMinquality() {
        return minquality;
    }

    public void setMinquality(int minquality) {
        this.minquality = minquality;
    }

}
