/*
 * Runs a background loop that takes queued face-and-eye capture items, picks one face frame that
 * passes a quality check, encrypts the face image, eye data and behaviour log with one random
 * value and the loaded public key, and sends the request through the upload gateway. uploadImage()
 * feeds a bounded queue that work() drains one item at a time. Face quality detection is
 * asynchronous: buildUploadRequest() blocks on lock until it is notified and then reads faceFrame.
 * Results, success or an error code, reach the listener on the main thread, and kill() coordinates
 * with work() through workLock so services are released only when no item is in flight.
 */
package com.alipay.mobile.security.bio.model.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.bis.common.service.facade.gw.upload.content.BisEyePair;
import com.alipay.bis.common.service.facade.gw.upload.content.BisFaceEyeUploadContent;
import com.alipay.bis.common.service.facade.gw.upload.content.BisFaceImage;
import com.alipay.mobile.security.bio.behavior.BisBehavLog;
import com.alipay.mobile.security.bio.exception.BioIllegalArgumentException;
import com.alipay.mobile.security.bio.extservice.RecordAction;
import com.alipay.mobile.security.bio.extservice.RecordService;
import com.alipay.mobile.security.bio.extservice.UploadGwService;
import com.alipay.mobile.security.bio.rpc.EyeUploadItem;
import com.alipay.mobile.security.bio.rpc.FaceEyeUploadItem;
import com.alipay.mobile.security.bio.rpc.FaceUploadItem;
import com.alipay.mobile.security.bio.rpc.Upload;
import com.alipay.mobile.security.bio.rpc.UploadListener;
import com.alipay.mobile.security.bio.rpc.UploadRequest;
import com.alipay.mobile.security.bio.rpc.UploadResponse;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioStoreService;
import com.alipay.mobile.security.bio.service.BioTaskService;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.BitmapHelper;
import com.alipay.mobile.security.bio.utils.DateUtil;
import com.alipay.mobile.security.bio.utils.FileUtil;
import com.alipay.mobile.security.bio.utils.RotateBitmapHelper;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.FaceService;
import com.alipay.mobile.security.faceauth.api.FaceCallback;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.api.RESULT;
import com.alipay.mobile.security.faceauth.api.YUVFrame;
import com.alipay.mobile.security.faceeye.workspace.EyeRemoteConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 上传人脸图片任务线程
 */

public class UploadWatchThread extends WatchThread implements Upload {

    /**
     * Holds at most 10 pending items; uploadImage() adds to it and work() takes from it one at a
     * time.
     */
    BlockingQueue<FaceEyeUploadItem> itemQueue = new LinkedBlockingQueue<FaceEyeUploadItem>(10);

    BioServiceManager serviceManager;

    private UploadGwService gwService;

    FaceService faceService;

    RecordService recordService;

    BioStoreService storeService;

    private Context context;

    private String publicKey;

    private Handler mainHandler;

    private EyeRemoteConfig config;

    /**
     * Quality of the face chosen by the latest buildUploadRequest(), reset to 0 at its start;
     * work() records it after the upload.
     */
    private int faceQuality = 0;
    
    /**
     * Receives results on the main thread through notifyListener(); while null, results are
     * dropped.
     */
    UploadListener  listener;

    public UploadWatchThread(BioServiceManager serviceManager, EyeRemoteConfig config) {
        super("UploadWatchThread");
        this.serviceManager = serviceManager;
        gwService = serviceManager.getBioExtService(UploadGwService.class);
        faceService   = serviceManager.getBioExtService(FaceService.class);
        recordService = serviceManager.getBioExtService(RecordService.class);
        storeService  = serviceManager.getBioSystemService(BioStoreService.class);
        taskService   = this.serviceManager.getBioSystemService(BioTaskService.class);
        mainHandler   = new Handler(Looper.getMainLooper());
        if (faceService != null) {
            // init() runs once per thread object, before any item is processed.
            faceService.init();
        }

        // context must be set before loadPublicKey(), which reads the key file from this context's
        // assets.
        context = serviceManager.getBioAplicationContext();
        publicKey = loadPublicKey(config);
        this.config = config;
    }

    /**
     * Sets only the thread name; the services, handler, config and key all stay null.
     */
    public UploadWatchThread(String name) {
        super(name);
    }

    BioTaskService taskService;

