/*
 * A singleton on-screen keyboard, drawn in a PopupWindow along the bottom of the activity content,
 * bound to one APSafeEditText at a time. getInstance binds a field through init. init installs a
 * KeyListener that swallows most key events, inflates and measures the keyboard, builds the popup
 * and works out how far the content must move up to keep the field visible. Key touches run
 * through onTouch and onTouchDown, which insert or delete at the cursor, flip pages and shift,
 * confirm through OnOkClickedListener, or hand over to the system IME. showKeyboard posts the
 * popup and a short chain of offset checks; hiding restores margins, dialog attributes and the
 * original KeyListener, then destroy clears the views and the singleton.
 */
package com.norriria.mobile.commonui.widget.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements Handler.Callback for the repeat-delete and preview-hide messages, and OnTouchListener
 * because this object is set as the touch listener on every key view.
 */
public class APKeyboard implements Handler.Callback, View.OnTouchListener {
    /**
     * Compared with keyboardType; any value other than NUM_KEYBOARD, not only QWER_KEYBOARD, shows
     * the letter panel and sizes the popup from it.
     */
    public static final int NUM_KEYBOARD = 2;// type of num keyboard
    public static final int QWER_KEYBOARD = 1;// type of qwer keyboard
    /**
     * Message code for repeat delete; handleMessage re-sends it for as long as deldown stays true.
     */
    private static final int MSG_DEL_INPUT = 1;
    /**
     * The first repeat fires 200 ms after the press, and later repeats come every 200 ms. Holding
     * delete for one second removes one character on press plus five more at 200, 400, 600, 800
     * and 1000 ms.
     */
    private static final int MSG_DEL_INPUT_DELAY = 200;//ms of del input button timer
    private static final int MSG_DEL_INPUT_DELAY1 = 200;//ms of del input button timer
    /**
     * Message code that hides the key preview bubble; it is sent on touch up or cancel, and
     * inputkeyShow removes it so a quick next key keeps the bubble up.
     */
    private static final int MSG_SHOW_INPUT = 4;
    private static final int MSG_SHOW_INPUT_DELAY = 100;//ms before the single info of the input word is hidden

    /**
     * Bound to the main looper in init and set to null by destroy, so every send checks it for
     * null first.
     */
    private Handler handler;
    // buttons type
    private Keyboard_Type mKeyBoardType = Keyboard_Type.abc;
    // buttons shift State
    private Keyboard_Shift_State mShiftState = Keyboard_Shift_State.Shift_up;
    /**
     * Inflated once and reused by later init calls until destroy clears it.
     */
    private FrameLayout rootView;//root layout of keyboard
    private APSafeEditText editText;// current editor
    /**
     * Preview bubble height and width in pixels, set from 78 dp and 65 dp; at density 3 they are
     * 234 and 195.
     */
    private int mInputShowViewH;
    private int mInputShowViewW;
    private PopupWindow popupWindow;//popwindow to show the keyboard
    /**
     * Records in lastLayoutChangeTime when the field is laid out again, so the offset check can
     * wait until layout settles.
     */
    private View.OnLayoutChangeListener layoutLis;
    /**
     * Moves the popup when the bottom edge of the content view changes, for example when the
     * window is resized.
     */
    private View.OnLayoutChangeListener contentLayoutLis;
    private View contentLayoutView;
    /**
     * Normalised to portrait in initKeyboardView, so screen_width always holds the smaller
     * dimension.
     */
    private int screen_width;
    private int screen_height;
    private double screen_density;
    private OnOkClickedListener mOnOkClickedListener;
    /**
     * A weak reference, so the static singleton does not keep the activity reachable; each user
     * calls get() and stops on null.
     */
    private WeakReference<Activity> mActReference;//current activity
    /**
     * Copy of the dialog window attributes taken before the first resize and written back by
     * hideSafeKeyboard.
     */
    private WindowManager.LayoutParams preWlp;//temp keyboard setting which will be set back

    // qwer keyboard buttons
    private TextView[] tv_row1 = new TextView[10];
    private TextView[] tv_row2 = new TextView[10];
    private TextView[] tv_row3 = new TextView[7];
    private ImageButton ib_del;
    private ViewGroup ib_shift;
    private ImageButton key_space;
    private TextView tv_switch_qwer;

    // num keyboard buttons
    private TextView[] tv_row1_num = new TextView[3];
    private TextView[] tv_row2_num = new TextView[3];
    private TextView[] tv_row3_num = new TextView[3];
    private TextView[] tv_row4_num = new TextView[1];
    private ImageButton ib_del_num;
    private TextView tv_ok_num;
    private TextView tv_switch_num;

    // "完成" button
    private TextView tv_ok;

    // "ABC" and "123" button
    private TextView tv_type;

    // single info text view of the input word
    private TextView inputShowView;
    // single info popup windows which should be the same with window parent
    private PopupWindow popupSingle;
    private int[] mParentLocation = new int[2];
    /**
     * True between ACTION_DOWN and ACTION_UP or CANCEL on a delete key; handleMessage keeps
     * repeating only while it holds.
     */
    private boolean deldown = false;
    // current keyboard type
    private int keyboardType = 1;
    private static APKeyboard instance = null;
    //qwer keyboard panel
    private ViewGroup qwerPanel = null;
    //num keyboard panel
    private ViewGroup numPanel = null;

    /**
     * The activity content view after init; showKeyboard swaps in the dialog's content view when
     * the field belongs to a dialog.
     */
    private ViewGroup parentView;
    private AtomicBoolean isParentOffsetSetted = new AtomicBoolean(false);
    /**
     * Ensures preWlp and dialogViewHeight are captured only once per show cycle; hideSafeKeyboard
     * and destroy reset it.
     */
    private AtomicBoolean isDialogOffsetSetted = new AtomicBoolean(false);
    /**
     * Stops a second posted show runnable from opening the popup again; it is cleared on dismiss
     * or when showing fails.
     */
    private AtomicBoolean isShowing = new AtomicBoolean(false);
    /**
     * Measured height of the visible key panel; it positions both the popup and the content
     * offset.
     */
    private int popupHeight;
    /**
     * Pixels the content must move up so the field clears the keyboard, computed by
     * setParentViewOffset. parentViewOffsetLastSetted holds the value last applied as a negative
     * top margin.
     */
    private int parentViewOffset = 0;
    private int dialogViewHeight = 0;
    private int parentViewOffsetLastSetted = 0;
    /**
     * The field's own KeyListener, also stored in the view tag R.id.keyboard. Re-initialising then
     * recovers the original listener rather than the replacement installed by
     * setPasswordEditInput.
     */
    private KeyListener defaulftKeyListener = null;
    /**
     * True after the switch key hands input to the system IME; the hide paths then close the IME
     * instead of the popup.
     */
    private AtomicBoolean isUseDefaultKeyboard = new AtomicBoolean(false);
    /**
     * Guards against starting a second offset-check chain while one is still pending.
     */
    private boolean posted = false;
    /**
     * Run counter for the offset-check chain; each reschedule waits counter times 100 ms.
     */
    private int parentViewOffsetCheckTime = 1;
    private long lastLayoutChangeTime = 0;
    private Runnable parentViewOffsetCheckRunnable = null;
    /**
     * Cached result of hasSmartBar(); when true, setParentViewOffset reserves 150 dp below the
     * field instead of 110 dp.
     */
    private boolean hasSmartBar = false;

