/*
 * Runs one eye-print enrollment or verification session on top of the bio SDK services.
 * startVerify builds the user info from the app description and reads the remote config, filling
 * in defaults. It then starts the task manager, the timeout timer, the environment check, the
 * detection service and the upload proxy, and attaches the listeners. The lifecycle hooks
 * (onResume, onInterrupt, handleKeyDown, destroy) pause and resume detection around the session.
 * Every failure goes through showAlert, which picks the dialog texts, stops the tasks and hands
 * the dialog to the activity callback with this object as click listener. onClick passes the
 * chosen button to handleDialogResult, which either retries or finishes with a result code. The
 * shared flags alertShowing, finished and interrupted, together with retryCount, gate these paths,
 * and startVerify must run before the other methods because they use the timer and config it
 * creates.
 */
package com.alipay.mobile.security.faceeye.workspace;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.security.bio.extservice.EyeDetectService;
import com.alipay.mobile.security.bio.extservice.RecordAction;
import com.alipay.mobile.security.bio.extservice.RecordService;
import com.alipay.mobile.security.bio.eye.EyeFrame;
import com.alipay.mobile.security.bio.eye.EyeOperation;
import com.alipay.mobile.security.bio.eye.EyeType;
import com.alipay.mobile.security.bio.eye.LightType;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioStoreService;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceeye.ui.EyeprintActivity;
import com.alipay.mobile.security.faceeye.ui.EyeprintCallBack;

import java.util.HashMap;
import java.util.Map;

/** 管理眼纹流程的工作空间,负责各类弹窗分支的处理 */
public class Workspace implements DialogInterface.OnClickListener {

    /**
     * Frame readings for the current attempt; reset in the constructor and on every retry, and set
     * to null in destroy.
     */
    EyeFrame eyeFrame = new EyeFrame();

    // 重置Frame中的状态数据
    private static void resetFrame(EyeFrame frame) {
        // Zeroes gyro, distance and light and sets the eye and light types to their neutral
        // values, so a retry starts without readings carried over from the failed attempt.
        frame.gyro = 0;
        frame.eyeType = EyeType.NOEYE;
        frame.lightType = LightType.OK;
        frame.distance = 0;
        frame.light = 0;
    }

    /** 任务执行器 */
    TaskManager taskManager;

    /** 用户UI界面 */
    UIPattern uiPattern;

    /** SDK服务的管理器 */
    private BioServiceManager serviceManager;

    /** 业务层的回调 */
    EyeprintCallBack callBack;

    /** 单次眼纹操作注册或验证 */
    private EyeOperation operation;

    /** 检测服务 */
    private EyeDetectService detectService;

    /** 保存服务 */
    private BioStoreService storeService;

    /** 记录日志服务 */
    RecordService recordService;

    /** 上传代理 */
    UploadProxy uploadProxy;

    /** 用户验证信息 */
    protected UserVerifyInfo userVerifyInfo;

    /**
     * Filled in startVerify; from then on it and its eye and ev parts are non-null, which
     * showAlert relies on when reading the retry limit.
     */
    EyeRemoteConfig eyeRemoteConfig;

    /** 检测计时器 */
    DetectTimerTask detectTimerTask;

    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Counts retries taken through retryDetect; showAlert compares it with the configured retry
     * limit to choose between a retry dialog and a max-retry dialog.
     */
    private int retryCount = 0;
    /**
     * Set by onInterrupt and consumed by onResume, which then shows the interrupt-resume dialog
     * and clears the flag.
     */
    boolean interrupted = false;
    /**
     * True from when showAlert hands a dialog to the callback until handleDialogResult ends; while
     * it is set, further showAlert calls return at once, so only one dialog is open at a time.
     */
    boolean alertShowing = false;
    /**
     * Makes onDetectFinished start the UI controller once per attempt; retryDetect clears it, and
     * while it is set the back key and onResume raise no dialog.
     */
    boolean finished = false;

