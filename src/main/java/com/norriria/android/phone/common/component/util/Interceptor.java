/*
 * Contract for a URI check. intercept returns a bit set that is tested against the MASK constants,
 * so STATUS_STOP_PAGE_JUMP (3) means match plus stop jump, and STATUS_STOP_OTHER_INTERCEPTOR (5)
 * means match plus end of the pass.
 */
package com.norriria.android.phone.common.component.util;

import android.net.Uri;

public interface Interceptor {
    int STATUS_NOT_MATCH = 0;
    int STATUS_MATCH = 1;
    int STATUS_STOP_PAGE_JUMP = 3;
    int STATUS_STOP_OTHER_INTERCEPTOR = 5;
    int MASK_MATCH = 1;
    int MASK_STOP_PAGE_JUMP = 2;
    int MASK_STOP_OTHER_INTERCEPTOR = 4;

    int intercept(String name, Uri uri);

    /**
     * update uri, base on name information
     * @return updated uri
     */
    Uri updateUri(String name, Uri uri);
}
