/*
 * Single-method callback through which a result Bundle is delivered to its implementer.
 */
package com.norriria.android.phone.common.callback.password;

import android.os.Bundle;

public interface SixDigitsPwdValidateCallBack {
    void onResult(Bundle result);
}
