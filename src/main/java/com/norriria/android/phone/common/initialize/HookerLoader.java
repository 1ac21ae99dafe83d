/*
 * Registers two navigation hookers with Nav when run: first one that records a click for the
 * intent's "utseed" query parameter, then an H5NavHooker.
 */
package com.norriria.android.phone.common.initialize;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.h5NavHooker.H5NavHooker;

public class HookerLoader implements Runnable {

    private Application mApp;

    public HookerLoader(Application application) {
        this.mApp = application;
    }

    @Override
    public void run() {
        Nav.registerHooker(new Nav.NavHooker() {
            @Override
            public boolean hook(Context context, Intent intent) {
                Uri uri = intent.getData();
                if (uri != null) {
                    // Intents without a data URI are not tracked.
                    UserTrack.trackClick(uri.getQueryParameter("utseed"));
                }
                // Returns true for every intent, whether or not it was tracked.
                return true;
            }
        });
        Nav.registerHooker(new H5NavHooker());
    }
}
