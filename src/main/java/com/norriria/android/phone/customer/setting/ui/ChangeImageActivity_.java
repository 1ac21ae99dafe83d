/*
 * Subclasses the change-image settings screen to look up its views, route clicks, and build launch
 * intents. In onCreate, this activity is registered with a private notifier while that notifier is
 * temporarily current; then the base onCreate runs, the previous notifier is restored and the
 * layout is set. The setContentView overloads then trigger onViewChanged. It finds the head image
 * and two table rows, sends their clicks to photos, camera and bigImage, and finally calls init.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.customer.setting.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeImageActivity_ extends ChangeImageActivity implements HasViews, OnViewChangedListener {

	/**
	 * Each instance has its own notifier, so view-change notifications from this screen go only to
	 * listeners registered on it.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// This must run while onViewChangedNotifier_ is current, because
		// registerOnViewChangedListener adds to whichever notifier is current at the time. If it
		// ran after the restore, this activity would be registered on the previous notifier
		// instead.
		this.init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// The previous notifier is restored before setContentView. Notifications still reach this
		// activity because the overrides below call the instance field directly.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_change_image);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Calling super first inflates the layout, so the lookups in onViewChanged can find its
		// views. The same applies to both overloads that take a View.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static ChangeImageActivity_.IntentBuilder_ intent(Context context) {
		return new ChangeImageActivity_.IntentBuilder_(context);
	}

	public static ChangeImageActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
		return new ChangeImageActivity_.IntentBuilder_(fragment);
	}

	public static ChangeImageActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new ChangeImageActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mImageViewHead = (SimpleDraweeView) hasViews.findViewById(R.id.activity_change_image_imageview_head);
		// The two table rows are kept only as local variables, since nothing but their click
		// listeners needs them after binding.
		View view_pictures = hasViews.findViewById(R.id.activity_change_image_tableview_pictures);
		if (view_pictures != null) {
			view_pictures.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChangeImageActivity_.this.photos();
				}
			});
		}
		View view_camera = hasViews.findViewById(R.id.activity_change_image_tableview_camera);
		if (view_camera != null) {
			view_camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChangeImageActivity_.this.camera();
				}
			});
		}
		// The head image gets a listener only if it was found. If the layout lacks it, the field
		// stays null, taps have no handler, and init still runs.
		if (mImageViewHead != null) {
			mImageViewHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChangeImageActivity_.this.bigImage();
				}
			});
		}
		// init runs last, so every view field assigned above is already set when it starts.
		init();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<ChangeImageActivity_.IntentBuilder_> {

		private android.app.Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, ChangeImageActivity_.class);
		}

		public IntentBuilder_(android.app.Fragment fragment) {
			super(fragment.getActivity(), ChangeImageActivity_.class);
			fragment_ = fragment;
		}

		/**
		 * The fragment's host activity from getActivity becomes the context. fragmentSupport_ is
		 * kept so that startForResult can launch through this fragment.
		 */
		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), ChangeImageActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			// The checks run in order: support fragment, then platform fragment, then the base
			// start. In every branch the requestCode is passed on unchanged, so a code of 7 comes
			// back as 7 in the launching caller's onActivityResult.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!= null) {
					fragment_.startActivityForResult(intent, requestCode);
				} else {
					super.startForResult(requestCode);
				}
			}
		}

	}

}
