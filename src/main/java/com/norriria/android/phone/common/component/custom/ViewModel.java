/*
 * Assigns values to fields of this object by property name through reflection, using a
 * name-to-field table filled through the package-private putField. setProperty ignores names
 * missing from the table and logs assignment failures. After every lookup hit it notifies the
 * single listener with the name and value, even when the assignment failed.
 */
package com.norriria.android.phone.common.component.custom;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ViewModel {
    private PropertyChangeListener mPropertyChangeListener;
    /**
     * Maps a property name to its field; a later putField with the same name replaces the earlier
     * entry.
     */
    private Map<String, Field> mFields = new HashMap<>();

    public void setPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        mPropertyChangeListener = propertyChangeListener;
    }
    void putField(String name, Field field) {
        mFields.put(name, field);
    }
    public void setProperty(String name, Object value) {
        Field field = mFields.get(name);
        if (field == null) {
            return;
        }
        try {
            // Making the field accessible lets private fields declared in subclasses be assigned.
            field.setAccessible(true);
            field.set(this, value);
        } catch (IllegalAccessException|IllegalArgumentException e) {
            LoggerFactory.getTraceLogger().warn(getClass().getSimpleName(), e);
        }
        if (mPropertyChangeListener != null) {
            mPropertyChangeListener.propertyChange(name, value);
        }
    }
}
