/*
 * Runs every query parameter name of a URI through a list of interceptors and reports whether any
 * of them asked to block the page change. Each interceptor's status bits decide whether it
 * rewrites the URI, blocks the jump or ends the whole pass.
 */
package com.norriria.android.phone.common.component.util;

import android.net.Uri;
import android.util.Log;

import java.util.List;
import java.util.Set;

public class InterceptUtils {
    private static final String TAG = "InterceptUtils";

    public static boolean intercept(List<Interceptor> interceptors, Uri uri) {
        boolean result = false;
        if (uri == null) {
            return result;
        }
        // Names are read once from the URI as given, so a parameter that an interceptor removes is
        // still visited by later iterations against the rewritten URI.
        Set<String> paramNames = uri.getQueryParameterNames();
        for (String name : paramNames) {
            for(Interceptor interceptor : interceptors) {
                Log.d(TAG, "intercept name: " + name + " url: " + uri);
                int status = interceptor.intercept(name, uri);
                boolean match = (status & Interceptor.MASK_MATCH) != 0;
                if (match) {
                    uri = interceptor.updateUri(name, uri);
                }
                boolean stopPageJump = (status & Interceptor.MASK_STOP_PAGE_JUMP) != 0;
                if (stopPageJump) {
                    result = true;
                }
                boolean stopOtherInterceptor = (status & Interceptor.MASK_STOP_OTHER_INTERCEPTOR) != 0;
                if (stopOtherInterceptor) {
                    return result;
                }
            }
        }
        return result;
    }
}
