/*
 * Notified by ViewModel.setProperty with the property name; the second argument carries the value
 * just assigned.
 */
package com.norriria.android.phone.common.component.custom;

public interface PropertyChangeListener {
    public void propertyChange(String property, Object instance);
}
