/*
 * Checks the eye on entry to the module. init resets shared flags and restores the saved sound
 * setting, and each action frame goes through BaseTask's prompt handling. The task finishes as
 * soon as a frame reports the eye as OK, and it writes an end record when the record service is
 * available.
 */
package com.alipay.mobile.security.faceeye.task;

import com.alipay.mobile.security.bio.extservice.RecordAction;
import com.alipay.mobile.security.bio.eye.EyeFrame;
import com.alipay.mobile.security.bio.eye.EyeType;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.task.ActionType;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceeye.workspace.EyeRemoteConfig;
import com.alipay.mobile.security.faceeye.workspace.UIPattern;
import com.alipay.mobile.security.faceeye.workspace.UploadProxy;

/**
 * 进模块检测任务
 * 
 */
public class PreCheckTask extends BaseTask {

	public PreCheckTask(UIPattern uiPattern, BioServiceManager serviceManager,
			EyeRemoteConfig config, UploadProxy uploadProxy) {
		super(uiPattern, serviceManager, config, uploadProxy);
	}

	@Override
	public int init() {
		taskContext.setPaused(false);
        taskContext.setEyeOk(true);
		// Only a stored "false" mutes; a missing or any other value turns sound on.
		if ("false".equals(mStoreService.getValue(soundStateKey)))
			setSoundMuted(true);
		else
			setSoundMuted(false);

		return super.init();
	}

	@Override
	public ActionType action(ActionFrame actionFrame) {

		super.handleFrame(actionFrame);
		BioLog.i("actionFrame in preCheck!");

		EyeFrame eyeFrame = (EyeFrame) actionFrame.getObject();
		if (eyeFrame != null) {
            // DONE depends only on eyeType, whatever frameType or lightType the frame has;
            // handleFrame has already run for this frame, so its prompts still apply.
            if (eyeFrame.eyeType == EyeType.OK) {
                BioLog.i("actionFrame eye OK!");
                return ActionType.DONE;
            }
        }

		return super.action(actionFrame);
	}

	@Override
	public int done() {
		if (mRecordService != null)
			mRecordService.write(RecordAction.MIRROR_PROCESS_END);

		return super.done();
	}

}
