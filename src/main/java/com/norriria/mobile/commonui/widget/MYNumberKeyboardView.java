/*
 * A numeric keypad that writes digits and a decimal point into the EditText of an attached
 * MYInputBox and tries to keep the system soft keyboard from opening for that field. The
 * constructor inflates the keys, onFinishInflate looks them up, and loadAllVariables wires their
 * clicks and sizes them from the screen height. AttachInputBox must be called before any key is
 * pressed. Each digit passes through changePayEditValue, which inserts at the cursor and reverts
 * any value at or above mMaxInputMoney. adjustInputTextView then shows "0" for empty text and
 * toggles the clear button.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norriria.android.phone.common.ui.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;

public class MYNumberKeyboardView extends LinearLayout implements View.OnClickListener {

	/**
	 * onActionDone fires only for the OK key. onActionClick fires for every other key, after that
	 * key's edit has been applied, and receives the pressed view's id.
	 */
	public interface OnActionClickListener {
		void onActionDone(View view);

		void onActionClick(View view, int viewId);
	}

	/**
	 * Stays null until AttachInputBox runs, and onClick throws while it is null.
	 */
	private MYInputBox mInputBox;

	private Button mDigitKeypad1;
	private Button mDigitKeypad2;
	private Button mDigitKeypad3;
	private Button mDigitKeypad4;
	private Button mDigitKeypad6;
	private Button mDigitKeypad7;
	private Button mDigitKeypad8;
	private Button mDigitKeypad9;
	private Button mDigitKeypad0;
	private Button mDigitkeypad5;
	private Button mDigitkeypadC;
	private Button mDigitKeypadDecimal;

	/**
	 * adjustInputTextView enables this button whenever the text is not "0" but never disables it;
	 * only setOKBtnEnable can turn it off.
	 */
	private Button mButtonOK; //确定按钮
	private OnActionClickListener mActionClickListener;

	private LinearLayout mKeypadLayout1;
	private LinearLayout mKeypadLayout2;
	private LinearLayout mKeypadLayout3;

	private boolean mUseZeroAsDefault = true;// 默认为true 输入金融之类的带一位小数点时设置为true，如果是身份证验证之类的可以不需要

	/**
	 * An exclusive bound checked against the whole decimal value. With the default of 100000000,
	 * 99999999.99 is accepted and 100000000 is rejected.
	 */
	private long mMaxInputMoney = (long) 1e8;//最大输入值，整数部分

	public MYNumberKeyboardView(Context context) {
		this(context, null);
	}

	public MYNumberKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The keys become children of this view here. onFinishInflate can only find them because
		// this inflation runs first.
		LayoutInflater.from(context).inflate(R.layout.my_number_key_layout, this, true);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mDigitKeypad1 = (Button) findViewById(R.id.digitkeypad_1);
		mDigitKeypad2 = (Button) findViewById(R.id.digitkeypad_2);
		mDigitKeypad3 = (Button) findViewById(R.id.digitkeypad_3);

		mDigitKeypad4 = (Button) findViewById(R.id.digitkeypad_4);
		mDigitkeypad5 = (Button) findViewById(R.id.digitkeypad_5);
		mDigitKeypad6 = (Button) findViewById(R.id.digitkeypad_6);

		mDigitKeypad7 = (Button) findViewById(R.id.digitkeypad_7);
		mDigitKeypad8 = (Button) findViewById(R.id.digitkeypad_8);
		mDigitKeypad9 = (Button) findViewById(R.id.digitkeypad_9);

		mDigitKeypadDecimal = (Button) findViewById(R.id.digitkeypad_decimal);
		mDigitKeypad0 = (Button) findViewById(R.id.digitkeypad_0);
		mDigitkeypadC = (Button) findViewById(R.id.digitkeypad_c);

		mKeypadLayout1 = (LinearLayout) findViewById(R.id.keypadLayout1);
		mKeypadLayout2 = (LinearLayout) findViewById(R.id.keypadLayout2);
		mKeypadLayout3 = (LinearLayout) findViewById(R.id.keypadLayout3);

		mButtonOK = (Button) findViewById(R.id.OK);

		// Must run after all the lookups above, because it dereferences every key and row.
		loadAllVariables();
	}

	/**
	 * 绑定输入框
	 */
	public void AttachInputBox(MYInputBox mInputBox) {
		this.mInputBox = mInputBox;
		// Turning off long clicks keeps the long-press text menu away from the field.
		this.mInputBox.setLongClickable(false);
		// Runs after mInputBox is assigned because the last fallback in focusVisibility uses that
		// field.
		focusVisibility(this.mInputBox.getEtContent());
		this.mInputBox.setCleanButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清除内容
				MYNumberKeyboardView.this.mInputBox.getEtContent().setText("");
				// After clearing, this puts the "0" placeholder back when mUseZeroAsDefault is
				// set.
				adjustInputTextView();
			}
		});
		// Normalises the text the box already holds, so an empty box shows "0" right away.
		adjustInputTextView();
	}

	public void setOnActionClickListener(OnActionClickListener listener) {
		this.mActionClickListener = listener;
	}

	/**
	 * Registers one click listener for all keys, then computes key height, gap and vertical
	 * padding from the default display's height.
	 */
	private void loadAllVariables() {
		mButtonOK.setClickable(true);
		mButtonOK.setOnClickListener(this);

		mDigitKeypad1.setOnClickListener(this);
		mDigitKeypad2.setOnClickListener(this);
		mDigitKeypad3.setOnClickListener(this);

		mDigitKeypad4.setOnClickListener(this);
		mDigitkeypad5.setOnClickListener(this);
		mDigitKeypad6.setOnClickListener(this);

		mDigitKeypad7.setOnClickListener(this);
		mDigitKeypad8.setOnClickListener(this);
		mDigitKeypad9.setOnClickListener(this);

		mDigitKeypadDecimal.setOnClickListener(this);
		mDigitKeypad0.setOnClickListener(this);
		mDigitkeypadC.setOnClickListener(this);

		// 调整高度
		int heightExp;
		int spaceExp;
		int spaceVertical;// 调整顶部和底部的间距，解决适配问题
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// DisplayMetrics serves only as a holder for the raw display width and height here.
		metric.widthPixels = wm.getDefaultDisplay().getWidth();
		metric.heightPixels = wm.getDefaultDisplay().getHeight();

		// For 480x800, heights below 900 give 53px keys, 6px gaps and 13px padding. 1200x1600 has
		// a ratio of 1.33, which takes the same formulas and gives 106, 13 and 26. 1080x1920 has a
		// ratio of 1.78, so it falls to the last branch and gets 160, 19 and 45.
		if (metric.heightPixels < 900) {// 类似480*800这样的分辨率，或者小于这个分辨率
			heightExp = metric.heightPixels / 15;
			spaceExp = metric.heightPixels / 120;
			spaceVertical = metric.heightPixels / 60;
		} else if ((float) metric.heightPixels / (float) metric.widthPixels < (float) 1.501) {// 横向分辨率比较大
			heightExp = metric.heightPixels / 15;
			spaceExp = metric.heightPixels / 120;
			spaceVertical = metric.heightPixels / 60;
		} else {
			heightExp = metric.heightPixels / 12;
			spaceExp = metric.heightPixels / 100;
			spaceVertical = metric.heightPixels / 42;
		}

		// The casts require the parents in my_number_key_layout to be LinearLayouts, with the C
		// key inside a RelativeLayout. A different parent type throws ClassCastException.
		LayoutParams digitLayoutParams = (LayoutParams) mDigitKeypad1
				.getLayoutParams();
		digitLayoutParams.height = heightExp;

		LayoutParams digitLayoutParamsDouble = (LayoutParams) mDigitKeypad0
				.getLayoutParams();
		digitLayoutParamsDouble.height = heightExp;

		RelativeLayout.LayoutParams digitLayoutParamsDoubleRel = (RelativeLayout.LayoutParams) mDigitkeypadC
				.getLayoutParams();
		// C and OK each span two key rows plus the gap between them.
		digitLayoutParamsDoubleRel.height = heightExp * 2 + spaceExp;

		LayoutParams digitLayoutParamsTripe = (LayoutParams) mButtonOK
				.getLayoutParams();
		digitLayoutParamsTripe.height = heightExp * 2 + spaceExp;
		digitLayoutParamsTripe.topMargin = spaceExp;

		// All three rows reuse this one params object, so they share the same bottom margin.
		LayoutParams digitLayoutParamsSpace = (LayoutParams) mKeypadLayout1
				.getLayoutParams();
		digitLayoutParamsSpace.bottomMargin = spaceExp;

		this.setPadding(0, spaceVertical, 0, spaceVertical);

		mDigitKeypad1.setLayoutParams(digitLayoutParams);
		mDigitKeypad2.setLayoutParams(digitLayoutParams);
		mDigitKeypad3.setLayoutParams(digitLayoutParams);
		mDigitKeypad4.setLayoutParams(digitLayoutParams);
		mDigitkeypad5.setLayoutParams(digitLayoutParams);
		mDigitKeypad6.setLayoutParams(digitLayoutParams);
		mDigitKeypad7.setLayoutParams(digitLayoutParams);
		mDigitKeypad8.setLayoutParams(digitLayoutParams);
		mDigitKeypad9.setLayoutParams(digitLayoutParams);
		mDigitKeypadDecimal.setLayoutParams(digitLayoutParams);
		mDigitKeypad0.setLayoutParams(digitLayoutParamsDouble);
		mDigitkeypadC.setLayoutParams(digitLayoutParamsDoubleRel);
		mButtonOK.setLayoutParams(digitLayoutParamsTripe);
		mKeypadLayout1.setLayoutParams(digitLayoutParamsSpace);
		mKeypadLayout2.setLayoutParams(digitLayoutParamsSpace);
		mKeypadLayout3.setLayoutParams(digitLayoutParamsSpace);
	}

	/**
	 * 设置输入框不显示软键盘
	 */
	public void focusVisibility(EditText editText) {
		try {
			// getMethod finds only public methods, including inherited ones. A missing name throws
			// NoSuchMethodException and moves on to the next attempt.
			Method method = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
			method.setAccessible(false);
			method.invoke(editText, false);
		} catch (Exception e) {
			try {
				Method method = EditText.class.getMethod("setSoftInputShownOnFocus", Boolean.TYPE);
				method.setAccessible(false);
				method.invoke(editText, false);
			} catch (InvocationTargetException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException e1) {
				// When neither method can be invoked, TYPE_NULL is set on the attached box, not on
				// the editText argument.
				mInputBox.setInputType(InputType.TYPE_NULL);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (mInputBox == null) {
			throw new RuntimeException("You didn't attach an InputBox with this Keyboard!" + getClass().getSimpleName());
		}
		// OK reports only onActionDone. It does not also trigger onActionClick.
		if (id == R.id.OK) {
			if (mActionClickListener != null) {
				mActionClickListener.onActionDone(v);
			}
		} else {
			if (id == R.id.digitkeypad_1) {
				changePayEditValue("1");
			}
			if (id == R.id.digitkeypad_2) {
				changePayEditValue("2");
			}
			if (id == R.id.digitkeypad_3) {
				changePayEditValue("3");
			}
			if (id == R.id.digitkeypad_4) {
				changePayEditValue("4");
			}
			if (id == R.id.digitkeypad_5) {
				changePayEditValue("5");
			}
			if (id == R.id.digitkeypad_6) {
				changePayEditValue("6");
			}
			if (id == R.id.digitkeypad_7) {
				changePayEditValue("7");
			}
			if (id == R.id.digitkeypad_8) {
				changePayEditValue("8");
			}
			if (id == R.id.digitkeypad_9) {
				changePayEditValue("9");
			}
			if (id == R.id.digitkeypad_0) {
				changePayEditValue("0");
			}
			// Only one point is allowed. On empty text a "0" goes in first, so the result is "0."
			// and never a bare ".".
			if (id == R.id.digitkeypad_decimal) {
				if (!mInputBox.getEtContent().getEditableText().toString().contains(".")) {
					if (mInputBox.getEtContent().getEditableText().toString().length() == 0) {
						changePayEditValue("0");
					}
					changePayEditValue(".");
				}
			}
			if (id == R.id.digitkeypad_c) {
				// Deletes the character before the cursor. With the cursor at 0 nothing happens.
				// A point whose removal would reach the limit is kept.
				int currPosition = mInputBox.getEtContent().getSelectionStart();
				if (currPosition > 0) {
					String strAmount = mInputBox.getEtContent().getText().toString();
					mInputBox.getEtContent().getEditableText()
							.delete(currPosition - 1, currPosition);
					// With the limit at 100000000, deleting the point from "10000000.5" would
					// leave "100000005". That is at or above the limit, so the old text and cursor
					// are restored.
					if (strAmount.charAt(currPosition - 1) == '.'
							&& exceedsMaxInput(mInputBox.getEtContent().getText().toString())) {
						mInputBox.getEtContent().setText(strAmount);
						mInputBox.getEtContent().setSelection(currPosition);
					}
					adjustInputTextView();
				}
			}
			// The listener sees the text after this key's edit.
			if (mActionClickListener != null) {
				mActionClickListener.onActionClick(v, id);
			}
		}
	}

	/**
	 * 调整格式显示 从0 0未过滤
	 */
	private void adjustInputTextView() {
		// When the flag is off, text size, placeholder and clear button are all left untouched.
		if (mUseZeroAsDefault == false) {
			return;
		}
		mInputBox.getEtContent().setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f);
		if (mInputBox.getEtContent().getEditableText().toString().length() == 0) {
			mInputBox.getEtContent().setText("0");
			mInputBox.getEtContent().setSelection(1);
		}
		// The clear button hides only for the exact text "0". "0." counts as a real entry.
		if ("0".equals(mInputBox.getEtContent().getEditableText().toString())) {
			mInputBox.getClearButton().setVisibility(View.INVISIBLE);
		} else {
			mButtonOK.setEnabled(true);
			mInputBox.getClearButton().setVisibility(View.VISIBLE);
		}
	}

	private void changePayEditValue(String currentInputString) {
		int currPosition = mInputBox.getEtContent().getSelectionStart();
		String strAmount = mInputBox.getEtContent().getText().toString();
		// A lone "0" is replaced rather than prefixed. Typing 5 gives "5", not "05", and "." keeps
		// the zero to give "0.".
		if ((true == mUseZeroAsDefault) && ("0".equals(strAmount)) && (!".".equals(currentInputString))) {
			mInputBox.getEtContent().getEditableText().delete(0, 1);
			currPosition = 0;
		}
		mInputBox.getEtContent().getEditableText().insert(currPosition, currentInputString);
		String editableStr = mInputBox.getEtContent().getText().toString();
		try {
			BigDecimal infAmount = new BigDecimal(editableStr);
			// With the default limit, typing 0 after "99999999" makes "999999990". That value
			// reaches the limit, so the old text comes back with the cursor at the insert point.
			if (infAmount.compareTo(BigDecimal.valueOf(mMaxInputMoney)) >= 0) {
				mInputBox.getEtContent().setText(strAmount);
				mInputBox.getEtContent().setSelection(currPosition);
			}
		} catch (NumberFormatException e) {
			// Text that BigDecimal cannot parse empties the field, and the adjustInputTextView
			// call below then restores "0".
			mInputBox.getEtContent().setText("");
		} catch (IndexOutOfBoundsException e) {
			mInputBox.getEtContent().setSelection(0);
		}
		adjustInputTextView();
	}

	/**
	 * Uses the same bound as changePayEditValue. Text that cannot be parsed counts as not
	 * exceeding, so the deletion stands.
	 */
	private boolean exceedsMaxInput(String text) {
		try {
			return new BigDecimal(text).compareTo(BigDecimal.valueOf(mMaxInputMoney)) >= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public void setOKBtnEnable(boolean enable) {
		mButtonOK.setEnabled(enable);
	}

	public void setUseZeroAsDefault(boolean use0Default) {
		// Takes effect at the next edit; the current text is not reformatted now.
		mUseZeroAsDefault = use0Default;
	}

	public boolean isUseZeroAsDefault() {
		return mUseZeroAsDefault;
	}

	public void setMaxInputMoney(long maxInputMoney) {
		// The new bound is checked only on the next key press. Text already in the box is not
		// re-validated.
		mMaxInputMoney = maxInputMoney;
	}
}
