/*
 * Runs a face liveness capture screen. It parses the launch intent's JSON description into
 * detection parameters, then builds a Workspace wired to upload, record and media services. A
 * two-phase UI is driven from the workspace's frame callbacks: first it waits for a face inside
 * the on-screen region while the device tilt is acceptable, then it starts the action and watches
 * for the face being lost. Workspace callbacks and error codes all pass through the main-thread
 * handler, which shows either a throttled tip or an alert dialog. Dialog buttons either restart
 * detection or broadcast a JSON BioResponse result to the caller over a local broadcast and
 * finish.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.security.bio.api.BioResponse;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.GyroUtil;
import com.alipay.mobile.security.bio.utils.SignHelper;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.FaceServiceType;
import com.alipay.mobile.security.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.faceauth.bean.InspectorImpl;
import com.alipay.mobile.security.faceauth.biz.RecordFactory;
import com.alipay.mobile.security.faceauth.biz.UploadFactory;
import com.alipay.mobile.security.faceauth.config.DetectionActionConfig;
import com.alipay.mobile.security.faceauth.info.LocalFaceSettingContent;
import com.alipay.mobile.security.faceauth.model.Inspector;
import com.alipay.mobile.security.faceauth.model.RecordService;
import com.alipay.mobile.security.faceauth.model.SampleConfig;
import com.alipay.mobile.security.faceauth.model.Workspace;
import com.alipay.mobile.security.faceauth.model.media.MediaOperator;
import com.alipay.mobile.security.faceauth.model.media.MediaService;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadService;
import com.alipay.mobile.security.faceauth.ui.bank.component.SimpleFaceDetectPattern;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.mobile.security.faceauth.workspace.login.LoginConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SimpleFaceDetectActivity extends BaseActivity implements DialogInterface.OnClickListener {
    /**
     * Built in parseAppDescription from the ext properties; it stays null if parsing throws before
     * that point.
     */
    RecordService recordService;
    /**
     * Raw token handed to the workspace in onCreate, while the ext property "bis_token" only
     * carries its MD5 digest.
     */
    private String bisToken = "";
    protected Workspace mFaceDetectWorkspace;

    AntDetectParameter detectParameter;
    MediaService mediaService;
    LocalBroadcastManager mLocalBroadcastManager;
    protected SimpleFaceDetectPattern mSimpleFaceDetectPattern;
    private SensorManager sensorManager;// 管理器
    private Sensor sensor;// 传感器
    /**
     * Guards startMirrorRecord so that processFrame calls it at most once for the life of this
     * activity, even across retries.
     */
    boolean uploadMonitorStarted;
    FrameRecorder frameRecorder;
    private long startTime;

    private long actionStartTime;

    private String tag;

    /**
     * Starts as NONE in onCreate; onDestroy writes a detection record only when it holds a type
     * other than NONE or AIMLESS.
     */
    Detector.DetectionType lastDetectionType;

    /**
     * Set while an alert is up so that further error codes do not stack a second dialog; the
     * button handlers clear it again.
     */
    protected boolean alertDialogIsOn = false;
    boolean actionStarted = false;
    /**
     * The pattern view's click handler only advances the workspace while this is 0, and
     * startDetect resets it to 0.
     */
    int detectStep = 0;
    /**
     * Set on every onPause; onResume reads it to decide between resuming detection and showing the
     * interrupt dialog.
     */
    private boolean pausedDuringDetect = false;
    boolean faceInScreen = false;
    boolean detectDone = false;
    protected DetectionActionConfig mDetectionActionConfig;
    /**
     * Starts true so that a face can trigger the action before the first accelerometer event
     * arrives; onSensor overwrites it on each reading.
     */
    boolean poseOk = true;

    /**
     * Counts alerts shown, except network-error ones (10007); once it reaches the configured retry
     * limit, the next alert becomes the retry-exhausted dialog.
     */
    protected int mOverTopCount = 0;

    /**
     * Selects LoginConfig rather than SampleConfig in onCreate and is passed into the Workspace
     * constructor.
     */
    protected boolean mIsLoginMode = false;

    private String configName = "";

    /**
     * 0 while waiting for a face in the region, 1 once the action has started; startDetect puts it
     * back to 0.
     */
    int detectPhase = 0;
    /**
     * Allows one delayed (3 s) face-outline prompt per attempt when the face is lost during the
     * action; later losses show it at once.
     */
    boolean retryAllowed = true;
    /**
     * Throttle flag for showTip: true for 2 s after a tip is accepted.
     */
    boolean tipShowing = false;

    /**
     * Every callback re-posts onto mMainHandler, so the UI calls and the state fields below are
     * only touched on the main thread, whatever thread the workspace calls from.
     */
    Workspace.WorkListener mWorkListener = new Workspace.WorkListener() {
        @Override
        public void onFrameDetected(final DetectionFrame frame) {
            // Marks the face as present before processFrame runs, so the phase-1 face-loss check
            // sees faceInScreen as true on this path.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    faceInScreen = true;
                    processFrame(frame);
                }
            });
        }

        @Override
        public void onWarning(final int code, final DetectionFrame faceInfo) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showTip(code);
                    // Warnings both show a tip and feed the throttled frame recorder, which
                    // accepts at most one frame per second.
                    frameRecorder.record(faceInfo);
                }
            });
        }

        @Override
        public void onError(final int code, final DetectionFrame faceInfo) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    FaceLog.i("workchecker:Activity onError:" + code);
                    // Stops detection first, then routes the code through handleMessage, which
                    // turns it into a tip or an alert dialog, or ignores it if it is in neither
                    // set.
                    mFaceDetectWorkspace.stopDetect();
                    faceInScreen = false;
                    mMainHandler.sendEmptyMessage(code);
                }
            });
        }

        @Override
        public void onSuccess(final UploadResponse response) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // detectDone is set before replying so that lifecycle and back-key handling
                    // treat the session as finished.
                    detectDone = true;
                    sendResponse(response);
                    finishIfAutoClose();
                }
            });
        }
    };

    /**
     * Created on the thread that builds the activity, so it runs on the main looper; message codes
     * outside both sets are dropped.
     */
    Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isTipCode(msg.what)) {
                showTip(msg.what);
            } else if (isAlertCode(msg.what)) {
                showAlertDialog(msg.what);
            }
        }
    };

    /**
     * Only installed by onCreate when the device setting's auto-rotation value is 1, and it
     * forwards each orientation to the workspace's camera rotation.
     */
    BaseActivity.CameraOperator mCameraOperator = new BaseActivity.CameraOperator() {
        @Override
        public void onOrientationChanged(int orientation) {
            mFaceDetectWorkspace.setCameraRotation(orientation);
        }
    };

    // shows the face outline again when no face is found
    Runnable noFaceRunnable = new Runnable() {
        @Override
        public void run() {
            mSimpleFaceDetectPattern.startPeopleThin();
        }
    };

    /**
     * Stops detection when the screen turns off; the null check covers a broadcast that arrives
     * before the workspace exists.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mFaceDetectWorkspace != null) {
                mFaceDetectWorkspace.stopDetect();
            }
        }
    };

    /**
     * Receives accelerometer readings registered at SENSOR_DELAY_GAME and hands them to onSensor;
     * it is unregistered in onPause and onDestroy.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            onSensor(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Codes that only show a transient tip. This set does not overlap with isAlertCode, and
     * handleMessage checks it first.
     */
    private boolean isTipCode(int code) {
        switch (code) {
            case 1001:
            case 1004:
            case 1006:
            case 1007:
            case 1008:
                return true;
            default:
                return false;
        }
    }

    /**
     * Codes that stop detection and show a dialog; showAlertDialog maps each one to a dialog type.
     */
    private boolean isAlertCode(int code) {
        switch (code) {
            case 1003:
            case 1005:
            case 1009:
            case 1014:
            case 10004:
            case 10007:
            case 10020:
                return true;
            default:
                return false;
        }
    }

    /**
     * A missing parameter object counts as auto-close; otherwise the caller must close the screen
     * through SampleBroadCastReceiver.
     */
    private void finishIfAutoClose() {
        if (detectParameter == null || detectParameter.isAutoClose()) {
            finish();
        }
    }

    /**
     * Called for each detected frame. In phase 0 it waits for a face inside the region and an
     * acceptable tilt, then starts the action; in phase 1 it records frames and watches for face
     * loss. Either way it ends by showing or hiding the face-outline prompt through
     * noFaceRunnable.
     */
    private void processFrame(DetectionFrame frame) {
        boolean delayed = false;
        boolean noFace;
        switch (detectPhase) {
            case 0: {
                // The face rectangle must lie in the pattern view's face region; a face elsewhere
                // in the frame counts as no face here.
                boolean inFaceRegion = mSimpleFaceDetectPattern.isInFaceRegion(frame.getFacePos());
                FaceLog.i("frame angle " + frame.getPitchAngle());
                // A nonzero system error from the workspace is shown as a tip, but the frame is
                // still evaluated below.
                int systemError = mFaceDetectWorkspace.getSystemError(frame);
                if (systemError != 0) {
                    showTip(systemError);
                }
                // Example: a face in the region with poseOk true flashes the square, starts the
                // action and moves to phase 1; with poseOk false it only shows the pitch-angle tip
                // (1013), and the phase stays 0.
                if (frame.hasFace() && inFaceRegion) {
                    if (poseOk) {
                        mSimpleFaceDetectPattern.showFlashSquare();
                        startAction();
                        detectPhase = 1;
                    } else {
                        showTip(1013);
                    }
                    noFace = false;
                } else {
                    noFace = true;
                }
                // In phase 0, frame recording depends on the config record flag being 1; phase 1
                // records every frame it is handed.
                if (mDetectionActionConfig.getEnable().getRecord() == 1) {
                    frameRecorder.record(frame);
                }
                // Mirror recording starts on the first phase-0 frame when the config enables
                // monitor pictures, and stops on every phase-1 frame.
                if (!uploadMonitorStarted && mDetectionActionConfig.getEnable().getUploadMonitorPic() == 1) {
                    uploadMonitorStarted = true;
                    mFaceDetectWorkspace.startMirrorRecord();
                }
                break;
            }
            case 1:
                frameRecorder.record(frame);
                mFaceDetectWorkspace.stopMirrorRecord();
                // The first face loss in this attempt hides the outline and schedules it for 3 s
                // later; later losses post it immediately.
                if (!frame.hasFace() && faceInScreen) {
                    if (retryAllowed) {
                        retryAllowed = false;
                        delayed = true;
                    }
                    noFace = true;
                } else {
                    noFace = false;
                }
                break;
            default:
                noFace = false;
                break;
        }
        // Removing any pending runnable first keeps at most one outline prompt queued, so a face
        // that comes back within 3 s cancels the delayed one through the else branch.
        if (noFace) {
            mMainHandler.removeCallbacks(noFaceRunnable);
            if (delayed) {
                mSimpleFaceDetectPattern.stopPeopleThin();
                mMainHandler.postDelayed(noFaceRunnable, 3000L);
            } else {
                mMainHandler.post(noFaceRunnable);
            }
        } else {
            mSimpleFaceDetectPattern.stopPeopleThin();
        }
    }

    /**
     * Recomputes the mute state from the music stream volume on each volume-change broadcast, and
     * keeps the pattern's sound icon and the media service in step.
     */
    public class SoundBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isMuted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
            mSimpleFaceDetectPattern.setSoundEnable(!isMuted);
            mediaService.setMute(isMuted);
        }
    }

    /**
     * Closes the screen on a local auto-close broadcast, but only when auto-close is off; with
     * auto-close on, finishIfAutoClose has already closed it after success.
     */
    public class SampleBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FaceLog.i("rev close action" + intent.getAction());
            if (detectParameter != null && !detectParameter.isAutoClose()) {
                finish();
            }
        }
    }

    AudioManager audioManager;
    boolean isMuted;
    private SoundBroadCastReceiver soundReceiver;
    private SampleBroadCastReceiver sampleReceiver;

    private Inspector inspector;

    private BioAppDescription bioAppDescription;

    /**
     * Throttled: the first call opens a 2 s window, and calls inside it return without showing
     * anything. The window opens even when the code maps to no text below, so an unmatched code
     * also holds back tips for 2 s.
     */
    protected void showTip(int errorCode) {
        if (!tipShowing) {
            tipShowing = true;
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipShowing = false;
                }
            }, 2000);
        } else {
            return;
        }
        String tips = "";
        int tipTipe = 0;
        // Only the "too dark" tip uses tip type 1; every other tip uses type 0.
        switch (errorCode) {
            case 1001:
                tips = getResources().getString(R.string.face_detect_toast_too_dark);
                tipTipe = 1;
                break;
            case 1002:
                // The not-in-screen tip is only shown while a face has been seen; otherwise tips
                // stays empty and nothing is displayed.
                if (faceInScreen) {
                    tips = getResources().getString(R.string.face_detect_toast_not_in_screen);
                }
                break;
            case 1008:
                tips = getResources().getString(R.string.face_detect_toast_too_far);
                break;
            case 1007:
                tips = getResources().getString(R.string.face_detect_toast_too_close);
                break;
            case 1013:
                tips = getResources().getString(R.string.face_detect_toast_pitch_angle_not_suitable);
                break;
            case 1006:
                tips = getResources().getString(R.string.face_detect_toast_no_dectect_action);
                break;
            case 1004:
                tips = getResources().getString(R.string.face_detect_toast_too_shake);
                break;
            default:
                tips = "";
                break;
        }
        BioLog.i("near===" + tips);
        // An empty string, from an unmatched code or the 1002 case, shows nothing.
        if (!StringUtil.isNullorEmpty(tips)) {
            mSimpleFaceDetectPattern.showActionTip(tipTipe, tips);
        }
    }

    /**
     * alert提示框
     *
     * @param code
     */
    protected void showAlertDialog(int code) {
        FaceLog.d("showAlertDialog:" + code);
        // Both camera-permission-style codes write the same permission record before any dialog
        // logic.
        if (code == 1014 || code == 1015) {
            recordService.write(3009, "kErrorCameraPermission");
        }
        // Detection is stopped even when a dialog is already open and this call shows nothing.
        mFaceDetectWorkspace.stopDetect();
        if (!alertDialogIsOn) {
            faceInScreen = false;
            mSimpleFaceDetectPattern.stopPeopleThin();
            String message = "";
            int dialog_type = 0;
            String subMessage = "";
            String title = "";
            String positiveText = null;
            String negativeText = null;
            alertDialogIsOn = true;
            boolean isIconAlert = false;
            // Example with a configured retry of 3: the third non-network alert replaces its code
            // with 1024, so the user gets the retry-exhausted dialog, which only offers an
            // OK-style button that finishes.
            if (code != 10007) {
                mOverTopCount++;
            }
            if (mOverTopCount >= mDetectionActionConfig.getDetect().getRetry()) {
                code = 1024;
            }
            // Each case sets a dialog_type that pressAlertButton later switches on; codes with no
            // case leave the message empty, and then no dialog is built.
            switch (code) {
                case 1003:
                    dialog_type = 10002;
                    message = getResources().getString(R.string.face_detect_dialog_timeout_error);
                    negativeText = getResources().getString(R.string.face_detect_dialog_btn_cancle);
                    positiveText = getResources().getString(R.string.face_detect_dialog_btn_retry_oncemore);
                    title = getResources().getString(R.string.face_detect_dialog_timeout_error_title);
                    isIconAlert = true;
                    break;
                case 1009:
                    dialog_type = 10010;
                    message = getResources().getString(R.string.face_detect_dialog_algorithm_init_error);
                    positiveText = getResources().getString(R.string.face_detect_dialog_btn_ok);
                    break;
                case 10007:
                    dialog_type = 10007;
                    message = getResources().getString(R.string.face_detect_dialog_network_error);
                    negativeText = getResources().getString(R.string.face_detect_dialog_btn_cancle);
                    positiveText = getResources().getString(R.string.face_detect_dialog_btn_reupload);
                    break;
                case 1005:
                    dialog_type = 10009;
                    title = getResources().getString(
                            R.string.face_detect_dialog_quality_not_enough_error_title);
                    message = getResources().getString(R.string.face_detect_dialog_timeout_error);
                    negativeText = getResources().getString(R.string.face_detect_dialog_btn_cancle);
                    positiveText = getResources().getString(R.string.face_detect_dialog_btn_retry_oncemore);
                    isIconAlert = true;
                    break;
                case 10020:
                    dialog_type = 10020;
                    message = getResources().getString(R.string.face_detect_windows_close);
                    negativeText = getResources().getString(R.string.face_detect_dialog_btn_cancle);
                    positiveText = getResources().getString(R.string.face_detect_dialog_btn_sure);
                    break;
                case 10004:
                    dialog_type = 10004;
                    message = getResources().getString(R.string.face_detect_dialog_interrupt_error);
                    negativeText = getResources().getString(R.string.face_detect_dialog_btn_cancle);
                    positiveText = getResources().getString(R.string.face_detect_dialog_btn_sure);
                    break;
                case 1023:
                    dialog_type = 10025;
                    message = getResources().getString(R.string.face_detect_dialog_error_unsurpport_os);
                    positiveText = getResources().getString(R.string.face_detect_dialog_btn_ok);
                    break;
                case 1015:
                    dialog_type = 10012;
                    message = getResources().getString(R.string.face_detect_camera_no_permission_title);
                    subMessage = getResources().getString(R.string.face_detect_camera_no_permission_text);
                    negativeText = getResources().getString(R.string.face_detect_dialog_btn_sure);
                    positiveText = getResources().getString(R.string.face_detect_camera_open_permission_text);
                    break;
                case 1024:
                    dialog_type = 10022;
                    message = getResources().getString(R.string.face_detect_retry_overtop_text);
                    negativeText = getResources().getString(R.string.face_detect_dialog_btn_sure);
                    break;
                case 1014:
                    dialog_type = 10011;

                    message = getResources().getString(R.string.face_detect_camera_unconnect_title);
                    String appName = "";

                    // App ID 0 to 3 picks the app name inserted into the camera-unavailable text;
                    // other IDs leave it empty.
                    if (detectParameter != null) {
                        if (detectParameter.getAppID() == 0) {
                            appName = getResources().getString(R.string.app_bank_name);

                        } else if (detectParameter.getAppID() == 1) {
                            appName = getResources().getString(R.string.app_alipay_name);

                        } else if (detectParameter.getAppID() == 2) {
                            appName = getResources().getString(R.string.app_praise_name);
                        } else if (detectParameter.getAppID() == 3) {
                            appName = getResources().getString(R.string.app_other_name);
                        }
                    }
                    subMessage = String.format(getResources().getString(R.string.face_detect_camera_unconnect_text), appName);
                    negativeText = getResources().getString(R.string.face_detect_camera_unconnect_cancle_text);
                    positiveText = getResources().getString(R.string.face_detect_camera_unconnect_ok_text);
                    break;
                case 1016:
                    dialog_type = 10013;
                    message = getResources().getString(R.string.face_detect_camera_configuration_nofront_title);
                    subMessage = getResources().getString(R.string.face_detect_camera_configuration_nofront_text);
                    negativeText = getResources().getString(R.string.face_detect_dialog_btn_ok);
                    break;
                case 1017:
                    dialog_type = 10013;
                    message = getResources().getString(R.string.face_detect_camera_configuration_cpu_low_title);
                    negativeText = getResources().getString(R.string.face_detect_dialog_btn_ok);
                    break;
            }
            if (!StringUtil.isNullorEmpty(message)) {
                // For app ID 0 the sample wording in the message is replaced with the identify
                // wording before display.
                if (detectParameter.getAppID() == 0) {
                    message = message.replace(getResources().getString(R.string.face_detect_sample),
                            getResources().getString(R.string.face_detect_identify));
                }
                // Timeout and quality dialogs use the icon layout with a title; the rest use the
                // plain layout with an optional sub-message.
                if (isIconAlert) {
                    iconAlert(dialog_type, title, message, positiveText, this, negativeText, this,
                            false);
                } else {
                    alert(dialog_type, message, subMessage, positiveText, this, negativeText, this,
                            false);
                }
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // pressAlertButton switches on the same dialog_type values that showAlertDialog passes to
        // alert and iconAlert; buttons other than positive or negative only clear the dialog flag.
        int dialogtype = getDialogTypeIndex();
        alertDialogIsOn = false;
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                pressAlertButton(dialogtype, true);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                pressAlertButton(dialogtype, false);
                break;
        }
    }

    /**
     * alert按键响应
     */
    protected void pressAlertButton(int dialogtype, boolean flag) {
        // Positive is flag true. Each dialog type either retries through startDetect, re-uploads,
        // or opens settings; the other paths broadcast a result code and finish. User cancels send
        // 202, timeout or network cancels send 203, the camera-unavailable dialog sends 100, and
        // the permission and configuration dialogs send the inspector's error code.
        alertDialogIsOn = false;
        switch (dialogtype) {
            // Close-confirm dialog: confirming reports 202 and closes, cancelling restarts
            // detection.
            case 10020:
                if (flag) {
                    sendResponse(202);
                    finish();
                } else {
                    startDetect();
                }
                break;
            // Network error: re-upload retries the same captured frames instead of detecting
            // again.
            case 10007:
                if (flag) {
                    mSimpleFaceDetectPattern.startProcess();
                    mFaceDetectWorkspace.uploadDetectFrame();
                } else {
                    sendResponse(203);
                    finish();
                }
                break;
            case 10025:
            case 10010:
                sendResponse(202);
                finish();
                break;
            case 10004:
                if (flag) {
                    startDetect();
                } else {
                    sendResponse(202);
                    finish();
                }
                break;
            case 10009:
                if (flag) {
                    startDetect();
                } else {
                    sendResponse(202);
                    finish();
                }
                break;
            case 10002:
                if (flag) {
                    startDetect();
                } else {
                    sendResponse(203);
                    finish();
                }
                break;
            case 10021:
            case 10022:
                sendResponse(202);
                finish();
                break;
            // Both buttons finish with 100; the positive button also opens system settings first.
            case 10011:
                if (flag) {
                    gotoSetting();
                }
                sendResponse(100);
                finish();
                break;
            // Permission dialog: the result code comes from the inspector's last environment check
            // in onResume.
            case 10012:
                if (flag) {
                    gotoSetting();
                }
                sendResponse(inspector.getErrorCode());
                finish();
                break;
            case 10013:
            case 10014:
                sendResponse(inspector.getErrorCode());
                finish();
                break;
        }
    }

    /* * 打开系统设置 */
    protected void gotoSetting() {
        // Opens system settings through the micro-module context; nothing happens when mModule is
        // null.
        Intent setintent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        setintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (mModule != null) {
            mModule.getMicroModuleContext().startActivity(mModule, setintent);
        }
    }

    /**
     * 点击alert框重试
     */
    protected void startDetect() {
        // Resets per-attempt state at once, then after 500 ms resets the recorder's frame quota,
        // redraws the motion stars and restarts face detection on the main handler.
        detectDone = false;
        retryAllowed = true;
        detectStep = 0;
        detectPhase = 0;
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                frameRecorder.resetCount();
                mSimpleFaceDetectPattern.initStars(mFaceDetectWorkspace.getMotionCount());
                mFaceDetectWorkspace.startFaceDetect();
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: it fills detectParameter, recordService, tag, bisToken and
        // bioAppDescription, which the rest of onCreate reads.
        configName = parseAppDescription();

        if (recordService != null) {
            recordService.write(3034);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.simple_pattern_component);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

        mSimpleFaceDetectPattern = (SimpleFaceDetectPattern) findViewById(R.id.facedectect_pattern);

        String userCfg = configName;
        // Either branch loads the named config, copies its face setting into the shared device
        // setting, and turns on auto-rotation when the config's camera-view-rotation flag is 1.
        if (mIsLoginMode) {
            LoginConfig config = LoginConfig.getInstance(getApplicationContext());
            config.loadConfig(userCfg);
            LocalFaceSettingContent.getInstance(getApplicationContext()).setDeviceSetting(LoginConfig.getInstance(getApplicationContext()).getFaceSetting());
            mDetectionActionConfig = config;
            if (LoginConfig.getInstance(getApplicationContext()).getEnable().getCameraviewrotation() == 1) {
                LocalFaceSettingContent.getInstance(getApplicationContext()).setAutoRotation(true);
            }
        } else {
            SampleConfig config = SampleConfig.getInstance(getApplicationContext());
            config.loadConfig(userCfg);
            LocalFaceSettingContent.getInstance(getApplicationContext()).setDeviceSetting(SampleConfig.getInstance(getApplicationContext()).getFaceSetting());
            mDetectionActionConfig = config;
            if (SampleConfig.getInstance(getApplicationContext()).getEnable().getCameraviewrotation() == 1) {
                LocalFaceSettingContent.getInstance(getApplicationContext()).setAutoRotation(true);
            }
        }

        UploadService uploadService = null;
        // A remote URL in the launch description selects an independent upload service bound to
        // that URL; otherwise the default builder is used.
        if (detectParameter != null && !StringUtil.isNullorEmpty(detectParameter.getRemoteUrl())) {
            uploadService = new UploadFactory.Builder(getApplicationContext()).setServiceType(
                    FaceServiceType.INDEPEND).setUrl(detectParameter.getRemoteUrl()).create();
        } else {
            uploadService = new UploadFactory.Builder(getApplicationContext()).create();
        }

        mediaService = new MediaOperator(this);
        // Adds the apdid and the chosen config's DRM version to the ext properties before they are
        // handed to the workspace as user info.
        if (detectParameter != null) {
            if (!StringUtil.isNullorEmpty(detectParameter.getApdid())) {
                detectParameter.addExtProperty("apdid", detectParameter.getApdid());
            } else {
                detectParameter.getScene();
            }
            FaceLog.i("paramOne: init " + detectParameter.getExtProperty().toString());
            String DRMVER;
            if (mIsLoginMode) {
                DRMVER = LoginConfig.getInstance(getApplicationContext()).getDrmVersion();
            } else {
                DRMVER = SampleConfig.getInstance(getApplicationContext()).getDrmVersion();
            }
            detectParameter.getExtProperty().put("DRM_VERSION", DRMVER);
        }
        // All services, listener and parameters are set on the workspace before init(); the star
        // count and surface listener are only wired after init().
        mFaceDetectWorkspace = new Workspace(this, mIsLoginMode);
        mFaceDetectWorkspace.setListener(mWorkListener);
        mFaceDetectWorkspace.setUploadService(uploadService);
        mFaceDetectWorkspace.setRecordService(recordService);
        mFaceDetectWorkspace.setMediaService(mediaService);
        if (detectParameter != null) {
            mFaceDetectWorkspace.setUserInfo(detectParameter.getExtProperty());

            mFaceDetectWorkspace.setAppID(detectParameter.getAppID());

            mFaceDetectWorkspace.setBisToken(bisToken);

            // Reads the field set in parseAppDescription, which is only assigned when parsing did
            // not throw.
            mFaceDetectWorkspace.setSampleMode(bioAppDescription.getBioAction());
            mFaceDetectWorkspace.setType(bioAppDescription.getBioType());
            String pulicKey = (String) detectParameter.getExtProperty().get("pubkey");
            BioLog.i("pulickey:" + pulicKey);
            // The pubkey ext property equal to "alipay" switches the workspace to the alipay
            // public key.
            if ("alipay".equals(pulicKey)) {
                mFaceDetectWorkspace.enableAlipayPublic(true);
            }
        }
        mFaceDetectWorkspace.init();
        mSimpleFaceDetectPattern.initStars(mFaceDetectWorkspace.getMotionCount());
        mSimpleFaceDetectPattern.setSurfaceListener(mFaceDetectWorkspace);

        // The initial mute state comes from the music stream volume, and volume keys are bound to
        // that stream so the receiver sees the changes.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        isMuted = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        soundReceiver = new SoundBroadCastReceiver();
        IntentFilter volFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(soundReceiver, volFilter);

        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffFilter);

        // The same local receiver listens for two auto-close actions; both are removed with one
        // unregister call in onDestroy.
        sampleReceiver = new SampleBroadCastReceiver();
        IntentFilter receiveFilter = new IntentFilter(SAMPLE_AUTO_CLOSE_FLAG);
        IntentFilter receiveFilter3 = new IntentFilter("android.broad.autoclose");
        mLocalBroadcastManager.registerReceiver(sampleReceiver, receiveFilter);
        mLocalBroadcastManager.registerReceiver(sampleReceiver, receiveFilter3);
        startTime = System.currentTimeMillis();
        lastDetectionType = Detector.DetectionType.NONE;

        // Registered here and again in onResume; onPause unregisters it.
        sensorManager = (SensorManager) getApplication().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor != null) {
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }

        mSimpleFaceDetectPattern.setSoundEnable(!isMuted);
        mediaService.setMute(isMuted);

        // Tapping the pattern advances the workspace only while detectStep is 0.
        mSimpleFaceDetectPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detectStep == 0) {
                    mFaceDetectWorkspace.next();
                }
            }
        });

        // The camera operator is only set when the device setting's auto-rotation value is 1.
        if (LocalFaceSettingContent.getInstance(getApplicationContext())
                .getDeviceSetting().getCameraInfo().getAutoRotation() == 1) {
            setCameraOperator(mCameraOperator);
        }

        inspector = new InspectorImpl(getApplicationContext());
        if (recordService != null) {
            recordService.write(3001);
        }
        // The frame recorder is created after the workspace listener is set, but listener
        // callbacks arrive as main-handler posts, which run after onCreate returns.
        frameRecorder = new FrameRecorder(recordService);

        reportVolumeState(true);
    }

    /**
     * Local-broadcast action that SampleBroadCastReceiver listens for, next to the
     * "android.broad.autoclose" action.
     */
    final static String SAMPLE_AUTO_CLOSE_FLAG = "com.alipay.mobile.security.bio.autoclose";

    /**
     * Parses the JSON app description from the launch intent. Any exception, such as a missing
     * extra, is logged and the method returns "", leaving the fields it did not reach unset.
     */
    private String parseAppDescription() {
        String cfg = "";
        try {
            detectParameter = new AntDetectParameter();
            Intent it = getIntent();
            CharSequence py = it.getCharSequenceExtra("com.alipay.mobile.security.bio.action.intent.app");

            // 解析结果
            BioAppDescription bioAppDescription = JSON.parseObject(py.toString(), BioAppDescription.class);
            // Every ext property is copied as a String cast, so a non-string value throws here and
            // is caught below.
            if (bioAppDescription != null) {
                Set<String> keys = bioAppDescription.getExtProperty().keySet();
                for (String key : keys) {
                    detectParameter.addExtProperty(key, (String) bioAppDescription.getExtProperty().get(key));
                }

                tag = bioAppDescription.getTag();

                // The ext map receives only the MD5 of the token; the raw token is kept in
                // bisToken.
                detectParameter.addExtProperty("bis_token", SignHelper.MD5(bioAppDescription.getBistoken()));

                bisToken = bioAppDescription.getBistoken();

                if (mModule != null) {
                    detectParameter.addExtProperty("verifyid", mModule.getVerifyId());
                }
                recordService = new RecordFactory.Builder().setParam(detectParameter.getExtProperty()).create();
                recordService.setUniqueID(tag);
            }
            // Runs even when parsing returned null; in that case bioAppDescription.isAutoClose()
            // throws and the catch keeps cfg at "".
            detectParameter.setTag(tag);
            detectParameter.setAutoClose(bioAppDescription.isAutoClose());
            detectParameter.setRemoteUrl(bioAppDescription.getRemoteURL());

            if (bioAppDescription != null) {
                cfg = bioAppDescription.getCfg();
            }

            // The local variable shadows the field, so the field is only set once parsing has got
            // this far.
            this.bioAppDescription = bioAppDescription;
        } catch (Exception e) {
            FaceLog.e(e.toString());
        }

        return cfg;
    }

    /** 开始表情 */
    final void startAction() {
        // Marks the action start, plays the cue sound, and starts workspace detection 500 ms later
        // on the main handler.
        actionStartTime = System.currentTimeMillis();
        actionStarted = true;
        mSimpleFaceDetectPattern.startAction();
        mediaService.play("face_ding.ogg");
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFaceDetectWorkspace.startDetect();
            }
        }, 500);
        // Records the delay from screen creation to action start in ms, e.g. startTime 10000 and
        // actionStartTime 12500 gives "2500".
        recordService.write(3008, "" + (actionStartTime - startTime));
    }

    /**
     * Writes "in" from onCreate and "out" from onDestroy, paired with "close" when the music
     * volume is 0 and "open" otherwise; it also refreshes isMuted.
     */
    private void reportVolumeState(boolean in) {
        String value;
        if (in) {
            value = "in";
        } else {
            value = "out";
        }
        isMuted = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0);
        if (isMuted) {
            recordService.write(3000, value, "close");
        } else {
            recordService.write(3000, value, "open");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Environment check: on failure, error 100 shows the permission dialog and 101 or 102 the
        // configuration dialog; 103 is only recorded. In every failure case the method returns
        // without starting detection.
        recordService.write(3031);
        if (detectParameter != null) {
            if (!inspector.checkEnvironment()) {
                int errorCode = inspector.getErrorCode();
                switch (errorCode) {
                    case 100:
                        showAlertDialog(1015);
                        break;
                    case 101:
                    case 102:
                        showAlertDialog(1016);
                        break;
                }

                String errorText = "";
                switch (errorCode) {
                    case 100:
                        errorText = "kErrorCameraPermission";
                        break;
                    case 101:
                        errorText = "kErrorCameraFront";
                        break;
                    case 102:
                        errorText = "kErrorCameraCPU";
                        break;
                    case 103:
                        errorText = "kErrorCameraRatio";
                        break;
                }
                if (recordService != null) {
                    recordService.write(3009, errorText);
                }
                return;
            }
        }

        // an action interrupted by a pause shows the interrupt dialog instead of resuming
        if (!pausedDuringDetect || detectDone || !actionStarted) {
            // The M040 model restarts its surface view on resume and stops it on pause while
            // detection is not done.
            if (!detectDone && "M040".equals(Build.MODEL)) {
                mSimpleFaceDetectPattern.startSurfaceView();
            }
            // Resumes detection and the accelerometer unless an action was cut off by a pause; in
            // that case the interrupt dialog (10004) is shown and the flag is cleared.
            mFaceDetectWorkspace.startFaceDetect();
            sensorManager = (SensorManager) getApplication().getSystemService(
                    Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        } else {
            pausedDuringDetect = false;
            showAlertDialog(10004);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back replies 202 when detection is not done, then falls through into the HOME case, so
        // both keys stop detection.
        FaceLog.i("KEYCODE" + keyCode);
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                FaceLog.i("KeyEvent.KEYCODE_BACK");
                if (mFaceDetectWorkspace != null) {
                    mFaceDetectWorkspace.stopMirrorRecord();
                }
                if (!detectDone) {
                    sendResponse(202);
                }
                handled = true;
            case KeyEvent.KEYCODE_HOME:
                if (mFaceDetectWorkspace != null) {
                    mFaceDetectWorkspace.stopDetect();
                }
                break;
        }
        // The back key is only consumed once detection is done; otherwise the default handling
        // runs and normally finishes the activity.
        return handled && detectDone ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The workspace is only paused while a face is on screen, but detection is always stopped
        // and the sensor unregistered.
        super.onPause();
        if (mFaceDetectWorkspace != null && faceInScreen) {
            mFaceDetectWorkspace.pause();
        }

        // Set unconditionally; onResume combines it with actionStarted and detectDone to tell an
        // interrupted action from a normal resume.
        pausedDuringDetect = true;
        mFaceDetectWorkspace.stopDetect();

        if (!detectDone && "M040".equals(Build.MODEL)) {
            mSimpleFaceDetectPattern.stoptSurfaceView();
        }

        if (sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases all three receivers, the sensor, workspace and media, then writes the action
        // duration (0 if no action started), an end record, and the volume state.
        unregisterReceiver(screenOffReceiver);
        unregisterReceiver(soundReceiver);
        mLocalBroadcastManager.unregisterReceiver(sampleReceiver);
        sensorManager.unregisterListener(sensorListener);
        sensorManager = null;
        sensorListener = null;

        mFaceDetectWorkspace.destroy();
        mediaService.destroy();

        long duration = actionStarted ? System.currentTimeMillis() - actionStartTime : 0;
        recordService.write(3007, duration + "");
        recordService.write(3005);

        // For a real action type it records its key, plus a brightness record when the workspace
        // reports that the first face frame was not bright enough.
        if (lastDetectionType != Detector.DetectionType.NONE && lastDetectionType != Detector.DetectionType.AIMLESS) {
            recordService.write(3004, getDetectionKey(lastDetectionType));

            if (!mFaceDetectWorkspace.isFirstFaceLightEnough()) {
                recordService.write(3004, "kBrightness");
            }
        }

        reportVolumeState(false);
        super.onDestroy();
    }

    /**
     * Maps a detection type to its record key; null, NONE, AIMLESS and any other unlisted type
     * give "".
     */
    private static String getDetectionKey(Detector.DetectionType type) {
        String key = "";
        if (type != null) {
            switch (type) {
                case BLINK:
                    key = "kBlink";
                    break;
                case MOUTH:
                    key = "kOpenMouth";
                    break;
                case POS_PITCH:
                    key = "kRaiseHead";
                    break;
                case POS_PITCH_DOWN:
                    key = "kRaiseHeadDown";
                    break;
                case POS_PITCH_UP:
                    key = "kRaiseHeadUp";
                    break;
                case POS_YAW:
                    key = "kShakeHead";
                    break;
                case POS_YAW_LEFT:
                    key = "kShakeHeadLeft";
                    break;
                case POS_YAW_RIGHT:
                    key = "kShakeHeadRight";
                    break;
            }
        }
        return key;
    }

    /**
     * Wraps the upload result in a BioResponse and sends it as JSON on the callback action through
     * the local broadcast manager, so only receivers in this process get it.
     */
    public void sendResponse(UploadResponse response) {
        Intent su = new Intent("com.alipay.mobile.security.bio.action.callback");
        BioResponse cb = new BioResponse();
        cb.setSuccess(response.isSuccess());
        cb.setResult(response.getErrorCode());
        cb.setResultMessage(response.getErrorMessage());
        cb.setToken(response.getPicToken());
        if (detectParameter != null) {
            cb.setTag(detectParameter.getTag());
        }

        Bundle extras = new Bundle();
        extras.putString("com.alipay.mobile.security.bio.action.intent.rev", JSON.toJSONString(cb));
        su.putExtras(extras);
        recordService.write(3032);
        mLocalBroadcastManager.sendBroadcast(su);
        BioLog.i("upspendtime1:" + System.currentTimeMillis());
    }

    /**
     * Sends code 0 with success false; when detectParameter is null nothing is sent.
     */
    public void sendResponse() {
        if (detectParameter != null) {
            sendResponse(detectParameter.getTag(), 0, "");
        }
    }

    public void sendResponse(int code) {
        if (detectParameter != null) {
            sendResponse(detectParameter.getTag(), code, "");
        }
    }

    /**
     * Failure reply: success is always false here, and the tag comes from the caller.
     */
    public void sendResponse(String bioTag, int code, String message) {
        Intent su = new Intent("com.alipay.mobile.security.bio.action.callback");
        BioResponse cb = new BioResponse();
        cb.setSuccess(false);
        cb.setResult(code);
        cb.setResultMessage(message);
        cb.setTag(bioTag);
        Bundle extras = new Bundle();
        extras.putString("com.alipay.mobile.security.bio.action.intent.rev", JSON.toJSONString(cb));
        su.putExtras(extras);
        recordService.write(3032);
        mLocalBroadcastManager.sendBroadcast(su);
    }

    /**
     * Derives two tilt angles from the accelerometer's x, y and z values and sets poseOk only when
     * both are within the configured range; processFrame reads poseOk before starting the action.
     */
    public void onSensor(SensorEvent event) {
        float Xvalue = event.values[0];
        float Yvalue = event.values[1];
        float Zvalue = event.values[2];

        double ZAngle = GyroUtil.getDeviceAngle(Yvalue, Zvalue);
        double XAngle = GyroUtil.getDeviceAngle(Yvalue, Xvalue);

        FaceLog.i("zAngle:" + ZAngle + " xAngle:" + XAngle);

        // Only the Y/Z angle is kept, for the frame recorder's fgyroangle field.
        gyroAngle = ZAngle;
        boolean zAngleSuitable = false;
        boolean xAngleSuitable = false;

        zAngleSuitable = isAngleInRange(ZAngle);
        xAngleSuitable = isAngleInRange(XAngle);
        poseOk = zAngleSuitable && xAngleSuitable;
    }

    private double gyroAngle = 0;

    /**
     * The config's min and max angles are scaled by 180. An angle passes if it lies between
     * minAngle+360 and 360, or between 0 and maxAngle. Example: min -0.25 and max 0.5 give -45 and
     * 90, so 330 passes (>315), 45 passes, and 0 and 200 fail.
     */
    private boolean isAngleInRange(double angle) {
        int maxAngle = (int) (mDetectionActionConfig.getDetect().getMaxangle() * 180.0F);
        int minAngle = (int) (mDetectionActionConfig.getDetect().getMinangle() * 180.0F);

        if (angle < 360) {
            if (angle > minAngle + 360) {
                return true;
            }
        }

        if (angle < maxAngle && angle > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same mapping as getDetectionKey without the "k" prefix; type must be non-null, since
     * switching on a null enum throws NullPointerException.
     */
    public String getActionDesc(Detector.DetectionType type) {
        String tip = "";
        switch (type) {
            case BLINK:
                tip = "Blink";
                break;
            case MOUTH:
                tip = "OpenMouth";
                break;
            case POS_PITCH:
                tip = "RaiseHead";
                break;
            case POS_PITCH_DOWN:
                tip = "RaiseHeadDown";
                break;
            case POS_PITCH_UP:
                tip = "RaiseHeadUp";
                break;
            case POS_YAW:
                tip = "ShakeHead";
                break;
            case POS_YAW_LEFT:
                tip = "ShakeHeadLeft";
                break;
            case POS_YAW_RIGHT:
                tip = "ShakeHeadRight";
                break;
        }
        return tip;
    }

    /**
     * Throttled sampler for frame-quality records. record() accepts a frame only when no write is
     * pending and the quota is not used up, then posts itself; run() writes one record from that
     * frame. Frames offered while a write is pending are dropped rather than replacing the pending
     * one.
     */
    private final class FrameRecorder implements Runnable {
        private DetectionFrame pendingFrame;
        private boolean writing = false;
        /**
         * Delay before the accepted frame is written, so at most one record is made per second.
         */
        private int intervalMs = 1000;
        /**
         * At most 30 frames are accepted until resetCount, which startDetect calls for each new
         * attempt.
         */
        private int writeCount = 0;
        /**
         * Bound to the main looper, so run() executes on the main thread whichever thread called
         * record().
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private RecordService recordService;

        public FrameRecorder(RecordService recordService) {
            this.recordService = recordService;
        }

        @Override
        public final void run() {
            if (pendingFrame != null) {
                DetectionFrame frame = pendingFrame;
                if (frame != null) {

                    Map<String, String> ext = new HashMap<String, String>();
                    ext.put("fquality", frame.getFaceQuality() + "");
                    ext.put("flight", frame.getBrightness() + "");
                    // Face width as a fraction of the image width, e.g. a 240 px face in a 480 px
                    // image gives 0.5; with no face size it is 0.
                    ext.put("fwidthscale", (frame.getFaceSize() != null ? frame.getFaceSize().width() * 1.0f / frame.getImageWidth() : 0.0f) + "");
                    ext.put("fgyroangle", gyroAngle + "");
                    if (frame.getFacePos() != null) {
                        ext.put("frectx", frame.getFacePos().left + "");
                        ext.put("frecty", frame.getFacePos().top + "");
                        ext.put("frectwidth", frame.getFacePos().width() + "");
                        ext.put("frectheight", frame.getFacePos().height() + "");
                    }

                    if (recordService != null) {
                        recordService.write(3025, "", "", ext);
                    }
                    FaceLog.i("writeProperty:" + ext.toString());
                }
                // Clearing the flag lets the next record() call be accepted.
                writing = false;
            }
        }

        /**
         * Example at 30 fps: the first frame is taken and the next ~29 are dropped while the 1 s
         * write is pending, so roughly one frame per second is recorded, up to 30.
         */
        public final void record(DetectionFrame detectionFrame) {
            if (!writing && writeCount < 30) {
                writing = true;
                writeCount++;
                pendingFrame = detectionFrame;
                handler.postDelayed(this, intervalMs);
            }
        }

        public final void resetCount() {
            writeCount = 0;
        }
    }

}
