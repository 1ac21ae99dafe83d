/*
 * Picks one of two inspector implementations once, at construction, from the stored device camera
 * setting. Both checkEnvironment and getErrorCode are forwarded to that same instance, so the
 * error code always belongs to the check that last ran.
 */
package com.alipay.mobile.security.q.faceauth.bean;

import android.content.Context;

import com.alipay.mobile.security.faceauth.info.LocalFaceSettingContent;
import com.alipay.mobile.security.q.faceauth.model.CommonInspector;
import com.alipay.mobile.security.faceauth.model.Inspector;
import com.alipay.mobile.security.faceauth.model.OppoInspector;
import com.norriria.android.hotspot.Hack;

public class InspectorImpl implements Inspector {
    Inspector mInspector;

    public InspectorImpl(Context context){

        // A camera id of 0 selects OppoInspector and any other id selects CommonInspector. The
        // choice is fixed for the object's lifetime.
        if(LocalFaceSettingContent.getInstance(context).getDeviceSetting().getCameraInfo().getCamareid() == 0){

            mInspector = new OppoInspector(context);
        }else{

            mInspector = new CommonInspector(context);
        }
        Class<Hack> hackClass = Hack.class;
    }
    @Override
    public boolean checkEnvironment() {
        return mInspector.checkEnvironment();
    }

    @Override
    public int getErrorCode() {
        return mInspector.getErrorCode();
    }
}
