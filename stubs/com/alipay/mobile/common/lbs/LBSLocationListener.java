// Stand-in for the mPaaS location listener LBSLocationListener (outside SDK, no registry serves it).
package com.alipay.mobile.common.lbs;

public interface LBSLocationListener {
    void onLocationUpdate(LBSLocation location);

    void onLocationFailed(int errorCode);
}
