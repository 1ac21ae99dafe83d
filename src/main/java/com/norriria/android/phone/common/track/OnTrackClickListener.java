/*
 * Click listener that records each clicked view's TrackClick event through TrackUtils' reflective
 * field search.
 */
package com.norriria.android.phone.common.track;

import android.view.View;

public abstract class OnTrackClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        TrackUtils.track(v, TrackClick.class);
    }
}
