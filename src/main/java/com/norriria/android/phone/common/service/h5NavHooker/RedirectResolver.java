/*
 * Handles one matched link and reports whether it took over the navigation.
 */
package com.norriria.android.phone.common.service.h5NavHooker;

import android.content.Context;
import android.net.Uri;

public interface RedirectResolver {
    boolean resolve(Context context, Uri uri);
}