    @Override
    protected final void work() {
        try {
            BioLog.i("task start");
            // Waits up to 50 seconds; on timeout item is null, this call ends and run() calls
            // work() again while the thread is still running.
            FaceEyeUploadItem item = itemQueue.poll(50, TimeUnit.SECONDS);
            BioLog.i("task end");
            if (item != null) {
                synchronized (workLock) {
                    // Checking killed and setting working under one lock means kill() either sees
                    // working and leaves the release to the finally block, or has already released
                    // and this item is dropped before any service is touched.
                    if (killed) {
                        return;
                    }
                    working = true;
                }
                try {
                UploadRequest request = new UploadRequest();
                UploadResponse response;
                // 0 means the request is complete; any other value is an error code copied into a
                // failed response instead of uploading.
                int resultcode = buildUploadRequest(request, item);
                switch (resultcode) {
                    case 0:
                        if (recordService != null) recordService.write(RecordAction.PIC_UPLOAD);
                        response = gwService.upload(request);
                        // faceQuality was set by buildUploadRequest() above for this same item.
                        if (recordService != null) recordService.write(RecordAction.SESSION_END, faceQuality + "");
                        break;
                    default:
                        response = new UploadResponse();
                        response.isSucess = false;
                        response.errorCode = resultcode;
                        break;
                }
                notifyListener(response);
                } finally {
                    // A kill() during this item left the services to be dropped here.
                    synchronized (workLock) {
                        working = false;
                        if (killed) {
                            releaseServices();
                        }
                    }
                }
            }
        }catch (InterruptedException e){
            BioLog.e(e.toString());
        }

    }

    /**
     * Posts r to the main looper's queue, so it runs later on the main thread rather than inline.
     */
    public void UIThread(Runnable r) {
        mainHandler.post(r);
    }

    @Override
    protected final void onError() {
        UploadResponse response = new UploadResponse();
        response.isSucess = false;
        // Called by run() when work() throws; 20001 is also what buildUploadRequest() returns when
        // no face image is produced.
        response.errorCode = 20001;
        notifyListener(response);
    }
    
    public Bitmap getHighImage(){
    	// Always returns null.
    	return null;
    }

    /**
     * Read by buildUploadRequest() after each wait on lock returns; no method in this class
     * assigns it.
     */
    FaceFrame faceFrame;
    /**
     * Passed to faceQualityDetection() for every frame; it is built with a reference to this
     * thread.
     */
    public FaceCallback mFaceCallback = new FaceQualityCallback(this);
    /**
     * buildUploadRequest() waits on this monitor, with no timeout, after starting each detection.
     */
    Object lock = new Object();
    /**
     * Guards killed and working so kill() and work() agree on which of them releases the services.
     */
    private final Object workLock = new Object();
    private boolean killed;
    private boolean working;

    private void notifyListener(UploadResponse response) {
        if (listener != null && response != null) {
            UIThread(new UploadResultRunnable(this, response));
        }
    }

