/*
 * Provides one shared on-screen numeric keypad for a MYNumberEditText, shown in a PopupWindow at
 * the bottom of the activity or dialog in place of the system soft keyboard. getInstance binds the
 * instance to one edit text, and init swaps in a KeyListener that swallows most hardware keys,
 * then inflates and measures the keypad. showKeyboard hides the system input method and posts the
 * popup. It also either resizes the dialog window or schedules delayed checks that push the
 * content up with a negative top margin. Key clicks edit the text at the cursor under a money
 * limit, and hiding restores listener, window attributes and margin.
 */
package com.norriria.mobile.commonui.widget.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.utils.DensityUtil;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;

public class MYNumberKeyboard implements View.OnClickListener {

    /***** views **************************/
    private LinearLayout mRootView;
    /**
     * Set only through setTextViewOk; enableOk and disableOk skip it while it is null.
     */
    private TextView mTextViewOk;
    /**
     * Toggled together with mTextViewOk by enableOk and disableOk, and skipped by them while null.
     */
    private TextView mTextViewNum;
    private Button mDigitKeypad1;
    private Button mDigitKeypad2;
    private Button mDigitKeypad3;
    private Button mDigitKeypad4;
    private Button mDigitkeypad5;
    private Button mDigitKeypad6;
    private Button mDigitKeypad7;
    private Button mDigitKeypad8;
    private Button mDigitKeypad9;
    private Button mDigitKeypadDecimal;
    private Button mDigitKeypad0;
    private ImageButton mDigitkeypadC;
    private Button mButtonOK;

    /**
     * The bound edit text; a null value means the instance is not initialised, which getInstance
     * checks before calling init, and onClick treats as an error.
     */
    private MYNumberEditText mEditText;
    /**
     * Main-looper handler created in init and nulled by destroy; it posts only the first
     * parent-offset check.
     */
    private Handler mHandler;

    private OnOkClickedListener mOnOkClickedListener;
    private OnHideKeyboard mHideKeyboardListener;

    /**
     * The keypad popup, rebuilt by setKeyboardScreenLsocation at screen width and measured height;
     * destroy nulls it, after which showKeyboard returns at its guard.
     */
    private PopupWindow mPopupWindow;
    /**
     * Dismissed together with mPopupWindow when hiding, but only if non-null and showing.
     */
    private PopupWindow mPopupSingle;


    /**
     * Copy of the dialog window attributes taken before the first resize, so hideNumberKeyboard
     * can put the window back.
     */
    private WindowManager.LayoutParams mPreWlp;

    /**
     * 当前activity
     */
    private Activity mActivity;

    /**
     * 属性
     */
    private double mScreenDensity;
    /**
     * Screen height and width stored in portrait form: initKeyboardView swaps them so the width is
     * the shorter side.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    private int mPopupHeight;

    /**
     * 键盘弹出的偏移量。用于当键盘弹出后，键盘遮挡了输入框的时候将parentView向上提。
     * 如果为0，则不移动。
     */
    private int mParentViewOffset = 0;

    /**
     * 最后设置的偏移量。
     * 当键盘弹出后，键盘遮挡了输入框的时候将parentView向上提。在一布局的时候，可能会调用多次。每次都会重新计算偏移量
     * 计算出来的偏移量可能是不一样。为了保证最后显示的结果是正确的，记录了最后一次的偏移量
     */
    private int mParentViewOffsetLastSetted = 0;

    /**
     * 用于键盘弹出计算出插入后，dialog的高度。
     * 如果为0，不用设置高度
     */
    private int mDialogViewHeight = 0;

    /**
     * 用于判断是否已经设置了键盘弹出的偏移量了
     */
    private final AtomicBoolean mIsParentOffsetSetted = new AtomicBoolean(false);

    /**
     * 用于在设置Dialog中的键盘弹出的时候避免多次计算。
     */
    private final AtomicBoolean mIsDialogOffsetSetted = new AtomicBoolean(false);

    /**
     * 标识键盘是否是显示的（不要求窗口可见）
     */
    private final AtomicBoolean mIsShowing = new AtomicBoolean(false);

    /**
     * When true, the hide methods close the system input method instead of the keypad; init and
     * closeDefaltKeyboard both set it false.
     */
    private final AtomicBoolean mIsUseDefaultKeyboard = new AtomicBoolean(false);
    /**
     * The edit text's own KeyListener, saved in init before it is replaced and restored when the
     * keypad hides.
     */
    private KeyListener mDefaulftKeyListener = null;

    /**
     * The activity content frame, or the dialog content once showKeyboard runs for a dialog; it
     * anchors the popup, and its first child receives the offset margin.
     */
    private ViewGroup mParentView;

