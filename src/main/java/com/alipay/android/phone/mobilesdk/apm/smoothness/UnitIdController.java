/*
 * Accumulates, for one unit id, weighted lag and the time spent between start and end controls,
 * measured on the boot-relative elapsedRealtime clock, and turns them into a scored string. Only
 * the two totals are persisted, not the recording flag or start time, so a unit restored from JSON
 * stays idle until its next start control.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class UnitIdController {

    private static final String TAG = "UnitIdController";

    private String mUnitId;
    private boolean mRecording = false;
    private long mTotalLagValue = 0L;
    private long mTotalRecordDuration = 0L;
    private long mLastStartTime = 0L;

    public UnitIdController(String unitId) {
        mUnitId = unitId;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public void setRecording(boolean recording) {
        mRecording = recording;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void handleEvent(String eventId) {
        if ("UNIT_MONITOR_START".equals(eventId)) {
            // A repeated start is ignored and keeps the first start time; an end without a start
            // does nothing.
            if (!isRecording()) {
                setRecording(true);
                mLastStartTime = SystemClock.elapsedRealtime();
            }
        } else if ("UNIT_MONITOR_END".equals(eventId)) {
            if (isRecording()) {
                setRecording(false);
                if (mLastStartTime > 0) {
                    mTotalRecordDuration += (SystemClock.elapsedRealtime() - mLastStartTime);
                }
            }
        }
    }

    public void notifyLag(long lagValue, boolean isDuplicated) {
        if (isRecording() && !isDuplicated) {
            // The compound assignment converts the double sum back to long and truncates the
            // fraction: a 333 ms lag weighs 499.5 and adds 499 to a zero total.
            mTotalLagValue += SmoothnessUtil.getSingleLagValue(lagValue);
        }
    }

    public String getSmoothnessScoreID() {
        // Reading the score of a running unit adds the time up to now to the duration and restarts
        // the window at now, so the next read does not count that time twice.
        if (isRecording()) {
            if (mLastStartTime > 0) {
                mTotalRecordDuration += (SystemClock.elapsedRealtime() - mLastStartTime);
            }
            mLastStartTime = SystemClock.elapsedRealtime();
        }
        double score = SmoothnessUtil.getSmoothnessScore(mTotalLagValue, mTotalRecordDuration);
        if (0 <= score && score <= 100) {
            // Locale.US forces a dot as the decimal mark, so unit home with score 70.52 gives
            // home#70.52. A score of -1, such as when no time has been recorded, gives null.
            return getUnitId() + "#" + String.format(Locale.US, "%.2f", score);
        } else {
            return null;
        }
    }

    public void saveState(JSONObject unitState) {
        if (unitState == null) {
            return;
        }

        try {
            unitState.put("mTotalLagValue", mTotalLagValue);
            unitState.put("mTotalRecordDuration", mTotalRecordDuration);
        } catch (JSONException e) {
            LoggerFactory.getTraceLogger().error(TAG, "saveState error", e);
        }
    }

    public void restoreState(JSONObject unitState) {
        if (unitState == null) {
            return;
        }

        // Both keys must be present, or the unit keeps its current values.
        if (unitState.has("mTotalLagValue") && unitState.has("mTotalRecordDuration")) {
            try {
                setRecording(false);
                mTotalLagValue = unitState.getLong("mTotalLagValue");
                mTotalRecordDuration = unitState.getLong("mTotalRecordDuration");
                mLastStartTime = 0L;
            } catch (JSONException e) {
                LoggerFactory.getTraceLogger().error(TAG, "restoreState error", e);
            }
        }
    }

    public void reset() {
        setRecording(false);
        mTotalLagValue = 0L;
        mTotalRecordDuration = 0L;
        mLastStartTime = 0L;
    }
}
