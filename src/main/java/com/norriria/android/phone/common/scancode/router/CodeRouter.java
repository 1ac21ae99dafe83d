/*
 * Routes a scanned code to a screen. routeCode shows a progress dialog and starts a background
 * thread. Codes with the two app schemes go straight to the native handler; other codes go through
 * ScanBiz.decode as a ScanRequest. Each handled outcome is posted to the main looper, which
 * dismisses the progress dialog first. Successful results are dispatched by action method to
 * RouterUtils. Failures and exceptions show a non-cancelable dialog whose OK button finishes the
 * activity. Subclasses supply the activity through getActivity, which every UI step uses.
 */
package com.norriria.android.phone.common.scancode.router;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.scancode.R;
import com.norriria.android.phone.common.scancode.biz.ScanBiz;
import com.norriria.android.phone.common.scancode.biz.ScanConstants;
import com.norriria.android.phone.common.scancode.biz.impl.ScanBizImpl;
import com.norriria.android.phone.common.scancode.ui.view.CustomProgressDialog;
import com.norriria.bkmcode.request.ScanRequest;
import com.norriria.bkmcode.result.ScanResult;

import java.util.Map;

public abstract class CodeRouter {

    private static final String TAG = "CodeRouter";

    /**
     * Written by routeCode just before the thread starts, then read inside the thread to fill the
     * request.
     */
    private String scanType;

    // 弹出层
    private CustomProgressDialog progressDialog = null;

    /**
     * Static, so it is shared by all instances and holds only the most recently created dialog.
     */
    private static AlertDialog mAlertDialog = null;

    /**
     * Bound to the main looper, so the posted runnables run on the UI thread where dialogs and
     * activity calls must happen.
     */
    private Handler rpcHandler = new Handler(Looper.getMainLooper());


    /**
     * Returns false until a dialog has been created. After that it reports whether the last one is
     * still visible.
     */
    public static boolean hasAlertDialog() {
        if (mAlertDialog != null) {
            return mAlertDialog.isShowing();
        }

        return false;
    }

    /**
     * route
     * @param type
     * @param codeData
     */
    public boolean routeCode(final String type, final Map<String, String> codeData) {
        scanType = type;
        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    ScanBiz scanBiz = new ScanBizImpl();

                    ScanRequest scanRequest = new ScanRequest();
                    scanRequest.scanType = scanType;

                    // A missing "code" entry gives null, which skips the scheme check and is sent
                    // to decode. A null map throws here and is caught below as a generic error.
                    final String codeUrl = codeData.get("code");
                    scanRequest.codeData = codeUrl;

                    // app自己处理mybank://或alipays://开头的url，不走rpc解析
                    if(codeUrl != null && (codeUrl.startsWith("mybank://") || codeUrl.startsWith("alipays://"))) {
                        // The URL is opened natively on the UI thread and the activity is
                        // finished. The return below skips the decode call entirely.
                        rpcHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    stopProgressDialog();
                                    RouterUtils.nativeHandle(codeUrl, getActivity());
                                    getActivity().finish();
                                } catch (Exception e) {
                                    showCommonErrorQuietly();
                                }
                            }
                        });

                        return;
                    }

                    // A blocking call made off the UI thread. An RpcException thrown here takes
                    // the network-error branch below.
                    final ScanResult result = scanBiz.decode(scanRequest);

                    rpcHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                stopProgressDialog();
                                // Any exception from routing, such as a null action method, ends
                                // in the generic error dialog.
                                handleRouteRes(result);
                            } catch (Exception e) {
                                showCommonErrorQuietly();
                            }
                        }
                    });
                } catch (RpcException e) {
                    // Network failures get a check-your-network message. This catch comes before
                    // the generic one so it is matched first.
                    rpcHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                stopProgressDialog();
                                // Exceptions here, for example when no activity is available, are
                                // swallowed and no dialog appears.
                                showConfirmDialog(getActivity().getApplicationContext().getString(R.string.network_error_check_network));
                            } catch (Exception ex) {
                            }
                        }
                    });
                } catch (Exception e) {
                    rpcHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                stopProgressDialog();
                                showConfirmDialog(getActivity().getApplicationContext().getString(R.string.scan_common_error));
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            }
        };

        // Shown on the calling thread before the worker starts. Each posted callback dismisses it.
        startProgressDialog();

        thread.start();

        // Always returns true, because the real outcome is reported asynchronously through dialogs
        // or navigation.
        return true;
    }

    /**
     * 处理路由结果
     * @param result
     */
    protected void handleRouteRes(ScanResult result) {
        // A null result does nothing more. The progress dialog is already gone and the activity
        // stays open.
        if (result != null) {
            if (result.success) { // 业务成功
                handleRouteInfos(result);
            } else { // 业务失败
                processErrCode(result);
            }
        }
    }

    private void handleRouteInfos(ScanResult result) {
        // The action method is compared case-insensitively. Only the native branch finishes the
        // activity, and an unmatched method does nothing.
        if (result.actionMethod.equalsIgnoreCase(ScanConstants.METHOD_NATIVE)) {
            RouterUtils.nativeHandle(result.uri, getActivity());
            getActivity().finish();
        } else if (result.actionMethod.equalsIgnoreCase(ScanConstants.METHOD_WEB)) {
            RouterUtils.webHandle(result.uri, getActivity());
        } else if (result.actionMethod.equalsIgnoreCase(ScanConstants.METHOD_WEBVIEW)) {
            RouterUtils.webViewHandle(result.uri, getActivity());
        }
    }

    private void processErrCode(ScanResult result) {
        if (result != null) {
            String resultCode = result.resultCode;

            try {
                // For this result code the URI is appended after a space. For example, desc "X"
                // and uri "Y" give the message "X Y".
                if ("AE13115040001404".equals(resultCode)) {
                    showConfirmDialog(result.resultDesc + " " + result.uri);
                } else {
                    showConfirmDialog(result.resultDesc);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 展示确定弹出框
     * @param msg
     */
    private void showConfirmDialog(String msg) {
        // Replaces the static reference. Because the dialog is non-cancelable, only the OK button
        // dismisses it, and that also finishes the activity.
        mAlertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.dummy_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .create();
        mAlertDialog.show();
    }

    /**
     * Shows the generic scan error; an exception while showing it is ignored.
     */
    private void showCommonErrorQuietly() {
        try {
            showConfirmDialog(getActivity().getApplicationContext().getString(R.string.scan_common_error));
        } catch (Exception ex) {
        }
    }

    /**
     * start progress dialog
     */
    private void startProgressDialog() {
        // Reuses a live dialog. stopProgressDialog clears the field, so the next call creates a
        // fresh one.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
        }
        progressDialog.show();
    }

    /**
     * stop progress dialog
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Supplied by the subclass. It must return a usable activity whenever the posted callbacks
     * run.
     */
    public abstract FragmentActivity getActivity();
}
