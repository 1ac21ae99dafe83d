/*
 * Runs the face-capture screen. On creation it reads the caller's app description, parses the
 * remote config from its cfg string, fills a UserVerifyInfo and writes an SDK-entry record. It
 * then forwards to a navigation fragment when the config enables one, and otherwise goes straight
 * to face detection. Both sendResponse overloads record the return code before the container sends
 * it on, and destruction records the time spent since entry. Key events go first to the
 * container's fragment, and received intents go to the face-detect fragment when it is current.
 * Fragments read the parsed config, the user info and the permission flag through the callback
 * getters.
 */
package com.alipay.mobile.security.faceauth.circle.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alipay.biometrics.ui.widget.ConfirmAlertDialog;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.DeviceUtil;
import com.alipay.mobile.security.bio.utils.NetworkUtil;
import com.alipay.mobile.security.bio.utils.ScreenUtil;
import com.alipay.mobile.security.bio.utils.SignHelper;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.bio.workspace.BioFragment;
import com.alipay.mobile.security.bio.workspace.BioFragmentContainer;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.alipay.mobile.security.faceauth.UserVerifyInfo;
import com.alipay.mobile.security.faceauth.circle.fragment.FaceCircleFragment;
import com.alipay.mobile.security.faceauth.circle.fragment.FaceDetectFragment;
import com.alipay.mobile.security.faceauth.circle.fragment.NavigationFragment;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;
import com.alipay.mobile.security.faceauth.extservice.RecordExtService;
import com.alipay.mobile.security.faceauth.util.TimeRecord;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 人脸装置界面
 */
public class FaceCircleActivity extends BioFragmentContainer implements FaceCircleCallBack {
    /**
     * Nothing in this class changes the mode from SAMPLE; getFaceCircleMode returns it as is.
     */
    protected FaceCircleMode mFaceCircleMode = FaceCircleMode.SAMPLE;

    /**
     * Starts true, and in this class only setCameraPermission changes it.
     */
    protected boolean mHasCameraPermission = true;

    protected UserVerifyInfo mUserVerifyInfo;
    protected FaceRemoteConfig mFaceRemoteConfig;

    protected BioFragment mCurrentBioFragment = null;

    private RecordExtService mRecordExtService;

    /**
     * Stays empty unless the caller's special data carries an fcToken; the entry record includes
     * it only when it is non-empty.
     */
    protected String fcToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched first because recordEntrySDK, recordExitSdk, recordCallback and
        // verifyCallBackEvent each skip their writes when the service is null.
        mRecordExtService = mBioServiceManager.getBioService(RecordExtService.class);
        // While this activity is in front, the volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (mBioAppDescription != null) {
            //开发者传入的参数[begin]
            if (mBioAppDescription.getFcSpecialData() != null) {
                fcToken = mBioAppDescription.getFcSpecialData().getString("fcToken");
            }
            mBioAppDescription.getExtProperty().put("action", "FaceVerify");
            // The bis token goes into the ext properties only as its MD5 digest.
            mBioAppDescription.addExtProperty("bis_token", SignHelper.MD5(mBioAppDescription.getBistoken()));
            BioLog.i("FaceRemoteConfig cfg:" + JSON.toJSONString(mBioAppDescription.getCfg()));
            // A cfg that fails to parse is replaced by a default FaceRemoteConfig, so later steps
            // still have a config. The null checks below cover a parse that yields no object.
            try {
                mFaceRemoteConfig = JSON.parseObject(mBioAppDescription.getCfg(), FaceRemoteConfig.class);
            } catch (Exception e) {
                mFaceRemoteConfig = new FaceRemoteConfig();
                BioLog.e(e.toString());
            }

