/*
 * Keeps the camera refocusing in a loop while scanning. start() calls camera.autoFocus(this), and
 * each onAutoFocus callback, while active, schedules an AutoFocusTask. That task sleeps for an
 * adaptive time and then calls start() again, until stop() clears active and cancels the pending
 * task. getSleepTimeMS adjusts the sleep after every cycle so the time between cycles moves toward
 * the average interval, clamped to a minimum and maximum. Those three intervals are static and
 * shared by all instances. The loop runs only when the preference allows it and the camera is in
 * auto or macro focus mode.
 */
package com.cyrarex.kakalib.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.cyrarex.kakalib.common.executor.AsyncTaskExecInterface;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecManager;
import com.cyrarex.kakalib.util.KakaLibLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Manages the auto-focus of the camera in the barcode scanning Activity.
 */
public final class AutoFocusManager implements Camera.AutoFocusCallback {

	private static final String TAG = "AutoFocusManager";

	private static final long MIN_AUTO_FOCUS_INTERVAL_MS_DEFAULT = 0;
	private static final long MAX_AUTO_FOCUS_INTERVAL_MS_DEFAULT = 3000;
	private static final long AVERAGE_AUTO_FOCUS_INTERVAL_MS_DEFAULT = 1500;

	/**
	 * Working interval bounds, static so setFocusParam and resetFocusParam change them for every
	 * instance; getSleepTimeMS reads them on each call.
	 */
	private static long MIN_AUTO_FOCUS_INTERVAL_MS = MIN_AUTO_FOCUS_INTERVAL_MS_DEFAULT;
	private static long MAX_AUTO_FOCUS_INTERVAL_MS = MAX_AUTO_FOCUS_INTERVAL_MS_DEFAULT;
	private static long AVERAGE_AUTO_FOCUS_INTERVAL_MS = AVERAGE_AUTO_FOCUS_INTERVAL_MS_DEFAULT;
	
	/**
	 * Only these modes need explicit autoFocus calls; in any other mode the manager never focuses.
	 */
	private static final Collection<String> FOCUS_MODES_CALLING_AF;
	static {
		FOCUS_MODES_CALLING_AF = new ArrayList<String>(2);
		FOCUS_MODES_CALLING_AF.add(Camera.Parameters.FOCUS_MODE_AUTO);
		FOCUS_MODES_CALLING_AF.add(Camera.Parameters.FOCUS_MODE_MACRO);
	}

	private boolean active;
	private boolean isAutoFocusFailed = false;
	private final boolean useAutoFocus;
	private final Camera camera;
	private AutoFocusTask outstandingTask;
	private final AsyncTaskExecInterface taskExec;
	// to store the sleep time
	private long mSleepTime;
	/**
	 * Wall-clock time of the previous getSleepTimeMS call; zero marks the next call as the first.
	 */
	private long mLastSetFocusTimeMS;

	AutoFocusManager(Context context, Camera camera) {
		this.camera = camera;
		taskExec = new AsyncTaskExecManager().build();
		mSleepTime = AVERAGE_AUTO_FOCUS_INTERVAL_MS / 2;
		mLastSetFocusTimeMS = 0l;
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String currentFocusMode = "";
		try {
			// If reading the parameters fails, the mode stays empty, matches neither listed mode,
			// and auto focus is disabled.
			currentFocusMode = camera.getParameters().getFocusMode();
		} catch (Exception e) {
		}
		// Requires both the stored preference, true by default, and a listed focus mode.
		useAutoFocus = preferences.getBoolean("preferences_auto_focus",
				true)
				&& FOCUS_MODES_CALLING_AF.contains(currentFocusMode);
		KakaLibLog.Logi(TAG,
				"Current focus mode '" + currentFocusMode
						+ "'; use auto focus? " + useAutoFocus);
		// Focusing begins as soon as the manager is built.
		start();
	}

