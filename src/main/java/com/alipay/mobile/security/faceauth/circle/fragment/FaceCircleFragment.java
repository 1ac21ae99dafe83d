/*
 * Base fragment for the face capture screens. It binds the host Activity as the FaceCircleCallBack
 * that subclasses talk to, and gives do-nothing defaults for the BioActivityEvent hooks, which
 * subclasses override.
 */
package com.alipay.mobile.security.faceauth.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.alipay.mobile.security.bio.workspace.BioFragment;
import com.alipay.mobile.security.faceauth.circle.ui.BioActivityEvent;
import com.alipay.mobile.security.faceauth.circle.ui.FaceCircleCallBack;

public class FaceCircleFragment extends BioFragment implements BioActivityEvent {
    //callback
    protected FaceCircleCallBack mFaceCircleCallBack;

    //request code for camera permission
    protected static final int REQUEST_CAMERA      = 0;

    /**
     * Fails fast when attached to an Activity that does not implement FaceCircleCallBack,
     * rethrowing the cast error with the activity named.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mFaceCircleCallBack = (FaceCircleCallBack) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must be FaceCircleCallBack");
        }
    }

    @Override
    public void onReceiveAction(Intent intent) {

    }

    /**
     * Returning false reports the event as not handled here.
     */
    @Override
    public boolean onWindowFocusChanged(boolean hasFocus) {
        return false;
    }

    @Override
    public boolean ontActivityEvent(int keyCode, KeyEvent event) {
        return false;
    }
}
