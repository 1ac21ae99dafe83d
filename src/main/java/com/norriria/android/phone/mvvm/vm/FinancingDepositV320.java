/*
 * Binds a block of server-supplied texts and colors onto a view and lets the main figure be masked
 * and unmasked through close and open. onBindData runs the base binding first and then fillData,
 * which writes each text and color pair, picks the right-hand text styling, attaches the action
 * and decides whether masking applies. fillData keeps the root view so resetText can rewrite the
 * main text later. Until a view is stored, open and close change nothing.
 */
package com.norriria.android.phone.mvvm.vm;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.finance.base.Closeable;
import com.norriria.android.phone.homeV320.finance.vm.CommonViewModel;
import com.norriria.android.phone.mvvm.ViewUtils;
import com.norriria.android.phone.ui.font.AlipayNumberRegularTextView;

public class FinancingDepositV320 extends CommonViewModel implements Closeable {
	public String title;
	public String titleColor;
	public String titleRightText;
	public String titleRightTextColor;

	public String mainText;
	public String mainTextColor;
	public String mainTextBgColor;

	public String rightMainText;
	public String rightMainTextColor;

	public String mainSubText;
	public String mainSubTextColor;

	public String rightMainSubText;
	public String rightMainSubTextColor;


	public int paddingTop;
	public int paddingBottom;

	public Action actionSPM;

	/**
	 * Set by fillData; resetText returns early while it is still null.
	 */
	private View mRootView;

	/**
	 * Starts true and only fillData changes it, and only ever to false; once false, open and close
	 * leave the main text alone.
	 */
	private boolean needCloseAble = true;

	@Override
	public void fillData(View view) {
		this.mRootView = view;
		innerBindText(view, R.id.title, title, titleColor);

		innerBindText(view, R.id.titleRightText, titleRightText, titleRightTextColor);

		innerBindText(view, R.id.mainText, mainText, mainTextColor);
		innerBindText(view, R.id.rightMainText, rightMainText, rightMainTextColor);

		// Text that containChinese flags gets a bold light face, a 20sp size ceiling and a 24dp
		// minimum height, while any other value gets a fixed 25sp size. The cast requires the
		// layout's view to be the number text view subclass.
		if(rightMainText != null && containChinese(rightMainText)){
			((TextView) view.findViewById(R.id.rightMainText)).setTypeface(Typeface.create("sans-serif-light",Typeface.BOLD));
			((AlipayNumberRegularTextView) view.findViewById(R.id.rightMainText)).setMaxTextSize(TypedValue.COMPLEX_UNIT_SP,20);
			((TextView) view.findViewById(R.id.rightMainText)).setMinHeight(ViewUtils.dp2Pixel(24, view.getContext()));
			((TextView) view.findViewById(R.id.rightMainText)).invalidate();
		}else {
			((TextView) view.findViewById(R.id.rightMainText)).setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
		}

        innerBindText(view, R.id.mainSubText, mainSubText, mainSubTextColor);
        innerBindText(view, R.id.rightMainSubText, rightMainSubText, rightMainSubTextColor);

		bindAction(view, actionSPM);

		// A value such as "3.5%", or one that containChinese flags, turns masking off, so close
		// never replaces it with "****".
		if (mainText != null && (mainText.endsWith("%") || containChinese(mainText))) {
			needCloseAble = false;
		}
	}

	private void innerBindText(View view, @IdRes int textViewId, String text, String color) {
		bindText((TextView) view.findViewById(textViewId), text);
		// A null or empty color keeps the view's current color, and a string that Color.parseColor
		// rejects is swallowed the same way.
		if (color != null && color.length() > 0) {
			try {
				((TextView) view.findViewById(textViewId)).setTextColor(Color.parseColor(color));
			} catch (Throwable throwable) {
				//ignore
			}
		}
	}

	@CallSuper
	@Override
	public void onBindData(View view) {
		super.onBindData(view);
		fillData(view);
	}

	public void resetText(boolean open) {
		if (mRootView == null) {
			return;
		}
		bindText(mRootView, R.id.mainText, open ? mainText : "****", mainTextColor, mainTextBgColor);
	}

	@Override
	public void close() {
		if (needCloseAble) {
			resetText(false);
		}
	}

	@Override
	public void open() {
		if (needCloseAble) {
			resetText(true);
		}
	}
}
