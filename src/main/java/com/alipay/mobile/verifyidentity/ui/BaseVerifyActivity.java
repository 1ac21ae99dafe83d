/*
 * Base screen for verification flows: onCreate builds an ActivityHelper, which then backs the
 * lifecycle hooks and every dialog, progress and toast call. onCreate also takes the MicroModule
 * and MicroModuleContext from the helper. When no module is found and the class is not on the
 * helper's white list, the screen asks the helper for a fallback module and closes. onResume,
 * onPause, onNewIntent and finish each call the helper, so each of them depends on onCreate having
 * run first.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.mobile.verifyidentity.ui.helper.ActivityHelper;
import com.alipay.mobile.verifyidentity.ui.helper.DialogHelper;
import com.norriria.android.hotspot.Hack;

public abstract class BaseVerifyActivity extends AdapterActivity implements ActivityResponsable {
    private ActivityHelper activityHelper;
    /**
     * Both fields are filled in onCreate; mModule stays null for a screen whose class name is on
     * the white list and that has no module.
     */
    public MicroModule mModule;
    public MicroModuleContext mMicroModuleContext;

    public BaseVerifyActivity() {
        Class hackClass = Hack.class;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityHelper = new ActivityHelper(this);
        this.mModule = this.activityHelper.getModule();
        this.mMicroModuleContext = this.activityHelper.getMicroModuleContext();
        // A white-listed class may run without a module; any other screen gets the helper's
        // fallback module and is closed at once.
        if(this.mModule == null && !ActivityHelper.isInWhiteList(this.getClass().getName())) {
            this.mModule = this.activityHelper.whenModuleIsNull();
            // This goes through the overridden finish below, so the helper's finish runs before
            // the platform's.
            this.finish();
        }

    }

    protected void onResume() {
        super.onResume();
        this.activityHelper.onResume();
    }

    protected void onPause() {
        super.onPause();
        this.activityHelper.onPause();
    }

    /**
     * The helper's cleanup runs first, then the platform finish; activityHelper is only set in
     * onCreate, so a call before then fails.
     */
    public void finish() {
        this.activityHelper.finish();
        super.finish();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.activityHelper.onNewIntent(intent);
    }

    public void toast(String text, int duration) {
        this.activityHelper.toast(text, duration);
    }

    public void showProgressDialog(String message) {
        this.activityHelper.showProgressDialog(message);
    }

    public void showProgressDialog(String message, boolean canCancel, DialogInterface.OnCancelListener cancelListener) {
        this.activityHelper.showProgressDialog(message, canCancel, cancelListener);
    }

    public void showProgressDialog(String message, boolean canCancel, DialogInterface.OnCancelListener cancelListener, boolean isAnimated) {
        this.activityHelper.showProgressDialog(message, canCancel, cancelListener, isAnimated);
    }

    public void dismissProgressDialog() {
        this.activityHelper.dismissProgressDialog();
    }

    public void alert(String title, String message, String positiveButton, DialogInterface.OnClickListener positiveListener, String negativeButton, DialogInterface.OnClickListener negativeListener) {
        this.activityHelper.alert(title, message, positiveButton, positiveListener, negativeButton, negativeListener);
    }

    public void alert(String title, String message, String positiveButton, DialogInterface.OnClickListener positiveListener, String negativeButton, DialogInterface.OnClickListener negativeListener, Boolean cancelable) {
        this.activityHelper.alert(title, message, positiveButton, positiveListener, negativeButton, negativeListener, cancelable);
    }

    /**
     * Asks the helper's shared DialogHelper, the same one getDialogHelper returns.
     */
    public boolean isDialogShowing() {
        return this.activityHelper.getDialogHelper().isDialogShowing();
    }

    public DialogHelper getDialogHelper() {
        return this.activityHelper.getDialogHelper();
    }
}