    /**
     * The single shared instance; getInstance replaces it for a new edit text and destroy clears
     * it.
     */
    private static MYNumberKeyboard mKeyboard;
    private boolean isPosted = false;
    /**
     * Step counter for the delayed offset checks; each post uses counter times 100 ms and then
     * increments, so checks fire 100, 200 and 300 ms apart.
     */
    private int parentViewOffsetCheckTime = 1;
    /**
     * Time of the edit text's last layout change, written by mLayoutLis and read by the offset
     * check to wait until layout settles.
     */
    private long mLastLayoutChangeTime = 0;
    private Runnable mParentViewOffsetCheckRunnable = null;

    private View.OnLayoutChangeListener mLayoutLis;

    /**
     * Exclusive upper limit on the typed amount: any value equal to or above it is rolled back, so
     * with the default 100000000 the largest accepted integer part is 99999999.
     */
    private long mMaxInputMoney = 100000000; // 最大输入金额
    /**
     * When true, an empty field is shown as "0" in 21 sp and a lone leading "0" is replaced by the
     * next digit.
     */
    private boolean mUseZeroAsDefault = true; // 使用默认0，当编辑框内容为空时, 为true

    private MYNumberKeyboard() {
    }

    /**
     * Returns the existing instance for the same edit text. For a different one, it hides and
     * destroys the current keypad at once, drops it and recurses to build a fresh instance. The
     * final check binds an instance that has no edit text yet.
     */
    public static synchronized MYNumberKeyboard getInstance(MYNumberEditText editText) {
        if (mKeyboard == null) {
            synchronized (MYNumberKeyboard.class) {
                if (mKeyboard == null) {
                    mKeyboard = new MYNumberKeyboard();
                }
            }
        }
        else {
            // The old keypad is torn down before the new one is made so its popup, margin and key
            // listener are reset for the previous field.
            if (mKeyboard.mEditText != null && !mKeyboard.mEditText.equals(editText)) {
                mKeyboard.hideKeyboard(false);
                mKeyboard = null;
                mKeyboard = MYNumberKeyboard.getInstance(editText);
            }
        }

        if (mKeyboard.mEditText == null) {
            mKeyboard.init(editText);
        }
        return mKeyboard;
    }

    /**
     * 初始化键盘
     * @param editText 输入框
     */
    void init(MYNumberEditText editText) {
        // A null edit text leaves the instance unbound, so mEditText stays null and onClick would
        // throw.
        if (editText == null) {
            return;
        }
        mIsShowing.set(false);
        mEditText = editText;
        mHandler = new Handler(Looper.getMainLooper());
        // The cast requires the edit text to be created with an Activity context; any other
        // context throws ClassCastException here.
        mActivity = ((Activity)mEditText.getContext());
        mParentView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        // The original listener must be saved before setNumberEditInput replaces it; swapping
        // these two lines would save the custom listener instead.
        mDefaulftKeyListener = editText.getKeyListener();
        setNumberEditInput(mEditText);
        // Needs mActivity and mEditText set above, because it measures the keypad and reads the
        // edit text's screen position.
        initKeyboardView();
        mIsParentOffsetSetted.set(false);
        mIsDialogOffsetSetted.set(false);
        mIsUseDefaultKeyboard.set(false);
        initEditorActionListener();
    }

    private void initEditorActionListener() {
        // Returning false hands the action back to the default handling; returning true means the
        // OK listener ran and the keypad was asked to hide.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (!isProcessDefaultKeyboardActionDone(actionId, event)) {
                    return false;
                }

