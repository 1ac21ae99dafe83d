/*
 * Callback-style service calls, each tagged with an int code that is handed back to the
 * IRequestCallback registered through setCallback.
 */
package com.norriria.android.phone.common.component.custom;

public interface IRequest {
    void requestDataEx(int requestCode, Class<?> serviceClass, String methodName, boolean completed, Object... parameter);
    void requestDataWithCache(int requestCode, Class<?> serviceClass, String methodName, boolean completed, Object... parameter);
    void requestData(int requestCode, Class<?> serviceClass, String methodName, Object... parameter);
    void setCallback(IRequestCallback callback);
}
