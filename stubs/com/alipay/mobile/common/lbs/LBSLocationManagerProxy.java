// Stand-in for the mPaaS location client LBSLocationManagerProxy (outside SDK, no registry serves it): the calls
// the location services make, served from Android's LocationManager. A listener that is a LocationListenerWrapper
// gets the whole result through its dispatch methods (LocationListenerWrapper.doLocationUpdate/doLocationFailed),
// a plain one only the fix or the error code.
package com.alipay.mobile.common.lbs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobilelbs.biz.core.model.LocationListenerWrapper;
import com.alipay.mobilelbs.biz.core.model.LocationListenerWrapper.LocationResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LBSLocationManagerProxy {
    /** No location permission. */
    public static final int ERROR_NO_PERMISSION = 12;
    /** No enabled provider, or no fix within the time allowed (the default code of LocationResult). */
    public static final int ERROR_NO_FIX = 81;

    private static final LBSLocationManagerProxy INSTANCE = new LBSLocationManagerProxy();
    private final Map<LBSLocationListener, LocationListener> continuous =
            new ConcurrentHashMap<LBSLocationListener, LocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LBSLocationManagerProxy getInstance() {
        return INSTANCE;
    }

    /** The newest fix any provider holds, or null. */
    public LBSLocation getLastKnownLocation(Context context) {
        LocationManager manager = manager(context);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return best != null ? convert(best) : null;
    }

    public void requestLocationUpdates(Context context, LBSLocationListener listener) {
        doRequestLocationUpdates(context, false, listener, 0, 30000, false, null);
    }

    /**
     * One fix: a known fix no older than cacheTime ms answers at once; otherwise the first update of any enabled
     * provider, or ERROR_NO_FIX when none comes within overTime ms.
     */
    public void doRequestLocationUpdates(Context context, boolean needAddress, final LBSLocationListener listener,
            long cacheTime, long overTime, boolean flag, String bizType) {
        if (!permitted(context)) {
            fail(listener, ERROR_NO_PERMISSION);
            return;
        }
        final LocationManager manager = manager(context);
        LBSLocation last = getLastKnownLocation(context);
        if (last != null && cacheTime > 0 && System.currentTimeMillis() - last.getTime() <= cacheTime) {
            deliver(listener, last);
            return;
        }
        List<String> providers = manager.getProviders(true);
        if (providers.isEmpty()) {
            fail(listener, ERROR_NO_FIX);
            return;
        }
        final boolean[] done = new boolean[1];
        final LocationListener once = new SystemListener() {
            @Override
            public void onLocationChanged(Location location) {
                synchronized (done) {
                    if (done[0]) {
                        return;
                    }
                    done[0] = true;
                }
                manager.removeUpdates(this);
                deliver(listener, convert(location));
            }
        };
        try {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, 0, 0, once, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            manager.removeUpdates(once);
            fail(listener, ERROR_NO_PERMISSION);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (done) {
                    if (done[0]) {
                        return;
                    }
                    done[0] = true;
                }
                manager.removeUpdates(once);
                fail(listener, ERROR_NO_FIX);
            }
        }, overTime);
    }

    /** Every fix of the enabled providers, at most every minTime ms and minDistance m, until removed. */
    public void requestLocationUpdatesContinuous(Context context, boolean needAddress, long minTime, float minDistance,
            final LBSLocationListener listener, String bizType) {
        if (!permitted(context)) {
            fail(listener, ERROR_NO_PERMISSION);
            return;
        }
        LocationManager manager = manager(context);
        LocationListener updates = new SystemListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(listener, convert(location));
            }
        };
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, minTime, minDistance, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            manager.removeUpdates(updates);
            fail(listener, ERROR_NO_PERMISSION);
            return;
        }
        LocationListener old = continuous.put(listener, updates);
        if (old != null) {
            manager.removeUpdates(old);
        }
    }

    public void removeUpdatesContinuous(Context context, LBSLocationListener listener) {
        if (listener == null) {
            return;
        }
        LocationListener updates = continuous.remove(listener);
        if (updates != null) {
            manager(context).removeUpdates(updates);
        }
    }

    private static boolean permitted(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static LBSLocation convert(Location location) {
        LBSLocation lbsLocation = new LBSLocation();
        lbsLocation.setLatitude(location.getLatitude());
        lbsLocation.setLongitude(location.getLongitude());
        lbsLocation.setAccuracy(location.getAccuracy());
        lbsLocation.setAltitude(location.getAltitude());
        lbsLocation.setBearing(location.getBearing());
        lbsLocation.setSpeed(location.getSpeed());
        lbsLocation.setLocationtime(location.getTime());
        lbsLocation.setLocalTime(System.currentTimeMillis());
        return lbsLocation;
    }

    private static void deliver(LBSLocationListener listener, LBSLocation location) {
        LocationResult result = new LocationResult();
        result.errorCode = 0;
        result.location = location;
        LocationListenerWrapper.doLocationUpdate(listener, result);
    }

    private static void fail(LBSLocationListener listener, int errorCode) {
        LocationResult result = new LocationResult();
        result.errorCode = errorCode;
        LocationListenerWrapper.doLocationFailed(listener, result);
    }

    private abstract static class SystemListener implements LocationListener {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
