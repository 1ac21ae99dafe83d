/*
 * Runs a face-capture step with no required user action on top of ActionTask. init sets aimless
 * detection and lays out the circle UI from the remote config: progress bar variant, top and
 * bottom text, and bottom image. action runs once per camera frame: it writes the liveness start
 * and end records on the first frame with a face, and returns DONE once the frame and the
 * inherited quality frame both pass their thresholds. Otherwise it updates the progress bar and
 * defers to ActionTask. done stamps the end time, fills the behaviour record, starts the wave
 * animation and shows the last kept frame.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;
import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;

import java.util.HashMap;
import java.util.Map;

/**
 * 无动作活体检测
 */
public class SelectFaceTask extends ActionTask {

    /**
     * Makes sure the detect-end and liveness records are written only once, for the first frame
     * that has a face.
     */
    private boolean isCheckedFace = false;

    private boolean isCompleted;

    /**
     * Field initializers run after the ActionTask constructor returns, so mFaceRemoteConfig must
     * already be set by it or this and the later config reads throw.
     */
    private int mMinQuality = mFaceRemoteConfig.getAlgorithm().getYunqiQuality();

    private FaceFrame mFaceFrame;

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private boolean isShowProcessBar = mFaceRemoteConfig.getColl().isProgressbar();

    private String bottomText = mFaceRemoteConfig.getColl().getBottomText();

    private String topText = mFaceRemoteConfig.getColl().getTopText();

    /**
     * Only the value 1 swaps the bottom image; any other value keeps the layout's default image.
     */
    private int imageIndex = mFaceRemoteConfig.getColl().getImageIndex();

    private int mYunQiQuality;

    public SelectFaceTask(BioServiceManager bioServiceManager, FaceCircle faceCircle,
                          Handler handler, FaceRemoteConfig remoteConfig){
        super(bioServiceManager, faceCircle, handler, remoteConfig);

    }

    @Override
    public int init(){
        mTaskName = "NoAction";
        mFaceCircle.getTip().setVisibility(View.GONE);
        mFaceService.setDetectType(FaceDetectType.AIMLESS);
        mFaceCircle.showProcessBar(0f);
        mFaceCircle.getTitleBar().setSoundButton(View.GONE);
        mFaceCircle.getTitleBar().setVisibility(View.VISIBLE);
        mWaveHelper.setBorder(mBorderWidth, mBorderColor);
        mWaveHelper.cancel();
        mInnerRoundProgressBar.setRoundColor(Color.WHITE);
        mRecordExtService.write(RecordExtAction.RECORD_DETECT_COND_START);
        mFaceCircle.getGuassianBackgroud().setVisibility(View.GONE);
        // Exactly one of the two outer bars is shown: the real progress bar when the config
        // enables it, otherwise the backup bar.
        if(isShowProcessBar){
            mOuterRoundProgressBar.setVisibility(View.VISIBLE);
            mOuterRoundBakProgressBar.setVisibility(View.GONE);
        } else {
            mOuterRoundProgressBar.setVisibility(View.GONE);
            mOuterRoundBakProgressBar.setVisibility(View.VISIBLE);
        }
        // Empty or null config texts leave the existing labels untouched.
        if(!StringUtil.isNullorEmpty(bottomText)){
            mBottomText.setText(bottomText);
        }
        if(!StringUtil.isNullorEmpty(topText)){
            mTipView.setText(topText);
        }

        if(imageIndex==1){
            Bitmap bitmap= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.face_circle_people2);
            mBottomImage.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }

        return super.init();
    }

    @Override
    public ActionType action(ActionFrame action){
        FaceFrame faceFrame = (FaceFrame)action.getObject();
        detectingMine(faceFrame);
        selectQualityFrame(faceFrame);
        if (!isCheckedFace && faceFrame.hasFace()) {
            isCheckedFace = true;
            mRecordExtService.write(RecordExtAction.RECORD_DETECT_COND_END, getFaceParam(faceFrame));
            // The timecost is measured only across writing the start record, and recordMap is
            // reused, so the end record also carries bis_action 6.
            long startTs = System.currentTimeMillis();
            Map<String, String> recordMap = new HashMap<String, String>();
            recordMap.put("bis_action", "6");
            mRecordExtService.write(RecordExtAction.RECORD_LIVE_BODY_START, recordMap);

            recordMap.put("vidcnt", mVidcnt+"");
            recordMap.put("timecost", (System.currentTimeMillis() - startTs)+"");
            mRecordExtService.write(RecordExtAction.RECORD_LIVE_BODY_END, recordMap);
        }

        // The current frame must beat mMinQuality strictly, and the quality frame must be at least
        // minQuality. With mMinQuality 20, a frame scoring 20 fails and 21 passes.
        if(isPropertyFrame(faceFrame) && mQualityFrame != null && !(mQualityFrame.getFaceQuality() < minQuality) ){
            mFaceFrame = faceFrame;
            return ActionType.DONE;
        } else {
            // Without a face, the progress bar is reset to zero instead of following the pose
            // weight.
            if(faceFrame.hasFace()){
                float percent = getFacePoseWeight(faceFrame);
                mFaceCircle.showProcessBar(percent);
            } else {
                mFaceCircle.showProcessBar(0f, 50, true);
            }
           // Each frame is kept so that done can show the latest one even when it was not the
           // completing frame.
           mFaceFrame = faceFrame;
        }

        return super.action(action);
    }

    @Override
    public int done(){
        mTaskEndTime = System.currentTimeMillis();
        // Must follow the end-time stamp because dur is computed from mTaskEndTime.
        generateBisBehavTask();
        mFaceCircle.getTitleBar().setVisibility(View.GONE);
        // Fills the bar to 1.0 so the finished state always shows complete progress.
        mFaceCircle.showProcessBar(1.f, 50, true);
        mInnerRoundProgressBar.setRoundColor(Color.WHITE);
        mOuterRoundProgressBar.setVisibility(View.VISIBLE);
        mWaveHelper.setWaveColor(WaveView.DEFAULT_BEHIND_WAVE_COLOR, WaveView.DEFAULT_FRONT_WAVE_COLOR);
        mWaveHelper.start();
        mFaceCircle.disableSwitch();
        showFaceFrame(mFaceFrame);
        return super.done();
    }


    private boolean isPropertyFrame(FaceFrame faceFrame){
        // A null frame counts as not good enough rather than failing.
        return faceFrame != null && faceFrame.getFaceQuality() > mMinQuality;
    }

    private void generateBisBehavTask(){
        mBisBehavTask.extInfo = String.format(extInfoFormat, mVidcnt, mEyeLeftOcclussion, mEyeRightOcclussion);
        BioLog.i("BisBehavTask:" + mBisBehavTask.extInfo);
        mBisBehavTask.quality = 0;
        mBisBehavTask.name = mTaskName;
        mBisBehavTask.idx = "0";
        // Elapsed milliseconds from task start to done, narrowed to int.
        mBisBehavTask.dur = (int)(mTaskEndTime - mTaskStartTime);
    }
}
