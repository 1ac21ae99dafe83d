/*
 * Single-method callback that delivers its result as a Bundle.
 */
package com.norriria.android.phone.common.service.api;

import android.os.Bundle;

public interface BundleCallback {
    void onResult(Bundle resultInfo);
}
