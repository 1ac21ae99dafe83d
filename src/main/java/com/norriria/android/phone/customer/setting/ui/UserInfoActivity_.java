/*
 * Sets up the user-info screen. onCreate makes this instance's notifier current while the parent's
 * onCreate runs, then inflates activity_user_info. Each setContentView overload fires that
 * notifier, so onViewChanged binds the view fields, attaches click handlers to the views it found,
 * and finally calls init(). unbindPushInfo is moved onto BackgroundExecutor. The nested
 * IntentBuilder_ builds the intent that opens this screen from a Context, a platform Fragment or a
 * support Fragment.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.customer.setting.R;
import com.norriria.android.phone.customer.setting.ui.view.CustomHeadView;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.nortenix.dex2jar0;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoActivity_ extends UserInfoActivity implements HasViews, OnViewChangedListener {
	/**
	 * Each activity instance has its own notifier, so view-change callbacks are delivered only to
	 * listeners registered while this one was current.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is inflated only after super.onCreate returns, so onViewChanged and init()
		// run after the parent's creation logic.
		setContentView(R.layout.activity_user_info);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Notification must follow inflation, because findViewById only finds views once content
		// is set. All three overloads do this, so the fields are rebound however the content is
		// replaced.
		super.setContentView(layoutResID);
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

	public static UserInfoActivity_.IntentBuilder_ intent(Context context) {
		return new UserInfoActivity_.IntentBuilder_(context);
	}

	public static UserInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new UserInfoActivity_.IntentBuilder_(fragment);
	}

	public static UserInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
		return new UserInfoActivity_.IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		dex2jar0.b(dex2jar0.a() ? 1 : 0);
		// A lookup yields null when the id is missing from the layout. Listeners below are
		// attached only to non-null views. Login account, real name, ID card, due date, Alipay and
		// bank-card rows are bound but get no click handler here.
		mTableViewEmail = ((MYTableView) hasViews.findViewById(R.id.activity_user_info_tableview_email));
		mTableViewOccupation = ((MYTableView) hasViews.findViewById(R.id.activity_user_info_occupation));
		mHeadView = ((CustomHeadView) hasViews.findViewById(R.id.activity_user_info_headview_user_head));
		mTitleBar = ((MYTitleBar) hasViews.findViewById(R.id.activity_user_info_titlebar));
		mTableViewLoginAccount = ((MYTableView) hasViews.findViewById(R.id.activity_user_info_tableview_login_account));
		mButton = ((MYButton) hasViews.findViewById(R.id.activity_user_info_button_logout));
		mTableViewRealName = ((MYTableView) hasViews.findViewById(R.id.activity_user_info_tableview_real_name));
		mTableViewUpdateIdCard = ((MYTableView) hasViews.findViewById(R.id.activity_user_info_tableview_update_id_card));
		mTableViewPhone = ((MYTableView) hasViews.findViewById(R.id.activity_user_info_tableview_phone));
		mTableViewAlipayAccount = ((MYTableView) hasViews.findViewById(R.id.activity_user_info_tableview_alipay_account));
		mTableViewIdCard = ((MYTableView) hasViews.findViewById(R.id.activity_user_info_tableview_id_card));
		mTableViewMessage = ((MYTableView) hasViews.findViewById(R.id.message));
		activity_user_info_tableview_my_bank_card = ((MYTableView) hasViews.findViewById(R.id.activity_user_info_tableview_my_bank_card));
		mTableViewIdCardDueDate = ((MYTableView) hasViews.findViewById(R.id.activity_user_info_tableview_id_card_due_date));
		if (mTableViewUpdateIdCard != null) {
			mTableViewUpdateIdCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UserInfoActivity_.this.queryIdcardInfo();
				}
			}
			);
		}
		if (mTableViewEmail != null) {
			mTableViewEmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UserInfoActivity_.this.bindEmail();
				}
			}
			);
		}
		if (mHeadView != null) {
			mHeadView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UserInfoActivity_.this.changeImage();
				}
			}
			);
		}
		if (mTableViewMessage != null) {
			mTableViewMessage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UserInfoActivity_.this.onMessage();
				}
			}
			);
		}
		if (mTableViewOccupation != null) {
			mTableViewOccupation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UserInfoActivity_.this.onOccupation();
				}
			}
			);
		}
		if (mButton != null) {
			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UserInfoActivity_.this.logout();
				}
			}
			);
		}
		if (mTableViewPhone != null) {
			mTableViewPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UserInfoActivity_.this.bindPhone();
				}
			}
			);
		}
		// Called last so that init() sees every field assigned and every listener attached.
		init();
	}

	@Override
	public void unbindPushInfo(final String roleId) {
		dex2jar0.b(dex2jar0.a() ? 1 : 0);
		// The task has an empty id and serial and zero delay, so the work is queued for a
		// background thread at once rather than run on the caller's thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				dex2jar0.b(dex2jar0.a() ? 1 : 0);
				try {
					// Qualifying super with the class name reaches the parent implementation from
					// inside the anonymous task, instead of re-entering this override and queueing
					// again.
					UserInfoActivity_.super.unbindPushInfo(roleId);
				} catch (Throwable e) {
					// A failure on the worker thread is handed to the default uncaught-exception
					// handler, so it is reported the same way as a crash on any other thread.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<UserInfoActivity_.IntentBuilder_> {
		private Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, UserInfoActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The fragment's host activity becomes the context of the intent, and the fragment is
			// kept so that startForResult can route the result back to it.
			super(fragment.getActivity(), UserInfoActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), UserInfoActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			dex2jar0.b(dex2jar0.a() ? 1 : 0);
			// Each constructor sets at most one fragment field. The result is therefore delivered
			// to whichever fragment built the intent, and falls back to the context's own
			// startForResult when neither field is set.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_ != null) {
					fragment_.startActivityForResult(intent, requestCode);
				} else {
					super.startForResult(requestCode);
				}
			}
		}
	}
}
