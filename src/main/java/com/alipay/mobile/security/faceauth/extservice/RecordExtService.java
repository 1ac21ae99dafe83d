package com.alipay.mobile.security.faceauth.extservice;

import com.alipay.mobile.security.bio.service.BioExtService;

import java.util.Map;

/**
 * 记录服务。可以辅助记录自定义点位。
 */
public interface RecordExtService extends BioExtService {

    /**
     * Records the given action.
     */
    void write(RecordExtAction record);
    /**
     * Records the given action with extra parameters.
     */
    void write(RecordExtAction record, Map<String, String> args);

    /**
    * Get UniqueID
    */
    String getUniqueID();

    /**
    * set UniqueID
    */
    void setUniqueID(String uniqueID);

    /**
    * get RetryID
    */
    String getRetryID();

    /**
     * Set RetryID. 
     */
    void setRetryID(String retryID);

    /**
     * Set extra map parameters. 
     */
    void setExtProperty(Map<String, String> ext);

}
