/*
 * Abstract service for unbinding a bank card, with the outcome delivered through
 * BizCommonServiceCallback as an int code plus untyped data.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;

import com.norriria.android.phone.common.utils.DialogHelper;

public abstract class BizCommonService extends CommonService {

    public BizCommonService(Context context) {
        super(context);
    }


    /**
     * 交易接口解绑银行卡回掉接口
     *
     * @param dialogHelper
     * @param data
     */
    public abstract void unbindBankCard(final DialogHelper dialogHelper, Object data, final BizCommonServiceCallback bizCommonServiceCallback);

    /**
     * 业务中心支持解绑银行卡回掉接口
     *
     */
    public interface BizCommonServiceCallback {

        /**
         * Codes for onResult: 0 means success and -1 means failure.
         */
        class ResultCode {

            public static final int RESULT_SUCCESS = 0;
            public static final int RESULT_FAILD   = -1;
        }

        /**
         * data is an Object, so the receiver must cast it according to code.
         */
        void onResult(int code, Object data);
    }

}
