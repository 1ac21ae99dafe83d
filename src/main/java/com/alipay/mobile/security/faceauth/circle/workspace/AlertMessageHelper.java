/*
 * Builds the text for the face-detection dialogs. For each AlertType, getAlertMessage fills an
 * AlertMessage with a title (msg1), a body (msg2), an optional negative button label and a
 * positive button label. Each string comes from a group of the remote FaceRemoteConfig's FaceTips
 * when it is non-empty, and from a bundled string resource otherwise. Several alert types read the
 * same config group, so they show identical text. The camera-permission case also inserts the host
 * application's label, read through PackageManager, into its body text.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.FaceCircleMode;

public class AlertMessageHelper {
    /**
     * Kept so the camera-permission case can ask it again for the application context when looking
     * up the app name.
     */
    BioServiceManager mBioServiceManager;
    /**
     * Read on every getAlertMessage call, so config changes made to this object after construction
     * show up in later dialogs.
     */
    FaceRemoteConfig faceRemoteConfig;
    /**
     * Captured once from the bio application context in the constructor and reused for every
     * fallback string.
     */
    Resources mResources;
    /**
     * Returns the remote text unless StringUtil.isNullorEmpty accepts it, in which case the
     * fallback is used. For example, ("", "OK") gives "OK" and ("Retry", "OK") gives "Retry". A
     * fallback of "" leaves the field blank when the config has no text.
     */
    private String getAlertString(String text,String defaultText){
        if(StringUtil.isNullorEmpty(text))
            return  defaultText;
        return text;
    }

    /**
     * The constructor calls bioServiceManager.getBioApplicationContext() at once, so the manager
     * must be non-null here.
     */
    public AlertMessageHelper(BioServiceManager bioServiceManager,FaceRemoteConfig faceRemoteConfig){
        mBioServiceManager = bioServiceManager;
        this.faceRemoteConfig = faceRemoteConfig;
        mResources = mBioServiceManager.getBioApplicationContext().getResources();
    }

    /**
     * Each case sets msg1 and msg2 and chooses positiveText. Only some cases set a negative label,
     * and those are the dialogs offering exit or cancel beside the main action. The FaceTips chain
     * is dereferenced without checks, so a null FaceTips or alert group throws
     * NullPointerException. faceCircleMode is not read by any branch.
     */
    public AlertMessage getAlertMessage(AlertType type, FaceCircleMode faceCircleMode){
        String positiveText;
        AlertMessage alertMessage = new AlertMessage();
        switch (type){

            /*
            alert系统错误
            */
            case ALERT_SYSTEM_ERROR:
            // A camera-init failure reuses the system-error group, so both show the same title,
            // body and OK button.
            case ALERT_INIT_CAMERA_ERROR:
                alertMessage.setMsg1(getAlertString(faceRemoteConfig.getFaceTips().getSystemErrorAlert().getTitle(),mResources.getString(R.string.face_detect_dialog_algorithm_init_error)));
                // The empty fallback means the body is blank unless the config supplies one.
                alertMessage.setMsg2(getAlertString(faceRemoteConfig.getFaceTips().getSystemErrorAlert().getMessage(),""));
                positiveText = this.getAlertString(faceRemoteConfig.getFaceTips().getSystemErrorAlert().getRightButtonText(),mResources.getString(R.string.face_detect_dialog_btn_ok));
                break;

            /*
            弹框提示用户是否退出
            */
            case ALERT_BACK:
                // This is the only case whose fallback negative label is the cancel string rather
                // than exit.
                alertMessage.setMsg1(getAlertString(faceRemoteConfig.getFaceTips().getExitAlert().getTitle(),mResources.getString(R.string.face_detect_dialog_close_title)));
                alertMessage.setMsg2(getAlertString(faceRemoteConfig.getFaceTips().getExitAlert().getMessage(),mResources.getString(R.string.face_detect_dialog_close_msg)));
                alertMessage.setNegative(getAlertString(faceRemoteConfig.getFaceTips().getExitAlert().getLeftButtonText(),mResources.getString(R.string.face_detect_dialog_btn_cancle)));
                positiveText = getAlertString(faceRemoteConfig.getFaceTips().getExitAlert().getRightButtonText(),mResources.getString(R.string.face_detect_dialog_btn_sure));
                break;

            // Offers exit on the left and retry on the right, with defaults taken from resources.
            case ALERT_INTERRUPT_RESUME:
                alertMessage.setMsg1(getAlertString(faceRemoteConfig.getFaceTips().getInterruptAlert().getTitle(),mResources.getString(R.string.face_detect_dialog_interrupt_error)));
                alertMessage.setMsg2(getAlertString(faceRemoteConfig.getFaceTips().getInterruptAlert().getMessage(),""));
                alertMessage.setNegative(getAlertString(faceRemoteConfig.getFaceTips().getInterruptAlert().getLeftButtonText(),mResources.getString(R.string.face_detect_dialog_btn_exit)));
                positiveText = getAlertString(faceRemoteConfig.getFaceTips().getInterruptAlert().getRightButtonText(),mResources.getString(R.string.loginment_dialog_btn_retry));
                break;

            // The fallback body is the same pose message used for face-verification failures.
            case ALERT_TIMEOUT:
                alertMessage.setMsg1(getAlertString(faceRemoteConfig.getFaceTips().getTimeoutAlert().getTitle(),mResources.getString(R.string.face_detect_dialog_timeout_error)));
                alertMessage.setMsg2(getAlertString(faceRemoteConfig.getFaceTips().getTimeoutAlert().getMessage(),mResources.getString(R.string.face_detect_dialog_pose_msg)));
                alertMessage.setNegative(getAlertString(faceRemoteConfig.getFaceTips().getTimeoutAlert().getLeftButtonText(),mResources.getString(R.string.face_detect_dialog_btn_exit)));
                positiveText = getAlertString(faceRemoteConfig.getFaceTips().getTimeoutAlert().getRightButtonText(),mResources.getString(R.string.loginment_dialog_btn_retry));
                break;


            /*
            Alert Disallow Negative Button：当前cpu不支持
            */
            case ALERT_UNSUPPORTED_CPU:
                // Like the other cases with no negative label, only the positive button text is
                // set here.
                alertMessage.setMsg1(getAlertString(faceRemoteConfig.getFaceTips().getUnsurpportAlert().getTitle(),mResources.getString(R.string.face_detect_dialog_unsurpport_msg)));
                alertMessage.setMsg2(getAlertString(faceRemoteConfig.getFaceTips().getUnsurpportAlert().getMessage(),""));
                positiveText = getAlertString(faceRemoteConfig.getFaceTips().getUnsurpportAlert().getRightButtonText(),mResources.getString(R.string.face_detect_dialog_btn_ok));
                break;

            /*
            Alert Allow Negative Button：当前camera无授权
            */
            case ALERT_NO_PERMISSION_OF_CAMERA:
                alertMessage.setMsg1(getAlertString(faceRemoteConfig.getFaceTips().getCameraNoPermissionAlert().getTitle(),mResources.getString(R.string.face_detect_camera_unconnect_title)));
                // Resolved before the message so that both the remote template and the resource
                // fallback can receive it.
                String appName = getApplicationName(mBioServiceManager.getBioApplicationContext());
                String msg = faceRemoteConfig.getFaceTips().getCameraNoPermissionAlert().getMessage();
                // A remote template such as "%s wants the camera" formatted with the app name
                // "Foo" gives "Foo wants the camera". If the template is empty, or String.format
                // throws on a malformed pattern, the resource string is formatted with the same
                // app name instead.
                try {
                    if(!StringUtil.isNullorEmpty(msg)) {
                        msg = String.format(msg, appName);
                    }else{
                        msg = mResources.getString(R.string.face_detect_camera_unconnect_text, appName);
                    }
                }catch (Exception e){
                    // The exception is only logged, and the dialog still gets the resource-based
                    // message.
                    BioLog.e(e);
                    msg = mResources.getString(R.string.face_detect_camera_unconnect_text, appName);
                }
                // The message picked above is already formatted with the app name.
                alertMessage.setMsg2(msg);
                alertMessage.setNegative(getAlertString(faceRemoteConfig.getFaceTips().getCameraNoPermissionAlert().getLeftButtonText(),mResources.getString(R.string.face_detect_dialog_btn_exit)));
                positiveText = getAlertString(faceRemoteConfig.getFaceTips().getCameraNoPermissionAlert().getRightButtonText(),mResources.getString(R.string.face_detect_camera_unconnect_ok_text));
                break;

            /*
            Alert Disallow Negative Button：找不到前置摄像头
            */
            case ALERT_NO_FRONT_CAMERA:
                // Reads the same unsupported-device group and fallbacks as ALERT_UNSUPPORTED_CPU,
                // so both produce identical dialogs.
                alertMessage.setMsg1(getAlertString(faceRemoteConfig.getFaceTips().getUnsurpportAlert().getTitle(),mResources.getString(R.string.face_detect_dialog_unsurpport_msg)));
                alertMessage.setMsg2(getAlertString(faceRemoteConfig.getFaceTips().getUnsurpportAlert().getMessage(),""));
                positiveText = getAlertString(faceRemoteConfig.getFaceTips().getUnsurpportAlert().getRightButtonText(),mResources.getString(R.string.face_detect_dialog_btn_ok));
                break;





            /*
            Alert Allow Negative Button：校验失败
            */
            case ALERT_REMOTE_COMMAND_LOGIN_RETRY:
            // Four remote-command and face-failure types share the fail group, with exit and retry
            // buttons.
            case ALERT_REMOTE_COMMAND_RETRY:
            case ALERT_FACE_FAIL:
            case ALERT_FACE_LOGIN_FAIL:
                alertMessage.setMsg1(getAlertString(faceRemoteConfig.getFaceTips().getFailAlert().getTitle(),mResources.getString(R.string.face_detect_nav_msg_verify_text)));
                alertMessage.setMsg2(getAlertString(faceRemoteConfig.getFaceTips().getFailAlert().getMessage(),mResources.getString(R.string.face_detect_dialog_pose_msg)));
                alertMessage.setNegative(getAlertString(faceRemoteConfig.getFaceTips().getFailAlert().getLeftButtonText(),mResources.getString(R.string.face_detect_dialog_btn_exit)));
                positiveText = getAlertString(faceRemoteConfig.getFaceTips().getFailAlert().getRightButtonText(),mResources.getString(R.string.loginment_dialog_btn_retry));
                break;

            /*
            Alert Disallow Negative Button: 超过最大次数
            */
            case ALERT_REMOTE_COMMAND_LOGIN_FAIL:
            // Four max-failure types share the limit group, which gives only an OK button and no
            // retry or exit label.
            case ALERT_REMOTE_COMMAND_FAIL:
            case ALERT_FACE_LOGIN_MAX_FAIL:
            case ALERT_FACE_MAX_FAIL:
                alertMessage.setMsg1(getAlertString(faceRemoteConfig.getFaceTips().getLimitAlert().getTitle(),mResources.getString(R.string.face_detect_dialog_face_operation_error_text)));
                alertMessage.setMsg2(getAlertString(faceRemoteConfig.getFaceTips().getLimitAlert().getMessage(),""));
                positiveText = getAlertString(faceRemoteConfig.getFaceTips().getLimitAlert().getRightButtonText(),mResources.getString(R.string.face_detect_dialog_btn_ok));
                break;


            /*
            Alert Allow Negative Button：网络错误
            */
            case ALERT_REMOTE_NETWORK_LOGIN_ERROR:
            // Both the login and the non-login network failures, timeout or not, map to the
            // network-error group with exit and retry.
            case ALERT_REMOTE_NETWORK_LOGIN_TIMEOUT_ERROR:
            case ALERT_REMOTE_NETWORK_ERROR:
            case ALERT_REMOTE_NETWORK_TIMEOUT_ERROR:
                alertMessage.setMsg1(getAlertString(faceRemoteConfig.getFaceTips().getNetworkErrorAlert().getTitle(),mResources.getString(R.string.face_detect_dialog_network_error)));
                alertMessage.setMsg2(getAlertString(faceRemoteConfig.getFaceTips().getNetworkErrorAlert().getMessage(),""));
                alertMessage.setNegative(getAlertString(faceRemoteConfig.getFaceTips().getNetworkErrorAlert().getLeftButtonText(),mResources.getString(R.string.face_detect_dialog_btn_exit)));
                positiveText = getAlertString(faceRemoteConfig.getFaceTips().getNetworkErrorAlert().getRightButtonText(),mResources.getString(R.string.loginment_dialog_btn_retry));
                break;

            /*
            Alert Disallow Negative Button: 手机系统版本过低
            */
            case ALERT_ANDROID_VERSION_LOW:
                // Both fallbacks here are version-specific resource strings, so the body is never
                // blank even without config.
                alertMessage.setMsg1(getAlertString(faceRemoteConfig.getFaceTips().getSystemVersionErrorAlert().getTitle(),mResources.getString(R.string.loginment_dialog_error_version_msg)));
                alertMessage.setMsg2(getAlertString(faceRemoteConfig.getFaceTips().getSystemVersionErrorAlert().getMessage(),mResources.getString(R.string.loginment_dialog_error_version_msg2)));
                positiveText = getAlertString(faceRemoteConfig.getFaceTips().getSystemVersionErrorAlert().getRightButtonText(),mResources.getString(R.string.face_detect_dialog_btn_ok));
                break;

            // Unlisted types return an empty AlertMessage. positiveText is never assigned on this
            // path, so the early return is what keeps setPositive from running.
            default:
                return alertMessage;
        }
        // Applied after the switch because every handled case assigns positiveText.
        alertMessage.setPositive(positiveText);
        return alertMessage;
    }

    /**
     * 获取应用名称
     * @param context 上下文
     * @return 应用名称
     */
    private String getApplicationName(Context context) {
        // A null context yields an empty name, which is then formatted into the permission
        // message.
        if(context == null)
            return "";
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            // Flags of 0 request the basic ApplicationInfo for this context's own package.
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // getApplicationLabel returns a CharSequence, which is cast to String for use as a
        // String.format argument.
        String applicationName =
                (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }


}
