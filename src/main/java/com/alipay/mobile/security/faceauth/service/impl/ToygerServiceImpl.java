/*
 * Adapts a Toyger face engine to the ToygerFaceService interface so that camera YUV frames come
 * back to the caller as face-quality updates. faceQualityDetection puts each frame into a one-slot
 * queue. A worker started by init() takes frames from the queue, copies each into a reused direct
 * buffer and passes it to the engine. The engine's state callback is then turned into a
 * FaceServiceFrame carrying a FaceInfo and sent to the caller's FaceCallback. mEngineLock covers
 * engine creation, frame processing and release, while isClosed stops the worker and silences
 * callbacks. onCreate must run before init, since init uses the context that onCreate stores.
 */
package com.alipay.mobile.security.faceauth.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.alipay.mobile.security.bio.exception.BioIllegalArgumentException;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.FaceDetectType;
import com.alipay.mobile.security.faceauth.ToygerFaceService;
import com.alipay.mobile.security.faceauth.api.FaceCallback;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.api.FaceFrameType;
import com.alipay.mobile.security.faceauth.api.FaceInfo;
import com.alipay.mobile.security.faceauth.api.RESULT;
import com.alipay.mobile.security.faceauth.api.YUVFrame;
import com.alipay.mobile.security.faceauth.util.ThreadManager;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.face.ToygerFaceAttr;
import com.alipay.zoloz.toyger.face.ToygerFaceCallback;
import com.alipay.zoloz.toyger.face.ToygerFaceState;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Detector.DetectionListener methods below only log or do nothing, and onDetectionSuccess
 * always returns null, so no detection type follows a success.
 */
public class ToygerServiceImpl extends ToygerFaceService implements Detector.DetectionListener {
    private final static String TAG = ToygerServiceImpl.class.getSimpleName();


    /**
     * Set by faceQualityDetection, cleared by onDestroy and read by onStateUpdated, all while
     * holding this instance's monitor.
     */
    private FaceCallback mFaceCallback;
    /**
     * Created on the worker thread inside init's task, and released and set to null by
     * closeService, both under mEngineLock.
     */
    private com.alipay.zoloz.toyger.face.ToygerFaceService mToygerFaceService;
    /**
     * Only the worker loop writes this buffer; onDestroy drops it.
     */
    private ByteBuffer mByteBufferFace;
    private Context mContext;
    /**
     * Capacity 1: when a frame is still waiting, add() throws and faceQualityDetection discards
     * the newer frame.
     */
    private BlockingQueue<YUVFrame> mYUVFrames = new LinkedBlockingQueue<YUVFrame>(1);
    /**
     * init sets this to false and closeService sets it to true; the worker, the reset task and the
     * engine callback check it before doing work.
     */
    private AtomicBoolean isClosed = new AtomicBoolean(false);
    /**
     * Keeps closeService from releasing the engine while init or processImage is using it.
     */
    private final Object mEngineLock = new Object();
    /**
     * Algorithm settings passed as a JSON string to the engine's init.
     */
    private String toygerAlgorithmConfig = "{\"quality_min_quality\":1001}";

    /**
     * Upload settings passed as a JSON string to the engine's init.
     */
    private String toygerUploadConfigString = "{\"mode\":\"2.0\",\"desiredWidth\":480,\"minquality\":101,\"upload_compress_rate\":0.8,\"collection\":[\"Pano\",\"Dark\"],\"log_classifier\":1}";
    /**
     * PEM public key handed to the engine under the "pubkey" entry of initExtParams.
     */
    String pubKey = "-----BEGIN PUBLIC KEY-----\n"
            + "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAybK3rVKEe8tVjPhBlibK"
            + "pb2w/vCINAzq01lBhoUJYhSgK7JfZ5E6MwtHTpQuVHHgXkVDQsYqXRJVv+Cu5Dns"
            + "fTGFT4HqKlZDnxzfw5MefZUHuMVQbm4bsnT5nWDJ2V2tARmWx7JLtNOqPazntHB4"
            + "U1UQfb2Qa/G1Oodns1fWgPynTwS+2NBX9UBytdXgjSATxgR0sVlh2aHuULAEhggC"
            + "NObBb14pw5Bwl2gSxnlS8HADF+lvfOlphNSKlwlAS0W4Z1ztQ2L8BPfTZy21p1sE"
            + "hYz0btUh3+J86vYrBWrF2R8oUcQJ+95JDrjFAx1bFy3pE6cSnHJ5ytpPvMkTp7IW"
            + "BQIDAQAB\n" + "-----END PUBLIC KEY-----";
    public void onFrameDetected(long timestamp, DetectionFrame frame) {
    }

