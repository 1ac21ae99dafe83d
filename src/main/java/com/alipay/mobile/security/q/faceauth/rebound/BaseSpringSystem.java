package com.alipay.mobile.security.q.faceauth.rebound;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the springs that are moving and advances them each time its looper calls loop().
 */
public class BaseSpringSystem {
    private final SpringLooper mSpringLooper;
    private final CopyOnWriteArraySet<Spring> mActiveSprings = new CopyOnWriteArraySet<Spring>();
    private final CopyOnWriteArraySet<SpringSystemListener> mListeners = new CopyOnWriteArraySet<SpringSystemListener>();
    private long mLastTimeMillis = -1;
    private boolean mIdle = true;

    public BaseSpringSystem(SpringLooper springLooper) {
        this.mSpringLooper = springLooper;
        springLooper.setSpringSystem(this);
    }

    public boolean getIsIdle() {
        return mIdle;
    }

    public Spring createSpring() {
        return new Spring(this);
    }

    public void addListener(SpringSystemListener listener) {
        mListeners.add(listener);
    }

    void activateSpring(Spring spring) {
        mActiveSprings.add(spring);
        if (mIdle) {
            mIdle = false;
            mLastTimeMillis = -1;
            mSpringLooper.start();
        }
    }

    /**
     * Advances every moving spring to the given time (ms, from the looper's clock); stops the
     * looper once all are at rest.
     */
    public void loop(long timeMillis) {
        double deltaSeconds = mLastTimeMillis < 0 ? 0 : (timeMillis - mLastTimeMillis) / 1000.0;
        mLastTimeMillis = timeMillis;
        for (SpringSystemListener listener : mListeners) {
            listener.onBeforeIntegrate(this);
        }
        for (Spring spring : mActiveSprings) {
            spring.advance(deltaSeconds);
            if (spring.isAtRest()) {
                mActiveSprings.remove(spring);
            }
        }
        if (mActiveSprings.isEmpty()) {
            mIdle = true;
        }
        for (SpringSystemListener listener : mListeners) {
            listener.onAfterIntegrate(this);
        }
        if (mIdle) {
            mSpringLooper.stop();
        }
    }
}
