/*
 * Runs the eye-scan step on top of BaseTask: it shows and hides the scan-eye animation, message
 * frame and verify audio, passes incoming EyeFrames to the shared UploadProxy, and moves a
 * progress bar whose last stage is 3. When the config allows only one step, init starts the scan
 * at once. Otherwise action starts or stops it from the task context's animation flag. Each frame
 * with eyeData raises stepCount and sets behavTask's quality. When addFrame reports COMPLETE the
 * task returns DONE and latches verifyComplete, and done() fills the bar, ends the animation and
 * plays the finish sound.
 */
package com.alipay.mobile.security.faceeye.task;

import android.view.View;

import com.alipay.mobile.security.bio.eye.EyeFrame;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.task.ActionType;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceeye.workspace.AnimationFlagType;
import com.alipay.mobile.security.faceeye.workspace.AudioType;
import com.alipay.mobile.security.faceeye.workspace.EventNotifyType;
import com.alipay.mobile.security.faceeye.workspace.EyeRemoteConfig;
import com.alipay.mobile.security.faceeye.workspace.UIPattern;
import com.alipay.mobile.security.faceeye.workspace.UploadProxy;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar2;

public class ScanEyeTask extends BaseTask {
    /**
     * True between a start and a stop of the scan UI; it makes isBusy and stopScanEye run only
     * once each, however many START or STOP flags and events arrive.
     */
    private boolean scanStarted = false;
    /**
     * Counts frames that carried eyeData; it is never reset in this class and drives the progress
     * stage.
     */
    private int stepCount = 0;

	public ScanEyeTask(UIPattern pattern, BioServiceManager manager,
			EyeRemoteConfig config, UploadProxy uploadProxy) {
		super(pattern, manager, config, uploadProxy);
		// reference to the hotpatch Hack class
		Class<Hack> hackClass = Hack.class;
	}

	/**
	 * Starts the scan UI only if it is not already running: places the eye point, shows the
	 * message frame, shows and starts the scan-eye animation, and plays the verify audio.
	 */
	private void isBusy() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if ( !scanStarted ) {
            BioLog.i("beginScanEye");
            scanStarted = true;
            pattern.getDetectingPattern().getScanEyeAnimationPattern().initEyePoint(0, 130);
            pattern.getDetectingPattern().getMessagePattern().showFrame(true);
			pattern.getDetectingPattern().getScanEyeAnimationPattern().setVisibility(View.VISIBLE);
			pattern.getDetectingPattern().getScanEyeAnimationPattern().beginScanEyeAnimation();
			playAudio(AudioType.AUDIO_VERIFY);
        }
	}
	
	/**
	 * Undoes isBusy, and only while the scan is running: hides the frame and animation and stops
	 * the audio.
	 */
	private void stopScanEye() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if ( scanStarted ) {
            BioLog.i("stopScanEye");
            scanStarted = false;
            pattern.getDetectingPattern().getMessagePattern().showFrame(false);
            pattern.getDetectingPattern().getScanEyeAnimationPattern().endScanEyeAnimation();
            pattern.getDetectingPattern().getScanEyeAnimationPattern().setVisibility(View.INVISIBLE);
            stopAudio();
        }
	}
	
    /**
     * Base handling always runs first; interrupts, alert dialogs and back clicks also stop the
     * scan, while other events reach only the base class.
     */
    @Override
    public final void processEvent(EventNotifyType eventType) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.processEvent(eventType);
        switch (eventType){
            case EVENT_SYSTEM_INTERRUPT:
            case EVENT_ALERT_SHOW:
            case EVENT_BACK_CLICK:{
                stopScanEye();
                break;
            }
        }
    }

    /**
     * Set once the upload proxy reports COMPLETE; from then on every frame skips counting and
     * uploading and goes straight to the base action.
     */
    private boolean verifyComplete = false;
    
	@Override
    public int init() {
		taskContext.setCollecting(true);
    	taskContext.setSuspended(false);
    	// With a single step there is no wait for a START flag, so the scan UI starts during init.
    	if(config.getEye().getMaxSteps() == 1){
    		isBusy();
    	}
		return super.init();
	}
	
	@Override
	public ActionType action(ActionFrame actionFrame) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		if (verifyComplete) {
			return super.action(actionFrame);
		}
        super.handleFrame(actionFrame);
        // The flag is read only after handleFrame has processed the frame: STOP or START adjust
        // the scan UI and then go on to count and upload the frame, while any other flag returns
        // the base result with nothing counted or uploaded.
        if(taskContext.getAnimationFlag() == AnimationFlagType.STOP){
        	stopScanEye();
        }else if (taskContext.getAnimationFlag() == AnimationFlagType.START) {
            isBusy();
        } else {
            return super.action(actionFrame);
        }
        
        EyeFrame eyeFrame = (EyeFrame)actionFrame.getObject();
		if( null != eyeFrame && null != eyeFrame.eyeData ){
			BioLog.i("get scan eye eyeData step:" + stepCount);
			// Quality is the frame's eye score, with any fraction dropped by the int cast.
			behavTask.setQuality((int)eyeFrame.eyeScore);
            stepCount ++;
            int twiceStepCount = 3;
			// 进度条显示
			int maxStep = config.getEye().getMaxSteps();
			if(maxStep > 1){
				// perStage is how many counted frames each progress stage spans, (maxStep - 1) /
				// 2; with maxStep 5 it is 2.0, so stepCount 1, 2 and 4 give stages 0, 1 and 2 and
				// the bar shows 1, 2 and 3.
				float perStage = (maxStep - 1) / (float)(twiceStepCount - 1);
		        int showProgressStep = (int) (stepCount / perStage);
		        BioLog.i("showProgressStep:" + showProgressStep + " cur Step:" + stepCount + " perStage:" + perStage + " maxStep:" + maxStep);
				pattern.getDetectingPattern().getProgressPattern().showProgressStep(showProgressStep + 1);
			}
		}
        
        // Every frame that gets this far is handed to the proxy, even one without eyeData; only a
        // COMPLETE result ends the task.
        UploadProxy.Type ret = uploadProxy.addFrame(eyeFrame);
        if( ret == UploadProxy.Type.COMPLETE ) {
            BioLog.d("get step done");
            verifyComplete = true;
            return ActionType.DONE;
        }
        return super.action(actionFrame);
	}

	@Override
    public int done(){
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // Jumps the bar to its final stage, under the same maxSteps > 1 guard that action uses.
        if (config.getEye().getMaxSteps() > 1){
            pattern.getDetectingPattern().getProgressPattern().showProgressStep(3);
        }
		// The animation is ended here directly rather than through stopScanEye, so scanStarted and
		// the message frame stay as they were.
		pattern.getDetectingPattern().getScanEyeAnimationPattern().endScanEyeAnimation();
		pattern.getDetectingPattern().getScanEyeAnimationPattern().setVisibility(View.INVISIBLE);
		// Any verify audio still playing is stopped before the finish sound starts.
		stopAudio();
		playAudio(AudioType.AUDIO_VERIFY_FINISH);
		return super.done();
	}
}