	/**
	 * It's used to get the sleep time before calling the auto focus. In fact,
	 * the algorithm will ensure that the average time interval between every
	 * two setting is {@link #AVERAGE_AUTO_FOCUS_INTERVAL_MS}
	 * 
	 * @return time in millisecond seconds we have to sleep before calling auto
	 *         focus
	 */
	public long getSleepTimeMS() {
		if (mLastSetFocusTimeMS == 0) {
			// first time call this function.
			mLastSetFocusTimeMS = new Date().getTime();
			return mSleepTime;
		}
		long currentTimeMS = new Date().getTime();
		long thisFocusCostTime = currentTimeMS - mLastSetFocusTimeMS;
		// Target is suppose to be AVERAGE INTERVAL, and here
		// greater than zero mean "we should add more sleep to reach
		// average", less than zero means "we have to reduce sleep time
		long delta = AVERAGE_AUTO_FOCUS_INTERVAL_MS - thisFocusCostTime;
		KakaLibLog.Logw(TAG, "Get last set focus time " + mLastSetFocusTimeMS
				+ " current time " + currentTimeMS + " last focus cost time "
				+ thisFocusCostTime + " Delta time " + delta);
		// Example with defaults (average 1500, sleep starting at 750): if 2000 ms passed, delta is
		// -500 and sleep drops to 250; if 1000 ms passed, delta is +500 and sleep rises to 1250.
		// Results are clamped to 0 and 3000, so a sleep of 2800 with delta +500 becomes 3000.
		if (delta > 0) {
			if (mSleepTime + delta > MAX_AUTO_FOCUS_INTERVAL_MS) {
				mSleepTime = MAX_AUTO_FOCUS_INTERVAL_MS;
			} else {
				mSleepTime = mSleepTime + delta;
			}
		} else {
			if (mSleepTime + delta < MIN_AUTO_FOCUS_INTERVAL_MS) {
				mSleepTime = MIN_AUTO_FOCUS_INTERVAL_MS;
			} else {
				mSleepTime = mSleepTime + delta;
			}
		}
		// The time is taken when this call returns, before sleeping, so the next interval covers
		// this sleep plus the following focus.
		mLastSetFocusTimeMS = new Date().getTime();
		return mSleepTime;
	}

	/**
	 * Returns to the constructor state, so the next getSleepTimeMS call is treated as a first call
	 * and yields half the average again.
	 */
	public void updateSleepTime(){
		mSleepTime = AVERAGE_AUTO_FOCUS_INTERVAL_MS / 2;
		mLastSetFocusTimeMS = 0l;
	}
	
	@Override
	public synchronized void onAutoFocus(boolean success, Camera camera) {
		// Each callback while active schedules one AutoFocusTask, which keeps the loop going. The
		// task is stored so stop can cancel it.
		if (active) {
			KakaLibLog.Logw(TAG, "onAutoFocus called");
			outstandingTask = new AutoFocusTask();
			taskExec.execute(outstandingTask);
			if (!success) {
				isAutoFocusFailed = true;
			}
		}
	}

	/**
	 * Sets active before calling autoFocus so the callback will continue the loop; a
	 * RuntimeException from the camera is only logged.
	 */
	synchronized void start() {
		if (useAutoFocus) {
			active = true;
			try {
				camera.autoFocus(this);
			} catch (RuntimeException re) {
				KakaLibLog.Logw(TAG,
						"Unexpected exception while focusing"
								+ re.getLocalizedMessage());
			}
		}
	}

	synchronized void stop() {
		if (useAutoFocus) {
			try {
				camera.cancelAutoFocus();
			} catch (RuntimeException re) {
				KakaLibLog.Logw(TAG,
						"Unexpected exception while cancelling focusing"
								+ re.getLocalizedMessage());
			}
		}
		// cancel(true) interrupts a task that is sleeping, and its catch lets it reach the active
		// check. Active is false after this method, so the task does not restart focusing.
		if (outstandingTask != null) {
			outstandingTask.cancel(true);
			outstandingTask = null;
		}
		active = false;
	}

	private final class AutoFocusTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			try {
				long sleepTime = getSleepTimeMS();
				KakaLibLog.Logw(TAG, "Get sleep time " + sleepTime);
				// now we have sleep some seconds to prevent too intense focus
				// action
				if(sleepTime > 0){
					Thread.sleep(sleepTime);
				}
			} catch (InterruptedException ex) {
				// continue
			}
			// Checking active and calling start under the manager's lock keeps this step from
			// interleaving with stop.
			synchronized (AutoFocusManager.this) {
				if (AutoFocusManager.this.active) {
					AutoFocusManager.this.start();
				}
			}
			return null;
		}
	}

	/**
	 * Restores the default intervals for all instances; the current sleep time is left unchanged,
	 * see updateSleepTime.
	 */
	public static void resetFocusParam() {
		MAX_AUTO_FOCUS_INTERVAL_MS = MAX_AUTO_FOCUS_INTERVAL_MS_DEFAULT;
		MIN_AUTO_FOCUS_INTERVAL_MS = MIN_AUTO_FOCUS_INTERVAL_MS_DEFAULT;
		AVERAGE_AUTO_FOCUS_INTERVAL_MS = AVERAGE_AUTO_FOCUS_INTERVAL_MS_DEFAULT;
	}
	/**
	 * Stores the values as given, with no ordering check. The starting sleep of half the average
	 * is set only in the constructor or updateSleepTime.
	 */
	public static void setFocusParam(long maxIntervalMS, long minIntervalMS, long averageIntervalMS){
		MAX_AUTO_FOCUS_INTERVAL_MS = maxIntervalMS;
		MIN_AUTO_FOCUS_INTERVAL_MS = minIntervalMS;
		AVERAGE_AUTO_FOCUS_INTERVAL_MS = averageIntervalMS;
	}
}
