/*
 * Turns face-detection error codes and remaining SMS send counts into user notices through
 * DialogHelper. noticeFaceError picks a message and buttons for each known code and shows one
 * alert at the end, or a toast for other codes. noticeSmsTimes parses the string form of the count
 * and picks the toast text by how many sends remain.
 */
package com.norriria.android.phone.customer.account.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.norriria.android.phone.common.utils.DialogHelper;

public class NoticeUtils {

    public static void noticeFaceError(final DialogHelper mAlertHelper, int errorCode) {

        String message = null;
        String positiveButton = null;
        DialogInterface.OnClickListener positiveListener = null;
        String negativeButton = null;

        // Code 0 shows nothing. Code 101 alerts directly and leaves message null, so no second
        // alert follows. Codes 102 and 103 share one message. Any other nonzero code shows a toast
        // that includes the number.
        switch (errorCode) {
            case 100://NO CAMERA PERMISSION
                message = "手机摄像头权限没开通，开通权限再试吧。";
                positiveButton = "开通权限";
                positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Started from the application context, which is why
                        // FLAG_ACTIVITY_NEW_TASK is set.
                        mAlertHelper.getActivity().getApplicationContext().startActivity(intent);
                    }
                };
                negativeButton = "取消";
                break;
            case 101://NO CAMERA
                mAlertHelper.alert(null, "没有前置摄像头，换个手机再试吧。", "知道了", null, null, null);
                break;
            case 102:
            case 103://LOW PRFORMANCE PHONE
                message = "手机配置过低，换个手机再试吧。";
                positiveButton = "知道了";
                break;
            default:
                if (errorCode != 0) {
                    mAlertHelper.toast("人脸识别错误, 错误码：" + errorCode, Toast.LENGTH_SHORT);
                }
                break;
        }

        if (message != null) {
            mAlertHelper.alert(null, message, positiveButton, positiveListener, negativeButton, null);
        }
    }

    /**
     * A null or non-numeric string, e.g. "abc", makes Integer.valueOf throw; the exception is
     * caught and the plain "sent" toast is shown. "2" is passed on to the int overload.
     */
    public static void noticeSmsTimes(DialogHelper mAlertHelper, String times) {
        if (times != null) {
            try {
                noticeSmsTimes(mAlertHelper, Integer.valueOf(times));
                return;
            } catch (Exception e) {
            }
        }
        mAlertHelper.toast("验证码已发送", Toast.LENGTH_SHORT);
    }

    public static void noticeSmsTimes(DialogHelper mAlertHelper, int times) {
        try {
            String toast;
            // A count of 1 or 2 is shown in the text, 0 says no more sends are allowed, and
            // negatives or counts above 2 (e.g. 5) get the plain "sent" text.
            if (times <= 2 && times > 0) {
                toast = "验证码已发送，你还能发送" + times + "次";
            } else if (times == 0) {
                toast = "验证码已发送，不能再发啦";
            } else {
                toast = "验证码已发送";
            }

            mAlertHelper.toast(toast, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            mAlertHelper.toast("验证码已发送", Toast.LENGTH_SHORT);
        }
    }
}
