/*
 * Handles the tap on a push notification: RecvMsgIntentService's PendingIntent starts it with the
 * push_key, push_data and push_url extras. It opens the URL with a tagfrom=push query parameter
 * placed before any fragment, then records the click only as log lines.
 */
package com.norriria.android.phone.common.push;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.Nav;

public class PushDistributerService extends IntentService {

    private static Logger LOG = LoggerFactory.getInstance("PushDistributerService");

    public PushDistributerService() {
        super("PushDistributerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LOG.i("onHandleIntent() receive action");

        if (intent != null) {
            doEnterBizApps(intent);
            doReportClick(intent);
        }
    }

    private void doEnterBizApps(Intent intent) {
        String stringExtra;
        String msgKeyExtra;
        String schemeUrlExtra;
        // Reading extras can throw when the bundle cannot be unpacked; in that case nothing is
        // navigated.
        try {
            stringExtra = intent.getStringExtra("push_data");
            msgKeyExtra = intent.getStringExtra("push_key");
            schemeUrlExtra = intent.getStringExtra("push_url");
        } catch (Exception e) {
            LOG.e(e);
            return;
        }

        // The payload is only logged; nothing here parses it.
        if (stringExtra != null && stringExtra.length() > 0) {
            LOG.i("doEnterBizApps handle bizData done.");
        }

        // With no URL, no navigation happens and a warning is logged.
        if (!StringUtils.isEmpty(schemeUrlExtra)) {
            String urlString;
            int hashIndex = schemeUrlExtra.indexOf('#');
            String baseUrl = hashIndex >= 0 ? schemeUrlExtra.substring(0, hashIndex) : schemeUrlExtra;
            String fragment = hashIndex >= 0 ? schemeUrlExtra.substring(hashIndex) : "";
            if (baseUrl.contains("?")) {
                urlString = baseUrl + "&tagfrom=push" + fragment;
            } else {
                urlString = baseUrl + "?tagfrom=push" + fragment;
            }
            Uri uri = Uri.parse(urlString);
            LOG.i("doEnterBizApps uri:" + uri.toString());
            // The parsed uri is handed to the app's navigation helper, with this service as the
            // context.
            Nav.from(this).toUri(uri);

            LOG.i("doEnterBizApps: msgKey=" + msgKeyExtra + ", appData = " + stringExtra
                + ", scheme = " + urlString);
        } else {
            LOG.w("doEnterBizApps: msgKey=" + msgKeyExtra + ", appData = " + stringExtra
                + ", scheme = " + schemeUrlExtra);
        }
    }

    private void doReportClick(Intent intent) {
        String msgKey = intent.getStringExtra("push_key");
        LOG.i("doReportClick msgKey:" + msgKey);
        // The click is only logged, and only for a non-empty key.
        if (msgKey != null && msgKey.length() > 0) {
            LOG.i("doReportClick activeReport done.");
        }
    }
}
