/*
 * Looper advanced by hand: each step adds a delta to a running clock and passes it to the system.
 */
package com.alipay.mobile.security.q.faceauth.rebound;

public class SteppingLooper extends SpringLooper{

	private boolean mStarted;
	private long mLastTime;
	
	@Override
	public void start() {
		mStarted = true;
		// Restarting resets the clock to zero.
		mLastTime = 0;
	}

	public boolean step(long timeDelta){
		// Stays false when no system is attached or the looper is stopped.
		boolean isIdle = false;
		if (mSpringSystem != null && mStarted) {
			long newTime = mLastTime + timeDelta;
			mSpringSystem.loop(newTime);
			this.mLastTime = newTime;
			isIdle = mSpringSystem.getIsIdle();
		}
		return isIdle;
	}
	
	@Override
	public void stop() {
		this.mStarted = false;
	}

}
