/*
 * Turns face-verification gateway requests into encrypted payloads and queues them for upload.
 * addGwRequest picks the JSON or protobuf path. Each path makes a fresh 16-byte AES key,
 * RSA-encrypts it with the request's public key, AES-encrypts the behaviour log, and posts an
 * upload runnable to the main looper. onCreate must run before any request: it sets the handler
 * and, through init, builds the UploadService and starts an UploadWatchThread that reports to an
 * UploadResultListener. The protobuf path first copies the JSON model objects field by field into
 * protobuf model classes.
 */
package com.alipay.mobile.security.faceauth.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson;
import com.alipay.bis.common.service.facade.gw.model.face.BisFaceJson;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavCommon;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavTask;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavToken;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisClientInfo;
import com.alipay.bis.common.service.facade.gw.pbmodel.face.BisFaceImage;
import com.alipay.bis.common.service.facade.gw.pbmodel.face.BisFaceUploadContent;
import com.alipay.mobile.security.bio.config.Constant;
import com.alipay.mobile.security.bio.config.RPCServiceType;
import com.alipay.mobile.security.bio.security.AESEncrypt;
import com.alipay.mobile.security.bio.security.RSAEncrypt;
import com.alipay.mobile.security.bio.security.RandomHelper;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.FaceRpcChannel;
import com.alipay.mobile.security.faceauth.FaceRpcGwRequest;
import com.alipay.mobile.security.faceauth.FaceRpcListener;
import com.alipay.mobile.security.faceauth.FaceRpcService;
import com.alipay.mobile.security.faceauth.FaceServiceType;
import com.alipay.mobile.security.faceauth.VerifyProtoBuffer;
import com.alipay.mobile.security.faceauth.biz.UploadFactory;
import com.alipay.mobile.security.faceauth.model.rpc.JsonRequest;
import com.alipay.mobile.security.faceauth.model.rpc.ProtoBufferRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UploadService;
import com.alipay.mobile.security.faceauth.model.thread.UploadWatchThread;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * 上传
 */
public class FaceRpcServiceImpl implements FaceRpcService {

    /**
     * All six fields are package-private; mFaceRpcListener is set by setRpcListener and cleared by
     * onDestroy, and the others are set only in onCreate and init.
     */
    Context mContext;
    Handler mMainHandler;
    BioServiceManager mBioServiceManager;
    UploadService mUploadService;
    UploadWatchThread mUploadWatchThread;
    FaceRpcListener mFaceRpcListener;


    /**
     * Always reports true; loadingResource below does nothing.
     */
    @Override
    public boolean isPreparing() {
        return true;
    }

    @Override
    public void loadingResource() {

    }

    /**
     * The context is stored before init runs, because init passes mContext to the UploadFactory
     * builder; the handler is bound to the main looper, so every posted upload runnable runs on
     * the UI thread.
     */
    @Override
    public void onCreate(BioServiceManager bioServiceManager) {
        mBioServiceManager = bioServiceManager;
        mContext = bioServiceManager.getBioAplicationContext();
        mMainHandler = new Handler(Looper.getMainLooper());
        init();
    }

    /**
     * The watch thread is interrupted and then killed, and the listener reference is dropped; the
     * upload service itself is left as it is.
     */
    @Override
    public void onDestroy() {
        if (mUploadWatchThread != null) {
            mUploadWatchThread.interrupt();
            mUploadWatchThread.kill();
        }
        mFaceRpcListener = null;
    }


    /**
     * Every channel value other than FaceRpcChannel.JSON takes the protobuf path.
     */
    @Override
    public void addGwRequest(FaceRpcGwRequest faceRpcGwRequest) {
        if (faceRpcGwRequest.faceRpcChannel == FaceRpcChannel.JSON) {
            uploadJson(faceRpcGwRequest);
        } else {
            uploadPb(faceRpcGwRequest);
        }
    }

    @Override
    public void setRpcListener(FaceRpcListener faceRpcListener) {
        mFaceRpcListener = faceRpcListener;
    }

    /**
     * Builds the same encrypted pieces as uploadPb but returns them instead of uploading. If
     * encoding fails, the returned VerifyProtoBuffer keeps its default field values. Each call
     * makes a new AES key, so two calls on one request give different ciphertext.
     */
    @Override
    public VerifyProtoBuffer getPBRequest(FaceRpcGwRequest faceRpcGwRequest) {
        ProtoBufferRequest encoders = getProtoBufferEncoder(faceRpcGwRequest);
        VerifyProtoBuffer verifyProtoBuffer = new VerifyProtoBuffer();

        if (encoders != null) {
            verifyProtoBuffer.behavLog = encoders.behavLog;
            verifyProtoBuffer.behavLogSig = encoders.behavLogSig;
            verifyProtoBuffer.bisToken = encoders.bisToken;
            verifyProtoBuffer.content = encoders.content;
            verifyProtoBuffer.contentSig = encoders.contentSig;
        }
        return verifyProtoBuffer;
    }


