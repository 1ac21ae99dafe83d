/*
 * Checks the face-detection preconditions and offers the registration agreements.
 * hasCameraPermission gets a code from FaceDetectService.checkPreCondition and returns true for
 * any code other than 100 to 103. For those four codes it shows a long toast (when showToastOnly
 * is set) or an alert with matching buttons, then returns false. openRegisterAgreementDialog hides
 * the keyboard and shows a bottom sheet with two agreement entries; each entry opens its H5 page
 * and closes the sheet.
 */
package com.norriria.android.phone.customer.account.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.mobile.security.q.faceauth.api.FaceDetectService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.customer.account.common.utils.KeyboardUtils;
import com.norriria.android.phone.customer.account.common.utils.Nav;
import com.norriria.mobile.common.dialog.BottomPopupActionDialog;

public class RegisterUtils {

    public static boolean hasCameraPermission(final DialogHelper mAlertHelper, boolean showToastOnly) {

        FaceDetectService faceDetectService = (FaceDetectService) ServiceManager.findServiceByInterface(FaceDetectService.class.getName());
        int errorCode = faceDetectService.checkPreCondition();
        String message = null;
        String positiveButton = null;
        DialogInterface.OnClickListener positiveListener = null;
        String negativeButton = null;

        // Code 100 offers system settings plus a cancel button, while 101, 102 and 103 get a
        // single acknowledge button. For example, code 103 with showToastOnly true shows only a
        // toast and returns false.
        switch (errorCode) {
            case 100://NO CAMERA PERMISSION
                message = "手机摄像头权限没开通，开通权限再试吧。";
                if (showToastOnly) {
                    mAlertHelper.toast(message, Toast.LENGTH_LONG);
                    return false;
                }
                positiveButton = "开通权限";
                positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The settings screen is started from the helper's activity with
                        // FLAG_ACTIVITY_NEW_TASK set.
                        mAlertHelper.getActivity().startActivity(intent);
                    }
                };
                negativeButton = "取消";
                break;
            case 101://NO CAMERA
                message = "没有前置摄像头，换个手机再试吧。";
                if (showToastOnly) {
                    mAlertHelper.toast(message, Toast.LENGTH_LONG);
                    return false;
                }
                positiveButton = "知道了";
                break;
            case 102:
            case 103://LOW PRFORMANCE PHONE
                message = "手机配置过低，换个手机再试吧。";
                if (showToastOnly) {
                    mAlertHelper.toast(message, Toast.LENGTH_LONG);
                    return false;
                }
                positiveButton = "知道了";
                break;
            // Any other code, including 0, counts as ready and shows no UI.
            default:
                return true;
        }
        // Reached only from the three failure branches when showToastOnly is false.
        mAlertHelper.alert(null, message, positiveButton, positiveListener, negativeButton, null);
        return false;
    }

    /**
     * Always uses the alert form, never the toast-only form.
     */
    public static boolean hasCameraPermission(final DialogHelper mAlertHelper) {
        return hasCameraPermission(mAlertHelper, false);
    }

    /**
     * Reads the "protocol_h5_domain" config value and falls back to a built-in address when it is
     * empty or absent.
     */
    private static String getHost(DialogHelper mAlertHelper) {
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        // 协议类h5
        String h5Domain = configService.getConfig("protocol_h5_domain");
        h5Domain = TextUtils.isEmpty(h5Domain) ? "https://www.bank.example/protocal" : h5Domain;
        return h5Domain;
    }

    public static void openRegisterAgreementDialog(final DialogHelper mAlertHelper,
                                                   final Activity activity) {
        // The soft keyboard is closed before the bottom sheet is built and shown.
        KeyboardUtils.hideInputMethod(activity);
        final BottomPopupActionDialog dialog = new BottomPopupActionDialog(activity);
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        getHost(mAlertHelper);
        dialog.addAction("账户服务合同", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action opens its own fixed agreement page, then dismisses the sheet.
                openRegisterAgreement(mAlertHelper, activity, "https://a.bank.example/fd-igi8pg2m/index.html");
                dialog.dismiss();
            }
        });
        dialog.addAction("会员服务合同", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRegisterAgreement(mAlertHelper, activity, "https://a.bank.example/fd-igi99l4f/index.html");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Navigation starts from the helper's activity through Nav.toH5.
     */
    private static void openRegisterAgreement(DialogHelper mAlertHelper, Activity activity,
                                              String url) {
        Nav.toH5(mAlertHelper.getActivity(), url);
    }
}
