/*
 * Sends native bill, transfer and wealth detail links to one H5 bill detail page. createMap binds
 * fifteen scheme, host and path keys to a single resolver, and Redirector.redirect picks that
 * resolver by exact match. The resolver builds the H5 URL from the incoming uri and passes it to
 * tryJumpToH5 with no config key, so only a jumpNative=1 query keeps the native page.
 */
package com.norriria.android.phone.common.service.h5NavHooker;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class BillDetailRedirector extends Redirector {

    @Override
    public HashMap<String, RedirectResolver> createMap() {
        HashMap<String, RedirectResolver> ret = new HashMap<>();

        //账单详情
        RedirectResolver billDetail = new RedirectResolver() {
            @Override
            public boolean resolve(Context context, Uri uri) {
                return redirectToH5(context, uri);
            }
        };

        // Keys carry no query, because redirect compares scheme, host and path only, so an
        // incoming link with any query still matches.
        ret.put("mybank://bill/detail", billDetail);
        ret.put("mybank://bill/vostroDetail", billDetail);
        ret.put("mybank://trans/transReceipt", billDetail);
        ret.put("mybank://trans/transInReceipt", billDetail);
        ret.put("mybank://trans/consumeDetail", billDetail);
        ret.put("mybank://trans/debitDetail", billDetail);
        ret.put("mybank://wealth/purchaseDetail", billDetail);
        ret.put("mybank://wealth/ransomDetail", billDetail);
        ret.put("mybank://wealth/interestSettleDetail", billDetail);
        ret.put("mybank://wealth/compulsoryDeductionDetail", billDetail);
        ret.put("mybank://wealth/squareInterestDetail", billDetail);
        ret.put("mybank://wealth/squareTransferOutDetail", billDetail);
        ret.put("mybank://wealth/squareTransferInDetail", billDetail);
        ret.put("mybank://wealth/manualInterestSettle", billDetail);
        ret.put("mybank://bill/TransOutFromTrans", billDetail);
        return ret;
    }

    private boolean redirectToH5(Context context, Uri uri) {
        return tryJumpToH5(context, null, uri, buildH5Url(uri));
    }

    /**
     * The H5 bill detail page for a native detail uri: its encoded query and path are forwarded,
     * and the whole page URL is encoded again as the url parameter.
     */
    public static String buildH5Url(Uri uri) {
        // getPath returns the decoded path. It is encoded once here, and then the whole inner URL
        // is encoded again, so the path ends up encoded twice. For example, path /bill/detail with
        // query id=7 gives
        // url=%2Fwww%2FbillDetail.html%3Fid%3D7%26pathName%3D%252Fbill%252Fdetail%26__webview_options__%3Dpr%253DNO.
        String originalPath = uri.getPath();
        // A link with no query gives an empty string, so the inner URL then starts with
        // ?&pathName=.
        String encodedQuery = uri.getEncodedQuery() == null ? "" : uri.getEncodedQuery();
        return "mybank://h5app/offline?appId=20000289&notDecode=true&url="
                + Uri.encode("/www/billDetail.html?" + encodedQuery + "&pathName=" + Uri.encode(originalPath) + "&__webview_options__=pr%3DNO");
    }
}
