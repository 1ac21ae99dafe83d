/*
 * The base type for launcher tab fragments, which holds an id, a parameter bundle and a context
 * injected from outside. It also declares the callbacks a tab container drives for refresh,
 * selection, return, key events and its indicator view.
 */
package com.norriria.android.phone.launcher.api;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.common.component.custom.CustomFragment;

public abstract class AbsLauncherFragment extends CustomFragment {
    protected Context mContext;
    protected String  mFragmentId = null;
    protected Bundle  mParams;

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the context given to setContext, not the attached host's context, so it is null
     * until setContext is called.
     */
    @Override
    public Context getContext() {
        return this.mContext;
    }

    public String getFragmentId() {
        return mFragmentId;
    }

    public void setFragmentId(String fragmentId) {
        this.mFragmentId = fragmentId;
    }

    public void setParams(Bundle params) {
        this.mParams = params;
    }

    public Bundle getParams() {
        return mParams;
    }

    /**
     * The tab-change and leave callbacks default to doing nothing, so subclasses override them
     * only when needed.
     */
    public void onTabChanged(boolean isCurrent) {
    }

    public void onLeaveTab() {
    }

    public abstract void onRefresh();

    public abstract void onUserTab();

    public abstract void onReturn();

    public abstract View getIndicator(ViewGroup container);

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);
}
