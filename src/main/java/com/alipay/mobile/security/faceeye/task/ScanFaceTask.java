/*
 * Runs the face-scan step. init marks the task context as collecting and starts the scan-face
 * animation and message frame at once. action ends the task on the first frame that carries
 * eyeData, after handing that frame to the shared UploadProxy. Before that check, each frame goes
 * through BaseTask.handleFrame and then the task context's animation flag: KEEP returns the base
 * action, while STOP and START stop or restart the animation and still look for eye data.
 * Interrupt, alert and back-click events stop the animation, and done() ends and hides it.
 */
package com.alipay.mobile.security.faceeye.task;

import android.view.View;

import com.alipay.mobile.security.bio.eye.EyeFrame;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.task.ActionType;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceeye.workspace.AnimationFlagType;
import com.alipay.mobile.security.faceeye.workspace.EventNotifyType;
import com.alipay.mobile.security.faceeye.workspace.EyeRemoteConfig;
import com.alipay.mobile.security.faceeye.workspace.UIPattern;
import com.alipay.mobile.security.faceeye.workspace.UploadProxy;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar2;

public class ScanFaceTask extends BaseTask {
	private boolean scanStarted = false;

	public ScanFaceTask(UIPattern pattern, BioServiceManager manager,
			EyeRemoteConfig config, UploadProxy uploadProxy) {
		super(pattern, manager, config, uploadProxy);
		// reference to the hotpatch Hack class
		Class<Hack> hackClass = Hack.class;
	}

	/**
	 * Shows the message frame and starts the scan-face animation, but only if scanStarted is
	 * false.
	 */
	private void isBusy() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if ( !scanStarted ) {
            BioLog.i("beginScanFace");
            scanStarted = true;
            pattern.getDetectingPattern().getMessagePattern().showFrame(true);
            pattern.getDetectingPattern().getScanFaceAnimationPattern().setVisibility(View.VISIBLE);
			pattern.getDetectingPattern().getScanFaceAnimationPattern().beginScanFaceAnimation();
        }
	}
	
	private void stopScanFace() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if ( scanStarted ) {
            BioLog.i("stopScanFace");
            scanStarted = false;
            pattern.getDetectingPattern().getMessagePattern().showFrame(false);
            pattern.getDetectingPattern().getScanFaceAnimationPattern().endScanFaceAnimation();
            pattern.getDetectingPattern().getScanFaceAnimationPattern().setVisibility(View.INVISIBLE);
        }
	}
	
    @Override
    public final void processEvent(EventNotifyType eventType) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.processEvent(eventType);
        switch (eventType){
            case EVENT_SYSTEM_INTERRUPT:
            case EVENT_ALERT_SHOW:
            case EVENT_BACK_CLICK:{
                stopScanFace();
                break;
            }
        }
    }
	
	@Override
    public int init() {
		taskContext.setCollecting(true);
    	taskContext.setSuspended(false);
		// The scan starts here whatever the configured step count.
		isBusy();
		return super.init();
	}
	
	@Override
	public ActionType action(ActionFrame actionFrame){
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.handleFrame(actionFrame);
        BioLog.i("actionFrame in scanFace!");
        // Only KEEP returns early; STOP, START and any other flag value fall through to the frame
        // check below.
        if(taskContext.getAnimationFlag() == AnimationFlagType.STOP){
        	stopScanFace();
        }else if (taskContext.getAnimationFlag() == AnimationFlagType.START) {
            isBusy();
        } else if (taskContext.getAnimationFlag() == AnimationFlagType.KEEP) {
            return super.action(actionFrame);
        }
        EyeFrame eyeFrame = (EyeFrame)actionFrame.getObject();
        if (eyeFrame != null
                && eyeFrame.eyeData != null) {
			BioLog.i("get scan face eyeData");
			// The proxy's result is not checked: a single frame with eyeData is enough to finish
			// this step.
			uploadProxy.addFrame(eyeFrame);
			// With more than one configured step, this marks the first progress stage.
			if (config.getEye().getMaxSteps() > 1){
				pattern.getDetectingPattern().getProgressPattern().showProgressStep(1);
			}
			return ActionType.DONE;
		}
		return super.action(actionFrame);
	}

	@Override
    public int done(){
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		pattern.getDetectingPattern().getScanFaceAnimationPattern().endScanFaceAnimation();
		// scanStarted and the message frame are left as they are; only the animation is ended and
		// hidden.
		pattern.getDetectingPattern().getScanFaceAnimationPattern().setVisibility(View.INVISIBLE);
		return super.done();
	}
}
