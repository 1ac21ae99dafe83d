/*
 * Turns RPC failures into toasts for the user. Both entry points pass an RpcException to a lazily
 * created Handler on the main looper, so the toast is shown on the UI thread even when the RPC
 * failed on a worker thread. The main-thread method then maps the error code to a message string.
 * For the test, dev and rc release types, the operation type and error code are appended to most
 * messages.
 */
package com.norriria.android.phone.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.service.R;

/**
 * 统一的异常处理
 */
public class ExceptionUtils {
    private static Handler mainHandler;

    public static void handleRpcException(final Context context, Throwable throwable) {
        // Any other throwable, including null, is ignored and no toast is shown.
        if(throwable instanceof RpcException) {
            RpcException e = (RpcException) throwable;
            handleRpcException(context, e);
        }
    }

    public static void handleRpcException(final Context context, final RpcException exception) {
        /* 系统异常 */
        if (mainHandler == null) {
            // Created on first use and reused for every later post.
            mainHandler = new Handler(Looper.getMainLooper());
        }

        //保证所有的异常都在UI线程进行处理
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleRpcExceptionMain(context, exception);
            }
        });
    }

    private static void handleRpcExceptionMain(Context context, RpcException e) {
        //当前异常的错误码
        int code = e.getCode();
        String debugMsg = "";
        // The release type is compared ignoring case; for any other type, debugMsg stays empty and
        // appending it adds nothing.
        if(AppInfo.getInstance().getReleaseType().equalsIgnoreCase("test")
                || AppInfo.getInstance().getReleaseType().equalsIgnoreCase("dev")
                || AppInfo.getInstance().getReleaseType().equalsIgnoreCase("rc")) {
            //测试包，增加一些额外的错误提示信息，方便定位问题
            debugMsg = "\n [" + e.getOperationType() + "] ErrorCode=" + code;
        }
        // The explicit cases are checked first, so 1002 and the codes from 3000 to 6666 never
        // reach the HTTP-style ranges in default.
        switch (code) {
            case 0:
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 13:
                //统一提示稍后重试
                AppUtils.toast(context, context.getString(R.string.network_error_retry) + debugMsg, Toast.LENGTH_LONG);
                break;

            case 2:
            case 15:
                AppUtils.toast(context, context.getString(R.string.network_error_check_network) + debugMsg, Toast.LENGTH_LONG);
                break;

            case 3:
                //SSL证书错误
                AppUtils.toast(context, context.getString(R.string.network_error_ssl_error) + debugMsg, Toast.LENGTH_LONG);
                break;

            case 4:
            case 5:
                AppUtils.toast(context, context.getString(R.string.network_slow) + debugMsg, Toast.LENGTH_LONG);
                break;

            // Code 11 is handled silently, with no toast.
            case 11:
                //不提示
                break;

            case 12:
                // Shows the exception's own message instead of a fixed resource string.
                String msg = e.getMessage();
                AppUtils.toast(context, msg + debugMsg, Toast.LENGTH_LONG);
                break;

            case 16:
                AppUtils.toast(context, context.getString(R.string.network_error_wait_retry) + debugMsg, Toast.LENGTH_LONG);
                break;

            case 1002:
                //服务器错误，提示稍后再试
                AppUtils.toast(context, context.getString(R.string.server_error_wait_retry) + debugMsg, Toast.LENGTH_LONG);
                break;

            case 3000:
            case 6000:
            case 6001:
            case 6666:
                AppUtils.toast(context, e.getMessage() + debugMsg, Toast.LENGTH_LONG);
                break;

            case 3001:
            case 4001:
            case 4002:
            case 4003:
                AppUtils.toast(context, context.getString(R.string.server_error_wait_retry) + debugMsg, Toast.LENGTH_LONG);
                break;

            default:
                // Example: 404 lands here and asks the user to check the network; 503 misses this
                // range and gets the wait-and-retry text; 7000 matches neither range.
                if (code >= 400 && code < 500) {
                    AppUtils.toast(context, context.getString(R.string.network_error_check_network) + debugMsg, Toast.LENGTH_LONG);
                } else if (code >= 100 && code < 600) {
                    AppUtils.toast(context, context.getString(R.string.network_error_wait_retry) + debugMsg, Toast.LENGTH_LONG);
                } else {
                    // Outside both ranges, the text is getMsg, or getMessage when that is empty,
                    // and the debug suffix is not appended.
                    String errorMsg = e.getMsg();
                    AppUtils.toast(context, TextUtils.isEmpty(errorMsg)?e.getMessage():errorMsg, Toast.LENGTH_LONG);
                }

        }
    }
}
