/*
 * Runs one face-capture attempt and sends its results. The constructor picks an action task from
 * the remote config's action-mode list and the retry count, then starts it through the
 * BioTaskService. Each frame passed to doAction goes to the nine-shoot collector, and to the
 * running tasks while they run. When no task is left, it checks whether any action task's quality
 * frame meets the upload minimum. If one does, a worker thread packs the images and a behaviour
 * log and sends them through the UploadChannel; if none does, the workspace handler is signalled.
 * resetTask() raises the retry count and rebuilds the task, and lockDestroy keeps both upload
 * routines from overlapping destroy(), which nulls the shared references.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavCommon;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavTask;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavToken;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisClientInfo;
import com.alipay.bis.common.service.facade.gw.model.face.BisFaceJson.BisFaceImage;
import com.alipay.bis.common.service.facade.gw.model.face.BisFaceJson.BisFaceUploadContent;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioTaskService;
import com.alipay.mobile.security.bio.service.LocalizeAssistor;
import com.alipay.mobile.security.bio.service.local.apsecurity.ApSecurityService;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.task.SubTask;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.FileUtil;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.FaceRpcGwRequest;
import com.alipay.mobile.security.faceauth.InvokeType;
import com.alipay.mobile.security.faceauth.UserVerifyInfo;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.FaceCircleCallBack;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;
import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;
import com.alipay.mobile.security.faceauth.extservice.RecordExtService;
import com.alipay.mobile.security.faceauth.util.TimeRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class TaskManager {

    private static final int MAX_SIZE = 200;

    private BioServiceManager mBioServiceManager;

    /**
     * Holds the registered sub-tasks; destroy() nulls it, after which uploadFaceInfo returns early
     * under the lock and getBisBehavLogData skips the task list.
     */
    private BioTaskService mBioTaskService;

    private RecordExtService mRecordExtService;

    private FaceCircle mFaceCircle;

    /**
     * Receives the bare what-codes 5 and 4 sent from doAction and retryUpload; nulled by
     * destroy().
     */
    private Handler mWorkspaceHandler;

    /**
     * Supplies the action-mode list, retry limit, minimum upload quality, the per-image upload
     * switches, the zface flag and the env value used for both key choice and the test-environment
     * flag.
     */
    private FaceRemoteConfig mFaceRemoteConfig;

    private Context mContext;

    private BioAppDescription mBioAppDescription;

    private FaceCircleCallBack mFaceCircleCallBack;

    /**
     * Collects monitor frames from every doAction call; doUploadNineShoot reads them, and
     * destroy() destroys and drops it.
     */
    private NineShootManager mNineShootManager;

    private FaceRpcGwRequest mFaceRpcGwRequest;

    //重试次数
    private int mRetryTime = 0;

    /**
     * Set by the first uploadNineShoot call so that every later call returns without starting a
     * thread.
     */
    private boolean isUploadedMonitorInfo;

    /**
     * True from the end of resetTask until stopTask or the frame on which the last task finishes;
     * while false, doAction feeds only the nine-shoot collector.
     */
    private boolean isRunning = false;

    /**
     * Set when the tasks finish in doAction and cleared only at the end of resetTask(), so it
     * stays true through a failed quality check.
     */
    private boolean isInUploadProcess;

    /**
     * Shared by destroy(), uploadFaceInfo and doUploadNineShoot so that teardown and upload
     * building never interleave.
     */
    private Object lockDestroy = new Object();

    /**
     * Assigned once in the constructor and never reassigned.
     */
    private UploadChannel mUploadChannel;

    /**
     * Needs a non-null service manager and callback. The first task is started before the
     * constructor returns, so frames can be fed to doAction at once.
     */
    public TaskManager(BioServiceManager bioServiceManager, FaceCircle faceCircle,
                       Handler workspaceHandler, FaceCircleCallBack configCallBack) {

        mBioServiceManager = bioServiceManager;
        mFaceCircle = faceCircle;
        mBioTaskService = mBioServiceManager.getBioService(BioTaskService.class);
        mRecordExtService = mBioServiceManager.getBioService(RecordExtService.class);
        mWorkspaceHandler = workspaceHandler;
        mFaceRemoteConfig = configCallBack.getRemoteConfig();
        mContext = mBioServiceManager.getBioApplicationContext();
        mBioAppDescription = configCallBack.getAppDescription();
        mFaceCircleCallBack = configCallBack;

        mNineShootManager = new NineShootManager(mBioServiceManager, configCallBack);
        // Must follow the assignments of mFaceRemoteConfig and mBioTaskService above; with
        // mRetryTime still 0 this uses the first entry of the configured action modes.
        resetTask(getActionMode(mFaceRemoteConfig));

        mUploadChannel = new UploadChannelByJson(mBioServiceManager);
    }

    public int getRetryTime() {
        return mRetryTime;
    }

    /**
     * Compares retries done so far with the configured limit; with a limit of 2 it is true after 0
     * or 1 calls to resetTask() and false after the second.
     */
    public boolean isPassRetryTime() {
        return mRetryTime < mFaceRemoteConfig.getColl().getRetry();
    }

    /**
     * Tears down the current sub-tasks, then registers a single new task for the given mode and
     * starts it. isRunning is set only after initAndBegin, so doAction never feeds a task that has
     * not begun.
     */
    public void resetTask(ActionMode actionMode) {
        destroyTask();
        mBioTaskService.clearTask();

        ActionTask task = null;
        switch (actionMode) {
            case ONLYFACE:
                task = new SelectFaceTask(mBioServiceManager, mFaceCircle,
                        mWorkspaceHandler, mFaceRemoteConfig);
                break;
            case SELFFACE:
                task = new AlipayDetectTask(mBioServiceManager, mFaceCircle,
                        mWorkspaceHandler, mFaceRemoteConfig);
                break;
            case FPPFACE:
                task = new YSDetectTask(mBioServiceManager, mFaceCircle,
                        mWorkspaceHandler, mFaceRemoteConfig);
            default:
        }
        mBioTaskService.addTask(task);
        mBioTaskService.initAndBegin();
        isRunning = true;
    }

    /**
     * 根据重试的次数，以及ActionMode获取当前action的Mode
     * @param faceRemoteConfig
     * @return
     */
    private ActionMode getActionMode(FaceRemoteConfig faceRemoteConfig) {

        // Defaults to SELFFACE when the retry count has run past the list or the code is not one
        // of the three handled. For example, with modes {"6","7"}, retry 0 gives ONLYFACE, retry 1
        // SELFFACE and retry 2 falls back to SELFFACE.
        ActionMode actionMode = ActionMode.SELFFACE;
        int desLength = faceRemoteConfig.getColl().getActionMode().length;
        if (mRetryTime < desLength) {
            String actionCode = faceRemoteConfig.getColl().getActionMode()[mRetryTime];
            if ("6".equals(actionCode)) {
                actionMode = ActionMode.ONLYFACE;
            } else if ("7".equals(actionCode)) {
                actionMode = ActionMode.SELFFACE;
            } else if ("8".equals(actionCode)) {
                actionMode = ActionMode.FPPFACE;
            }
        }
        return actionMode;
    }

    /**
     * isRunning is cleared before the sub-tasks are stopped so doAction stops feeding them. The
     * tasks stay registered, so their frames can still be read for the upload.
     */
    public void stopTask() {
        isRunning = false;
        for (SubTask task : mBioTaskService.getTasks()) {
            // Every registered sub-task must be a BaseTask; the cast throws otherwise.
            BaseTask subTask = (BaseTask) task;
            subTask.stop();
        }
    }

    /**
     * Sub-tasks are destroyed but left registered; resetTask and destroy() follow this with
     * clearTask.
     */
    public void destroyTask() {
        for (SubTask task : mBioTaskService.getTasks()) {
            BaseTask subTask = (BaseTask) task;
            subTask.destroy();
        }
    }

    /**
     * Every frame reaches the nine-shoot collector, even after the tasks have finished or been
     * stopped.
     */
    public void doAction(ActionFrame actionFrame) {

        mNineShootManager.shootFaceFrame(actionFrame);
        if (mBioTaskService != null && isRunning) {

            mBioTaskService.action(actionFrame);
            // The frame on which the last task completes switches to the upload path. Clearing
            // isRunning makes later frames skip the tasks, and what-code 5 is sent before the
            // quality check.
            if (mBioTaskService.getLeftTaskCount() == 0) {
                isRunning = false;

                isInUploadProcess = true;
                mWorkspaceHandler.sendEmptyMessage(5);

                // The quality check also writes the record events. The content is built and sent
                // on a new thread, so the calling thread does not wait for image encoding or the
                // upload call.
                if (isHasSuitableImage()) {

                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            uploadFaceInfo();
                        }
                    });
                    thread.start();
                } else {

                    // No action task has a frame at or above the minimum, so what-code 4 is sent
                    // and nothing is uploaded; isInUploadProcess stays true until resetTask().
                    mWorkspaceHandler.sendEmptyMessage(4);
                }
            }
        }
    }

    /**
     * 是否有人脸图片达到质量等级
     * @return true/false
     */
    public boolean isHasSuitableImage() {

        // Walks the sub-tasks in order, skipping any that are not ActionTasks, and stops at the
        // first whose quality frame reaches the configured minimum.
        boolean hasSuitableImage = false;

        Vector<String> vidcntVector = new Vector<String>();
        for (SubTask subTask : mBioTaskService.getTasks()) {
            BioLog.i("SubTask:");
            if (!(subTask instanceof ActionTask)) {
                continue;
            }
            ActionTask task = (ActionTask) subTask;

            FaceFrame frame = task.getQualityFrame();
            // A task with no frame, or a frame below the minimum, is skipped. For example, with a
            // minimum of 60, a frame scored 55 is rejected and "55" goes into the failure list,
            // while a missing frame adds nothing.
            if (frame == null || !(frame.getFaceQuality() >= mFaceRemoteConfig.getUpload().getMinquality())) {

                if(frame != null) {
                    vidcntVector.add("" + frame.getFaceQuality());
                }
                continue;

            } else {

                //上报哪一张最佳图片
                Map<String, String> params = FaceFrameUtil.getFaceParam(frame);
                mRecordExtService.write(RecordExtAction.RECORD_BIG_PIC_SLICE, params);

                // The upload start is recorded with the task's vidcnt and the chosen score, and
                // the current time is stored in TimeRecord as the upload start.
                Map <String, String> previewParams = new HashMap<String, String>();
                previewParams.put("vidcnt", "" + task.getVidcnt());
                previewParams.put("faceQuality", "" + frame.getFaceQuality());
                mRecordExtService.write(RecordExtAction.RECORD_UPLOAD_START,
                        previewParams);
                TimeRecord.getInstance().setUploadStartTime(System.currentTimeMillis());

                hasSuitableImage = true;
                break;
            }
        }

        // The rejected scores are reported only when no task qualified; Vector.toString writes
        // them as a bracketed, comma-separated list.
        if(!hasSuitableImage) {

            Map<String, String> data = new HashMap<String, String>();
            data.put("picscore",vidcntVector.toString());
            mRecordExtService.write(RecordExtAction.RECORD_UPLOAD_AVARRIABLE,//上报图片不可用
                    data);
        }
        return hasSuitableImage;
    }

    public boolean isInUploadProcess() {
        return isInUploadProcess;
    }

    /**
     * 重试次数加一，重置整个task，重新开始
     */
    public void resetTask() {
        // The counter is raised before the mode is chosen, so the first retry uses the second
        // configured action mode. The new count is also set as the retry ID on the record service.
        mRetryTime++;
        BioLog.i("mRetryTime: " + mRetryTime);

        if (mRecordExtService != null) {
            mRecordExtService.setRetryID("" + mRetryTime);
        }
        resetTask(getActionMode(mFaceRemoteConfig));

        // Cleared only after the new task has started, so isInUploadProcess is still true while
        // the old tasks are being torn down.
        isInUploadProcess = false;
    }

    /**
     * Repeats the quality check, which writes its record events again. Unlike doAction, it uploads
     * on the calling thread and sends only what-code 4 on failure.
     */
    public void retryUpload() {
        if(!isHasSuitableImage()) {
            mWorkspaceHandler.sendEmptyMessage(4);
        } else {
            uploadFaceInfo();
        }
    }

    /**
     * 当主工作流结束后，解除所有引用
     */
    public void destroy() {

        // Held for the whole teardown because doUploadNineShoot and uploadFaceInfo take the same
        // lock. The instance is not reusable afterwards, since resetTask dereferences the fields
        // nulled here.
        synchronized (lockDestroy) {
            // Same order as resetTask: sub-tasks are destroyed first, then the service is cleared
            // and dropped.
            destroyTask();
            if (mBioTaskService != null) {
                mBioTaskService.clearTask();
                mBioTaskService = null;
            }
            mBioServiceManager = null;
            mFaceCircle = null;
            mWorkspaceHandler = null;
            mFaceRemoteConfig = null;
            mContext = null;
            mBioAppDescription = null;
            mFaceCircleCallBack = null;

            if (null !=  mNineShootManager) {
                mNineShootManager.destroy();
                mNineShootManager = null;
            }
            mRecordExtService = null;
        }

    }

    /**
     * Picks a key asset file. A null config or a non-zero env uses one file; env 0 chooses by the
     * app's "pubkey" ext property, where "mybank" selects a second file and any other value a
     * third. With env 0, mBioAppDescription and its ext property map must be non-null. If reading
     * the asset throws IllegalStateException or IllegalArgumentException, the key keeps its
     * initial value.
     */
    private String getPublicKey(FaceRemoteConfig faceRemoteConfig) {

        byte[] keydata;
        String key = "";
        try {

            BioLog.i("PublicKey:" + (faceRemoteConfig == null ? null : faceRemoteConfig.getEnv()));
            if (faceRemoteConfig == null || faceRemoteConfig.getEnv() != 0) {
                keydata = FileUtil.getAssetsData( mContext, "bid-log-key-public_t.key");
            } else {
                BioLog.i("PublicKey:" + mBioAppDescription.getExtProperty().get("pubkey"));

                //mybank
                if ("mybank".equals(mBioAppDescription.getExtProperty().get("pubkey"))) {

                    BioLog.i("PublicKey A");
                    keydata = FileUtil.getAssetsData( mContext, "bid-log-key-public_b.key");
                } else {

                    BioLog.i("PublicKey B");
                    keydata = FileUtil.getAssetsData( mContext, "bid-log-key-public.key");
                }

            }

            key = new String(keydata);
        } catch (IllegalStateException e) {

            BioLog.e(e.toString());

        } catch (IllegalArgumentException e) {

            BioLog.e(e.toString());

        }
        return key;
    }

    /**
     * Assembles the behaviour log from four blocks. Client info comes from Build and the framework
     * version. The token block comes from the verify info, the security service and the app
     * description. The common block carries the invoke type and retry count, and the task list has
     * one entry per sub-task that has behaviour info.
     */
    private BisBehavLog getBisBehavLogData(UserVerifyInfo userVerifyInfo, InvokeType invokeType) {

        BisBehavLog bisBehavLog = new BisBehavLog();
        BisClientInfo bisClientInfo = new BisClientInfo();
        bisClientInfo.setClientVer(LocalizeAssistor.getFrameworkVersion(mContext));
        bisClientInfo.setModel(Build.MODEL);
        bisClientInfo.setOs("android");
        bisClientInfo.setOsVer(Build.VERSION.RELEASE);

        BisBehavToken bisBehavToken = new BisBehavToken();
        bisBehavToken.setApdid(userVerifyInfo.apdid);
        bisBehavToken.setAppid(userVerifyInfo.appid);
        ApSecurityService apSecurityService = mBioServiceManager.getBioService(ApSecurityService.class);
        if (null != apSecurityService) {
            bisBehavToken.setApdidToken(apSecurityService.getApDidToken());
        }
        bisBehavToken.setBehid(userVerifyInfo.behid);
        if (null != mBioAppDescription) {
            bisBehavToken.setToken(mBioAppDescription.getBistoken());
            int sampleMode = -1;
            // Bio actions 991 and 992 are both sent as sample mode 302; any other action value is
            // sent unchanged as the sample mode.
            if (mBioAppDescription.getBioAction() == 991 || mBioAppDescription.getBioAction() == 992) {
                sampleMode = 302;
            } else if (mBioAppDescription.getBioAction() == 992) {
                sampleMode = 303;
            } else {
                sampleMode = mBioAppDescription.getBioAction();
            }
            bisBehavToken.setSampleMode(sampleMode);
            bisBehavToken.setType(mBioAppDescription.getBioType());
            // Token and bizid both carry the app description's bistoken.
            bisBehavToken.setBizid(mBioAppDescription.getBistoken());
        }
        bisBehavToken.setUid(userVerifyInfo.userid);
        bisBehavToken.setVtoken(userVerifyInfo.vtoken);
        bisBehavToken.setVerifyid(userVerifyInfo.verifyid);

        BisBehavCommon bisBehavCommon = new BisBehavCommon();
        bisBehavCommon.setInvtp(invokeType.toString());
        bisBehavCommon.setTm("");
        bisBehavCommon.setRetry("" + this.mRetryTime);

        List<BisBehavTask> bisBehavTaskList = new ArrayList<BisBehavTask>();
        // The null check matters because destroy() nulls the service. Both callers hold
        // lockDestroy, so the list cannot be cleared while it is being read.
        if (mBioTaskService != null) {
            for (SubTask task : mBioTaskService.getTasks()) {

                BaseTask baseTask = (BaseTask) task;
                // The cast assumes every sub-task is a BaseTask; tasks without behaviour info are
                // left out of the list.
                if (baseTask == null || !baseTask.isHasBeHaviorInfo()) {
                    continue;
                }
                BisBehavTask bisBehavTask = baseTask.getBisBehavTask();
                bisBehavTaskList.add(bisBehavTask);
            }
        }

        bisBehavLog.setBehavCommon(bisBehavCommon);
        bisBehavLog.setBehavTask(bisBehavTaskList);
        bisBehavLog.setBehavToken(bisBehavToken);
        bisBehavLog.setClientInfo(bisClientInfo);
        BioLog.i("bisBehavLog:" + JSON.toJSONString(bisBehavLog));

        return bisBehavLog;
    }

    /**
     * Builds the main upload from the first ActionTask only, with each kind of image switched on
     * by the collection config. panoImage starts as an empty BisFaceImage and is replaced by
     * whatever generateFaceImage returns only when big pictures are enabled.
     */
    public BisFaceUploadContent getFaceUploadContent(UserVerifyInfo userVerifyInfo) {

        int imageReductionRatio = 0;
        // The reduction ratio stays 0 when no verify info is given; otherwise it is read from the
        // bistoken through StringUtil.getInt.
        if(userVerifyInfo != null) {
            imageReductionRatio = StringUtil.getInt(
                    userVerifyInfo.bistoken, 6);
        }

        BisFaceUploadContent bisFaceUploadContent = new BisFaceUploadContent();
        bisFaceUploadContent.panoImage = new BisFaceImage();

        //监控图片
        bisFaceUploadContent.monitorImages= new ArrayList<BisFaceImage>();

        bisFaceUploadContent.aliveImages = new ArrayList<BisFaceImage>();
        bisFaceUploadContent.actionImages = new ArrayList<BisFaceImage>();

        for (SubTask task : mBioTaskService.getTasks()) {

            if (task instanceof ActionTask) {

                ActionTask actionTask = (ActionTask) task;

                FaceFrame bestfaceInfo = actionTask.getQualityFrame();
                FaceFrame liveFaceInfo = actionTask.getActionFrame();
                FaceFrame poseFaceInfo = actionTask.getPoseFrame();

                // A pose frame is added only for an AlipayDetectTask, and it is placed into
                // actionImages before the live frame. It is cut at width 200, with quality 80
                // under zface and 70 otherwise.
                if (task instanceof AlipayDetectTask && mFaceRemoteConfig.getColl().isUploadPoseOkPic() && null != poseFaceInfo) {

                    BioLog.i("aliveImage===pose");
                    int quality = mFaceRemoteConfig.getAlgorithm().isZface() ? 80 : 70;
                    BisFaceImage bisFaceImage = generatePoseImage(poseFaceInfo, true, quality, 200,
                            imageReductionRatio);
                    if (null != bisFaceImage) {
                        bisFaceUploadContent.actionImages.add(bisFaceImage);
                    }

                }

                if (mFaceRemoteConfig.getColl().isUploadBigPic()
                        && null != bestfaceInfo) {

                    BioLog.i("aliveImage===pano");
                    // The pano image uses the uncut best frame at width 640 and quality 80.
                    int quality = mFaceRemoteConfig.getAlgorithm().isZface() ? 80 : 80;
                    bisFaceUploadContent.panoImage
                            = generateFaceImage(bestfaceInfo, false,
                            quality, 640, imageReductionRatio);
                }

                if (mFaceRemoteConfig.getColl().isUploadBestPic()
                        && null != bestfaceInfo) {

                    BioLog.i("aliveImage===quality");
                    // The best frame, cut at width 200, goes into aliveImages, with quality 80
                    // under zface and 100 otherwise.
                    int quality = mFaceRemoteConfig.getAlgorithm().isZface() ? 80 : 100;
                    BisFaceImage bisFaceImage = generateFaceImage(bestfaceInfo, true,
                            quality, 200, imageReductionRatio);
                    if (null != bisFaceImage) {
                        bisFaceUploadContent.aliveImages.add(bisFaceImage);
                    }
                }

                if (mFaceRemoteConfig.getColl().isUploadLivePic()
                        && null != liveFaceInfo) {

                    BioLog.i("aliveImage===action");
                    // The live action frame, cut at width 200, is appended to actionImages after
                    // any pose image.
                    int quality = mFaceRemoteConfig.getAlgorithm().isZface() ? 80 : 70;
                    BisFaceImage bisFaceImage = generateFaceImage(liveFaceInfo, true, quality, 200,
                            imageReductionRatio);
                    if (null != bisFaceImage) {
                        bisFaceUploadContent.actionImages.add(bisFaceImage);
                    }
                }
                // Only the first action task is used.
                break;
            }
        }
        return bisFaceUploadContent;
    }

    /**
     * Returns null when the frame is null or getImageData yields no bytes, since exceptions from
     * getImageData are dropped. Otherwise the bytes are Base64-encoded with the URL-safe alphabet,
     * and the crop position and size come from the rect that getImageData fills.
     */
    private BisFaceImage generateFaceImage(FaceFrame faceInfo, boolean isCut, int quality,
                                           int picWidth, int imageReductionRatio) {

        BisFaceImage bisFaceImage = null;
        if (null == faceInfo) {
            return bisFaceImage;
        }

        Rect rect = new Rect();
        byte[] picture = null;
        try {
            picture = faceInfo.getImageData(rect, isCut, quality, picWidth, true, true, imageReductionRatio);
        } catch (Exception e) {
        }

        if (null == picture) {
            return bisFaceImage;
        }

        String imageBase64 = Base64.encodeToString(picture, Base64.URL_SAFE);
        bisFaceImage = new BisFaceImage();
        bisFaceImage.content = imageBase64;
        bisFaceImage.taskidx = 0;
        // The cast to int drops any fractional part of the score.
        bisFaceImage.quality = (int) faceInfo.getFaceQuality();
        bisFaceImage.rectx = rect.left;
        bisFaceImage.recty = rect.top;
        bisFaceImage.height = rect.height();
        bisFaceImage.width = rect.width();
        return bisFaceImage;
    }

    byte[] rc4(byte[] bytes, int len, int token) {
        final int items = 256;

        // length of the key
        int keyLen = 4;
        int i, j, k;

        // change the token to a byte array
        int[] key = new int[keyLen];
        key[0] = token & 0xff;
        key[1] = (token >> 8) & 0xff;
        key[2] = (token >> 16) & 0xff;
        key[3] = (token >> 24) & 0xff;

        int[] sbox = new int[items];

        // initialize the rc4 sbox
        for (i = 0; i < items; i++) {
            sbox[i] = i;
        }

        // generate a shuffled rc4 box based on the key(token)
        for (i = 0, j = 0; i < 256; i++) {
            j = (j + sbox[i] + key[i % keyLen]) % items;
            k = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = k;
        }

        // do encrypt
        i = j = 0;
        for (int n = 0; n < len; n++) {
            i = (i + 1) % items;
            j = (j + sbox[i]) % items;
            k = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = k;
            long t = (sbox[i] + sbox[j]) % items;
            bytes[n] ^= (byte) sbox[(int) t];
        }
        return bytes;
    }

    /**
     * Builds an image the same way as generateFaceImage, differing only in setting taskidx to -1
     * instead of 0.
     */
    private BisFaceImage generatePoseImage(FaceFrame faceInfo, boolean isCut, int quality,
                                           int picWidth, int imageReductionRatio) {

        BisFaceImage bisFaceImage = null;
        if (null == faceInfo) {
            return bisFaceImage;
        }

        Rect rect = new Rect();
        byte[] picture = null;
        try {
            picture = faceInfo.getImageData(rect, isCut, quality, picWidth, true, true, imageReductionRatio);
        } catch (Exception e) {
        }

        if (null == picture) {
            return bisFaceImage;
        }

        String imageBase64 = Base64.encodeToString(picture, Base64.URL_SAFE);
        bisFaceImage = new BisFaceImage();
        bisFaceImage.content = imageBase64;
        bisFaceImage.taskidx = -1;
        bisFaceImage.quality = (int) faceInfo.getFaceQuality();
        bisFaceImage.rectx = rect.left;
        bisFaceImage.recty = rect.top;
        bisFaceImage.height = rect.height();
        bisFaceImage.width = rect.width();
        return bisFaceImage;
    }


    /**
     * Runs on the doAction worker thread or directly from retryUpload. It takes lockDestroy and
     * sends nothing once destroy() has run.
     */
    public void uploadFaceInfo() {

        if(mUploadChannel == null) {
            return;
        }

        synchronized (lockDestroy) {
            // destroy() nulls these fields under the same lock, so a worker thread that reaches
            // this point after teardown returns without sending anything.
            if (mFaceCircleCallBack == null || mBioTaskService == null) {
                return;
            }
            // The key, content and log are all built while the lock is held, so the config, tasks
            // and description cannot be nulled partway through.
            String publicKey = getPublicKey(mFaceRemoteConfig);
            BisFaceUploadContent bisFaceUploadContent = getFaceUploadContent(mFaceCircleCallBack.getUserVerifyInfo());
            BisBehavLog bisBehavLog = getBisBehavLogData(mFaceCircleCallBack.getUserVerifyInfo(), InvokeType.NORMAL);

            String bizType = mBioAppDescription.getBistoken();

            // A non-zero env is passed as the test-environment flag.
            mUploadChannel.uploadFaceInfo(bisFaceUploadContent, bisBehavLog, bizType, publicKey,
                    mFaceRemoteConfig.getEnv() != 0);
        }
    }

    /**
     * 上传九宫格照片，只上传一次
     */
    public void uploadNineShoot() {
        // The flag is set on the caller's thread before the worker starts. A second call therefore
        // returns at once, even if the first worker later finds nothing to send.
        if (isUploadedMonitorInfo) {
            return;
        } else {
            isUploadedMonitorInfo = true;
        }

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                doUploadNineShoot();
            }
        });
        thread.start();
    }

    private void doUploadNineShoot() {

        if (mUploadChannel == null) {
            return;
        }

        // These checks run before the lock is taken. After destroy() the manager is null, so the
        // routine returns here; inside the lock, a null callback also stops it.
        if(mNineShootManager == null || !mNineShootManager.isNeedUpload()) {
            return;
        }
        // 与destroy互斥
        synchronized (lockDestroy) {
            String publicKey = getPublicKey(mFaceRemoteConfig);
            if (mFaceCircleCallBack != null) {
                UserVerifyInfo verifyInfo = mFaceCircleCallBack.getUserVerifyInfo();
                BisFaceUploadContent bisFaceUploadContent = getMineShoot(verifyInfo);

                // The log is tagged as a MONITOR invocation, where uploadFaceInfo uses NORMAL.
                BisBehavLog bisBehavLog = getBisBehavLogData(verifyInfo, InvokeType.MONITOR);
                String bizType = mBioAppDescription.getBistoken();
                mUploadChannel.doUploadNineShoot(bisFaceUploadContent, bisBehavLog, bizType, publicKey,
                        mFaceRemoteConfig.getEnv() != 0);
            }
        }
    }

    /**
     * Packs each non-null nine-shoot frame into monitorImages, uncut at width 320 and quality 80,
     * each with taskidx 0. The pano, alive and action parts stay empty, and without a
     * NineShootManager this empty content is returned.
     */
    public BisFaceUploadContent getMineShoot(UserVerifyInfo userVerifyInfo) {

        int imageReductionRatio = 0;
        if(userVerifyInfo != null) {
            imageReductionRatio = StringUtil.getInt(userVerifyInfo.bistoken, 6);
        }

        BisFaceUploadContent bisFaceUploadContent = new BisFaceUploadContent();
        bisFaceUploadContent.panoImage = new BisFaceImage();
        bisFaceUploadContent.panoImage.content = "";

        //监控图片
        bisFaceUploadContent.monitorImages= new ArrayList<BisFaceImage>();
        bisFaceUploadContent.aliveImages = new ArrayList<BisFaceImage>();
        bisFaceUploadContent.actionImages = new ArrayList<BisFaceImage>();

        if (mNineShootManager == null) {
            return bisFaceUploadContent;
        }

        List<FaceFrame> mineShoots = mNineShootManager.getShootList();

        for (FaceFrame faceFrame : mineShoots) {

            if (null != faceFrame) {

                // 2 * 160 gives a width of 320 pixels.
                int picWidth = 2 * 160;
                BisFaceImage bisFaceImage = generateFaceImage(faceFrame, false,
                        80, picWidth, imageReductionRatio);

                BioLog.i("aliveImage===monitor");
                if (null != bisFaceImage) {
                    bisFaceUploadContent.monitorImages.add(bisFaceImage);
                }
            }
        }

        return bisFaceUploadContent;
    }
}
