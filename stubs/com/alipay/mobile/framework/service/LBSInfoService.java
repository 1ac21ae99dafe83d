// Stand-in for the mPaaS framework service type LBSInfoService (outside SDK, no registry serves it): the calls
// its implementation offers and the listener it reports to; the app registers LBSInfoServiceImpl under this name.
package com.alipay.mobile.framework.service;

import android.content.Context;

import com.alipay.mobile.map.model.WifiItemInfo;
import com.alipay.mobilelbs.common.service.facade.vo.Location;

import java.util.List;

public abstract class LBSInfoService extends MicroService {
    public interface LBSInfoListener {
        void onLBSInfoChanged(Location location);

        void onGetLBSInfoFailed(int errorCode);
    }

    public abstract void requestLBSInfoUpdates(LBSInfoListener listener);

    public abstract void requestLBSInfoUpdatesContinuous(LBSInfoListener listener, long minTime, float minDistance);

    public abstract void removeUpdates(LBSInfoListener listener);

    public abstract void removeLBSInfoUpdatesContinuous(LBSInfoListener listener);

    public abstract Location getLastKnownLBSInfo();

    public abstract void requestLBSInfoUpdatesEnhanceByIP(LBSInfoListener listener, String appKey);

    public abstract void requestLBSInfoCompensate(Context context, LBSInfoListener listener, int errorCode, String appKey);

    public abstract List<WifiItemInfo> getWifiInfo(int size);

    public abstract void tryToGetLocationByWifi(Context context, String bizType, String appKey, OnLBSLocationListener listener,
            OnReGeocodeListener reGeocodeListener);
}
