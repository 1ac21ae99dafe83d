package com.alipay.mobile.security.bio.service;

/**
 * BIO能力接口。
 */

public interface BioExtService extends BioService {

    /**
     * 当前能力初始化方法。
     */
    public void loadingResource();


    /**
     * 当前能力预初始化情况。
     * @return
     */
    public boolean isPreparing();
}
