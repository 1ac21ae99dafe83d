/*
 * Runs one camera face-liveness session. Preview frames go to the Detector, and each detected
 * frame goes to the TaskManager, whose result decides whether the session times out, keeps running
 * or uploads. A shared WorkState holds the running, started, init, mirror and sound flags, and
 * every callback checks them before acting. The constructor wires the services, the upload thread,
 * the UI listeners, the shake sensor and the volume receiver. Frames are only processed after
 * init() has loaded the model and resume() or start() has set the running flag. Most errors go
 * through sendSystemError, which halts the session, notifies the listener and may report a
 * behavior record.
 */
package com.alipay.mobile.security.q.faceauth.workspace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.security.faceauth.R;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.login.AntFaceLoginParameter;
import com.alipay.mobile.security.q.faceauth.behavior.Behavior;
import com.alipay.mobile.security.q.faceauth.behavior.InvokeType;
import com.alipay.mobile.security.q.faceauth.biz.CustomUrlUploadServiceImpl;
import com.alipay.mobile.security.q.faceauth.biz.RecordServiceImpl;
import com.alipay.mobile.security.q.faceauth.biz.UploadServiceImpl;
import com.alipay.mobile.security.faceauth.info.FaceAlgorithmInfo;
import com.alipay.mobile.security.faceauth.info.LocalFaceSettingContent;
import com.alipay.mobile.security.q.faceauth.model.DetectTimerTask;
import com.alipay.mobile.security.faceauth.model.RecordService;
import com.alipay.mobile.security.faceauth.model.ShakeOperator;
import com.alipay.mobile.security.q.faceauth.model.UserInfo;
import com.alipay.mobile.security.q.faceauth.model.media.MediaOperator;
import com.alipay.mobile.security.q.faceauth.model.media.MediaService;
import com.alipay.mobile.security.q.faceauth.model.rpc.UpdateConfigResponse;
import com.alipay.mobile.security.q.faceauth.model.rpc.UploadListener;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.q.faceauth.model.rpc.UploadService;
import com.alipay.mobile.security.q.faceauth.model.rpc.Uploader;
import com.alipay.mobile.security.q.faceauth.model.thread.UploadWatchThread;
import com.alipay.mobile.security.q.faceauth.util.BitmapHelper;
import com.alipay.mobile.security.q.faceauth.util.DateUtil;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.mobile.security.q.faceauth.util.FileUtil;
import com.alipay.android.phone.falcon.idcard.detector.record.SignHelper;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;
import com.alipay.mobile.security.q.faceauth.widget.CameraSurfaceView;
import com.alipay.mobile.security.q.faceauth.widget.WidgetListener;
import com.alipay.mobile.security.q.faceauth.workspace.login.LoginConfig;
import com.alipay.mobile.security.q.faceauth.workspace.login.LoginTaskManager;
import com.alipay.mobile.security.q.faceauth.workspace.model.Workspace;
import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 人脸检测工作空间，负责检测、计时、声音状态和上传流程
 */
