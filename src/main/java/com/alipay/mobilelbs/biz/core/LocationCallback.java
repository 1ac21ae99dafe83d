/*
 * Receives the result of a network location request: a location, or one of the integer error codes
 * listed below.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.common.lbs.LBSLocation;

/**
 * * LBSError:
 * * 41（Wifi不可用或者收集不到Bssid）
 * * 40（配置开关android_wifi_location_close为true，关闭了Wifi定位策略）
 * * 42（网络定位Rpc返回数据异常：resp == null || !resp.success || resp.statusCode != 200）
 */
public interface LocationCallback {
    void onLocated(LBSLocation lbsLocation);

    void onError(int type);
}
