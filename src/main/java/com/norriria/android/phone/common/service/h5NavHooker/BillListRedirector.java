/*
 * Sends the native bill list link to the H5 bill list page. It copies the link's query through and
 * appends busiType again, percent-encoded and empty when the link has none.
 */
package com.norriria.android.phone.common.service.h5NavHooker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class BillListRedirector extends Redirector {

    @Override
    public HashMap<String, RedirectResolver> createMap() {
        HashMap<String, RedirectResolver> ret = new HashMap<>();
        ret.put("mybank://bill/index", new RedirectResolver() {
            @Override
            public boolean resolve(Context context, Uri uri) {
                return redirectToH5(context, uri);
            }
        });

        return ret;
    }

    private boolean redirectToH5(Context context, Uri uri) {
        // A missing busiType and an empty busiType both end up as "", so the target always carries
        // a busiType parameter.
        String busiType = "";
        if (!TextUtils.isEmpty(uri.getQueryParameter("busiType"))) {
            busiType = uri.getQueryParameter("busiType");
        }
        // Uses the encoded query, like the detail redirector.
        String encodedQuery = uri.getEncodedQuery() == null ? "" : uri.getEncodedQuery();
        // For a bill/index link with query busiType=A, the inner URL is
        // /www/index.html?busiType=A&busiType=A, and the whole of it is encoded once more as the
        // url parameter.
        String h5Url = "mybank://h5app/offline?appId=20000289&notDecode=true&url="
                + Uri.encode("/www/index.html?" + encodedQuery + "&busiType=" + Uri.encode(busiType));
        return tryJumpToH5(context, null, uri, h5Url);
    }
}