    public Detector.DetectionType onDetectionSuccess(DetectionFrame frame) {
        BioLog.i(TAG, "onDetectionSuccess ");
        return null;
    }

    public void onDetectionFailed(Detector.DetectionFailedType failedType) {
        BioLog.i(TAG, "onDetectionFailed ");
    }

    @Override
    public void onCreate(BioServiceManager bioServiceManager) {
        BioLog.i(TAG, "onCreate");
        super.onCreate(bioServiceManager);
        // init needs this context, so onCreate has to run first.
        mContext = bioServiceManager.getBioApplicationContext();
    }


    /**
     * Only reported by isServicePaused; frame processing does not check it.
     */
    private boolean isPaused = false;

    @Override
    public RESULT init() {
        BioLog.i(TAG, "init");
        isPaused = false;
        isClosed.set(false);
        BioLog.i("ToygerFaceService init");
        // init returns at once, and engine setup and the frame loop run on a download-pool thread.
        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                boolean isInitSuc;
                synchronized (mEngineLock) {
                    // If closeService ran before this task started, no engine is created.
                    if (isClosed.get()) {
                        return;
                    }
                    mToygerFaceService = new com.alipay.zoloz.toyger.face.ToygerFaceService();
                    Map<String, Object> initExtParams = new HashMap<>();
                    initExtParams.put("pubkey", pubKey);
                    initExtParams.put("meta_serializer", "1");
                    initExtParams.put("is_mirror", "false");
                    BioLog.i("ToygerFaceService isInitSuc start");
                    // The engine reports results through mToygerFaceCallback rather than through
                    // processImage's return value.
                    isInitSuc = mToygerFaceService.init(mContext, mToygerFaceCallback, toygerAlgorithmConfig, toygerUploadConfigString, initExtParams);
                    BioLog.i("ToygerFaceService isInitSuc end");
                }
                // If init fails, the loop never starts, so the queued frame is never taken and
                // every later add() is dropped.
                if (isInitSuc) {
                    BioLog.e(TAG, "ToygerFaceService init succ!");
                    BioLog.e(TAG, "ThreadManager start");
                    while (!isClosed.get()) {
                        try {
                            if (mToygerFaceService == null) {
                                continue;
                            }
                            // The 5-second timeout lets the loop check isClosed again even when no
                            // frames arrive.
                            YUVFrame yuvFrame = mYUVFrames.poll(5, TimeUnit.SECONDS);
                            if (yuvFrame == null || yuvFrame.yuvData == null) {
                                continue;
                            }
                            // The direct buffer is allocated from the first frame, reallocated when
                            // a longer frame arrives, and reused for later frames.
                            if (mByteBufferFace == null || mByteBufferFace.capacity() < yuvFrame.yuvData.length) {
                                // Example: a first 460800-byte frame allocates 460800 bytes,
                                // another 460800-byte frame reuses that buffer, and a 1382400-byte
                                // frame replaces it with a larger one.
                                mByteBufferFace = ByteBuffer.allocateDirect(yuvFrame.yuvData.length);
                            } else {
                                // clear() resets the position and limit so the next put() writes from
                                // the start. flip() then sets the limit to this frame's length and the
                                // position to 0 for the engine.
                                mByteBufferFace.clear();
                            }
                            mByteBufferFace.put(yuvFrame.yuvData);
                            mByteBufferFace.flip();
                            // Passes the frame's width, height and rotation angle to the engine,
                            // with zero for the last two arguments.
                            TGFrame tgFrame = new TGFrame(mByteBufferFace, yuvFrame.previewWidth, yuvFrame.previewHeight, yuvFrame.angle, 0, 0);
                            List<TGFrame> list = new ArrayList<>();
                            list.add(tgFrame);
                            boolean result;
                            // Checked again under the lock because closeService may have released
                            // the engine and set it to null after the poll returned.
                            synchronized (mEngineLock) {
                                if (isClosed.get() || mToygerFaceService == null) {
                                    break;
                                }
                                // The result is only logged; face data reaches the caller through
                                // onStateUpdated.
                                result = mToygerFaceService.processImage(list, null);
                            }
                            BioLog.d(TAG, "frame.suc:" + result + " a " + yuvFrame.angle +
                                    " w " + yuvFrame.previewWidth + " h " + yuvFrame.previewHeight + " l " + yuvFrame.yuvData.length);
                            if (isClosed.get()) {
                                break;
                            }
                        } catch (InterruptedException e) {
                            BioLog.e(e.toString());
                        }
                    }
                    BioLog.e(TAG, "ThreadManager end");
                } else {
                    BioLog.e(TAG, "ToygerFaceService init failed!");
                }
            }
        });
        // Returned whether or not the background engine init later succeeds.
        return RESULT.START_SUCCESS;
    }

    @Override
    public void closeService() {
        BioLog.i(TAG, "closeService");
        // Only the first call releases the engine, and later calls do nothing. Holding the lock
        // makes release wait for an in-progress processImage.
        synchronized (mEngineLock) {
            if (!isClosed.get()) {
                isClosed.set(true);
                if (mToygerFaceService != null) {
                    mToygerFaceService.release();
                    mToygerFaceService = null;
                }
            }
        }
    }

    @Override
    public FaceFrame faceQualityDetection(Bitmap bitmap) {
        BioLog.i(TAG, "faceQualityDetection");
        // The bitmap path always returns null.
        return null;
    }

    @Override
    public RESULT faceQualityDetection(YUVFrame yuvFrame, FaceCallback callback) {
        // A null callback is rejected before any frame is queued.
        if (callback == null) {
            throw new BioIllegalArgumentException("");
        }
        if (yuvFrame != null) {
            try {
                // Adding to a full queue throws IllegalStateException, which is logged here, and
                // the frame is dropped.
                mYUVFrames.add(yuvFrame);
            } catch (Exception e) {
                BioLog.i(e.toString());
            }
        }
        // Each call replaces the callback, so the most recent one receives later updates.
        synchronized (this) {
            mFaceCallback = callback;
        }
        // Always returns null; results arrive asynchronously through the callback.
        return null;
    }

    @Override
    public void setDetectType(FaceDetectType faceDetectType) {
        // The detect type is ignored.
        BioLog.i(TAG, "setDetectType");
    }

    @Override
    public void pause() {
        BioLog.i(TAG, "pause");
        isPaused = true;
    }

    @Override
    public void resume() {
        BioLog.i(TAG, "resume");
        isPaused = false;
    }

    @Override
    public boolean isServicePaused() {
        BioLog.i(TAG, "isServicePaused " + isPaused);
        return isPaused;
    }

    @Override
    public boolean reset() {
        BioLog.i(TAG, "reset ");
        // Runs on the normal pool and returns true immediately; it is skipped if the service is
        // closed or has no engine.
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                if (!isClosed.get() && mToygerFaceService != null) {
                    mToygerFaceService.reset();
                }
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BioLog.i(TAG, "onDestroy ");
        // Does not call closeService, so releasing the engine depends on closeService being called
        // separately.
        mByteBufferFace = null;
        synchronized (this) {
            mFaceCallback = null;
        }
    }

    /**
     * Bridge from engine events to the caller; only onStateUpdated produces output.
     */
    private ToygerFaceCallback mToygerFaceCallback = new ToygerFaceCallback() {
        @Override
        public boolean onStateUpdated(ToygerFaceState toygerFaceState, ToygerFaceAttr toygerFaceAttr, Map<String, Object> map) {
            BioLog.i(TAG, "onStateUpdated start");
            synchronized (ToygerServiceImpl.this) {
                // Updates are dropped when there are no attributes, no callback has been set yet,
                // or the service is closed.
                if (toygerFaceAttr == null || null == mFaceCallback || isClosed.get()) {
                    return false;
                }
                // Wraps the engine state, attributes and extra map into a ToygerDetectionFrame,
                // then into a FaceServiceFrame tagged AIMLESS and ACTION.
                ToygerDetectionFrame toygerDetectionFrame = new ToygerDetectionFrame();
                toygerDetectionFrame.addToygerInfo(toygerFaceState, toygerFaceAttr, map);
                FaceServiceFrame faceServiceFrame = new FaceServiceFrame(toygerDetectionFrame);
                FaceInfo faceInfo = getFaceInfo(toygerDetectionFrame);
                faceServiceFrame.setFaceInfo(faceInfo);
                faceServiceFrame.setFaceDetectType(FaceDetectType.AIMLESS);
                faceServiceFrame.setFaceFrameType(FaceFrameType.ACTION);
                BioLog.i(TAG, "onStateUpdated " + faceInfo.faceQuality);
                // Called while holding the instance monitor, so faceQualityDetection and onDestroy
                // wait until the caller's handler returns.
                mFaceCallback.onDetected(faceServiceFrame);
            }
            // Always returns false, whether or not an update was delivered.
            return false;
        }

        @Override
        public boolean onHighQualityFrame(Bitmap bitmap, ToygerFaceAttr toygerFaceAttr) {
            return false;
        }

        @Override
        public boolean onComplete(int i, byte[] bytes, byte[] bytes1, boolean b) {
            BioLog.i(TAG, "onComplete start");
            return false;
        }

        @Override
        public void onAsyncUpload(int i, byte[] bytes, byte[] bytes1, boolean b) {

        }

        @Override
        public boolean onEvent(int i, Map map) {
            return false;
        }

        @Override
        public PointF onAlignDepthPoint(PointF pointF) {
            return null;
        }
    };

    /**
     * Copies field by field from the frame's face info into a new FaceInfo. If the frame or its
     * info is null, the FaceInfo keeps its default values.
     */
    private FaceInfo getFaceInfo(DetectionFrame mTempFrame) {
        FaceInfo faceInfo = new FaceInfo();
        if (mTempFrame != null && mTempFrame.getFaceInfo() != null) {

            faceInfo.brightness = mTempFrame.getFaceInfo().brightness;
            faceInfo.eyeBlink = mTempFrame.getFaceInfo().eyeBlink;
            faceInfo.eyeLeftDet = mTempFrame.getFaceInfo().eyeLeftDet;
            faceInfo.eyeRightDet = mTempFrame.getFaceInfo().eyeRightDet;
            faceInfo.faceQuality = mTempFrame.getFaceInfo().faceQuality;
            faceInfo.faceSize = mTempFrame.getFaceInfo().faceSize;
            faceInfo.integrity = mTempFrame.getFaceInfo().integrity;
            faceInfo.leftEyeHWRatio = mTempFrame.getFaceInfo().leftEyeHWRatio;
            faceInfo.rightEyeHWRatio = mTempFrame.getFaceInfo().rightEyeHWRatio;
            faceInfo.motionBlur = mTempFrame.getFaceInfo().motionBlur;
            faceInfo.position = mTempFrame.getFaceInfo().position;
            faceInfo.mouthOpen = mTempFrame.getFaceInfo().mouthOpen;
            faceInfo.mouthDet = mTempFrame.getFaceInfo().mouthDet;
            faceInfo.yaw = mTempFrame.getFaceInfo().yaw;
            faceInfo.pitch = mTempFrame.getFaceInfo().pitch;
            faceInfo.pitch3d = mTempFrame.getFaceInfo().pitch3d;
            faceInfo.eyeLeftOcclussion = mTempFrame.getFaceInfo().eyeLeftOcclusion;
            faceInfo.eyeRightOcclussion = mTempFrame.getFaceInfo().eyeRightOcclusion;
            faceInfo.mouthOcclussion = mTempFrame.getFaceInfo().mouthOcclusion;
            faceInfo.gaussianBlur = mTempFrame.getFaceInfo().gaussianBlur;
            faceInfo.notVideo = mTempFrame.getFaceInfo().notVideo;
            faceInfo.wearGlass = mTempFrame.getFaceInfo().wearGlass;
            faceInfo.mouthHWRatio = mTempFrame.getFaceInfo().mouthHWRatio;

            faceInfo.smoothYaw = mTempFrame.getFaceInfo().smoothYaw;
            faceInfo.smoothPitch = mTempFrame.getFaceInfo().smoothPitch;
            faceInfo.smoothQuality = mTempFrame.getFaceInfo().smoothQuality;
            // hasFace comes from the frame itself, not from its info, and is set only when that
            // info is present.
            faceInfo.hasFace = mTempFrame.hasFace();
        }

        return faceInfo;
    }
}
