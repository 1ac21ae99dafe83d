/*
 * Base launcher fragment that leaves the launcher callbacks as no-ops and forwards toast and
 * progress-dialog requests to the inherited mAlertHelper. It also inflates the settings indicator
 * layout and keeps it for subclasses.
 */
package com.norriria.android.phone.customer.setting.app;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.customer.setting.R;
import com.norriria.android.phone.launcher.api.AbsLauncherFragment;

public class SettingBaseFragment extends AbsLauncherFragment {

    //指示器View
    protected ViewGroup                    mIndicatorView        = null;

    @Override
    public void onReturn() {
    }

    @Override
    public void onUserTab() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so it reports none as handled.
        return false;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void toast(String text, int duration) {
        mAlertHelper.toast(text, duration);
    }

    @Override
    public void dismissProgressDialog() {
        mAlertHelper.dismissProgressDialog();
    }

    public void showProgressDialog(String text) {
        mAlertHelper.showProgressDialog(text);
    }

    /**
     * 显示进度提示框
     * @param text
     * @param cancelable true支持取消/ false不支持取消
     * @param listener
     */
    public void showProgressDialog(String text, boolean cancelable, DialogInterface.OnCancelListener listener) {
        mAlertHelper.showProgressDialog(text, cancelable, listener, true);
    }

    @Override
    public View getIndicator(ViewGroup root) {
        // Passing attachToRoot false means root only supplies layout params; the caller must add
        // the returned view itself.
        mIndicatorView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.setting_fragment_indicator, root, false);
        return mIndicatorView;
    }
}
