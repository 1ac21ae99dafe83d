/*
 * Installs itself as the default uncaught-exception handler and keeps a flag file in the app's
 * files directory, whose presence getSecurityMode reports. Call init first: it saves the previous
 * handler that uncaughtException delegates to, and it starts a 60-second timer. Before the timer
 * fires, a crash creates the flag file; after it fires, a crash deletes the file. A
 * shared-preference switch written by closeSecurityMode overrides the file. Crashes on a thread
 * not named main that wrap an RpcException go to ExceptionUtils instead.
 */
package com.norriria.android.phone.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.utils.ExceptionUtils;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;

import java.io.File;

public class MYBankExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Starts true, so a crash in the first 60 seconds after init creates the flag file. The timer
     * and setSecurityMode change it.
     */
    private static boolean s_needSecurityMode = true;
    private static final String s_securityFlagFile = "/securityModeFile";


    public MYBankExceptionHandler(Context ctx) {
    	mContext = ctx;
    }

    public void init() {
        // Saved before this handler replaces it, because uncaughtException ends by delegating to
        // it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        
        Handler handler = new Handler(Looper.getMainLooper());
        if(handler == null) {
        	return;
        }
        handler.postDelayed(new Runnable(){
				public void run() {
					//60s后，取消触发安全模式的开关，这样后续如果出现未捕获的异常就不会触发安全模式了。
					s_needSecurityMode = false;
				}
			}, 60 * 1000);
    }

    /**
     * 设置下一次启动是否使用安全模式
     * @param needSecurityMode
     */
    public static void setSecurityMode(Context ctx, boolean needSecurityMode) {
    	// Returns early when the flag already matches, so the file is touched only on a change. If
    	// a file operation fails, the error is ignored and the static flag stays updated.
    	if(s_needSecurityMode == needSecurityMode) {
    		return;
    	}
    	
    	s_needSecurityMode = needSecurityMode;
    	
        try {
        	if(s_needSecurityMode) {
                File file = new File(ctx.getFilesDir().getAbsolutePath() + s_securityFlagFile);
                if(!file.exists()) {
                	file.createNewFile();
                }
        		
        	}
        	else {
                File file = new File(ctx.getFilesDir().getAbsolutePath() + s_securityFlagFile);
                if(file.exists()) {
                	file.delete();
                }
        	}

        } catch (Exception e) {
        }
    }

    /**
     * 关闭安全模式总开关
     * @param ctx
     * @param isClose
     */
    public static void closeSecurityMode(Context ctx, boolean isClose) {
    	SharePreferenceUtils.writeDataToSharePreference(ctx, "securityMode", "close", isClose ? "true" : "false");
    }
    
    /**
     * 获取当前安全模式标志
     * @param ctx
     * @return 当前安全模式标志
     */
    public static boolean getSecurityMode(Context ctx) {
    	// The preference switch takes priority: when it reads "true", the file is not checked and
    	// false is returned.
    	boolean isClose = TextUtils.equals(SharePreferenceUtils.getDataFromSharePreference(ctx, "securityMode", "close", "false"), "true");
    	if(isClose) {
    		return false;
    	}
    	
        try {
            File file = new File(ctx.getFilesDir().getAbsolutePath() + s_securityFlagFile);
            if(file.exists()) {
            	return true;
            }
        } catch (Exception e) {
        }
        
        return false;
    }
    
    @Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// Tests the name of the current thread, not the thread argument. An RpcException anywhere
		// in the cause chain ends handling here, without calling the default handler.
		if (!"main".equalsIgnoreCase(Thread.currentThread().getName())) {
			Throwable rpcException = getRpcException(ex);
			if (rpcException != null) {
				rpcExceptionHandler(rpcException);
				return;
			}
		}
		
    	if(s_needSecurityMode) {	//需要进入安全模式
            try {
                File file = new File(mContext.getFilesDir().getAbsolutePath() + s_securityFlagFile);
                if(!file.exists()) {
                	file.createNewFile();
                }
            } catch (Exception e) {//创建文件异常
            }
    	}
    	else {	//取消安全模式
            try {
                File file = new File(mContext.getFilesDir().getAbsolutePath() + s_securityFlagFile);
                if(file != null && file.exists()) {
                	file.delete();
                }
            } catch (Exception e) {//删除文件异常
            }
    	}

        // 通过系统默认处理机制处理
        mDefaultHandler.uncaughtException(thread, ex);
    }

    public void rpcExceptionHandler(Throwable t) {
    	RpcException rpcException = (RpcException) t;
        ExceptionUtils.handleRpcException(mContext, rpcException);
    }

    /**
     * Follows getCause recursively and returns the first RpcException found, or null when the
     * chain runs out.
     */
    private Throwable getRpcException(Throwable ex) {
        if (ex == null) {
            return null;
        }
        if (ex instanceof RpcException) {
        	return ex;
        } else {
        	return getRpcException(ex.getCause());
        }
    }

}