public class MovementWorkspace extends Movement implements DetectTimerTask.TimerListener,
        CameraSurfaceView.Listener, WidgetListener, Workspace, Detector.DetectionListener {


    protected Context mContext;


    private MovementUI mMovementUI;
    private MovementListener mMovementListener;
    private TaskManager mTaskManager;
    private Uploader mUploader;

    /**
     * Shared session flags, read by the preview, frame, UI, sensor and broadcast callbacks alike.
     */
    private WorkState mCurWorkState;

    private Handler mMainHandler;

    protected DetectTimerTask mDetectTimerTask;
    protected ShakeOperator mShakeOperator;

    private MediaService mMediaService;
    private RecordService mRecordService;
    private UploadService mUploadService;
    private UploadWatchThread mUploadWatchThread; // 上传服务线程

    protected WriteRecordTask mWriteRecordTask; //二级文件记录
    private SoundBroadCastReceiver mSoundBroadCastReceiver;

    private int mBehaviorIndex; // behavior  id
    private UserInfo mUserInfo; // 本次服务的用户和任务信息
    /**
     * mPassMirrorTime stays 0 until the first mirror pass; getBehaviorData relies on the negative
     * difference to detect that case.
     */
    private long mStartWorkTime, mPassMirrorTime; // 开始时间和翻转镜头的时间 为了计算时间差

    protected Detector mDetector;
    private AntFaceLoginParameter mAntFaceLoginParameter;

    protected Map<String,String> mExtProperty=null;

    private MovementController mMovementController;

    private AudioManager mAudioManager;

    private Sensor mSensor;
    private SensorManager mSensorManager;

    /**
     * movementUI must be non-null; antDetectParameter may be null, but a non-null one must be an
     * AntFaceLoginParameter because of the cast below.
     */
    public MovementWorkspace(MovementUI movementUI,
                             final AntDetectParameter antDetectParameter) {

        if (movementUI == null) {
            throw new IllegalArgumentException("pattern can not be null");
        }

        mMovementUI = movementUI;

        FaceAlgorithmInfo faceAlgorithmInfo = LocalFaceSettingContent.getInstance(movementUI.getApplicationContext())
                .getDeviceSetting().getFaceAlgorithmInfo();

        mCurWorkState = new WorkState();
        // The device-specific angle replaces WorkState's 270 default and is passed to every
        // doDetection call.
        mCurWorkState.rotationAngle = faceAlgorithmInfo.getRotationAngle();


        mAntFaceLoginParameter = (AntFaceLoginParameter) antDetectParameter;
        mContext = movementUI.getApplicationContext();


        // Must run before MovementController is built, since it creates the mDetector the
        // controller receives.
        cofigDetect();

        mMediaService = new MediaOperator(mContext);
        mRecordService = new RecordServiceImpl();
        // A non-empty remote URL selects the custom-URL upload service; a null parameter or an
        // empty URL falls back to the default service.
        boolean customUrlFlag=antDetectParameter!=null&&!StringUtil.isNullorEmpty(antDetectParameter.getRemoteUrl());
        mUploadService=customUrlFlag?new CustomUrlUploadServiceImpl(mContext,
                antDetectParameter.getRemoteUrl()):new UploadServiceImpl(mContext);
        mMovementController = new MovementController(mDetector,
                mRecordService, mMediaService);
        mMainHandler = new Handler(Looper.getMainLooper());
        mWriteRecordTask = new WriteRecordTask(mRecordService);

        mUploadWatchThread = new UploadWatchThread();
        // The watch thread also serves as the Uploader handed to LoginConfig, to behavior reports
        // and to image uploads.
        mUploader = mUploadWatchThread;
        mUploadWatchThread.setUploadService(mUploadService);
        mUploadWatchThread.setUploadListener(new UploadListener() {

            @Override
            public void onUpBehavior(UploadResponse response) {

            }

            @Override
            public void onSuccess(UploadResponse response) {

                // Only a non-null successful response finishes the work. A null or failed one
                // records "no" with the error message, if there is one, and raises 1020, which
                // halts the session.
                if (response != null && response.isSuccess()) {
                    if (mMovementListener != null) {
                        mMovementListener.onWorkFinished(response);
                    }
                    mRecordService.write(3010, "yes");

                    // The pic token is recorded as its MD5 digest, not as raw text.
                    mRecordService.write(3022,
                            SignHelper.MD5(response.getPicToken()));
                } else {
                    mRecordService.write(3010, "no",
                            response != null ? response.getErrorMessage() : null);
                    sendSystemError(1020);
                }
            }

            @Override
            public void onUpConfig(UpdateConfigResponse response) {
                // 本地记录配置信息
                LoginConfig.getInstance(
                        MovementWorkspace.this.mContext).saveConfig(response);

            }
        });
        // The thread runs until destroy() clears its listener, interrupts it and kills it.
        mUploadWatchThread.start();

        mAudioManager = (AudioManager) mMovementUI.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);

        mTaskManager = new LoginTaskManager(mMovementUI, mMovementController); // 自定义任务管理util

        // 事件监听

        mMovementUI.setListener(new MovementUI.Listener() {

            @Override
            public void onSoundClick() {
                // Toggles the shared flag, then pushes the new state to both the UI and the media
                // service.
                mCurWorkState.soundEnable = !mCurWorkState.soundEnable;
                setSoundState();
            }

            @Override
            public void onDoubleClick() {

                // Raises 1021 only while running and only if the task manager allows it;
                // uploadBehaveDate reports 1021 as an INTERRUPT behavior.
                if (mCurWorkState.isRunning && mTaskManager != null
                        && mTaskManager.isDoublePrompEnable()) {
                    sendSystemError(1021);
                }

            }

            @Override
            public void onClosing() {
                mRecordService.write(3004);
                // Closing after the mirror pass counts as error 1019, an interrupt, instead of a
                // plain close.
                if (mCurWorkState.isPassMirror) {
                    sendSystemError(1019);
                } else {
                    if (mMovementListener != null) {
                        mMovementListener.onWorkClose();
                    }
                }
            }
        });

        // 事件注册
        if (mMovementUI != null) {
            mMovementUI.setSurfaceListener(this);
            mMovementUI.setWidgetListener(this);
        }
        // The initial sound state follows the music stream: volume 0 means muted, anything else
        // means sound on.
        mCurWorkState.soundEnable = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC) != 0 ? true
                : false;
        setSoundState();

        // The timer must exist before any start() call, because every start level touches
        // mDetectTimerTask.
        addTimeTask();
        addShack();
        addSoundReceive();

        mRecordService.write(3019); // 流程开始
        // State 0 records "in" together with the current open or close sound state.
        recordVoiceState(0);


        // Sends the stored login configuration through the upload thread at construction time.
        LoginConfig.getInstance(this.mContext).upload(mUploader);

        // Baseline for the mirror time that getBehaviorData reports.
        mStartWorkTime = System.currentTimeMillis();
    }

    /**
     * Optional step run at the end of init(). It returns quietly when there is no parameter, the
     * path is empty or the file is missing, and it swallows IOException, so a bad head image never
     * stops the session.
     */
    private void setHeadImage() {
        String headImageUrl = null;
        byte[] headByteData = null;
        Bitmap headBitmap = null;
        try {
            headImageUrl = mAntFaceLoginParameter != null ? mAntFaceLoginParameter.getHeadImageUrl() : null;
            if (StringUtil.isNullorEmpty(headImageUrl)
                    || !(new File(headImageUrl).exists())) {
                return;
            }
            if ((headByteData = FileUtil.toByteArray(headImageUrl)) != null) {
                headBitmap = BitmapHelper.Bytes2Bimap(headByteData);
                mMovementUI.setHeadImage(headBitmap);
            }
        } catch (IOException e) {

        }
    }

    /**
     * 交给二级文件记录任务
     */
    public void writeSecondRecord(DetectionFrame frame) {
        // Called for every detected frame, even when the session is not running, so recording
        // continues while paused.
        mWriteRecordTask.setWorkFrame(frame);
    }

    public void closeWindows() {
        mRecordService.write(3004);
    }

    /**
     * Any state other than 0 or 1 records an empty voice string.
     */
    private void recordVoiceState(int state) {
        String voice = "";
        switch (state) {
            case 0:
                voice = "in";
                break;
            case 1:
                voice = "out";
                break;
        }
        mRecordService.write(3000, voice,
                mCurWorkState.soundEnable ? "open" : "close");
    }

    private void addSoundReceive() {
        mSoundBroadCastReceiver = new SoundBroadCastReceiver();
        // Keeps the sound flag in step with system volume changes; the receiver is unregistered in
        // destroy().
        IntentFilter mIntentFilter = new IntentFilter(
                "android.media.VOLUME_CHANGED_ACTION");
        mMovementUI.getApplicationContext().registerReceiver(
                mSoundBroadCastReceiver, mIntentFilter);
    }

    /**
     * 手机晃动处理机制
     */
    private void addShack() {
        // Shake events only toggle the task manager's shaken flag; how that affects detection is
        // up to the task manager.
        mShakeOperator = new ShakeOperator(mContext);
        mShakeOperator.setListener(new ShakeOperator.Listener() {
            @Override
            public void onShaking(boolean isShaking) {
                if (mTaskManager != null) {
                    mTaskManager.setShaked(isShaking);
                }
            }
        });
        mSensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mSensor != null) {
                // The rate 1 equals SensorManager.SENSOR_DELAY_GAME. With no accelerometer, shake
                // detection simply stays off.
                mSensorManager.registerListener(mShakeOperator, this.mSensor, 1);
            }
        }
    }


    /**
     * 配置detect
     */
    protected void cofigDetect() {

        DetectionConfig.Builder builder = new DetectionConfig.Builder();
        // Session timeouts are enforced by mDetectTimerTask in doAction; onDetectionFailed does
        // nothing.
        builder.setDetectionTimeout(3600000); // 1小时 单位毫秒
        DetectionConfig config = builder.build();
        mDetector = new Detector(mContext, config);
        // Detector callbacks come back to onDetectionSuccess, onDetectionFailed and
        // onFrameDetected in this class.
        mDetector.setDetectionListener(this);
    }


    /**
     * 时间处理机制
     */
    protected void addTimeTask() {
        // Only RESTART and the first mirror pass in doAction start the timer; NONE, READY and
        // UPLOAD stop it.
        mDetectTimerTask = new DetectTimerTask(30);
        mDetectTimerTask.setTimerTaskListener(this);

    }


    /**
     * 设置声音状态
     */
    private void setSoundState() {
        mMovementUI.setSoundEnable(mCurWorkState.soundEnable);
        // Sound enabled shows as enabled in the UI and unmutes media; disabled does the reverse.
        mMediaService.setMute(!mCurWorkState.soundEnable);
    }


    @Override
    public void countdown(int seconds) {
        FaceLog.i("countdown:" + seconds);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        // Frames are dropped until the model has loaded and the session is running, so the
        // detector never sees frames before init succeeds.
        if (!mCurWorkState.isRunning
                || (!mCurWorkState.isInitSuccess)) {
            return;
        }
        // The preview size is read per frame so the detector always receives the camera's current
        // dimensions.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();

        mDetector.doDetection(data, previewSize.width, previewSize.height,
                mCurWorkState.rotationAngle);

    }

    @Override
    public void onSurfaceError(int errCode) {

        // Every surface error code is reported as ERROR_CAMERA_UNCONNECT.
        sendSystemError(CameraSurfaceView.ERROR_CAMERA_UNCONNECT);

    }


    @Override
    public Detector.DetectionType onDetectionSuccess(DetectionFrame detectionFrame) {
        // Returning AIMLESS requests no specific action, so all per-frame work happens in
        // onFrameDetected.
        return Detector.DetectionType.AIMLESS;


    }

    @Override
    public void onDetectionFailed(Detector.DetectionFailedType detectionFailedType) {


    }

    @Override
    public void onFrameDetected(long timestamp, DetectionFrame frame) {
        writeSecondRecord(frame);

        // 当sdk重新获取数据时 也有可能达到超时判断
        if (mCurWorkState.isRunning) {
            doAction(frame);
        }
    }

    @Override
    public void init() {
        // If the raw model is missing, the method returns before the detector or task manager is
        // initialized, and isInitSuccess stays false.
        byte[] detectModule = FileUtil.getRawData(mContext, R.raw.model);
        boolean result = false;
        if (detectModule == null) {
            FaceLog.e("face detect error: can not find model");
            return;
        }


        // The init is retried once. If both attempts fail, the listener gets 1009, but task
        // manager init and the head image still run, while preview frames stay ignored.
        result = mDetector.init(mContext, detectModule, "");

        if (!result) {
            result = mDetector.init(mContext, detectModule, "");
        }

        if (!result && mMovementListener != null) {

            mMovementListener.onWorkError(1009);

        }

        mCurWorkState.isInitSuccess = result;
        FaceLog.i("Detector init:" + result);

        if (mTaskManager != null) {
            mTaskManager.init();
        }

        setHeadImage();

    }


    @Override
    public void restart() {
        start(MovememtLevel.RESTART.value());
    }

    /**
     * valueOf returns null for values other than 0, 1, 2, 3 and 5, and switching on null throws
     * NullPointerException. ACTION falls to the default branch and does nothing. Example: pause()
     * passes 0, so NONE stops the state, the timer and the tasks.
     */
    @Override
    public void start(int level) {

        MovementWorkspace.MovememtLevel movememtLevel = MovementWorkspace.MovememtLevel
                .valueOf(level);

        switch (movememtLevel) {
            case NONE:
                mCurWorkState.stop();
                mDetectTimerTask.stop();
                mTaskManager.pause();
                break;
            case READY:
                // READY runs the tasks but stops the timer, so timing only begins at the mirror
                // pass or on RESTART.
                mTaskManager.start();
                mCurWorkState.reStart();
                mDetectTimerTask.stop();
                break;

            case RESTART:
                mTaskManager.restart();
                mCurWorkState.reStart();
                mDetectTimerTask.start();
                break;
            case UPLOAD:
                // Frame handling is halted before the upload so no further frames reach the task
                // manager.
                mCurWorkState.stop();
                mDetectTimerTask.stop();
                upload();
                break;
            default:
                break;
        }
    }

    @Override
    public void resume() {
        MovememtLevel level;
        // The first call after construction goes to READY. A later call after the mirror pass
        // raises 1018 instead of resuming.
        if (!mCurWorkState.isStarted) {
            mCurWorkState.isStarted = true;
            level = MovememtLevel.READY;
        } else {
            if (mCurWorkState.isPassMirror) {
                sendSystemError(1018);
                return;
            } else {
                level = MovememtLevel.READY;
            }
        }
        start(level.value());
    }

    @Override
    public void pause() {
        start(MovememtLevel.NONE.value());
        mRecordService.write(3017);
    }

    @Override
    public void destroy() {
        // Records the end of the flow, then 1 in recordVoiceState logs "out" with the sound state.
        mRecordService.write(3018);
        recordVoiceState(1);

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mShakeOperator);
        }
        // The receiver was registered once in the constructor, so a second destroy() would make
        // unregisterReceiver throw.
        mMovementUI.getApplicationContext().unregisterReceiver(
                mSoundBroadCastReceiver);
        if (mUploadWatchThread != null) {
            // The listener is cleared before the thread stops, so a late upload result no longer
            // reaches onSuccess.
            mUploadWatchThread.setUploadListener(null);
            mUploadWatchThread.interrupt();
            mUploadWatchThread.kill();
        }

        if (mMovementUI != null) {
            mMovementUI.setSurfaceListener(null);
            mMovementUI.setWidgetListener(null);

        }
        if (mCurWorkState != null) {
            mCurWorkState.stop();
        }
        mCurWorkState.stop();
        mDetectTimerTask.stop();

        if (mTaskManager != null) {
            mTaskManager.destroy();
        }

        mMovementUI.destroy();

        // The detector is released last, after the surface and widget listeners are detached and
        // the state is stopped.
        mDetector.release();
    }

    public RecordService getRecordService() {
        return this.mRecordService;
    }

    public MediaService getMediaService() {
        return this.mMediaService;
    }

    /**
     * The constant values are the integers passed to start(); valueOf maps them back, and there is
     * no level 4.
     */
    private enum MovememtLevel {
        NONE(0), READY(1), RESTART(2), ACTION(3), UPLOAD(5);
        private int value = 0;

        MovememtLevel(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public static MovememtLevel valueOf(int value) {

            switch (value) {
                case 0:
                    return NONE;
                case 1:
                    return READY;
                case 2:
                    return RESTART;
                case 3:
                    return ACTION;
                case 5:
                    return UPLOAD;
                default:
                    return null;
            }
        }
    }


    /**
     * isStarted separates the first resume from later ones, and isPassMirror is set once per
     * session in doAction.
     */
    private class WorkState {
        public boolean isRunning = false;
        public boolean isStarted = false;
        public boolean isInitSuccess = false;
        public boolean isPassMirror = false;
        public boolean soundEnable = false;
        public int rotationAngle = 270;

        public void start() {
            this.stop();
            this.isRunning = true;
        }

        public void reStart() {
            this.stop();
            this.isRunning = true;
        }

        public void stop() {
            this.isRunning = false;
        }


        /**
         * Running resumes and the mirror flag clears only when the posted runnable fires on the
         * main thread after the delay.
         */
        public void startDelay(long delay) {
            this.stop();
            mMainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    WorkState.this.isRunning = true;
                    WorkState.this.isPassMirror = false;
                }
            }, delay);
        }

    }


    private void doAction(DetectionFrame frame) {

        // This repeats onFrameDetected's check because start() can change the flag between calls.
        if (!mCurWorkState.isRunning) {
            return;
        }

        if (mTaskManager == null) {
            return;
        }

        // Timeout is checked before detect, so an expired session scores no further frame. It
        // halts at NONE, reports 1003 as a TIMEOUT behavior and records 3003.
        if (mDetectTimerTask.isTimeOut()) {
            start(MovememtLevel.NONE.value());
            sendSystemError(1003);
            mRecordService.write(3003);
            return;
        }
        int taskStatus = mTaskManager.detect(frame);

        // Only the first transition sets the mirror time and starts the timer, so later detections
        // never reset either.
        if (mTaskManager.isPassMirror() && !mCurWorkState.isPassMirror) {
            mCurWorkState.isPassMirror = true;
            mPassMirrorTime = System.currentTimeMillis();
            mDetectTimerTask.start();
        }
        // Status 1 moves to UPLOAD; every other status keeps the session running for the next
        // frame.
        switch (taskStatus) {
            case 1:
                start(MovememtLevel.UPLOAD.value());
                break;
            default:
                break;
        }

    }

    /**
     * 抛出系统错误
     */
    private void sendSystemError(int err) {

        // Camera permission codes 1014 and 1015 are recorded before the common path: halt at NONE,
        // notify the listener, then report the behavior.
        switch (err) {
            case 1015:
            case 1014:
                mRecordService.write(3009, "kErrorCameraPermission");
                break;
        }

        start(MovememtLevel.NONE.value());
        if (mMovementListener != null) {
            mMovementListener.onWorkError(err);
        }
        uploadBehaveDate(err);
    }

    /**
     * 根据不同的错误上传到服务端
     *
     * @param errorCode 错误码
     */
    public void uploadBehaveDate(int errorCode) {
        InvokeType invokeType = null;
        Behavior behavior = null;
        // 1018, 1019 and 1021 map to INTERRUPT, 1003 to TIMEOUT and 1005 to FAIL. Any other code
        // uploads no behavior.
        switch (errorCode) {
            case 1019:
            case 1018:
            case 1021:
                invokeType = InvokeType.INTERRUPT;
                behavior = getBehaviorData(invokeType);
                break;
            case 1003:
                invokeType = InvokeType.TIMEOUT;
                behavior = getBehaviorData(invokeType);
                break;
            case 1005:
                invokeType = InvokeType.FAIL;
                behavior = getBehaviorData(invokeType);
                break;

        }

        if (behavior != null) {
            mTaskManager.uploadBehavior(mUploader, behavior);
        }

    }

    private Behavior getBehaviorData(InvokeType invokeType) {
        Behavior behavior = new Behavior();
        // Without user info from setExtProperty, an empty Behavior is returned and mBehaviorIndex
        // does not advance.
        if (mUserInfo != null && mTaskManager != null && invokeType != null) {
            behavior.setActid(mUserInfo.actid);
            behavior.setApdid(mUserInfo.apdid);
            behavior.setAppid(mUserInfo.appid);
            behavior.setBehid(mUserInfo.behid);
            // Example: a start at 1000 ms and a mirror at 4000 ms give "3000". With no mirror, 0
            // minus 1000 is negative, so the elapsed time since start is used instead.
            long mirrorTime = mPassMirrorTime - mStartWorkTime;
            behavior.setMirror(""
                    + (mirrorTime < 0 ? System.currentTimeMillis() - mStartWorkTime
                    : mirrorTime));
            behavior.setInvtp(invokeType);
            behavior.setSceid(mUserInfo.sceid);
            behavior.setUserid(mUserInfo.userid);
            behavior.setIdx("" + mBehaviorIndex);
            behavior.setVtoken(mUserInfo.vtoken);
            behavior.setTasks(mTaskManager.getBehaviorTasks());
            behavior.setTm(DateUtil.getDateFormat(System.currentTimeMillis()));
            // Each filled behavior gets the next index, starting at 0.
            mBehaviorIndex++;
        }
        return behavior;
    }

    public void setExtProperty(Map<String,String>extProperty) {
        this.mExtProperty = extProperty;

        // A null map clears mExtProperty but keeps any earlier mUserInfo.
        if (mExtProperty != null) {

            mUserInfo = new UserInfo();
            mRecordService.setExtProperty(mExtProperty);
            mUserInfo.apdid = mExtProperty.get("APDID");
            mUserInfo.sceid = mExtProperty.get("SCENE_ID");
            mUserInfo.userid = mExtProperty.get("userid");
            mUserInfo.appid = mExtProperty.get("appid");
            // behid comes from the record service, not from the map.
            mUserInfo.behid = mRecordService.getUniqueID();
            mUserInfo.vtoken = mExtProperty.get("TOKEN_ID");
        }
    }

    /**
     * 上传图片
     */
    @Override
    public void upload() {

        // The upload needs a trusted session and at least one quality frame; otherwise it raises
        // 1005, which is reported as FAIL.
        if (mTaskManager != null && mTaskManager.isTrust()
                && mTaskManager.hasQualityFrame()) {

            // 满足上传条件
            final Behavior behavior = getBehaviorData(InvokeType.NORMAL);

            mRecordService.write(3016);

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The blocking upload runs off the main thread; its result is handed back
                    // through uploaded().
                    boolean isSuccess = mTaskManager.upload(mUploader, behavior);
                    uploaded(isSuccess);
                }
            }).start();

            return;
        }
        // 不满足上传条件
        sendSystemError(1005);

    }

    private void uploaded(final boolean isSuccess) {
        // Posts to the main looper so recording and error handling run on the main thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecordService.write(3010);
                mRecordService.write(3015,
                        mTaskManager.getLowQualityScore() + "");
                // This path only reports failure; onWorkFinished is called solely from the upload
                // listener's onSuccess.
                if (!isSuccess) {
                    sendSystemError(1005);
                }
            }
        });
    }

    /**
     * 设置事件监听
     */
    public void setMovementListener(MovementListener listener) {
        mMovementListener = listener;
    }

    @Override
    public void notifyError(int code) {
        // Lets outside code enter the same halt, notify and report path as internal errors.
        sendSystemError(code);
    }

    public class SoundBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int systemSound = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            // Any volume change overrides a manual toggle: 0 turns sound off, any other volume
            // turns it on.
            boolean soundState = systemSound == 0 ? true : false;
            mCurWorkState.soundEnable = !soundState;
            setSoundState();
        }

    }

    @Override
    public void surfaceCreated() {

    }

    @Override
    public void surfaceChanged() {

    }

    @Override
    public void surfaceDestroyed() {

    }
}
