/*
 * Runs one face liveness check on screen. It connects a Workspace, which handles detection,
 * upload, records and media, to the SimpleFaceDetectPattern view, waits for a face inside the
 * on-screen region, starts action detection, and finally uploads the quality image. Progress comes
 * back through mWorkListener, whose callbacks update the shared flags (detectIsWorking,
 * isCompleteDetect, mDetectStep, mCurrentDetectionType) that doFrameDetect and the lifecycle
 * methods read. Errors become short tips through showTip or modal dialogs through showAlertDialog,
 * and dialog buttons go through onClick and pressAlertButton to retry, re-upload or finish. The
 * outcome reaches the caller as a local broadcast built by a sendResponse overload.
 */
package com.alipay.mobile.security.q.faceauth.ui.bank;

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
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.mobile.security.faceauth.R;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.bean.InspectorImpl;
import com.alipay.mobile.security.q.faceauth.biz.CustomUrlUploadServiceImpl;
import com.alipay.mobile.security.q.faceauth.biz.RecordServiceImpl;
import com.alipay.mobile.security.q.faceauth.biz.UploadServiceImpl;
import com.alipay.mobile.security.q.faceauth.component.bank.SimpleFaceDetectPattern;
import com.alipay.mobile.security.faceauth.info.LocalFaceSettingContent;
import com.alipay.mobile.security.faceauth.model.Inspector;
import com.alipay.mobile.security.faceauth.model.RecordService;
import com.alipay.mobile.security.q.faceauth.model.SampleConfig;
import com.alipay.mobile.security.q.faceauth.model.Workspace;
import com.alipay.mobile.security.q.faceauth.model.media.MediaOperator;
import com.alipay.mobile.security.q.faceauth.model.media.MediaService;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.mobile.security.q.faceauth.util.GyroUtil;
import com.alipay.android.phone.falcon.idcard.detector.record.SignHelper;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.Detector.DetectionType;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own DialogInterface.OnClickListener: showAlertDialog passes this for both buttons,
 * so every answer to its dialogs arrives in onClick.
 */
public class SimpleFaceDetectActivity extends BaseActivity implements DialogInterface.OnClickListener {