    /**
     * A failed encoding drops the request without a callback; a nine-shoot request is marked as a
     * monitor upload before it is queued.
     */
    private void uploadPb(FaceRpcGwRequest faceRpcGwRequest) {
        ProtoBufferRequest encoders = getProtoBufferEncoder(faceRpcGwRequest);
        if (encoders == null) {
            return;
        }
        if (faceRpcGwRequest.isNineShoot) {
            encoders.isMonitor = true;
        }
        mMainHandler.post(new ProtoBufferUploadRunnable(this, encoders));
    }


    /**
     * Same flow as uploadPb, using the JSON encoder and JsonUploadRunnable.
     */
    private void uploadJson(FaceRpcGwRequest faceRpcGwRequest) {
        JsonRequest encoders = getJsonEncoder(faceRpcGwRequest);
        if (encoders == null) {
            return;
        }
        if (faceRpcGwRequest.isNineShoot) {
            encoders.isMonitor = true;
        }
        mMainHandler.post(new JsonUploadRunnable(this, encoders));
    }


    private void init() {
        // In INDEPEND mode the builder is given its own service type and a fixed gateway URL;
        // otherwise the builder's defaults are used.
        if (Constant.RPC_TYPE == RPCServiceType.INDEPEND) {
            /**
             * 独立联调
             */
            mUploadService = new UploadFactory.Builder(mContext).setServiceType(FaceServiceType.INDEPEND)
                    .setUrl("http://gateway.dev.example/mgw.htm").create();
        } else {
            mUploadService = new UploadFactory.Builder(mContext).create();
        }
        // The watch thread wraps the single upload service built above and starts at once, so it
        // runs for the whole life of this service until onDestroy.
        mUploadWatchThread = new UploadWatchThread(mUploadService);
        mUploadWatchThread.setUploadListener(new UploadResultListener(this));

        mUploadWatchThread.start();
    }

    /**
     * The 16-byte AES key is RSA-encrypted into behavLogSig, and the JSON text of the behaviour
     * log is AES-encrypted into behavLog, both as URL-safe Base64. content carries the upload
     * content as plain JSON, and contentSig is an empty string. Any crypto exception is logged and
     * yields null.
     */
    private JsonRequest getJsonEncoder(FaceRpcGwRequest faceRpcGwRequest) {
        byte[] bisAESKey = RandomHelper.random(16);
        byte[] signature;
        byte[] bisBASE64;
        try {
            signature = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(faceRpcGwRequest.publicKey), bisAESKey);
            bisBASE64 = AESEncrypt.encrypt(JSON.toJSONString(faceRpcGwRequest.bisBehavLog).getBytes(), bisAESKey);
        } catch (Exception e) {
            BioLog.i(e.toString());
            return null;
        }

