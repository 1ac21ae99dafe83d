package com.alipay.mobile.security.q.faceauth.rebound;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped spring pulling its value toward the end value. The spring system advances it; each step
 * tells the listeners, and once it has settled they hear onSpringAtRest.
 */
public class Spring {
    private static final double STEP_SECONDS = 0.001;
    private static final double MAX_DELTA_SECONDS = 0.064;
    private static final double REST_SPEED = 0.005;
    private static final double REST_DISPLACEMENT = 0.005;

    private final BaseSpringSystem mSpringSystem;
    private final CopyOnWriteArraySet<SpringListener> mListeners = new CopyOnWriteArraySet<SpringListener>();
    private SpringConfig mSpringConfig = SpringConfig.fromOrigamiTensionAndFriction(40, 7);
    private double mCurrentValue;
    private double mEndValue;
    private double mVelocity;
    private boolean mWasAtRest = true;

    Spring(BaseSpringSystem springSystem) {
        this.mSpringSystem = springSystem;
    }

    public Spring setSpringConfig(SpringConfig springConfig) {
        this.mSpringConfig = springConfig;
        return this;
    }

    public double getCurrentValue() {
        return mCurrentValue;
    }

    public double getEndValue() {
        return mEndValue;
    }

    public double getVelocity() {
        return mVelocity;
    }

    public Spring setVelocity(double velocity) {
        this.mVelocity = velocity;
        mSpringSystem.activateSpring(this);
        return this;
    }

    public Spring setEndValue(double endValue) {
        if (mEndValue == endValue && isAtRest()) {
            return this;
        }
        this.mEndValue = endValue;
        mSpringSystem.activateSpring(this);
        for (SpringListener listener : mListeners) {
            listener.onSpringEndStateChange(this);
        }
        return this;
    }

    public Spring addListener(SpringListener listener) {
        mListeners.add(listener);
        return this;
    }

    public Spring removeAllListeners() {
        mListeners.clear();
        return this;
    }

    public boolean isAtRest() {
        return Math.abs(mVelocity) <= REST_SPEED && Math.abs(mEndValue - mCurrentValue) <= REST_DISPLACEMENT;
    }

    /**
     * Moves the spring on by the given seconds (capped, so a late frame does not jump).
     */
    void advance(double deltaSeconds) {
        boolean atRest = isAtRest();
        if (atRest && mWasAtRest) {
            return;
        }
        double remaining = Math.min(deltaSeconds, MAX_DELTA_SECONDS);
        while (remaining > 0) {
            double dt = Math.min(STEP_SECONDS, remaining);
            double force = mSpringConfig.tension * (mEndValue - mCurrentValue) - mSpringConfig.friction * mVelocity;
            mVelocity += force * dt;
            mCurrentValue += mVelocity * dt;
            remaining -= dt;
        }
        if (isAtRest()) {
            mCurrentValue = mEndValue;
            mVelocity = 0;
        }
        if (mWasAtRest) {
            mWasAtRest = false;
            for (SpringListener listener : mListeners) {
                listener.onSpringActivate(this);
            }
        }
        for (SpringListener listener : mListeners) {
            listener.onSpringUpdate(this);
        }
        if (isAtRest()) {
            mWasAtRest = true;
            for (SpringListener listener : mListeners) {
                listener.onSpringAtRest(this);
            }
        }
    }
}
