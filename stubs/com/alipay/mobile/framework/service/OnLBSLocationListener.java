// Stand-in for the mPaaS framework listener OnLBSLocationListener (outside SDK, no registry serves it).
package com.alipay.mobile.framework.service;

import com.alipay.mobile.common.lbs.LBSLocation;

public interface OnLBSLocationListener {
    void onLocationUpdate(LBSLocation location);

    void onLocationFailed(int errorCode);
}
