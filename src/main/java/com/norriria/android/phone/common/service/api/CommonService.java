/*
 * Base for the service classes, holding an optional Context and empty onCreate and onDestroy hooks
 * for subclasses to override.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;
import android.os.Bundle;

public abstract class CommonService {
    protected Context mContext;

    /**
     * Leaves mContext null, so getContext returns null for subclasses built this way.
     */
    public CommonService() {

    }

    public CommonService(Context context) {
        this.mContext = context;
    }

    protected Context getContext() {
        return this.mContext;
    }

    protected void onCreate(Bundle onCreateBundle) {

    }

    protected void onDestroy(Bundle onDestroyBundle) {

    }
}
