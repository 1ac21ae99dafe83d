/*
 * Runs the blink step of face liveness detection. The constructor copies collection settings from
 * the remote config, init() prepares the face circle UI and schedules a repeating blink tip, and
 * action() receives each camera frame until an ACTION-type frame of sufficient quality arrives, at
 * which point it returns DONE. The isBlink flag is shared between the frame path and the tip
 * timers: setting it from action() or stop() ends the tip loop at its next check. done() then
 * builds the behaviour record, switches the UI to its finished state and shows the stored frame.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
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
import com.alipay.mobile.security.faceauth.api.FaceFrameType;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;
import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;
import com.alipay.mobile.security.faceauth.service.impl.FaceServiceFrame;
import com.alipay.mobile.security.faceauth.util.TimeRecord;

import java.util.HashMap;
import java.util.Map;

public class YSDetectTask extends ActionTask {

    /**
     * Last frame passed to action(); done() shows it. The DONE branch stores the finishing frame
     * here before returning.
     */
    private FaceFrame mFaceFrame;
    /**
     * Set on the first frame with a face, so the detect-end and live-body-start records are
     * written only once.
     */
    private boolean isCheckedFace = false;
    /**
     * Stops the blink tip loop; set when the action finishes or when the task is stopped.
     */
    private boolean isBlink = false;
    private boolean isShowProcessBar;
    private String bottomText;
    private String topText;
    /**
     * Only the value 1 is acted on, in init(), where it swaps in a different bottom image.
     */
    private int imageIndex;

    /**
     * The settings are copied out of the remote config once here, so later changes to that config
     * do not reach these fields. The main-looper handler is what the tip timers post to.
     */
    public YSDetectTask(BioServiceManager mService, FaceCircle mFaceCircle, Handler mWorkspaceHandler,
                        FaceRemoteConfig faceRemoteConfig) {
        super(mService, mFaceCircle, mWorkspaceHandler, faceRemoteConfig);
        mMainHandler = new Handler(Looper.getMainLooper());
        mRecordExtService.write(RecordExtAction.RECORD_DETECT_COND_START);
        isShowProcessBar = mFaceRemoteConfig.getColl().isProgressbar();
        bottomText = mFaceRemoteConfig.getColl().getBottomText();
        topText = mFaceRemoteConfig.getColl().getTopText();
        imageIndex = mFaceRemoteConfig.getColl().getImageIndex();
    }

    @Override
    public int init() {
        mTaskName = "Blink";
        mFaceService.setDetectType(FaceDetectType.BLINK);

        mFaceCircle.showProcessBar(0f);

        mFaceCircle.getTitleBar().setVisibility(View.VISIBLE);
        mFaceCircle.getTitleBar().setSoundButton(View.GONE);

        mWaveHelper.setBorder(mBorderWidth, mBorderColor);
        mWaveHelper.cancel();

        mFaceCircle.getGuassianBackgroud().setVisibility(View.GONE);
        mInnerRoundProgressBar.setRoundColor(Color.WHITE);

        mFaceCircle.getTip().setVisibility(View.GONE);
        // If no blink has happened within 3 seconds, the tip is shown for 1 second and then the
        // show/hide cycle of startBlinkTip begins. This first check runs on the workspace handler
        // and the later steps run on the main handler.
        mWorkspaceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isBlink) {
                    if (mFaceCircle != null) {
                        mFaceCircle.getTip().setVisibility(View.VISIBLE);
                    }
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mFaceCircle != null) {
                                mFaceCircle.getTip().setVisibility(View.GONE);
                                startBlinkTip();
                            }
                        }
                    }, 1000);
                }
            }
        }, 3000);
        // When the progress bar is disabled, the backup outer bar is shown instead, so exactly one
        // of the two is visible.
        if (isShowProcessBar) {
            mOuterRoundProgressBar.setVisibility(View.VISIBLE);
            mOuterRoundBakProgressBar.setVisibility(View.GONE);
        } else {
            mOuterRoundProgressBar.setVisibility(View.GONE);
            mOuterRoundBakProgressBar.setVisibility(View.VISIBLE);
        }
        // A null or empty text leaves whatever the view already shows.
        if (!StringUtil.isNullorEmpty(bottomText)) {
            mBottomText.setText(bottomText);
        }
        if (!StringUtil.isNullorEmpty(topText)) {
            mTipView.setText(topText);
        }
        if (imageIndex == 1) {
            Bitmap swipeH = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.face_circle_people2);
            Drawable drawable = new BitmapDrawable(mContext.getResources(), swipeH);
            mBottomImage.setBackgroundDrawable(drawable);
        }
        return super.init();
    }

    /**
     * Per-frame step. It updates mining and quality state and writes the one-time start records,
     * then either finishes or updates the progress ring and defers to the parent. Every
     * non-finishing call overwrites mFaceFrame.
     */
    @Override
    public ActionType action(ActionFrame actionFrame) {
        FaceServiceFrame serviceFrame = (FaceServiceFrame) actionFrame.getObject();
        detectingMine(serviceFrame);

        selectQualityFrame(serviceFrame);
        // This runs before the completion check, so when the first face frame is also the
        // finishing frame the start record is still written before the end record.
        if (!isCheckedFace && serviceFrame.hasFace()) {
            isCheckedFace = true;
            mRecordExtService.write(RecordExtAction.RECORD_DETECT_COND_END, getFaceParam(serviceFrame));

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("bis_action", "8");
            mRecordExtService.write(RecordExtAction.RECORD_LIVE_BODY_START, paramMap);

            TimeRecord.getInstance().setLivebodyStartTime(System.currentTimeMillis());
        }
        // check whether action finished
        if (this.isPropertyFrame(serviceFrame) && mQualityFrame != null && !(mQualityFrame.getFaceQuality() < minQuality)) {
            // Completion needs an ACTION frame plus a stored quality frame whose quality is not
            // below minQuality. Setting isBlink here stops the tip loop. timecost is the elapsed
            // milliseconds since the live-body start, e.g. a start of 1000 and a now of 3500 give
            // 2500.
            mFaceFrame = serviceFrame;
            isBlink = true;
            Map<String, String> paramMap = getFaceParam(serviceFrame);
            paramMap.put("bis_action", "8");
            paramMap.put("vidcnt", "" + mVidcnt);
            paramMap.put("timecost", "" + (System.currentTimeMillis() - TimeRecord.getInstance().getLivebodyStartTime()));
            mRecordExtService.write(RecordExtAction.RECORD_LIVE_BODY_END, paramMap);
            return ActionType.DONE;
        }

        // Without a face the ring is reset to 0 rather than left at the last pose weight.
        if (serviceFrame.hasFace()) {
            float weight = getFacePoseWeight(serviceFrame);
            mFaceCircle.showProcessBar(weight);
        } else {
            mFaceCircle.showProcessBar(0, 50, true);
        }
        mFaceFrame = serviceFrame;

        return super.action(actionFrame);
    }

    @Override
    public int done() {
        // The end time is stamped first because generateBisBehavTask reads it to compute dur.
        mTaskEndTime = System.currentTimeMillis();
        generateBisBehavTask();

        mFaceCircle.getTitleBar().setVisibility(View.GONE);
        mFaceCircle.showProcessBar(1, 50, true);
        mInnerRoundProgressBar.setRoundColor(Color.WHITE);
        mOuterRoundProgressBar.setVisibility(View.VISIBLE);
        mFaceCircle.getTitleBar().setSoundButton(View.GONE);
        mWaveHelper.setWaveColor(WaveView.DEFAULT_BEHIND_WAVE_COLOR, WaveView.DEFAULT_FRONT_WAVE_COLOR);
        mWaveHelper.start();
        mFaceCircle.disableSwitch();
        mFaceCircle.getGuassianBackgroud().setVisibility(View.GONE);
        showFaceFrame(mFaceFrame);
        return super.done();
    }

    @Override
    public void stop() {
        isBlink = true;
        super.stop();
    }

    // check the property frame
    private boolean isPropertyFrame(FaceServiceFrame frame) {
        // Besides testing the frame type, this stores the frame in mActionFrame, so even a check
        // changes state.
        if (frame != null && frame.getFaceFrameType() == FaceFrameType.ACTION) {
            mActionFrame = frame;
            return true;
        }
        return false;
    }

    private void generateBisBehavTask() {
        // extInfo is extInfoFormat filled with the frame count and the left and right eye
        // occlusion values. dur is end minus start, e.g. a start of 10000 and an end of 14200 give
        // 4200.
        mBisBehavTask.extInfo = String.format(extInfoFormat, mVidcnt, mEyeLeftOcclussion, mEyeRightOcclussion);
        BioLog.i("BisBehavTask:" + mBisBehavTask.extInfo);
        mBisBehavTask.quality = 0;
        mBisBehavTask.name = mTaskName;
        mBisBehavTask.idx = "0";
        mBisBehavTask.dur = (int) (mTaskEndTime - mTaskStartTime);
    }

    /**
     * Each round waits 1 second, shows the tip and records its text, then waits another second,
     * hides the tip and calls itself again. The loop ends only when isBlink is true at the start
     * of a round, and that round hides the tip.
     */
    private void startBlinkTip() {
        if (isBlink) {
            mFaceCircle.getTip().setVisibility(View.GONE);
        } else {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mFaceCircle != null) {
                        mFaceCircle.getTip().setVisibility(View.VISIBLE);
                        // The prompt record is skipped when the tip has no text.
                        if (mRecordExtService != null && mFaceCircle.getTip().getText() != null) {
                            Map<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("prompt", mFaceCircle.getTip().getText().toString());
                            mRecordExtService.write(RecordExtAction.RECORD_EXIT_GUIDE_PAGE_PROMPT_COPY_POINT,
                                    paramMap);
                        }
                    }
                    if (mMainHandler != null) {
                        mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mFaceCircle != null) {
                                    mFaceCircle.getTip().setVisibility(View.GONE);
                                    startBlinkTip();
                                }
                            }
                        }, 1000);
                    }
                }
            }, 1000);
        }
    }
}
