/*
 * Abstract security check started from a page, taking a DialogHelper and sending the outcome to a
 * SecurityCheckCallback.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;
import android.os.Bundle;

import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.utils.DialogHelper;

public abstract class SecurityCheckService extends  CommonService {

    public SecurityCheckService(Context context) {
        super(context);
    }
    /**
     * 安全检测接口
     *
     * @param dialogHelper
     * @param fromPage
     * @param rpcBundle
     * @param callback
     */
    public abstract void checkSecurity(final DialogHelper dialogHelper, final Context fromPage, final Bundle rpcBundle, final SecurityCheckCallback callback);
    /**
     * Same check, but identified by a string id instead of an RPC parameter Bundle.
     */
    public abstract void checkSecurity(final DialogHelper dialogHelper, final Context fromPage, final String cdPappId, final SecurityCheckCallback callback);

}
