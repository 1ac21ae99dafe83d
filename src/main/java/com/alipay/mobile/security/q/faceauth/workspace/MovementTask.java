/*
 * Runs one liveness action on top of Movement: it tracks the current MovementWorkInfo, feeds
 * frames through action and showPrompt, drives the voice prompt and gathers behaviour statistics.
 * setMovementWorkInfo must be called before init, finished or record, because they dereference the
 * work info. init stamps the start time, hands the work to the UI and starts a voice prompt that
 * repeats every five seconds until stop sets isFinished. On each frame, action keeps the
 * best-quality frame and reports DETECT_FINISHED once the work is finished and no prompt audio is
 * playing. finished then fills the BehaviorTask with the duration, the 3D flag and the non-video
 * count.
 */
package com.alipay.mobile.security.q.faceauth.workspace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.q.faceauth.behavior.BehaviorMine;
import com.alipay.mobile.security.q.faceauth.behavior.BehaviorTask;
import com.alipay.mobile.security.q.faceauth.engine.MovementModel;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.bean.FaceInfo;

/**
 * 一个动作就是一次完整的活体检测的过程。 一个Action类抽象了一个动作的逻辑，比如对动画的显示，对声音的播放等等<br>
 * 比如张张嘴Action需要执行的逻辑。<br>
 */
public class MovementTask extends Movement {

    protected boolean           enableDoublePrompt;
    protected Handler           mMainHandler;
    protected MovementUI       mMovementUI;                 // 用于回调的UI

    protected MovementModel    mMovementModel;
    protected MovementWorkInfo mCurWorkInfo            = null;
    protected boolean           isStarted;
    protected DetectionFrame   mHighQualityFrame       = null;
    protected DetectionFrame   mLiveFrame              = null;
    protected Context           mContext;
    /**
     * Set only by stop. The repeating voice prompt checks this flag before each replay, so calling
     * finished() alone does not silence the loop.
     */
    public boolean             isFinished              = false;

    protected boolean           enableAngleCheck        = true;
    protected boolean           enableLightnessCheck    = true;
    protected boolean           enableNearCheck         = true;
    protected boolean           enableFarCheck          = true;

    protected boolean           enableActionPrompt      = true;
    /**
     * Counts frames whose face info has notVideo set; finished copies the count into the behaviour
     * record.
     */
    protected int mNoVideo = 0;

    /**
     * Thresholds used by showPrompt: brightness at or below mMinLight counts as dark, pitch at or
     * beyond the min/max angles is a wrong pose, and a face wider than mNear of the image width is
     * too near.
     */
    protected float mMinLight = 50f;
    protected float mMinAngle = -0.2f;
    protected float mMaxAngle = 0.2f;
    protected float mNear = 0.40f;
    /**
     * 动作编号
     */
    protected int   index;
    protected boolean           isActionTask   = true;  //是否是动作task
    private boolean             isFirstTask    = false;  // 是否是第一个task
    private boolean             isEndTask      = false; // 是否是最后一个task
    protected long mStartTime;
    protected long mEndTime;
    protected BehaviorMine mBehaviorMine;
    protected BehaviorTask mBehaviorTask;

	/**
	 * Becomes true on the first frame whose face info reports pitch3d, and nothing here clears it.
	 */
	protected boolean m3dsorce;

    protected boolean         enableRecord = true;

