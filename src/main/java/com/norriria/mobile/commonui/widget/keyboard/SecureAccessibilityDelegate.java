/*
 * Accessibility delegate that keeps a host view away from accessibility services: outgoing events
 * are dropped, nothing populates or initializes events or node info, actions are reported as
 * handled without being performed, and child requests are refused.
 */
package com.norriria.mobile.commonui.widget.keyboard;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Accessibility delegate that suppresses all accessibility events and node information.
 */
public class SecureAccessibilityDelegate extends View.AccessibilityDelegate {

    /**
     * Shared default instance.
     */
    public static SecureAccessibilityDelegate sDefault = new SecureAccessibilityDelegate();

    /**
     * Holds no state, so one shared instance can serve any number of views.
     */
    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        // NTD
    }

    /**
     * Reports the action as handled so the view's default action does not run.
     */
    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return true;
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        // NTD
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // Returning true tells the framework population is finished, so it stops there.
        return true;
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // NTD
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        // NTD
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // NTD
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // False stops events from the child from going any further up.
        return false;
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        return null;
    }

}
