/*
 * Base for one step of a transfer flow: a subclass implements doStuff, and start first tells
 * listeners the step began and then calls it. Subclasses send RPCs through the IRequest given at
 * construction, get results through the IRequestCallback methods, and report their outcome with
 * notifyFinish. Parameters arrive through setParams, which must come before start for steps that
 * read mBundle.
 */
package com.norriria.android.phone.trans.work;

import android.os.Bundle;

import com.norriria.android.phone.common.component.custom.IRequest;
import com.norriria.android.phone.common.component.custom.IRequestCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class ITransWork implements IRequestCallback {

    /**
     * Listeners are called in the order they were added; duplicates are kept and called once per
     * entry.
     */
    protected List<ITransWorkListener> mListeners = new ArrayList<ITransWorkListener>();

    private IRequest mRequest;

    private Integer mRequestCode;

    /**
     * Held by reference and not copied, so changes a step makes are seen by whoever passed the
     * bundle in.
     */
    protected Bundle mBundle;

    public ITransWork(Integer requestCode, IRequest request) {
        this.mRequest = request;

        this.mRequestCode = requestCode;
    }

    public void setParams(Bundle bundle) {
        this.mBundle = bundle;
    }

    protected void notifyFinish(boolean success, Bundle params) {
        for (int i = 0; i < mListeners.size(); ++i) {
            mListeners.get(i).onFinish(success, params);
        }
    }

    protected void notifyStart() {
        for (int i = 0; i < mListeners.size(); ++i) {
            mListeners.get(i).onStart();
        }
    }

    public Integer getRequestCode() {
        return mRequestCode;
    }

    public void requestData(int operationType, Class<?> service, String method, Object... params) {
        mRequest.requestData(operationType, service, method, params);
    }

    public void requestDataEx(int operationType, Class<?> service, String method, boolean sign, Object... params) {
        mRequest.requestDataEx(operationType, service, method, sign, params);
    }

    public void requestDataWithCache(int operationType, Class<?> service, String method, boolean hasNoCacheObj,
                                     Object ... params) {
        mRequest.requestDataWithCache(operationType, service, method, hasNoCacheObj, params);
    }

    abstract void doStuff();

    public void start() {
        notifyStart();

        doStuff();
    }

    public void addListener(ITransWorkListener iCheckMeWorkListener) {
        this.mListeners.add(iCheckMeWorkListener);
    }

    public void removeListener(ITransWorkListener iCheckMeWorkListener) {
        this.mListeners.remove(iCheckMeWorkListener);
    }

    /**
     * Only listeners are dropped; the request and bundle stay referenced.
     */
    public void destroy() {
        this.mListeners.clear();
    }
}
