/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Launch parameters of a page plus the listeners its session gets. */
public class H5Bundle {
    private Bundle params;
    private final List<H5Listener> listeners = new ArrayList<H5Listener>();

    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    public void addListener(H5Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public List<H5Listener> getListeners() {
        return listeners;
    }

    @Override
    public String toString() {
        return String.valueOf(params);
    }
}
