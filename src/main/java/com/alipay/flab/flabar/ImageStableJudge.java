/*
 * Decides when the camera image has held still long enough and when a lost object should be
 * reported, and sends both results to an OnARListener on the given Handler. Each frameIsEqual call
 * compares two frames and pushes a 1 (stable) or 0 (moving) into an eight-slot history. While
 * ARSetARMode(1) is active, a task repeats every 400 ms: it raises a counter when most of the
 * history is stable and sends STATE_STABLE_DETECT when the counter reaches 5. Loss reports go
 * through objectLostNotify, which waits 2000 ms and sends STATE_LOST only if objectDetectNotify
 * has not cleared the flag by then. initJudgeTask must run before frameIsEqual, because it
 * allocates the history array.
 */
package com.alipay.flab.flabar;

import android.os.Handler;
import android.util.Log;

public class ImageStableJudge {

    private String TAG = "ImageStableJudge";
    private int stableCnt = 0;
    private static final int stableDelayCount = 8;
    /**
     * Recent comparison results, newest in slot 0; 1 means the two frames matched within
     * diffThreshhold.
     */
    private int[] stableDelay ;
    private static final long JUDGE_INTERVAL = 400;
    private boolean detectActive = false;
    private OnARListener arListener = null;

    private int arMode;
    private boolean handlerStop = false;
    private Runnable judgeImageTask = null;
    /**
     * Average absolute byte difference per sampled pixel above which a frame pair counts as
     * moving; static, so every instance shares it.
     */
    public static int diffThreshhold = 36;
    private boolean realLost  = false ;
    /**
     * Delay in milliseconds before a loss notice is confirmed.
     */
    private static int Lost_Noise_Mask = 2000;
    private final Runnable lostCheckTask = new Runnable() {
        @Override
        public void run() {
            Log.w(TAG, "objectLostNotify run");
            if (realLost) {
                lostMaskNotifyOut();
            }
        }
    };
    private Handler mainHandler;

    public ImageStableJudge (Handler handler) {
        mainHandler = handler ;
    }

    /**
     * Each call replaces any pending check with one 2000 ms later, and STATE_LOST is sent only if no
     * objectDetectNotify has cleared realLost by then.
     */
    public void objectLostNotify() {
        Log.w(TAG, "objectLostNotify entry");
        realLost = true;
        // Only report the loss if no detection arrives within the mask delay
        mainHandler.removeCallbacks(lostCheckTask);
        mainHandler.postDelayed(lostCheckTask, Lost_Noise_Mask);
    }

    public void objectDetectNotify() {
        realLost = false;
    }

    /**
     * Posts through the handler so the listener runs on that handler's thread.
     */
    private void lostMaskNotifyOut() {
        if (arListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    arListener.onARStateChanged(OnARListener.STATE_LOST);
                }
            });
        }
    }

    private void stableDetected() {
        if (arListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    arListener.onARStateChanged(OnARListener.STATE_STABLE_DETECT);
                }
            });
        }
    }

    public void setArListener(OnARListener arListener) {
        this.arListener = arListener;
    }
    /**
     * Mode 1 clears the stop flag and restarts the loop; any other mode sets the flag, so the
     * running task stops rescheduling on its next run.
     */
    public void ARSetARMode(int mode){
        this.arMode = mode;
        if(this.arMode == 1){
            handlerStop = false;
            initJudgeTask();
        }else{
            stopHandler();
        }
    }

    /**
     * Clamps at 0, so idle ticks cannot drive the counter negative.
     */
    private void setStableCnt (int count) {
        if (count < 0) {
            stableCnt = 0;
        } else {
            stableCnt = count;
        }
    }

    public void shakeNotify() {
        setStableCnt(0);
    }

    public void lowQualityDetect () {
        setStableCnt(0);
    }

    /**
     * Resets the counter and history; the same Runnable is reused, and removing it before posting
     * keeps a single pending run.
     */
    public void  initJudgeTask() {
        stableCnt = 0;
        stableDelay = new int[stableDelayCount];
        if(judgeImageTask == null){
            judgeImageTask = new Runnable() {
                @Override
                public void run() {
                    if(!handlerStop) {
                        if (detectActive && arMode == 1) {
                            int cnt = 0;
                            for (int i = 0; i < stableDelayCount; i++) {
                                cnt += stableDelay[i];
                            }
                            // cnt > 4 means at least 5 of the last 8 comparisons were stable, e.g.
                            // history 1,1,0,1,1,1,0,0 gives 5.
                            if (cnt > 4) {
                                setStableCnt(stableCnt + 1);
                            }
                            // Five qualifying ticks at 400 ms take 2 s; the counter resets
                            // afterwards, so the next event needs five more.
                            if (stableCnt >= 5) {
                                Log.w(TAG, "stable after two seconds");
                                stableDetected();
                                setStableCnt(0);
                            }
                        }else {
                            // A tick with no new frame since the last tick, or in another mode,
                            // lowers the counter by one.
                            setStableCnt(stableCnt - 1);
                        }

                        // Cleared so the next tick counts only if a fresh frameIsEqual call
                        // arrives first.
                        detectActive = false;
                        mainHandler.removeCallbacks(judgeImageTask);
                        mainHandler.postDelayed(judgeImageTask, JUDGE_INTERVAL);
                    }
                }
            };
        }
        mainHandler.removeCallbacks(judgeImageTask);
        mainHandler.postDelayed(judgeImageTask, JUDGE_INTERVAL);
    }



    /**
     * Samples only the middle row and middle column of two frames of at least width*height bytes.
     * With 640x480 there are 1120 samples, so the pair counts as moving once the summed difference
     * exceeds 36*1120 = 40320.
     */
    public void frameIsEqual(byte [] src, byte [] dest, int width, int height) {
        int diff = 0;

        detectActive = true;

        // Compare the middle row and the middle column of both frames
        for (int i = 0; i < width; i++) {
            diff += Math.abs((src[width*height/2 + i] & 0xff) - (dest[width*height/2 + i] & 0xff));
        }
        for (int i = 0; i < height; i++) {
            diff += Math.abs((src[i*width + width/2] & 0xff) - (dest[i*width + width/2] & 0xff));
        }
        if ( (float)diff / (float)(width + height) > diffThreshhold) {
            // Shifts the history one slot, dropping the oldest result before the new one goes into
            // slot 0.
            for (int i = stableDelayCount - 1; i > 0; i--) {
                stableDelay[i]  = stableDelay[i - 1];
            }
            stableDelay[0] = 0;
        } else {
            for (int i = stableDelayCount - 1; i > 0; i--) {
                stableDelay[i]  = stableDelay[i - 1];
            }
            stableDelay[0] = 1;
        }
    }

    public void stopHandler(){
        handlerStop = true;
    }
}
