/*
 * Contract for binding one object to another and releasing bindings, singly or all together.
 */
package com.norriria.android.phone.common.component.custom;

public interface IBinding {
    void bind(Object property, Object instance);
    void unbind(Object property, Object instance);
    void unbindAll();
}
