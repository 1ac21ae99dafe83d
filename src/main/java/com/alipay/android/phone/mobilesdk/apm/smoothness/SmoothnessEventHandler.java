/*
 * Keeps per-type smoothness totals for the process. Bundles that name a unit type, a unit id and a
 * start or end control go to one UnitTypeController per type, which keeps one UnitIdController per
 * unit. Lag reports go out to every type, and reading one type's score resets that type
 * afterwards. All public methods lock on the class object. The nested totals are written as one
 * JSON string to the APM shared preferences and reloaded when the singleton is built. Everything
 * is cleared when the last full reset is more than two days away from now.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SmoothnessEventHandler {

    private static final String TAG = "SmoothnessEventHandler";
    /**
     * Created on the first getInstance call; the context given then is the one kept, and contexts
     * passed on later calls are ignored.
     */
    private static SmoothnessEventHandler sInstance = null;

    private Context mContext;
    /**
     * Keyed by unit type id. An entry is created on the first event or restored entry for a type
     * and removed by reset.
     */
    private Map<String, UnitTypeController> mUnitTypeControllerMap;

    public synchronized static SmoothnessEventHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SmoothnessEventHandler(context);
        }
        return sInstance;
    }

    /**
     * Throws on a null context because every persistence call reads shared preferences through it.
     * Stored state is restored before the instance is returned.
     */
    private SmoothnessEventHandler(Context context) {
        if (context == null) {
            throw new RuntimeException("SmoothnessEventHandler init with null context!");
        }
        mContext = context;
        mUnitTypeControllerMap = new ConcurrentHashMap<String, UnitTypeController>();
        restoreState();
    }

    public void handleEvent(Bundle data) {
        synchronized (SmoothnessEventHandler.class) {
            if (data == null) {
                return;
            }
            String unitCateId = data.getString("SMOOTH_MONITOR_UNIT_TYPE");
            String unitId = data.getString("SMOOTH_MONITOR_UNIT_ID");
            String eventId = data.getString("UNIT_MONITOR_CONTROL");
            // A bundle missing any of the three strings is dropped without creating a controller.
            if (TextUtils.isEmpty(unitCateId) || TextUtils.isEmpty(unitId) || TextUtils.isEmpty(eventId)) {
                return;
            }
            UnitTypeController unitCateController = mUnitTypeControllerMap.get(unitCateId);
            if (unitCateController == null) {
                unitCateController = new UnitTypeController(unitCateId);
                mUnitTypeControllerMap.put(unitCateId, unitCateController);
            }
            unitCateController.handleEvent(unitId, eventId);
        }
    }

    public void notifyLag(long lagTime, boolean isDuplicated) {
        synchronized (SmoothnessEventHandler.class) {
            Collection<UnitTypeController> values = mUnitTypeControllerMap.values();
            for (UnitTypeController controller : values) {
                controller.notifyLag(lagTime, isDuplicated);
            }
        }
    }

    public String getSmoothnessScoreByType(String unitType) {
        synchronized (SmoothnessEventHandler.class) {
            UnitTypeController unitTypeController = mUnitTypeControllerMap.get(unitType);
            if (unitTypeController != null) {
                String smoothnessScoreType = unitTypeController.getSmoothnessScoreType();
                // The type is removed and its totals discarded even when it produced no score, so
                // each call scores only the interval since the previous read.
                reset(unitType, false);
                if (!TextUtils.isEmpty(smoothnessScoreType)) {
                    return smoothnessScoreType;
                }
            }
            return null;
        }
    }

    public void saveState() {
        synchronized (SmoothnessEventHandler.class) {
            JSONObject state = new JSONObject();
            Collection<UnitTypeController> values = mUnitTypeControllerMap.values();
            for (UnitTypeController controller : values) {
                JSONObject controllerState = new JSONObject();
                controller.saveState(controllerState);
                // A type with no units serializes to an empty object and is left out, so the saved
                // JSON has the shape type id, then unit id, then the two totals.
                if (controllerState.length() > 0) {
                    try {
                        state.put(controller.getTypeID(), controllerState);
                    } catch (JSONException e) {
                        LoggerFactory.getTraceLogger().error(TAG, "saveState error", e);
                    }
                }
            }

            // apply() writes asynchronously, so the preference may not be on disk yet when this
            // method returns.
            APMUtil.getAPMSharedPreferences(mContext).edit().putString("UNIT_FLUENCY_STATE", state.toString()).apply();
        }
    }

    private void restoreState() {
        synchronized (this) {
            long lastResetTime = APMUtil.getAPMSharedPreferences(mContext).getLong("UNIT_FLUENCY_LAST_RESET_TIME", 0);
            // A missing timestamp reads as 0, so a first run always takes this branch: now minus 0
            // is far above two days (172,800,000 ms). Because of the absolute value, a stored time
            // more than two days in the future also triggers the reset.
            if (Math.abs(System.currentTimeMillis() - lastResetTime) > TimeUnit.DAYS.toMillis(2)) {
                reset(null, true);
                return;
            }

            String result = APMUtil.getAPMSharedPreferences(mContext).getString("UNIT_FLUENCY_STATE", null);
            JSONObject state = null;
            if (result != null) {
                try {
                    state = new JSONObject(result);
                } catch (JSONException e) {
                    LoggerFactory.getTraceLogger().error(TAG, "restoreState error", e);
                }
            }

            // Unparseable or empty JSON leaves the map empty, so totals start from zero.
            if (state == null || state.length() <= 0) {
                return;
            }

            Iterator<String> keys = state.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject controllerState = null;
                try {
                    controllerState = state.getJSONObject(key);
                } catch (JSONException e) {
                    LoggerFactory.getTraceLogger().error(TAG, "restoreState error", e);
                }

                // Entries that are not JSON objects are logged and skipped; the rest rebuild that
                // type's units.
                if (controllerState != null && controllerState.length() > 0) {
                    UnitTypeController controller = mUnitTypeControllerMap.get(key);
                    if (controller == null) {
                        controller = new UnitTypeController(key);
                        mUnitTypeControllerMap.put(key, controller);
                    }
                    controller.restoreState(controllerState);
                }
            }
        }
    }

    /**
     * With clearState true, every type is reset and removed and the reset time is stamped, which
     * restarts the two-day window checked in restoreState. Otherwise only singleType is removed.
     * Either way the remaining map is saved, so the stored JSON drops the removed types.
     */
    public void reset(String singleType, boolean clearState) {
        synchronized (SmoothnessEventHandler.class) {
            if (clearState) {
                Collection<UnitTypeController> values = mUnitTypeControllerMap.values();
                for (UnitTypeController controller : values) {
                    controller.reset();
                }
                mUnitTypeControllerMap.clear();
            } else {
                UnitTypeController removeController = mUnitTypeControllerMap.get(singleType);
                if (removeController != null) {
                    removeController.reset();
                }
                mUnitTypeControllerMap.remove(singleType);
            }
            saveState();
            if (clearState) {
                APMUtil.getAPMSharedPreferences(mContext).edit().putLong("UNIT_FLUENCY_LAST_RESET_TIME",
                        System.currentTimeMillis()).apply();
            }
        }
    }
}
