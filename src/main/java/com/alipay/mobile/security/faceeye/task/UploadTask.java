/*
 * Final upload step. init turns frame collection off, clears the suspended flag and posts an
 * UploadRunnable built with this task to the handler, to run after 50 ms. action ignores its frame
 * and always returns DONE, and done only defers to BaseTask.
 */
package com.alipay.mobile.security.faceeye.task;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.task.ActionType;
import com.alipay.mobile.security.faceeye.workspace.EyeRemoteConfig;
import com.alipay.mobile.security.faceeye.workspace.UIPattern;
import com.alipay.mobile.security.faceeye.workspace.UploadProxy;
import com.norriria.android.hotspot.Hack;

public class UploadTask extends BaseTask {
    public UploadTask(UIPattern pattern, BioServiceManager manager, EyeRemoteConfig config, UploadProxy uploadProxy) {
        super(pattern, manager, config, uploadProxy);
        // reference to the hotpatch Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public int init() {
        taskContext.setCollecting(false);
        taskContext.setSuspended(false);
	    handler.postDelayed(new UploadRunnable(this), 50L);
        return super.init();
    }
    

    @Override
    public ActionType action(ActionFrame actionFrame){
    	return ActionType.DONE;
    }

    @Override
    public int done(){
        return super.done();
    }

}
