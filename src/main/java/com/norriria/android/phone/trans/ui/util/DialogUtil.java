/*
 * Turns a face-recognition result code into feedback for the user through a DialogHelper. The code
 * arrives as a string and is parsed to an int, so non-numeric text throws NumberFormatException
 * before any dialog appears. Codes 100 to 103 show alert dialogs, 0 shows nothing, and any other
 * code shows a short toast that includes the number.
 */
package com.norriria.android.phone.trans.ui.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.norriria.android.phone.common.utils.DialogHelper;

/**
 * 弹框提示
 */

public class DialogUtil {
    public static void noticeFaceError(final DialogHelper mAlertHelper, String result) {
        int resultCode = Integer.parseInt(result);
        switch (resultCode) {
            case 100:
                String strOpen = "开通权限";
                String strCancel = "取消";
                String strErrorContent = "手机摄像头权限没开通，开通权限再试吧。";
                mAlertHelper.alert(null, strErrorContent, strOpen, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the general system settings screen; NEW_TASK is needed because the
                        // activity is started from the application context rather than from an
                        // activity.
                        Intent intent = new Intent("android.settings.SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Context context = mAlertHelper.getActivity().getApplicationContext();
                        context.startActivity(intent);
                    }
                }, strCancel, null);
                break;
            case 101:
                String strErrorContent2 = "没有前置摄像头，换个手机再试吧。";
                String strOK2 = "知道了";
                mAlertHelper.alert(null, strErrorContent2, strOK2, null, null, null);
                break;
            // Codes 102 and 103 fall through to the same message.
            case 102:
            case 103:
                String strErrorContent3 = "手机配置过低，换个手机再试吧。";
                String strOK3 = "知道了";
                mAlertHelper.alert(null, strErrorContent3, strOK3, null, null, null);
                break;
            case 0:
                break;
            default:
                String errMsg = "人脸识别错误" + ", " + "错误码：" + resultCode;
                mAlertHelper.toast(errMsg, Toast.LENGTH_SHORT);
                break;
        }
    }
}
