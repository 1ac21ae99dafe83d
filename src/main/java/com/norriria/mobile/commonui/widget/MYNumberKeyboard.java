/*
 * A numeric keypad view for typing an amount into an attached MYInputBox. It inflates its key
 * layout, sizes the keys from the screen height, and handles every key press itself. Digits are
 * inserted at the cursor, and an edit is undone when the value reaches the limit. The decimal key
 * adds a point once, and C deletes the character before the cursor. AttachInputBox must be called
 * before any key is pressed, or onClick throws. The listener gets onActionDone for OK and
 * onActionClick after every other key.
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

public class MYNumberKeyboard extends LinearLayout implements View.OnClickListener {
    /**
     * Default exclusive upper limit. With it, "99999999" is accepted, but a ninth digit giving
     * "999999999" is rejected because it is at or above the limit.
     */
    private static final long DEFAULT_MONEY = 100000000L;

    private OnActionClickListener mActionClickListener;
    private LinearLayout          mKeypadLayout1, mKeypadLayout2, mKeypadLayout3;
    private Button                mDigitKeypad1, mDigitKeypad2, mDigitKeypad3,
            mDigitKeypad4, mDigitkeypad5, mDigitKeypad6,
            mDigitKeypad7, mDigitKeypad8, mDigitKeypad9,
            mDigitKeypadDecimal,mDigitKeypad0;
    private Button mDigitkeypadC;
    private Button mButtonOK;

    /**
     * Values equal to or above this are refused, so the limit itself can never be entered.
     */
    private long   mMaxInputMoney   = DEFAULT_MONEY;
    /**
     * When true, an empty box shows "0" and the first digit replaces that lone zero. When false,
     * adjustInputTextView does nothing.
     */
    private boolean  mUseZeroAsDefault = true;

    /**
     * onActionClick fires after any key except OK has been handled, even if its edit was rejected.
     * onActionDone fires only for OK.
     */
    public interface OnActionClickListener {
        void onActionClick(View view, int keyCode);
        void onActionDone(View view);
    }
    /**
     * Null until AttachInputBox is called.
     */
    private MYInputBox mInputBox;

    public MYNumberKeyboard(Context context) {
        this(context, null);
        // A view built in code gets no framework onFinishInflate call, so it is made here to look
        // up and wire the keys.
        onFinishInflate();
    }

    public MYNumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's children are added directly to this view.
        LayoutInflater.from(context).inflate(R.layout.my_number_key_layout, this, true);
        setOrientation(HORIZONTAL);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // loadAllVariables needs all of these lookups to have found their views.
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
        loadAllVariables();
    }

    public void AttachInputBox(MYInputBox inputBox) {
        // Must be assigned before focusVisibility, whose last fallback uses mInputBox.
        mInputBox = inputBox;
        mInputBox.setLongClickable(false);

        focusVisibility(mInputBox.getEtContent());

        mInputBox.setCleanButtonListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text lets adjustInputTextView put "0" back and hide the clear
                // button.
                mInputBox.getEtContent().setText("");
                adjustInputTextView();
            }
        });

        adjustInputTextView();
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mActionClickListener = listener;
    }

    /**
     * Registers this view as the click handler for every key and OK. It then sizes the keys with
     * integer division of the screen height. For 720x1280, the height is at least 900 and the
     * ratio is 1.78, so key=106, gap=12 and padding=30. For 480x800, key=53, gap=6 and padding=13.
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

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        dm.widthPixels = wm.getDefaultDisplay().getWidth();
        dm.heightPixels = wm.getDefaultDisplay().getHeight();

        int keyHeight;
        int gapHeight;
        int paddingHeight;

        // Key, gap and padding sizes scale with screen height and aspect ratio
        if (dm.heightPixels < 900) {
            keyHeight = dm.heightPixels / 15;
            gapHeight = dm.heightPixels / 120;
            paddingHeight = dm.heightPixels / 60;
        } else {
            if ((float) dm.heightPixels / dm.widthPixels < 1.501f) {
                keyHeight = dm.heightPixels / 15;
                gapHeight = dm.heightPixels / 120;
                paddingHeight = dm.heightPixels / 60;
            } else {
                keyHeight = dm.heightPixels / 12;
                gapHeight = dm.heightPixels / 100;
                paddingHeight = dm.heightPixels / 42;
            }
        }

        // This one params object is set on keys 1 to 9 and the decimal key, so they all share its
        // height.
        LayoutParams layoutparams = (LayoutParams) mDigitKeypad1.getLayoutParams();
        layoutparams.height = keyHeight;

        LayoutParams layoutparams0 = (LayoutParams) mDigitKeypad0.getLayoutParams();
        layoutparams0.height = keyHeight;

        // C sits in a RelativeLayout, so its params are cast to that type rather than
        // LinearLayout's.
        RelativeLayout.LayoutParams layoutparamsc =
                (RelativeLayout.LayoutParams) mDigitkeypadC.getLayoutParams();
        // C and OK span two key rows plus the gap between them, for example 106*2+12=224.
        int cHeight = keyHeight * 2 + gapHeight;
        layoutparamsc.height = cHeight;

        LayoutParams layoutparamsOK = (LayoutParams) mButtonOK.getLayoutParams();
        layoutparamsOK.height = cHeight;
        layoutparamsOK.topMargin = gapHeight;

        LayoutParams layoutparamslayout1 = (LayoutParams) mKeypadLayout1.getLayoutParams();
        layoutparamslayout1.bottomMargin = gapHeight;

        setPadding(0, paddingHeight, 0, paddingHeight);

        mDigitKeypad1.setLayoutParams(layoutparams);
        mDigitKeypad2.setLayoutParams(layoutparams);
        mDigitKeypad3.setLayoutParams(layoutparams);

        mDigitKeypad4.setLayoutParams(layoutparams);
        mDigitkeypad5.setLayoutParams(layoutparams);
        mDigitKeypad6.setLayoutParams(layoutparams);

        mDigitKeypad7.setLayoutParams(layoutparams);
        mDigitKeypad8.setLayoutParams(layoutparams);
        mDigitKeypad9.setLayoutParams(layoutparams);

        mDigitKeypadDecimal.setLayoutParams(layoutparams);

        mDigitKeypad0.setLayoutParams(layoutparams0);

        mDigitkeypadC.setLayoutParams(layoutparamsc);
        mButtonOK.setLayoutParams(layoutparamsOK);

        // All three rows share one params object, so each gets the same gap below it.
        mKeypadLayout1.setLayoutParams(layoutparamslayout1);
        mKeypadLayout2.setLayoutParams(layoutparamslayout1);
        mKeypadLayout3.setLayoutParams(layoutparamslayout1);

    }

    public void focusVisibility(EditText editText) {
        // Suppress the system soft keyboard for the input box
        try {
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            // If the first method is missing or fails, the older method name is tried. If that
            // also fails, the box's input type is set to TYPE_NULL.
            setShowSoftInputOnFocus.setAccessible(false);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (Exception e) {
            try {
                Method setSoftInputShownOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(false);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (InvocationTargetException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException e1) {
                mInputBox.setInputType(InputType.TYPE_NULL);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // Any key press before AttachInputBox ends here with an exception.
        if(mInputBox==null) {
            throw new RuntimeException("You didn't attach an InputBox with this Keyboard!"+getClass().getSimpleName());
        }

        if (id == R.id.OK) {
            if (mActionClickListener != null) {
                mActionClickListener.onActionDone(v);
            }
            // Returning early means OK never triggers onActionClick.
            return;
        }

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

        if (id == R.id.digitkeypad_decimal) {
            // A second point is ignored. On empty text a "0" is inserted first, so the result is
            // "0.".
            if (!mInputBox.getEtContent().getEditableText().toString().contains(".")) {
                if(mInputBox.getEtContent().getEditableText().toString().length()==0){
                    changePayEditValue("0");
                }
                changePayEditValue(".");
            }
        }

        if (id == R.id.digitkeypad_c) {
            // Deletes the character before the cursor. At position 0 nothing changes. A point
            // whose removal would reach the limit is kept.
            int start = mInputBox.getEtContent().getSelectionStart();
            if (start > 0) {
                String half_pay_before = mInputBox.getEtContent().getText().toString();
                mInputBox.getEtContent().getEditableText().delete(start - 1, start);
                if (half_pay_before.charAt(start - 1) == '.'
                        && exceedsMaxInput(mInputBox.getEtContent().getText().toString())) {
                    // setText moves the cursor, so it is put back after the point that was kept.
                    // For example, with limit 100000000, deleting the point from "10000000.5"
                    // would give "100000005", so the text is restored.
                    mInputBox.getEtContent().setText(half_pay_before);
                    mInputBox.getEtContent().setSelection(start);
                }
                // If the deletion left the text empty, this shows "0" again.
                adjustInputTextView();
            }
        }

        if (mActionClickListener != null) {
            mActionClickListener.onActionClick(v, id);
        }
    }


    /**
     * Sets the text to 21sp and turns empty text into "0" with the cursor after it. It hides the
     * clear button for "0". For any other text it shows the clear button and enables OK, but it
     * never disables OK.
     */
    private void adjustInputTextView() {
        if(!mUseZeroAsDefault) return;

        mInputBox.getEtContent().setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);

        if(mInputBox.getEtContent().getEditableText().toString().length()==0){
            mInputBox.getEtContent().setText("0");
            mInputBox.getEtContent().setSelection(1);
        }

        if("0".equals(mInputBox.getEtContent().getEditableText().toString())) {
            mInputBox.getClearButton().setVisibility(View.INVISIBLE);
        }else{
            mButtonOK.setEnabled(true);
            mInputBox.getClearButton().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inserts s at the cursor and then checks the whole text against the limit. If the value is at
     * or over the limit, the old text and cursor come back.
     */
    private void changePayEditValue(String s) {
        int beginpos = mInputBox.getEtContent().getSelectionStart();
        String half_pay_before = mInputBox.getEtContent().getText().toString();

        if(true == mUseZeroAsDefault){
            // Only a text of exactly "0" is replaced, so "0" plus "5" gives "5". A point is
            // appended instead, giving "0.".
            if("0".equals(half_pay_before)&& !".".equals(s) ){
                mInputBox.getEtContent().getEditableText().delete(0,1);
                beginpos=0;
            }
        }
        mInputBox.getEtContent().getEditableText().insert(beginpos, s);
        String intext = mInputBox.getEtContent().getText().toString();
        try{
            BigDecimal decimal = new BigDecimal(intext);
            // The check includes the limit itself: with a limit of 100, "100" is reverted but
            // "99.99" stays.
            if (decimal.compareTo(BigDecimal.valueOf(mMaxInputMoney)) >= 0) {
                mInputBox.getEtContent().setText(half_pay_before);
                mInputBox.getEtContent().setSelection(beginpos);
            }
        }catch(NumberFormatException e){
            // Text BigDecimal cannot parse is cleared; with zero default on, adjustInputTextView
            // then shows "0".
            mInputBox.getEtContent().setText("");
        }catch(IndexOutOfBoundsException indexE){
            // A cursor position that doesn't fit the restored text falls back to the start.
            mInputBox.getEtContent().setSelection(0);
        }

        adjustInputTextView();
    }

    /**
     * Same test as the insert path, but text that cannot be parsed counts as within the limit.
     */
    private boolean exceedsMaxInput(String text) {
        try {
            return new BigDecimal(text).compareTo(BigDecimal.valueOf(mMaxInputMoney)) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * adjustInputTextView enables OK again whenever the text is not "0", so disabling it may not
     * last past the next edit.
     */
    public void setOKBtnEnable(boolean b) {
        mButtonOK.setEnabled(b);
    }

    /**
     * The text now shown does not change until the next edit or clear.
     */
    public void setUseZeroAsDefault(boolean default_ ){
        mUseZeroAsDefault = default_;
    }

    public boolean isUseZeroAsDefault(){
        return mUseZeroAsDefault;
    }

    /**
     * The text already entered is not checked again; the new limit applies only to later edits.
     */
    public void setMaxInputMoney(long money){
        mMaxInputMoney = money;
    }

}
