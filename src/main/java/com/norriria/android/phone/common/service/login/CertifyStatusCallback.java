package com.norriria.android.phone.common.service.login;

/**
 * 返回查询认证状态结果的抽象回调
 */
public interface CertifyStatusCallback {

    /**
     * 回调方法
     *
     * @param info 返回的信息，若为null代表查询失败，不为null则代表有查询成功的信息
     */
    public void callback(AccountInfo info);
}
