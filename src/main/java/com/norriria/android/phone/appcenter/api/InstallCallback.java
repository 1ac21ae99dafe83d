package com.norriria.android.phone.appcenter.api;

/**
 * 安装回调
 */
public interface InstallCallback {

    /**
     * 安装成功
     */
    public static final int INSTALL_SUCCESS = 0;

    /**
     * 安装失败
     */
    public static final int INSTALL_FAILED = 1;

    /**
     * 安装成功，但是需要重启之后才能生效
     */
    public static final int INSTALL_RESTART = 2;


    /**
     * 不需要安装，已经安装过了
     */
    public static final int INSTALL_NOUPDATE = 3;

    /**
     * 安装结束，返回结果
     *
     * @param appid
     * @param result
     */
    void onInstalled(String appid, int result);
}
