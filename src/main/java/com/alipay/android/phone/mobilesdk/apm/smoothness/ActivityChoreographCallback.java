package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.app.Activity;

/**
 * Stops the frame counting when an activity pauses; SmoothnessHandler.startSmoothnessWatch starts
 * it again for the next resumed page. The other events do nothing, as in ActivityLifecycleCallback,
 * whose monitor this one does not use.
 */
class ActivityChoreographCallback extends ActivityLifecycleCallback {
    private final ChoreographerProcessor.AlipayFrameCallback frameCallback;

    ActivityChoreographCallback(ChoreographerProcessor.AlipayFrameCallback frameCallback) {
        super(null);
        this.frameCallback = frameCallback;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        frameCallback.stop();
    }
}