    /**
     * 构造方法
     *
     * @param serviceManager 管理器
     * @param callBack 业务层回调
     * @param uiPattern 用户界面
     */
    public Workspace(BioServiceManager serviceManager, EyeprintActivity callBack, UIPattern uiPattern) {
        // Services are looked up once here; the detection service is null-checked before every use
        // in this class.
        this.serviceManager = serviceManager;
        this.uiPattern = uiPattern;
        this.callBack = callBack;

        // The task manager is obtained through getInstance rather than constructed; destroy still
        // calls its destroy.
        taskManager = TaskManager.getInstance(serviceManager);

        // The operation is read from the activity once; it sets the verify type in startVerify and
        // is passed to detection init.
        operation = this.callBack.getEyeOperation();

        recordService = this.serviceManager.getBioExtService(RecordService.class);
        storeService = this.serviceManager.getBioSystemService(BioStoreService.class);
        detectService = this.serviceManager.getBioExtService(EyeDetectService.class);
        uploadProxy = new UploadProxy(serviceManager);

        BioLog.i("frame: add queue start ");
        // The frame starts neutral before detection is initialised.
        resetFrame(eyeFrame);
    }

    /**
     * 开始眼纹
     *
     * @param bioAppDescription 业务层描述信息
     */
    public final void startVerify(BioAppDescription bioAppDescription) {

        // 初始化用户验证信息对象
        userVerifyInfo = new UserVerifyInfo();
        // ENROLLMENT gives verifyType "sample"; any other operation gives "login".
        if (operation == EyeOperation.ENROLLMENT) {
            // 采集状态
            userVerifyInfo.verifyType = "sample";
        } else {
            // 登录状态
            userVerifyInfo.verifyType = "login";
        }
        // Most identity fields come from the ext property map by fixed keys; a missing key leaves
        // the field null, and the casts assume String values.
        userVerifyInfo.apdid = (String) bioAppDescription.getExtProperty().get(
                "APDID");
        userVerifyInfo.appId = (String) bioAppDescription.getExtProperty().get("appid");
        userVerifyInfo.tag = bioAppDescription.getTag();
        userVerifyInfo.sceneId = (String) bioAppDescription.getExtProperty().get(
                "SCENE_ID");
        userVerifyInfo.bisToken = bioAppDescription.getBistoken();
        userVerifyInfo.userId = (String) bioAppDescription.getExtProperty().get(
                "userid");
        userVerifyInfo.tokenId = (String) bioAppDescription
                .getExtProperty().get("TOKEN_ID");
        userVerifyInfo.verifyId = (String) bioAppDescription.getExtProperty()
                .get("verifyid");

        // The upload proxy receives this same object, so it sees the fields set above.
        if (uploadProxy != null) {
            uploadProxy.setUserVerifyInfo(userVerifyInfo);
        }

        // 解析眼纹远程配置
        eyeRemoteConfig = JSON.parseObject(bioAppDescription.getCfg(), EyeRemoteConfig.class);
        // When the cfg string yields no object, a default config with an empty ev and a new
        // EyeDRMConfig is used; a partly filled config gets the same defaults for its missing
        // parts, so getEye() and getEv() are non-null below.
        if (eyeRemoteConfig == null) {
            // 赋值默认值
            eyeRemoteConfig = new EyeRemoteConfig();
            eyeRemoteConfig.setEv("");
            eyeRemoteConfig.setEye(new EyeDRMConfig());
        } else {
            if (eyeRemoteConfig.getEye() == null) {
                eyeRemoteConfig.setEye(new EyeDRMConfig());
            }
            if (eyeRemoteConfig.getEv() == null) {
                eyeRemoteConfig.setEv("");
            }
        }

        // 任务管理初始化
        taskManager
                .start(uiPattern, bioAppDescription, eyeRemoteConfig, userVerifyInfo, uploadProxy);

        // 计时任务初始化
        detectTimerTask = new DetectTimerTask(eyeRemoteConfig.getEye()
                .getTimeOut());
        // The timer length comes from the eye config timeout, and the listener is given this
        // workspace.
        detectTimerTask.setTimerListener(new TimeOutListener(
                this));
        // The timer starts before the environment check, so an environment alert below stops it
        // again through stopTasks in showAlert.
        detectTimerTask.start();

        // 环境检测
        new EnvCheck();
        // Each error type below is matched by its own equality test, so at most one branch runs;
        // ENV_ERROR_INVALID skips them all.
        EnvErrorType errorType = EnvCheck.checkEnvironment();
        if (errorType != EnvErrorType.ENV_ERROR_INVALID) {

            // Low and high OS versions both record kErrorSystemVersion before their alerts are
            // shown.
            if (errorType == EnvErrorType.ENV_ERROR_LOW_OS) {
                recordService.write(RecordAction.PRE_CHECK, "kErrorSystemVersion");
                showAlert(AlertType.ALERT_ANDROID_VERSION_LOW);
            }
            if (errorType == EnvErrorType.ENV_ERROR_HIGH_OS) {
                recordService.write(RecordAction.PRE_CHECK, "kErrorSystemVersion");
                showAlert(AlertType.ALERT_ANDROID_VERSION_HIGH);
            }

            if (errorType == EnvErrorType.ENV_ERROR_NO_FRONT_CAMERA) {
                recordService.write(RecordAction.PRE_CHECK, "kErrorCameraFront");
                showAlert(AlertType.ALERT_NO_FRONT_CAMERA);
            }
            // 相机权限问题,弹窗中可跳转到权限管理界面
            if (errorType == EnvErrorType.ENV_ERROR_NO_PERMISSION_OF_CAMERA) {
                // Missing camera permission is the only environment error here that writes no
                // record before its alert.
                showAlert(AlertType.ALERT_NO_PERMISSION_OF_CAMERA);
            }

            if (errorType == EnvErrorType.ENV_ERROR_UNSUPPORTED_CPU) {
                // UnsupportedCPU  不支持的CPU
                recordService.write(RecordAction.PRE_CHECK, "kErrorCameraCPU");
                showAlert(AlertType.ALERT_UNSUPPORTED_CPU);
            }

        }

        // Detection is initialised even after an environment alert, because showAlert only pauses
        // tasks and the timer; init binds detection to the detecting pattern's texture view, the
        // operation and the ev string.
        if (detectService != null) {
            // 初始化检测服务(算法)
            detectService.init(uiPattern.getDetectingPattern().getTextureView(), operation,
                    eyeRemoteConfig.getEv());
        }

        BioLog.i("pubkey:"
                + (String) bioAppDescription.getExtProperty().get("pubkey"));
        // Only a pubkey of exactly "alipay" sets the flag; this happens before prepare, which
        // receives the same config object.
        if ("alipay".equals(bioAppDescription.getExtProperty().get("pubkey"))) {
            eyeRemoteConfig.setUseApliyPublic(true);
        }

        // The upload callback is given this workspace.
        uploadProxy.prepare(bioAppDescription, eyeRemoteConfig,
                new UploadProxyCallback(this));

        if (detectService != null) {
            // 设置算法监听
            detectService.setListener(new DetectResultListener(this));
        }

        // 各个事件监听
        uiPattern.getDetectingPattern().getTitleBar()
                .setBackButtonListener(new BackClickListener(this));
        // Both title-bar listeners set here are cleared again in destroy.
        uiPattern.getDetectingPattern().getTitleBar()
                .setSoundButtonListener(new SoundClickListener(this));

        // 远程配置空判断
        if (eyeRemoteConfig != null && eyeRemoteConfig.getSceneEnv() != null) {
            // loginScene is true only when the trimmed, lower-cased scene type equals "login", so
            // " Login " counts; otherwise it stays false and showAlert uses the non-login dialog
            // variants.
            loginScene = "login".equals(eyeRemoteConfig.getSceneEnv().getSceneType().trim()
                    .toLowerCase());
            BioLog.i("isLoginScene:" + loginScene);
        } else {
            BioLog.i("mEyeRemoteConfig is null or getSceneEnv null");
        }

    }

