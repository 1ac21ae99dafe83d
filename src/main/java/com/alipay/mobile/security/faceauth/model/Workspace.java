/*
 * Runs one face liveness session: preview frames go into a Detector, which calls back here per
 * frame and on each action's success or failure. DetectionState pops actions from the strategy's
 * list while audio prompts, timers and the main-thread handler pace the steps. Success frames
 * collect in paired vectors, and finishAction moves on only once both the detector success and the
 * prompt audio have finished. Results and behavior logs are built into upload requests and handed
 * to a background upload thread. Callers set services and listener, call init(), then
 * startDetect(), feed onPreviewFrame, and end with stopDetect() or destroy().
 */
package com.alipay.mobile.security.faceauth.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.hardware.SensorEvent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavCommon;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavTask;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavToken;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisClientInfo;
import com.alipay.bis.common.service.facade.gw.model.face.BisFaceJson.BisFaceImage;
import com.alipay.bis.common.service.facade.gw.model.face.BisFaceJson.BisFaceUploadContent;
import com.alipay.mobile.security.bio.security.AESEncrypt;
import com.alipay.mobile.security.bio.security.RSAEncrypt;
import com.alipay.mobile.security.bio.security.RandomHelper;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.BitmapHelper;
import com.alipay.mobile.security.bio.utils.DateUtil;
import com.alipay.mobile.security.bio.utils.FileUtil;
import com.alipay.mobile.security.bio.utils.RotateBitmapHelper;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.behavior.Behavior;
import com.alipay.mobile.security.faceauth.behavior.BehaviorMine;
import com.alipay.mobile.security.faceauth.behavior.BehaviorTask;
import com.alipay.mobile.security.faceauth.behavior.InvokeType;
import com.alipay.mobile.security.faceauth.config.DetectionActionConfig;
import com.alipay.mobile.security.faceauth.info.DeviceSetting;
import com.alipay.mobile.security.faceauth.info.FaceUploadInfo;
import com.alipay.mobile.security.faceauth.info.LocalFaceSettingContent;
import com.alipay.mobile.security.faceauth.model.media.MediaService;
import com.alipay.mobile.security.faceauth.model.rpc.JsonUploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UploadRequestItem;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadService;
import com.alipay.mobile.security.faceauth.model.rpc.Uploader;
import com.alipay.mobile.security.faceauth.model.strategy.ActionStrategy;
import com.alipay.mobile.security.faceauth.model.strategy.ServerActionStrategy;
import com.alipay.mobile.security.faceauth.model.strategy.SingleActionStratgy;
import com.alipay.mobile.security.faceauth.model.thread.UploadWatchThread;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.mobile.security.faceauth.widget.CameraSurfaceView;
import com.alipay.mobile.security.faceauth.workspace.login.LoginConfig;
import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.Detector.DetectionFailedType;
import com.megvii.livenessdetection.Detector.DetectionType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Workspace implements Detector.DetectionListener, CameraSurfaceView.Listener, DetectTimerTask.TimerListener{
    /**
     * Holds the session's run flag and the queue of actions still to do. setActions keeps the
     * caller's list itself and nextAction removes from it, so the passed list is consumed as
     * actions start.
     */
    final class DetectionState {
        private boolean running   = false;
        private DetectionType currentAction = DetectionType.DONE;
        private boolean faceInScreen         = false;
        private List<DetectionType> actions;
        private int     actionCount   = 0;
        private int     currentIndex  = 0;
        /**
         * Set and cleared directly by startMirrorRecord/stopMirrorRecord, and read by
         * onFrameDetected to decide whether to capture mirror frames.
         */
        private boolean mirrorRecording  = false;
        public DetectionState() {
        }

        public final boolean isFaceInScreen2() {
            return faceInScreen;
        }

        public final void setFaceInScreen(boolean inScreen) {
            faceInScreen = inScreen;
        }

        /**
         * currentIndex restarts at 0, but actionCount is only updated for a non-null list and is
         * never lowered as nextAction shrinks the list, so it stays the total for the session.
         */
        public final void setActions(List<DetectionType> actionList) {
            actions = actionList;
            currentIndex = 0;
            if (actionList != null) {
                actionCount = actionList.size();
            }
        }

        public final boolean isRunning() {
            return running;
        }

        public final void start() {
            running = true;
        }

        public final int getActionCount() {
            return actionCount;
        }

        public final int getCurrentIndex() {
            return currentIndex;
        }

        public final void stop() {
            running = false;
        }

        /**
         * Empties the same list object passed to setActions, not a copy.
         */
        public final void clear() {
            if (actions != null) {
                actions.clear();
            }
        }

        /**
         * Pops the head of the queue. Example with [BLINK, MOUTH]: the first call returns BLINK
         * and currentIndex becomes 1, the second returns MOUTH with index 2, and a third returns
         * DONE with the index left at 2. setActions must have been called first, because actions
         * is dereferenced unconditionally.
         */
        public final DetectionType nextAction() {
            currentAction = DetectionType.DONE;
            if (actions.size() > 0) {
                currentAction = actions.get(0);
                actions.remove(0);
                currentIndex++;
            }
            return currentAction;
        }

        public final DetectionType getCurrentAction() {
            return currentAction;
        }
    }

    /**
     * Maps each prompted action to the asset file played for it; POS_PITCH_UP and POS_PITCH_DOWN
     * name the same file.
     */
    private enum AudioType {
        BLINK("face_blink.mp3"),
        MOUTH("face_mouth.mp3"),
        POS_PITCH_DOWN("face_pitch_down.mp3"),
        POS_PITCH_UP("face_pitch_down.mp3"),
        POS_YAW("face_yaw_left_right.mp3");

        String assetName;

        private AudioType(String assetName) {
            this.assetName = assetName;
        }
        public final String getAsset() {
            return assetName;
        }
    }

    /**
     * Callbacks to the UI. actionIndex is always currentIndex - 1, so it is 0-based for real
     * actions. onTime, onDetect and onStart are called on the detector's calling thread, while
     * countdown goes through the main-thread handler.
     */
    public interface WorkListener {
        void onDetectStart(DetectionType detectionType, int actionIndex);
        void onDetectError(int errorCode);
        void onDetect(DetectionFrame detectionFrame);
        void onTime(int timeLeft);
        void onDetectStop(DetectionType type, int actionIndex, int qualityScore);
        void onDetectPaused(DetectionType type, int actionIndex);
        void onDetectCompleted();
        void onUploadCompleted(UploadResponse response);
        void onStart();
    }

    private final int defaultActionCount;
    protected Detector detector;
    protected DetectionState detectionState;
    protected ShakeOperator shakeOperator;
    protected ActionStrategy strategy;
    protected int appId;
    protected boolean loginMode;
    protected MediaService mediaService;
    protected WorkListener listener;
    protected Context context;
    protected RecordService recordService;
    protected Handler handler;
    protected Uploader uploader;
    protected UploadWatchThread uploadWatchThread;
    protected UploadService uploadService;
    protected DetectTimerTask timerTask;
    /**
     * Only initialised here. mirrorFramePending is cleared on the first frame seen while mirror
     * recording, so at most one MirrorStartTask is posted and one frame stored until it is set
     * true again.
     */
    int pendingCount;
    boolean mirrorFramePending;
    protected int retryCount;
    /**
     * Filled in pairs by finishAction, valid frame 1 here and valid frame 0 in qualityFrames, so
     * index i of both vectors belongs to the same action.
     */
    protected Vector<DetectionFrame> actionFrames;
    protected Vector<DetectionFrame> qualityFrames;
    protected boolean detectStarted;
    /**
     * Becomes false when the first frame after a start has a face with brightness at or below the
     * configured minimum light.
     */
    protected boolean firstFaceLightEnough;
    /**
     * Raised by onDetectionFailed and reset by startDetect. onDetectionSuccess compares it with
     * the config's mine video limit, and getSystemError compares it with 5.
     */
    protected int failureCount;
    private StringBuilder sb;
    /**
     * True only when the last action succeeds before timeout. Once set, onFrameDetected stops
     * reporting per-frame errors.
     */
    private boolean allActionsDone;
    /**
     * Makes getSystemError return 1003 only once per startDetect.
     */
    private boolean timeoutReported;
    /**
     * Posted 5 s after an action prompt starts; removed on success, timeout, stop, or when a new
     * prompt starts.
     */
    private Runnable autoPlayTask;
    private UserInfo userInfo;
    /**
     * Sequence number stamped on each behavior built with user info; it is never reset.
     */
    private int behaviorIndex;
    private boolean hasStarted;
    /**
     * Set only on the first startDetect, so retries keep the original start for the duration in
     * buildBehavior.
     */
    private long startTime;
    private long actionStartTime;
    private long actionEndTime;
    private BehaviorMine currentMine;
    private List<BehaviorTask> tasks;
    private BehaviorTask currentTask;
    private boolean alipayPublic;
    /**
     * Cap on stored mirror frames per upload.
     */
    private static int maxMirrorFrames = 10;
    private DetectionActionConfig actionConfig;
    private List<DetectionFrame> mirrorFrames = new ArrayList<DetectionFrame>();
    private long creationTime;
    /**
     * finishAction proceeds only when playbackDone and pendingSuccess are both true.
     * pendingSuccess comes from onDetectionSuccess. playbackDone comes from audio completion,
     * mute, a missing media service, or the last action succeeding.
     */
    private boolean playbackDone;
    private boolean pendingSuccess;
    /**
     * Loaded lazily by the first running preview frame and reused afterwards; getQualityImage
     * reads its upload angles, so a preview frame must have been processed before it is called.
     */
    private DeviceSetting deviceSetting = null;
    private Size previewSize;
    private int tokenType;
    protected int sampleMode;

    public int getMotionCount() {
        return strategy.getMotionCount();
    }

    /**
     * Picks the whole configuration by mode: login uses LoginConfig with SingleActionStratgy,
     * otherwise SampleConfig with ServerActionStrategy. From that config it takes the minimum face
     * size, the action modes and the session time limit. The constructor also starts the upload
     * thread, so destroy() is needed to stop it.
     */
    public Workspace(Context context, boolean loginModel) {
        defaultActionCount = 2;
        uploader = null;
        retryCount = 0;
        actionFrames = new Vector<>();
        qualityFrames = new Vector<>();
        detectStarted = false;
        firstFaceLightEnough = true;
        failureCount = 0;
        sb = new StringBuilder();
        allActionsDone = false;
        timeoutReported = false;
        alipayPublic = false;
        autoPlayTask = new AutoPlayTask(this);
        mirrorFramePending = true;
        tokenType = 0;
        appId = 0;
        sampleMode = 0;
        pendingCount = 0;
        playbackDone = false;
        pendingSuccess = false;
        this.context = context.getApplicationContext();
        this.loginMode = loginModel;
        DetectionConfig.Builder builderTmp = new DetectionConfig.Builder();
        // 1000*60*60 = 3,600,000 ms, an hour. The detector's own timeout then effectively never
        // fires, and the session limit is enforced by DetectTimerTask with the configured detect
        // time instead.
        builderTmp.setDetectionTimeout(1000 * 60 * 60);
        List<String> modes = new ArrayList<>();
        if (loginModel) {
            actionConfig = LoginConfig.getInstance(this.context);
        } else {
            actionConfig = SampleConfig.getInstance(this.context);
        }
        int minfacesize = actionConfig.getAlgorithm().getFacesize();
        modes = actionConfig.getModes();
        int totaltimeout = actionConfig.getDetect().getTime();
        strategy = null;
        if(loginModel){
            strategy = new SingleActionStratgy(modes);
        } else {
            strategy = new ServerActionStrategy(modes);
        }
        builderTmp.setMinFaceSize(minfacesize);
        DetectionConfig detectionConfig = builderTmp.build();
        detector = new Detector(this.context, detectionConfig);
        detector.setDetectionListener(this);
        detectionState = new DetectionState();
        this.shakeOperator = new ShakeOperator(context);
        timerTask = new DetectTimerTask(totaltimeout);
        timerTask.setTimerTaskListener(this);
        // Every delayed task posted by this class (countdown, retry, next step, audio, mirror)
        // runs on the main looper.
        handler = new Handler(Looper.getMainLooper());
        // uploader and uploadWatchThread are the same object, so uploads queued through uploader
        // are handled by the thread started here.
        uploadWatchThread = new UploadWatchThread();
        uploader = uploadWatchThread;
        uploadWatchThread.start();
        creationTime = System.currentTimeMillis();
    }


    /**
     * Timer callback; it reposts to the main-thread handler, so the listener sees the countdown on
     * the main looper. It is dropped when no listener is set.
     */
    @Override
    public void countdown(int time) {
        FaceLog.i("countdown:" + time);
        if (this.listener != null) {
            handler.post(new CountdownTask(this, time));
        }
    }

    /**
     * Hands the already-running upload thread its service and a callback object bound to this
     * workspace; it should be called before any upload is queued.
     */
    public void setUploadService(UploadService uploadService) {
        this.uploadService = uploadService;
        uploadWatchThread.setUploadService(this.uploadService);
        uploadWatchThread.setUploadListener(new UploadCallback2(this));
    }

    public void setRecordService(RecordService recordService) {
        this.recordService = recordService;
    }

    public void setMediaService(MediaService serviceMedia) {
        this.mediaService = serviceMedia;
    }

    public void enableAlipayPublic(boolean alipayPublic) {
        this.alipayPublic = alipayPublic;
    }

    public void setListener(WorkListener listener) {
        this.listener = listener;
    }

    /**
     * Detector callback for a failed attempt at the current action. It re-arms the detector with
     * the same action (reset, then set the type again) and counts the failure. ACTIONBLEND and
     * NOTVIDEO are also recorded to the record service and to this action's mine counters; other
     * failure types only raise failureCount.
     */
    @Override public void onDetectionFailed(DetectionFailedType failedType) {
        FaceLog.i("onDetectionFailed:" + failedType);
        applyDetectionType(detectionState.getCurrentAction());
        failureCount++;
        if(recordService != null){
            switch (failedType){
                case ACTIONBLEND:
                    recordService.write(3011, "ACTION");
                    break;
                case NOTVIDEO:
                    recordService.write(3011, "VEDIO");
                    break;
            }
        }
        if(currentMine != null){
            if (failedType == DetectionFailedType.ACTIONBLEND){
                currentMine.setActcnt(currentMine.getActcnt() + 1);
            } else if (failedType == DetectionFailedType.NOTVIDEO){
                currentMine.setVidcnt(currentMine.getVidcnt() + 1);
            }
        }
    }

    /**
     * Detector callback on a passed action; the returned type is what the detector looks for next.
     * Once failureCount has reached the configured mine video limit, the success is ignored and
     * the current action is returned. Example: with a limit of 3 and three failures, nothing is
     * recorded. Otherwise the action is logged as a task, the listener is told, and AIMLESS is
     * returned so the detector looks for no action while the next step is pending.
     */
    @Override public DetectionType onDetectionSuccess(DetectionFrame detectionFrame) {
        int maxFailureCount = this.actionConfig.getMine().getVideo();
        DetectionType detectionType = this.detectionState.getCurrentAction();
        if (this.failureCount >= maxFailureCount) {
            FaceLog.i("onDetectionFailed:" + this.failureCount);
        } else {
            pendingSuccess = true;

            if (this.listener != null) {
                actionEndTime = System.currentTimeMillis();
                currentTask.setDur((int)(actionEndTime - actionStartTime));
                currentTask.setName(getActionDesc(detectionState.getCurrentAction()));
                currentTask.setMine(currentMine);
                // The task's quality is taken from the detector's first valid frame, the same
                // frame finishAction later stores as the quality frame.
                DetectionFrame detectionFrame2 = detector.getValidFrame().get(0);
                if(detectionFrame2 != null && detectionFrame2.getFaceInfo() != null){
                    currentTask.setQuality(detectionFrame2.getFaceInfo().smoothQuality);
                }
                tasks.add(currentTask);
                // currentIndex was incremented when the action was popped, so the first action, at
                // index 1, is reported as 0.
                int currentIndex = this.detectionState.getCurrentIndex() - 1;
                this.listener.onDetectStop(this.detectionState.getCurrentAction(), currentIndex, this.getFaceImageScore(currentIndex));
            }
            // With two actions, the second success makes currentIndex 2 equal actionCount 2.
            // Setting playbackDone here lets finishAction run at once without waiting for prompt
            // audio.
            if (detectionState.getCurrentIndex() ==  detectionState.getActionCount() && !timerTask.isTimeOut()) {
                this.allActionsDone = true;
                playbackDone = true;
            }
            stopAutoPlayAudio();
            finishAction();
            detectionType = DetectionType.AIMLESS;
        }
        return detectionType;
    }

    /**
     * Called from both onDetectionSuccess and playCompleted; only the call that finds both flags
     * set does the work, and clearing pendingSuccess at the end makes it run once per success. It
     * stores the pair of valid frames, checks the final result after the last action, and always
     * schedules ProcessFrameTask one second later.
     */
    private void finishAction() {
        if(playbackDone && pendingSuccess){
            detector.getValidFrame();
            boolean pass = true;
            if(detector.getValidFrame() == null || detector.getValidFrame().size() < 2){
                pass = false;
            }
            // Frames are stored only when the detector kept at least two valid frames. Without
            // them the vectors stay short, and the final check below fails.
            if(pass){
                qualityFrames.add(detector.getValidFrame().get(0));
                actionFrames.add(detector.getValidFrame().get(1));
            }
            FaceLog.i("mWorkspaceState cur:" + detectionState.getCurrentIndex());
            FaceLog.i("mWorkspaceState count:" + detectionState.getActionCount());
            // After the last action, a result is judged only if allActionsDone is set, meaning no
            // timeout. On a timeout only the delayed task below is posted.
            if (detectionState.getCurrentIndex() == detectionState.getActionCount()) {
                if(allActionsDone) {
                    if (this.mediaService != null) {
                        this.mediaService.play("face_very_good.mp3");
                    }
                    boolean fail = false;
                    int motionCount = strategy.getMotionCount();
                    float minQuality =(float)actionConfig.getUpload().getMinquality();
                    // Fails on missing pairs or too low a quality in the weakest quality frame.
                    // Example: motion count 2, two stored pairs, lowest smoothQuality 40 against a
                    // minimum of 50 gives error 1005. At 55 the check passes, and RetryCaptureTask
                    // is posted after 500 ms.
                    if (qualityFrames.size() < motionCount || actionFrames.size() < motionCount || getLowestQualityFrame() == null ||
                            !(getLowestQualityFrame().getFaceInfo().smoothQuality >= minQuality)) {
                        fail = true;
                    }
                    if(fail){
                        reportError(1005);
                    } else {
                        handler.postDelayed(new RetryCaptureTask(this), 500);
                    }
                }
            } else {
                if(this.mediaService != null){
                    this.mediaService.play("face_good.mp3");
                }
            }
            FaceLog.i("detectProcess--");
            handler.postDelayed(new ProcessFrameTask(this), 1000);
            pendingSuccess = false;
        }
    }

    public void clearFrames() {
        qualityFrames.clear();
        actionFrames.clear();
    }

    /**
     * Resets the detector, converts the lowest-quality stored frame to a bitmap, then rotates it
     * by the device setting's horizontal and then vertical angle, recycling each intermediate
     * bitmap. It returns null when no frame is stored or decoding failed.
     */
    public Bitmap getQualityImage() {
        Bitmap bitmap = null;
        if(this.detector != null){
            this.detector.reset();
            DetectionFrame frame = this.getLowestQualityFrame();
            bitmap = frame != null ? this.yuvToBitmap(frame.getYUVData(), frame.getImageWidth(), frame.getImageHeight()) : null;
            if (bitmap != null) {
                FaceUploadInfo faceUploadInfo = this.deviceSetting.getFaceUploadInfo();
                Bitmap rotateBitmap = RotateBitmapHelper.getRotateBitmap(bitmap, faceUploadInfo.getHorizontalAngle());
                BitmapHelper.recycle(bitmap);
                bitmap = RotateBitmapHelper.getVerticalRotateBitmap(rotateBitmap, faceUploadInfo.getVerticalAngle());
                BitmapHelper.recycle(rotateBitmap);
            }
        }
        return bitmap;
    }

    /**
     * Format 17 is ImageFormat.NV21, the camera preview format. The frame is compressed to JPEG at
     * quality 60 and decoded back, and any decode exception or out-of-memory error leaves null. On
     * the scaled model it is halved, for example 640x480 becomes 320x240, and the original is
     * recycled.
     */
    private Bitmap yuvToBitmap(byte[] data, int picWidth, int picHeight) {
        long stamp = System.currentTimeMillis();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        YuvImage yuvImage = new YuvImage(data, 17, picWidth, picHeight, null);
        yuvImage.compressToJpeg(new Rect(0, 0, picWidth, picHeight), 60, os);
        Bitmap bmp = null;
        try{
            bmp = BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.size());
        } catch(Exception ignored){
        } catch(OutOfMemoryError ignored){
        }
        if (bmp != null && this.isNeedScaleMode()) {
            try {
                Bitmap scaled = Bitmap.createScaledBitmap(bmp, picWidth / 2, picHeight / 2, true);
                BitmapHelper.recycle(bmp);
                bmp = scaled;
            } catch (Exception ignored) {
            } catch (OutOfMemoryError ignored) {
            }
        }
        long stamp2 = System.currentTimeMillis();
        FaceLog.i("raw time2:" + (stamp2 - stamp));
        return bmp;
    }

    /**
     * True only when Build.MODEL exactly equals one specific model string; no other device is
     * scaled.
     */
    public boolean isNeedScaleMode() {
        boolean needScale = false;
        String model = Build.MODEL;
        if (model.equals("MX4 Pro")) {
            needScale = true;
        }
        return needScale;
    }

    /**
     * Finds the frame with the lowest smoothQuality, later frames winning ties. Example with
     * qualities [70, 50, 60]: the first gives 70, the second lowers it to 50, and at 60 the check
     * fails, so the 50 frame is kept. Returns null when empty. If the first frame has no face info
     * the start value is 0, so only a frame at 0 or below replaces it.
     */
    private DetectionFrame getLowestQualityFrame() {
        DetectionFrame df = null;
        DetectionFrame lowestFrame = null;
        float lowestss = 0F;
        if(qualityFrames.size() > 0) {
            df = qualityFrames.get(0);
            lowestss = df != null && df.getFaceInfo() != null ? df.getFaceInfo().smoothQuality : 0F;
            Iterator i = qualityFrames.iterator();
            while (i.hasNext()) {
                DetectionFrame item = (DetectionFrame) i.next();
                if (lowestss >= item.getFaceInfo().smoothQuality) {
                    lowestss = item.getFaceInfo().smoothQuality;
                    lowestFrame = item;
                } else {
                    lowestFrame = df;
                }
                FaceLog.i("item court :" + lowestss);
                df = lowestFrame;
            }
        }
        FaceLog.i("item court min:" + lowestss);
        return df;
    }

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setType(int type) {
        this.tokenType = type;
    }

    public void setSampleMode(int sampleMode) {
        this.sampleMode = sampleMode;
    }

    /**
     * idx is not used. It returns the detector's first valid frame quality truncated to int (87.9
     * gives 87), or 0 when there is none.
     */
    public int getFaceImageScore(int idx) {
        if (this.detector != null && this.detector.getValidFrame() != null && this.detector.getValidFrame().size() > 0 && this.detector.getValidFrame().get(0) != null) {
            return (int)((DetectionFrame)this.detector.getValidFrame().get(0)).getFaceQuality();
        } else {
            return 0;
        }
    }

    /**
     * Builds the JSON upload request: a behavior log of the session, the face images, and the
     * public key text, then queues it on the upload thread. buildBehavior always returns an
     * object, so the log block always runs.
     */
    public void uploadDetectFrame() {
        Behavior behavior = buildBehavior(InvokeType.NORMAL);
        JsonUploadRequest uploadRequest = new JsonUploadRequest();
        if(behavior != null){
            uploadRequest.mBisBehavLog = new BisBehavLog();
            uploadRequest.mBisBehavLog.behavCommon = new BisBehavCommon();
            uploadRequest.mBisBehavLog.behavTask = new ArrayList<>();
            uploadRequest.mBisBehavLog.clientInfo = new BisClientInfo();
            uploadRequest.mBisBehavLog.behavToken = new BisBehavToken();
            uploadRequest.mBisBehavLog.extAttr = new HashMap<>();
            uploadRequest.mBisBehavLog.behavCommon.invtp = behavior.getInvtp().toString();
            // retryCount grows by one on each stopDetect, so this counts earlier stops in this
            // workspace.
            uploadRequest.mBisBehavLog.behavCommon.retry = retryCount + "";
            uploadRequest.mBisBehavLog.behavCommon.tm = behavior.getTm();
            uploadRequest.mBisBehavLog.clientInfo.os = behavior.getOs();
            uploadRequest.mBisBehavLog.clientInfo.osVer = Build.VERSION.SDK;
            uploadRequest.mBisBehavLog.clientInfo.model = Build.MODEL;
            uploadRequest.mBisBehavLog.clientInfo.clientVer = behavior.getVer();
            uploadRequest.mBisBehavLog.behavToken.apdid = behavior.getApdid();
            uploadRequest.mBisBehavLog.behavToken.apdidToken = behavior.getApdid();
            uploadRequest.mBisBehavLog.behavToken.appid = behavior.getAppid();
            uploadRequest.mBisBehavLog.behavToken.behid = behavior.getBehid();
            uploadRequest.mBisBehavLog.behavToken.sampleMode = Math.abs(this.sampleMode);
            uploadRequest.mBisBehavLog.behavToken.token = behavior.getBistoken();
            uploadRequest.mBisBehavLog.behavToken.type = tokenType;
            uploadRequest.mBisBehavLog.behavToken.uid = behavior.getUserid();
            uploadRequest.mBisBehavLog.behavToken.verifyid = behavior.getVtoken();
            uploadRequest.mBisBehavLog.behavToken.bizid = behavior.getBistoken();
            // One log task per completed action, in the order tasks were added in
            // onDetectionSuccess.
            for(int i = 0 ; i < behavior.getTasks().size() ; i++){
                BehaviorTask behaviorTask = behavior.getTasks().get(i);
                BisBehavTask unionTask = new BisBehavTask();
                unionTask.dur = behaviorTask.getDur();
                unionTask.idx = behaviorTask.getIdx() + "";
                unionTask.name = behaviorTask.getName();
                unionTask.quality = (int)behaviorTask.getQuality();
                int actcnt = behaviorTask.getMine() != null ? behaviorTask.getMine().getActcnt() : 0;
                int vidcnt = behaviorTask.getMine() != null ? behaviorTask.getMine().getVidcnt() : 0;
                // Embeds the per-action failure counts as a small JSON string; for example, actcnt
                // 1 and vidcnt 0 gives {  "actcnt" : 1,  "vidcnt" : 0}.
                unionTask.extInfo = String.format("{" +
                                "  \"actcnt\" : %1$d," +
                                "  \"vidcnt\" : %2$d" +
                                "}",
                        actcnt,vidcnt);
                uploadRequest.mBisBehavLog.behavTask.add(unionTask);
            }
            uploadRequest.mBisBehavLog.extAttr.put("","");
        }
        fillFaceImages(uploadRequest);
        // Env 0 selects the production key, or its _a variant when alipayPublic is enabled; any
        // other env selects the _t key. The asset bytes are used as key text.
        String publicKeyFile = "bid-log-key-public.key";
        if (this.actionConfig.getEnv() == 0) {
            publicKeyFile = "bid-log-key-public.key";
            if (this.alipayPublic) {
                publicKeyFile = "bid-log-key-public_a.key";
            }
        } else {
            publicKeyFile = "bid-log-key-public_t.key";
        }
        BioLog.i("KeyFileName:" + publicKeyFile);
        String publicKey = new String(FileUtil.getAssetsData(context, publicKeyFile));
        uploadRequest.publicKey = publicKey;
        uploader.uploadImage(uploadRequest);
    }

    /**
     * Fills the image part of the request: one panorama image from the first quality frame, then
     * an action image and an alive image per motion. getImageData fills offsetRect with the face
     * rectangle, which is copied into each image entry.
     */
    private void fillFaceImages(JsonUploadRequest uploadRequest) {
        if(uploadRequest == null){
            return;
        }
        uploadRequest.mBisFaceUploadContent = new BisFaceUploadContent();
        uploadRequest.mBisFaceUploadContent.actionImages = new ArrayList<>();
        uploadRequest.mBisFaceUploadContent.aliveImages = new ArrayList<>();
        uploadRequest.mBisFaceUploadContent.monitorImages = new ArrayList<>();
        uploadRequest.mBisFaceUploadContent.panoImage = new BisFaceImage();
        int motionCount = strategy.getMotionCount();
        int bitTokenValue = 0;
        if(userInfo != null){
            bitTokenValue = StringUtil.getInt(userInfo.bistoken, 6);
        }
        Rect offsetRect = new Rect();
        // The panorama is added only when action frames exist, and it is read from qualityFrames,
        // which finishAction fills in step with actionFrames.
        if(actionFrames != null && actionFrames.size() > 0) {
            DetectionFrame detectionFrame = qualityFrames.get(0);
            byte[] bsTmp = detectionFrame.getImageData(offsetRect, false,80, 640,true, true, bitTokenValue);
            uploadRequest.mBisFaceUploadContent.panoImage.quality = detectionFrame.getFaceInfo() == null ? 0 : (int)detectionFrame.getFaceInfo().smoothQuality;
            uploadRequest.mBisFaceUploadContent.panoImage.content = Base64.encodeToString(bsTmp, Base64.URL_SAFE);
            uploadRequest.mBisFaceUploadContent.panoImage.taskidx = 0;
            uploadRequest.mBisFaceUploadContent.panoImage.rectx = offsetRect.left;
            uploadRequest.mBisFaceUploadContent.panoImage.recty = offsetRect.top;
            uploadRequest.mBisFaceUploadContent.panoImage.width = offsetRect.width();
            uploadRequest.mBisFaceUploadContent.panoImage.height = offsetRect.height();
        }
        // Both vectors must hold at least motionCount entries here. Entry i of each vector is the
        // same action, and both images carry that action's quality frame score and task index i.
        for(int i = 0 ; i < motionCount ; i++){
            DetectionFrame frameTmp = actionFrames.get(i);
            DetectionFrame qualityFrame = qualityFrames.get(i);
            if(frameTmp == null || qualityFrame == null){
                continue;
            }
            int quality = qualityFrame.getFaceInfo() == null ? 0 : (int)qualityFrame.getFaceInfo().smoothQuality;
            BisFaceImage face1 = new BisFaceImage();
            BisFaceImage face2 = new BisFaceImage();

            // offsetRect is reused, and each getImageData call overwrites it just before
            // setBisFaceImage copies it, so each entry gets its own rectangle.
            byte[] bSTmp1 = frameTmp.getImageData(offsetRect, true, 70, 200, true, true, bitTokenValue);
            if(bSTmp1 != null){
                setBisFaceImage(face1,  i, bSTmp1, quality, offsetRect);
                uploadRequest.mBisFaceUploadContent.actionImages.add(face1);
            }

            byte[] bSTmp2 = qualityFrame.getImageData(offsetRect, true,100, 200, true, true, bitTokenValue);
            if(bSTmp2 != null){
                setBisFaceImage(face2,  i, bSTmp2, quality, offsetRect);
                uploadRequest.mBisFaceUploadContent.aliveImages.add(face2);
            }
        }
    }

    /**
     * Copies score, index and URL-safe Base64 image text into the entry; the rectangle is copied
     * only when one is given.
     */
    public void setBisFaceImage(BisFaceImage bisFaceImage, int taskIdx, byte[] rawBytes, int quality, Rect offsetRect){
        if(bisFaceImage == null){
            return;
        }
        bisFaceImage.quality = quality;
        bisFaceImage.content = Base64.encodeToString(rawBytes, Base64.URL_SAFE);
        bisFaceImage.taskidx = taskIdx;
        if(offsetRect != null){
            bisFaceImage.rectx = offsetRect.left;
            bisFaceImage.recty = offsetRect.top;
            bisFaceImage.width = offsetRect.width();
            bisFaceImage.height = offsetRect.height();
        }
    }

    /**
     * Encrypts the behavior JSON for the request. Unlike uploadDetectFrame, the key file depends
     * only on env. A missing native library (UnsatisfiedLinkError) or a failed encrypt leaves the
     * request without the encrypted fields.
     */
    private void setEncryptedBehavior(UploadRequest uploadRequest, Behavior behavior) {
        String publicKeyFile = "bid-log-key-public.key";
        if (this.actionConfig.getEnv() == 0) {
            publicKeyFile = "bid-log-key-public.key";
        } else {
            publicKeyFile = "bid-log-key-public_t.key";
        }
        String publicKey = new String(FileUtil.getAssetsData(this.context, publicKeyFile));
        byte[] encrypted = null;
        try {
            encrypted = encrypt(JSON.toJSONString(behavior), publicKey);
        } catch (UnsatisfiedLinkError ex) {
            FaceLog.e(ex.toString());
        }
        if (encrypted != null) {
            // the last 256 bytes hold the RSA-encrypted key, the rest is the AES payload
            byte[] newkey = new byte[256];
            // encrypt returns the AES data followed by the RSA-wrapped key. Example: 300 bytes
            // split into 44 payload bytes and 256 key bytes. This holds only when the RSA output
            // is 256 bytes, as with a 2048-bit key.
            byte[] encryptedLog = new byte[(encrypted.length - 256)];
            System.arraycopy(encrypted, 0, encryptedLog, 0,
                    encrypted.length - 256);
            System.arraycopy(encrypted,
                    encrypted.length - 256, newkey, 0, 256);
            uploadRequest.setEncodeBehavior(encryptedLog);
            uploadRequest.setEncodeKey(newkey);
        }
    }

    /**
     * Hybrid encryption: a random 16-byte key encrypts the text with AES, and the key itself is
     * encrypted with the RSA public key parsed from the string. The output is AES bytes then RSA
     * bytes. Example: 48 AES bytes + 256 RSA bytes = 304. Any exception returns null.
     */
    public byte[] encrypt(String str, String publickKey) {
        byte[] bFinal = null;
         try {
             byte[] bkey = RandomHelper.random(16);
             byte[] bRSA = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(publickKey), bkey);
             byte[] bAES = AESEncrypt.encrypt(str.getBytes(), bkey);
             bFinal = new byte[bRSA.length+bAES.length];
             System.arraycopy(bAES, 0, bFinal, 0, bAES.length);
             System.arraycopy(bRSA, 0, bFinal, bAES.length, bRSA.length);
         } catch (Exception e){
             BioLog.e(e.toString());
         }
        return bFinal;
    }

    /**
     * Debug dump: wipes and recreates the folder, writes the lowest-quality frame as frame0, and
     * writes the first one or two action frames as frame1/frame2 when at least motionCount action
     * frames exist.
     */
    public void saveFrameImages() {
        File target = new File("/sdcard/ALiveCamera");
        if (target.exists() && target.isDirectory()) {
            this.deleteRecursively(target);
        }

        target.mkdir();
        DetectionFrame frame = getLowestQualityFrame();
        save(frame, new File(target, "frame0.jpeg"));
        int motionCount = this.strategy.getMotionCount();
        if (this.actionFrames.size() >= motionCount) {
            save(this.actionFrames.get(0), new File(target, "frame1.jpeg"));
            if (motionCount > 1) {
                save(this.actionFrames.get(1), new File(target, "frame2.jpeg"));
            }

        }
    }

    /**
     * Removes any existing file first, then writes the cropped face data produced with argument
     * 200.
     */
    private static void save(DetectionFrame f, File file) {
        if (file.exists()) {
            file.delete();
        }
        FileUtil.save(file, f.getCroppedFaceImageData(200));
    }

    /**
     * Depth-first: children are deleted before their directory, since a directory must be empty
     * before it can be deleted.
     */
    private void deleteRecursively(File target) {
        if (target.exists()) {
            if (target.isFile()) {
                target.delete();
            } else {
                if (target.isDirectory()) {
                    File[] files = target.listFiles();
                    for (int i = 0; i < files.length; ++i) {
                        deleteRecursively(files[i]);
                    }
                    target.delete();
                }
            }

        }
    }

    /**
     * Detector callback for every processed frame. The first frame after a start triggers onStart
     * and the light check. Every frame updates the UI and remaining time, stops the session on
     * timeout, and checks for errors. While mirror recording it may capture a frame and schedule
     * MirrorStartTask.
     */
    @Override
    public void onFrameDetected(long t, DetectionFrame detectionFrame) {
        FaceLog.i("onFrameDetected++");
        detectionState.setFaceInScreen(detectionFrame.hasFace());
        if (!detectStarted) {
            listener.onStart();
            detectStarted = true;
            float minLight = actionConfig.getDetect().getMinlight();
            if (detectionFrame.getBrightness() <= minLight && detectionFrame.hasFace()) {
                firstFaceLightEnough = false;
            }
        }
        listener.onDetect(detectionFrame);
        if (timerTask.isTimeOut()) {
            FaceLog.i("isTimeOut true");
            detectionState.stop();
            stopAutoPlayAudio();
        }
        if (listener != null) {
            listener.onTime(timerTask.getLeftTime());
            // A nonzero error is reported again on each frame for as long as the condition lasts
            // (no face, dark, shaking, too near), except 1003, which getSystemError yields once.
            int error = getSystemError(detectionFrame);
            if(error != 0){
                if(!allActionsDone)
                {
                    reportError(error);
                }
            }
        }
        if (mirrorFramePending && detectionState.mirrorRecording) {
            mirrorFramePending = false;
            handler.postDelayed(new MirrorStartTask(this), 1000);
            if (mirrorFrames != null && mirrorFrames.size() < maxMirrorFrames) {
                mirrorFrames.add(detectionFrame);
            }
        }
    }

    public boolean isFirstFaceLightEnough() {
        return firstFaceLightEnough;
    }

    /**
     * Checks in priority order, so only the first matching problem is returned: timeout (once)
     * 1003, five or more failures 1012, no face 1002, too dark 1001, shaking 1004, too near 1007,
     * else 0. After the timeout has been reported, later frames fall through to the other checks.
     */
    public int getSystemError(DetectionFrame detectionFrame) {
        BioLog.i("near====:getSystemError");
        int error = 0;
        if(timerTask.isTimeOut() && !timeoutReported){
            error = 1003;
            timeoutReported = true;
        }
        else if(failureCount >= 5){
            error = 1012;
        } else if(!detectionFrame.hasFace()){
            error = 1002;
        } else {
            float minLight = actionConfig.getDetect().getMinlight();
            if (detectionFrame.getBrightness() <= minLight && detectionFrame.hasFace()) {
                error = 1001;
            } else if(shakeOperator.isShaking()){
                error = 1004;
            } else {
                float near = 0;
                if(loginMode){
                    near = (float)LoginConfig.getInstance(context).getDetect().getNear();
                } else {
                    near = (float)SampleConfig.getInstance(context).getDetect().getNear();
                }
                BioLog.i("near====:" + near);
                // Too near means the face is wider than the near fraction of the image. Example:
                // near 0.8 and a 640-pixel frame gives 1007 for faces wider than 512 pixels.
                if(detectionFrame.getFaceSize() != null && detectionFrame.getFaceSize().width() > near * detectionFrame.getImageWidth()){
                    error = 1007;
                }
            }
        }
        return error;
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

    /**
     * Feeds camera preview bytes to the detector, but only while the session runs. The first such
     * frame loads and adjusts the device setting; frames whose camera parameters cannot be read
     * are skipped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera, int rotation, int orientation) {
        FaceLog.i("onPreviewFrame yuv");
        if(detectionState.isRunning()){
            FaceLog.i("onPreviewFrame yuv running");
            if(deviceSetting == null){
                LocalFaceSettingContent localFaceSettingContent = LocalFaceSettingContent.getInstance(context);
                if(localFaceSettingContent == null){
                    throw new IllegalArgumentException("LocalFaceSettingContent can't be null");
                }
                DeviceSetting setting = localFaceSettingContent.getDeviceSetting();
                BioLog.i("getDeviceSetting rotation:" + localFaceSettingContent.isAutoRotation());
                // With auto rotation and orientation 2 or more, the angle is mirrored, for example
                // 90 becomes 270, and stored as the algorithm rotation. A result of 0, from an
                // input of 360, is stored as 1 for the upload horizontal angle.
                if(orientation >= 2 && localFaceSettingContent.isAutoRotation()){
                    switch(localFaceSettingContent.getConfigType()){
                        case AUTO:
                            rotation = 360 - rotation;
                            setting.getFaceAlgorithmInfo().setRotationAngle(rotation);
                            if(rotation == 0){
                                rotation = 1;
                            }
                            setting.getFaceUploadInfo().setHorizontalAngle(rotation);
                    }
                }
                deviceSetting = setting;
            }
            Camera.Parameters parameters = null;
            try{
                parameters = camera.getParameters();
                if(parameters == null){
                    return;
                }
            } catch(Exception e){
                FaceLog.e("onPreviewFrame camera getParameters failure:");
                return;
            }
            previewSize = parameters.getPreviewSize();
            // doDetection runs inside this log message's string concatenation, so removing the log
            // call would stop detection.
            FaceLog.i("onPreviewFrame doDetection:" + detector.doDetection(data, previewSize.width, previewSize.height, deviceSetting.getFaceAlgorithmInfo().getRotationAngle()) + "  rotation:" + deviceSetting.getFaceAlgorithmInfo().getRotationAngle());
        }
    }

    @Override
    public void onSurfaceError(int error) {
        reportError(error);
    }

    /**
     * Notifies the listener, plays the light prompt for timeout 1003 and quality failure 1005, and
     * then uploads a behavior record for the codes uploadBehaveDate maps.
     */
    private void reportError(int error) {
        if(listener != null){
            listener.onDetectError(error);
        }
        switch (error){
            case 1003:
            case 1005:
                if(mediaService != null){
                    mediaService.play("face_pose_light.mp3");
                }
                break;
        }
        uploadBehaveDate(error);
    }

    /**
     * Maps error codes to invoke types: 1003 to TIMEOUT, 1018/1019/1021 to INTERRUPT, 1005 to
     * FAIL. Any other code uploads nothing. The request carries the behavior both as plain JSON
     * and, when encryption succeeds, encrypted.
     */
    public void uploadBehaveDate(int error){
        Behavior behavior = null;
        switch (error) {
            case 1003: {
                behavior = buildBehavior(InvokeType.TIMEOUT);
                break;
            }
            case 1018:
            case 1019:
            case 1021:{
                behavior = buildBehavior(InvokeType.INTERRUPT);
                break;
            }
            case 1005 :{
                behavior = buildBehavior(InvokeType.FAIL);
                break;
            }
        }
        if (behavior != null) {
            UploadRequest uploadRequest = new UploadRequest();
            uploadRequest.setAppID(appId);
            uploadRequest.setBehavior(JSON.toJSONString(behavior));
            setEncryptedBehavior(uploadRequest, behavior);
            this.uploader.uploadBehavior(uploadRequest);
        }
    }

    /**
     * Loads the face model asset and initialises the detector, trying a second time if the first
     * attempt fails. Error 1009 is reported only when a listener is already set, so setListener
     * should come first. The logged time covers only the first attempt.
     */
    public void init() {
        long start = System.currentTimeMillis();
        byte[] modeData = FileUtil.getAssetsData(context, "face_model");
        if(modeData == null){
            FaceLog.e("face detect error: can't find model");
        }
        boolean init = detector.init(context, modeData, "");
        long end = System.currentTimeMillis();
        if(!init){
            init = detector.init(context, modeData, "");
        }
        if(!init && listener != null){
            reportError(1009);
            FaceLog.e("face detect error: init");
        }
        FaceLog.i("Detector init:" + init + " t:" + (end - start));
    }

    /**
     * Starts face tracking with no action list: AIMLESS plays no prompt, the timer is only reset,
     * and onDetectStart receives index -1 because currentIndex is 0.
     */
    public void startFaceDetect() {
        detectionState.start();
        timerTask.reset();
        detectStarted = false;
        startAction(DetectionType.AIMLESS);
    }

    /**
     * Begins a run of two actions from the strategy, clearing failures, frames, tasks and the
     * timeout flag first, so it can be called again after stopDetect. The listener should be set
     * beforehand, or no task is recorded for the first action.
     */
    public void startDetect() {
        if(!hasStarted){
            startTime = System.currentTimeMillis();
        }
        hasStarted = true;

        FaceLog.i("startDetect");
        failureCount = 0;
        allActionsDone = false;
        clearFrames();
        timeoutReported = false;
        detectionState.start();
        timerTask.start();
        tasks = new ArrayList<>();
        detectionState.setActions(strategy.getDetectionTypes(2));

        startAction(detectionState.nextAction());
    }

    /**
     * Reported as code 1018, so the listener hears an error and an INTERRUPT behavior is uploaded.
     */
    public void pause(){
        reportError(1018);
    }

    /**
     * Halts detection, the timer and all audio, counts a retry for the next upload log, and tells
     * the listener with a null type and index -1.
     */
    public void stopDetect() {
        retryCount++;
        detectionState.stop();
        timerTask.stop();
        stopAutoPlayAudio();
        if(mediaService != null){
            mediaService.stop();
        }
        if(listener != null){
            listener.onDetectPaused(null, -1);
        }
    }

    /**
     * Teardown order matters: the upload listener is detached before the thread is killed and
     * interrupted, so no callback reaches a torn-down workspace. stopDetect still fires
     * onDetectPaused, and the detector is released last, after its log has been written. The
     * workspace cannot be reused afterwards.
     */
    public void destroy() {
        clearFrames();
        if(recordService != null){
            recordService.write(3005, "ALG:" + detector.getLog());
        }
        uploadWatchThread.setUploadListener(null);
        uploadWatchThread.kill();
        uploadWatchThread.interrupt();
        stopDetect();
        detector.release();
        detectionState.clear();
    }

    public boolean isFaceInScreen() {
        return detectionState.isFaceInScreen2();
    }

    /**
     * Cancels any pending reminder before posting, so only one is ever queued, set for 5 s from
     * now.
     */
    final void startAutoPlayAudio() {
        FaceLog.i("AutoPlayAudio:start");
        stopAutoPlayAudio();
        handler.postDelayed(autoPlayTask, 5000);
    }

    private void stopAutoPlayAudio() {
        FaceLog.i("AutoPlayAudio:stop");
        handler.removeCallbacks(autoPlayTask);
    }

    /**
     * Prompts for real actions (not NONE or AIMLESS) and arms the reminder. Fresh task and mine
     * records are created only when a listener exists, and those are what onDetectionFailed and
     * onDetectionSuccess later fill in. The detector is then reset to the new type.
     */
    private void startAction(DetectionType detectionType) {
        if(detectionType != DetectionType.NONE && detectionType != DetectionType.AIMLESS){
            playActionAudio(detectionType);
            startAutoPlayAudio();
        }
        if(listener != null){
            currentTask = new BehaviorTask();
            currentMine = new BehaviorMine();
            currentTask.setIdx(detectionState.getCurrentIndex() - 1);
            actionStartTime = System.currentTimeMillis();
            listener.onDetectStart(detectionType, this.detectionState.getCurrentIndex() - 1);
        }
        applyDetectionType(detectionType);
    }

    /**
     * Completion entry for prompt audio; marks playback done and lets finishAction proceed if a
     * success is already waiting.
     */
    public void playCompleted(){
        this.playbackDone = true;
        finishAction();
    }

    /**
     * Decides when playbackDone becomes true. It does so at once without a media service or when
     * muted; otherwise a task is posted after the clip's duration, with 0 replaced by 2000 ms. For
     * a type with no asset here, nothing plays and playbackDone stays false.
     */
    final void playActionAudio(DetectionType detectionType) {
        if(mediaService == null){
            this.playbackDone = true;
        }
        if(detectionType != DetectionType.NONE && mediaService != null){
            if(detectionType == DetectionType.AIMLESS) return;
            playbackDone = false;
            String audio = "";
            switch (detectionType) {
                case BLINK:
                    audio = AudioType.BLINK.getAsset();
                    break;
                case MOUTH:
                    audio = AudioType.MOUTH.getAsset();
                    break;
                case POS_YAW:
                    audio = AudioType.POS_YAW.getAsset();
                    break;
                case POS_PITCH_UP:
                    audio = AudioType.POS_PITCH_UP.getAsset();
                    break;
                case POS_PITCH_DOWN:
                    audio = AudioType.POS_PITCH_DOWN.getAsset();
                    break;

            }
            if(!StringUtil.isNullorEmpty(audio) && this.mediaService != null){
                int time = this.mediaService.play(audio);
                if(time == 0){
                    FaceLog.i("media time cost:" + time);
                    time = 2000;
                }
                if(mediaService.isMute()){
                    this.playbackDone = true;
                } else {
                    handler.postDelayed(new AudioCompleteTask(this), time);
                }
            }
        }
    }

    /**
     * The reset happens before the type change, so the new action starts from a clean detector
     * state.
     */
    private void applyDetectionType(DetectionType detectionType) {
        detector.reset();
        detector.changeDetectionType(detectionType);
    }

    /**
     * Shake readings are taken only while detecting, so isShaking reflects only samples from the
     * current session.
     */
    public void onSensorChanged(SensorEvent event) {
        if (detectionState.isRunning()) {
            shakeOperator.onSensorChanged(event);
        }
    }

    /**
     * Replaces any previous user info, so setBisToken must be called afterwards. behid is filled
     * only if the record service was set first. Null extArgs gives an empty record.
     */
    public void setUserInfo(Map<String, String> extArgs) {
        UserInfo userInfo = new UserInfo();
        if(extArgs != null){
            userInfo.apdid = extArgs.get("APDID");
            userInfo.sceid = extArgs.get("SCENE_ID");
            userInfo.userid = extArgs.get("userid");
            userInfo.appid = extArgs.get("appid");
            if(recordService != null){
                userInfo.behid = recordService.getUniqueID();
            }
            userInfo.vtoken = extArgs.get("TOKEN_ID");
        }
        this.userInfo = userInfo;
    }

    /**
     * A no-op until setUserInfo has run.
     */
    public void setBisToken(String bistoken) {
        if(userInfo != null){
            userInfo.bistoken = bistoken;
        }
    }

    /**
     * Without user info it returns an empty Behavior. The mirror field holds the milliseconds from
     * creation to the first startDetect, for example created at 1000 and started at 4000 gives
     * "3000". If startDetect never ran, startTime is 0, the difference is negative, and the time
     * elapsed until now is used.
     */
    private Behavior buildBehavior(InvokeType invokeType) {
        Behavior behavior = new Behavior();
        if(userInfo != null){
            behavior.setActid("collect");
            behavior.setApdid(userInfo.apdid);
            behavior.setAppid(userInfo.appid);
            behavior.setBehid(userInfo.behid);
            long dur = this.startTime - creationTime;
            if (dur < 0) {
                dur = System.currentTimeMillis() - creationTime;
            }
            behavior.setMirror("" + dur);
            behavior.setInvtp(invokeType);
            behavior.setSceid(userInfo.sceid);
            behavior.setUserid(userInfo.userid);
            behavior.setTasks(tasks);
            behavior.setVtoken(userInfo.vtoken);
            behavior.setBistoken(userInfo.bistoken);
            behavior.setTm(DateUtil.getDateFormat(System.currentTimeMillis()));
            behavior.setIdx(behaviorIndex + "");
            behaviorIndex++;
        }
        return behavior;
    }

    /**
     * Names written into task logs; any type not listed, such as NONE or AIMLESS, gives an empty
     * string.
     */
    public String getActionDesc(DetectionType dt) {
        String name = "";
        switch (dt) {
            case BLINK:
                name = "Blink";
                break;
            case MOUTH:
                name = "OpenMouth";
                break;
            case POS_YAW:
                name = "ShakeHead";
                break;
            case POS_PITCH_UP:
                name = "RaiseHeadUp";
                break;
            case POS_PITCH_DOWN:
                name = "RaiseHeadDown";
                break;
            case POS_PITCH:
                name = "RaiseHead";
                break;
            case POS_YAW_LEFT:
                name = "ShakeHeadLeft";
                break;
            case POS_YAW_RIGHT:
                name = "ShakeHeadRight";
                break;
        }
        return name;
    }
    public void startMirrorRecord(){
        detectionState.mirrorRecording = true;
    }

    /**
     * Uploads only when recording was active, so repeated stops send nothing twice.
     */
    public void stopMirrorRecord(){
        if(detectionState.mirrorRecording){
            uploadMirrorRecord();
        }
        detectionState.mirrorRecording = false;
    }

    /**
     * Builds one upload item per stored mirror frame, each marked with face quality -2F, its face
     * rectangle and a URL-safe Base64 image; frames that are null or fail to encode leave an empty
     * item. The token is sent as "0" when empty. Frames are cleared before the upload is queued,
     * so the next recording starts empty.
     */
    public void uploadMirrorRecord(){
        if(mirrorFrames != null && mirrorFrames.size() > 0){
            UploadRequest uploadRequest = new UploadRequest();
            uploadRequest.setAppID(appId);
            int bitTokenValue = 0;
            if(userInfo != null){
                bitTokenValue = StringUtil.getInt(userInfo.vtoken, 6);
                if(StringUtil.isNullorEmpty(userInfo.vtoken)){
                    uploadRequest.setVtoken("0");
                } else {
                    uploadRequest.setVtoken(userInfo.vtoken);
                }
            }
            UploadRequestItem[] items = new UploadRequestItem[mirrorFrames.size()];
            for (int i = 0 ; i < items.length ; i++) {
                items[i] = new UploadRequestItem();
                DetectionFrame mf = mirrorFrames.get(i);
                byte[] bs = null;
                Rect offsetRect = new Rect();
                if(mf != null){
                    bs = mf.getImageData(offsetRect, false,80, 320,true, true, bitTokenValue);
                    items[i].setFaceQuality(-2F);
                }
                if(mf != null && bs != null) {
                    BioLog.i("mirror live size:" + bs.length);
                    items[i].setFacePosX(offsetRect.left);
                    items[i].setFacePosY(offsetRect.top);
                    items[i].setFacePosHeight(offsetRect.height());
                    items[i].setFacePosWidth(offsetRect.width());
                    items[i].setQualityImage(Base64.encodeToString(bs, Base64.URL_SAFE));
                }

            }
            mirrorFrames.clear();
            Behavior behavior = buildBehavior(InvokeType.NORMAL);
            uploadRequest.setUploadRequests(items);
            uploadRequest.setBehavior(JSON.toJSONString(behavior));
            setEncryptedBehavior(uploadRequest, behavior);
            this.uploader.uploadMirrorImage(uploadRequest);
        }
    }
}
