package com.alipay.mobile.security.bio.service;

/**
 * BIO 服务接口类，其它服务能力需继承该类。
 */
public interface BioService{

    /**
     * ServiceManager 使用的初始化方法。
     *
     * @param manager
     */
    public void onCreate(BioServiceManager manager);


    /**
     * ServiceManager 使用的销毁方法。
     */
    public void onDestroy();


}
