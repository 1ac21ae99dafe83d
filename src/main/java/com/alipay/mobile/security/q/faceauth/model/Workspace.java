/*
 * Runs one face liveness session: it feeds camera preview frames to a liveness Detector, walks
 * through a queue of required face actions with spoken prompts, and collects the frames that pass.
 * At the end it builds an upload request or a behaviour-only report and hands it to a background
 * upload thread. Session progress lives in WorkspaceState, the DetectTimerTask countdown and a few
 * flags. The detector's success callback and the end of each prompt's audio both call
 * detectProcess, which moves on only once both have happened. Results and errors reach the host
 * through WorkListener, mostly posted on the main-looper handler.
 */
package com.alipay.mobile.security.q.faceauth.model;

import com.alipay.mobile.security.faceauth.model.ShakeOperator;

import com.alipay.mobile.security.faceauth.model.RecordService;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.faceauth.R;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.behavior.Behavior;
import com.alipay.mobile.security.q.faceauth.behavior.BehaviorMine;
import com.alipay.mobile.security.q.faceauth.behavior.BehaviorTask;
import com.alipay.mobile.security.q.faceauth.behavior.InvokeType;
import com.alipay.mobile.security.faceauth.info.LocalFaceSettingContent;
import com.alipay.mobile.security.faceauth.info.FaceUploadInfo;
import com.alipay.mobile.security.q.faceauth.model.media.MediaService;
import com.alipay.mobile.security.q.faceauth.model.rpc.UpdateConfigResponse;
import com.alipay.mobile.security.q.faceauth.model.rpc.UploadListener;
import com.alipay.mobile.security.q.faceauth.model.rpc.UploadRequest;
import com.alipay.mobile.security.q.faceauth.model.rpc.UploadRequestItem;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.q.faceauth.model.rpc.UploadService;
import com.alipay.mobile.security.q.faceauth.model.rpc.Uploader;
import com.alipay.mobile.security.q.faceauth.model.strategy.ActionStrategy;
import com.alipay.mobile.security.q.faceauth.model.strategy.GroupActionStrategy;
import com.alipay.mobile.security.q.faceauth.model.strategy.NoneActionStrategy;
import com.alipay.mobile.security.q.faceauth.model.strategy.SingleActionStrategy;
import com.alipay.mobile.security.q.faceauth.model.thread.UploadWatchThread;
import com.alipay.mobile.security.q.faceauth.util.BitmapHelper;
import com.alipay.mobile.security.q.faceauth.util.DateUtil;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.mobile.security.q.faceauth.util.FileUtil;
import com.alipay.mobile.security.q.faceauth.util.RotateBitmapHelper;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;
import com.alipay.mobile.security.q.faceauth.widget.CameraSurfaceView;
import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.Detector.DetectionType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Workspace implements DetectTimerTask.TimerListener,
        CameraSurfaceView.Listener, Detector.DetectionListener {
    /**
     * Passed to getCroppedFaceImageData as the size limit when saveFrameImage writes a frame to
     * disk.
     */
    private static final int mMaxSize = 200;
    protected static final int STOP_METHOD_INTERNAL = 1000;

    /**
     * Number of quality/live frame pairs the session needs. The constructor sets it to 2 for the
     * group strategy and to 1 otherwise, and startDetect sets it to 1 again when a valid action
     * protocol is given. The upload array holds this many items plus one slot for the large
     * original frame.
     */
    private int mPIC_NUM_THREHOLD = 2;

    protected Context mContext;

    protected Detector mDetector;
    protected MediaService mMediaService;
    protected RecordService mRecordService;
    protected UploadService mUploadService;
    protected Uploader mUploader = null;

    /**
     * Filled together with mQualityFrames by addFrames, so index i of each list comes from the
     * same completed action. In none mode both lists receive the same frame object.
     */
    protected Vector<DetectionFrame> mLiveFrames = new Vector<>();
    protected Vector<DetectionFrame> mQualityFrames = new Vector<>();

    /**
     * Cleared by startFaceDetect, so the first frame delivered afterwards fires onStart and the
     * first-frame light check exactly once.
     */
    protected boolean firstInScreen = false;
    protected boolean isFirstLightEnough = true;
    /**
     * Counts detector failures in the current session and is reset by startDetect. At 5 or more
     * getSystemError reports 1012, and once it reaches the configured video value
     * onDetectionSuccess stops advancing.
     */
    protected int stepMineTime = 0;
    protected boolean isNeedDelay = true;
    int picNum = 0;

    public void setNeedDelay(boolean isNeedDelay) {
        this.isNeedDelay = isNeedDelay;
    }

    /**
     * An action protocol is valid only when the whole string is digits 1 to 4 joined by '#' or
     * ','. For example "2", "1#3" and "1,4#2" match, while "", "5", "1,,2" and "1#" do not. A null
     * or empty protocol returns false before the regex runs.
     */
    protected boolean isActionConfig(String actionProtocol) {
        if (StringUtil.isNullorEmpty(actionProtocol)) {
            return false;
        }
        Pattern pt = Pattern.compile("[1-4]{1}((#[1-4]{1})|(,[1-4]{1}))*");
        Matcher mc = pt.matcher(actionProtocol);

        return mc.matches();
    }


    /**
     * Timer tick from DetectTimerTask. The value is posted to the main-looper handler, so
     * WorkListener.onTime runs on the main thread whatever thread the timer uses.
     */
    @Override
    public void countdown(final int lefttime) {
        FaceLog.i("countdown:" + lefttime);
        if (mWorkListener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWorkListener.onTime(lefttime);
                }
            });
        }
    }

    /**
     * Maps each spoken action to the raw audio resource passed to MediaService.play;
     * getDetectionAudio picks the entry from a DetectionType.
     */
    private enum AudioType {
        BLINK(R.raw.blink), MOUTH(R.raw.mouth),
        POS_PITCH_DOWN(R.raw.pitch_down),
        POS_PITCH_UP(R.raw.pitch_down),
        POS_YAW(R.raw.yaw_left_right);
        int rawID;

        private AudioType(int id) {
            rawID = id;
        }

        public int getRaw() {
            return rawID;
        }
    }
    private StringBuilder mLogStringBuilder = new StringBuilder();
    /**
     * Set only when the last queued action succeeds before the timer runs out. While it is true,
     * onFrameDetected no longer reports per-frame errors and detectProcess may upload.
     */
    private boolean isCompleteAction = false;
    /**
     * Latches the first timeout report so getSystemError returns 1003 only once per startDetect,
     * which clears it again.
     */
    private boolean isRecordTimeout = false;

    /**
     * Call this after construction, because the upload watch thread it configures is created in
     * the constructor. The listener passes successful uploads to the WorkListener, drops
     * behaviour-upload responses, and stores config responses through SampleConfig. The final line
     * queues a SampleConfig upload on the same uploader.
     */
    public void setUploadService(UploadService uploadService) {

        mUploadService = uploadService;
        mUploadWatchThread.setUploadService(mUploadService);
        mUploadWatchThread.setUploadListener(new UploadListener() {

            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                if (mWorkListener != null) {
                    mWorkListener.onUploadCompleted(uploadResponse);
                }
            }

            @Override
            public void onUpBehavior(UploadResponse uploadResponse) {
            }

            // Persists the returned configuration, so later SampleConfig reads (thresholds, timer
            // length, video limit) can use the new values.
            @Override
            public void onUpConfig(UpdateConfigResponse uploadResponse) {
                SampleConfig.getInstance(mContext).saveConfig(uploadResponse);
            }
        });

        SampleConfig.getInstance(mContext).upload(mUploader);
    }


    public void setRecordService(RecordService recordService) {
        mRecordService = recordService;
    }

    public void setMediaService(MediaService mediaService) {
        mMediaService = mediaService;
    }

    protected WorkListener mWorkListener;

    public void setListener(WorkListener listener) {
        this.mWorkListener = listener;
    }


    /**
     * Detector reports a failed attempt at the current action. The detector is reset to the same
     * type so the user can retry, the failure is counted toward the 1012 and video limits, and it
     * is logged. ACTIONBLEND and NOTVIDEO also increase the matching counter on the current
     * BehaviorMine.
     */
    @Override
    public void onDetectionFailed(Detector.DetectionFailedType failed) {
        FaceLog.i("onDetectionFailed:" + failed);
        resetDetectionType(mWorkspaceState.getCurrentDetectionType(), true);
        stepMineTime++;
        recordFaild(failed);
        // mCurBehaviorMine exists only after changeDetectionType ran with a listener set, so
        // without a listener the per-type counters are skipped.
        if (mCurBehaviorMine != null) {
            switch (failed) {
                case ACTIONBLEND:
                    int count = mCurBehaviorMine.getActcnt();
                    count++;
                    mCurBehaviorMine.setActcnt(count);
                    break;
                case NOTVIDEO:
                    count = mCurBehaviorMine.getVidcnt();
                    count++;
                    mCurBehaviorMine.setVidcnt(count);
                    break;
                default:
                    break;
            }
        }
    }


    @SuppressLint("SdCardPath")
    private void writeMineLog(String msg) {
        File logFile = new File("/sdcard/ALiveCamera/log.txt");

        FileUtil.writeFile(logFile, msg, true);
    }


    /**
     * Only ACTIONBLEND and NOTVIDEO are written, both under record code 3011 with different tags;
     * other failure types are ignored, as is a missing record service.
     */
    private void recordFaild(Detector.DetectionFailedType failed) {
        if (null == mRecordService) {
            return;
        }
        switch (failed) {
            case ACTIONBLEND:
                mRecordService.write(3011, "ACTION");
                break;
            case NOTVIDEO:
                mRecordService.write(3011, "VEDIO");
                break;
            default:
                break;
        }
    }


    /**
     * True from an accepted detector success until detectProcess has handled it. It stops a later
     * call from playCompleted from advancing the same action twice.
     */
    private boolean isSingleDetectOver = false;

    /**
     * Returning the current type keeps the detector on the same action. Once stepMineTime reaches
     * the configured video value, further successes are ignored, so the session can only end
     * through the timer or errors. An accepted success closes the current BehaviorTask: its
     * duration, name, failure counters and the first valid frame's smoothQuality are stored before
     * it is added to the task list.
     */
    @Override
    public DetectionType onDetectionSuccess(DetectionFrame detectionFrame) {

        //检查录制时间
        if (stepMineTime >= (SampleConfig.getInstance(mContext)).getMine().getVideo()) {
            FaceLog.i("onDetectionFailed:" + stepMineTime);
            return mWorkspaceState.getCurrentDetectionType();
        }

        isSingleDetectOver = true;

        if (mWorkListener != null) {
            mTaskEndTime = System.currentTimeMillis();
            mCurBehaviorTask.setDur((int) (mTaskEndTime - mTaskStartTime));
            mCurBehaviorTask.setName(getActionDesc(mWorkspaceState.getCurrentDetectionType()));
            mCurBehaviorTask.setMine(mCurBehaviorMine);
            DetectionFrame tf = mDetector.getValidFrame().get(0);
            if (tf != null && tf.getFaceInfo() != null) {
                mCurBehaviorTask.setQuality(tf.getFaceInfo().smoothQuality);
            }
            mBehaviorTasks.add(mCurBehaviorTask);
            // curTypeIndex is 1-based after offerDetectionType, so subtracting 1 gives the 0-based
            // action index that onDetectStart reported for the same action.
            mWorkListener.onDetectStop(mWorkspaceState.getCurrentDetectionType(), mWorkspaceState.getCurTypeIndex() - 1);
        }


        // Completion needs the last queued action and an unexpired timer. Setting isAudioPlayOver
        // here lets detectProcess go ahead at once without waiting for a prompt to finish.
        if ((mWorkspaceState.getCurTypeIndex() == mWorkspaceState.getTypeCount())
                && !mDetectTimerTask.isTimeOut()) {
            isCompleteAction = true;
            isAudioPlayOver = true;
        }
        // AIMLESS is returned so the detector idles until the delayed offerDetectionType in
        // detectProcess chooses the next action.
        stopAutoAudio();
        detectProcess();
        return DetectionType.AIMLESS;
    }

    /**
     * Runs only when both the prompt audio has finished and the detector has reported success, so
     * whichever happens second carries the flow on. For example, if the action is done while the
     * prompt still plays, this returns early and the later playCompleted call does the work. On
     * the last action it uploads or reports 1005; otherwise it plays a short confirmation. In both
     * cases the next type is offered one second later.
     */
    private void detectProcess() {
        if (!isAudioPlayOver) {
            return;
        }

        if (!isSingleDetectOver) {
            return;
        }
        // The valid frames are captured here, before the delayed changeDetectionType resets the
        // detector for the next action.
        addFrames(mDetector.getValidFrame());
        FaceLog.i("mWorkspaceState cur:" + mWorkspaceState.getCurTypeIndex());
        FaceLog.i("mWorkspaceState count:" + mWorkspaceState.getTypeCount());
        if (mWorkspaceState.getCurTypeIndex() == mWorkspaceState.getTypeCount()) {
            if (isCompleteAction) {
                if (mMediaService != null) {
                    mMediaService.play(R.raw.very_good);
                }
                //upload
                if (hasQualityFrame()) {
                    // The completion callback and the upload wait 500 ms after the closing sound
                    // starts playing.
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mWorkListener != null) {
                                mWorkListener.onDetectCompleted();
                                uploadDetectFrame();
                            }
                        }
                    }, 500);
                } else {
                    // 1005 is also the code that uploadBehaveDate maps to a FAIL behaviour report.
                    onDetectError(1005);
                }

            }
        } else {
            if (mMediaService != null) {
                mMediaService.play(R.raw.good);
            }
        }
        FaceLog.i("detectProcess--");
        // This runs after the last action as well; the queue is then empty and returns DONE, so no
        // new action starts.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DetectionType dt = mWorkspaceState.offerDetectionType();
                if (dt != DetectionType.DONE) {
                    changeDetectionType(dt, true);
                }
            }
        }, 1000);


        // Cleared last so a repeat call from playCompleted returns at the second guard and does
        // not add frames or offer a type again.
        isSingleDetectOver = false;
    }

    /**
     * Takes one quality frame and one live frame from the detector's valid frames, and only when
     * at least mPIC_NUM_THREHOLD of them exist. With three valid frames the quality frame is index
     * 0 and the live frame index 1. With a single valid frame and a threshold of 1, both are index
     * 0, because Math.min(1, size - 1) gives 0.
     */
    private void addFrames(List<DetectionFrame> frames) {

        if (mDetector.getValidFrame() != null && mDetector.getValidFrame().size() >= mPIC_NUM_THREHOLD) {
            mQualityFrames.add(mDetector.getValidFrame().get(0));
            mLiveFrames.add(mDetector.getValidFrame().get(Math.min(1, mDetector.getValidFrame().size() - 1)));
        }
    }

    public void clearFrames() {
        mQualityFrames.clear();
        mLiveFrames.clear();
    }

    /**
     * Resets the detector first and then rebuilds a bitmap from the frame getQualityFrame chooses.
     * It returns null when there is no detector, no stored frame, or decoding fails.
     */
    public Bitmap getQualityImage() {
        if (mDetector == null) {
            return null;
        }
        Bitmap bitmap = null;
        mDetector.reset();
        DetectionFrame df = getQualityFrame();
        if (null != df) {
            bitmap = rawByteArray2RGBABitmap2(df.getYUVData(), df.getImageWidth(), df.getImageHeight());
        }
        if (bitmap != null) {
            FaceUploadInfo fui = LocalFaceSettingContent.getInstance(mContext).getDeviceSetting().getFaceUploadInfo();
            // Rotates by the device's horizontal angle and then its vertical angle, recycling each
            // intermediate bitmap, so only the returned bitmap stays alive.
            Bitmap upRest = RotateBitmapHelper.getRotateBitmap(bitmap, fui.getHorizontalAngle());
            BitmapHelper.recycle(bitmap);
            Bitmap verRest = RotateBitmapHelper.getVerticalRotateBitmap(upRest, fui.getVerticalAngle());
            BitmapHelper.recycle(upRest);
            return verRest;
        } else {
            return null;
        }
    }

    /**
     * Converts raw NV21 preview bytes by compressing them to JPEG at quality 60 and decoding that
     * JPEG. A decode exception or OutOfMemoryError is swallowed and leaves the result null.
     */
    private Bitmap rawByteArray2RGBABitmap2(byte[] data, int width, int height) {
        long rawByte2Bitmap = System.currentTimeMillis();
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        YuvImage yuv = new YuvImage(data, ImageFormat.NV21, width, height, null);
        yuv.compressToJpeg(new Rect(0, 0, width, height), 60, baos);
        try {
            bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
        } catch (Exception | OutOfMemoryError exception) {
        }

        // On the one device model isNeedScaleMode matches, the bitmap is halved: 640x480 becomes
        // 320x240. If scaling fails, the full-size bitmap is returned.
        if (null != bitmap && isNeedScaleMode()) {
            try {
                Bitmap newBmp = Bitmap.createScaledBitmap(bitmap, width / 2, height / 2, true);
                BitmapHelper.recycle(bitmap);
                bitmap = newBmp;
            } catch (Exception | OutOfMemoryError exception) {
            }
        }
        FaceLog.i("raw time2:" + (System.currentTimeMillis() - rawByte2Bitmap));
        return bitmap;
    }

    /**
     * Compares Build.MODEL with a single model string, so scaling applies to that model only.
     */
    public boolean isNeedScaleMode() {
        if (Build.MODEL.equals("MX4 Pro")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uploading requires at least mPIC_NUM_THREHOLD frames in both lists and a chosen frame whose
     * smoothQuality reaches the configured minimum. For example, with a minimum of 0.6 a chosen
     * frame at 0.55 fails.
     */
    private boolean hasQualityFrame() {
        DetectionFrame logFrame = getQualityFrame();
        FaceLog.i("QualityFrame:Q:" + mQualityFrames.size() + " L:" + mLiveFrames.size() + " quality:" + (logFrame != null ? logFrame.getFaceInfo().smoothQuality : "null"));
        return mQualityFrames.size() >= mPIC_NUM_THREHOLD
                && mLiveFrames.size() >= mPIC_NUM_THREHOLD
                && getQualityFrame() != null && getQualityFrame().getFaceInfo().smoothQuality >= SampleConfig.getInstance(mContext).getUpload().getMinquality();
    }

    /**
     * Scans mQualityFrames and keeps the frame with the smallest smoothQuality, with later frames
     * winning ties. For qualities [0.8, 0.5, 0.5] the result is the third frame. It returns null
     * when the list is empty and expects every stored frame to carry face info.
     */
    private DetectionFrame getQualityFrame() {
        DetectionFrame rest = null;
        float court = 0;
        if (mQualityFrames.size() > 0) {
            rest = mQualityFrames.get(0);
            if (rest != null) {
                court = rest.getFaceInfo().smoothQuality;
            }
            for (DetectionFrame df : mQualityFrames) {
                if (court >= df.getFaceInfo().smoothQuality) {
                    court = df.getFaceInfo().smoothQuality;
                    rest = df;
                }
                FaceLog.i("item court :" + court);
            }
        }
        FaceLog.i("item court min:" + court);
        return rest;
    }


    public void setAppID(int appid) {
        mAppID = appid;
    }

    /**
     * Builds the full upload: one item per frame pair plus the large original frame in the extra
     * last slot, then the behaviour JSON. The request is handed to mUploader, which is the upload
     * watch thread. Items whose frames are null or yield no image data stay null or partly filled
     * in the array.
     */
    public void uploadDetectFrame() {
        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.setAppID(mAppID);
        UploadRequestItem[] uploadRequestItems = new UploadRequestItem[mPIC_NUM_THREHOLD + 1];
        // Fewer live frames than the threshold ends the upload with 1005, sent straight to the
        // listener without a behaviour report.
        if (null != mWorkListener && mLiveFrames.size() < mPIC_NUM_THREHOLD) {
            mWorkListener.onDetectError(1005);
            return;
        }
        DetectionFrame bigOriginalFrame = (mLiveFrames != null && mLiveFrames.size() > 0) ? mLiveFrames.get(0) : null;

        // scaleMode defaults to 0 without user info. Otherwise it comes from the token through
        // StringUtil.getInt with 6 and is passed to every getImageData call. An empty token is
        // sent as "0".
        int scaleMode = 0;
        if (mUserInfo != null) {
            scaleMode = StringUtil.getInt(mUserInfo.vtoken, 6);
            uploadRequest.setVtoken(StringUtil.isNullorEmpty(mUserInfo.vtoken) ? "0" : mUserInfo.vtoken);
        }
        for (int i = 0; i < mPIC_NUM_THREHOLD; i++) {
            DetectionFrame liveFrame = mLiveFrames.get(i);
            DetectionFrame qualityFrame = mQualityFrames.get(i);
            if (null == liveFrame || null == qualityFrame) {
                continue;
            }
            // The large original frame starts as the first live frame and is replaced by any
            // quality frame whose smoothQuality is equal or higher. It ends up as the best of
            // those frames, with later ties winning.
            if (bigOriginalFrame.getFaceInfo() != null && qualityFrame.getFaceInfo() != null && bigOriginalFrame.getFaceInfo().smoothQuality <= qualityFrame.getFaceInfo().smoothQuality) {
                bigOriginalFrame = qualityFrame;
            }
            UploadRequestItem urq = uploadRequestItems[i] = new UploadRequestItem();
            urq.setFaceQuality(qualityFrame.getFaceInfo().smoothQuality);


            Rect qualityRect = new Rect();
            // Both images use the same arguments except for the value 70 against 100; only the
            // quality call receives a Rect, which the face position fields below read.
            byte[] liveImage = liveFrame.getImageData(null, true, 70, 200, false, false, scaleMode);
            byte[] qualityImage = qualityFrame.getImageData(qualityRect, true, 100, 200, false, false, scaleMode);
            if (liveImage == null || qualityImage == null) {
                continue;
            }
            // URL_SAFE Base64 turns the image bytes into strings for the request items.
            String live = Base64.encodeToString(liveImage, Base64.URL_SAFE);
            String quality = Base64.encodeToString(qualityImage, Base64.URL_SAFE);

            FaceLog.i("rect:" + qualityRect.toString());
            urq.setFacePosX(qualityRect.left);
            urq.setFacePosY(qualityRect.top);
            urq.setFacePosHeight(qualityRect.height());
            urq.setFacePosWidth(qualityRect.width());
            urq.setLiveImage(live);
            urq.setQualityImage(quality);
        }

        /// 上传大图片
        if (bigOriginalFrame != null) {
            // Stored one slot past the pair items, which is why the array is sized
            // mPIC_NUM_THREHOLD + 1.
            uploadRequestItems[mPIC_NUM_THREHOLD] = createBigOriginalPic(bigOriginalFrame, scaleMode);
        }
        if (mRecordService != null) {
            mRecordService.write(3010, "Start");
        }

        // Each call to getBehaviorData also advances the behaviour index, so every request carries
        // a new idx.
        Behavior behavior = getBehaviorData(InvokeType.NORMAL);

        uploadRequest.setUploadRequests(uploadRequestItems);
        uploadRequest.setBehavior(JSON.toJSONString(behavior));

        setEncodeBehavior(uploadRequest, behavior);

        mUploader.upload(uploadRequest);
    }

    /**
     * 创建上传用的大图
     *
     * @param bigOriginalFrame 原始帧
     * @param scaleMode        scale 模式
     * @return 数据item
     */
    private UploadRequestItem createBigOriginalPic(DetectionFrame bigOriginalFrame, int scaleMode) {
        UploadRequestItem item = new UploadRequestItem();
        // A face quality of -1 sets this item apart from the pair items, which carry real
        // smoothQuality values. If no image data is produced, the item keeps only that value.
        item.setFaceQuality(-1);
        Rect rect = new Rect();

        byte[] imageData = bigOriginalFrame.getImageData(rect, false, 80, 640, false, false, scaleMode);
        if (imageData != null) {
            String liveImage = Base64.encodeToString(imageData, Base64.URL_SAFE);
            item.setFacePosX(rect.left);
            item.setFacePosY(rect.top);
            item.setFacePosHeight(rect.height());
            item.setFacePosWidth(rect.width());
            item.setQualityImage(liveImage);
        }
        return item;
    }

    /**
     * Debug dump: the folder is deleted recursively and recreated, then the frame getQualityFrame
     * chooses is saved as frame0, and when the live list is large enough the first two live frames
     * are saved as frame1 and frame2.
     */
    @SuppressLint("SdCardPath")
    public void saveFrameImages() {

        File imageFolder = new File("/sdcard/ALiveCamera");
        if (imageFolder.exists() && imageFolder.isDirectory()) {
            deleteFile(imageFolder);
        }
        imageFolder.mkdir();

        {
            DetectionFrame frame0 = getQualityFrame();
            File file0 = new File(imageFolder, "frame0" + ".jpeg");
            saveFrameImage(frame0, file0);
            {
                if (mLiveFrames.size() >= mPIC_NUM_THREHOLD) {
                    DetectionFrame frame1 = mLiveFrames.get(0);
                    DetectionFrame frame2 = mLiveFrames.get(1);
                    File file1 = new File(imageFolder, "frame1" + ".jpeg");
                    File file2 = new File(imageFolder, "frame2" + ".jpeg");
                    saveFrameImage(frame1, file1);
                    saveFrameImage(frame2, file2);
                }
            }
        }
    }


    /**
     * Any existing file is deleted before FileUtil.save writes the cropped face data.
     */
    private void saveFrameImage(DetectionFrame frame, File imageFile) {
        if (imageFile.exists()) {
            imageFile.delete();
        }
        FileUtil.save(imageFile, frame.getCroppedFaceImageData(mMaxSize));
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete does not
     * remove a directory that still has entries.
     */
    private void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * Detector callback for each analysed frame. It records face presence, handles the first frame
     * of a session, and in none mode may finish the session on a single frame. It then forwards
     * the frame, applies the timeout, and reports the first matching system error unless the
     * actions are already complete.
     */
    @Override
    public void onFrameDetected(long timestamp, DetectionFrame frame) {
        FaceLog.i("onFrameDetected++");

        mWorkspaceState.setFaceInSreen(frame.hasFace());
        if (!firstInScreen) {
            mWorkListener.onStart();
            firstInScreen = true;
            // Low light is checked only on the first frame and only when that frame has a face.
            // The result is exposed through isFirstFaceLightEnough.
            if (frame.getBrightness() <= SampleConfig.getInstance(mContext).getDetect().getMinlight() && frame.hasFace()) {
                isFirstLightEnough = false;
            }
        }

        // None mode needs no action: the first frame with a face that reaches the minimum upload
        // quality goes into both lists and is uploaded at once. isNoneFaceImage keeps this to one
        // upload until startFaceDetect clears it. onDetectStop receives a null type and index 1.
        if (firstInScreen && mAntDetectParameter.isEnableNone() && !isNoneFaceImage && frame != null && frame.hasFace() && frame.getFaceInfo().smoothQuality >= SampleConfig.getInstance(mContext).getUpload().getMinquality()) {
            isNoneFaceImage = true;
            mQualityFrames.add(frame);
            mLiveFrames.add(frame);
            if (mWorkListener != null) {
                mWorkListener.onDetectStop(null, 1);
                mWorkListener.onDetectCompleted();
            }
            uploadDetectFrame();
        }
        mWorkListener.onDetect(frame);
        // A timeout stops the running state, so onPreviewFrame stops feeding the detector, and
        // cancels the repeating prompt.
        if (mDetectTimerTask.isTimeOut()) {
            FaceLog.i("isTimeOut true");
            mWorkspaceState.stop();
            stopAutoAudio();
        }
        if (mWorkListener != null) {
            mWorkListener.onTime(mDetectTimerTask.getLeftTime());
            // getSystemError runs on every frame; 0 means no problem, and any other code goes
            // through onDetectError, which may also upload a behaviour report.
            int result = getSystemError(frame);
            if (result != 0 && !isCompleteAction) {
                onDetectError(result);
            }
        }
    }

    public boolean isFirstFaceLightEnough() {
        return isFirstLightEnough;
    }

    /**
     * Checks conditions in a fixed order and returns the first match: 1003 on the first timeout,
     * 1012 after five failures, 1002 with no face, 1001 when brightness is at or below the
     * configured minimum, 1004 while the device is shaking, and 1007 when the face is too wide.
     * Otherwise it returns 0.
     */
    public int getSystemError(DetectionFrame frame) {
        if (mDetectTimerTask.isTimeOut() && !isRecordTimeout) {
            isRecordTimeout = true;
            return 1003;
        } else if (stepMineTime >= 5) {
            return 1012;
        } else if (!frame.hasFace()) {
            return 1002;
        } else if (frame.getBrightness() <= SampleConfig.getInstance(mContext).getDetect().getMinlight() && frame.hasFace()) {
            return 1001;
        } else if (mShakeOperator.isShaking()) {
            return 1004;
        } else if (frame.getFaceSize() != null) {
            float currentSize = frame.getFaceSize().width();
            float nearwidth = frame.getImageWidth();
            // Too near means the face is wider than the configured near factor times the image
            // width. With a factor of 0.8 and a 640-pixel-wide image the limit is 512, so a face
            // 520 pixels wide returns 1007.
            if (currentSize > (SampleConfig.getInstance(mContext).getDetect().getNear() * nearwidth)) {
                return 1007;
            }
        }
        return 0;
    }


    /**
     * Increases once per filled Behavior, giving each report its idx.
     */
    private int mBeHaviorIndex;
    protected UploadWatchThread mUploadWatchThread;
    private List<BehaviorTask> mBehaviorTasks;
    private BehaviorTask mCurBehaviorTask;
    private long mTaskStartTime;
    private long mTaskEndTime;
    private BehaviorMine mCurBehaviorMine;
    /**
     * Recorded on the first startDetect only, because isPassMirror is never cleared.
     * getBehaviorData subtracts mStartWorkTime from it to get the mirror time.
     */
    private long mPassMirrorTime;
    private boolean isPassMirror;
    private long mStartWorkTime;
    /**
     * Bound to the main looper in the constructor; prompts, delayed steps and timer ticks are
     * posted here.
     */
    protected Handler mMainHandler;

    private Camera.Size previewsize;

    /**
     * Frames are processed only while WorkspaceState is running. The preview size is read from the
     * camera for each frame, and a failing or null getParameters drops that frame rather than
     * passing the detector wrong dimensions.
     */
    @Override
    public void onPreviewFrame(byte[] yuv, Camera camera) {
        FaceLog.i("onPreviewFrame yuv");
        if (mWorkspaceState.isRunning()) {
            boolean result;
            FaceLog.i("onPreviewFrame yuv running");
            Camera.Parameters parameters;
            try {
                parameters = camera.getParameters();
                if (parameters == null) return;
            } catch (Exception ex) {
                FaceLog.e("onPreviewFrame camera getParameters failure:");
                return;
            }
            previewsize = parameters.getPreviewSize();
            int width = previewsize.width;
            int height = previewsize.height;

            // The rotation angle comes from the device setting that WorkspaceState read when it
            // was built.
            result = mDetector.doDetection(yuv,  width, height,  mWorkspaceState.getRotationAngle());
            FaceLog.i("onPreviewFrame doDetection:" + result);
        }
    }


    @Override
    public void onSurfaceError(int code) {
        onDetectError(code);
    }

    /**
     * Every error goes to the listener first; uploadBehaveDate then decides whether the code also
     * needs a behaviour report.
     */
    private void onDetectError(int code) {
        if (mWorkListener != null) {
            mWorkListener.onDetectError(code);
        }
        uploadBehaveDate(code);
    }

    /**
     * Only interrupt codes (1018, 1019, 1021), timeout (1003) and failure (1005) produce a
     * behaviour-only upload through uploadBehavior. Any other code, such as 1002, uploads nothing.
     */
    public void uploadBehaveDate(int code) {
        Behavior behavior = null;
        switch (code) {
            case 1018:
            case 1019:
            case 1021:
                behavior = getBehaviorData(InvokeType.INTERRUPT);
                break;
            case 1003:
                behavior = getBehaviorData(InvokeType.TIMEOUT);
                break;
            case 1005:
                behavior = getBehaviorData(InvokeType.FAIL);
                break;
            default:
                break;
        }

        if (behavior != null) {
            UploadRequest uploadRequest = new UploadRequest();
            uploadRequest.setAppID(mAppID);
            uploadRequest.setBehavior(JSON.toJSONString(behavior));
            setEncodeBehavior(uploadRequest, behavior);
            mUploader.uploadBehavior(uploadRequest);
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


    /**
     * Session progress: a running flag, a queue of detection types consumed from the head, and a
     * count of how many have been offered. curTypeIndex becomes 1-based once the first type is
     * offered, and equals typeTotal when the last one is active.
     */
    private class WorkspaceState {

        private boolean running = false;
        /**
         * Starts as DONE and returns to DONE whenever offerDetectionType finds the queue empty.
         */
        private DetectionType currentDetectionType = DetectionType.DONE;
        private List<DetectionType> detectionTypes;
        private int angle = 270;
        private boolean faceInSreen = false;
        private int typeTotal = 0;
        private int curTypeIndex = 0;

        /**
         * Replaces the default angle of 270 with the device setting's rotation angle; mContext
         * must already be set, which the Workspace constructor does before creating this object.
         */
        public WorkspaceState() {
            angle = LocalFaceSettingContent.getInstance(mContext).getDeviceSetting().getFaceAlgorithmInfo().getRotationAngle();
        }

        public boolean isFaceInSreen() {
            return faceInSreen;
        }

        public void setFaceInSreen(boolean faceInSreen) {
            this.faceInSreen = faceInSreen;
        }

        /**
         * Stores the given list and consumes it in place. A null list resets the index but keeps
         * the previous typeTotal.
         */
        public void setDetectionTypes(List<DetectionType> dts) {
            detectionTypes = dts;
            curTypeIndex = 0;
            if (dts != null) {
                typeTotal = dts.size();
            }
        }

        public boolean isRunning() {
            return running;
        }

        public void start() {
            running = true;
        }


        public int getTypeCount() {
            return typeTotal;
        }

        public int getCurTypeIndex() {
            return curTypeIndex;
        }

        public void stop() {
            running = false;
        }

        public void destroy() {
            if (detectionTypes != null) {
                detectionTypes.clear();
            }
        }

        /**
         * Pops the head of the queue and counts it. With [BLINK, MOUTH] the first call gives BLINK
         * with index 1, the second gives MOUTH with index 2 (equal to the total, so the last
         * action), and a third gives DONE with the index still at 2.
         */
        public DetectionType offerDetectionType() {
            currentDetectionType = DetectionType.DONE;
            if (detectionTypes.size() > 0) {
                currentDetectionType = detectionTypes.get(0);
                detectionTypes.remove(0);
                curTypeIndex++;
            }
            return currentDetectionType;
        }

        public int getRotationAngle() {
            return angle;
        }

        public DetectionType getCurrentDetectionType() {
            return currentDetectionType;
        }
    }

    /**
     * Guards the single upload done in none mode and is cleared by startFaceDetect.
     */
    private boolean isNoneFaceImage = false;
    protected int mAppID = 0;
    protected WorkspaceState mWorkspaceState;
    protected ShakeOperator mShakeOperator;
    protected DetectTimerTask mDetectTimerTask;
    private AntDetectParameter mAntDetectParameter;
    protected ActionStrategy mActionStrategy;

    /**
     * Builds the detector with a one-hour timeout in milliseconds, so the session length is
     * enforced by DetectTimerTask, and takes the minimum face size from config. The strategy is
     * chosen in this order: valid action protocol, none mode, blink mode, then the group strategy.
     * Only the group strategy needs two frame pairs.
     */
    public Workspace(Context ctx, AntDetectParameter antDetectParameter) {
        mContext = ctx;
        mAntDetectParameter = antDetectParameter;

        DetectionConfig.Builder builder = new DetectionConfig.Builder();
        builder.setDetectionTimeout(60 * 60 * 1000);
        builder.setMinFaceSize(SampleConfig.getInstance(mContext).getActionNetConfig().getAlgorithm().getFacesize());
        DetectionConfig config = builder.build();
        mDetector = new Detector(mContext, config);
        mDetector.setDetectionListener(this);
        if (isActionConfig(antDetectParameter.getActionProtocol())) {
            mActionStrategy = new SingleActionStrategy(antDetectParameter.getActionProtocol());
            mPIC_NUM_THREHOLD = 1;
        } else if (antDetectParameter.isEnableNone()) {
            mActionStrategy = new NoneActionStrategy();
            mPIC_NUM_THREHOLD = 1;
        } else if (antDetectParameter.isEnableBlink()) {
            mActionStrategy = new SingleActionStrategy("");
            mPIC_NUM_THREHOLD = 1;
        } else {
            mActionStrategy = new GroupActionStrategy();
            mPIC_NUM_THREHOLD = 2;
        }

        mWorkspaceState = new WorkspaceState();
        mShakeOperator = new ShakeOperator(mContext);

        mDetectTimerTask = new DetectTimerTask((SampleConfig.getInstance(mContext)).getDetect().getTime());
        mDetectTimerTask.setTimerTaskListener(this);
        mMainHandler = new Handler(Looper.getMainLooper());

        // The upload thread is started here and also serves as mUploader, so setUploadService and
        // every upload use the same running thread.
        mUploadWatchThread = new UploadWatchThread();
        mUploader = mUploadWatchThread;
        mUploadWatchThread.start();

        // Starting point for the mirror time that getBehaviorData reports.
        mStartWorkTime = System.currentTimeMillis();

    }

    /**
     * Loads the model from raw resources and tries detector initialisation twice. A second failure
     * reports 1009 only when a listener is already set, so setListener must come before init for
     * that error to reach the host.
     */
    public void init() {
        byte[] buffer = FileUtil.getRawData(mContext, R.raw.model);
        if (buffer == null) {
            FaceLog.e("face detect error: can't find model");
        }

        boolean success = mDetector.init(mContext, buffer, "");
        if (!success) {
            success = mDetector.init(mContext, buffer, "");
        }
        if (!success && mWorkListener != null) {
            this.onDetectError(1009);
            FaceLog.e("face detect error: init");
        }
        FaceLog.i("Detector init:" + success);

    }

    /**
     * Starts the pre-action phase: the state runs and the timer is reset, but the type is AIMLESS,
     * so no prompt plays and no action is expected until startDetect.
     */
    public void startFaceDetect() {
        mWorkspaceState.start();
        mDetectTimerTask.reset();
        firstInScreen = false;
        isNoneFaceImage = false;
        // With a listener set this also creates a BehaviorTask, which is not added to the task
        // list unless an action success closes it.
        changeDetectionType(DetectionType.AIMLESS, true);
    }

    /**
     * Starts the action phase: counters, frames and the timeout latch are cleared, the timer
     * starts, the task list is replaced, and the strategy's types are queued. The first type is
     * then offered and activated.
     */
    public void startDetect() {
        if (!isPassMirror) {
            mPassMirrorTime = System.currentTimeMillis();
        }
        isPassMirror = true;
        FaceLog.i("startDetect");
        stepMineTime = 0;
        isCompleteAction = false;
        clearFrames();
        isRecordTimeout = false;
        mWorkspaceState.start();
        mDetectTimerTask.start();
        mBehaviorTasks = new ArrayList<>();
        // Rebuilds the single-action strategy from the protocol as the constructor does, so a
        // valid protocol always gets a fresh strategy and a threshold of 1.
        if (isActionConfig(mAntDetectParameter.getActionProtocol())) {
            mActionStrategy = new SingleActionStrategy(mAntDetectParameter.getActionProtocol());
            mPIC_NUM_THREHOLD = 1;
        }
        mWorkspaceState.setDetectionTypes(mActionStrategy.getDetectionTypes(2));

        changeDetectionType(mWorkspaceState.offerDetectionType(), true);
    }

    /**
     * Reported as 1018, which uploadBehaveDate maps to an INTERRUPT behaviour report.
     */
    public void pause() {
        onDetectError(1018);
    }

    /**
     * Stops frame processing, the countdown, the repeating prompt and any playing media, then
     * notifies the listener with a null type and index -1.
     */
    public void stopDetect() {
        mWorkspaceState.stop();
        mDetectTimerTask.stop();
        stopAutoAudio();
        if (mMediaService != null) {
            mMediaService.stop();
        }
        if (mWorkListener != null) {
            mWorkListener.onDetectPaused(null, -1);
        }
    }

    /**
     * Order matters. The upload listener is detached before the thread is killed so late responses
     * no longer reach the host. stopDetect clears the running flag before the detector is
     * released, so onPreviewFrame stops calling the detector before release.
     */
    public void destroy() {
        clearFrames();
        if (mRecordService != null) {
            mRecordService.write(3005, "ALG:" + mDetector.getLog());
        }
        mUploadWatchThread.setUploadListener(null);
        mUploadWatchThread.kill();
        mUploadWatchThread.interrupt();
        stopDetect();
        mDetector.release();
        mWorkspaceState.destroy();
    }

    public boolean isFaceInScreen() {
        return mWorkspaceState.isFaceInSreen();
    }

    /**
     * Repeats the prompt for the current type and reschedules itself through startAutoAudio, so
     * the prompt plays every five seconds until stopAutoAudio removes it.
     */
    private Runnable mAutoPlayAudio = new Runnable() {

        @Override
        public void run() {
            DetectionType currentDetectionType = mWorkspaceState.getCurrentDetectionType();
            playAudio(currentDetectionType);
            startAutoAudio();
        }
    };

    /**
     * Removing the pending callback first keeps at most one scheduled repeat.
     */
    private void startAutoAudio() {
        FaceLog.i("AutoPlayAudio:start");
        stopAutoAudio();

        mMainHandler.postDelayed(mAutoPlayAudio, 5000);// 5s
    }

    private void stopAutoAudio() {
        FaceLog.i("AutoPlayAudio:stop");
        mMainHandler.removeCallbacks(mAutoPlayAudio);
    }

    /**
     * False while a prompt is playing; set by playCompleted, by a muted media service, or by the
     * completion of the last action.
     */
    private boolean isAudioPlayOver = false;

    /**
     * Switches to a new action: plays its prompt and starts the repeat timer for real actions
     * only. With a listener set it opens a new BehaviorTask and BehaviorMine for the 0-based index
     * and notifies onDetectStart. Finally it points the detector at the type.
     */
    private void changeDetectionType(DetectionType detectionType,
                                     boolean resetDetector) {
        if (detectionType != DetectionType.NONE && detectionType != DetectionType.AIMLESS) {

            playAudio(detectionType);
            startAutoAudio();
        }

        if (mWorkListener != null) {
            mCurBehaviorTask = new BehaviorTask();
            mCurBehaviorMine = new BehaviorMine();
            mCurBehaviorTask.setIdx(mWorkspaceState.getCurTypeIndex() - 1);
            mTaskStartTime = System.currentTimeMillis();
            mWorkListener.onDetectStart(detectionType, mWorkspaceState.getCurTypeIndex() - 1);
        }
        resetDetectionType(detectionType, resetDetector);
    }



    /**
     * Called from the runnable that playAudio schedules after the prompt's length; it marks the
     * audio as finished and lets detectProcess continue if the action is already done.
     */
    public void playCompleted() {
        isAudioPlayOver = true;
        detectProcess();
    }

    /**
     * Clears isAudioPlayOver and schedules playCompleted after the prompt length. A reported
     * length of 0 is treated as 2000 ms. When the media service is muted, the flag is set back to
     * true at once and no callback is scheduled.
     */
    private void playAudio(DetectionType dt) {
        if (dt == DetectionType.NONE || mMediaService == null) {
            return;
        }
        if (dt == DetectionType.AIMLESS) {
            return;
        }
        isAudioPlayOver = false;

        int IDRaw = getDetectionAudio(dt);

        if (IDRaw != 0 && mMediaService != null) {
            int mediaTime = mMediaService.play(IDRaw);
            if (mediaTime == 0) {
                FaceLog.i("media time cost:" + mediaTime);
                mediaTime = 2000;
            }
            if (mMediaService.isMute()) {
                isAudioPlayOver = true;
                return;
            }
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playCompleted();
                }
            }, mediaTime);
        }
    }

    /**
     * Types without an AudioType, such as POS_PITCH or DONE, return 0, which playAudio treats as
     * nothing to play.
     */
    private int getDetectionAudio(DetectionType dt) {
        AudioType at = null;
        switch (dt) {
            case POS_PITCH_DOWN:
                at = AudioType.POS_PITCH_DOWN;
                break;
            case POS_PITCH_UP:
                at = AudioType.POS_PITCH_UP;
                break;
            case BLINK:
                at = AudioType.BLINK;
                break;
            case MOUTH:
                at = AudioType.MOUTH;
                break;
            case POS_YAW:
                at = AudioType.POS_YAW;
                break;
            default:
                return 0;
        }
        return at.getRaw();
    }

    /**
     * Resetting is optional; onDetectionFailed and changeDetectionType both pass true, so the
     * detector's state is cleared before it changes type.
     */
    protected void resetDetectionType(DetectionType dt, boolean reset) {
        if (reset) {
            mDetector.reset();
        }

        mDetector.changeDetectionType(dt);
    }


    /**
     * Sensor events are passed on only while the state is running, so shake detection follows the
     * active session.
     */
    public void onSensorChanged(SensorEvent event) {
        if (mWorkspaceState.isRunning()) {
            mShakeOperator.onSensorChanged(event);
        }
    }

    private UserInfo mUserInfo;

    public void setUserInfo(Map<String, String> userInfo) {
        mUserInfo = getUserInfo(userInfo);
    }

    /**
     * A null map gives an empty UserInfo. Otherwise the fields come from fixed keys, and behid
     * comes from the record service, so setRecordService must be called before setUserInfo with a
     * non-null map.
     */
    private UserInfo getUserInfo(Map<String, String> userInfo) {
        UserInfo ui = new UserInfo();
        if (userInfo != null) {
            ui.apdid = userInfo.get("APDID");
            ui.sceid = userInfo.get("SCENE_ID");
            ui.userid = userInfo.get("userid");
            ui.appid = userInfo.get("appid");
            ui.behid = mRecordService.getUniqueID();
            ui.vtoken = userInfo.get("TOKEN_ID");
        }

        return ui;
    }

    /**
     * Without user info an empty Behavior is returned and the index is not advanced. Otherwise the
     * behaviour includes the shared task list, the invoke type, a timestamp and the next index.
     */
    private Behavior getBehaviorData(InvokeType invokeType) {
        Behavior behavior = new Behavior();
        if (mUserInfo != null) {
            behavior.setActid("collect");
            behavior.setApdid(mUserInfo.apdid);
            behavior.setAppid(mUserInfo.appid);
            behavior.setBehid(mUserInfo.behid);
            // The mirror time is the pass time minus the start time. If startDetect never ran, the
            // pass time is 0 and the difference is negative, so the elapsed time until now is used
            // instead. For example, a start at 1000 and a pass at 4000 give "3000"; with no pass
            // and the time now 9000, the value is "8000".
            long time = mPassMirrorTime - mStartWorkTime;
            time = time < 0 ? System.currentTimeMillis() - mStartWorkTime : time;
            behavior.setMirror(time + "");
            behavior.setInvtp(invokeType);
            behavior.setSceid(mUserInfo.sceid);
            behavior.setUserid(mUserInfo.userid);
            behavior.setTasks(mBehaviorTasks);
            behavior.setVtoken(mUserInfo.vtoken);
            behavior.setTm(DateUtil.getDateFormat(System.currentTimeMillis()));
            behavior.setIdx(mBeHaviorIndex + "");
            mBeHaviorIndex++;
        }
        return behavior;
    }

    private void setEncodeBehavior(UploadRequest uploadRequest, Behavior behavior) {
    }

    /**
     * Gives the task name stored on each BehaviorTask; types not listed, such as AIMLESS or DONE,
     * give an empty string.
     */
    public String getActionDesc(DetectionType detectionType) {
        String detectTypeDesc = "";
        switch (detectionType) {
            case BLINK:
                detectTypeDesc = "Blink";
                break;
            case MOUTH:
                detectTypeDesc = "OpenMouth";
                break;
            case POS_PITCH:
                detectTypeDesc = "RaiseHead";
                break;
            case POS_PITCH_DOWN:
                detectTypeDesc = "RaiseHeadDown";
                break;
            case POS_PITCH_UP:
                detectTypeDesc = "RaiseHeadUp";
                break;
            case POS_YAW:
                detectTypeDesc = "ShakeHead";
                break;
            case POS_YAW_LEFT:
                detectTypeDesc = "ShakeHeadLeft";
                break;
            case POS_YAW_RIGHT:
                detectTypeDesc = "ShakeHeadRight";
                break;
            default:
                break;
        }
        return detectTypeDesc;
    }


    /**
     * Host callbacks. Index values are 0-based action positions, except that none mode passes 1 to
     * onDetectStop and stopDetect passes -1 to onDetectPaused. Error codes are the ones produced
     * by getSystemError, onDetectError and init.
     */
    public interface WorkListener {
        void onDetectStart(DetectionType dt, int index);

        void onDetectPaused(DetectionType dt, int index);

        void onDetectStop(DetectionType dt, int index);

        void onDetectCompleted();

        void onTime(int time);

        void onDetect(DetectionFrame frame);

        void onDetectError(int error);

        void onUploadCompleted(UploadResponse error);

        void onStart();
    }
}
