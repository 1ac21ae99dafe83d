/*
 * Geofence service that registers as an LBSInfoService listener. It removes itself from that
 * service on its first location change, ignores failures and leaves its lifecycle hooks empty.
 */
package com.alipay.mobilelbs.biz.impl;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.GeofenceService;
import com.alipay.mobile.framework.service.LBSInfoService;
import com.alipay.mobilelbs.common.service.facade.vo.Location;

public class GeofenceServiceImpl extends GeofenceService  implements LBSInfoService.LBSInfoListener  {

    public enum LocationStatus {
        Idle,
        SyncGeofenceData,
        GeofenceTrigger;
    }




    /**
     * Looks up LBSInfoService through the micro application context and unregisters this object,
     * so at most one change is handled per registration.
     */
    @Override
    public void onLBSInfoChanged(Location location) {

        ((LBSInfoService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(LBSInfoService.class.getName())).removeUpdates(this);
    }

    @Override
    public void onGetLBSInfoFailed(int error) {

    }

	protected void onCreate(Bundle bundle) {
	}

	protected void onDestroy(Bundle bundle) {
	}
	
}