                if (mOnOkClickedListener != null) {
                    mOnOkClickedListener.onOkClicked();
                }
                hideKeyboard();
                return true;
            }
        });
    }

    /**
     * Returns true only when a KeyEvent is present and an OK listener is set, and either the key
     * is Enter or the action is done, go, next, none or send. A null event always gives false, so
     * an action with no key event is not handled here.
     */
    private boolean isProcessDefaultKeyboardActionDone(int actionId, KeyEvent event) {
        log("actionId:" + actionId);
        if (event != null) {
            log(" keyevent:" + event.getKeyCode());
            if (mOnOkClickedListener != null) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }

                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_NONE) {
                    return true;
                }

                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    return true;
                }
            }
        }

        return false;
    }

    /**设置自定义的KeyListener来挡住自带键盘
     *
     * @param editText 输入框
     */
    private void setNumberEditInput(EditText editText) {
        // This listener consumes every key except Menu and Back, so hardware keys cannot change
        // the text while the keypad is in charge.
        editText.setKeyListener(new KeyListener() {
            @Override
            public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
                log(" 100 up keycode:" + keyCode +"isUseDefault:"+mIsUseDefaultKeyboard.get());
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean onKeyOther(View view, Editable text, KeyEvent event) {
                int keyCode = event.getKeyCode();
                log(" 100 other keycode:" + keyCode +"isUseDefault:"+mIsUseDefaultKeyboard.get());
                return true;
            }

            @Override
            public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
                log(" 100 down keycode:" + keyCode +"isUseDefault:"+mIsUseDefaultKeyboard.get());
                // Back closes the keypad and is consumed only while the popup is showing;
                // otherwise it passes on so the activity can handle it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if ((null != mPopupWindow) && mPopupWindow.isShowing()) {
                        hideKeyboard();
                        return true;
                    }
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return false;
                }

                return true;
            }

            @Override
            public void clearMetaKeyState(View view, Editable content, int states) {
            }

            @Override
            public int getInputType() {
                int inputType = InputType.TYPE_NULL;
                if (null == mEditText) {
                    if (isSpecialManuFacturer("samsung") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                            || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    } else {
                        return inputType;
                    }
                } else {
                    inputType = mEditText.getInputType();
                }
                return inputType;
            }
        });
    }

    /**
     * 设置键盘及其相关属性
     */
    private void initKeyboardView() {
        LayoutInflater inflator = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 用来布局，键盘包含数字区和功能区
        mScreenDensity = mActivity.getResources().getDisplayMetrics().density;

        mScreenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        mScreenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        // For example, 1920 x 1080 in landscape is stored as height 1920 and width 1080, so the
        // keypad width and offset math use portrait sizes.
        if (mScreenWidth > mScreenHeight) {
            int tempHeight = mScreenHeight;
            mScreenHeight = mScreenWidth;
            mScreenWidth = tempHeight;
        }
        // The inflated view is kept across init calls; destroy nulls it, so the next init inflates
        // a new one.
        if (mRootView == null) {
            View view = inflator.inflate(R.layout.number_keyboard, null);
            mRootView = (LinearLayout) view.findViewById(R.id.keyboard);
        }
        initButton(mRootView);
        // The height must be measured before the popup is built with it and before
        // setParentViewOffset, which subtracts it from the screen height.
        mPopupHeight = computePopupHeight();
        setKeyboardScreenLsocation(mPopupHeight);
        setParentViewOffset();
    }

    /**
     * @param resid node id
     * @return id对应的node元素
     */
    private View findViewById(final int resid) {
        // Searches only inside the keypad's root view, not the activity.
        return mRootView.findViewById(resid);
    }

    /**
     * 加载各个button组建
     * @param layout 键盘布局
     */
    private void initButton(ViewGroup layout) {
        // Each cast assumes the view type declared for that id in the keypad layout.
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
        mDigitkeypadC = (ImageButton) findViewById(R.id.digitkeypad_c);
        mButtonOK = (Button) findViewById(R.id.OK);
        loadAllVariables();
    }


    /**
     * 设置监听器
     */
    private void loadAllVariables() {
        // Every key, including OK and delete, is routed to onClick, which dispatches on the view
        // id.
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
        WindowManager wm = (WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        dm.widthPixels = wm.getDefaultDisplay().getWidth();
        dm.heightPixels = wm.getDefaultDisplay().getHeight();
        int textViewHeight;
        int divider;
        // Size ratios follow the default display: heights below 900 px or a height-to-width ratio
        // under 1.501 use the first split. A taller screen such as 1280 x 800 has a ratio of 1.6
        // and takes the last branch.
        if (dm.heightPixels < 900) {
            textViewHeight = dm.heightPixels / 15;
            divider = dm.heightPixels / 120;
            textViewHeight = dm.heightPixels / 60;
        }

        else if ((float) dm.heightPixels / dm.widthPixels < 1.501F) {
            textViewHeight = dm.heightPixels / 15;
            divider = dm.heightPixels / 120;
            textViewHeight = dm.heightPixels / 60;
        }

        else {
            textViewHeight = dm.heightPixels / 12;
            divider = dm.heightPixels / 100;
            textViewHeight = dm.heightPixels / 42;
        }
        // Pads the keypad by one density-independent pixel, converted to pixels, above and below.
        int pading = DensityUtil.dip2px(mActivity, 1);
        mRootView.setPadding(0, pading, 0, pading);
    }



    /**
     * 计算设置给parentview的偏移量
     */
    private void setParentViewOffset() {
        // Computes how far the edit text's bottom plus a 110 dp margin reaches below the popup's
        // top edge. For example, density 2, top 1500 and height 100 give 1820. A 1920 screen with
        // a 500 popup gives 1820 - 1420 = 400. A zero or negative result stores 0.
        int location[] = new int[2];
        mEditText.getLocationOnScreen(location);
        int editHeigh = mEditText.getMeasuredHeight();
        int editBottomLocation = (int) ((location[1] + editHeigh) + (mScreenDensity * 110));
        int offset = editBottomLocation - (mScreenHeight - mPopupHeight);
        if (offset > 0) {
            mParentViewOffset = offset;

        }
        else {
            mParentViewOffset = 0;
        }
    }

    /**
     * 设置键盘位置，底部显示
     * @param popupHeight 键盘高度
     */
    private void setKeyboardScreenLsocation(final int popupHeight) {
        // Bottom gravity plus a fixed height keeps the keypad at its measured size inside the
        // popup.
        LinearLayout.LayoutParams rootview_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, popupHeight);
        rootview_params.gravity = Gravity.BOTTOM;
        mRootView.setLayoutParams(rootview_params);
        mRootView.measure(0, 0);
        mPopupWindow =
                new PopupWindow(mRootView, mScreenWidth, popupHeight);
        mPopupWindow.setClippingEnabled(true);
        // Fires on any dismissal, including the one in hideNumberKeyboard, so the hide listener
        // hears about every close.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 通知监听器键盘已消失
                if (mHideKeyboardListener != null) {
                    mHideKeyboardListener.onKeyboardHide();
                }
            }
        });
    }

    /**
     * 计算并设置键盘高度
     * @return  popup window 高度
     */
    private int computePopupHeight() {
        // UNSPECIFIED lets the layout take its natural height, whatever size is passed with it.
        int h = View.MeasureSpec.makeMeasureSpec(mScreenHeight, View.MeasureSpec.UNSPECIFIED);
        int w = View.MeasureSpec.makeMeasureSpec(mScreenWidth, View.MeasureSpec.UNSPECIFIED);
        mRootView.measure(w, h);
        return mRootView.getMeasuredHeight();
    }

    /**
     * 关闭系统键盘并显示数字键盘。
     */
    @SuppressLint("NewApi")
    public synchronized void showKeyboard() {
        // Runs before the guard, so the system input method is hidden even when the keypad is
        // already showing or the instance is unbound.
        closeDefaltKeyboard();
        if (mPopupWindow == null || mPopupWindow.isShowing()
                || mActivity == null || mActivity.isFinishing() || mEditText == null) {
            return;
        }
        // Reinstalls the blocking listener because an earlier hide put the edit text's own
        // listener back.
        setNumberEditInput(mEditText);

        Dialog dialog = mEditText.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams wlp = window.getAttributes();
            if (wlp == null) {
                return;
            }

            // Snapshot only on the first resize; later shows would otherwise save the already
            // enlarged window as the original.
            if (!mIsDialogOffsetSetted.get()) {
                mPreWlp = new WindowManager.LayoutParams();
                mPreWlp.copyFrom(wlp);
            }

            ViewGroup content = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            int location[] = new int[2];
            content.getLocationOnScreen(location);

            //确保键盘的位置显示在edittext 下方 并保证edittext 可见
            if (content.getMeasuredHeight() < mScreenHeight) {
                int newHeight = mDialogViewHeight;
                log("new height:" + newHeight + " isDialogOffsetSetted:" + mIsDialogOffsetSetted.get());
                if (!mIsDialogOffsetSetted.get()) {
                    newHeight = (int) (content.getMeasuredHeight() + mPopupHeight + (mScreenDensity * 50));
                    mDialogViewHeight = newHeight;
                    mIsDialogOffsetSetted.set(true);
                }

                wlp.height = newHeight;
                wlp.gravity = Gravity.BOTTOM;

                window.setAttributes(wlp);
                // The dialog content becomes the anchor so the popup opens over the dialog's
                // window.
                mParentView = content;
                keyboardPopupShow();
            }

            else {
                // A dialog already at full height is only moved to the bottom; its size is left
                // alone.
                wlp.gravity = Gravity.BOTTOM;
                window.setAttributes(wlp);
                mParentView = content;
                keyboardPopupShow();
            }
        }
        else {
            if (mPopupWindow == null || mParentView == null) {
                return;
            }
            // Reset so the first offset check applies any positive offset, even one equal to the
            // last shown.
            mParentViewOffsetLastSetted = 0;
            keyboardPopupShow();
            parentOffsetCheck();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Reuses one listener so repeated shows attach the same object; it only timestamps
                // layout changes for the offset check.
                mLayoutLis = (mLayoutLis == null ? new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        mLastLayoutChangeTime = System.currentTimeMillis();
                    }
                } : mLayoutLis);
                if (mEditText != null) {
                    mEditText.addOnLayoutChangeListener(mLayoutLis);
                }
            }
        }
        // The edit text's setting is applied first, and an OK callback, when present, overrides
        // it.
        setOkEnabled(mEditText.isOnShowEnableOk());
        OkButtonIsShowCallback okCallback = mEditText.getOkButtonIsShowCallback();
        if (okCallback != null) {
            setOkEnabled(okCallback.isEnableOkButton());
        }
    }

    /**
     * 检查parentView 是否需要偏移，如果需要偏移一定要在点击view获取焦点后
     * 延时设置。如果直接设置不生效。
     */
    private void parentOffsetCheck() {
        if (mParentView == null) {
            return;
        }

        // isPosted keeps a second show from stacking another check sequence. It is cleared when
        // a sequence reaches its last run or is cancelled by a hide.
        if (isPosted) {
            return;
        }

        // The first run is posted through mHandler after 100 ms; the later runs repost themselves
        // on mParentView.
        parentViewOffsetCheckTime = 1;
        isPosted = true;
        mParentViewOffsetCheckRunnable = initParentViewOffsetCheckRunnable();
        if (mHandler != null) {
            mHandler.postDelayed(mParentViewOffsetCheckRunnable, (parentViewOffsetCheckTime++) * 100);
        }
    }

    /**
     * @return 检查并设置parentView偏移量的任务
     */
    private Runnable initParentViewOffsetCheckRunnable() {
        return new Runnable() {

            @Override
            public void run() {
                if (mParentView == null) {
                    return;
                }
                // Traced from parentOffsetCheck, runs see the counter at 2, 3 and 4. The first
                // never applies an offset. The second and third apply it only if no layout change
                // came in the last 160 ms.
                if (((System.currentTimeMillis() - mLastLayoutChangeTime) > 160 && parentViewOffsetCheckTime > 2) || 1 == parentViewOffsetCheckTime) {
                    setParentViewOffset();
                    // Re-applies only when the offset is positive and differs from the last one
                    // set, avoiding repeated layout requests for the same shift.
                    if (mParentViewOffset > 0 && mParentViewOffset != mParentViewOffsetLastSetted) {
                        log("onLayoutChange 6");
                        // The cast assumes the content view's first child has FrameLayout
                        // parameters.
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mParentView
                                .getChildAt(0).getLayoutParams();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            lp.gravity = Gravity.TOP | Gravity.LEFT;
                        }

                        mParentViewOffsetLastSetted = mParentViewOffset;
                        // A negative top margin lifts the content; an offset of 400 gives a margin
                        // of -400 px so the edit text stays above the keypad.
                        lp.setMargins(0, mParentViewOffset * -1, 0, 0);
                        mParentView.getChildAt(0).setLayoutParams(lp);
                    }
                }

                if (parentViewOffsetCheckTime < 4) {
                    log("parentViewOffsetCheckTime " + parentViewOffsetCheckTime);
                    mParentView.postDelayed(mParentViewOffsetCheckRunnable, (parentViewOffsetCheckTime++) * 100);
                }
                else if (parentViewOffsetCheckTime >= 4) {
                    // After the last run the flag is cleared so a later show can start a new
                    // sequence, and the layout listener is removed.
                    isPosted = false;
                    removeParentOffsetCallback();
                }
            }
        };
    }

    /**
     * Removes the layout listener and any pending offset check from both the handler and the
     * parent view, since runs are posted on either one. Below API 11 it returns before doing this.
     */
    @SuppressLint("NewApi")
    private void removeParentOffsetCallback() {
        // 超过3.0，移除监听器
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        if (mEditText != null) {
            mEditText.removeOnLayoutChangeListener(mLayoutLis);
            mLayoutLis = null;
        }

        if (mHandler != null && mParentViewOffsetCheckRunnable != null) {
            mHandler.removeCallbacks(mParentViewOffsetCheckRunnable);
            if (mParentView != null) {
                mParentView.removeCallbacks(mParentViewOffsetCheckRunnable);
            }
            mParentViewOffsetCheckRunnable = null;
        }
        isPosted = false;
    }

    /**
     * 键盘显示
     */
    private void keyboardPopupShow() {
        if (mParentView == null) {
            return;
        }

        // Showing is deferred to the parent view's queue. The mIsShowing flag makes sure only one
        // of several queued runs opens the popup.
        Runnable runable = new Runnable() {

            @Override
            public void run() {
                if (mActivity == null ) {
                    return;
                }

                if (mActivity.isFinishing()) {
                    return;
                }

                if (mParentView == null) {
                    return;
                }

                if (mPopupWindow == null) {
                    return;
                }

                if (mIsShowing.get()) {
                    return;
                }

                mIsShowing.set(true);

                try {
                    // Anchored bottom-left at 0, 0 of the parent's window; the flag is set first
                    // and rolled back if showing throws, so a later show can retry.
                    mPopupWindow.showAtLocation(mParentView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    mPopupWindow.update();
                } catch (Exception e) {
                    // 显示失败时忽略
                    mIsShowing.set(false);
                }
            }
        };
        mParentView.post(runable);
    }

    private void closeDefaltKeyboard() {
        if (mActivity == null || mParentView == null) {
            return;
        }

        mIsUseDefaultKeyboard.set(false);
        log("hide system called");
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // HIDE_IMPLICIT_ONLY does not close an input method the user opened explicitly, so on
        // failure a second attempt uses HIDE_NOT_ALWAYS.
        boolean result = imm.hideSoftInputFromWindow(mParentView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        if (!result) {
            log("hide first time fail");
            imm.hideSoftInputFromWindow(mParentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            log("hide second try");
        }
    }

    /**
     * 隐藏键盘 打开系统键盘就关闭系统，关闭当前键盘
     */
    public synchronized void hideKeyboard() {
        if (mParentView != null) {
            // The 1 ms delay runs the hide after the current event finishes, and the flag is read
            // at that time rather than when called.
            mParentView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mIsUseDefaultKeyboard.get()) {
                        closeDefaltKeyboard();
                    }
                    else {
                        hideKeyboard(true);
                    }
                }
            }, 1L);
        }
    }

    public synchronized void hideAllKeyboard() {
        if (mParentView != null) {
            // Closes both the system input method and the keypad, whichever is open, then destroys
            // the instance.
            mParentView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    closeDefaltKeyboard();
                    hideNumberKeyboardAndDestroy();
                }
            }, 0L);
        }
    }
    /**
     * 使用系统键盘时关闭系统键盘，否则隐藏并销毁数字键盘
     */
    public synchronized void hideKeyboard(boolean animation) {
        // Works synchronously, unlike the no-argument version; the keypad path also destroys the
        // instance.
        if (mIsUseDefaultKeyboard.get()) {
            closeDefaltKeyboard();
        }
        else {
            hideNumberKeyboardAndDestroy();
        }
    }

    /**
     * 销毁 会调用hidde方法
     */
    public void hideNumberKeyboardAndDestroy() {
        log("hide call");
        // After destroy the instance is unbound, so the caller must use getInstance again before
        // showing.
        hideNumberKeyboard();

        destroy();
    }

    private void hideNumberKeyboard() {
        // Cancels pending offset checks first, so none can re-apply a margin after it is cleared
        // below.
        removeParentOffsetCallback();

        if (mPopupWindow == null) {
            return;
        }

        // When the popup is absent or not showing, nothing below runs, so the key listener, dialog
        // attributes and margin stay as they are.
        if (!mPopupWindow.isShowing()) {
            return ;
        }

        mIsShowing.set(false);

        if (mPopupWindow.isShowing()) {
            try{
                mPopupWindow.dismiss();
            }catch(Exception e){
                //有些exception:WindowLeaked \ BadToken 等等
            }
        }

        if (mPopupSingle != null) {
            if (mPopupSingle.isShowing()) {
                try{
                    mPopupSingle.dismiss();
                }catch(Exception e){
                    //有些exception:WindowLeaked \ BadToken 等等
                }
            }
        }

        //消失后恢复 editText原始keyListener
        if (mEditText != null) {
            mEditText.setKeyListener(mDefaulftKeyListener);
        }

        // Dialog case: restores the saved window attributes and clears the cached height so the
        // next show measures again.
        if (mEditText != null && mEditText.getDialog() != null) {
            mEditText.getDialog().getWindow().setAttributes(mPreWlp);
            mIsDialogOffsetSetted.set(false);
            mDialogViewHeight = 0;
        }
        else {
            log("no dialog hide");
            log("this.parentViewOffset " + mParentViewOffset);
            // The margin is reset only when an offset was actually applied, leaving an untouched
            // layout as it was.
            if (mParentViewOffsetLastSetted > 0) {
                if (mParentView != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mParentView
                            .getChildAt(0).getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    mParentView.getChildAt(0).setLayoutParams(lp);
                }
            }
        }
        mParentViewOffset = 0;
        mParentViewOffsetLastSetted = 0;
        mIsParentOffsetSetted.set(false);
    }

    /**
     * Drops every view, window and activity reference and resets offset state. It clears the
     * static instance only when it is this object, so a newer instance made by getInstance stays.
     */
    synchronized public void destroy() {
        if (mHandler != null) {
            mHandler = null;
        }
        if (mEditText != null) {
            mEditText = null;
        }

        if (mRootView != null) {
            mRootView = null;
        }

        if (mPopupWindow != null) {
            mPopupWindow = null;
        }

        if (mPopupSingle != null) {
            mPopupSingle = null;
        }

        if (mParentView != null) {
            mParentView = null;
        }

        if (mActivity != null) {
            mActivity = null;
        }
        mPopupHeight = 0;

        mIsParentOffsetSetted.set(false);
        mParentViewOffset = 0;
        mParentViewOffsetLastSetted = 0;
        mIsDialogOffsetSetted.set(false);
        mDialogViewHeight = 0;
        if (mKeyboard == this) {
            mKeyboard = null;
        }
    }

    /**
     * 设置ok按钮的文字
     * @param okText 需要显示的文字
     */
    public void setOkText(String okText) {
        if (mRootView == null) {
            return;
        }

        // Null or empty text is ignored; otherwise both OK label views in the keypad layout get
        // the same text.
        if (!TextUtils.isEmpty(okText)) {
            TextView viewText = (TextView) mRootView
                    .findViewById(R.id.key_enter);
            viewText.setText(okText);
            viewText = (TextView) mRootView.findViewById(R.id.key_num_enter);
            viewText.setText(okText);
        }
    }


    /**
     * 设置OK 按钮监听器
     */
    public void setOkListener(OnOkClickedListener listener) {
        mOnOkClickedListener = listener;
    }

    /**
     * 设置用于监听键盘消失的监听器
     */
    public void setHideKeyboardListener(OnHideKeyboard onHideListener) {
        mHideKeyboardListener = onHideListener;
    }


    public LinearLayout getRootView() {
        return mRootView;
    }

    /**
     * Compares the trimmed manufacturer and brand strings against the name, ignoring case; a match
     * on either gives true.
     */
    public static boolean isSpecialManuFacturer(String specialName) {
        String manu = Build.MANUFACTURER;
        String brand = Build.BRAND;
        if ((manu != null && manu.trim().equalsIgnoreCase(specialName)) || (brand != null && brand.trim().equalsIgnoreCase(specialName))) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 设置ok按钮enable属性
     */
    public void setOkEnabled(boolean isEnabled) {
        if (isEnabled) {
            enableOk();
        }
        else {
            disableOk();
        }
    }


    /**
     * 设置ok按钮是enable状态
     */
    public void enableOk() {
        enalbeTextView(mTextViewOk);
        enalbeTextView(mTextViewNum);
        if (mButtonOK != null) {
            mButtonOK.setEnabled(true);
        }
    }


    /**
     * 设置ok enable状态
     * @param textView button ok
     */
    private void enalbeTextView(TextView textView) {
        if (textView == null) {
            return ;
        }

        textView.setClickable(true);
        textView.setEnabled(true);
        if (mActivity != null) {
            // Enabled labels use the white color from resources; disabled ones use Color.GRAY.
            // Both change color only while an activity is bound.
            textView.setTextColor(mActivity.getResources().getColor(R.color.color_white));
        }
    }

    /**
     * 设置ok按钮是disable状态
     */
    public void disableOk() {
        disableTextView(mTextViewOk);
        disableTextView(mTextViewNum);
        if (mButtonOK != null) {
            mButtonOK.setEnabled(false);
        }
    }

    private void disableTextView(TextView textView) {
        if (textView == null) {
            return;
        }

        textView.setClickable(false);
        textView.setEnabled(false);
        if (mActivity != null) {
            textView.setTextColor(Color.GRAY);
        }
    }

    public TextView getTextViewOk() {
        return mTextViewOk;
    }

    public void setTextViewOk(TextView textViewOk) {
        this.mTextViewOk = textViewOk;
    }

    @Override
    public void onClick(View v) {
        // Keys are told apart by view id. An unbound instance, as after destroy, throws instead of
        // editing.
        int primaryCode = v.getId();
        if (mEditText == null) {
            RuntimeException exception = new RuntimeException("You didn't attach an InputBox with this Keyboard!" + getClass().getSimpleName());
            throw exception;
        }

        if (primaryCode == R.id.OK) {
            if (mOnOkClickedListener != null) {
                mOnOkClickedListener.onOkClicked();
            }

            // The action mask ignores IME flags, so NEXT combined with any flag still counts as
            // NEXT. Any other action hides the keypad without destroying it.
            if ((mEditText.getImeOptions() & EditorInfo.IME_MASK_ACTION) != EditorInfo.IME_ACTION_NEXT) {
                hideNumberKeyboard();
            }
            else {
                log("********IME_ACTION_NEXT");
                // With NEXT, the keypad stays open and the editor action fires only if a next
                // focusable view exists.
                View view = mEditText.focusSearch(View.FOCUS_FORWARD);
                if (view != null) {
                    log("********view****");
                    mEditText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
                }
            }

            return;
        }
        else if (primaryCode == R.id.digitkeypad_1) {
            changePayEditValue("1");
            return;
        }
        else if (primaryCode == R.id.digitkeypad_2) {
            changePayEditValue("2");
            return;
        }
        else if (primaryCode == R.id.digitkeypad_3) {
            changePayEditValue("3");
            return;
        }
        else if (primaryCode == R.id.digitkeypad_4) {
            changePayEditValue("4");
            return;
        }
        else if (primaryCode == R.id.digitkeypad_5) {
            changePayEditValue("5");
            return;
        }
        else if (primaryCode == R.id.digitkeypad_6) {
            changePayEditValue("6");
            return;
        }
        else if (primaryCode == R.id.digitkeypad_7) {
            changePayEditValue("7");
            return;
        }
        else if (primaryCode == R.id.digitkeypad_8) {
            changePayEditValue("8");
            return;
        }
        else if (primaryCode == R.id.digitkeypad_9) {
            changePayEditValue("9");
            return;
        }
        else if (primaryCode == R.id.digitkeypad_0) {
            changePayEditValue("0");
            return;
        }
        else if (primaryCode == R.id.digitkeypad_decimal) {
            Editable editable = mEditText.getEditableText();
            String oldStr = editable.toString();
            // A second point is ignored. On empty text a "0" is inserted first, so the result is
            // "0."; with the default "0" showing, only the point is added, also giving "0.".
            if (oldStr.contains(".")) {
                // 已有小数点，不处理
            }
            else {
                // 没有小数点
                if (mEditText.getEditableText().toString().length() == 0) {
                    changePayEditValue("0");
                }
                changePayEditValue(".");
            }
        }
        else if (primaryCode == R.id.digitkeypad_c) {
            // This deletes the character before the cursor and ignores the end of any selection.
            // Nothing happens at position 0. A point whose removal would reach the limit is kept.
            int selectionCursor = mEditText.getSelectionStart();
            if (selectionCursor > 0) {
                Editable editable = mEditText.getEditableText();
                String oldString = editable.toString();
                editable.delete(selectionCursor - 1, selectionCursor);
                // For example, with the default limit, "99999999.5" with the cursor after the
                // point would become 999999995, which is over the limit, so the old text and
                // cursor are restored.
                if (oldString.charAt(selectionCursor - 1) == '.'
                        && exceedsMaxInput(mEditText.getText().toString())) {
                    mEditText.setText(oldString);
                    mEditText.setSelection(selectionCursor);
                }
                // If the deletion empties the field, the default "0" is shown again.
                adjustInputTextView();
            }
            return;
        }
    }

    private void changePayEditValue(String value) {
        // With the default "0" and a digit key, the zero is removed and the digit goes in at
        // position 0, so pressing 5 gives "5" rather than "05".
        int selectionCursor = mEditText.getSelectionStart();
        String oldString = mEditText.getText().toString();
        if (true == mUseZeroAsDefault && "0".equals(oldString)
                && !".".equals(value)) {
            mEditText.getEditableText().delete(0, 1);
            selectionCursor = 0;
        }
        mEditText.getEditableText().insert(selectionCursor, value);
        String newString = mEditText.getText().toString();
        try {
            BigDecimal newNumber = new BigDecimal(newString);
            // An entry at or above the limit is rolled back. For example, "99999999" plus "9"
            // gives 999999999, which restores "99999999" with the cursor where it was.
            if (newNumber.compareTo(BigDecimal.valueOf(mMaxInputMoney)) >= 0) {
                mEditText.setText(oldString);
                mEditText.setSelection(selectionCursor);
            }
        } catch (NumberFormatException e) {
            // Text that BigDecimal cannot parse is cleared, then adjustInputTextView shows "0"
            // when the default zero is on.
            mEditText.setText("");
        } catch (IndexOutOfBoundsException e) {
            // Places the cursor at 0 if the saved position is out of range.
            mEditText.setSelection(0);
        }
        adjustInputTextView();
    }

    /**
     * Text that cannot be parsed, such as an empty string, counts as within the limit.
     */
    private boolean exceedsMaxInput(String text) {
        try {
            return new BigDecimal(text).compareTo(BigDecimal.valueOf(mMaxInputMoney)) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 调整mEditText中的字符串: 1，当content内容为空时, 默认显示0 2,控制文字的字号
     */
    private void adjustInputTextView() {
        // With the default zero off, the size and empty-text handling are skipped and an empty
        // field stays empty.
        if (!mUseZeroAsDefault) {
            return;
        }
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        if (mEditText.getEditableText().toString().length() == 0) {
            // The cursor is put after the zero so the next digit replaces it through
            // changePayEditValue.
            mEditText.setText("0");
            mEditText.setSelection(1);
        }
    }

    public void setUseZeroAsDefault(boolean useZeroAsDefault) {
        this.mUseZeroAsDefault = useZeroAsDefault;
    }

    public void setMaxInputMoney(long maxInputMoney) {
        // Applies from the next key press on; text already in the field is not checked again.
        this.mMaxInputMoney = maxInputMoney;
    }

    public long getMaxInputMoney() {
        return mMaxInputMoney;
    }

    /**
     * Called by the OK key and by handled editor actions, in both cases before the keypad hides or
     * moves focus.
     */
    public interface OnOkClickedListener {
        void onOkClicked();
    }

    /**
     * 键盘消失时的回调
     */
    public interface OnHideKeyboard {
        void onKeyboardHide();
    }

    /**
     * 用来控制键盘是否可以处理ok按钮
     */
    public interface OkButtonIsShowCallback {
        boolean isEnableOkButton();
    }

    /**
     * 日志输出，当前不输出任何内容
     */
    void log(final String msg) {
    }
}
