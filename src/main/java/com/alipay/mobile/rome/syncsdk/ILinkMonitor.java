package com.alipay.mobile.rome.syncsdk;

/**
 * LinkSDK监控接口
 */
public interface ILinkMonitor {
    /**
     * LinkSDK监控回调函数
     * @param monitorType 监控类型
     * @param operationType 操作类型
     * @param errCode 错误码
     * @param reason 监控信息
     * @param extInfo 扩展信息
     */
    void onMonitor(String monitorType, String operationType, String errCode, String reason, String extInfo);
}
