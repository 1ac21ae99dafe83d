/*
 * Runs a blink liveness step on camera frames. Each frame passed to action is scored for eye
 * occlusion, face presence, head pose against a configured threshold, pose quality and eye blink.
 * Analytics events are written once per milestone, and the UI progress ring and tip text follow
 * these results. The step returns DONE once a blink is seen, the pose target has been reached and
 * a quality frame meets minQuality. init starts a delayed tip loop, done and stop end it by
 * setting isBlink, and stop then drops the shared view and handler references.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;

import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.biometrics.ui.widget.WaveView;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.task.ActionType;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.FaceDetectType;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;
import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;
import com.alipay.mobile.security.faceauth.util.TimeRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlipayDetectTask extends ActionTask {

    private FaceFrame                       mFaceFrame;

    /**
     * Left-eye buffers handed to getDifferValue together with each new height/width ratio; their
     * contents are kept up by that method.
     */
    private List<Float>                     mLeftEyeArray               = new ArrayList<Float>();
    private List<Float>                     mLeftEyeNormalArray         = new ArrayList<Float>();
    private List<Float>                     mLeftEyeOriginalArray       = new ArrayList<Float>();

    /**
     * Right-eye buffers, used the same way as the left-eye ones, but only when the left eye did
     * not already qualify the frame.
     */
    private List<Float>                     mRightEyeArray              = new ArrayList<Float>();
    private List<Float>                     mRightEyeOriginalArray      = new ArrayList<Float>();
    private List<Float>                     mRightEyeNormalArray        = new ArrayList<Float>();
    /**
     * Set on the first frame with a face, so the detection-end and liveness-start events are
     * written only once.
     */
    private boolean                         isCheckedFace               = false;

    /**
     * Set when a blink is detected, and forced to true by stop and done so the tip loop stops
     * rescheduling itself.
     */
    private boolean                         isBlink                     = false;
    /**
     * Set the first time the pose weight passes mPoseCount and never reset here, so one good pose
     * is enough for completion.
     */
    private boolean                         isArriveRoundTarget         = false;

    /**
     * Makes sure the pose-check-end event is written at most once.
     */
    private boolean                         isPoseCheckEndRecord        = false;
    private PoseStatus                      poseStatus                  = new PoseStatus();
    private PoseUtil                        poseUtil;

    /**
     * Pose threshold as a fraction; the cast applies before the division, so a configured minpose
     * of 85 gives 0.85 rather than 0.
     */
    private float                           mPoseCount                  = 0;

    private BaseTask.RecordExtContext       mRecordExtContext           = new RecordExtContext();
    /**
     * Counts consecutive non-blink frames in zface mode; at 3 it wraps to 0 and discards the
     * selected quality frame.
     */
    private long                            unBlinkCount                = 0;
    /**
     * While true, frames above the pose threshold return RUN at once, so the progress bar is
     * redrawn at most about once per second.
     */
    private boolean                         isPoseOK                    = false;
    /**
     * Throttles the no-face progress reset to about once every 500 ms.
     */
    private boolean                         isShowNoFace                = false;
    private boolean                         isPoseFirst                 = false;
    /**
     * Pose weight of the first frame above the threshold, reported as poseFirst in the pose-end
     * event.
     */
    float                                   poseFirst                   = 1;

    private float                           mDiffer;
    private float                           mEyeHwratio;
    private int                             mYunQiQuality;
    private boolean                         isShowProcessBar;
    private String                          bottomText;
    private String                          topText;
    private int                             imageIndex;

    public AlipayDetectTask(BioServiceManager alipayBioServiceManager, FaceCircle faceCircle, Handler workspaceHandler, FaceRemoteConfig faceRemoteConfig){
        super(alipayBioServiceManager, faceCircle, workspaceHandler,faceRemoteConfig);
        mPoseCount = (float) mFaceRemoteConfig.getAlgorithm().getMinpose() / 100;
        mDiffer = mFaceRemoteConfig.getAlgorithm().getDiffer();
        mEyeHwratio = mFaceRemoteConfig.getAlgorithm().getEyeHwratio();
        mYunQiQuality = mFaceRemoteConfig.getAlgorithm().getYunqiQuality();
        isShowProcessBar = mFaceRemoteConfig.getColl().isProgressbar();
        bottomText = mFaceRemoteConfig.getColl().getBottomText();
        topText = mFaceRemoteConfig.getColl().getTopText();
        imageIndex = mFaceRemoteConfig.getColl().getImageIndex();
        // Resources stay null when there is no application context, and PoseUtil is then built
        // with null.
        Resources resources = null;
        if (alipayBioServiceManager != null && alipayBioServiceManager.getBioApplicationContext() != null) {
            resources = alipayBioServiceManager.getBioApplicationContext().getResources();
        }
        poseUtil = new PoseUtil(mFaceRemoteConfig, resources);
    }

    @Override
    public int init() {
        mTaskName = "SelfBlink";
        isBlink = false;
        if (null != mFaceService) {
            // Switches the face service to aimless detection for this step, when a service is
            // present.
            mFaceService.setDetectType(FaceDetectType.AIMLESS);
        }
        //初始化动作活体视图组件颜色
        mFaceCircle.showProcessBar(0);
        mFaceCircle.getTitleBar().setSoundButton(8);
        mFaceCircle.getTitleBar().setVisibility(View.VISIBLE);
        mWaveHelper.setBorder(mBorderWidth, mBorderColor);
        mWaveHelper.cancel();
        mInnerRoundProgressBar.setRoundColor(-1);
        mFaceCircle.getTip().setVisibility(View.GONE);   //隐藏 文字提示
        mFaceCircle.getTipContainer().setVisibility(View.GONE);
        // After 3 seconds without a blink, shows the current tip and, 1 second later, starts the
        // recurring blink tip loop.
        mWorkspaceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isBlink) {
                    if (mFaceCircle != null) {
                        mFaceCircle.getTip().setVisibility(View.VISIBLE);
                        mFaceCircle.getTipContainer().setVisibility(View.VISIBLE);
                        showFaceStatus();
                    }
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mFaceCircle != null) {
                                startBlinkTip();   //眨眼
                            }
                        }
                    }, 1000L);
                }
            }
        }, 3000);
        mFaceCircle.getGuassianBackgroud().setVisibility(View.GONE);
        if (null != mRecordExtService) {
            mRecordExtService.write(RecordExtAction.RECORD_DETECT_COND_START);
        }
        // The configuration chooses between the outer progress ring and its backup; exactly one of
        // the two is shown.
        if (isShowProcessBar) {
            mOuterRoundProgressBar.setVisibility(View.VISIBLE);
            mOuterRoundBakProgressBar.setVisibility(View.GONE);
        } else {
            mOuterRoundProgressBar.setVisibility(View.GONE);
            mOuterRoundBakProgressBar.setVisibility(View.VISIBLE);
        }
        mBottomText.setText(bottomText);
        // The configured top text replaces the tip only when it is non-empty.
        if (!StringUtil.isNullorEmpty(topText)) {
            mTipView.setText(topText);
        }
        // An imageIndex of 1 swaps in the alternate bottom image; decode errors, including running
        // out of memory, are logged and the existing image is kept.
        if (imageIndex == 1) {
            try {
                Bitmap srcBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.face_circle_people2);
                mBottomImage.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), srcBitmap));

            } catch (Exception e) {
                BioLog.e(e.toString());
            } catch (OutOfMemoryError e) {
                BioLog.e(e);
            }
        }
        return super.init();
    }

    @Override
    public ActionType action(ActionFrame actionFrame) {
        // Assumes the frame payload is a FaceFrame; any other type fails the cast.
        FaceFrame currentFrame = (FaceFrame) actionFrame.getObject();
        detectingMine(currentFrame);
        //检测遮挡
        checkOcclussion(currentFrame);

        //******************活体检测打点*******************/
        /**
         * 检测到人脸
         */
        if (!isCheckedFace && currentFrame.hasFace()) {
            // First frame with a face: closes the detection phase and opens the pose and
            // liveness-body events, recording the start time later used for timecost.
            isCheckedFace = true;
            mRecordExtService.write(RecordExtAction.RECORD_DETECT_COND_END, getFaceParam(currentFrame));
            mRecordExtService.write(RecordExtAction.RECORD_POSE_START);
            Map<String, String> params = new HashMap<String, String>();
            params.put("bis_action", "7");
            mRecordExtService.write(RecordExtAction.RECORD_LIVE_BODY_START, params);
            TimeRecord.getInstance().setLivebodyStartTime(System.currentTimeMillis());
        }
        /**
         * 眨眼成功，进行眨眼打点
         */
        if (!isBlink && isPropertyFrame(currentFrame)) {
            // First qualifying blink frame: it is kept as the action frame, and the end event
            // reports the elapsed time since liveness started.
            isBlink = true;
            mActionFrame = currentFrame;
            Map<String, String> faceParam = getFaceParam(currentFrame);
            faceParam.put("bis_action", "7");
            faceParam.put("vidcnt", mVidcnt + "");
            faceParam.put("timecost", (System.currentTimeMillis() - TimeRecord.getInstance().getLivebodyStartTime()) + "");
            mRecordExtService.write(RecordExtAction.RECORD_LIVE_BODY_END, faceParam);
        }
        if (currentFrame.hasFace()) {
            // The pose weight drives both the completion flag and the fill of the progress ring.
            float facePoseWeight = getFacePoseWeight(currentFrame);
            if (facePoseWeight > mPoseCount) {
                if (!isPoseFirst) {
                    poseFirst = facePoseWeight;
                    isPoseFirst = true;
                }
                if (!mRecordExtContext.poseTag) {
                    mRecordExtContext.poseTag = true;
                    Map<String, String> faceParam = getFaceParam(currentFrame);
                    faceParam.put("poseFirst", poseFirst + "");
                    faceParam.put("poseOk", facePoseWeight + "");
                    mRecordExtService.write(RecordExtAction.RECORD_POSE_END, faceParam);
                }
                selectPoseFrame(currentFrame);
                // On the first pass, marks the pose target as reached and redraws the ring; for
                // the next second further good frames return RUN early and skip the checks below.
                if (!isPoseOK) {
                    isPoseOK = true;
                    isArriveRoundTarget = true;
                    if(mMainHandler != null) {
                        mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isPoseOK = false;
                            }
                        }, 1000);
                    }
                    mFaceCircle.showProcessBar(facePoseWeight);
                } else {
                    return ActionType.RUN;
                }
            } else {
                // A frame below the threshold clears the throttle, so the next good frame updates
                // the ring straight away.
                isPoseOK = false;
                mFaceCircle.showProcessBar(facePoseWeight);
            }
        } else {
            //没有检测到人脸时，限制界面刷新频率
            if (isShowNoFace) {
                // While the 500 ms no-face window is open, frames without a face return
                // immediately.
                return ActionType.RUN;
            } else {
                isShowNoFace = true;
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShowNoFace = false;
                    }
                }, 500);
            }
            mFaceCircle.showProcessBar(0, 50, true);
        }
        // The stored status is read later by showFaceStatus to pick the tip text.
        poseStatus = poseUtil.checkPose(currentFrame);
        if (poseStatus.isQualityOk()) {
            selectQualityFrame(currentFrame);
            if (!isPoseCheckEndRecord) {
                isPoseCheckEndRecord = true;
                mRecordExtService.write(RecordExtAction.RECORD_POSE_CHECK_END);
            }
        }
        // zface mode also accepts the detector's own blink flag and lets selectFrame pick frames;
        // three non-blink frames in a row clear mQualityFrame so it must be selected again.
        if (mFaceRemoteConfig.getAlgorithm().isZface()) {
            if (!isBlink) {
                unBlinkCount++;
                if (unBlinkCount >= 3) {
                    unBlinkCount = 0;
                    mQualityFrame = null;
                }
            } else {
                unBlinkCount = 0;
            }
            if (!isBlink) {
                isBlink = currentFrame.isEyeBlink();
            }
            selectFrame(currentFrame);
        }
        // All three conditions must hold together; for example, a blink with no quality frame yet
        // keeps the task running.
        if (isBlink && isArriveRoundTarget && mQualityFrame != null && mQualityFrame.getFaceQuality() >= minQuality) {
            mFaceFrame = currentFrame;
            return ActionType.DONE;
        }
        return super.action(actionFrame);
    }


    private void checkOcclussion(FaceFrame currentFrame) {
        if (currentFrame != null) {
            if (currentFrame.getEyeLeftOcclussion() > 0.5f) {
                // Counts frames whose occlusion score for this eye is above 0.5; the totals go
                // into extInfo when the task finishes.
                mEyeLeftOcclussion++;
            }
            if (currentFrame.getEyeRightOcclussion() > 0.5f) {
                mEyeRightOcclussion++;
            }
        }
    }

    /**
     * 周期性提示眨眼指示
     */
    private void startBlinkTip() {
        // Each cycle waits 1 second, updates the tip, then waits 1 more second and calls itself
        // again, so the tip refreshes about every 2 seconds until isBlink is true.
        if(isBlink){
            return ;
        }
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFaceCircle != null) {
                    if (showFaceStatus()) {
                        mFaceCircle.getTip().setVisibility(View.VISIBLE);
                    } else {
                        mFaceCircle.getTip().setVisibility(View.GONE);
                    }
                    // The container always mirrors the tip's visibility.
                    mFaceCircle.getTipContainer().setVisibility(mFaceCircle.getTip().getVisibility());
                    // The shown prompt text is recorded on every cycle.
                    if (mRecordExtService != null && mFaceCircle.getTip().getText() != null) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("prompt", "" + mFaceCircle.getTip().getText().toString());
                        mRecordExtService.write(RecordExtAction.RECORD_EXIT_GUIDE_PAGE_PROMPT_COPY_POINT, params);
                    }

                }
                if (mMainHandler != null) {
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mFaceCircle != null) {
                                startBlinkTip();
                            }
                        }
                    }, 1000L);
                }

            }
        }, 1000L);

    }

    /**
     * 根据当前人脸状态设置提示文字，返回是否需要显示提示
     */
    public boolean showFaceStatus() {
        // This local topText hides the field of the same name; the configured text is not used
        // here.
        String topText;
        // Checks run in a fixed priority: no face, bad pose, quality or pose target not reached,
        // then no blink; it returns false only when all four are satisfied.
        if (!poseStatus.isHasFace()) {
            topText = poseUtil.getTopText_noface();
            mFaceCircle.getTip().setText(topText);
            return true;
        } else if (!poseStatus.isPoseOk()) {
            mFaceCircle.getTip().setText(poseStatus.getPoseText());
            return true;
        } else if (!isArriveRoundTarget || mQualityFrame == null || mQualityFrame.getFaceQuality() < minQuality) {
            topText = poseUtil.getTopText_quality();
            mFaceCircle.getTip().setText(topText);
            return true;
        } else if (!isBlink) {
            topText = poseUtil.getTopText_blink();
            mFaceCircle.getTip().setText(topText);
            return true;
        }
        return false;
    }

    @Override
    public void stop() {
        if (mFaceCircle != null && mFaceCircle.getTitleBar() != null) {
            mFaceCircle.getTitleBar().setVisibility(View.GONE);
        }
        // Ends the tip loop; pending runnables also check mFaceCircle, which is nulled below, so
        // they do nothing.
        isBlink = true;  //exit
        /*隐藏提示小部件*/
        if (mFaceCircle != null && mFaceCircle.getTip() != null) {
            mFaceCircle.getTip().setVisibility(View.GONE);
            mFaceCircle.getTipContainer().setVisibility(View.GONE);
        }
        // After these references are cleared, init, action and done can no longer be used on this
        // instance.
        mBioServiceManager = null;
        mFaceCircle = null;
        mWorkspaceHandler = null;
        mMainHandler = null;
        mFaceService = null;
        mInnerRoundProgressBar = null;
        mOuterRoundProgressBar = null;
        mTipView = null;
        mContext = null;
        mFaceRemoteConfig = null;
    }

    @Override
    public int done() {
        isBlink = true;
        // UI changes are posted to the workspace handler; the task end time and result are filled
        // in on the current thread.
        mWorkspaceHandler.post(new Runnable() {
            @Override
            public void run() {
                //以下将业务的UI层显示信息在此更新
                mFaceCircle.getTitleBar().setVisibility(View.GONE);
                mFaceCircle.getTip().setVisibility(View.GONE);
                mFaceCircle.getTipContainer().setVisibility(View.GONE);
                //100%：显示100%;
                mFaceCircle.showProcessBar(1, 100, true);
                mInnerRoundProgressBar.setRoundColor(-1);
                mOuterRoundProgressBar.setVisibility(View.VISIBLE);
                mWaveHelper.setWaveColor(WaveView.DEFAULT_BEHIND_WAVE_COLOR, WaveView.DEFAULT_FRONT_WAVE_COLOR);
                mWaveHelper.start();
                mFaceCircle.disableSwitch();
                showFaceFrame(mFaceFrame);
            }
        });

        // Must be set before generateBisBehavTask, which computes the duration from it.
        mTaskEndTime = System.currentTimeMillis();
        generateBisBehavTask();
        // Sends message 3 to the workspace handler 2 seconds after completion.
        mWorkspaceHandler.sendEmptyMessageDelayed(3, 2000L);
        return super.done();
    }

    protected void selectPoseFrame(FaceFrame poseFrame) {
        // Keeps only the first frame offered; later pose frames are ignored.
        if (poseFrame != null && mPoseFrame == null) {
            mPoseFrame = poseFrame;
        }
    }

    /**
     * 生成任务执行结果结构
     */
    private void generateBisBehavTask() {
        // extInfo takes the video count and both eye occlusion counters; quality is fixed at 0 and
        // idx at "0".
        mBisBehavTask.extInfo = String.format(extInfoFormat, mVidcnt, mEyeLeftOcclussion, mEyeRightOcclussion);
        BioLog.i("BisBehavTask:" + mBisBehavTask.extInfo);
        mBisBehavTask.quality = 0;
        mBisBehavTask.name = mTaskName;
        mBisBehavTask.idx = "0";
        mBisBehavTask.dur = (int) (mTaskEndTime - mTaskStartTime);
    }

    /**
     * 选择合适的睁眼闭眼帧
     */
    private boolean isPropertyFrame(FaceFrame actionFrame) {
        //过滤 LeftEyeHwratio 近似为 0 的帧
        if (actionFrame.getLeftEyeHwratio() < 0.0001f || actionFrame == null) {
            return false;
        }
        // A blink already flagged by the detector accepts the frame without the ratio tests.
        if (actionFrame.isEyeBlink()) {
            mActionFrame = actionFrame;
            return true;
        }
        // The left eye is tried first; because of short-circuiting, the right-eye getDifferValue
        // call runs only when the left eye does not qualify the frame.
        if (isPropertyFrame(actionFrame, getDifferValue(actionFrame.getLeftEyeHwratio(), mLeftEyeArray, mLeftEyeNormalArray, mLeftEyeOriginalArray),
                true, mLeftEyeArray)) {
            return true;
        }
        if (isPropertyFrame(actionFrame, getDifferValue(actionFrame.getRightEyeHwratio(), mRightEyeArray, mRightEyeNormalArray, mRightEyeOriginalArray),
                false, mRightEyeArray)) {
            return true;
        }
        return false;
    }

    /**
     * Accepts an eye when its difference exceeds mDiffer, its ratio is below mEyeHwratio and the
     * face quality exceeds mYunQiQuality, all strictly; with limits of 0.1, 0.2 and 50, values of
     * 0.15, 0.12 and 60 pass.
     */
    private boolean isPropertyFrame(FaceFrame actionFrame, float differ, boolean isLeft, List<Float> listArray) {
        if (actionFrame != null) {
            if (isLeft) {
                if (differ > mDiffer && actionFrame.getLeftEyeHwratio() < mEyeHwratio && actionFrame.getFaceQuality() > mYunQiQuality) {
                    return true;
                }
            } else {
                if (differ > mDiffer && actionFrame.getRightEyeHwratio() < mEyeHwratio && actionFrame.getFaceQuality() > mYunQiQuality) {
                    return true;
                }
            }
        }
        return false;

    }

    @Override
    public void destroy() {
        // The base cleanup runs first; then the wave animation is cancelled and its helper
        // released, and the face circle is destroyed if stop has not already cleared it.
        super.destroy();

        if (mWaveHelper != null) {
            mWaveHelper.cancel();
            mWaveHelper = null;
        }
        if (mFaceCircle != null) {
            mFaceCircle.destroy();
        }
    }
}
