/*
 * Abstract binding service whose two bind overloads, with or without a request data string, report
 * only a boolean through resultCallback.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;

public abstract class AlipayBindService extends CommonService {

    /**
     * The Context is kept in CommonService.mContext.
     */
    public AlipayBindService(Context context) {
        super(context);
    }

    /**
     * 调用支付宝进行绑定
     *
     */
    public abstract void bind(Context context, final resultCallback callback);

    /**
     * 调用支付宝进行绑定
     *
     */
    public abstract void bind(final Context context, String reqDataStr, final resultCallback callback);

    public interface resultCallback {
        void onResult(boolean result);
    }

}
