/*
 * Declares a service contract with one operation, which returns the Uri to use for the splash
 * screen.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;
import android.net.Uri;

public abstract class SplashService extends CommonService {

    public SplashService(Context context) {
        super(context);
    }

    public abstract Uri getSplash();
}