    /**
     * The UI is required because its application context supplies the window service. The handler
     * is bound to the main looper, so the audio and prompt callbacks run on the UI thread.
     */
    public MovementTask(MovementUI action) {
        if(action == null) {
            throw new IllegalArgumentException("MovementUI can't be null");
        }
        mBehaviorTask = new BehaviorTask();
        mBehaviorMine = new BehaviorMine();
        mMovementUI = action;
        mContext = action.getApplicationContext();

		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * info must be non-null; its type also sets the behaviour task's name.
     */
    public void setMovementWorkInfo(MovementWorkInfo info){
        mCurWorkInfo = info;
        mBehaviorTask.setName(getActionDesc(mCurWorkInfo.getDetectionType()));
    }

    protected void record(int event){
        mCurWorkInfo.getMovementController().getRecordService().write(event, getActionDesc(getDetectionType()));
    }

    public Detector.DetectionType getDetectionType(){
        return mCurWorkInfo != null? mCurWorkInfo.getDetectionType() : null;
    }

    public void setMovementModel(MovementModel model) {
        mMovementModel = model;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
		mBehaviorTask.setIdx(index);
    }

    /**
     * Types not listed, including NONE, return an empty string.
     */
    public String getActionDesc(Detector.DetectionType type)  {
        switch (type){
            case BLINK:
                return "Blink";
            case MOUTH:
                return "OpenMouth";
            case POS_YAW:
                return "ShakeHead";
            case POS_YAW_LEFT:
                return "ShakeHeadLeft";
            case POS_YAW_RIGHT:
                return "ShakeHeadRight";
            case POS_PITCH:
                return "RaiseHead";

            case POS_PITCH_UP:
                return "RaiseHeadUp";

            case POS_PITCH_DOWN:
                return "RaiseHeadDown";
            default:
                return "";
        }
    }

    /**
     * 动作执行完成
     */
    public void finished() {
        if(enableRecord) {
            // 动作完成
            record(3014);
        }
        // The work info is dereferenced here, so it must be set even when recording is off.
        if (mMovementUI != null) {
            mCurWorkInfo.playSuccessAudio();
            mMovementUI.finished(mCurWorkInfo);
        }
		// Duration is mEndTime minus mStartTime, so it depends on action having seen the work
		// finish.
		mBehaviorTask.setDur(getFinishTime());
		mBehaviorTask.setDscore(m3dsorce);
		mBehaviorMine.setVidcnt(mNoVideo);
		mBehaviorTask.setMine(mBehaviorMine);
		FaceLog.i("finished:" + JSON.toJSONString(mBehaviorMine));
    }

    /**
     * True from playAudio until the clip's reported length has elapsed on the main handler; action
     * waits for it to clear before reporting DETECT_FINISHED.
     */
    protected boolean isPlayingAudio = false;
    public int playAudio() {
        int audioTime = 0;
        if(mCurWorkInfo != null) {
            audioTime = mCurWorkInfo.playAudio();
        }
        isPlayingAudio = true;
        // With no work info or no clip the length is 0, so the flag clears on the next pass of the
        // main loop.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isPlayingAudio = false;
            }
        }, audioTime);
        return audioTime;
    }

    // 每隔一段时间重复播放语音提示，直到任务结束
    protected Runnable mPlayAudioRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isFinished) {
                playAudio();
                playAudioDelay(5000);
            }
        }
    };

    public void playAudioDelay(long delayMillis) {
        mMainHandler.removeCallbacks(mPlayAudioRunnable);
        mMainHandler.postDelayed(mPlayAudioRunnable, delayMillis);
    }

    /**
     * 正式开始做该动作(逻辑上的开始，不是动画的开始)
     */
    public void init() {
        if(enableRecord) {
            // 动作开始
            record(3013);
        }
        mStartTime = System.currentTimeMillis();
        
        // UI接管
        if (mMovementUI != null) {
            mMovementUI.init(mCurWorkInfo);
        }
        this.isStarted = true;
        mHighQualityFrame = null;
        mLiveFrame = null;

        playAudio();
        playAudioDelay(5000);
    }

    /**
     * Returns DETECT_ACTION while no work type is set, and in that case the quality and finish
     * checks are skipped.
     */
    public int action(DetectionFrame detectionFrame) {

        recordMine(detectionFrame);

        Detector.DetectionType detectionType = getDetectionType();
        if (detectionType == null) {
            return DETECT_ACTION;
        }

        if(detectionFrame != null){

            // Because the test is >=, a later frame of equal quality replaces the kept one.
            if( (mHighQualityFrame != null && detectionFrame.getFaceQuality() >= mHighQualityFrame.getFaceQuality())
                    || mHighQualityFrame == null){
                mHighQualityFrame = detectionFrame;
                mBehaviorTask.setQuality(mHighQualityFrame.getFaceQuality());
            }

        }

        // Each call after the work finishes overwrites mLiveFrame and mEndTime, so both come from
        // the latest call. While prompt audio is still playing, the method keeps returning
        // DETECT_ACTION.
        if(mCurWorkInfo.isFinished()){

            mLiveFrame = detectionFrame;
            mEndTime = System.currentTimeMillis();
            if(!isPlayingAudio){
                return DETECT_FINISHED;
            }
        }

        return DETECT_ACTION;
    }

    /**
     * Checks run in priority order: shaking, no or invalid face, darkness, too near, wrong pitch,
     * and only then the current action's prompt; the first match wins. A null frame counts as no
     * face, and the pitch check is skipped when enableAngleCheck is off.
     */
    public int showPrompt(DetectionFrame detectionFrame) {

        int promptType;
        boolean isActionPrompt = false;

        if(detectionFrame != null ) {
            if(getShake()){
                promptType = MovementUI.ERROR_ACTION_SHAKING;

            }else if (!detectionFrame.hasFace()
                    || !isValidFrame(detectionFrame)) {
                // 没有人脸
                promptType = MovementUI.ERROR_ACTION_NO_FACE;

            }else if(detectionFrame.getBrightness() <= mMinLight) {
                // 光线暗
                promptType = MovementUI.ERROR_ACTION_DARK;

            }else if(detectionFrame.getFaceSize() != null && detectionFrame.getFaceSize().width() > detectionFrame.getImageWidth() * mNear) {
                // 离摄像头太近
                promptType = MovementUI.ERROR_ACTION_NEAR;

            }else if((detectionFrame.getPitchAngle() >= mMaxAngle
                    || detectionFrame.getPitchAngle() <= mMinAngle) && enableAngleCheck) {
                // 人脸倾斜角度过大，或过小
                promptType = MovementUI.ERROR_ACTION_WRONG_POSE;
            }
            else {
                // 提示当前动作
                promptType = getActionIndex();
                isActionPrompt = true;
            }
        }else{
            // 当前没有视频帧
            promptType = MovementUI.ERROR_ACTION_NO_FACE;
        }

        // When action prompts are disabled, a frame that passes every check hides the prompt
        // instead; the computed code is still returned.
        if(isActionPrompt && !enableActionPrompt ){
            mMovementUI.hidePrompt();
        }else {
			setPrompt(promptType);
        }
        return promptType;
    }

	/**
	 * Shows at most one prompt per 500 ms; codes that arrive while the flag is set are dropped,
	 * not queued.
	 */
	private void setPrompt(int mark) {
		if (isEnableShowing) {
			return;
		}
		isEnableShowing = true;
		mMovementUI.showPrompt(mark);
		mMainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isEnableShowing = false;

			}
		}, 500);

	}

	private boolean isEnableShowing = false;

    /**
     * Each notVideo frame raises the counter and, when a work info is set, also writes record
     * event 3011.
     */
    private void recordMine(DetectionFrame detectionFrame){
        if(detectionFrame != null){
            FaceInfo faceInfo = detectionFrame.getFaceInfo();
            if(faceInfo != null && detectionFrame.hasFace()) {

                if(faceInfo.notVideo){
					mNoVideo++;
                    if (mCurWorkInfo != null) {
                        record(3011);
                    }
                    FaceLog.i("faceinfo:notVideo" + getIndex() + " " + mNoVideo + "  " + faceInfo.notVideo);
                }

				if (faceInfo.pitch3d) {
					m3dsorce = true;
					FaceLog.i("faceinfo:pitch3d" + getIndex() + " " + faceInfo.pitch3d);
				}
            }
        }
    }

    /**
     * Only blink and mouth have prompt codes; other types return 0. The work type must be
     * non-null, since a switch on null throws.
     */
    protected int getActionIndex(){
        Detector.DetectionType type = getDetectionType();
        switch (type) {
            case BLINK:
                return MovementUI.ACTION_BLINK;
            case MOUTH:
                return MovementUI.ACTION_MOUTH;
            default:
                return 0;
        }
    }

    public DetectionFrame getHighQualityFrame(){
        return mHighQualityFrame;
    }

    public DetectionFrame getLiveFrame(){
        return mLiveFrame;
    }

	public BehaviorTask getBehaviorTask() {
		return mBehaviorTask;
	}

	/**
	 * Milliseconds from init to the last finished frame that action saw.
	 */
	public int getFinishTime() {
		return (int) (mEndTime - mStartTime);
	}

    /**
     * Setting isFinished stops the repeating prompt at its next run; an already pending runnable
     * is not removed.
     */
    public void stop() {
        mMovementUI.stop(mCurWorkInfo);
        // 停止循环播放语音提示
        isFinished = true ;
    }

    public boolean isEnableDoublePrompt() {
		return enableDoublePrompt;
	}

	public void setEnableDoublePrompt(boolean enableDoublePrompt) {
		this.enableDoublePrompt = enableDoublePrompt;
	}

    public boolean isStarted() {
        return isStarted;
    }

    public void setStarted(boolean isStarted) {
        this.isStarted = isStarted;
    }

    /**
     * Shake state is stored on the work info and is dropped silently when none is set; showPrompt
     * gives it top priority.
     */
    public void setShake(boolean isShake) {
        if(mCurWorkInfo != null){
            mCurWorkInfo.setShack(isShake);
        }
    }

    public boolean getShake(){
        return mCurWorkInfo != null? mCurWorkInfo.isShack() : false;
    }

    public boolean isFirstTask() {
        return isFirstTask;
    }

    public void setFirstTask(boolean isFirstTask) {
        this.isFirstTask = isFirstTask;
    }

    public boolean isEndTask() {
        return isEndTask;
    }

    public void setEndTask(boolean isEndTask) {
        this.isEndTask = isEndTask;
    }


    public boolean isActionTask() {
        return isActionTask;
    }


    public void setActionTask(boolean isActionTask) {
        this.isActionTask = isActionTask;
    }
}
