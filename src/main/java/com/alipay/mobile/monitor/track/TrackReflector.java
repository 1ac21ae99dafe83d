package com.alipay.mobile.monitor.track;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import java.lang.reflect.Field;

/**
 * Reflector for Track.
 * 
 */
public class TrackReflector {
	/** The only instance. */
	private static TrackReflector INSTANCE;
	/** Class View. */
	Class<?> mClassView = null;
	/** Field View mOnClickListener. */
	Field mFieldView_mOnClickListener = null;
	/** Field View ListenerInfo.*/
	Field mFieldView_mListenerInfo = null;
	/** Class View Listener Info. */
	Class<?> mClassViewListenerInfo = null;
	/** Field View Listener Info mOnClickListener. */
	Field mFieldViewListenerInfo_mOnClickListener = null;

	/**
	 * Constructor of Reflector. There will be many various cases during the Reflection process.
	 */
	private TrackReflector() {
		// Any lookup failure below is only logged and leaves its field null; the accessors then
		// return null or do nothing instead of throwing.
		try {
			mClassView = Class.forName("android.view.View");
		} catch (ClassCastException castException) {
			Log.e("Cast", "Class of view cast exception.");
		} catch (ClassNotFoundException classNotFoundException) {
			Log.e("Reflection", "Class Not Found.");
		}

		// From API level 14 the listener is read through the object held in View.mListenerInfo;
		// below that, straight from View.mOnClickListener. This check must match the one in the
		// accessors so each branch finds its fields resolved.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // SDK API level 14
			if (mClassView != null) {
				try {
					mFieldView_mListenerInfo = mClassView.getDeclaredField("mListenerInfo");
					mFieldView_mListenerInfo.setAccessible(true);
				} catch (NoSuchFieldException noSuchFieldException) {
					Log.e("Reflection", "No Such Field.");
				}
			} else {
				// Without the View class no field can be resolved, so every accessor stays a
				// no-op.
				return;
			}

			// Resolved even if mListenerInfo was not found; the level 14 accessors need both
			// fields non-null and bail out otherwise.
			try {
				mClassViewListenerInfo = Class.forName("android.view.View$ListenerInfo");
				mFieldViewListenerInfo_mOnClickListener = mClassViewListenerInfo
						.getDeclaredField("mOnClickListener");
				mFieldViewListenerInfo_mOnClickListener.setAccessible(true);
			} catch (NoSuchFieldException exception) {
				Log.e("Reflection", "No Such Field.");
			} catch (ClassNotFoundException exception) {
				Log.e("Reflection", "Class Not Found.");
			}
		} else {
			if (mClassView == null) {
				return;
			}

			try {
				mFieldView_mOnClickListener = mClassView.getDeclaredField("mOnClickListener");
				if (!mFieldView_mOnClickListener.isAccessible()) {
					mFieldView_mOnClickListener.setAccessible(true);
				}
			} catch (NoSuchFieldException noSuchFieldException) {
				Log.e("Reflection", "No Such Field.");
			}
		}
	}

	/**
	 * Get the singleton instance of TrackReflector.
	 * 
	 * @return The only instance.
	 */
	public static TrackReflector getInstance() {
		// Built on first use, so the reflection lookups run once and are shared by every caller.
		if (INSTANCE == null) {
			INSTANCE = new TrackReflector();
		}
		return INSTANCE;
	}

	/**
	 * Get onClickListener of a view.
	 * 
	 * @param view
	 *            The view.
	 * @return The listener.
	 */
	public OnClickListener getOnClickListener(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // SDK API level 14
			return getOnClickListenerV14(view);
		} else {
			return getOnClickListenerV(view);
		}
	}

	/**
	 * Set a onClickListener of a View.
	 * 
	 * @param view
	 *            The view.
	 * @param listener
	 *            The listener.
	 */
	public void setOnClickListener(View view, OnClickListener listener) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // SDK API level 14
			setOnClickListenerV14(view, listener);
		} else {
			setOnClickListenerV(view, listener);
		}
	}

	/**
	 * Get OnClick Listener of a view in low version.
	 * 
	 * @param view
	 *            The view.
	 * @return The listener.
	 */
	private OnClickListener getOnClickListenerV(View view) {
		// A null field means the lookup failed; callers cannot tell this apart from a view with no
		// listener.
		if (mFieldView_mOnClickListener == null) {
			return null;
		}
		try {
			return (OnClickListener) mFieldView_mOnClickListener.get(view);
		} catch (IllegalAccessException illegalAccessException) {
			Log.e("Reflection", "Illegal Access.");
		}
		return null;
	}

	/**
	 * Set OnClick Listener of the view in low version.
	 * 
	 * @param view
	 *            The view.
	 * @param listener
	 *            The listener.
	 */
	private void setOnClickListenerV(View view, OnClickListener listener) {
		if (mFieldView_mOnClickListener == null || view == null) {
			return;
		}
		try {
			mFieldView_mOnClickListener.setAccessible(true);
			mFieldView_mOnClickListener.set(view, listener);
		} catch (IllegalAccessException illegalAccessException) {
			Log.e("Reflection", "Illegal Access.");
		}
	}

	/**
	 * Get OnClick Listener of a view in high version.
	 * 
	 * @param view
	 *            The view.
	 * @return The listener.
	 */
	private OnClickListener getOnClickListenerV14(View view) {
		if (mFieldView_mListenerInfo == null || mFieldViewListenerInfo_mOnClickListener == null) {
			return null;
		}
		try {
			// The holder object can be null on a view; that case is reported as no listener.
			Object object = mFieldView_mListenerInfo.get(view);
			if (object != null) {
				return (OnClickListener) mFieldViewListenerInfo_mOnClickListener.get(object);
			}
		} catch (IllegalAccessException illegalAccessException) {
			Log.e("Reflection", "Illegal Access.");
		}
		return null;
	}

	/**
	 * Set OnClick Listener of a view in high version.
	 * 
	 * @param view
	 *            The view.
	 * @param listener
	 *            The OnClickListener.
	 */
	private void setOnClickListenerV14(View view, OnClickListener listener) {
		if (mFieldView_mListenerInfo == null || mFieldViewListenerInfo_mOnClickListener == null || view == null) {
			return;
		}
		try {
			Object object = mFieldView_mListenerInfo.get(view);
			// With no holder object the set is skipped silently, so the new listener is not
			// installed.
			if (object != null) {
				mFieldViewListenerInfo_mOnClickListener.setAccessible(true);
				mFieldViewListenerInfo_mOnClickListener.set(object, listener);
			}
		} catch (IllegalAccessException illegalAccessException) {
			Log.e("Reflection", "Illegal Access.");
		}
	}
}
