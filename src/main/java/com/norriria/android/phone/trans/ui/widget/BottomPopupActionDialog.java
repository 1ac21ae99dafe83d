/*
 * Shows a dialog pinned to the bottom of the screen, with a title, a cancel button and rows added
 * at runtime, and slides its action container in on show and out on dismiss. addAction and
 * addPayeeAccount inflate rows into the shared container and move each new row to index 1, so the
 * row added last sits directly after the container's first child. Closing happens in two steps:
 * dismiss() only starts the slide-out animation, and realDismiss() closes the window when the
 * animation ends. Because Dialog.cancel() goes through dismiss(), the cancel button and outside
 * touches also animate out.
 */
package com.norriria.android.phone.trans.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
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

import com.norriria.android.phone.trans.R;
import com.norriria.bkmportal.model.transfer.PayeeAccount;
import com.norriria.mobile.common.utils.BankHelper;
import com.norriria.mobile.commonui.widget.MYMultiTextTableView;

public class BottomPopupActionDialog extends Dialog {
	/**
	 * Passing this as the action text to addAction stores the listener for the cancel button
	 * instead of adding a row.
	 */
	public static final String ACTION_CANCLE = "action_cancle";
	private View.OnClickListener mCancleListener;
	private LinearLayout actionContainerLayout;
	private TextView titleTextView;
	private ImageView bgImageView;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Off by default; when true, touching the background view closes the dialog. This is separate
	 * from setCanceledOnTouchOutside.
	 */
	private boolean canceledOnTouch = false;

	public BottomPopupActionDialog(Context context) {
		super(context, R.style.bottom_popup_dialog);
		mContext = context;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_bottom_popup, null, false);

		actionContainerLayout = (LinearLayout) view.findViewById(R.id.action_container);
		titleTextView = (TextView) view.findViewById(R.id.title_txt);
		bgImageView = (ImageView) view.findViewById(R.id.above_bg);

