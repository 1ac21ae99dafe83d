/* Stand-in for the Laiwang share SDK (outside code, not served by a registry): the app is never installed here. */
package com.laiwang.sdk.openapi;

import android.content.Context;

import com.laiwang.sdk.message.IILWMessage;

public interface ILWAPI {
    void registCallback(IILaiwangApiCallback callback);

    boolean isLWAppInstalled();

    void transactData(Context context, IILWMessage message, int requestCode);

    interface IILaiwangApiCallback {
        int onDisplay(String message);
    }
}
