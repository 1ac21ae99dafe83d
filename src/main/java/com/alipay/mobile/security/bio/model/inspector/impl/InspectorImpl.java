/*
 * Environment check that needs a non-null Context and always reports 0, the code the Inspector
 * contract treats as a normal environment.
 */
package com.alipay.mobile.security.bio.model.inspector.impl;

import android.content.Context;

import com.alipay.mobile.security.bio.exception.BioObjectNotInitialException;
import com.alipay.mobile.security.bio.model.inspector.Inspector;
import com.norriria.android.hotspot.Hack;

/**
 * 环境监测器实现类。
 */
public class InspectorImpl implements Inspector{

    Context context;

    public InspectorImpl(Context context) {
        // A null context throws BioObjectNotInitialException, so no instance exists without one.
        if(context == null)
            throw new BioObjectNotInitialException("Context");
        this.context = context;
        // Loads the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public int checkEnvironment() {



        return 0;
    }
}