		setContentView(view);
		setCanceledOnTouchOutside(true);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller's cancel listener runs first, then cancel(), which reaches the
				// animated dismiss() below.
				if (mCancleListener != null) {
					mCancleListener.onClick(v);
				}
				BottomPopupActionDialog.this.cancel();
			}
		});


		bgImageView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
            @Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (BottomPopupActionDialog.this != null && BottomPopupActionDialog.this.isShowing()
							&& canceledOnTouch) {
						realDismiss();
					}
					return true;
				}
				return false;
			}
		});

		// When canceledOnTouch is set, a touch on the background cancels the dialog. Returning
		// false leaves the event unconsumed.
		view.findViewById(R.id.above_bg).setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
            @Override
			public boolean onTouch(View v, MotionEvent event) {
				if (canceledOnTouch) {
					cancel();
				}
				return false;
			}
		});

	}



	@Override
	public void setTitle(CharSequence title) {
		// A null or empty title hides the title view with GONE, so it takes no space.
		if(title != null && title.length() != 0) {
			titleTextView.setVisibility(View.VISIBLE);
		} else {
			titleTextView.setVisibility(View.GONE);
		}
		titleTextView.setText(title);
	}

	/**
	 * 默认按钮可用
	 */
	public void addAction(String actionStr, View.OnClickListener listener) {
		addAction(actionStr, listener, true);
	}

	/**
	 * 添加转账账户的按钮
	 */
	public void addPayeeAccount(PayeeAccount payeeAccount, View.OnClickListener listener, boolean isClick) {
		// With attachToRoot set to true, inflate returns the container itself, so the lookup below
		// searches every row. Moving the new row to index 1 first places it ahead of the earlier
		// rows in that search.
		View view = inflater.inflate(R.layout.history_payee_item, actionContainerLayout, true);
		bringLastChild2Fist(actionContainerLayout);
		MYMultiTextTableView item = (MYMultiTextTableView) view.findViewById(R.id.bank_list_item);

		String accNo = payeeAccount.accountNo;
		String text2 = "";
		// Uses the payee's own head image when one is set; otherwise it uses the icon of the bank
		// found by bankCode.
		item.setLeftImage(Uri.parse(TextUtils.isEmpty(payeeAccount.headImgUrl) ? BankHelper.getInstance(mContext).findBankByCodeforList(payeeAccount.bankCode).mIcon : payeeAccount.headImgUrl)
				);
		// The fixed bank codes choose the second line. The first code shows a fixed label with the
		// login id in parentheses, the second a fixed bank label, and all other codes a generic
		// label, each followed by the account number.
		if ("ALIPW3CN".equals(payeeAccount.bankCode)) {
			text2 = new StringBuilder().append("支付宝")
					.append("(").append(payeeAccount.alipayLoginId).append(")")
					.toString();
		}else if ("MYBKC1CN".equals(payeeAccount.bankCode)) {
			// Only the last four digits are kept: "6222001234" becomes "(1234)". Numbers of four
			// characters or fewer are appended unchanged, without parentheses.
			if (accNo.length() > 4) {
				accNo = "(" + accNo.substring(accNo.length() - 4) + ")";
			}
			text2 = new StringBuilder().append("浙江网商银行")
					.append(accNo).toString();
		}else {
			if (accNo.length() > 4) {
				accNo = "(" + accNo.substring(accNo.length() - 4) + ")";
			}
			text2 = new StringBuilder().append("其他银行")
					.append(accNo).toString();
		}
		item.setLeftText2(text2);
		item.setLeftText(payeeAccount.accountName);

		// A disabled row gets no listener, so clicks on it do nothing.
		if (isClick) {
			item.setEnabled(true);
			item.setOnClickListener(listener);
		} else {
			item.setEnabled(false);
		}
	}


	/**
	 * 添加一个action，如果actionStr是BottomPopupActionDialog.ACTION_CANCLE 则用于设置监听
	 */
	public void addAction(String actionStr, View.OnClickListener listener, boolean isClick) {
		// This returns before anything is inflated, so no row is added, and a later call replaces
		// the listener stored earlier.
		if(ACTION_CANCLE.equals(actionStr)) {
			mCancleListener = listener;
			return ;
		}
		View view = inflater.inflate(R.layout.bottom_popup_action_dialog_subbtn, actionContainerLayout, true);
		bringLastChild2Fist(actionContainerLayout);
		Button actionBtn = (Button)view.findViewById(R.id.btn_sub);
		actionBtn.setText(actionStr);
		if (isClick) {
			actionBtn.setEnabled(true);
			actionBtn.setOnClickListener(listener);
		} else {
			actionBtn.setEnabled(false);
		}
	}

    @Override
    public void show() {
        super.show();
        // The animation starts after super.show() so that the container is already attached to the
        // showing window.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        actionContainerLayout.startAnimation(anim);
    }

    @Override
    public void dismiss() {
        // The window stays open until the slide-out finishes, so the container remains visible
        // while it animates.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only now is the window actually closed.
                realDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        actionContainerLayout.startAnimation(anim);
    }

	protected void realDismiss() {
	    // Calls Dialog's own dismiss and skips the animated override above.
	    super.dismiss();
    }

    private void bringLastChild2Fist(ViewGroup parent){
		final int count = parent.getChildCount();
		// Only with three or more children does the last one move to index 1, and index 0 stays in
		// place. For example, [A, X, Y] becomes [A, Y, X]. With two children the new row is
		// already at index 1.
		if(count > 2) {
			final int index = count - 1;
			View view = parent.getChildAt(index);
			if (view != null) {
				parent.removeViewAt(index);
				parent.addView(view, 1);
			}
		}
	}

	public boolean isCanceledOnTouch() {
		return canceledOnTouch;
	}

	public void setCanceledOnTouch(boolean canceledOnTouch) {
		this.canceledOnTouch = canceledOnTouch;
	}
}
