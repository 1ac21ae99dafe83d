/*
 * Exposes a TrackAgent and an Android Context, both supplied by the implementing class.
 */
package com.alipay.mobile.monitor.track;

import android.content.Context;

import com.alipay.mobile.monitor.track.agent.TrackAgent;

public interface AutoTrackerHolder {
    TrackAgent getTrackAgent();

    Context getContext();
}
