/*
 * Each touch on a view or AdapterView swaps its click or item-click listener for this delegate's
 * inner TrackClickListener, and the original is put back once the click has been handled. The
 * plain view listener is read and written through TrackReflector, and the item-click listener
 * through the public AdapterView methods. On a click, TrackClickListener first offers it to the
 * ClickInterceptorManager and calls the saved listener only if the click was not intercepted.
 * Every touch event is then passed on to the original delegate when there is one.
 */
package com.alipay.mobile.monitor.track;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.interceptor.ClickInterceptorManager;

/**
 * TouchDelegate for Track.
 * 
 */
public class TrackTouchDelegate extends TouchDelegate {
	/** Original AdapterView. */
	private final AdapterView<?> mOriginalAdapterView;
	/** Original view. */
	private final View mOriginalView;
	/** Root content view. */
	private final View mRootContentView;
	/** Original touch delegate. */
	private final TouchDelegate mOriginalTouchDelegate;
	/** Track Click Listener. */
	private final TrackClickListener mTrackClickListener;
	/** Click Interceptor Manager. */
	private ClickInterceptorManager mClickInterceptorManager;
	/** Original view click listener. */
	private View.OnClickListener mOriginalViewClickListener;
	/** Wrap of original view click listener. */
	private View.OnClickListener mWrapViewClickListener;
	/** Original adapter view listener. */
	private AdapterView.OnItemClickListener mOriginalAdapterViewListener;
	/** Wrap of original adapter view listener. */
	private AdapterView.OnItemClickListener mWrapAdapterViewListener;
	/** Unique page id. */
	private final String mPageId;
	/** Unique app id.*/
	private final String mAppId;
	/** If using add touch delegate immediately.*/
	private final boolean mIsBindingImmediately;