    /**
     * 生成人脸眼睛上传请求
     */
    private int buildUploadRequest(UploadRequest request, FaceEyeUploadItem faceEyeUploadItem) {
        // Reset first so a failed build leaves 0 rather than the previous item's quality.
        faceQuality = 0;
        if (request == null || faceEyeUploadItem == null) {
            // This exception leaves work() after its finally block and reaches run(), which
            // reports it through onError().
            throw new BioIllegalArgumentException();
        }
        BisFaceImage faceImage = null;
        String twoRandom = "";

        //随机数
        byte[] random = storeService.getRandom();

        List<FaceUploadItem> faceUploadItems = faceEyeUploadItem.getFaceUploadItem();
        //生成 bis face list
        for (FaceUploadItem item : faceUploadItems) {
            if(item.yuvData == null) {
                BioLog.i("FaceFrame: yuv is null");
                continue;
            }
            Rect faceRect = new Rect();

            YUVFrame frame = new YUVFrame();
            frame.yuvData = item.yuvData;
            frame.previewWidth = item.yuvWidth;
            frame.previewHeight = item.yuvHeight;
            frame.angle = item.angle;

            if (faceService != null) {
                BioLog.i("FaceFrame start");
                RESULT result = faceService.faceQualityDetection(frame, mFaceCallback);
                BioLog.i("FaceFrame " + result);
                // A DETECT_FAIL result aborts the whole request with 20002, even if later frames
                // remain.
                if (result == RESULT.DETECT_FAIL) {
                    return 20002;
                }
                try {
                    synchronized (this.lock) {
                        // Blocks with no timeout until some thread calls notify on lock; an
                        // interrupt is only logged and processing continues with the current
                        // faceFrame.
                        this.lock.wait();
                    }
                    BioLog.i("FaceFrame: yuv is finished");
                } catch (InterruptedException e) {
                    BioLog.e(e.toString());
                }
            }

            BioLog.i("FaceFrame:start");
            if (faceFrame != null && recordService != null) {
                recordService.write(RecordAction.STEP_FACE_SCORE, faceFrame.getFaceQuality() + "");
            }

            BioLog.i("FaceFrame:continue" + config.getEye().getFaceQuality());


            // Example: with a configured threshold of 70, a frame scoring 65 is skipped and the
            // next frame is tried.
            if (faceFrame == null || faceFrame.getFaceQuality() < config.getEye().getFaceQuality()) {
                BioLog.i("FaceFrame: is null");

                continue;
            }
            BioLog.i("FaceFrame:getImageData start");
            // faceRect is filled in by this call and read below for the image's position and size.
            byte[] jpgData = faceFrame.getImageData(faceRect, true, 100, 640, false, false, 0);
            BioLog.i("FaceFrame:getImageData end");
            if (jpgData == null) {
                BioLog.i("FaceFrame data: is null");

                continue;
            }
            BioLog.i("FaceFrame:encryptWithRandom start");
            byte[] dataCipher = storeService.encryptWithRandom(jpgData, publicKey, random);
            BioLog.i("FaceFrame:encryptWithRandom end");
            if (dataCipher != null) {
                faceImage = new BisFaceImage();

                // The cipher output must be at least 256 bytes: all but the last 256 become the
                // image content and the last 256 become twoRandom, sent as both contentSig and
                // behavLogSig. Example: 1280 bytes give 1024 content bytes and a 256-byte tail.
                byte[] imageContent = new byte[dataCipher.length - 256];
                byte[] sig = new byte[256];

                System.arraycopy(dataCipher, 0, imageContent, 0, dataCipher.length - 256);
                System.arraycopy(dataCipher, dataCipher.length - 256, sig, 0, 256);

                faceImage.content = Base64.encodeToString(imageContent, Base64.URL_SAFE);
                if (faceFrame != null) {
                    faceImage.quality = (int) faceFrame.getFaceQuality();
                }
                faceImage.height = faceRect.height();
                faceImage.width = faceRect.width();
                faceImage.rectx = faceRect.left;
                faceImage.recty = faceRect.top;
                faceImage.taskidx = item.index;

                twoRandom = Base64.encodeToString(sig, Base64.URL_SAFE);
            }
            // Reached once a frame yields JPEG data, so encryption is tried on one frame only; if
            // it returned null, faceImage stays null and the request fails with 20001.
            break;
        }
        if (faceImage == null) {
            return 20001;
        }
        faceQuality = faceImage.quality;

        BioLog.i("FaceFrame:uploadRequest getBisEyePairs");

        List<BisEyePair> bisEyes = buildEyePairs(faceEyeUploadItem, random, twoRandom);
        // At least one encrypted eye is required; an empty list fails the request with 20003.
        if (bisEyes.size() == 0) {
            return 20003;
        }


        BisFaceEyeUploadContent faceEyeUploadContent = new BisFaceEyeUploadContent();
        faceEyeUploadContent.eye = bisEyes;
        faceEyeUploadContent.face = faceImage;

        String behavData = "";
        BisBehavLog behav = faceEyeUploadItem.getBehavior();
        // The behaviour log is encrypted only when the face step produced a tail; its cipher is
        // split the same way and only the content part is kept.
        if (!StringUtil.isNullorEmpty(twoRandom)) {
            byte[] behavDataCipher = storeService.encryptWithRandom(JSON.toJSONString(behav).getBytes(), publicKey,
                    random);
            if (behavDataCipher != null) {
                byte[] behavContent = new byte[behavDataCipher.length - 256];
                byte[] behavSig = new byte[256];
                System.arraycopy(behavDataCipher, 0, behavContent, 0, behavDataCipher.length - 256);
                System.arraycopy(behavDataCipher, behavDataCipher.length - 256, behavSig, 0, 256);
                behavData = Base64.encodeToString(behavContent, Base64.URL_SAFE);
            }

        }

        // If behaviour encryption returned null, behavLog stays empty while behavLogSig still
        // carries the face tail.
        request.behavLog = behavData;
        request.behavLogSig = twoRandom;
        request.content = JSON.toJSONString(faceEyeUploadContent);
        request.contentSig = twoRandom;
        // bisToken is taken from the behaviour record's token.
        request.bisToken = behav.getBehavToken().getBizid();

        BioLog.i("FaceFrame:uploadRequest complete");

        return 0;
    }

