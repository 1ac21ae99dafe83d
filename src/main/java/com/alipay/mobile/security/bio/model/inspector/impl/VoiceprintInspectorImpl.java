/*
 * An inspector whose environment check does nothing and always reports 0.
 */
package com.alipay.mobile.security.bio.model.inspector.impl;

import android.content.Context;

public class VoiceprintInspectorImpl extends InspectorImpl {

    public VoiceprintInspectorImpl(Context context) {
        super(context);
    }

    @Override
    public int checkEnvironment() {
        return 0;
    }



}
