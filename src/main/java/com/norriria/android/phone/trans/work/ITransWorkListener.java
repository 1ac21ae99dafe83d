/*
 * Callback pair a transfer step uses to report its start and its outcome.
 */
package com.norriria.android.phone.trans.work;

import android.os.Bundle;

public interface ITransWorkListener {

    void onStart();

    void onFinish(boolean success, Bundle bundle);
}
