package com.norriria.android.bankstatement.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.norriria.android.bankstatement.R;
import com.norriria.android.phone.common.component.custom.IRequest;
import com.norriria.android.phone.common.component.custom.IRequestCallback;
import com.norriria.android.phone.common.component.custom.IRequestUIHelper;
import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.mrpc.result.CommonResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Runs RPC methods by reflection on AsyncTask's pool and reports each stage through mCallback. new
 * Handler() binds to the creating thread's Looper, so construct this on a thread that has one;
 * every callback then runs there.
 */
public class Request implements IRequest {

    private static final String TAG = "Custom_Request";
    private Handler mHandler = new Handler();
    /**
     * Starts with NullRequestCallback.instance so stages posted before setCallback have a
     * receiver. setCallback refuses null to keep this field set.
     */
    private IRequestCallback mCallback = NullRequestCallback.instance;

    @Override
    public void requestDataEx(final int requestCode, final Class<?> clazz, final String methodName, final boolean throwRpcException, final Object... parameter) {
        // Posted before the task is queued. The Handler runs posts in order, so begin reaches the
        // callback before anything the worker posts later.
        mHandler.post(new Runnable() {    //onRequestBegin 调用
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onRequestBegin(requestCode);
                    onTrackRequestBegin(requestCode);
                }
            }
        });

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {  //request
                _requestData(requestCode, clazz, methodName, throwRpcException, false, parameter);
            }
        });
    }

    @Override
    public void requestData(final int requestCode, final Class<?> clazz, final String methodName, final Object... parameter) {
        // throwRpcException defaults to true: after onRpcException is posted, the RpcException is
        // rethrown on the pool thread.
        requestDataEx(requestCode, clazz, methodName, true, parameter);
    }

    /**
     * Searches only methods declared on clazz itself and matches by name only. The parameter
     * values play no part, so with overloads the first one found wins. Returns null when no method
     * has that name.
     */
    public String getAnnotionOperationType(Class clazz, final String methodName, final Object... parameter){
        final Class[] cs = new Class[parameter.length];
        Method methods[] = clazz.getDeclaredMethods(); //暂时只获取当前类的方法，如需获取父类，可递归向上
        for (Method method : methods) {
            OperationType operationType = method.getAnnotation(OperationType.class);//获取注解中的内容
            if (methodName.equals(method.getName())) {
                String desc = operationType.value();
                Logger.i(TAG, "OperationType " + method.getName() + "desc " + desc);
                return desc;
            }
        }
        return null;
    }

    /**
     * Callback order is: an optional cached value via onDataSuccess, then the live result via
     * onDataArrival (a CommonResult via onDataSuccess or onDataError) or onRpcException, and always
     * onRequestEnd last from finally.
     */
    private void _requestData(final int requestCode, final Class<?> clazz, final String methodName, final boolean throwRpcException, final boolean useCache, final Object... parameter) {
        final Object proxy = RpcServiceHelper.getRpcProxy(clazz); //获取代理对象

        try {
            Method method;
            if (parameter != null) {
                final Class[] cs = new Class[parameter.length];
                // Parameter types come from each argument's runtime class, so arguments must match
                // the declared types exactly. For example, an Integer will not match an int
                // parameter. A mismatch ends in NoSuchMethodException, which is logged and
                // reaches the callback as null data.
                for (int i = 0, size = parameter.length; i < size; i++) {
                    cs[i] = parameter[i].getClass();
                }
                method = proxy.getClass().getMethod(methodName, cs);   //反射获取方法
            } else {
                method = proxy.getClass().getMethod(methodName);
            }


            String operationDesc = getAnnotionOperationType(clazz, methodName, parameter);
            // Stored under requestCode so tracking can label events. A later request with the same
            // code overwrites the entry.
            Constant.requestParams.put(requestCode, Arrays.asList(parameter));
            Constant.requestMap.put(requestCode, operationDesc);

            final Object cacheObj;
            if (useCache) {
                // The cached value goes straight to onDataSuccess, skipping the CommonResult
                // success check, and is posted before the live call starts.
                cacheObj = RpcServiceHelper.get(RpcServiceHelper.toCacheKey(clazz, methodName, parameter), method.getReturnType());
                if (cacheObj != null) mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onDataSuccess(requestCode, cacheObj);
                            onTrackDataSuccess(requestCode, cacheObj);
                        }
                    }
                });
            }


            Object result = null;
            try {
                if (parameter != null) {
                    result = method.invoke(proxy, parameter);
                } else {
                    result = method.invoke(proxy);
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            } catch (InvocationTargetException e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
                Throwable cause = e.getCause();
                // Causes other than RpcException are only logged; result stays null and
                // dataArrival still runs.
                if (cause instanceof RpcException) {
                    final RpcException rpcException = ((RpcException) cause);
                    mHandler.post(new Runnable() {    //onRpcException 回调
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onRpcException(requestCode, rpcException);
                                onTrackRpcException(requestCode, rpcException);
                            }
                        }
                    });
                    // Rethrowing skips dataArrival, but finally still posts onRequestEnd.
                    if (throwRpcException) {
                        throw rpcException;
                    }
                    return;
                }
            } catch (RpcException e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
                mHandler.post(new Runnable() {    //onRpcException 回调
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onRpcException(requestCode, e);
                            onTrackRpcException(requestCode, e);
                        }
                    }
                });
                if (throwRpcException) {
                    throw e;
                }
                return;
            }

            dataArrival(requestCode, result); // 数据返回 callback
        } catch (NoSuchMethodException e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            dataArrival(requestCode, null);
        } finally {
            // Posted on every exit path, including rethrows, so each onRequestBegin is paired with
            // one onRequestEnd.
            mHandler.post(new Runnable() {  //onRequestEnd  回调
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onRequestEnd(requestCode);
                        onTrackRequestEnd(requestCode);
                    }
                }
            });
        }
    }

    private void dataArrival(final int requestCode, final Object data) {
        // Posted before finally posts onRequestEnd, so data always arrives before the end event.
        mHandler.post(new Runnable() {    //onDataArrival    回调
            @Override
            public void run() {
                // A CommonResult goes to onDataSuccess or onDataError, anything else to onDataArrival.
                onDataArrival(requestCode, data);
            }
        });
    }

    /**
     * Splits CommonResult by its success flag. Anything else, null included, goes to
     * onDataArrival.
     */
    protected void onDataArrival(int requestCode, Object data) {
        if (mCallback == null) {
            return;
        }

        if (data instanceof CommonResult) {
            if (((CommonResult) data).success) {
                mCallback.onDataSuccess(requestCode, data);    //data是一个CommonResult类型的对象
                onTrackDataSuccess(requestCode, data);
            } else {
                mCallback.onDataError(requestCode, data);
                onTrackDataError(requestCode, data);
            }
        } else {
            mCallback.onDataArrival(requestCode, data);
            onTrackDataArrival(requestCode, data);
        }
    }

    @Override
    public void setCallback(IRequestCallback callback) {
        // Refusing null keeps mCallback set.
        if (callback == null) {
            throw new RuntimeException("callback is null");
        }

        mCallback = callback;
    }

    /**
     * Chooses error UI by CommonResult.showType: 0 toast, 1 alert, 9 empty view with title, 4
     * nothing, any other value toast. An empty resultView shows nothing whatever the type. A
     * successful result or a non-CommonResult shows nothing; only null gets the generic message.
     */
    public static void defaultOnDataError(Context context, int requestCode, Object data, IRequestUIHelper uiHelper) {
        if (data == null) {
            uiHelper.showErrorToast(requestCode, context.getResources().getString(R.string.common_text_request_result_null_error));
            return;
        }

        if (data instanceof CommonResult) {
            CommonResult commonResult = (CommonResult) data;
            if (!commonResult.success) {

                if (TextUtils.isEmpty(commonResult.resultView)) {
                    return;
                }

                if (commonResult.showType == 0) {
                    uiHelper.showErrorToast(requestCode, commonResult.resultView);
                    return;
                }

                if (commonResult.showType == 1) {
                    uiHelper.showErrorAlert(requestCode, commonResult.resultView);
                    return;
                }

                if (commonResult.showType == 9) {
                    uiHelper.showErrorEmpty(requestCode, commonResult.resultViewTitle, commonResult.resultView);
                    return;
                }
                //do nothing
                if (commonResult.showType == 4) {
                    return;
                }

                uiHelper.showErrorToast(requestCode, commonResult.resultView);


            }
        }
    }


    @Override
    public void requestDataWithCache(final int requestCode, final Class<?> clazz, final String methodName, final boolean useCache, final Object... parameter) {
        mHandler.post(new Runnable() {    //onRequestBegin 调用
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onRequestBegin(requestCode);
                    onTrackRequestBegin(requestCode);
                }
            }
        });

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // throwRpcException is false here, so RPC failures reach only onRpcException and
                // never propagate from the worker.
                _requestData(requestCode, clazz, methodName, false, useCache, parameter);
            }
        });
    }


    public void onTrackRequestBegin(int requestCode) {
        // Every tracking helper swallows its exceptions so analytics cannot break the callback
        // chain that calls it.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("requestCode", getOperationTypeName(requestCode));
            TrackUtil.click(this, "a95.b18714.c47580.d97657", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onTrackRequestEnd(int requestCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("requestCode", getOperationTypeName(requestCode));
            TrackUtil.click(this, "a95.b18714.c47580.d97656", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private String getOperationTypeName(int requestCode) {
        // Falls back to the numeric code when no descriptor is stored. The begin event is posted
        // before the worker stores one, so it can carry the number or an earlier request's value.
        return Constant.requestMap.containsKey(requestCode) ? Constant.requestMap.get(requestCode) : String.valueOf(requestCode);
    }


    public void onTrackDataSuccess(int requestCode, Object data) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("requestCode", getOperationTypeName(requestCode));
            // Serialises the whole payload into the tracking params.
            params.put("data", JSON.toJSONString(data));
            TrackUtil.click(this, "a95.b18714.c47580.d97655", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onTrackDataError(int requestCode, Object data) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("requestCode", getOperationTypeName(requestCode));
            params.put("data", JSON.toJSONString(data));
            TrackUtil.click(this, "a95.b18714.c47580.d97654", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onTrackDataArrival(int requestCode, Object data) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("requestCode", getOperationTypeName(requestCode));
            params.put("data", JSON.toJSONString(data));
            TrackUtil.click(this, "a95.b18714.c47580.d97653", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onTrackRpcException(int requestCode, RpcException rpcException) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("requestCode", getOperationTypeName(requestCode));
            params.put("rpcException", rpcException.toString());
            TrackUtil.click(this, "a95.b18714.c47580.d97652", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
