package com.alipay.mobile.security.q.faceauth.model;

/**
 * For CommonInspector, getErrorCode reflects the latest checkEnvironment call.
 */
public interface Inspector {
    /**
     * 获取错误码
     * 
     * @return int
     */
    public int getErrorCode();

    public boolean checkEnvironment();

}
