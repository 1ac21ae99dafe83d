/*
 * Checks server error codes by their last three characters. For two specific codes it shows an
 * alert whose button closes the current activity. Each check returns true only when it has shown
 * that dialog.
 */
package com.norriria.android.phone.customer.account.common.utils;

import android.content.DialogInterface;

import com.norriria.android.phone.common.utils.DialogHelper;

/**
 * 业务异常解析
 */
public class RpcErrorUtils {

    /**
     * 是否短时间内超时重复提交,重新操作
     *
     * @param errorCode 错误码
     * @return 是否弹出框
     */

    public static boolean isOperationTimeOut(final DialogHelper mHelper, String errorCode, String errorMsg) {
        // Matching uses only the suffix, so any code ending in 062 triggers this; pressing the
        // button finishes the helper's activity.
        if ("062".equals(getErrorCode(errorCode))) {
            mHelper.alert(null, errorMsg, "重新操作", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mHelper.getActivity().finish();
                }
            }, null, null);

            return true;
        }
        return false;
    }

    public static boolean isOperationTimeOutV2(final DialogHelper helper, String errorCode, String errorMsg) {
        // Behaves the same as isOperationTimeOut but reacts to codes ending in 071.
        if ("071".equals(getErrorCode(errorCode))) {
            helper.alert(null, errorMsg, "重新操作", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    helper.getActivity().finish();
                }
            }, null, null);

            return true;
        }
        return false;
    }

    public static String getErrorCode(String errorCode) {
        // errorCode must not be null. "AB1234062" gives "062", while a code shorter than three
        // characters, such as "62", comes back unchanged.
        if (errorCode.length() < 3) {
            return errorCode;
        } else {
            return errorCode.substring(errorCode.length() - 3, errorCode.length());
        }
    }

}
