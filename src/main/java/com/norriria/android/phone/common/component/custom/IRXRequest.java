/*
 * Observable-style service calls: the Observable methods return calls deferred until subscription,
 * while the Subscriber overloads run the call immediately; completed chooses whether onCompleted
 * follows a successful result.
 */
package com.norriria.android.phone.common.component.custom;

import rx.Observable;
import rx.Subscriber;

public interface IRXRequest {
    Observable<Object> simpleRequest(final Class<?> serviceClass, final String methodName, final Object... parameter);
    Observable<Object> requestEx(Class<?> serviceClass, String methodName, boolean completed, Object... parameter);
    Observable<Object> request(Class<?> serviceClass, String methodName, Object... parameter);
    void requestEx(Subscriber<? super Object> subscriber, Class<?> serviceClass, String methodName, boolean completed, Object... parameter);
    void request(Subscriber<? super Object> subscriber, Class<?> serviceClass, String methodName, Object... parameter);
}