    public final void setCameraVisible(boolean visible) {
        uiPattern.setCameraVisible(visible);
    }

    private void resumeDetect() {
        if (detectService != null) {
            detectService.resume();
        }
    }

    final void pauseDetect() {
        if (detectService != null) {
            detectService.pause();
        }
    }

    /** 检测结束:暂停检测并交由UI控制器处理后续流程,只执行一次 */
    void onDetectFinished() {
        // The flag is set before the UI controller starts and stays set until retryDetect clears
        // it, so repeated finish signals within one attempt start no second controller.
        if (!finished) {
            finished = true;
            pauseDetect();
            new UIController(uiPattern, eyeRemoteConfig, uploadProxy).start();
        }
    }

    /**
     * Read by showAlert to choose the login variants; set only in startVerify.
     */
    private boolean loginScene;

    /**
     * Action name of the last dialog shown; logClick reuses it so that a click record carries the
     * same action as the matching appear record. Dialogs that set no action keep the previous
     * value.
     */
    private String clickAction;

    public final void onResume() {

        // Detection resumes on every resume; if an interrupt happened and the session is not
        // finished, the interrupt dialog then stops tasks again, and its single button retries.
        // The flag is cleared even when showAlert drops the call because another dialog is open.
        resumeDetect();

        if (interrupted && !finished) {
            showAlert(AlertType.ALERT_INTERRUPT_RESUME);
            interrupted = false;
        }

    }

