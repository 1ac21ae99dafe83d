/*
 * Subclasses the bind-email settings screen to look up its views, handle clicks on its commit
 * button, and build launch intents. In onCreate, a private notifier is made current just long
 * enough to register this activity as its listener; then the base onCreate runs, the old notifier
 * is restored and the layout is set. Each setContentView overload then notifies that private
 * notifier, so onViewChanged runs: it looks up four views by id, wires the commit button to
 * commit, and calls init. The nested builder launches the screen from a context or from either
 * fragment type.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.customer.setting.R;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYInputBox;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindEmailSetEmailActivity_ extends BindEmailSetEmailActivity implements HasViews, OnViewChangedListener {

	/**
	 * Only listeners registered while this notifier is the current one receive its
	 * notifyViewChanged calls.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier returns the notifier that was current before, so it can be put back
		// after the base onCreate and registrations from other screens stay separate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		this.init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after the base onCreate, so the view lookups and init in onViewChanged
		// happen once that base setup has finished.
		setContentView(R.layout.activity_bind_email);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Notifying only after super means findViewById in onViewChanged sees the newly set
		// layout. The other two overloads follow the same order.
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

	public static BindEmailSetEmailActivity_.IntentBuilder_ intent(Context context) {
		return new BindEmailSetEmailActivity_.IntentBuilder_(context);
	}

	public static BindEmailSetEmailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
		return new BindEmailSetEmailActivity_.IntentBuilder_(fragment);
	}

	public static BindEmailSetEmailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new BindEmailSetEmailActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mButtonCommit = (MYButton) hasViews.findViewById(R.id.activity_bind_email_button_commit);
		mTextViewErrorTip = (MYTextView) hasViews.findViewById(R.id.activity_bind_email_textview_error_tip);
		mTitleBar = (MYTitleBar) hasViews.findViewById(R.id.activity_bind_email_titlebar);
		mInputBox = (MYInputBox) hasViews.findViewById(R.id.activity_bind_email_inputbox);
		// findViewById returns null when the layout lacks the id, so the listener is attached only
		// if the button exists. init below is called in either case.
		if (mButtonCommit != null) {
			mButtonCommit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					BindEmailSetEmailActivity_.this.commit();
				}
			});
		}
		init();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<BindEmailSetEmailActivity_.IntentBuilder_> {

		private android.app.Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, BindEmailSetEmailActivity_.class);
		}

		/**
		 * The fragment's host activity from getActivity becomes the context, and fragment_ is kept
		 * so that results are delivered to the fragment.
		 */
		public IntentBuilder_(android.app.Fragment fragment) {
			super(fragment.getActivity(), BindEmailSetEmailActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), BindEmailSetEmailActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			// The support fragment takes precedence, then the platform fragment. Only a builder
			// made from a plain context, where both fields are null as with intent(context), falls
			// back to the base start.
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
