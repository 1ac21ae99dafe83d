/*
 * Accessibility delegate whose overrides never call the superclass, so a view using it fills in no
 * node info or event data, sends or forwards no events, and reports actions as handled without
 * carrying them out.
 */
package com.alipay.mobile.verifyidentity.ui.accessibility;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

@SuppressLint("NewApi")
public class SecurityAccessibilityDelegate extends View.AccessibilityDelegate {

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    }

    /**
     * Returning null offers no custom virtual node tree for the host.
     */
    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        return null;
    }

    /**
     * Left empty, so events the host tries to send are dropped.
     */
    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
    }
    
    /**
     * Returning false stops events raised by children from being passed further up.
     */
    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return false;
    }
    
    /**
     * Returning true reports the event as fully populated even though nothing is added.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return true;
    }
    
    @Override
    public void sendAccessibilityEventUnchecked(View host,AccessibilityEvent event) {
    }
    
    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
    }
    
    /**
     * Returns true for every action without performing it.
     */
    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return true;
    }

}
