/*
 * Runs a countdown on a java.util.Timer. start() reports the full time to the listener at once,
 * then schedules a TimerTickTask that wraps this object, first after delay ms and then every
 * period ms. stop() cancels the timer, and both start() and stop() reset remainingTime to
 * initialTime.
 */
package com.alipay.mobile.security.faceeye.workspace;

import java.util.Timer;

/**
 * 
 * 检测超时
 */
public class DetectTimerTask{
	
	public interface TimerListener {
        void onTick(int timeLeft);
    }
    
    Timer timer = null;
    TimerListener listener;
    private int initialTime = 30;
    int remainingTime = 30;
    int delay = 1000;
    int period = 1000;
    

    public DetectTimerTask(int timeout) {    
    	initialTime = timeout;
    	remainingTime = timeout;
    }


    public final void setTimerListener(TimerListener listener) {
        this.listener = listener;
    }

    
	public final void start() {
		remainingTime = initialTime;

        if(listener != null) {
            listener.onTick(remainingTime);
        }
        
        // Cancelling any earlier timer first keeps only one schedule running per object.
        stop();
        timer = new Timer();
        timer.schedule(new TimerTickTask(this), delay, period);
    }
    
    public final void stop() {
    	remainingTime = initialTime;
    	
    	if (timer != null) {
    		timer.cancel();
    		timer = null;
    	}
    }
}
