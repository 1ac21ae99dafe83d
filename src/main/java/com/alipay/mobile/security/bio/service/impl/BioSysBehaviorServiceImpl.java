/*
 * Logs call sites and queues behavior records onto a background log thread. The constructor starts
 * a WatchLogThread at once, and recordBehavior hands items to it. onDestroy kills, interrupts and
 * drops that thread, after which recordBehavior does nothing. onCreate only stores the service
 * manager.
 */
package com.alipay.mobile.security.bio.service.impl;

import android.content.Context;

import com.alipay.mobile.security.bio.exception.BioIllegalArgumentException;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioSysBehavior;
import com.alipay.mobile.security.bio.service.BioSysBehaviorService;
import com.alipay.mobile.security.bio.thread.WatchLogThread;
import com.alipay.mobile.security.bio.utils.BioLog;

public class BioSysBehaviorServiceImpl implements BioSysBehaviorService {
    private Context context;
    BioServiceManager serviceManager;
    private WatchLogThread watchLogThread = null;

    public BioSysBehaviorServiceImpl(Context context) {
        // A null context is rejected before any log thread is created.
        if (context == null) throw new BioIllegalArgumentException();
        this.context = context;
        //设置日志开启
        watchLogThread = new WatchLogThread(context, "");
        watchLogThread.start();
    }

    @Override
    public void recordMethod() {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        //只打印最近的一层
        StringBuilder log = new StringBuilder();
        // Index 0 of a fresh Throwable's trace is recordMethod itself, so index 1 is its caller;
        // only with fewer than two frames is every frame logged.
        if(elements.length>=2){
            StackTraceElement e = elements[1];
            log.append(e.getClassName()+"."+e.getMethodName()+"(...)"+"--"+e.getLineNumber());
        }else{
            for (int index=0; index < elements.length ; index++) {
                StackTraceElement e = elements[index];
                log.append(e.getClassName()+"."+e.getMethodName()+"(...)"+"--"+e.getLineNumber()+"\n");
            }
        }
        BioLog.i(log.toString());
    }

    @Override
    public void recordBehavior(BioSysBehavior behaviorItem) {
        if (watchLogThread != null) watchLogThread.addThreadItem(behaviorItem);
    }

    @Override
    public void onCreate(BioServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    @Override
    public void onDestroy() {
        if (watchLogThread != null) {
            watchLogThread.kill();
            watchLogThread.interrupt();
            // Clearing the field turns later recordBehavior and onDestroy calls into no-ops.
            watchLogThread = null;
        }
    }
}
