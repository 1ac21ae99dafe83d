package com.norriria.android.phone.common.service.login;

import android.os.Bundle;

/**
 * 登录服务的回调让外部容器重写的方法类
 */
public interface LoginCallBack {

    /**
     * 回调登录
     *
     * @param result 关于登录的相关数据
     */
    @SuppressWarnings("unused")
    void callback(Bundle result);
}
