/*
 * Calls a service method by reflection on an RPC proxy and reports the outcome to an RxJava
 * subscriber. request wraps requestEx in an Observable subscribed on the io scheduler, so each
 * subscription issues a fresh call. requestEx does the lookup and invocation on the current
 * thread. A successful CommonResult goes to onNext, a failed one ends the stream through onError
 * as an RpcBizException, and invocation failures also go to onError.
 */
package com.norriria.android.phone.common.component.custom;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.mrpc.result.CommonResult;

import java.lang.reflect.Method;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.OnErrorNotImplementedException;
import rx.schedulers.Schedulers;

public class RXRequest {
    private static final String TAG = "RXRequest";
    /**
     * Observable.create defers the call until subscription, and subscribeOn(io) moves both the
     * reflection and the blocking network call off the subscribing thread.
     */
    public Observable<Object> request(final Class<?> clazz, final String methodName, final boolean completed, final Object... parameter) {
        return  Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                requestEx(subscriber, clazz, methodName, completed, parameter);
            }
        }).subscribeOn(Schedulers.io());
    }


    public void requestEx(Subscriber<? super Object> subscriber, final Class<?> clazz, final String methodName, final boolean completed, final Object... parameters) {
        // The method is looked up by name on the proxy's runtime class, not on clazz itself.
        Object rpcService = RpcServiceHelper.getRpcProxy(clazz);
        Class[] clazzArray = null;
        try {
            Method method = null;
            // Varargs with no arguments arrive as an empty array, so the no-argument branch is
            // taken only when a caller passes an explicit null array.
            if (parameters != null) {
                clazzArray = new Class[parameters.length];
                for (int i = 0, size = parameters.length; i < size; i++) {
                    // Every argument must be non-null, and its runtime class must equal the
                    // declared parameter type, because getMethod matches types exactly; for
                    // example, an Integer argument does not match a declared int.
                    clazzArray[i] = parameters[i].getClass();
                }
                method = rpcService.getClass().getMethod(methodName, clazzArray);
            } else {
                method = rpcService.getClass().getMethod(methodName);
            }
            Object data = null;
            try {
                if (parameters != null) {
                    data = method.invoke(rpcService, parameters);
                } else {
                    data = method.invoke(rpcService);
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
                // Reflection wraps an exception thrown by the service in
                // InvocationTargetException, so the cause is what identifies an RPC failure.
                Throwable throwable = e.getCause();
                if (throwable instanceof RpcException) {
                    // An RPC failure is delivered to onError and then rethrown wrapped in
                    // OnErrorNotImplementedException, so it also propagates out of requestEx to
                    // the caller or, under request, to the io scheduler.
                    OnErrorNotImplementedException onErrorNotImplementedException = new OnErrorNotImplementedException(throwable);
                    subscriber.onError(throwable);
                    throw onErrorNotImplementedException;
                }
                // Other invocation failures, such as access errors or non-RPC service exceptions,
                // go to onError as caught and end the call.
                subscriber.onError(e);
                return;
            }
            // Only CommonResult responses are emitted to the subscriber
            if (data instanceof CommonResult) {
                CommonResult commonResult = (CommonResult) data;
                if (!commonResult.success) {
                    // A business failure ends the stream with the result wrapped in
                    // RpcBizException, which CustomFragmentActivity.mDefaultOnError unwraps back
                    // into onDataError.
                    subscriber.onError(new RpcBizException(commonResult));
                    return;
                }
                subscriber.onNext(data);
                // With completed false the subscriber gets onNext without a terminal event.
                if (completed) {
                    subscriber.onCompleted();
                }
            }
        } catch (NoSuchMethodException e) {
            // A method that is not found is logged and delivered to onError.
            LoggerFactory.getTraceLogger().error(TAG, e);
            subscriber.onError(e);
        }
    }
}
