/*
 * A bottom-anchored action sheet: the constructor inflates a title, a container for action
 * buttons, a background image and a cancel button, and callers add buttons with addAction before
 * show. show slides the button container in, while dismiss first plays a slide-out and closes the
 * window through realDismiss only when it ends. Touching the background closes the dialog at once,
 * without the animation, but only after setCanceledOnTouch(true).
 */
package com.norriria.mobile.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;

public class BottomPopupActionDialog extends Dialog {

	/**
	 * Read by the background touch handler; stays false unless setCanceledOnTouch changes it.
	 */
	private boolean canceledOnTouch = false;
	public static final String ACTION_CANCLE = "action_cancle";

	private LayoutInflater inflater;
	private LinearLayout actionContainerLayout;
	private TextView titleTextView;
	private ImageView bgImageView;
	/**
	 * Set by addAction when the title equals ACTION_CANCLE, and run before the dialog cancels.
	 */
	private View.OnClickListener mCancelListener;

	public BottomPopupActionDialog(Context context) {
		super(context, R.style.bottom_popup_dialog);

		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.bottom_popup_action_dialog, null);
		actionContainerLayout = (LinearLayout) view
				.findViewById(R.id.action_container);
		titleTextView = (TextView) view.findViewById(R.id.title_txt);
		bgImageView = (ImageView) view.findViewById(R.id.above_bg);
		setContentView(view);

		this.setCanceledOnTouchOutside(false);

		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCancelListener != null)
							mCancelListener.onClick(v);
						// Cancelling goes through the overridden dismiss, so the cancel button
						// also plays the slide-out.
						cancel();
					}
				});

		bgImageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				// Every press on the background is consumed, closing the dialog only when
				// canceledOnTouch is true; other touch actions are passed on.
				case MotionEvent.ACTION_DOWN:
					if (BottomPopupActionDialog.this != null
							&& BottomPopupActionDialog.this.isShowing()) {
						if (canceledOnTouch) {
							realDismiss();
							return true;
						}
					}
					return true;
				}
				return false;
			}
		});
	}

	public void setTitle(CharSequence title) {
		if (title != null && title.length() != 0) {
			titleTextView.setVisibility(View.VISIBLE);
		} else {
			titleTextView.setVisibility(View.GONE);
		}

		titleTextView.setText(title);
	}

	public void addAction(String title, View.OnClickListener listener) {
		addAction(title, listener, true);
	}

	public void addAction(String title, View.OnClickListener listener,
			boolean enabled) {
		// The reserved title adds no button; it only replaces the cancel button's listener, so a
		// later call with it overrides an earlier one.
		if (ACTION_CANCLE.equals(title)) {
			this.mCancelListener = listener;
			return;
		}
		View subBtnBody = inflater.inflate(
				R.layout.bottom_popup_action_dialog_subbtn,
				actionContainerLayout, true);
		// With children [A, B], adding C gives [A, C, B], then D gives [A, D, C, B], so later
		// actions sit above earlier ones just after the first child.
		bringLastChild2Fist(actionContainerLayout);
		Button subBtn = (Button) subBtnBody.findViewById(R.id.btn_sub);
		subBtn.setText(title);
		if (enabled) {
			subBtn.setEnabled(true);
			subBtn.setOnClickListener(listener);
		} else {
			subBtn.setEnabled(false);
		}
	}

	@Override
	public void show() {
		super.show();
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_in_bottom);
		actionContainerLayout.startAnimation(animation);
	}

	/**
	 * The window is not closed here; realDismiss closes it when the slide-out ends, so the dialog
	 * stays showing for the animation's length.
	 */
	@Override
	public void dismiss() {
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_out_bottom);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				realDismiss();
			}
		});
		actionContainerLayout.startAnimation(animation);

	}

	public void realDismiss() {
		super.dismiss();
	}

	private void bringLastChild2Fist(ViewGroup vg) {
		int count = vg.getChildCount();
		// With two or fewer children the new one is alone or already at index 1, so nothing moves.
		if (count <= 2)
			return;
		int last = count - 1;
		View lastChild = vg.getChildAt(last);
		if (lastChild == null)
			return;
		vg.removeViewAt(last);
		vg.addView(lastChild, 1);
	}

	public boolean isCanceledOnTouch() {
		return canceledOnTouch;
	}

	public void setCanceledOnTouch(boolean value) {
		this.canceledOnTouch = value;
	}
}
