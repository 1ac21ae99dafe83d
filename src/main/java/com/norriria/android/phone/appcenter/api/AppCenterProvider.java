package com.norriria.android.phone.appcenter.api;

import java.util.List;

/**
 * app中心核心提供者，可替换
 */
public interface AppCenterProvider {

    /**
     * 获取一个App的信息，不论这个app是否已经安装。
     *
     * @param appId
     *  菜单id
     * @return
     *  返回菜单信息，可能未安装
     */
    BaseApp getApp(String appId);

    /**
     * 获取所有app
     *
     * @return
     *  返回菜单列表
     */
    List<BaseApp> getApps();

    /**
     * 安装这个app
     *
     * @param app
     *  要安装
     * @return
     *  是否安装成功
     */
    boolean install(BaseApp app);

    /**
     * 安装这个app
     *
     * @param app
     *  要安装
     * @param callback
     *  结果回调
     * @return
     *  是否安装成功
     */
    boolean install(BaseApp app, InstallCallback callback);
}