            if (mFaceRemoteConfig != null) {
                mBioAppDescription.addExtProperty("ui_version", "" + mFaceRemoteConfig.getUi());
                mBioAppDescription.addExtProperty("sceneId", "" + mFaceRemoteConfig.getSceneEnv().getSceneCode());
            }
            String apdid = (String) (getAppDescription().getExtProperty().get("APDID"));
            // APDID must be in the description's ext properties before the next two calls.
            // initUserInfo reads APDID from that map, and recordEntrySDK returns early without the
            // user info it builds.
            mBioAppDescription.addExtProperty("APDID", apdid);
            //开发者传入的参数[end]
            initUserInfo(mBioAppDescription);
            //载入SDK入口记录
            recordEntrySDK();
            if (mFaceRemoteConfig != null) {
                BioLog.i("FaceRemoteConfig:" + JSON.toJSONString(mFaceRemoteConfig));
            }
        }
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        FaceCircleFragment bioFragment;
        // NavigationFragment is used only when a config exists, has a navi section and that
        // section is enabled. For example, a cfg with no navi section starts FaceDetectFragment
        // directly.
        if (mFaceRemoteConfig != null && mFaceRemoteConfig.getNavi() != null && mFaceRemoteConfig.getNavi().isEnable()) {
            bioFragment = new NavigationFragment();
        } else {
            bioFragment = new FaceDetectFragment();
        }
        // Kept so that onReceiveAction can pass intents on when the first fragment is a
        // FaceDetectFragment.
        mCurrentBioFragment = bioFragment;
        forward(null, bioFragment);
    }

    /**
     * Each optional ext property (APDID, appid, SCENE_ID, userid, TOKEN_ID, verifyid) falls back
     * to an empty string when absent. The tag and the bis token are copied unchanged.
     */
    private void initUserInfo(BioAppDescription bioAppDescription) {
        mUserVerifyInfo = new UserVerifyInfo();
        mUserVerifyInfo.actid = "circle";
        mUserVerifyInfo.apdid = bioAppDescription.getExtProperty().get("APDID") != null ? (String) bioAppDescription.getExtProperty().get("APDID") : "";
        mUserVerifyInfo.appid = bioAppDescription.getExtProperty().get("appid") != null ? (String) bioAppDescription.getExtProperty().get("appid") : "";
        mUserVerifyInfo.behid = bioAppDescription.getTag();
        mUserVerifyInfo.sceid = bioAppDescription.getExtProperty().get("SCENE_ID") != null ? (String) bioAppDescription.getExtProperty().get("SCENE_ID") : "";
        mUserVerifyInfo.bistoken = bioAppDescription.getBistoken();
        mUserVerifyInfo.userid = bioAppDescription.getExtProperty().get("userid") != null ? (String) bioAppDescription.getExtProperty().get("userid") : "";
        mUserVerifyInfo.vtoken = bioAppDescription.getExtProperty().get("TOKEN_ID") != null ? (String) bioAppDescription.getExtProperty().get("TOKEN_ID") : "";
        mUserVerifyInfo.verifyid = bioAppDescription.getExtProperty().get("verifyid") != null ? (String) bioAppDescription.getExtProperty().get("verifyid") : "";
    }

    /**
     * Edits the map returned by getExtProperty in place and then hands it to the record service.
     * The entry record is written with device details only when the config lists action modes.
     */
    private void recordEntrySDK() {
        if (null != mRecordExtService) {
            if (mUserVerifyInfo == null) {
                return;
            }
            // The record's unique id is the MD5 of the bis token, and the retry id is "0" for this
            // entry.
            mRecordExtService.setUniqueID(SignHelper.MD5(mUserVerifyInfo.bistoken));
            mRecordExtService.setRetryID("0");

            final Map<String, String> expParam = mBioAppDescription.getExtProperty();
            // userid is removed and APDID blanked only after initUserInfo has captured them. The
            // user info therefore keeps the real values while the record carries none.
            expParam.remove("userid");
            if (mFaceRemoteConfig != null) {
                expParam.put("ui_version", "" + mFaceRemoteConfig.getUi());
            }
            expParam.put("APDIDTOKEN", "");
            expParam.put("APDID", "");
            expParam.put("verifyId", mUserVerifyInfo.verifyid);
            expParam.put("TOKEN_ID", mUserVerifyInfo.vtoken);
            expParam.put("sceneId", mUserVerifyInfo.sceid);
            expParam.put("product", "cherry");
            expParam.put("bioType", "facedetect");
            if (!StringUtil.isNullorEmpty(fcToken)) {
                expParam.put("fcToken", fcToken);
            }
            expParam.put("networkType", NetworkUtil.getNetworkType(this));

            expParam.put("logType", "BI_C_V1");

            mRecordExtService.setExtProperty(expParam);

            // When there is no config, this is null and the bare entry record is written below.
            final String[] actionModeArray = mFaceRemoteConfig != null ? mFaceRemoteConfig.getColl().getActionMode() : null;

            Map<String, String> hash = new HashMap<>();
            hash.put("frontCamera", " ");
            hash.put("backCamera", " ");
            hash.put("memory", "" + DeviceUtil.getMemorySize());
            hash.put("processorNum", "" + DeviceUtil.getProcessorNum());
            hash.put("totalStorage", "" + DeviceUtil.getTotalStorageSize(Environment.getDataDirectory()));
            hash.put("availableStorage", "" + DeviceUtil.getAvailableStorageSize(Environment.getDataDirectory()));

            // With action modes, the record carries the memory, processor and storage figures, the
            // mode list and the screen brightness. For example, modes blink and mouth are logged
            // as "[blink, mouth]". Without action modes, only the action itself is written.
            if (actionModeArray != null) {
                hash.put("modes", Arrays.asList(actionModeArray).toString());
                Context context = this.getApplicationContext();
                hash.put("brightness", "" + ScreenUtil.getScreenBrightness(context));
                mRecordExtService.write(RecordExtAction.RECORD_ENTRY_SDK, hash);
            } else {
                mRecordExtService.write(RecordExtAction.RECORD_ENTRY_SDK);
            }

            // The entry time is saved so that recordExitSdk can compute the time spent in the
            // flow.
            TimeRecord.getInstance().setEntrySdkTime(System.currentTimeMillis());
        }
    }

    private void recordExitSdk() {
        if (null != mRecordExtService) {
            Map<String, String> hash = new HashMap<>();
            // timecost is the current time minus the saved entry time. For example, an entry at
            // 1000 ms and an exit at 6500 ms gives "5500".
            hash.put("timecost", "" + (System.currentTimeMillis() - TimeRecord.getInstance().getEntrySdkTime()));
            mRecordExtService.write(RecordExtAction.RECORD_EXIT_SDK, hash);
        }
    }

    /**
     * The error code is recorded before the container sends the response.
     */
    public void sendResponse(String code, int errorCode, String msg) {
        recordCallback(errorCode);
        super.sendResponse(code, errorCode, msg);
    }

    public FaceRemoteConfig getRemoteConfig() {
        return mFaceRemoteConfig;
    }

    /**
     * Shows nothing once the activity is finishing. Each text part and button is added only when
     * its text is non-null. The back key can never cancel the dialog, and canceledOnTouchOutside
     * decides whether touching outside it does. A failure while centering the window is logged and
     * otherwise ignored.
     */
    public void alert(String title, String message, String message2, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean canceledOnTouchOutside, boolean showIcons) {
        if (!isFinishing()) {
            ConfirmAlertDialog.Builder builder = new ConfirmAlertDialog.Builder(this);
            if (message != null)
                builder.setMessage(message);
            if (message2 != null)
                builder.setMessage2(message2);
            if (positiveText != null)
                builder.setPositiveButton(positiveText, positiveListener);
            if (negativeText != null)
                builder.setNegativeButton(negativeText, negativeListener);
            if (title != null)
                builder.setTitle(title);
            builder.showIcons(showIcons);
            ConfirmAlertDialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(false);
            try {
                dialog.getWindow().setGravity(Gravity.CENTER);
                return;
            } catch (Exception e) {
                BioLog.e(e);
            }
        }
    }

    public void sendResponse(BioFragmentResponse response) {
        recordCallback(response);
        super.sendResponse(response);
    }

    public static FragmentManager fm = null;

    /**
     * A null response is recorded with return code 500; otherwise its errorCode is used.
     */
    private void recordCallback(BioFragmentResponse response) {
        int returnCode = 500;
        if (response != null) {
            returnCode = response.errorCode;
        }
        if (null != mRecordExtService) {
            Map<String, String> hash = new HashMap<>();
            hash.put("returncode", "" + returnCode);
            mRecordExtService.write(RecordExtAction.RECORD_CALLBACK_VERIFY_SYSTEM, hash);
        }
    }

    private void recordCallback(int returnCode) {

        if (null != mRecordExtService) {
            Map<String, String> hash = new HashMap<>();
            hash.put("returncode", "" + returnCode);
            mRecordExtService.write(RecordExtAction.RECORD_CALLBACK_VERIFY_SYSTEM, hash);
        }
    }

    /**
     * The cast assumes the container's fragment is a FaceCircleFragment. If its ontActivityEvent
     * returns true, the key is consumed; otherwise default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (mBioFragment != null) {
            ret = ((FaceCircleFragment) mBioFragment).ontActivityEvent(keyCode, event);
        }
        if (ret) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the system settings screen in a new task.
     */
    @Override
    public void gotoSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public UserVerifyInfo getUserVerifyInfo() {
        return mUserVerifyInfo;
    }

    @Override
    public FaceCircleMode getFaceCircleMode() {
        return mFaceCircleMode;
    }

    @Override
    public boolean hasCameraPermission() {
        return mHasCameraPermission;
    }

    @Override
    public void setCameraPermission(boolean hasPermission) {
        mHasCameraPermission = hasPermission;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The exit record is written before the container is torn down.
     */
    @Override
    protected void onDestroy() {
        recordExitSdk();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The notice-exit record is written before the container's own callback handling.
     */
    @Override
    protected void verifyCallBackEvent() {
        if (null != mRecordExtService) {
            mRecordExtService.write(RecordExtAction.RECORD_NOTICE_EXIT_SDK);
        }
        super.verifyCallBackEvent();
    }

    /**
     * Only a FaceDetectFragment sees the intent, and the container handles it afterwards in every
     * case.
     */
    @Override
    protected void onReceiveAction(Intent intent) {
        if (mCurrentBioFragment instanceof FaceDetectFragment) {
            ((FaceDetectFragment) mCurrentBioFragment).onReceiveAction(intent);
        }
        super.onReceiveAction(intent);
    }

}