        JsonRequest faceEncoder = new JsonRequest();
        faceEncoder.behavLog = null;
        // The token is the bizid from the request's behaviour-log token, so that token object must
        // be present.
        faceEncoder.bisToken = faceRpcGwRequest.bisBehavLog.getBehavToken().getBizid();
        faceEncoder.behavLogSig = Base64.encodeToString(signature, Base64.URL_SAFE);
        faceEncoder.behavLog = Base64.encodeToString(bisBASE64, Base64.URL_SAFE);
        faceEncoder.content = JSON.toJSONString(faceRpcGwRequest.bisFaceUploadContent);
        faceEncoder.contentSig = "";
        return faceEncoder;
    }


    /**
     * The log and the upload content are both mapped to protobuf and AES-encrypted with the same
     * key: the log goes into behavLog and the content into content. The RSA-encrypted key goes
     * into both contentSig and behavLogSig. The mapping runs outside the try block, so an
     * exception there reaches the caller instead of producing null.
     */
    private ProtoBufferRequest getProtoBufferEncoder(FaceRpcGwRequest faceRpcGwRequest) {
        byte[] bisAESKey = RandomHelper.random(16);
        BisFaceJson.BisFaceUploadContent faceMobile = faceRpcGwRequest.bisFaceUploadContent;
        BisJson.BisBehavLog bisBehavLog = faceRpcGwRequest.bisBehavLog;
        ProtoBufferRequest request = null;
        BisFaceUploadContent bisFaceUploadContent = getBisFaceUploadContent(faceMobile);
        BisBehavLog bisLog = getBisBehavLog(bisBehavLog);
        byte[] signature;
        byte[] bisBASE64;
        byte[] behavLogSig;
        try {
            signature = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(faceRpcGwRequest.publicKey), bisAESKey);
            bisBASE64 = AESEncrypt.encrypt(bisLog.toByteArray(), bisAESKey);
            behavLogSig = AESEncrypt.encrypt(bisFaceUploadContent.toByteArray(), bisAESKey);
        } catch (Exception e) {
            BioLog.i(e.toString());
            return request;
        }
        request = new ProtoBufferRequest();
        request.bisToken = faceRpcGwRequest.bisBehavLog.getBehavToken().getBizid();
        request.contentSig = ByteString.of(signature, 0, signature.length);
        request.content = ByteString.of(behavLogSig, 0, behavLogSig.length);
        request.behavLog = ByteString.of(bisBASE64, 0, bisBASE64.length);
        request.behavLogSig = ByteString.of(signature, 0, signature.length);
        return request;
    }


    /**
     * A null input gives a message with no fields set; otherwise video is always an empty list.
     */
    private BisFaceUploadContent getBisFaceUploadContent(BisFaceJson.BisFaceUploadContent faceMobile) {
        BisFaceUploadContent faceUploadContent = new BisFaceUploadContent();

        if (faceMobile != null) {
            faceUploadContent.panoImage = getPanoImage(faceMobile);
            faceUploadContent.monitorImages = getMonitorImage(faceMobile);
            faceUploadContent.actionImages = getActionImage(faceMobile);
            faceUploadContent.aliveImages = getAlivesImage(faceMobile);
            faceUploadContent.video = new ArrayList<>();
        }
        return faceUploadContent;
    }

    /**
     * A null log gives an empty message; otherwise each of the four parts is mapped by its own
     * helper.
     */
    private BisBehavLog getBisBehavLog(BisJson.BisBehavLog bisBehavLog) {
        BisBehavLog behavLog = new BisBehavLog();
        if (bisBehavLog != null) {
            behavLog.behavTask = getBisBehavTasks(bisBehavLog);
            behavLog.behavCommon = getBisBehavCommon(bisBehavLog);
            behavLog.behavToken = getBisBehavToken(bisBehavLog);
            behavLog.clientInfo = getBisClientInfo(bisBehavLog);
        }
        return behavLog;
    }


    /**
     * The task list from getBehavTask is iterated directly and must be non-null; one protobuf task
     * is added per element, in the same order.
     */
    private List<BisBehavTask> getBisBehavTasks(BisJson.BisBehavLog bisBehavLog) {
        List<BisBehavTask> behavTasks = new ArrayList<>();
        if (bisBehavLog != null) {
            List<BisJson.BisBehavTask> behavTask = bisBehavLog.getBehavTask();
            for (BisJson.BisBehavTask bisBehavTask : behavTask) {
                BisBehavTask task = getBisBehavTask(bisBehavTask);
                behavTasks.add(task);
            }
        }
        return behavTasks;
    }

    /**
     * A null task element becomes an empty BisBehavTask, so the output list keeps the input's
     * length.
     */
    private BisBehavTask getBisBehavTask(BisJson.BisBehavTask bisBehavTask) {
        BisBehavTask task = new BisBehavTask();
        if (bisBehavTask != null) {
            task.name = bisBehavTask.name;
            task.idx = bisBehavTask.idx;
            task.dur = bisBehavTask.dur;
            task.quality = bisBehavTask.quality;
            task.extInfo = bisBehavTask.extInfo;
        }
        return task;
    }

    /**
     * Reads bisBehavLog.clientInfo fields directly, so that nested object must be set; the same
     * holds for behavCommon and behavToken in the next two helpers.
     */
    private BisClientInfo getBisClientInfo(BisJson.BisBehavLog bisBehavLog) {
        BisClientInfo clientInfo = new BisClientInfo();
        if (bisBehavLog != null) {
            clientInfo.osVer = bisBehavLog.clientInfo.osVer;
            clientInfo.os = bisBehavLog.clientInfo.os;
            clientInfo.clientVer = bisBehavLog.clientInfo.clientVer;
            clientInfo.model = bisBehavLog.clientInfo.model;
        }
        return clientInfo;
    }

    private BisBehavCommon getBisBehavCommon(BisJson.BisBehavLog bisBehavLog) {
        BisBehavCommon behavCommon = new BisBehavCommon();
        if (bisBehavLog != null) {
            behavCommon.retry = bisBehavLog.behavCommon.retry;
            behavCommon.tm = bisBehavLog.behavCommon.tm;
            behavCommon.invtp = bisBehavLog.behavCommon.invtp;
        }
        return behavCommon;
    }

    private BisBehavToken getBisBehavToken(BisJson.BisBehavLog bisBehavLog) {
        BisBehavToken behavToken = new BisBehavToken();
        if (bisBehavLog != null) {
            behavToken.verifyid = bisBehavLog.behavToken.verifyid;
            behavToken.vtoken = bisBehavLog.behavToken.vtoken;
            behavToken.uid = bisBehavLog.behavToken.uid;
            behavToken.type = bisBehavLog.behavToken.type;
            behavToken.bizid = bisBehavLog.behavToken.bizid;
            behavToken.apdid = bisBehavLog.behavToken.apdid;
            // A null appid becomes an empty string, and every other field is copied as it is.
            behavToken.appid = bisBehavLog.behavToken.appid == null ? "" : bisBehavLog.behavToken.appid;
            behavToken.behid = bisBehavLog.behavToken.behid;
            behavToken.sampleMode = bisBehavLog.behavToken.sampleMode;
            // The token field is filled from verifyid, not from vtoken.
            behavToken.token = bisBehavLog.behavToken.verifyid;
        }
        return behavToken;
    }


    /**
     * A null panoImage still gives an empty BisFaceImage via getPBBisFaceImage.
     */
    private BisFaceImage getPanoImage(BisFaceJson.BisFaceUploadContent faceMobile) {
        return faceMobile != null ? getPBBisFaceImage(faceMobile.panoImage) : new BisFaceImage();
    }


    /**
     * The aliveImages list must be non-null. Null elements become empty images, so the count and
     * order match the input; the action and monitor helpers below follow the same rule.
     */
    private List<BisFaceImage> getAlivesImage(BisFaceJson.BisFaceUploadContent faceMobile) {
        List<BisFaceImage> aliveImages = new ArrayList<>();
        if (faceMobile != null) {
            List<BisFaceJson.BisFaceImage> bisFaceImages = faceMobile.aliveImages;
            for (BisFaceJson.BisFaceImage bisFaceImage : bisFaceImages) {
                BisFaceImage faceImage = getPBBisFaceImage(bisFaceImage);
                aliveImages.add(faceImage);
            }
        }
        return aliveImages;
    }


    private List<BisFaceImage> getActionImage(BisFaceJson.BisFaceUploadContent faceMobile) {
        List<BisFaceImage> actionImages = new ArrayList<>();
        if (faceMobile != null) {
            List<BisFaceJson.BisFaceImage> bisFaceImages = faceMobile.actionImages;
            for (BisFaceJson.BisFaceImage bisFaceImage : bisFaceImages) {
                BisFaceImage faceImage = getPBBisFaceImage(bisFaceImage);
                actionImages.add(faceImage);
            }
        }
        return actionImages;
    }


    private List<BisFaceImage> getMonitorImage(BisFaceJson.BisFaceUploadContent faceMobile) {
        List<BisFaceImage> bisFaceImages = new ArrayList<>();
        if (faceMobile != null) {
            List<BisFaceJson.BisFaceImage> bisFaceImage = faceMobile.monitorImages;
            for (BisFaceJson.BisFaceImage faceImage : bisFaceImage) {
                BisFaceImage image = getPBBisFaceImage(faceImage);
                bisFaceImages.add(image);
            }
        }
        return bisFaceImages;
    }


    /**
     * Fields are copied only when the image has content. Otherwise an empty image is returned,
     * even if its size and position are set. The content string is decoded from URL-safe Base64
     * into raw bytes; for example, a 4-character string becomes 3 bytes.
     */
    private BisFaceImage getPBBisFaceImage(BisFaceJson.BisFaceImage bisFaceImage) {
        BisFaceImage faceImage = new BisFaceImage();
        if (bisFaceImage != null) {
            if (bisFaceImage.content != null) {
                if (bisFaceImage != null) {
                    faceImage.height = bisFaceImage.height;
                    faceImage.width = bisFaceImage.width;
                    faceImage.rectx = bisFaceImage.rectx;
                    faceImage.recty = bisFaceImage.recty;
                    faceImage.taskidx = bisFaceImage.taskidx;
                    byte[] bytes = Base64.decode(bisFaceImage.content, Base64.URL_SAFE);
                    faceImage.content = ByteString.of(bytes, 0, bytes.length);
                    faceImage.quality = bisFaceImage.quality;
                }
            }
        }
        return faceImage;
    }

}