    /*
     * 处理系统中断
     */
    public final void onInterrupt() {

        // The flag is set first so that onResume sees it; then detection pauses, the task manager
        // is told of the interrupt, and the tasks and timer stop.
        interrupted = true;
        pauseDetect();

        // 通知系统中断事件
        taskManager.notifyEvent(EventNotifyType.EVENT_SYSTEM_INTERRUPT);

        stopTasks();
    }

    private void stopTasks() {

        // Shared by onInterrupt and showAlert; it does not pause detection itself, and retryDetect
        // undoes both steps through restart and start.
        taskManager.pause();
        detectTimerTask.stop();

    }

    public final boolean handleKeyDown(int keyCode) {
        boolean handled = false;
        // Back is always reported as handled, so the key does not fall through to the caller; the
        // exit dialog appears only while the session is not finished. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!finished) {
                showAlert(AlertType.ALERT_BACK);
            }
            handled = true;
        }
        return handled;
    }

    public final void refreshOnFocus(boolean hasFocus) {
        // The texture is refreshed only when focus is gained, not when it is lost.
        if (hasFocus && detectService != null) {
            BioLog.i("onWindowFocusChanged refreshTexture");
            detectService.refreshTexture();
        }
    }

    public final void destroy() {
        // 注销

        eyeFrame = null;
        handler = null;

        // The title-bar listeners and the detection listener are set to null before the services
        // are destroyed, and the upload proxy is released and its field nulled.
        uiPattern.getDetectingPattern().getTitleBar().setBackButtonListener(null);
        uiPattern.getDetectingPattern().getTitleBar().setSoundButtonListener(null);

        if (taskManager != null) {
            taskManager.destroy();
        }

        if (detectService != null) {
            detectService.setListener(null);
            detectService.destroy();
        }

        if (uploadProxy != null) {
            uploadProxy.release();
            uploadProxy = null;
        }
    }

    /**
     * Button labels of the open dialog, kept so handleDialogResult can log which label was
     * clicked; every dialog shown overwrites them.
     */
    private String pendingPositiveText;

    private String pendingNegativeText;

    void showAlert(AlertType alertType) {

        // 已经有弹窗不弹直接返回
        if (alertShowing) {
            return;
        }

        // Texts are chosen per alert type, and retry-capable types also go by loginScene and
        // retryCount. For example, with a retry limit of 2, counts 0 and 1 give a two-button retry
        // dialog, while count 2 gives the max-retry dialog with a single button.
        String title = null;
        String defaultMessage = null;
        String positiveText = null, negativeText = null;
        DialogTypeIndex typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_INVALID;
        boolean needRecord = false;
        String subMessage = null;
        // Strings are resolved through the application context's resources.
        Resources r = serviceManager.getBioAplicationContext().getResources();
        switch (alertType) {
            case ALERT_ANDROID_VERSION_LOW:
            // Both version alerts share one branch, so they get the same dialog index and texts.
            case ALERT_ANDROID_VERSION_HIGH: {
                typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_ANDROID_VERSION_LOW;
                defaultMessage = r.getString(R.string.face_eye_unsupported_system);
                subMessage = r.getString(R.string.face_eye_unsupported_system2);
                positiveText = r.getString(R.string.face_eye_i_know);
            }
            break;
            case ALERT_BACK: {

                // In the exit dialog the negative button is the exit label and the positive is the
                // cancel label; handleDialogResult retries on positive and finishes on negative.
                if (loginScene) {
                    typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_EXIT_LOGIN;
                    defaultMessage = r.getString(R.string.face_eye_cancel_login);
                } else {
                    typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_EXIT_FACE;
                    defaultMessage = r.getString(R.string.face_eye_cancel_face);
                }
                negativeText = r.getString(R.string.face_eye_exit);
                positiveText = r.getString(R.string.face_eye_cancel);
                clickAction = "clickXback";
                needRecord = true;

            }
            break;

            case ALERT_FACE_FAIL: {
                if (loginScene) {
                    // Same limit test as the other retry-capable alerts: strictly less than the
                    // retry limit still offers a retry.
                    if (retryCount < eyeRemoteConfig.getEye().getRetry()) {
                        typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_FACE_FAIL_LOGIN;
                        defaultMessage = r.getString(R.string.face_eye_face_fail_msg);
                        negativeText = r.getString(R.string.face_eye_use_pwd);
                        positiveText = r.getString(R.string.face_eye_retry);
                        title = r.getString(R.string.face_eye_face_fail_title);
                        clickAction = "faceFail";

                    } else {
                        typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_FACE_FAIL_LOGIN_MAX_RETRY;
                        defaultMessage = r.getString(R.string.face_eye_login_fail_too_many);
                        positiveText = r.getString(R.string.face_eye_use_pwd);
                        clickAction = "retryLimit";
                    }
                } else {
                    if (retryCount < eyeRemoteConfig.getEye().getRetry()) {
                        typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_FACE_FAIL;
                        defaultMessage = r.getString(R.string.face_eye_face_fail_msg);
                        negativeText = r.getString(R.string.face_eye_retry);
                        positiveText = r.getString(R.string.face_eye_cancel);
                        title = r.getString(R.string.face_eye_face_fail_title);
                        clickAction = "faceFail";
                    } else {
                        typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_FACE_FAIL_MAX_RETRY;
                        defaultMessage = r.getString(R.string.face_eye_lock);
                        positiveText = r.getString(R.string.face_eye_i_know);
                        clickAction = "retryLimit";
                    }
                }
                needRecord = true;
            }
            break;
            case ALERT_UNSUPPORTED_CPU: {

                typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_UNSUPPORTED_CPU;
                defaultMessage = r.getString(R.string.face_eye_unsupported_cpu);
                positiveText = r.getString(R.string.face_eye_i_know);

            }
            break;

            case ALERT_NO_PERMISSION_OF_CAMERA: {

                typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_NO_PERMISSION_OF_CAMERA;
                // The message template is formatted with an empty string as its only argument.
                defaultMessage = String.format(r.getString(R.string.face_eye_camera_unconnect_text), "");
                negativeText = r.getString(R.string.face_eye_camera_unconnect_cancle_text);
                positiveText = r.getString(R.string.face_eye_camera_unconnect_ok_text);
            }
            break;

            case ALERT_NO_FRONT_CAMERA: {

                typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_NO_FRONT_CAMERA;
                defaultMessage = r.getString(R.string.face_eye_unsupported_cpu);
                positiveText = r.getString(R.string.face_eye_i_know);

            }
            break;

            case ALERT_REMOTE_COMMAND_FAIL: {

                if (loginScene) {
                    // Remote command failures use the same login and retry split as face failures,
                    // but with action "serverFail".
                    if (retryCount < eyeRemoteConfig.getEye().getRetry()) {
                        typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_REMOTE_COMMAND_FAIL_LOGIN;
                        defaultMessage = r.getString(R.string.face_eye_face_fail_msg);
                        negativeText = r.getString(R.string.face_eye_retry);
                        positiveText = r.getString(R.string.face_eye_use_pwd);
                        title = r.getString(R.string.face_eye_face_fail_title);
                        clickAction = "serverFail";
                    } else {
                        typeIndex = DialogTypeIndex
                                .DIALOG_TYPE_INDEX_REMOTE_COMMAND_FAIL_LOGIN_MAX_RETRY;
                        defaultMessage = r.getString(R.string.face_eye_login_fail_too_many);
                        positiveText = r.getString(R.string.face_eye_use_pwd);
                        clickAction = "retryLimit";
                    }
                } else {
                    if (retryCount < eyeRemoteConfig.getEye().getRetry()) {
                        typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_REMOTE_COMMAND_FAIL;
                        defaultMessage = r.getString(R.string.face_eye_face_fail_msg);
                        negativeText = r.getString(R.string.face_eye_cancel);
                        positiveText = r.getString(R.string.face_eye_retry);
                        title = r.getString(R.string.face_eye_face_fail_title);
                        clickAction = "serverFail";
                    } else {
                        typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_REMOTE_COMMAND_FAIL_MAX_RETRY;
                        defaultMessage = r.getString(R.string.face_eye_lock);
                        positiveText = r.getString(R.string.face_eye_i_know);
                        clickAction = "retryLimit";
                    }

                }

                needRecord = true;
            }
            break;
            case ALERT_REMOTE_NETWORK_ERROR: {
                if (loginScene) {
                    // Network errors set no title, unlike the face and command failure dialogs.
                    if (retryCount < eyeRemoteConfig.getEye().getRetry()) {
                        typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR_LOGIN;
                        defaultMessage = r.getString(R.string.face_eye_net_error);
                        positiveText = r.getString(R.string.face_eye_retry);
                        negativeText = r.getString(R.string.face_eye_use_pwd);
                        clickAction = "networkFail";
                    } else {
                        typeIndex = DialogTypeIndex
                                .DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR_LOGIN_MAX_RETRY;
                        defaultMessage = r.getString(R.string.face_eye_login_fail_too_many);
                        positiveText = r.getString(R.string.face_eye_use_pwd);
                        clickAction = "retryLimit";
                    }

                } else {
                    if (retryCount < eyeRemoteConfig.getEye().getRetry()) {
                        typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR;
                        defaultMessage = r.getString(R.string.face_eye_net_error);
                        positiveText = r.getString(R.string.face_eye_cancel);
                        negativeText = r.getString(R.string.face_eye_retry);
                        clickAction = "networkFail";
                    } else {
                        typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR_MAX_RETRY;
                        defaultMessage = r.getString(R.string.face_eye_lock);
                        positiveText = r.getString(R.string.face_eye_i_know);
                        clickAction = "retryLimit";
                    }

                }
                needRecord = true;
            }
            break;
            case ALERT_INTERRUPT_RESUME: {
                // The interrupt dialog has only a positive button.
                typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_INTERRUPT_RESUME;
                defaultMessage = r.getString(R.string.face_eye_interrupt);
                positiveText = r.getString(R.string.face_eye_continue);
                clickAction = "systemInterrupt";
                needRecord = true;
            }
            break;
            case ALERT_TIMEOUT: {

                if (loginScene) {
                    if (retryCount < eyeRemoteConfig.getEye().getRetry()) {
                        typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_TIMEOUT_LOGIN;
                        defaultMessage = r.getString(R.string.face_eye_time_out);
                        positiveText = r.getString(R.string.face_eye_retry);
                        negativeText = r.getString(R.string.face_eye_use_pwd);
                        clickAction = "timeout";
                    } else {
                        typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_TIMEOUT_LOGIN_MAX_RETRY;
                        defaultMessage = r.getString(R.string.face_eye_login_fail_too_many);
                        positiveText = r.getString(R.string.face_eye_use_pwd);
                        clickAction = "retryLimit";
                    }

                } else {
                    if (retryCount < eyeRemoteConfig.getEye().getRetry()) {
                        typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_TIMEOUT;
                        defaultMessage = r.getString(R.string.face_eye_time_out);
                        positiveText = r.getString(R.string.face_eye_cancel);
                        negativeText = r.getString(R.string.face_eye_retry);
                        clickAction = "timeout";
                    } else {
                        typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_TIMEOUT_MAX_RETRY;
                        defaultMessage = r.getString(R.string.face_eye_lock);
                        positiveText = r.getString(R.string.face_eye_i_know);
                        clickAction = "retryLimit";
                    }
                }
                needRecord = true;
            }
            break;
            case ALERT_SYSTEM_ERROR: {
                typeIndex = DialogTypeIndex.DIALOG_TYPE_INDEX_SYSTEM_ERROR;
                defaultMessage = r.getString(R.string.face_eye_system_error);
                positiveText = r.getString(R.string.face_eye_i_know);
            }
            break;
        }

        // Only a recognised alert type shows a dialog; any other type returns with no state
        // changed. The flag is set before tasks stop, so calls made during the stop are ignored.
        if (typeIndex != DialogTypeIndex.DIALOG_TYPE_INDEX_INVALID) {
            alertShowing = true;
            stopTasks();
            // 通知弹窗事件
            taskManager.notifyEvent(EventNotifyType.EVENT_ALERT_SHOW);
            // The labels are saved before the callback shows the dialog, so they are in place when
            // a click arrives.
            pendingPositiveText = positiveText;
            pendingNegativeText = negativeText;

            //日志记录
            if (recordService != null && needRecord) {
                Map<String, String> extraDic = new HashMap<String, String>();

                // The sceneID is "mirror" when the task context reports mirror, and "capture"
                // otherwise, including when there is no context.
                if (taskManager.getTaskContext() != null
                        && taskManager.getTaskContext().isMirror()) {
                    extraDic.put("sceneID", "mirror");
                } else {
                    extraDic.put("sceneID", "capture");
                }
                recordService.write(RecordAction.ALERT_APPEAR, clickAction, "", extraDic);
            }

            // needSetting is true only for the four retryable face-fail and remote-command-fail
            // dialogs, not for their max-retry, network or timeout variants.
            boolean needSetting = (typeIndex == DialogTypeIndex.DIALOG_TYPE_INDEX_REMOTE_COMMAND_FAIL_LOGIN
                    || typeIndex == DialogTypeIndex.DIALOG_TYPE_INDEX_REMOTE_COMMAND_FAIL
                    || typeIndex == DialogTypeIndex.DIALOG_TYPE_INDEX_FACE_FAIL_LOGIN || typeIndex == DialogTypeIndex.DIALOG_TYPE_INDEX_FACE_FAIL);
            // This workspace is passed as both button listeners; onClick tells the buttons apart
            // by which.
            callBack.alert(typeIndex, title, defaultMessage, subMessage, positiveText, this,
                    negativeText, this, true, needSetting);
        }

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog index comes from the callback's alert tag. Buttons other than positive and
        // negative are ignored, which leaves alertShowing set.
        DialogTypeIndex index = callBack.getAlertTag();
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                handleDialogResult(index, false);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                handleDialogResult(index, true);
                break;
            default:
        }
    }

    private void finishWithCode(int eyeCode) {
        // The response is sent before the activity is finished.
        callBack.sendResponse(eyeCode);
        callBack.finishActivity(false);
    }

    private void retryDetect() {
        BioLog.i("EyeDetect:retry");
        // Every retry counts toward the limit, including those chosen from the exit and interrupt
        // dialogs.
        retryCount++;
        // This reverses what showAlert and stopTasks did: the frame is reset, the texture
        // refreshed, tasks restarted, detection resumed and the timer restarted. finished is
        // cleared last, so the next detection finish starts a new UI controller.
        resetFrame(eyeFrame);
        if (detectService != null) {
            detectService.refreshTexture();
        }
        taskManager.restart();
        resumeDetect();
        detectTimerTask.start();
        finished = false;
    }

    private void logClick(String sceneId) {
        if (recordService != null) {
            // The record pairs the action saved by showAlert with the clicked label.
            recordService.write(RecordAction.ALERT_CLICK, clickAction, sceneId);
        }
    }

    private void handleDialogResult(DialogTypeIndex typeIndex, boolean isPositive) {

        // Each case ends in retryDetect or finishWithCode. Which button retries differs between
        // dialogs because showAlert puts the retry label on different sides, so a label change in
        // showAlert needs the matching case here changed too.
        switch (typeIndex) {
            case DIALOG_TYPE_INDEX_ANDROID_VERSION_LOW: {
                finishWithCode(105);
            }
            break;
            case DIALOG_TYPE_INDEX_ANDROID_VERSION_HIGH:
                finishWithCode(104);
                break;
            case DIALOG_TYPE_INDEX_EXIT_LOGIN:
                //取消登录
                if (isPositive) {
                    logClick(pendingPositiveText);
                    retryDetect();
                } else {
                    logClick(pendingNegativeText);
                    finishWithCode(202);
                }
                break;
            case DIALOG_TYPE_INDEX_EXIT_FACE:
                // 取消录制
                if (isPositive) {
                    logClick(pendingPositiveText);
                    retryDetect();
                } else {
                    logClick(pendingNegativeText);
                    finishWithCode(202);
                }
                break;
            case DIALOG_TYPE_INDEX_UNSUPPORTED_CPU:
                finishWithCode(102);
                break;
            case DIALOG_TYPE_INDEX_NO_PERMISSION_OF_CAMERA:
                //权限未打开 跳转到权限管理界面
                if (isPositive) {
                    callBack.gotoSettings();
                }
                finishWithCode(100);
                break;
            case DIALOG_TYPE_INDEX_NO_FRONT_CAMERA:
                finishWithCode(101);
                break;
            case DIALOG_TYPE_INDEX_REMOTE_COMMAND_FAIL_LOGIN:
                if (isPositive) {
                    logClick(pendingNegativeText);
                    finishWithCode(300);
                } else {
                    logClick(pendingPositiveText);
                    retryDetect();
                }
                break;
            case DIALOG_TYPE_INDEX_REMOTE_COMMAND_FAIL:

                if (isPositive) {
                    logClick(pendingNegativeText);
                    retryDetect();
                } else {
                    logClick(pendingPositiveText);
                    finishWithCode(208);
                }

                break;
            case DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR_LOGIN:
                //networkFail
                if (isPositive) {
                    logClick(pendingPositiveText);
                    retryDetect();
                } else {
                    //使用密码
                    logClick(pendingNegativeText);
                    finishWithCode(300);
                }
                break;
            case DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR:
                if (isPositive) {
                    //取消
                    logClick(pendingPositiveText);
                    finishWithCode(207);
                } else {
                    //重试
                    logClick(pendingNegativeText);
                    retryDetect();
                }
                break;
            case DIALOG_TYPE_INDEX_FACE_FAIL:
                if (isPositive) {
                    //取消
                    logClick(pendingPositiveText);
                    finishWithCode(202);
                } else {
                    //重试
                    logClick(pendingNegativeText);
                    retryDetect();
                }

                break;
            case DIALOG_TYPE_INDEX_FACE_FAIL_LOGIN:
                if (isPositive) {
                    //重试
                    logClick(pendingPositiveText);
                    retryDetect();
                } else {
                    logClick(pendingNegativeText);
                    finishWithCode(300);
                }
                break;
            case DIALOG_TYPE_INDEX_TIMEOUT:
                if (isPositive) {
                    logClick(pendingPositiveText);
                    finishWithCode(202);
                } else {
                    logClick(pendingNegativeText);
                    retryDetect();
                }
                break;
            case DIALOG_TYPE_INDEX_TIMEOUT_LOGIN:
                if (isPositive) {
                    logClick(pendingPositiveText);
                    retryDetect();
                } else {
                    logClick(pendingNegativeText);
                    finishWithCode(300);
                }
                break;
            case DIALOG_TYPE_INDEX_INTERRUPT_RESUME:
                // The single button always retries.
                logClick(pendingPositiveText);
                retryDetect();
                break;
            case DIALOG_TYPE_INDEX_SYSTEM_ERROR: {

                finishWithCode(205);

            }
            break;

            // Max-retry dialogs all finish after logging: the non-login variants with 209 and the
            // login variants with 300.
            case DIALOG_TYPE_INDEX_TIMEOUT_MAX_RETRY:
                logClick(pendingPositiveText);
                finishWithCode(209);
                break;
            case DIALOG_TYPE_INDEX_TIMEOUT_LOGIN_MAX_RETRY:
                logClick(pendingPositiveText);
                finishWithCode(300);
                break;
            case DIALOG_TYPE_INDEX_FACE_FAIL_MAX_RETRY:
                logClick(pendingPositiveText);
                finishWithCode(209);
                break;
            case DIALOG_TYPE_INDEX_FACE_FAIL_LOGIN_MAX_RETRY:
                logClick(pendingPositiveText);
                finishWithCode(300);
                break;
            case DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR_MAX_RETRY:
                logClick(pendingPositiveText);
                finishWithCode(209);
                break;
            case DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR_LOGIN_MAX_RETRY:
                logClick(pendingPositiveText);
                finishWithCode(300);
                break;
            case DIALOG_TYPE_INDEX_REMOTE_COMMAND_FAIL_LOGIN_MAX_RETRY:
                logClick(pendingPositiveText);
                finishWithCode(300);
                break;
            case DIALOG_TYPE_INDEX_REMOTE_COMMAND_FAIL_MAX_RETRY:
                logClick(pendingPositiveText);
                finishWithCode(209);
                break;
            default:
                break;

        }

        // Cleared after every case, including after finishing, so a later showAlert can show a
        // dialog again.
        alertShowing = false;

    }

}
