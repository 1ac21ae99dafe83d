package com.alipay.mobile.security.bio.service;

import android.content.Context;

import com.alipay.mobile.verifyidentity.module.MicroModule;

/**
 * BIO 能力管理器。
 */

public interface BioServiceManager {

    /**
     * 通过传参形式启动硬件交互Activity。
     *
     * @param app           BioAppDescription 对象
     * @return              String constants
     */
    public String startBioActivity(BioAppDescription app);

    /**
     * 通过传参形式启动硬件交互Activity。
     *
     * @param app           BioAppDescription 对象
     * @param microModule   MicroModule 对象
     * @return              String constants
     */
    public String startBioActivity(BioAppDescription app, MicroModule microModule);


    /**
     * 预加载指定能力。
     */
    public int preLoad();

    /**
     * 结束当前服务。
     */
    public void closeBioService();


    /**
     * 获取所有能力的Meta信息。
     * @return
     */
    public String getMetaInfo();

    /**
     * 获取框架的上下文对象。
     * @return
     */
    public Context getBioAplicationContext();


    /**
     * 获取 BIO 系统内部能力接口。<br>
     * 例如：<br>
     *     BioRecordService     流水及日志服务接口。<br>
     *     BioRPCService        跟服务端交互的接口。
     * @param service
     * @param <T>
     * @return
     */
    public <T> T getBioSystemService(Class<T> service);


    /**
     * 获取 BIO 扩展能力接口。<br>
     * 需要跟 BioMetaInfo 中的声明对应。<br>
     *
     * @param service
     * @param <T>
     * @return
     */
    public <T> T getBioExtService(Class<T> service);

}