    /**
     * Set when showAlertDialog goes on to build a dialog and cleared in onClick or
     * pressAlertButton. While it is true, further showAlertDialog calls only stop detection and
     * return, so this class opens one dialog at a time.
     */
    private boolean alertDialogIsOn = false;
    /**
     * Becomes true once clickStartDetectEvent runs. It decides whether the close button asks for
     * confirmation and whether onResume treats the last pause as an interruption.
     */
    private boolean isActionPage = false;
    private static final int STEP_FACE_READY = 0;
    private static final int STEP_FACE_DETECT = 1;
    /**
     * Counts onDetectStart calls since the last reset, which happens in onStart, onDetectCompleted
     * and startDetect. onDetectStop uses it as the star index for real actions and hides the
     * toolbar when it equals 2.
     */
    private int mDetectStep = STEP_FACE_READY;
    /**
     * Set by every onPause. onResume clears it and shows the interruption dialog only when the
     * action page was reached and detection had not completed.
     */
    private boolean isBeInterrupted = false;
    /**
     * True only while an action other than NONE or AIMLESS is being detected. It gates tips in
     * onDetectError, the 1002 tip text, face-loss handling in doFrameDetect, and pausing in
     * onPause.
     */
    private boolean detectIsWorking = false;
    /**
     * True from onDetectCompleted until startDetect. While set, the back key is consumed and
     * onResume shows no interruption dialog.
     */
    private boolean isCompleteDetect = false;
    /**
     * When false, a face inside the region only shows the 1013 pitch-angle tip instead of starting
     * detection.
     */
    private boolean isAngleReady = true;
    /**
     * Latest device angle stored by onSensor; WriteRecordTask writes it as fgyroangle in each
     * frame record.
     */
    private double mAngleZ = 0;
    /**
     * Receives every Workspace callback. initParam registers it before calling init, so the
     * callbacks run against the services and views set up there.
     */
    Workspace.WorkListener mWorkListener = new Workspace.WorkListener() {

        @Override
        public void onStart() {
            mDetectStep = STEP_FACE_READY;
        }

        @Override
        public void onDetectPaused(DetectionType detectionType, int i) {
            detectIsWorking = false;
        }

        // A code listed by isTipError becomes a tip only while an action runs; otherwise a code
        // listed by isAlertDialogError opens a dialog, which also stops detection. recordErrorBeh
        // then writes records only for 1003, 1005 and 1014. Example: 1007 arriving while no action
        // runs gives no tip, no dialog and no record.
        @Override
        public void onDetectError(int errorCode) {
            FaceLog.d("ERROR_DETECT_NOT_IN_SCREEN");
            if (isTipError(errorCode) && detectIsWorking) {
                showTip(errorCode);
            } else if(isAlertDialogError(errorCode)){
                showAlertDialog(errorCode);
            }
            recordErrorBeh(errorCode);

        }

        // For 1003 it records the action under way, unless that is NONE or AIMLESS, and adds a
        // kBrightness entry when the first face was not bright enough. 1005 and 1014 each write
        // one fixed record.
        private void recordErrorBeh(int errorCode) {
            if (errorCode == 1003) {
                FaceLog.i("Timeout record");
                if (mCurrentDetectionType != DetectionType.NONE
                        && mCurrentDetectionType != DetectionType.AIMLESS) {
                    mRecordService.write(3003, getDetectionDesc(mCurrentDetectionType));
                }
                if (!mFaceDetectWorkspace.isFirstFaceLightEnough()) {
                    mRecordService.write(3003, "kBrightness");
                }
            } else if (errorCode == 1005) {
                mRecordService.write(3006);
            } else if (errorCode == 1014) {
                mRecordService.write(3009, "kErrorCameraPermission");
            }

        }

        // Clears the step, working and action state before passing the quality image to the
        // pattern's progress view. Because the current type is now NONE, a later onDestroy skips
        // the unfinished-action records.
        @Override
        public void onDetectCompleted() {
            FaceLog.i("DetectStep complete:" + mDetectStep);
            mDetectStep = STEP_FACE_READY;
            detectIsWorking = false;
            isCompleteDetect = true;
            mCurrentDetectionType = DetectionType.NONE;
            mSimpleFaceDetectPattern.startProcess(mFaceDetectWorkspace.getQualityImage());
            FaceLog.i("quality onDetectCompleted");

        }

        // A null type is treated as a plain star update with index i. It returns before
        // getActionDesc, which cannot take null. For real actions the star index comes from
        // mDetectStep rather than from i.
        @Override
        public void onDetectStop(DetectionType type, int i) {

            FaceLog.i("DetectStep stop:" + mDetectStep + "  " + i);
            if (type == null) {
                mSimpleFaceDetectPattern.showtStar(i);
                return;
            }
            if (type != DetectionType.NONE && type != DetectionType.AIMLESS) {
                detectIsWorking = false;
                mSimpleFaceDetectPattern.showtStar(mDetectStep);
                mRecordService.write(3014, SimpleFaceDetectActivity.this.getActionDesc(type),
                        "" + i);
            }
            // After exactly two onDetectStart calls since the last reset, a stop also hides the
            // toolbar.
            if (mDetectStep == 2) {
                mSimpleFaceDetectPattern.hideToolBar();
            }
        }

        // Every start, including NONE and AIMLESS, updates mCurrentDetectionType and increments
        // mDetectStep. Only real actions mark detection as working, show the action prompt and
        // write record 3013 with the action name and i.
        @Override
        public void onDetectStart(DetectionType type, int i) {
            mCurrentDetectionType = type;
            if (type != DetectionType.NONE && type != DetectionType.AIMLESS) {
                detectIsWorking = true;
                mSimpleFaceDetectPattern.showAction(type);
                mRecordService.write(3013, SimpleFaceDetectActivity.this.getActionDesc(type),
                        "" + i);
            }
            mDetectStep++;
            FaceLog.i("DetectStep start:" + mDetectStep + "  " + i);
        }

        // Passes the value straight to the pattern's time display.
        @Override
        public void onTime(int i) {
            mSimpleFaceDetectPattern.showTime(i);
        }

        /**
         * 上传结束
         */
        @Override
        public void onUploadCompleted(UploadResponse uploadResponse) {
            // The progress view is closed first in every branch. A successful response is routed
            // by its suggest value: 4001 opens the quality retry dialog (1005), 4002 opens the
            // retry-limit dialog (1024), and any other value reports the response and may finish.
            // A null or unsuccessful response opens the network dialog (10007), whose OK button
            // re-uploads.
            mSimpleFaceDetectPattern.completeProcess();
            if (uploadResponse != null && uploadResponse.isSuccess()) {
                switch (uploadResponse.getSuggest()) {
                    case 4001:
                        showAlertDialog(1005);
                        recordUploadMsgs(uploadResponse);

                        break;
                    case 4002:
                        showAlertDialog(1024);
                        recordUploadMsgs(uploadResponse);

                        break;
                    default:
                        recordUploadMsgs(uploadResponse);

                        // The response is non-null in this branch, which this sendResponse
                        // overload needs because it reads every field without a check.
                        sendResponse(uploadResponse);
                        SimpleFaceDetectActivity.this.finishSelfActivity();
                        break;
                }
            } else {
                showAlertDialog(10007);
                recordUploadError(uploadResponse);
            }
        }

        // With a null response only the "No" record is written. Otherwise the error message is
        // recorded too, unless the error code is 1011.
        private void recordUploadError(UploadResponse uploadResponse) {
            if (uploadResponse != null && uploadResponse.getErrorCode() != 1011)
                mRecordService.write(3012, uploadResponse.getErrorMessage());
            mRecordService.write(3010, "No");
        }

        // Records success and the MD5 of the picture token rather than the token itself.
        private void recordUploadMsgs(UploadResponse uploadResponse) {
            mRecordService.write(3010, "Yes");
            mRecordService.write(3022, SignHelper.MD5(uploadResponse.getPicToken()));
        }

        // Each analysed frame goes to doFrameDetect, which drives the stage before the action and
        // the face-loss outline.
        @Override
        public void onDetect(DetectionFrame detectionFrame) {
            FaceLog.i("onDetect:" + detectionFrame.hasFace());
            SimpleFaceDetectActivity.this.doFrameDetect(detectionFrame);
        }

        public void jump2photoPage() {
            Intent intent = new Intent("face.main.showframes");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    };

    /**
     * In stage 0 it waits for a frame whose face lies inside the pattern's face region. The first
     * such frame, with isAngleReady, calls clickStartDetectEvent and moves to stage 1, so
     * detection can start without a button press. In stage 1 a frame without a face, while an
     * action runs, counts as a stop. A stop shows the "people thin" outline, and any other frame
     * hides it.
     */
    private void doFrameDetect(DetectionFrame detectionFrame) {
        boolean isStop = false, isFirstStop = false;
        switch (mStepCurrent) {
            case 0:
                boolean inFaceRegion = mSimpleFaceDetectPattern.isInFaceRegion(detectionFrame.getFacePos());
                FaceLog.i("frame angle "+ detectionFrame.getPitchAngle());
                // Any nonzero system error for the frame is passed to showTip whether or not a
                // face was found. The 2 s debounce in showTip keeps these tips from flooding.
                int errorCode = mFaceDetectWorkspace.getSystemError(detectionFrame);
                if (errorCode != 0) {
                    showTip(errorCode);
                }
                if (detectionFrame.hasFace() && inFaceRegion) {
                    if (isAngleReady) {
                        clickStartDetectEvent();
                        mStepCurrent = 1;
                    } else {
                        showTip(1013);
                    }

                } else {
                    isStop = true;
                }
                // Before the action starts, frames are sampled into records only when the sample
                // config's record flag is 1. In stage 1 they are always offered to
                // mWriteRecordTask, which throttles them itself.
                if (SampleConfig.getInstance(getApplicationContext()).getEnable().getRecord() == 1) {
                    mWriteRecordTask.setWorkFrame(detectionFrame);
                }
                break;
            case 1:
                mWriteRecordTask.setWorkFrame(detectionFrame);
                if (!detectionFrame.hasFace() && detectIsWorking) {
                    // Only the first face loss after startDetect sets isFirstFaceAction again is
                    // treated as the first stop, which delays the outline.
                    if (isFirstFaceAction) {
                        isFirstFaceAction = false;
                        isFirstStop = true;
                    }
                    isStop = true;
                }
                break;
        }
        // removeCallbacks first keeps at most one mRunFlashThin pending. The first loss waits 3000
        // ms before showing the outline; later losses post it for the next pass of the main loop.
        if (isStop) {
            mMainHandler.removeCallbacks(mRunFlashThin);
            if (isFirstStop) {
                mSimpleFaceDetectPattern.stopPeopleThin();
                mMainHandler.postDelayed(mRunFlashThin, 3000);
            } else {
                mMainHandler.post(mRunFlashThin);
            }

        } else {
            mSimpleFaceDetectPattern.stopPeopleThin();
        }
    }

    /**
     * Built in field initialisation with the no-argument Handler constructor, so it is bound to
     * the looper of the thread constructing the activity. It runs the tip timeout, the outline
     * runnable and the 500 ms delayed starts, and onDestroy clears all its messages.
     */
    Handler mMainHandler = new Handler() {

    };
    private AntDetectParameter mAntDetectParameter;
    /**
     * Created in initParam only when a parameter arrived in the intent.
     */
    private RecordService mRecordService;
    private WriteRecordTask mWriteRecordTask;
    private Workspace mFaceDetectWorkspace;

    /**
     * Action last reported by onDetectStart. NONE and AIMLESS mean no user action is under way;
     * timeout and destroy records name the action only for other values.
     */
    private Detector.DetectionType mCurrentDetectionType;
    /**
     * Set in initParam. Its difference from mStartDetectTime, which clickStartDetectEvent sets, is
     * written as record 3008.
     */
    private long mEntryTime;
    private long mStartDetectTime;
    LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Installed into the base class only when the device setting's auto rotation is 1; its
     * callbacks do nothing here.
     */
    CameraOperator mCameraOperator = new CameraOperator() {

        @Override
        public void pause() {

        }

        @Override
        public void resume() {

        }

        @Override
        public void close() {


        }
    };
    private MediaService mMediaService;
    protected SimpleFaceDetectPattern mSimpleFaceDetectPattern;
    /**
     * Stage read by doFrameDetect: 0 before the action page, and 1 once a frame has triggered
     * clickStartDetectEvent.
     */
    private int mStepCurrent = 0;
    /**
     * 是否初始化姿势
     */
    private boolean isFirstFaceAction = true;
    /**
     * Shows the outline. It is always posted through mMainHandler after earlier posts of it are
     * removed.
     */
    private Runnable mRunFlashThin = new Runnable() {

        @Override
        public void run() {
            mSimpleFaceDetectPattern.startPeopleThin();
        }
    };
    /**
     * Debounce flag for showTip, cleared 2000 ms after a tip starts.
     */
    private boolean isTipOn = false;
    /**
     * True when the music stream volume is 0. It is refreshed in initParam, in onSoundChanged, by
     * volume broadcasts and by recordSoundState.
     */
    private boolean isMuted;
    private AudioManager mAudioManager;
    private SoundBroadCastReceiver mSoundBroadCastReceiver;
    private SampleBroadCastReceiver mSampleBroadCastReceiver;
    private String mUniqueID;
    private Sensor mSensor;
    /**
     * The debounce is taken before the text is chosen, so a code with no text, or 1002 outside an
     * action, still blocks other tips for 2 s. Only 1001 uses tip type 1; all others use 0.
     * Example: 1007 followed by 1008 within one second shows only the too-close tip.
     */
    protected void showTip(int errorCode) {
        if (isTipOn) {
            return;
        }
        isTipOn = true;
        mMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isTipOn = false;
            }
        }, 2000);
        String text = "";
        int type = 0;
        switch (errorCode) {
            case 1002:
                if (detectIsWorking)
                    text = getResources().getString(R.string.face_detect_toast_not_in_screen);
                break;
            case 1004:
                text = getResources().getString(R.string.face_detect_toast_too_shake);
                break;
            case 1007:
                text = getResources().getString(R.string.face_detect_toast_too_close);
                break;
            case 1008:
                text = getResources().getString(R.string.face_detect_toast_too_far);
                break;
            case 1001:
                text = getResources().getString(R.string.face_detect_toast_too_dark);
                type = 1;
                break;
            case 1006:
                text = getResources().getString(R.string.face_detect_toast_no_dectect_action);
                break;
            case 1013:
                text = getResources().getString(R.string.face_detect_toast_pitch_angle_not_suitable);
                break;
        }
        if (!StringUtil.isNullorEmpty(text)) {
            mSimpleFaceDetectPattern.showActionTip(type, text);
        }
    }

    /**
     * 展示对话框
     *
     * @param errorCode
     */
    private void showSeriousAlertDialog(int errorCode) {
        // Maps inspector codes to dialog codes: 100 becomes 1015 (camera permission), 101 and 102
        // become 1016 (no front camera), and any other code shows nothing.
        int code = 0;

        switch (errorCode) {

            case 100:
                code = 1015;
                break;
            case 101:
            case 102:
                code = 1016;
                break;
            default:
                return;
        }
        showAlertDialog(code);
    }

    /**
     * Detection is stopped on every call, even when a dialog is already open. Codes 1014 and 1015
     * are recorded before the open-dialog check, so they are recorded even when no new dialog
     * appears.
     */
    protected void showAlertDialog(int errorCode) {
        FaceLog.d("showAlertDialog:" + errorCode);
        if (errorCode == 1014 || errorCode == 1015) {
            mRecordService.write(3009, "kErrorCameraPermission");
        }
        mFaceDetectWorkspace.stopDetect();
        if (alertDialogIsOn)
            return;
        detectIsWorking = false;
        mSimpleFaceDetectPattern.stopPeopleThin();
        alertDialogIsOn = true;
        String text = "";
        String title = "";
        String cancleBtn = null;
        String okBtn = null;
        // Codes without their own type, such as 1017, keep this default, so their button sends the
        // inspector error code and finishes.
        int type = DIALOG_CAMERA_CONFIGURATION_NOFRONT_INDEX;
        boolean isImageAlert = false;
        // mOverTopCount counts opened dialogs other than the network dialog, and close
        // confirmations (10020) count too. Once the count reaches the configured retry value, the
        // requested dialog is replaced by the retry-limit dialog 1024, whose single button reports
        // 0 and finishes. Example: with a retry value of 3, the first two timeouts offer a retry
        // and the third shows the limit dialog. Network errors never count, so re-uploads are
        // unlimited.
        if(errorCode != 10007){
            mOverTopCount++;
        }
        int tempErrorCode = errorCode;
        if(mOverTopCount>=SampleConfig.getInstance(getApplicationContext()).getDetect().getRetry()){
            tempErrorCode = 1024;
        }
        switch (tempErrorCode) {
            case 10020:
                title = getResources().getString(R.string.face_detect_windows_close);
                cancleBtn = getResources().getString(R.string.face_detect_dialog_btn_cancle);
                okBtn = getResources().getString(R.string.face_detect_dialog_btn_sure);
                type = DIALOG_WINDOW_CLOSE_INDEX;
                break;
            case 1003:
                title = getResources().getString(R.string.face_detect_dialog_timeout_error);
                cancleBtn = getResources().getString(R.string.face_detect_dialog_btn_cancle);
                okBtn = getResources().getString(R.string.face_detect_dialog_btn_sure);
                type = DIALOG_TIMEOUT_INDEX;
                isImageAlert = true;
                break;
            case 10004:
                title = getResources().getString(R.string.face_detect_dialog_interrupt_error);
                cancleBtn = getResources().getString(R.string.face_detect_dialog_btn_cancle);
                okBtn = getResources().getString(R.string.face_detect_dialog_btn_sure);
                type = DIALOG_INTERRUPT_INDEX;
                break;
            case 10007:
                title = getResources().getString(R.string.face_detect_dialog_network_error);
                cancleBtn = getResources().getString(R.string.face_detect_dialog_btn_cancle);
                okBtn = getResources().getString(R.string.face_detect_dialog_btn_reupload);
                type = DIALOG_NETWORK_TIMEOUT_INDEX;
                break;
            case 1005:
                title = getResources().getString(R.string.face_detect_dialog_quality_not_enough_error);
                cancleBtn = getResources().getString(R.string.face_detect_dialog_btn_cancle);
                okBtn = getResources().getString(R.string.face_detect_dialog_btn_retry);
                type = DIALOG_QUALITY_NO_STANDARD_INDEX;
                isImageAlert = true;
                break;
            case 1024:
                title = getResources().getString(R.string.face_detect_retry_overtop_text);
                cancleBtn = getResources().getString(R.string.face_detect_dialog_btn_sure);
                type = DIALOG_RETRY_OVERTOP_INDEX;
                break;
            case 1009:
                title = getResources().getString(R.string.face_detect_dialog_algorithm_init_error);
                okBtn = getResources().getString(R.string.face_detect_dialog_btn_ok);
                type = DIALOG_ALGORITHM_INIT_FAIL_INDEX;
                break;
            case 1023:
                title = getResources().getString(R.string.face_detect_dialog_error_unsurpport_os);
                okBtn = getResources().getString(R.string.face_detect_dialog_btn_ok);
                type = DIALOG_UNSURPPORT_OS_INDEX;
                break;
            case 1014:
                title = getResources().getString(R.string.face_detect_camera_unconnect_title);
                String appName = "";
                if (mAntDetectParameter != null) {
                    if (mAntDetectParameter.getAppID() == 0) {
                        appName = getResources().getString(R.string.app_bank_name);
                    } else if (mAntDetectParameter.getAppID() == 1) {
                        appName = getResources().getString(R.string.app_alipay_name);
                    } else if (mAntDetectParameter.getAppID() == 2) {
                        appName = getResources().getString(R.string.app_praise_name);
                    } else if (mAntDetectParameter.getAppID() == 3) {
                        appName = getResources().getString(R.string.app_other_name);
                    }
                }
                // The app name is picked for app IDs 0 to 3. Any other ID, or a missing parameter,
                // leaves the name empty in the formatted text.
                text = String.format(getResources().getString(R.string.face_detect_camera_unconnect_text), appName);
                cancleBtn = getResources().getString(R.string.face_detect_camera_unconnect_cancle_text);
                okBtn = getResources().getString(R.string.face_detect_camera_unconnect_ok_text);
                type = DIALOG_CAMERA_INIT_FAIL_INDEX;
                break;
            case 1017:
                title = getResources().getString(R.string.face_detect_camera_configuration_cpu_low_title);
                cancleBtn = getResources().getString(R.string.face_detect_dialog_btn_ok);
                break;
            case 1016:
                title = getResources().getString(R.string.face_detect_camera_configuration_nofront_title);
                text = getResources().getString(R.string.face_detect_camera_configuration_nofront_text);
                cancleBtn = getResources().getString(R.string.face_detect_dialog_btn_ok);
                type = DIALOG_CAMERA_CONFIGURATION_NOFRONT_INDEX;
                break;
            case 1015:
                title = getResources().getString(R.string.face_detect_camera_no_permission_title);
                text = getResources().getString(R.string.face_detect_camera_no_permission_text);
                cancleBtn = getResources().getString(R.string.face_detect_dialog_btn_sure);
                okBtn = getResources().getString(R.string.face_detect_camera_open_permission_text);
                type = DIALOG_CAMERA_NO_PERMISSION_INDEX;
                break;

            default:
                break;
        }
        // An empty title, from a code that matches no case, shows no dialog. For app ID 0, the
        // face_detect_sample string inside the title is replaced by face_detect_identify. Timeout
        // and quality dialogs use iconAlert, which takes no body text.
        if (!StringUtil.isNullorEmpty(title)) {
            if (mAntDetectParameter != null && mAntDetectParameter.getAppID() == 0) {
                title = title.replace(getResources().getString(R.string.face_detect_sample),
                        getResources().getString(R.string.face_detect_identify));
            }
            if (isImageAlert) {
                iconAlert(type, title, okBtn, this, cancleBtn, this, false);
            } else {
                alert(type, title, text, okBtn, this, cancleBtn, this, false);
            }
        }
    }

    /**
     * Codes that onDetectError turns into dialogs; every other code returns false.
     */
    private boolean isAlertDialogError(int errorCode) {
        boolean result = false;
        switch (errorCode) {
            case 1003:
            case 1014:
            case 10004:
            case 10007:
            case 10020:
            case 1005:
            case 1009:
                result = true;
                break;

        }
        return result;
    }

    /**
     * Codes that onDetectError shows as tips while an action runs. 1013 is not listed;
     * doFrameDetect shows it directly.
     */
    private boolean isTipError(int errorCode) {
        boolean result = false;
        switch (errorCode) {
            case 1007:
            case 1008:
            case 1004:
            case 1001:
            case 1006:
                result = true;
                break;
        }
        return result;
    }

    private boolean isSupportOS() {
        return true;
    }

    private int mOverTopCount = 0;


    /**
     * Clears alertDialogIsOn before acting, so a retry or re-upload can open a new dialog. Only
     * the negative and positive buttons are handled. The index from getDialogTypeIndex is matched
     * against the same DIALOG_*_INDEX values that showAlertDialog passes when building a dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        int type = getDialogTypeIndex();
        alertDialogIsOn = false;
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                pressAlertButton(type, false);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                pressAlertButton(type, true);
                break;
        }

    }

    /**
     * true means the positive button. Retry-style dialogs restart through startDetect on OK, and
     * otherwise report 0 and finish. Settings-style dialogs open system settings on OK but always
     * report and finish.
     */
    private void pressAlertButton(int type, boolean okOrCancle) {
        alertDialogIsOn = false;
        switch (type) {
            case DIALOG_INTERRUPT_INDEX:
            case DIALOG_TIMEOUT_INDEX:
                if (okOrCancle) {
                    startDetect();
                } else {
                    sendResponse(0);
                    finish();
                }
                break;
            case DIALOG_QUALITY_NO_STANDARD_INDEX:
                if (okOrCancle) {
                    startDetect();
                } else {
                    sendResponse(0);
                    finish();
                }
                break;
            case DIALOG_CAMERA_NO_PERMISSION_INDEX:
                if (okOrCancle) {
                    gotoSetting();
                }
                sendResponse(mInspector.getErrorCode());
                finish();
                break;
            case DIALOG_CAMERA_CONFIGURATION_NOFRONT_INDEX:
            case DIALOG_CAMERA_CONFIGURATION_CPU_LOW_INDEX:
                sendResponse(mInspector.getErrorCode());
                finish();
                break;
            case DIALOG_ALGORITHM_INIT_FAIL_INDEX:
            case DIALOG_UNSURPPORT_OS_INDEX:
                sendResponse(0);
                finish();
                break;
            case DIALOG_WINDOW_COMPLETE:
            case DIALOG_RETRY_OVERTOP_INDEX:

                sendResponse(0);
                finish();
                break;
            // Camera init failure reports 100 whether or not settings were opened.
            case DIALOG_CAMERA_INIT_FAIL_INDEX:
                if (okOrCancle) {
                    gotoSetting();
                }
                sendResponse(100);
                finish();
                break;
            // The network retry re-uploads the frames the Workspace already holds instead of
            // running detection again.
            case DIALOG_NETWORK_TIMEOUT_INDEX:
                if (okOrCancle) {
                    mSimpleFaceDetectPattern.startProcess();
                    mFaceDetectWorkspace.uploadDetectFrame();
                } else {
                    sendResponse(0);
                    finish();
                }

                break;
            // Here the buttons are reversed: OK confirms closing with result 0, and cancel resumes
            // with a fresh detection.
            case DIALOG_WINDOW_CLOSE_INDEX:
                if (okOrCancle) {
                    sendResponse(0);
                    finish();
                } else {
                    startDetect();
                }
                break;
        }
    }

    /**
     * Resets the completion flag, the first-loss flag, the step counter and the pattern at once.
     * After 500 ms it restores the sampler's budget and starts the Workspace. onDestroy clears
     * mMainHandler, so this delayed start is dropped if the activity is destroyed first.
     */
    private void startDetect() {
        isCompleteDetect = false;
        isFirstFaceAction = true;
        mDetectStep = STEP_FACE_READY;
        mSimpleFaceDetectPattern.reset();

        mMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mWriteRecordTask.reset();
                mFaceDetectWorkspace.startDetect();

            }
        }, 500);
    }

    /**
     * requestWindowFeature must run before setContentView, as the platform requires. The config is
     * loaded and the pattern view is found before initParam, which reads both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.q_simple_pattern_component);
        SampleConfig.getInstance(getApplicationContext()).loadConfig();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        mSimpleFaceDetectPattern = (SimpleFaceDetectPattern) findViewById(R.id.facedectect_pattern);
        initParam();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Reads the request and the behaviour ID from the intent. A failure is only logged and leaves
     * the parameter null. In that case the default uploader is used, and the record service, user
     * info and app ID are never set.
     */
    private void initParam() {
        try {
            mAntDetectParameter = (AntDetectParameter) getIntent().getSerializableExtra("face_req");
            mUniqueID = getIntent().getStringExtra("face_behavior_uniqueid");

        } catch (Exception e) {
            FaceLog.e(e.toString());
        }
        UploadServiceImpl uploadService;

        // A non-empty remote URL selects CustomUrlUploadServiceImpl; otherwise the default
        // UploadServiceImpl is used.
        if (mAntDetectParameter == null || StringUtil.isNullorEmpty(mAntDetectParameter.getRemoteUrl())) {
            uploadService = new UploadServiceImpl(getApplicationContext());
        } else {
            uploadService = new CustomUrlUploadServiceImpl(getApplicationContext(), mAntDetectParameter.getRemoteUrl());

        }
        mMediaService = new MediaOperator(this);
        if (mAntDetectParameter != null) {
            if (!StringUtil.isNullorEmpty(mAntDetectParameter.getApdid())) {
                mAntDetectParameter.addExtProperty("apdid", mAntDetectParameter.getApdid());
            }
            mAntDetectParameter.addExtProperty("scene", "" + mAntDetectParameter.getScene());
            FaceLog.i("paramOne: init " + mAntDetectParameter.getExtProperty().toString());

            // DRM_VERSION is added to the ext properties before RecordServiceImpl is built from
            // them.
            mAntDetectParameter.getExtProperty().put("DRM_VERSION", SampleConfig.getInstance(getApplicationContext()).getDrmVersion());
            mRecordService = new RecordServiceImpl(mAntDetectParameter.getExtProperty());
            mRecordService.setUniqueID(mUniqueID);
            // The blink UI is shown when blink or none is enabled, or when the action protocol is
            // non-empty and not "0".
            if (mAntDetectParameter.isEnableBlink() || mAntDetectParameter.isEnableNone() || (!StringUtil.isNullorEmpty(mAntDetectParameter.getActionProtocol()) &&!"0".equals(mAntDetectParameter.getActionProtocol()))) {
                mSimpleFaceDetectPattern.showBlinkUI();
            }
        }
        // The Workspace gets its listener and services before init runs. The pattern then forwards
        // its surface events to the Workspace.
        mFaceDetectWorkspace = new Workspace(getApplicationContext(), mAntDetectParameter);
        mFaceDetectWorkspace.setListener(mWorkListener);
        mFaceDetectWorkspace.setUploadService(uploadService);
        mFaceDetectWorkspace.setRecordService(mRecordService);
        mFaceDetectWorkspace.setMediaService(mMediaService);
        if (mAntDetectParameter != null) {
            mFaceDetectWorkspace.setUserInfo(mAntDetectParameter.getExtProperty());
            mFaceDetectWorkspace.setAppID(mAntDetectParameter.getAppID());
        }
        if (isSupportOS()) {
            mFaceDetectWorkspace.init();

        }
        mSimpleFaceDetectPattern.setSurfaceListener(mFaceDetectWorkspace);

        /**
         * 设置音量键对应声音
         */
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Mute follows the music stream, and setVolumeControlStream makes the volume keys adjust
        // that stream while this activity is in front.
        isMuted = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mSoundBroadCastReceiver = new SoundBroadCastReceiver();
        // Three receivers are registered: volume changes, screen off, and the local autoclose
        // action. onDestroy unregisters all three.
        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(mSoundBroadCastReceiver, filter);

        IntentFilter screenfilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mBatInfoReceiver, screenfilter);

        mSampleBroadCastReceiver = new SampleBroadCastReceiver();
        IntentFilter autofilter = new IntentFilter("android.broad.autoclose");
        mLocalBroadcastManager.registerReceiver(mSampleBroadCastReceiver, autofilter);
        mEntryTime = System.currentTimeMillis();
        mCurrentDetectionType = DetectionType.NONE;

        // The accelerometer listener is registered here and again in every onResume, and is
        // removed in onPause and onDestroy.
        mSensorManager = (SensorManager) super.getApplication().getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (mSensor != null) {
            mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
        }
        mSimpleFaceDetectPattern.setSoundEnable(!isMuted);
        mMediaService.setMute(isMuted);
        // The start button goes through the same clickStartDetectEvent that doFrameDetect calls.
        mSimpleFaceDetectPattern.setOnClickListener(new SimpleFaceDetectPattern.OnClickListener() {

            @Override
            public void onStart() {
                clickStartDetectEvent();
            }

            @Override
            public void onSoundChanged(boolean sound) {
                // Turning sound on while the music volume is 0 sets the ringer mode to normal.
                mMediaService.setMute(!sound);
                if (sound) {
                    isMuted = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
                    if (isMuted) {
                        mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                }
            }

            // On the action page the Workspace is paused and the close confirmation (10020) is
            // shown. Before that page, closing reports 0 and finishes at once.
            @Override
            public void onClosing() {
                if (isActionPage) {
                    if (mFaceDetectWorkspace != null) {
                        mFaceDetectWorkspace.pause();
                    }
                    showAlertDialog(10020);
                } else {
                    sendResponse(0);
                    finish();
                }
            }
        });
        // The camera operator is handed to the base class only when auto rotation is 1.
        if (LocalFaceSettingContent.getInstance(getApplicationContext()).getDeviceSetting().getCameraInfo().getAutoRotation() == 1) {
            super.setCameraOperator(mCameraOperator);
        }
        // onResume uses the Inspector for the pre-pose environment check and its error code in
        // dialogs.
        mInspector = new InspectorImpl(getApplicationContext());
        if (mRecordService != null) {
            mRecordService.write(3001);
        }
        // The sampler gets the record service, which is null when no parameter arrived;
        // writeProperty then skips writing.
        mWriteRecordTask = new WriteRecordTask(mRecordService);

        recordSoundState(true);

    }

    /**
     * Reached from the start button and from the first good frame in doFrameDetect. Detection
     * starts 500 ms later on mMainHandler. Record 3008 holds the milliseconds since entry: entry
     * at 1000 and start at 4500 writes "3500".
     */
    private void clickStartDetectEvent() {
        mStartDetectTime = System.currentTimeMillis();
        isActionPage = true;
        mSimpleFaceDetectPattern.startAction();
        mMediaService.play(R.raw.ding);
        mMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mWriteRecordTask.reset();
                mFaceDetectWorkspace.startDetect();

            }
        }, 500);
        mRecordService.write(3008, mStartDetectTime - mEntryTime + "");
    }

    /**
     * Writes "in" at creation and "out" at destruction, paired with "open" or "close" from the
     * current music volume. It also refreshes isMuted.
     */
    private void recordSoundState(boolean isEnable) {
        String trigger = isEnable ? "in" : "out";
        String action = "open";
        isMuted = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        if (isMuted) {
            action = "close";
        }
        if (mRecordService != null) {
            mRecordService.write(3000,
                    trigger,
                    action);
        }
    }


    private Inspector mInspector;

    /**
     * The environment check runs only when the parameter enables the pre-pose alert; a failure
     * shows the serious dialog and skips starting detection. An interruption during an unfinished
     * action shows dialog 10004 instead of resuming, and its OK button restarts through
     * startDetect.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAntDetectParameter != null && mAntDetectParameter.enablePrePoseAlert()) {
            if (!mInspector.checkEnvironment()) {
                showSeriousAlertDialog(mInspector.getErrorCode());
                return;
            }
        }
        if (isBeInterrupted && !isCompleteDetect && isActionPage) {
            isBeInterrupted = false;
            showAlertDialog(10004);
            return;
        }
        // For model "M040" the pattern's surface view is started here and stopped in onPause, but
        // only while detection is not complete.
        if (!isCompleteDetect && "M040".equals(Build.MODEL)) {

            mSimpleFaceDetectPattern.startSurfaceView();
        }
        if (isSupportOS()) {
            mFaceDetectWorkspace.startFaceDetect();

        } else {
            showAlertDialog(1023);
        }
        mSensorManager = (SensorManager) super.getApplication().getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (mSensor != null)
            mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_GAME);

    }


    /**
     * Home stops detection and passes the key on. Back before completion broadcasts result 0 and
     * then falls through to the base handling. Back after completion returns true, which consumes
     * it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        FaceLog.i("KEYCODE" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                if (mFaceDetectWorkspace != null) {
                    mFaceDetectWorkspace.stopDetect();
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                FaceLog.i("KeyEvent.KEYCODE_BACK");
                flag = true;
                if (!isCompleteDetect) {
                    sendResponse(0);
                }
                break;

        }
        if (flag && isCompleteDetect) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A running action is paused, then detection is stopped in every case, and isBeInterrupted is
     * set so onResume can offer a restart.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mFaceDetectWorkspace != null && detectIsWorking) {
            mFaceDetectWorkspace.pause();
        }
        isBeInterrupted = true;
        mFaceDetectWorkspace.stopDetect();
        if (!isCompleteDetect && "M040".equals(Build.MODEL)) {
            mSimpleFaceDetectPattern.stoptSurfaceView();
        }
        if (mSensorEventListener != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
    }


    /**
     * Pending main-handler work and the sampler's post are removed first, so no delayed start or
     * record write runs after the Workspace is destroyed. Receivers and the sensor are then
     * released and the Workspace and media destroyed. Closing records follow, including the
     * unfinished action and kBrightness when an action was still current.
     */
    @Override
    protected void onDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
        mWriteRecordTask.handler.removeCallbacks(mWriteRecordTask);
        unregisterReceiver(mBatInfoReceiver);
        unregisterReceiver(mSoundBroadCastReceiver);
        mLocalBroadcastManager.unregisterReceiver(mSampleBroadCastReceiver);
        mSensorManager.unregisterListener(mSensorEventListener);
        mSensorManager = null;
        mSensorEventListener = null;
        mFaceDetectWorkspace.destroy();
        mMediaService.destroy();
        long useTime = System.currentTimeMillis() - mStartDetectTime;
        mRecordService.write(3007, useTime + "");
        mRecordService.write(3005);
        if (mCurrentDetectionType != DetectionType.NONE
                && mCurrentDetectionType != DetectionType.AIMLESS) {
            mRecordService.write(3004, getDetectionDesc(mCurrentDetectionType));
            if (!mFaceDetectWorkspace.isFirstFaceLightEnough()) {
                mRecordService.write(3004, "kBrightness");
            }
        }
        recordSoundState(false);
        super.onDestroy();

    }

    /**
     * On each volume-change broadcast it re-reads the music volume and syncs the pattern's sound
     * switch and the media mute with it.
     */
    public class SoundBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            isMuted = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
            mSimpleFaceDetectPattern.setSoundEnable(!isMuted);
            mMediaService.setMute(isMuted);
        }

    }

    /**
     * Handles the local autoclose broadcast. It finishes only when a parameter exists with
     * isAutoClose false, the case that finishSelfActivity leaves open.
     */
    public class SampleBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            FaceLog.i("rev close action" + intent.getAction());
            if (mAntDetectParameter != null && !mAntDetectParameter.isAutoClose()) {

                finish();
            }

        }

    }


    /**
     * A screen-off broadcast stops detection.
     */
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                FaceLog.i("ACTION_SCREEN_OFF");
                if (mFaceDetectWorkspace != null) {
                    mFaceDetectWorkspace.stopDetect();
                }

            }
        }

    };
    private SensorManager mSensorManager;
    /**
     * Each accelerometer event goes first to the Workspace and then to onSensor, which stores the
     * angle used in records.
     */
    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (mFaceDetectWorkspace != null) {
                mFaceDetectWorkspace.onSensorChanged(event);
            }
            SimpleFaceDetectActivity.this.onSensor(event);
        }

    };

    /**
     * Returns the "k"-prefixed names used in timeout and destroy records. A null type, or one not
     * listed such as NONE or AIMLESS, gives an empty string.
     */
    private String getDetectionDesc(DetectionType type) {
        String desc = "";
        if (type != null) {
            switch (type) {
                case BLINK:
                    desc = "kBlink";
                    break;
                case MOUTH:
                    desc = "kOpenMouth";

                    break;
                case POS_PITCH:
                    desc = "kRaiseHead";
                    break;
                case POS_PITCH_DOWN:
                    desc = "kRaiseHeadDown";
                    break;
                case POS_PITCH_UP:
                    desc = "kRaiseHeadUp";
                    break;
                case POS_YAW_LEFT:
                    desc = "kShakeHeadLeft";
                    break;
                case POS_YAW_RIGHT:
                    desc = "kShakeHeadRight";
                    break;
                case POS_YAW:
                    desc = "kShakeHead";
                    break;

            }
        }
        return desc;
    }

    /**
     * All three overloads send the same action with an AntDetectResponse under "face_res" through
     * LocalBroadcastManager, so only receivers registered with it in this process see it. This
     * overload copies success, code, message and token and needs a non-null response.
     */
    public void sendResponse(UploadResponse uploadResponse) {
        Intent intent = new Intent("android.alipay.mobile.security.faceauth");
        AntDetectResponse antDetectRequest = new AntDetectResponse();
        antDetectRequest.setSuccess(uploadResponse.isSuccess());
        antDetectRequest.setResult(uploadResponse.getErrorCode());
        antDetectRequest.setResultMessage(uploadResponse.getErrorMessage());
        antDetectRequest.setToken(uploadResponse.getPicToken());
        if(mAntDetectParameter!=null){
            antDetectRequest.setTag(mAntDetectParameter.getTag());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("face_res", antDetectRequest);
        intent.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Reports a failure without setting a result code.
     */
    public void sendResponse() {
        Intent intent = new Intent("android.alipay.mobile.security.faceauth");
        AntDetectResponse antDetectRequest = new AntDetectResponse();
        antDetectRequest.setSuccess(false);
        if(mAntDetectParameter!=null){
            antDetectRequest.setTag(mAntDetectParameter.getTag());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("face_res", antDetectRequest);
        intent.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Reports a failure with the given code: 0 on most closing paths, 100 after camera init
     * failure, or the inspector's code.
     */
    public void sendResponse(int errorCode) {
        Intent intent = new Intent("android.alipay.mobile.security.faceauth");
        AntDetectResponse antDetectRequest = new AntDetectResponse();
        antDetectRequest.setSuccess(false);
        antDetectRequest.setResult(errorCode);
        if(mAntDetectParameter!=null){
            antDetectRequest.setTag(mAntDetectParameter.getTag());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("face_res", antDetectRequest);
        intent.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(intent);
    }



    /**
     * Opens the general system settings screen in a new task; the callers then finish this
     * activity.
     */
    private void gotoSetting() {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Finishes when there is no parameter or autoClose is set. Otherwise the activity stays open
     * until the autoclose broadcast arrives.
     */
    private void finishSelfActivity() {
        if (mAntDetectParameter == null || (mAntDetectParameter != null && mAntDetectParameter.isAutoClose())) {
            finish();
        }
    }

    /**
     * Only the angle computed from y and z is kept for records; the angle from y and x is only
     * logged.
     */
    public void onSensor(SensorEvent event) {
        float x = event.values[SensorManager.DATA_X];
        float y = event.values[SensorManager.DATA_Y];
        float z = event.values[SensorManager.DATA_Z];
        double angleZ = GyroUtil.getDeviceAngle(y, z);
        FaceLog.i("zAngle:" + angleZ + " xAngle:" + GyroUtil.getDeviceAngle(y, x));

        mAngleZ = angleZ;
    }

    /**
     * Returns the plain action names used in records 3013 and 3014. A null type throws
     * NullPointerException at the switch, so callers must filter null first.
     */
    public String getActionDesc(DetectionType type) {
        switch (type) {
            case BLINK:
                return "Blink";
            case MOUTH:
                return "OpenMouth";
            case POS_PITCH:
                return "RaiseHead";
            case POS_PITCH_DOWN:
                return "RaiseHeadDown";
            case POS_PITCH_UP:
                return "RaiseHeadUp";
            case POS_YAW:
                return "ShakeHead";
            case POS_YAW_RIGHT:
                return "ShakeHeadRight";
            case POS_YAW_LEFT:
                return "ShakeHeadLeft";
            default:
                return "";
        }
    }

    /**
     * True only strictly inside (315, 360) or (0, 45). For example, 350 and 10 pass, while 0, 45
     * and 90 do not.
     */
    private boolean isSuitableAngle(double angle) {
        return (angle < 360 && angle > 315) || (angle < 45 && angle > 0);
    }

    /**
     * Samples frames into 3025 records. At most one write is pending at a time, it runs 1000 ms
     * after its frame is taken, and at most MAXTIME (30) writes happen per reset. Frames offered
     * while a write is pending are dropped, so at 30 fps about one frame per second is recorded,
     * covering up to about 30 s.
     */
    private class WriteRecordTask implements Runnable {
        private DetectionFrame workFrame;
        /**
         * Set when a write is posted and cleared only in run after writing; reset leaves it
         * unchanged.
         */
        private boolean isTaskFull = false;
        private RecordService recordService;
        private int delayMillis = 1000;
        private int curTime = 0;
        private final static int MAXTIME = 30;
        private Handler handler = new Handler(Looper.getMainLooper());

        public WriteRecordTask(RecordService recordService) {
            this.recordService = recordService;
        }

        @Override
        public void run() {
            if (workFrame != null) {
                writeProperty(workFrame);
                isTaskFull = false;
            }

        }

        public void setWorkFrame(DetectionFrame detectionFrame) {
            if(isTaskFull){
                return;
            }
            if (curTime < MAXTIME) {
                isTaskFull = true;
                curTime++;
                workFrame = detectionFrame;
                handler.postDelayed(this, delayMillis);
            }

        }

        /**
         * Restores the 30-write budget; it is called just before each detection start.
         */
        public void reset() {
            curTime = 0;
        }

        private void writeProperty(DetectionFrame workFrame) {
            if (workFrame == null) {
                return;
            }
            // fwidthscale is face width over image width: 240 over 480 gives 0.5, and it is 0
            // without a face size. The rectangle fields are added only when a face position
            // exists.
            Map properties = new HashMap();
            properties.put("fquality", workFrame.getFaceQuality() + "");
            properties.put("flight", workFrame.getBrightness() + "");
            properties.put("fwidthscale", (workFrame.getFaceSize() != null ? (workFrame.getFaceSize()
                    .width() * 1.0f / ((float) workFrame.getImageWidth())) : 0) + "");
            properties.put("fgyroangle", mAngleZ + "");
            if (workFrame.getFacePos() != null) {
                properties.put("frectx", workFrame.getFacePos().left + "");
                properties.put("frecty", workFrame.getFacePos().top + "");
                properties.put("frectwidth", workFrame.getFacePos().width() + "");
                properties.put("frectheight", workFrame.getFacePos().height() + "");
            }
            if (recordService != null) {
                recordService.write(3025, "", "", properties);
            }

            FaceLog.i("writeProperty:" + properties.toString());
        }
    }

}
