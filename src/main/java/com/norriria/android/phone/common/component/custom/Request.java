/*
 * Callback-style service caller. Each request posts onRequestBegin through the handler, runs the
 * reflective call on the shared AsyncTask pool, and posts every outcome back through the same
 * handler, with onRequestEnd posted from a finally block. Callbacks therefore run on the thread
 * that created the Request, which is the main thread in CustomFragmentActivity. A CommonResult
 * reaches onDataSuccess or onDataError by its success flag; other values reach onDataArrival. The
 * static defaultOnDataError turns a failed result into a toast, an alert or an empty-page tip.
 */
package com.norriria.android.phone.common.component.custom;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.mrpc.result.CommonResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Request implements IRequest {
    private static final String TAG = "Custom_Request";
    /**
     * Uses the looper of the constructing thread; all callback posts go through it, so callbacks
     * run one at a time in posting order on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Starts as the no-op callback, so callbacks posted before setCallback do nothing.
     */
    private IRequestCallback mCallback = NullRequestCallback.instance;

    @Override
    public void requestDataEx(final int requestCode, final Class<?> serviceClass, final String methodName,
            final boolean completed, final Object... parameter) {
        // Begin is posted before the work is queued, so it precedes every result and end callback
        // posted later by the worker.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onRequestBegin(requestCode);
                }
            }

        });
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                _requestData(requestCode, serviceClass, methodName, completed, false, parameter);
            }

        });
    }

    @Override
    public void requestData(final int requestCode, final Class<?> serviceClass, final String methodName,
            final Object... parameter) {
        // completed true means an RPC failure is rethrown after onRpcException is posted.
        requestDataEx(requestCode, serviceClass, methodName, true, parameter);
    }

    private void _requestData(final int requestCode, Class<?> serviceClass, String methodName, boolean completed,
            boolean useCache, Object... parameter) {
        // The method is found on the proxy's runtime class from each argument's runtime class, so
        // arguments must be non-null and match the declared types exactly.
        Object rpcService = RpcServiceHelper.getRpcProxy(serviceClass);
        Class[] clazzArray = null;
        // <editor-fold desc="method" defaultstate="collapsed">
        try {
            Method method = null;
            if (parameter != null) {
                clazzArray = new Class[parameter.length];
                for (int i = 0, size = parameter.length; i < size; i++) {
                    clazzArray[i] = parameter[i].getClass();
                }
                method = rpcService.getClass().getMethod(methodName, clazzArray);
            } else {
                method = rpcService.getClass().getMethod(methodName);
            }
            // With useCache, the value stored under the service, method and arguments is posted to
            // onDataSuccess before the live call, so the callback sees the cached result first and
            // the fresh one later; whatever RpcServiceHelper.get returns is passed without a null
            // check here.
            if (useCache) {
                final Object cacheObj = RpcServiceHelper.get(
                        RpcServiceHelper.toCacheKey(serviceClass, methodName, parameter), method.getReturnType());
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onDataSuccess(requestCode, cacheObj);
                        }
                    }

                });
            }
            Object data = null;
            // <editor-fold desc="method invoke" defaultstate="collapsed">
            try {
                if (parameter != null) {
                    data = method.invoke(rpcService, parameter);
                } else {
                    data = method.invoke(rpcService);
                }

            } catch (IllegalAccessException e) {
                // Access and argument errors are only logged; data stays null, so the callback
                // later receives onDataArrival with null.
                LoggerFactory.getTraceLogger().error(TAG, e);
            } catch (IllegalArgumentException e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            } catch (InvocationTargetException e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
                Throwable throwable = e.getCause();
                // An RPC failure from the service is posted to onRpcException. With completed true
                // it is rethrown, skipping dataArrival and escaping the pool task after the
                // finally posts onRequestEnd; with completed false, data stays null and
                // dataArrival still runs.
                if (throwable instanceof RpcException) {
                    final RpcException rpcException = (RpcException) throwable;
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onRpcException(requestCode, rpcException);
                            }
                        }

                    });
                    if (completed) {
                        throw rpcException;
                    }
                }
            } catch (final RpcException e) {
                // An RpcException raised without reflection wrapping gets the same handling as the
                // wrapped case above.
                LoggerFactory.getTraceLogger().error(TAG, e);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onRpcException(requestCode, e);
                        }
                    }

                });
                if (completed) {
                    throw e;
                }
            }
            // </editor-fold>
            dataArrival(requestCode, data);
        } catch (NoSuchMethodException e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            // A method that cannot be found is reported like an empty response: the callback gets
            // onDataArrival with null.
            dataArrival(requestCode, null);
        } finally {
            // Posted in finally, so onRequestEnd follows every path, including a rethrown RPC
            // failure; it is queued after the result posts, so the progress dialog hides only
            // after the result callbacks have run.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onRequestEnd(requestCode);
                    }
                }

            });
        }
        // </editor-fold>
    }

    /**
     * A CommonResult reaches the callback's onDataArrival first and then, through the method
     * below, onDataSuccess or onDataError. Any other value, including null, reaches onDataArrival
     * once.
     */
    private void dataArrival(final int requestCode, final Object data) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mCallback != null && data instanceof CommonResult) {
                    mCallback.onDataArrival(requestCode, data);
                }
                onDataArrival(requestCode, data);
            }

        });
    }

    /**
     * Protected so a subclass can change how results are sorted; it always runs on the handler
     * thread.
     */
    protected void onDataArrival(int requestCode, Object data) {
        if (mCallback == null) {
            return;
        }
        if (data instanceof CommonResult) {
            CommonResult commonResult = (CommonResult) data;
            if (commonResult.success) {
                mCallback.onDataSuccess(requestCode, data);
            } else {
                mCallback.onDataError(requestCode, data);
            }
        } else {
            mCallback.onDataArrival(requestCode, data);
        }
    }

    @Override
    public void setCallback(IRequestCallback callback) {
        // A null callback is rejected; detach with NullRequestCallback.instance instead, as
        // CustomFragmentActivity does in onDestroy.
        if (callback == null) {
            throw new RuntimeException("callback is null");
        }
        mCallback = callback;
    }

    /**
     * Null data shows the generic null-result toast. A failed CommonResult is displayed by
     * showType only when resultView is non-empty; successful results and other data show nothing.
     * Example: success false, showType 9 and a message lead to showErrorEmpty with resultViewTitle
     * and that message.
     */
    public static void defaultOnDataError(Context context, int requestCode, Object data, IRequestUIHelper helper) {
        if (data == null) {
            helper.showErrorToast(requestCode, context.getResources().getString(R.string.common_text_request_result_null_error));
            return;
        }
        if (data instanceof CommonResult) {
            CommonResult commonResult = (CommonResult) data;
            if (!commonResult.success) {
                // showType: 0 toast, 1 alert, 9 empty page, 4 nothing, otherwise toast
                if (TextUtils.isEmpty(commonResult.resultView)) {
                    return;
                } else if (commonResult.showType == 0) {
                    helper.showErrorToast(requestCode, commonResult.resultView);
                } else if (commonResult.showType == 1) {
                    helper.showErrorAlert(requestCode, commonResult.resultView);
                } else if (commonResult.showType == 9) {
                    helper.showErrorEmpty(requestCode, commonResult.resultViewTitle, commonResult.resultView);
                } else if (commonResult.showType == 4) {
                    return;
                } else {
                    helper.showErrorToast(requestCode, commonResult.resultView);
                    return;
                }
            }
        }
    }

    @Override
    public void requestDataWithCache(final int requestCode, final Class<?> serviceClass, final String methodName,
            final boolean completed, final Object... parameter) {
        // Same begin-then-execute order as requestDataEx.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onRequestBegin(requestCode);
                }
            }

        });
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                _requestData(requestCode, serviceClass, methodName, false, completed, parameter);
            }

        });
    }
}
