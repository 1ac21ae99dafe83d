/*
 * Groups the UnitIdController objects of one unit type, keyed by unit id, and creates each one
 * lazily on its first control event or restored entry. It forwards lag reports to recording units
 * and joins their score strings with '|'. It saves and restores all its units as one JSON object
 * whose keys are unit ids.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitTypeController {

    private static final String TAG = "UnitTypeController";

    private String mTypeId;
    private Map<String, UnitIdController> mUnitIdControllerMap;

    public UnitTypeController(String typeId) {
        // Throws for a null or empty type id; the id is later used as this type's key in the saved
        // JSON and in the parent map.
        if (TextUtils.isEmpty(typeId)) {
            throw new RuntimeException("UnitTypeController typeId is null!");
        }
        mTypeId = typeId;
        mUnitIdControllerMap = new ConcurrentHashMap<String, UnitIdController>();
    }

    public String getTypeID() {
        return mTypeId;
    }

    public void handleEvent(String unitId, String eventId) {
        // Empty ids return before a controller is created, so no blank key enters the map.
        if (TextUtils.isEmpty(unitId)) {
            return;
        }

        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        UnitIdController unitController = mUnitIdControllerMap.get(unitId);
        if (unitController == null) {
            unitController = new UnitIdController(unitId);
            mUnitIdControllerMap.put(unitId, unitController);
        }
        unitController.handleEvent(eventId);
    }

    public void notifyLag(long lagValue, boolean isDuplicated) {
        Collection<UnitIdController> values = mUnitIdControllerMap.values();
        for (UnitIdController controller : values) {
            // UnitIdController.notifyLag checks recording again and also drops duplicated lags.
            if (controller.isRecording()) {
                controller.notifyLag(lagValue, isDuplicated);
            }
        }
    }

    /**
     * Each unit's getSmoothnessScoreID also adds running time to its duration, so calling this
     * changes state. Units without a valid score are skipped. Two units give, for example,
     * a#70.52|b#100.00 in the map's iteration order, and no scored unit gives null.
     */
    public String getSmoothnessScoreType() {
        StringBuilder sb = new StringBuilder();
        Collection<UnitIdController> values = mUnitIdControllerMap.values();
        for (UnitIdController controller : values) {
            String smoothnessScoreID = controller.getSmoothnessScoreID();
            if (TextUtils.isEmpty(smoothnessScoreID)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(smoothnessScoreID);
        }
        return (sb.length() > 0) ? sb.toString() : null;
    }

    public void saveState(JSONObject catCtrl) {
        if (catCtrl == null) {
            return;
        }

        Collection<UnitIdController> values = mUnitIdControllerMap.values();
        for (UnitIdController controller : values) {
            JSONObject unitCtrl = new JSONObject();
            controller.saveState(unitCtrl);
            // A unit whose put failed yields an empty object and is left out.
            if (unitCtrl.length() > 0) {
                try {
                    catCtrl.put(controller.getUnitId(), unitCtrl);
                } catch (JSONException e) {
                    LoggerFactory.getTraceLogger().error(TAG, "saveState error", e);
                }
            }
        }
    }

    public void restoreState(JSONObject catCtrl) {
        if (catCtrl == null) {
            return;
        }

        Iterator<String> keys = catCtrl.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject unitCtrl = null;
            try {
                unitCtrl = catCtrl.getJSONObject(key);
            } catch (JSONException e) {
                LoggerFactory.getTraceLogger().error(TAG, "restoreState error", e);
            }

            // Non-object values are logged and skipped. An existing controller for the key gets
            // the stored totals instead of a second entry being created.
            if (unitCtrl != null && unitCtrl.length() > 0) {
                UnitIdController unitController = mUnitIdControllerMap.get(key);
                if (unitController == null) {
                    unitController = new UnitIdController(key);
                    mUnitIdControllerMap.put(key, unitController);
                }
                unitController.restoreState(unitCtrl);
            }
        }
    }

    /**
     * Each unit is reset before the map is cleared, so a reference held elsewhere also reads zero
     * totals and not recording.
     */
    public void reset() {
        Collection<UnitIdController> values = mUnitIdControllerMap.values();
        for (UnitIdController controller : values) {
            controller.reset();
        }
        mUnitIdControllerMap.clear();
    }
}
