/*
 * Routes a scan result to a destination. The action method decides whether the URI opens through
 * native navigation, an H5 page or an external web prompt, and otherwise any result text is shown
 * as a short toast. go is the entry point and delegates to the three handlers. A null result is
 * reported as a network problem.
 */
package com.norriria.android.phone.common.scancode.router;

import static com.norriria.android.phone.common.scancode.biz.ScanConstants.METHOD_NATIVE;
import static com.norriria.android.phone.common.scancode.biz.ScanConstants.METHOD_WEB;
import static com.norriria.android.phone.common.scancode.biz.ScanConstants.METHOD_WEBVIEW;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.norriria.android.phone.common.scancode.R;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.bkmcode.result.ScanResult;

public class RouterUtils {

    public static void go(ScanResult scanResult, Context context) {

        // Stays null unless a message must be shown; only a non-null value triggers the toast at
        // the end.
        String textString = null;
        if (scanResult != null && !TextUtils.isEmpty(scanResult.uri)) {
            // Matching ignores case, so "NATIVE" or "Native" both take the native branch; a method
            // matching none of the three shows resultView instead when that text is non-empty.
            if (scanResult.actionMethod.equalsIgnoreCase(METHOD_NATIVE)) {
                nativeHandle(scanResult.uri,context);
            } else if (scanResult.actionMethod.equalsIgnoreCase(METHOD_WEB)) {
                webHandle(scanResult.uri,context);
            } else if (scanResult.actionMethod.equalsIgnoreCase(METHOD_WEBVIEW)) {
                webViewHandle(scanResult.uri,context);
            } else if (StringUtils.isNotEmpty(scanResult.resultView)) {
                textString = scanResult.resultView;
            }
        } else if (scanResult == null) {
            textString = context.getString(R.string.network_error_check_network);
        } else if (StringUtils.isNotEmpty(scanResult.resultView)) {
            textString = scanResult.resultView;
        }

        if (textString != null) {
            AppUtils.toast(context, textString, Toast.LENGTH_SHORT);
        }
    }

    public static boolean nativeHandle(String uriStr, Context context) {
        // Parses the string into a Uri and hands it to the navigator for this context.
        Uri uri = Uri.parse(uriStr);
        Nav.from(context).toUri(uri);
        return true;
    }

    public static boolean webViewHandle(String uriStr, Context context) {
        // Passes the raw string to the navigator's H5 page handling without parsing it.
        Nav.from(context).toH5(uriStr);
        return true;
    }

    public static boolean webHandle(final String uriStr, final Context context) {
        // Without an Activity no dialog is built, so the link is announced with a toast and opened
        // at once.
        if (!(context instanceof Activity)) {
            AppUtils.toast(context, context.getString(R.string.browser_dlg_message) + uriStr, Toast.LENGTH_SHORT);
            Uri uri = Uri.parse(uriStr);
            Nav.from(context).toUri(uri);
        } else {
            // The dialog cannot be cancelled, so a button must be chosen; both buttons finish the
            // Activity afterwards, so the screen closes whether or not the link is opened.
            AlertDialog alertDialog = new AlertDialog.Builder(context).setCancelable(false)
                    .setMessage(context.getString(R.string.browser_dlg_message) + uriStr)
                    .setPositiveButton(R.string.browser_dlg_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any failure while parsing or navigating is swallowed so that the
                            // Activity still finishes.
                            try {
                                Uri uri = Uri.parse(uriStr);
                                Nav.from(context).toUri(uri);
                            } catch (Exception e) {
                                // ignore
                            }
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }
                    }).setNegativeButton(R.string.browser_dlg_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }
                    }).create();
            alertDialog.show();
        }
        // Returns true in every case: link opened at once, left to the dialog, or declined.
        return true;
    }
}
