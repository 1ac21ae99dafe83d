/*
 * Turns a URI carrying code data and a scan type into a decode request, runs the decode off the
 * main thread and passes the result to the router. goUrl copies the two query parameters into a
 * Bundle. The AsyncTask's background step builds a ScanRequest and decodes it through ScanBizImpl.
 * onPostExecute then routes the result and finishes the calling Activity, if the context is one.
 */
package com.norriria.android.phone.common.scancode.app;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.norriria.android.phone.common.scancode.biz.impl.ScanBizImpl;
import com.norriria.android.phone.common.scancode.router.RouterUtils;
import com.norriria.bkmcode.request.ScanRequest;
import com.norriria.bkmcode.result.ScanResult;

public class ScanCodeApp {

    /**
     * These keys name both the URI query parameters and the Bundle entries read by the background
     * task.
     */
    static final String CODE_DATA = "codeData";
    static final String SCAN_TYPE = "scanType";

    public static void goUrl(final Context context, Uri uri) {
        Bundle bundle = new Bundle();
        // With a null URI the Bundle stays empty, so both request fields become null.
        if (uri != null) {
            String codeData = uri.getQueryParameter(CODE_DATA);
            String scanType = uri.getQueryParameter(SCAN_TYPE);
            bundle.putString(CODE_DATA, codeData);
            bundle.putString(SCAN_TYPE, scanType);
        }
        new AsyncTask<Bundle, Void, ScanResult>() {

            @Override
            protected ScanResult doInBackground(Bundle... bundles) {
                ScanResult scanResult = null;
                try {
                    Bundle bundle = bundles[0];
                    String codeData = bundle.getString(CODE_DATA);
                    String scanType = bundle.getString(SCAN_TYPE);

                    ScanRequest requestData = new ScanRequest();
                    requestData.scanType = scanType;
                    requestData.codeData = codeData;
                    ScanBizImpl biz = new ScanBizImpl();
                    // Any exception here is only logged, and the null result is still routed.
                    scanResult = biz.decode(requestData);
                } catch (Exception e) {
                    Log.e("ScanCodeApp", "decode failed", e);
                }
                return scanResult;
            }

            @Override
            protected void onPostExecute(ScanResult result) {
                // Routing gets the application context so it does not rely on the Activity that is
                // finished on the next step.
                Context appContext = context.getApplicationContext();
                RouterUtils.go(result, appContext);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }.execute(bundle);
    }
}
