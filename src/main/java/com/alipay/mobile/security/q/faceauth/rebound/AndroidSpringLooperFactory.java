package com.alipay.mobile.security.q.faceauth.rebound;

import android.os.SystemClock;
import android.view.Choreographer;

/**
 * Makes the looper that drives springs from the display's frame callbacks.
 */
public class AndroidSpringLooperFactory {

    public static SpringLooper createSpringLooper() {
        return new ChoreographerLooper();
    }

    private static class ChoreographerLooper extends SpringLooper {
        private final Choreographer mChoreographer = Choreographer.getInstance();
        private boolean mStarted;
        private final Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                if (!mStarted || mSpringSystem == null) {
                    return;
                }
                mSpringSystem.loop(SystemClock.uptimeMillis());
                if (mStarted) {
                    mChoreographer.postFrameCallback(this);
                }
            }
        };

        @Override
        public void start() {
            if (mStarted) {
                return;
            }
            mStarted = true;
            mSpringSystem.loop(SystemClock.uptimeMillis());
            mChoreographer.removeFrameCallback(mFrameCallback);
            mChoreographer.postFrameCallback(mFrameCallback);
        }

        @Override
        public void stop() {
            mStarted = false;
            mChoreographer.removeFrameCallback(mFrameCallback);
        }
    }
}