	/**
	 * Constructor.
	 * 
	 * @param originalAdapterView
	 *            The original AdapterView.
	 * @param originalView
	 *            The original view.
	 * @param rootContentView
	 *            The root content view.
	 * @param clickInterceptorManager
	 *            The click interceptor manager.
	 * @param originalTouchDelegate
	 *            The original touch delegate.
	 * @param pageId
	 *            Unique page id.
	 * @param appId
	 *            Unique app id.
	 * @param bindingImmediately
	 *            If using add touch delegate immediately.
	 */
	public TrackTouchDelegate(final AdapterView<?> originalAdapterView, final View originalView, final View rootContentView,
			final ClickInterceptorManager clickInterceptorManager, final TouchDelegate originalTouchDelegate, final String pageId,
			final String appId, final boolean bindingImmediately) {
		// The empty Rect does nothing here, because onTouchEvent is overridden and never calls the
		// superclass bounds logic.
		super(new Rect(), originalView);
		mOriginalAdapterView = originalAdapterView;
		mOriginalView = originalView;
		mRootContentView = rootContentView;
		mClickInterceptorManager = clickInterceptorManager;
		mOriginalTouchDelegate = originalTouchDelegate;
		mTrackClickListener = new TrackClickListener();
		mPageId = pageId;
		mAppId = appId;
		mIsBindingImmediately = bindingImmediately;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Wrapping on ACTION_DOWN puts the tracking listener in place before the click is
			// dispatched later in the same gesture.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setWrapClickListener();
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				// No click follows a cancelled gesture, so delegate binding for the root content
				// view is posted again through TrackIntegrator with a 1500 ms delay.
				TrackIntegrator.getInstance().postAddDelegate(mRootContentView, mPageId, mAppId, true, 1500L);
			}
		} catch (Throwable throwable) {
			// Any Throwable from wrapping is logged and swallowed, so a tracking failure cannot
			// stop the event from reaching the original delegate.
			LoggerFactory.getTraceLogger().error("TrackTouchDelegate", throwable);
		}
		// Without an original delegate the event is reported as not consumed.
		return mOriginalTouchDelegate != null ? mOriginalTouchDelegate.onTouchEvent(event) : false;
	}

	/**
	 * Wrap original listener
	 */
	private void setWrapClickListener() {
		if (mOriginalAdapterView != null) {
			OnItemClickListener localOnItemClickListener = mOriginalAdapterView.getOnItemClickListener();
			// The instanceof check skips any TrackClickListener, so a tracking listener never ends
			// up wrapping itself and forwarding to itself.
			if (localOnItemClickListener != null && !(localOnItemClickListener instanceof TrackClickListener)) {
				mOriginalAdapterViewListener = localOnItemClickListener;
				// The wrap field is what TrackClickListener forwards to, while the original field
				// is what resetWrapClickListener restores.
				mWrapAdapterViewListener = mOriginalAdapterViewListener;
				mOriginalAdapterView.setOnItemClickListener(mTrackClickListener);
			}
		}

		if (mOriginalView != null) {
			// View has no public getter for its click listener, so reflection is used; a null
			// result (unresolved fields or no listener) skips wrapping.
			OnClickListener localOnClickListener = TrackReflector.getInstance().getOnClickListener(mOriginalView);
			// This is an identity check against this delegate's own listener only, unlike the
			// instanceof check used for the AdapterView.
			if (localOnClickListener != null && localOnClickListener != mTrackClickListener) {
				mOriginalViewClickListener = localOnClickListener;
				mWrapViewClickListener = mOriginalViewClickListener;
				TrackReflector.getInstance().setOnClickListener(mOriginalView, mTrackClickListener);
			}
		}
	}

	/**
	 * Reset wrapped listener.
	 */
	private void resetWrapClickListener() {
		// The saved listeners are never cleared, so each reset reapplies the last captured
		// listener.
		if (mOriginalAdapterView != null && mOriginalAdapterViewListener != null) {
			mOriginalAdapterView.setOnItemClickListener(mOriginalAdapterViewListener);
		}

		if (mOriginalView != null && mOriginalViewClickListener != null) {
			TrackReflector.getInstance().setOnClickListener(mOriginalView, mOriginalViewClickListener);
		}
	}

	/**
	 * Click Listener for Track.
	 */
	public class TrackClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

		/**
		 * The constructor.
		 */
		public TrackClickListener() {
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// When binding immediately, the client events for the app id and page id are sent
			// before the click is handled.
			if (mIsBindingImmediately) {
				LoggerFactory.getLogContext().notifyClientEvent("subappResume", mAppId);
				LoggerFactory.getLogContext().notifyClientEvent("viewSwitch", mPageId);
			}

			// A true result from the interceptor suppresses both the original listener and the
			// after-hook.
			boolean hasBeenIntercepted = mClickInterceptorManager != null ? mClickInterceptorManager.handleOnItemClick(parent, view, position,
					id, mPageId, mAppId) : false;
			if (mWrapAdapterViewListener != null && !hasBeenIntercepted) {
				mWrapAdapterViewListener.onItemClick(parent, view, position, id);
				if (mClickInterceptorManager != null) {
					mClickInterceptorManager.handleOnItemClickAfter(parent, view, position, id);
				}
			}

			// The restore runs even for intercepted clicks, so the view keeps its own listener
			// until the next ACTION_DOWN wraps it again.
			resetWrapClickListener();
		}

		@Override
		public void onClick(View v) {

			if (mIsBindingImmediately) {
				LoggerFactory.getLogContext().notifyClientEvent("subappResume", mAppId);
				LoggerFactory.getLogContext().notifyClientEvent("viewSwitch", mPageId);
			}

			// This mirrors onItemClick: intercept first, then the wrapped listener and the
			// after-hook, then restore.
			boolean hasBeenIntercepted = mClickInterceptorManager != null ? mClickInterceptorManager.handleOnClick(v, mPageId, mAppId) : false;
			if (mWrapViewClickListener != null && !hasBeenIntercepted) {
				mWrapViewClickListener.onClick(v);
				if (mClickInterceptorManager != null) {
					mClickInterceptorManager.handleOnClickAfter(v);
				}
			}

			resetWrapClickListener();
		}
	}
}
