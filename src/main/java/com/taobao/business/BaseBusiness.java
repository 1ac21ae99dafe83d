/*
 * Base for business objects: a SafeHandler on the main looper routes messages to this object's
 * handleMessage, and destroy releases the handler and application reference.
 */
package com.taobao.business;

import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.taobao.util.SafeHandler;

public class BaseBusiness implements android.os.Handler.Callback {
	protected Application mApplication;
	protected SafeHandler mHandler;

	public BaseBusiness(Application application) {
		this.mApplication = application;
		mHandler = new SafeHandler(Looper.getMainLooper(), this);
	}

	public void destroy() {
    	mApplication = null;
		if (mHandler != null) {
			mHandler.destroy();
			mHandler = null;
		}
	}

    @Override
    public boolean handleMessage(Message msg){
    	// Leaves every message unhandled unless a subclass overrides this.
    	return false;
    }
}