    /**
     * Private, so instances exist only through getInstance.
     */
    private APKeyboard() {
        super();
    }

    /**
     * A call with the bound field returns the current instance. A call with a different field
     * removes the content listener, hides through hideKeyboard(false), drops the singleton and
     * recurses to create a fresh one. Whenever the resulting instance has no field (new or
     * destroyed), init binds the given one. A null argument leaves the instance unbound.
     */
    public static synchronized APKeyboard getInstance(APSafeEditText editText) {
        if (instance == null) {
            synchronized (APKeyboard.class) {
                if (instance == null) {
                    instance = new APKeyboard();
                }
            }
        } else if (instance.editText != null) {
            if (!instance.editText.equals(editText)) {
                instance.removeContentLayoutListener();
                instance.hideKeyboard(false);
                instance = null;
                instance = APKeyboard.getInstance(editText);
            }
        }

        if (instance.editText == null) {
            instance.init(editText);
        }

        return instance;
    }

    /**
     * Writes every trace line at error level under one tag.
     */
    void logMessage(String msg) {
        Log.e("safeKeyboardLog", "safeKeyboardLog " + msg);
    }

    /**
     * The field's context must be an Activity, because it is cast directly. The original
     * KeyListener is saved before setPasswordEditInput replaces it, and the keyboard views are
     * built before the handler exists. The offset flags and the IME-mode flag are reset for the
     * new binding.
     */
    void init(APSafeEditText editText) {
        if (editText == null) {
            return;
        }

        isShowing.set(false);

        this.editText = editText;
        Activity context = (Activity) editText.getContext();

        mActReference = new WeakReference<Activity>(context);
        parentView = (ViewGroup) context.findViewById(android.R.id.content);

        contentLayoutView = parentView;
        // Example: the content bottom moves to 2000 with popupHeight 700, so the popup is moved to
        // y 1300 at x 0. Passing -1 for width and height keeps the popup's current size.
        contentLayoutLis = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (popupWindow == null) {
                    return;
                }
                if (parentView == null) {
                    return; // for null pointer
                }
                // Only a change of the bottom edge matters; other layout passes leave the popup
                // where it is.
                if (bottom == oldBottom) {
                    return;
                }

                try {
                    popupWindow.update(0, bottom - popupHeight, -1, -1, true);
                } catch (Exception e) {
                    Log.e("safeKeyboard", "popupwindow showAtLocation err:" + e.getMessage());
                }
            }
        };
        parentView.addOnLayoutChangeListener(contentLayoutLis);

        // set default state editText KeyListener
        defaulftKeyListener = (KeyListener) editText.getTag(R.id.keyboard);
        if (defaulftKeyListener == null) {
            defaulftKeyListener = editText.getKeyListener();
            editText.setTag(R.id.keyboard, defaulftKeyListener);
        }

        setPasswordEditInput(this.editText);
        initKeyboardView();
        // Created after the views, so touch handling that uses the handler only works once init
        // has finished.
        handler = new Handler(Looper.getMainLooper(), this);
        isParentOffsetSetted.set(false);
        isDialogOffsetSetted.set(false);
        isUseDefaultKeyboard.set(false);

        initEditorActionListener();
        hasSmartBar = hasSmartBar();
    }

    /**
     * Detaches the content listener and clears both references, so a later call does nothing.
     */
    private void removeContentLayoutListener() {
        if (contentLayoutView != null && contentLayoutLis != null) {
            contentLayoutView.removeOnLayoutChangeListener(contentLayoutLis);
        }
        contentLayoutLis = null;
        contentLayoutView = null;
    }

    /**
     * Used while the system IME is active: a confirming editor action calls the OK listener and
     * then hides the keyboard.
     */
    private void initEditorActionListener() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!isProcessDefaultKeyboardActionDone(actionId, event)) {
                    return false;
                }
                mOnOkClickedListener.onOkClicked();
                hideKeyboard();
                return true;
            }
        });
    }

    /**
     * Gives true only when a KeyEvent is present, an OK listener is set, and either the key is
     * Enter or the action is GO, NEXT, NONE, SEND or DONE. A null event always gives false, so an
     * action delivered without a KeyEvent falls through to default handling.
     */
    private boolean isProcessDefaultKeyboardActionDone(int actionId, KeyEvent event) {
        logMessage("actionId:" + actionId);
        if (event == null) {
            return false;
        }
        logMessage(" keyevent:" + event.getKeyCode());
        if (mOnOkClickedListener == null) {
            return false;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }

        if (actionId == EditorInfo.IME_ACTION_GO) {
            return true;
        }
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            return true;
        }
        if (actionId == EditorInfo.IME_ACTION_NONE) {
            return true;
        }
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            return true;
        }

        return actionId == EditorInfo.IME_ACTION_DONE;
    }

    /**
     * Installs a KeyListener that consumes every key except MENU and BACK, so typed or hardware
     * keys never reach the field while the custom keyboard is in use. getInputType reports the
     * field's own input type while a field is bound; otherwise it falls back to a password
     * variation on newer API levels or for one manufacturer, and 0 elsewhere.
     */
    private void setPasswordEditInput(EditText editText) {
        KeyListener listener = new KeyListener() {
            public int getInputType() {
                if (APKeyboard.this.editText == null) {
                    if (isSpecialManuFacturer("samsung")) {
                        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    }

                    return 0;
                } else {
                    return APKeyboard.this.editText.getInputType();
                }
            }

            @Override
            public void clearMetaKeyState(View view, Editable content, int states) {

            }

            @Override
            public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
                logMessage(" 100 down keycode:" + keyCode + "isUseDefault:" + isUseDefaultKeyboard.get());
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        return false;
                    // BACK is consumed only to close a visible popup, so the activity does not
                    // also go back; otherwise it passes to the system.
                    case KeyEvent.KEYCODE_BACK:
                        if (popupWindow != null) {
                            boolean isShowing = popupWindow.isShowing();
                            if (isShowing) {
                                hideKeyboard();
                                return true;
                            }
                        }
                        return false;
                }
                // Every other key-down is reported as handled, which blocks it from editing the
                // text.
                return true;
            }

            @Override
            public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
                logMessage(" 100 up keycode:" + keyCode + "isUseDefault:" + isUseDefaultKeyboard.get());
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        return false;
                }
                // BACK key-up is never consumed, matching the key-down handling so the system sees
                // a complete back press when the popup is closed.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return false;
                }
                return true;
            }

            // Multiple-key events are consumed as well.
            @Override
            public boolean onKeyOther(View view, Editable text, KeyEvent event) {
                int keyCode = event.getKeyCode();
                logMessage(" 100 other keycode:" + keyCode + "isUseDefault:" + isUseDefaultKeyboard.get());
                return true;
            }
        };
        editText.setKeyListener(listener);
    }

    // initialize the keyboard window for usage
    private void initKeyboardView() {
        Activity activity = mActReference.get();
        if (activity == null) {
            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screen_density = activity.getResources().getDisplayMetrics().density;

        screen_height = activity.getResources().getDisplayMetrics().heightPixels;
        screen_width = activity.getResources().getDisplayMetrics().widthPixels;

        // Example: a landscape display of 2400 by 1080 becomes width 1080 and height 2400, so
        // popup sizing follows the portrait layout.
        if (screen_width > screen_height) {
            int tmpWidth = screen_width;
            screen_width = screen_height;
            screen_height = tmpWidth;
        }

        if (rootView == null) {
            View layout = layoutInflater.inflate(R.layout.keyboard, null);
            rootView = (FrameLayout) layout.findViewById(R.id.keyboard);
        }


        initInputShowView(activity);
        qwerPanel = (ViewGroup) rootView.findViewById(R.id.ll_key_area);
        numPanel = (ViewGroup) rootView.findViewById(R.id.ll_key_area_num);

        initKeysView();
        initNumView();

        // Chooses the panel from the field's requested keyboard type before the height is
        // measured.
        setKeyboardType(editText.getSafeKeyboardInputType());
        if (NUM_KEYBOARD == getKeyboardType()) {
            qwerPanel.setVisibility(View.GONE);
            numPanel.setVisibility(View.VISIBLE);
        } else {
            qwerPanel.setVisibility(View.VISIBLE);
            numPanel.setVisibility(View.GONE);
        }

        // init popup window
        popupHeight = computePopupHeight();
        setKeyboardScreenLocation(popupHeight);
        setParentViewOffset();
    }

    /**
     * Example: the field's top at y 1500, height 150, density 3 and no smart bar give a bottom of
     * 1500 + 150 + 330 = 1980. With screen_height 2400 and popupHeight 700 the keyboard top is
     * 1700, so the content moves up 280. Any result of zero or less becomes 0.
     */
    private void setParentViewOffset() {
        int[] location = new int[2];
        editText.getLocationOnScreen(location);
        int viewHeight = editText.getMeasuredHeight();
        float extraHeightDp = 110;
        if (hasSmartBar) {
            extraHeightDp = 150;
        }
        int viewY = (int)(location[1] + viewHeight + extraHeightDp * screen_density);
        int top = screen_height- popupHeight;
        int expected = viewY - top;
        if (expected > 0) {
            this.parentViewOffset = expected;
        } else {
            parentViewOffset = 0;
        }
        logMessage("setParentViewOffset:" + parentViewOffset);
    }

    /**
     * Creates a new popup on each call, sized to the portrait width and the given height, with its
     * content anchored to the bottom; touches outside are not delivered to it.
     */
    private void setKeyboardScreenLocation(int height) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.BOTTOM;
        rootView.setLayoutParams(layoutParams);

        rootView.measure(0, 0);
        popupWindow = new PopupWindow(rootView, screen_width, height);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setClippingEnabled(true);
    }

    // get size of keyboard
    private int computePopupHeight() {
        int height_spec = View.MeasureSpec.makeMeasureSpec(screen_height,
                View.MeasureSpec.UNSPECIFIED);
        int width_spec = View.MeasureSpec.makeMeasureSpec(screen_width,
                View.MeasureSpec.UNSPECIFIED);
        View key = null;
        rootView.measure(width_spec, height_spec);
        if (NUM_KEYBOARD == getKeyboardType()) {
            key = rootView.findViewById(R.id.ll_key_area_num);
        } else {
            key = rootView.findViewById(R.id.ll_key_area);
        }
        key.measure(width_spec, height_spec);
        return key.getMeasuredHeight();
    }

    // find all the num and qwer buttons
    private void initKeysView() {
        LinearLayout row1 = (LinearLayout) rootView.findViewById(R.id.row1_frame);
        int length = row1.getChildCount();
        for (int i = 0; i < length; i++) {
            tv_row1[i] = (TextView) row1.getChildAt(i);
            tv_row1[i].setOnTouchListener(this);
            tv_row1[i].setClickable(true);
            tv_row1[i].setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);
        }

        LinearLayout row2 = (LinearLayout) rootView.findViewById(R.id.row2_frame);
        length = row2.getChildCount();
        for (int i = 0; i < length; i++) {
            tv_row2[i] = (TextView) row2.getChildAt(i);
            tv_row2[i].setOnTouchListener(this);
            tv_row2[i].setClickable(true);
            tv_row2[i].setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);
        }

        LinearLayout row3 = (LinearLayout) rootView.findViewById(R.id.row3_frame);
        ib_shift = (ViewGroup) rootView.findViewById(R.id.key_ABC);
        ib_del = (ImageButton) rootView.findViewById(R.id.key_del1);
        ib_shift.setClickable(true);
        ib_del.setClickable(true);
        ib_shift.setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);
        ib_del.setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);
        ib_shift.setOnTouchListener(this);
        ib_del.setOnTouchListener(this);

        length = row3.getChildCount();
        for (int i = 1; i < length - 1; i++) {
            tv_row3[i - 1] = (TextView) row3.getChildAt(i);
            tv_row3[i - 1].setOnTouchListener(this);
            tv_row3[i - 1].setClickable(true);
            tv_row3[i - 1].setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);
        }


        // Every child of the bottom row is made touchable, including the page and enter keys,
        // which onTouchDown then recognises by id.
        LinearLayout row4 = (LinearLayout) rootView.findViewById(R.id.key_bottom);
        length = row4.getChildCount();
        for (int i = 0; i < length; i++) {
            View child = row4.getChildAt(i);
            child.setOnTouchListener(this);
            child.setClickable(true);
            child.setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);
        }
        tv_type = (TextView) row4.findViewById(R.id.key_123);
        tv_type.setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);

        tv_ok = (TextView) row4.findViewById(R.id.key_enter);
        tv_ok.setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);

        tv_switch_qwer = (TextView) rootView.findViewById(R.id.key_switch1);
        tv_switch_qwer.setOnTouchListener(this);
        tv_switch_qwer.setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);

        // The space key is optional in the layout, hence the null check.
        key_space = (ImageButton) row4.findViewById(R.id.key_space);
        if (null != key_space) {
            key_space.setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);
        }
    }

    // find all the num keyboard buttons
    private void initNumView() {
        LinearLayout row1 = (LinearLayout) rootView.findViewById(R.id.row1_frame_num);
        int length = row1.getChildCount();
        for (int i = 0; i < length; i++) {
            tv_row1_num[i] = (TextView) row1.getChildAt(i);
            tv_row1_num[i].setOnTouchListener(this);
            tv_row1_num[i].setClickable(true);
            tv_row1_num[i].setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);
        }

        LinearLayout row2 = (LinearLayout) rootView.findViewById(R.id.row2_frame_num);
        length = row2.getChildCount();
        for (int i = 0; i < length; i++) {
            tv_row2_num[i] = (TextView) row2.getChildAt(i);
            tv_row2_num[i].setOnTouchListener(this);
            tv_row2_num[i].setClickable(true);
            tv_row2_num[i].setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);
        }

        LinearLayout row3 = (LinearLayout) rootView.findViewById(R.id.row3_frame_num);

        length = row3.getChildCount();
        for (int i = 0; i < length; i++) {
            tv_row3_num[i] = (TextView) row3.getChildAt(i);
            tv_row3_num[i].setOnTouchListener(this);
            tv_row3_num[i].setClickable(true);
            tv_row3_num[i].setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);
        }


        LinearLayout row4 = (LinearLayout) rootView.findViewById(R.id.row4_frame_num);

        ib_del_num = (ImageButton) rootView.findViewById(R.id.key_num_del1);
        ib_del_num.setClickable(true);
        ib_del_num.setOnTouchListener(this);
        ib_del_num.setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);

        length = row4.getChildCount();
        for (int i = 1; i < length - 1; i++) {
            tv_row4_num[i - 1] = (TextView) row4.getChildAt(i);
            tv_row4_num[i - 1].setOnTouchListener(this);
            tv_row4_num[i - 1].setClickable(true);
            tv_row4_num[i - 1].setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);
        }


        tv_ok_num = (TextView) row4.findViewById(R.id.key_num_enter);
        tv_ok_num.setClickable(true);
        tv_ok_num.setOnTouchListener(this);
        tv_ok_num.setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);


        tv_switch_num = (TextView) rootView.findViewById(R.id.key_switch2);
        tv_switch_num.setOnTouchListener(this);
        tv_switch_num.setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);

        // key_space is reassigned from the number panel's bottom row; when that row has no such
        // view the field becomes null.
        key_space = (ImageButton) row4.findViewById(R.id.key_space);
        if (null != key_space) {
            key_space.setAccessibilityDelegate(SecureAccessibilityDelegate.sDefault);
        }
    }

    /**
     * Built only once; the size comes from screen_density, so it must run after the metrics are
     * read. The text size of 50 is later replaced by 35 in inputkeyShow.
     */
    private void initInputShowView(Context context) {
        if (inputShowView != null) {
            return;
        }

        inputShowView = new TextView(context);
        WindowManager.LayoutParams popParams = new WindowManager.LayoutParams();
        popParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        mInputShowViewH = (int) (78 * screen_density);
        mInputShowViewW = (int) (65 * screen_density);
        popParams.height = mInputShowViewH;
        popParams.width = mInputShowViewW;
        inputShowView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        inputShowView.setLayoutParams(popParams);
        inputShowView.setTextColor(Color.WHITE);
        inputShowView
                .setBackgroundResource(R.drawable.keyborad_show);
        inputShowView.setGravity(Gravity.CENTER);
        inputShowView.setVisibility(View.GONE);
    }

    /**
     * The cursor is the selection start, or 0 when no field is bound. Delete keys remove the
     * character before it, the page key flips between letters and symbols, the shift key toggles
     * case or symbol set, enter confirms and hides, and the switch keys hand over to the system
     * IME. Any other view is treated as a character key whose trimmed label is previewed and
     * inserted.
     */
    public void onTouchDown(View v) {
        if (v == null) {
            return;
        }
        if (popupWindow == null) {
            return;
        }
        int i = 0;
        if (editText != null) {
            i = editText.getSelectionStart();
        }
        int currentViewId = v.getId();
        if (currentViewId == R.id.key_del1 || currentViewId == R.id.key_num_del1) {
            deleteKey(i);
        } else if (currentViewId == R.id.key_123) {
            // Changing page always resets shift to up, so a new page opens on its first layout.
            mKeyBoardType = (mKeyBoardType == Keyboard_Type.abc ? Keyboard_Type.num : Keyboard_Type.abc);
            mShiftState = Keyboard_Shift_State.Shift_up;
            switchKeyboardType(mKeyBoardType, mShiftState);
        } else if (currentViewId == R.id.key_ABC) {
            mShiftState = (mShiftState == Keyboard_Shift_State.Shift_up ? Keyboard_Shift_State.Shift_down : Keyboard_Shift_State.Shift_up);
            switchKeyboardType(mKeyBoardType, mShiftState);
        } else if (currentViewId == R.id.key_enter || currentViewId == R.id.key_num_enter) {
            if (mOnOkClickedListener != null) {
                mOnOkClickedListener.onOkClicked();
            }
            hideKeyboard();
        } else if (currentViewId == R.id.key_switch1 || currentViewId == R.id.key_switch2) {
            openDefaultKeyboard();
        } else if (currentViewId == R.id.key_space) {
            directShow(" ", i);
        } else {
            String txt = ((TextView) v).getText().toString().trim();
            inputkeyShow(txt, v);
            directShow(txt, i);
        }

    }

    /**
     * Removes the character before the cursor by rewriting the whole text, then moves the cursor
     * back one. Example: "abcd" with the cursor at 2 becomes "a" + "cd" = "acd" with the cursor at
     * 1. A cursor of 0 or empty content does nothing.
     */
    private void deleteKey(int cursor) {
        // delete symbol in each input
        if (editText != null && editText.getSafeText() != null && editText.getTextSize() > 0) {
            String content = editText.getSafeText().toString();

            if (content != null && content.length() > 0 && cursor > 0) {
                editText.setText(content.substring(0, cursor - 1) + content.substring(cursor));
                this.setSelection(editText, cursor - 1);
            }
        }
    }

    /**
     * Any position outside 0 through the text length, such as -1, puts the cursor at the end of
     * the text.
     */
    private void setSelection(APSafeEditText editText, int position) {
        if (editText == null) {
            return;
        }
        Editable editable = editText.getSafeText();
        if (editable == null) {
            return;
        }
        int length = editable.length();
        if (position < 0 || position > length) {
            Selection.setSelection(editable, length);
            return;
        }
        Selection.setSelection(editable, position);
    }

    // insert the written text at the cursor
    private void directShow(String txt, int cursor) {
        if (editText == null) {
            return;
        }
        if (editText.getSafeText() != null) {
            if (editText.getSafeText().toString() != null && cursor >= 0) {
                editText.getEditableText().insert(cursor, txt);
                this.setSelection(editText, cursor + txt.length());
                return;
            } else {
                editText.getEditableText().append(txt);
                this.setSelection(editText, -1);
                return;
            }

        } else {
            editText.getEditableText().append(txt);
            this.setSelection(editText, -1);
        }

    }

    // show current inputword
    private void inputkeyShow(String txt, View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        rootView.getLocationOnScreen(mParentLocation);
        int y = 0;
        int x = 0;

        x = location[0] + (tv_row1[0].getWidth() - mInputShowViewW) / 2;
        if (NUM_KEYBOARD == getKeyboardType()) {
            x = location[0] + (tv_row1_num[0].getWidth() - mInputShowViewW) / 2;
        }
        int[] wh = new int[2];
        parentView.getLocationOnScreen(wh);

        int[] xy = new int[2];
        parentView.getLocationInWindow(xy);

        // wh minus xy is the window's offset on screen. Example: key top 1800, offset 100, bubble
        // 234 and density 3 give 1800 - 100 - 234 - 6 = 1460.
        y = location[1] - (wh[1] - xy[1]) - mInputShowViewH - (int) (2 * screen_density);
        if (x <= 0) {
            x = 0;
        }

        // Keeps the bubble from running past the right edge by holding x at least 62.6 dp short of
        // the keyboard width.
        if (x >= rootView.getWidth() - (int) (62.6 * screen_density)) {
            x = rootView.getWidth() - (int) (62.6 * screen_density) - 1;
        }

        inputShowView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
        inputShowView.setText(txt);
        // Cancels a pending hide from the previous key, so the new bubble is not hidden straight
        // away.
        handler.removeMessages(MSG_SHOW_INPUT);
        inputShowView.setVisibility(View.VISIBLE);
        if (popupSingle == null) {
            popupSingle = new PopupWindow(inputShowView, mInputShowViewW, mInputShowViewH);
            popupSingle.setOutsideTouchable(true);
            popupSingle.setClippingEnabled(true);

        } else if (popupSingle.isShowing()) {
            try {
                popupSingle.dismiss();
            } catch (Exception e) {
                Log.e("safeKeyboard", "popupSingle dissmiss err:" + e.getMessage());
            }

        }
        popupSingle.showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, x, y);
    }

    /**
     * The key action runs on ACTION_DOWN, not on release. Returning false lets each view carry on
     * with its own pressed-state handling.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onTouchDown(v);
            // keep deleting while the delete button is held
            if (v.getId() == R.id.key_del1 || v.getId() == R.id.key_num_del1) {
                deldown = true;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_DEL_INPUT, MSG_DEL_INPUT_DELAY);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // hide single info after a delay
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_SHOW_INPUT, MSG_SHOW_INPUT_DELAY);
            }
            // Clearing deldown and removing the pending message both stop the repeat, even if a
            // message is already queued.
            if (v.getId() == R.id.key_del1 || v.getId() == R.id.key_num_del1) {
                deldown = false;
                if (handler != null) {
                    handler.removeMessages(MSG_DEL_INPUT);
                }
            }
        }

        return false;
    }

    // switch between keybioard panels, btn name
    private void switchKeyboardType(Keyboard_Type type,
                                    Keyboard_Shift_State state) {
        Activity activity = mActReference.get();
        if (activity == null) {
            return;
        }
        String[] row1;
        String[] row2;
        String[] row3;
        if (type == Keyboard_Type.abc) {
            ib_shift.getChildAt(0).setVisibility(View.VISIBLE);
            ib_shift.getChildAt(1).setVisibility(View.GONE);
            tv_type.setText(".?123");
            tv_type.setContentDescription(activity.getString(R.string.keyboard_123));
            if (state == Keyboard_Shift_State.Shift_up) {
                ((ImageView) ib_shift.getChildAt(0))
                        .setImageResource(R.drawable.keyboard_key_shift);
                row1 = activity.getResources().getStringArray(
                        R.array.keyboard_row1_abc_shift_up);
                row2 = activity.getResources().getStringArray(
                        R.array.keyboard_row2_abc_shift_up);
                row3 = activity.getResources().getStringArray(
                        R.array.keyboard_row3_abc_shift_up);
            } else {
                ((ImageView) ib_shift.getChildAt(0))
                        .setImageResource(R.drawable.keyboard_key_shift_up);
                row1 = activity.getResources().getStringArray(
                        R.array.keyboard_row1_abc_shift_down);
                row2 = activity.getResources().getStringArray(
                        R.array.keyboard_row2_abc_shift_down);
                row3 = activity.getResources().getStringArray(
                        R.array.keyboard_row3_abc_shift_down);
            }
            rootView.findViewById(R.id.key_hide).setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) tv_row2[0].getLayoutParams()).leftMargin = DensityUtil
                    .dip2px(rootView.getContext(), 20);
            ((LinearLayout.LayoutParams) tv_row2[8].getLayoutParams()).rightMargin = DensityUtil
                    .dip2px(rootView.getContext(), 20);
            rootView.findViewById(R.id.key_n).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.key_m).setVisibility(View.VISIBLE);
        } else {
            ib_shift.getChildAt(0).setVisibility(View.GONE);
            ib_shift.getChildAt(1).setVisibility(View.VISIBLE);
            tv_type.setText("ABC");
            tv_type.setContentDescription(activity.getString(R.string.keyboard_abc));
            if (state == Keyboard_Shift_State.Shift_up) {
                ((TextView) ib_shift.getChildAt(1)).setText("#+=");
                row1 = activity.getResources().getStringArray(
                        R.array.keyboard_row1_num_shift_up);
                row2 = activity.getResources().getStringArray(
                        R.array.keyboard_row2_num_shift_up);
                row3 = activity.getResources().getStringArray(
                        R.array.keyboard_row3_num_shift_up);
            } else {
                ((TextView) ib_shift.getChildAt(1)).setText("123");
                row1 = activity.getResources().getStringArray(
                        R.array.keyboard_row1_num_shift_down);
                row2 = activity.getResources().getStringArray(
                        R.array.keyboard_row2_num_shift_down);
                row3 = activity.getResources().getStringArray(
                        R.array.keyboard_row3_num_shift_down);
            }
            rootView.findViewById(R.id.key_hide).setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) tv_row2[0].getLayoutParams()).leftMargin = DensityUtil
                    .dip2px(rootView.getContext(), 3);
            ((LinearLayout.LayoutParams) tv_row2[8].getLayoutParams()).rightMargin = DensityUtil
                    .dip2px(rootView.getContext(), 3);
            rootView.findViewById(R.id.key_n).setVisibility(View.GONE);
            rootView.findViewById(R.id.key_m).setVisibility(View.GONE);
        }
        // Each row is filled up to its array length; keys beyond the array keep their old label.
        int i = 0;
        final int size = row1.length;
        for (i = 0; i < size; i++) {
            tv_row1[i].setText(row1[i]);
        }
        final int size2 = row2.length;
        for (i = 0; i < size2; i++) {
            tv_row2[i].setText(row2[i]);
        }
        final int size3 = row3.length;
        for (i = 0; i < size3; i++) {
            tv_row3[i].setText(row3[i]);
        }
    }

    /**
     * Returns true for the two messages it handles and false for any other, so other callbacks may
     * handle them.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DEL_INPUT:
                if (deldown) {
                    if (editText != null) {
                        deleteKey(editText.getSelectionStart());
                    }
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(MSG_DEL_INPUT,
                                MSG_DEL_INPUT_DELAY1);
                    }
                }
                break;
            case MSG_SHOW_INPUT:
                if (inputShowView != null) {
                    inputShowView.setVisibility(View.GONE);
                }
                if (popupSingle != null && popupSingle.isShowing()) {
                    popupSingle.dismiss();
                }
                break;
            default:
                return false;
        }
        return true;
    }


    // call when click on the screen in num or qwer version
    //before popwindow is opeed, there are a transaction process
    @SuppressLint("NewApi")
    public synchronized void showKeyboard() {
        closeDefaultKeyboard();
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }
        Activity activity = mActReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (editText == null) {
            return;
        }

        setPasswordEditInput(editText);

        if (editText.getDialog() != null) {
            Window dialogWindow = editText.getDialog().getWindow();
            if (dialogWindow == null) {
                return;
            }
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            if (attributes == null) {
                return;
            }
            // preWlp is copied only on the first show of a cycle, so it keeps the attributes from
            // before this keyboard resized the dialog.
            if (!isDialogOffsetSetted.get()) {
                preWlp = new WindowManager.LayoutParams();
                preWlp.copyFrom(attributes);
            }
            View contentView = dialogWindow.getDecorView().findViewById(android.R.id.content);
            int[] contentViewLocation = new int[2];
            contentView.getLocationOnScreen(contentViewLocation);

            int dialogMeasureHeight = contentView.getMeasuredHeight();
            // Example: dialog content 900 tall, popup 700 and density 3 give a new window height
            // of 900 + 700 + 150 = 1750, anchored to the bottom so the content sits above the
            // keyboard. A dialog at least as tall as the screen only gets bottom gravity.
            if (dialogMeasureHeight < this.screen_height) {
                int newHeight = dialogViewHeight;
                logMessage("new height:" + newHeight + " isDialogOffsetSetted:" + isDialogOffsetSetted.get());
                if (!isDialogOffsetSetted.get()) {
                    newHeight = (int) (dialogMeasureHeight + popupHeight + 50 * screen_density);
                    dialogViewHeight = newHeight;
                    isDialogOffsetSetted.set(true);
                }
                attributes.height = newHeight;
                attributes.gravity = Gravity.BOTTOM;
                dialogWindow.setAttributes(attributes);
                parentView = (ViewGroup) contentView;
                keyboardPopupShow();
            } else {
                attributes.gravity = Gravity.BOTTOM;
                dialogWindow.setAttributes(attributes);
                parentView = (ViewGroup) contentView;
                keyboardPopupShow();
            }
        } else {
            if (popupWindow == null) {
                return;
            }
            if (parentView == null) {
                return;
            }
            // Resets the last applied offset so the first check applies a fresh margin.
            parentViewOffsetLastSetted = 0;
            keyboardPopupShow();
            parentOffsetCheck();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                layoutLis = layoutLis == null ? new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        lastLayoutChangeTime = System.currentTimeMillis();
                    }
                } : layoutLis;
                if (editText != null) {
                    editText.addOnLayoutChangeListener(layoutLis);
                }
            }
        }

        setOkEnabled(editText.isOnShowEnableOk());

        //  if has OkButtonIsShowCallback, override default behavior.
        OkButtonIsShowCallback okButtonIsShowCallback = editText.getOkButtonIsShowCallback();
        if (okButtonIsShowCallback != null) {
            setOkEnabled(okButtonIsShowCallback.isEnableOkButton());
        }
    }

    /**
     * Starts the check chain once: the first run is posted after 100 ms, and the counter is
     * already 2 when it runs.
     */
    private void parentOffsetCheck() {
        if (parentView == null) {
            return;
        }

        if (posted) {
            return;
        }
        parentViewOffsetCheckTime = 1;
        posted = true;

        parentViewOffsetCheckRunnable = initParentViewOffsetCheckRunnable();
        if (handler != null) {
            handler.postDelayed(parentViewOffsetCheckRunnable, parentViewOffsetCheckTime++ * 100);
        }
    }

    /**
     * Runs see the counter at 2, 3 and 4 because it is incremented each time a run is posted. The
     * first run only reschedules. The runs at about 300 ms and 600 ms apply the offset when no
     * layout change happened in the past 160 ms. The last run clears posted and removes the
     * callbacks and the layout listener.
     */
    private Runnable initParentViewOffsetCheckRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                if (parentView == null) {
                    return;
                }
                long currentTimestamp = System.currentTimeMillis();
                boolean lastTimeCheck = (currentTimestamp - lastLayoutChangeTime) > 160 && parentViewOffsetCheckTime > 2 || 1 == parentViewOffsetCheckTime;
                if (lastTimeCheck) {
                    setParentViewOffset();
                    // The margin changes only when an offset is needed and it differs from the one
                    // already applied, which avoids layout loops from setting the same margin
                    // again.
                    if (parentViewOffset > 0 && parentViewOffset != parentViewOffsetLastSetted) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parentView.getChildAt(0).getLayoutParams();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                        }
                        parentViewOffsetLastSetted = parentViewOffset;
                        // A negative top margin on the content's first child moves the whole page
                        // up by the offset.
                        layoutParams.setMargins(0, parentViewOffsetLastSetted * -1, 0, 0);
                        parentView.getChildAt(0).setLayoutParams(layoutParams);
                        logMessage("onLayoutChange 6：" + parentViewOffsetLastSetted);
                    }
                }
                if (parentViewOffsetCheckTime < 4) {
                    logMessage("parentViewOffsetCheckTime " + parentViewOffsetCheckTime);
                    parentView.postDelayed(parentViewOffsetCheckRunnable, parentViewOffsetCheckTime++ * 100);
                } else if (parentViewOffsetCheckTime >= 4) {
                    posted = false;
                    removeParentOffsetCallback();
                }
            }
        };
    }

    /**
     * Detaches the layout-time listener and cancels the pending offset check posted on the
     * handler or the parent view.
     */
    @SuppressLint("NewApi")
    private void removeParentOffsetCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        if (editText != null) {
            editText.removeOnLayoutChangeListener(layoutLis);
            // Cleared so the next showKeyboard creates and registers a new listener.
            layoutLis = null;
        }

        if (parentViewOffsetCheckRunnable != null) {
            if (handler != null) {
                handler.removeCallbacks(parentViewOffsetCheckRunnable);
            }
            if (parentView != null) {
                parentView.removeCallbacks(parentViewOffsetCheckRunnable);
            }
            parentViewOffsetCheckRunnable = null;
        }
        posted = false;
    }

    /**
     * The show is posted to the parent's queue so it runs after the current pass, when the parent
     * can report its size. isShowing stops a duplicate post from opening the popup twice, and a
     * failed show clears it so a later call can retry.
     */
    private void keyboardPopupShow() {
        if (parentView == null) {
            return;
        }
        final Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                Activity activity = mActReference.get();
                if (activity == null) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                if (parentView == null) {
                    return;
                }

                if (popupWindow == null) {
                    return;
                }

                if (isShowing.get()) {
                    return;
                }
                isShowing.set(true);
                try {
                    int[] xy = new int[2];
                    parentView.getLocationInWindow(xy);
                    // Example: parent window y 100, height 2300 and popupHeight 700 put the popup
                    // top at 1700, so its bottom lines up with the content's bottom.
                    popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, 0, xy[1] + parentView.getHeight() - popupHeight);
                    popupWindow.update();
                } catch (Exception e) {
                    isShowing.set(false);
                    Log.e("safeKeyboard", "popupwindow showAtLocation err:" + e.getMessage());
                }
            }
        };

        parentView.post(showRunnable);
    }

    /**
     * Clears IME mode before anything else, even when the manager lookup fails. It tries an
     * implicit-only hide first and retries with HIDE_NOT_ALWAYS when that returns false.
     */
    private void closeDefaultKeyboard() {
        Activity act = mActReference.get();
        if (act == null) {
            return;
        }
        if (parentView == null) {
            return;
        }

        isUseDefaultKeyboard.set(false);
        logMessage("hide system called");
        InputMethodManager manager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        boolean isFirstTimeFail = !manager.hideSoftInputFromWindow(parentView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        if (isFirstTimeFail) {
            logMessage("hide first time fail");
            manager.hideSoftInputFromWindow(parentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            logMessage("hide second try");
        }
    }

    /**
     * Dismisses the popup and restores the original KeyListener so the system IME can edit the
     * field, then asks for the soft input with SHOW_IMPLICIT and retries with SHOW_FORCED if that
     * returns false.
     */
    private void openDefaultKeyboard() {
        logMessage("call open default");
        hideSafeKeyboard();
        isUseDefaultKeyboard.set(true);
        editText.setKeyListener(defaulftKeyListener);
        Activity act = mActReference.get();
        if (act == null) {
            return;
        }
        if (parentView == null) {
            return;
        }
        if (editText == null) {
            return;
        }
        logMessage("in call open default");
        InputMethodManager manager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isSuccess = manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        if (!isSuccess) {
            logMessage("show sys keyboard first time fail");
            manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    // hide the keyboard popupwindow
    public synchronized void hideKeyboard() {
        if (parentView == null) {
            return;
        }
        parentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isUseDefaultKeyboard.get()) {
                    closeDefaultKeyboard();
                } else {
                    hideKeyboard(true);
                }
            }
        }, 1);


    }

    // hide the keyboard popupwindow
    public synchronized void hideAllKeyboard() {
        if (parentView == null) {
            return;
        }
        parentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeDefaultKeyboard();
                hideSafeKeyboardAndDestroy();
            }
        }, 0);


    }


    /**
     * The flag is not read. It runs at once rather than posted, and in popup mode it destroys the
     * instance, so showing again needs a new getInstance call.
     */
    public synchronized void hideKeyboard(boolean flag) {
        if (isUseDefaultKeyboard.get()) {
            closeDefaultKeyboard();
        } else {
            hideSafeKeyboardAndDestroy();
        }
    }

    public void hideSafeKeyboardAndDestroy() {
        logMessage("hide call");
        hideSafeKeyboard();
        destroy();
    }

    /**
     * Always cancels the offset checks first, even when the popup is not showing. It then
     * dismisses the popup and the bubble, restores the original KeyListener, and puts back either
     * the saved dialog attributes or a zero margin on the content.
     */
    private void hideSafeKeyboard() {
        removeParentOffsetCallback();

        if (popupWindow == null) {
            return;
        }
        if (!popupWindow.isShowing()) {
            return;
        }

        isShowing.set(false);
        if (popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                Log.e("safeKeyboard", "popupWindow dissmiss err:" + e.getMessage());
            }
        }
        if (popupSingle != null && popupSingle.isShowing()) {
            try {
                popupSingle.dismiss();
            } catch (Exception e) {
                Log.e("safeKeyboard", "popupSingle dissmiss err:" + e.getMessage());

            }
        }
        if (editText != null) {
            editText.setKeyListener(defaulftKeyListener);
        }

        if (editText != null && editText.getDialog() != null) {
            editText.getDialog().getWindow().setAttributes(preWlp);
            isDialogOffsetSetted.set(false);
            dialogViewHeight = 0;
        } else {
            logMessage("no dialog hide");
            logMessage("this.parentViewOffset " + parentViewOffset);
            // The margin is reset only if an offset was actually applied during this show.
            if (parentViewOffsetLastSetted > 0 && parentView != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parentView.getChildAt(0).getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                parentView.getChildAt(0).setLayoutParams(layoutParams);
            }
        }
        parentViewOffset = 0;
        parentViewOffsetLastSetted = 0;
        isParentOffsetSetted.set(false);
    }

    // release the resources
    public synchronized void destroy() {
        removeContentLayoutListener();
        if (handler != null) {
            handler = null;
        }

        if (null != editText) {
            editText = null;
        }

        if (rootView != null) {
            rootView = null;
        }
        if (inputShowView != null) {
            inputShowView = null;
        }
        if (popupWindow != null) {
            popupWindow = null;
        }
        if (popupSingle != null) {
            popupSingle = null;
        }
        if (parentView != null) {
            parentView = null;
        }
        popupHeight = 0;
        isParentOffsetSetted.set(false);
        this.parentViewOffset = 0;
        this.parentViewOffsetLastSetted = 0;
        isDialogOffsetSetted.set(false);
        dialogViewHeight = 0;

        // deleting current local instance
        if (instance == this) {
            instance = null;
        }

    }

    /**
     * Sets the same label on both enter keys; null or empty text leaves them unchanged.
     */
    public void setOKText(String text) {
        if (rootView == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            TextView okView = ((TextView) rootView.findViewById(R.id.key_enter));
            okView.setText(text);
            okView = ((TextView) rootView.findViewById(R.id.key_num_enter));
            okView.setText(text);
        }
    }

    public void setOKListener(OnOkClickedListener listener) {
        mOnOkClickedListener = listener;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    /**
     * Compares the given name, ignoring case and surrounding spaces, first with the manufacturer
     * and then with the brand.
     */
    public static boolean isSpecialManuFacturer(String manufacturer) {
        final String manu = Build.MANUFACTURER;
        final String brand = Build.BRAND;
        if (manu != null && manu.trim().equalsIgnoreCase(manufacturer)) {
            return true;
        } else if (brand != null && brand.trim().equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return false;
    }

    public void setOkEnabled(boolean isEnable) {
        if (isEnable) {
            enableOk();
        } else {
            disableOk();
        }
    }

    public void enableOk() {
        enalbeTextView(tv_ok);
        enalbeTextView(tv_ok_num);
    }

    /**
     * Enabled keys take the white colour resource, disabled keys use white at 30 percent alpha;
     * the colour changes only while the activity is still reachable.
     */
    private void enalbeTextView(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setClickable(true);
        textView.setEnabled(true);
        Activity activity = mActReference.get();
        if (activity != null) {
            textView.setTextColor(activity.getResources().getColor(R.color.color_white));
        }
    }

    public void disableOk() {
        disableTextView(tv_ok);
        disableTextView(tv_ok_num);
    }

    private void disableTextView(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setClickable(false);
        textView.setEnabled(false);
        Activity activity = mActReference.get();
        if (activity != null) {

            textView.setTextColor(0x4DFFFFFF);//white with alpha 0.3
        }
    }

    public TextView getTv_ok() {
        return tv_ok;
    }

    public void setTv_ok(TextView tv_ok) {
        this.tv_ok = tv_ok;
    }

    /**
     * Read by initKeyboardView, computePopupHeight and inputkeyShow to tell the number panel from
     * the letter panel.
     */
    public int getKeyboardType() {
        return keyboardType;
    }

    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }

    /**
     * Page shown by the letter panel: letters or symbols; onTouchDown flips it with the page key.
     */
    public static enum Keyboard_Type {
        abc (),
        num();
    }

    /**
     * Shift toggle for the current page; on the symbol page it switches between two symbol sets.
     */
    public static enum Keyboard_Shift_State {
        Shift_up,
        Shift_down;
    }

    /**
     * Calls a static hasSmartBar method on Build by reflection. When that fails, it falls back to
     * device names, where only "mx2" gives true.
     */
    private boolean hasSmartBar() {
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method m = c.getMethod("hasSmartBar");
            return (Boolean) m.invoke(null);
        } catch (Exception e) {
            logMessage(e.toString());
            // fall back to device names
            if (Build.DEVICE.equals("mx2")) {
                return true;
            } else if ((Build.DEVICE.equals("mx") || (Build.DEVICE.equals("m9")))) {
                return false;
            }
            return false;
        }
    }
    /**
     * Called when an enter key is pressed, or when the system IME sends an accepted action, before
     * the keyboard hides.
     */
    public interface OnOkClickedListener {
        void onOkClicked();
    }

    /**
     * Consulted once in showKeyboard; when present, its answer replaces the field's
     * isOnShowEnableOk setting.
     */
    public interface OkButtonIsShowCallback {
        /**
         * decide ok button enable or disable
         * @return
         */
        boolean isEnableOkButton();
    }

}
