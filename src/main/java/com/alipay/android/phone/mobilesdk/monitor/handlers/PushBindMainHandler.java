/*
 * Lazily binds to APMInnerService and forwards extra-usage queries over its binder, blocking the
 * caller until the connection callback arrives or four seconds pass. createInstance must run
 * before getInstance, which throws otherwise. obtainExtraUsages goes through getInnerService,
 * which binds while holding the instance lock and then waits on the class monitor that
 * onServiceConnected notifies. disconnect and onServiceDisconnected clear the cached binder, so
 * the next query binds again.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.alipay.android.phone.mobilesdk.apm.service.APMInnerService;
import com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class PushBindMainHandler implements ServiceConnection {
	private static final String TAG = "PushBindMainHandler";
	/**
	 * Set by the first createInstance call; later calls return it and ignore their context.
	 */
	private static PushBindMainHandler INSTANCE;
	private Context mContext;
	/**
	 * Cached remote binder; null until connected and again after any disconnect.
	 */
	private IAPMInnerService mInnerService;
	
	public static synchronized PushBindMainHandler createInstance(Context context) {
		if (INSTANCE == null)
			INSTANCE = new PushBindMainHandler(context);
		return INSTANCE;
	}
	
	public static PushBindMainHandler getInstance() {
		if (INSTANCE == null)
			throw new IllegalStateException("need createInstance befor use");
		return INSTANCE;
	}
	
	private PushBindMainHandler(Context mContext) {
		this.mContext = mContext;
	}

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
	    LoggerFactory.getTraceLogger().warn(TAG, "onServiceConnected: " + name);
	    if (service == null) {
		    LoggerFactory.getTraceLogger().error(TAG, "onServiceConnected, service is null");
	    } else {
		    mInnerService = IAPMInnerService.Stub.asInterface(service);
	    }
		// Notifies even when service is null, so the waiting caller wakes and gets null instead of
		// sitting out the timeout.
		synchronized (PushBindMainHandler.class) {
			PushBindMainHandler.class.notifyAll();
		}
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
		LoggerFactory.getTraceLogger().warn(TAG, "onServiceDisconnected: " + name);
	    mInnerService = null;
    }
    
    public void disconnect() {
	    LoggerFactory.getTraceLogger().warn(TAG, "disconnect");
		mContext.unbindService(this);
		this.mInnerService = null;
	}      
    
    public List<Bundle> obtainExtraUsages(long deltaElapsed) {
		LoggerFactory.getTraceLogger().warn(TAG, "obtainExtraUsages, deltaElasped: " + deltaElapsed);
	    IAPMInnerService innerService = getInnerService();
	    if (innerService != null) {
		    try {
			    return innerService.obtainExtraUsages(deltaElapsed);
		    } catch (Throwable t) {
			    LoggerFactory.getTraceLogger().error(TAG, t);
		    }
	    }
	    // Null when binding failed, the wait ended without a connection, or the remote call threw.
	    return null;
    }
    
    private IAPMInnerService getInnerService() {
    	// Holding the instance lock keeps concurrent callers from binding twice; later callers
    	// wait here and then see the cached binder.
    	synchronized (this) {
		    if (this.mInnerService != null) 
		    	return this.mInnerService;
		    Intent intent = new Intent(mContext, APMInnerService.class);
		    if (!mContext.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
		    	LoggerFactory.getTraceLogger().error(TAG, "bind IAPMInnerService fail");
		    	return null;
		    }
		    // wait until onServiceConnected notifies, at most 4 seconds
		    synchronized (PushBindMainHandler.class) {
			    try {
				    // Returns on notify or after 4000 ms; on timeout mInnerService may still be
				    // null, and that null is returned.
				    PushBindMainHandler.class.wait(4000L);
			    } catch (Throwable t) {
				    LoggerFactory.getTraceLogger().error(TAG, t);
			    }
		    }
		    return this.mInnerService;
    	}
    }
}