    /**
     * Converts the item's YUV data to a bitmap, rotates it by the configured algorithm angle and
     * then through getVerticalRotateBitmap with 180, divides both sides by scale, saves the bytes
     * as a time-stamped .jpg under the app's files/face folder and returns them; a null item or
     * bitmap gives null.
     */
    public byte[] getFaceImage(FaceUploadItem item,int scale){
        byte[] faceData = null;
        if(item != null) {
            Bitmap bmp = BitmapHelper.getYUVBitmap(item.yuvData, item.yuvWidth, item.yuvHeight);
            if(bmp != null) {
                Bitmap rotateBmp = RotateBitmapHelper.getRotateBitmap(bmp, config.getEye().getAlgorithmAngle());
                // Each intermediate bitmap is recycled as soon as the next one has been made from
                // it.
                BitmapHelper.recycle(bmp);
                Bitmap rotateBmp2 = RotateBitmapHelper.getVerticalRotateBitmap(rotateBmp,180);
                BitmapHelper.recycle(rotateBmp);

                if(rotateBmp2 != null) {
                    // Integer division: a 480 by 640 bitmap with scale 2 becomes 240 by 320, and
                    // scale 0 throws ArithmeticException.
                    Bitmap bmp2 = Bitmap.createScaledBitmap(rotateBmp2, rotateBmp2.getWidth() / scale, rotateBmp2.getHeight() / scale, true);
                    BitmapHelper.recycle(rotateBmp2);
                    File folder = new File(context.getFilesDir(), "face");
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    faceData = BitmapHelper.Bitmap2Bytes(bmp2);
                    BitmapHelper.recycle(bmp2);

                    FileUtil.save(new File(folder, "face_sc_"+ DateUtil.getDateFormat(System.currentTimeMillis())+".jpg"),faceData);
                }
            }
        }
        return faceData;
    }

    @NonNull
    private List<BisEyePair> buildEyePairs(FaceEyeUploadItem faceEyeUploadItem, byte[] random, String twoRandom) {
        List<BisEyePair> bisEyes = new ArrayList<BisEyePair>();
        for (EyeUploadItem eyeUploadItem: faceEyeUploadItem.getEyeUploadItemList()) {
            if (eyeUploadItem != null) {

                BisEyePair bisEyePair = new BisEyePair();
                if (!StringUtil.isNullorEmpty(twoRandom)) {
                    byte[] eyeDataCipher = storeService.encryptWithRandom(eyeUploadItem.eyeData, publicKey, random);
                    if (eyeDataCipher != null) {
                        byte[] eyeContent = new byte[eyeDataCipher.length - 256];
                        byte[] eyeSig     = new byte[256];
                        System.arraycopy(eyeDataCipher, 0, eyeContent, 0, eyeDataCipher.length - 256);
                        System.arraycopy(eyeDataCipher, eyeDataCipher.length - 256, eyeSig, 0, 256);
                        bisEyePair.content = Base64.encodeToString(eyeContent, Base64.URL_SAFE);
                        bisEyePair.len = eyeContent.length;
                        bisEyePair.taskidx = eyeUploadItem.index;
                        bisEyes.add(bisEyePair);
                    }
                }
            }
        }
        return bisEyes;
    }

    /**
     * With env 0 it reads the default key file, or the alternate one when isUseApliyPublic is set;
     * a null config or any other env reads a third file. The bytes become a string in the platform
     * charset, and either caught exception leaves the key empty.
     */
    private String loadPublicKey(EyeRemoteConfig config) {
        String key = "";
        try {
            byte[] data;
            String publicKeyFileName = "bid-log-key-public.key";
            if (config != null && config.getEnv() == 0) {
                if (config.isUseApliyPublic) {
                    publicKeyFileName = "bid-log-key-public_a.key";
                }
                BioLog.i("publicKeyFileName:" + publicKeyFileName);
                data = FileUtil.getAssetsData(context, publicKeyFileName);
            } else {
                data = FileUtil.getAssetsData(context, "bid-log-key-public_t.key");
            }

            key = new String(data);
        } catch (IllegalStateException e) {
            BioLog.e(e.toString());
        } catch (IllegalArgumentException e) {
            BioLog.e(e.toString());
        }
        return key;
    }

    @Override
    public void uploadImage(FaceEyeUploadItem faceEyeUploadItem) {
        if (faceEyeUploadItem != null) {
            try {
                // add() throws IllegalStateException when 10 items are already waiting; the new
                // item is then dropped with only a log line.
                itemQueue.add(faceEyeUploadItem);
            } catch (IllegalStateException e) {
                BioLog.i(e.toString());
            } 
        }
    }

    @Override
    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the face service and drops the service references, or, while work() is on an item,
     * leaves that to work() once the item is done. The loop ends after the current work() returns.
     */
    @Override
    public void kill() {
        super.kill();
        synchronized (workLock) {
            killed = true;
            if (!working) {
                // Safe to release only when no item is in flight, since work() checks killed under
                // this same lock before it uses any service.
                releaseServices();
            }
        }
    }

    private void releaseServices() {
        // The null check keeps closeService() to a single call if this runs again after a repeated
        // kill().
        if (faceService != null) {
            faceService.closeService();
            faceService = null;
        }
        serviceManager = null;
        gwService = null;
        recordService = null;
        storeService = null;
        taskService = null;
    }
}
