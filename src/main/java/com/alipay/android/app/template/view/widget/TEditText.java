/*
 * Template input field built on an EditText: inflateView creates the edit box and shares it as the
 * inherited text view, and fillElementView then configures it by the parsed view type (month, num,
 * password, payword), wires touch, click and focus listeners and text watchers, fills hint and
 * value, and restores focus and selection. showKeyboard chooses between the window's system
 * keyboard service and its template keyboard service, locating the decor view and parent container
 * through getCurrentDecorView and checkKeyboardParent. Text edits reach afterTextChanged, which
 * fires the oninput script or registered JS function once per distinct text and refreshes the
 * clear icon. Script-facing getters and setters, registered by reflection in putJsConfig, keep
 * placeholder and selection in fields so values set before onload are applied when the view is
 * filled.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.app.template.ScriptPropertyType;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplatePasswordService;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.YearMonthPickerDialog;
import com.alipay.android.app.template.util.CardNoKeyListener;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.LayoutType;
import com.alipay.android.app.template.view.ViewType;
import com.alipay.android.app.util.ResUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <strong>Description:壳模板输入框</strong> <br />
 * 1.自定义壳模板输入框，内部实现了点击出安全键盘，以及基本输入功能
 */
public class TEditText extends TLabel implements TextWatcher {

    /** 是否正在触发oninput事件 */
    private boolean     mOnInputEventFlag      = false;

    /** EditText */
    protected EditText  mEditText              = null;

    /** 年份 */
    private String      mValiYear              = "";

    /** 月份 */
    private String      mValiMonth             = "";

    /** 输入框改变事件 */
    private String      mOnInputFuncKey        = "";

    /** 清除按钮 */
    private Drawable    mCleanDrawable         = null;

    // 清除按钮相关坐标
    private int         mLeft, mTop, mRight, mBottom;

    /** 清除按钮是否显示 */
    private boolean     isCleanIconShowing     = false;

    /** 是否获取焦点 */
    private boolean     mIsfocus               = false;

    /** 弹出月份选择框 */
    private Dialog      mMonthDialog;

    // 实现jsapi规范方法-----begin----------
    /** 选取的开始位置 */
    private int         mSelectionStart        = -1;

    /** 选取的结束位置 */
    private int         mSelectionEnd          = -1;

    // 实现jsapi规范方法-----end------------
    public TEditText(TemplateLayoutParams params, TemplateWindow window){
        // Only stores parameters through the parent; the Android view itself is created later in
        // inflateView.
        super(params, window);
    }

    @Override
    void inflateView(Activity activity) {
        mEditText = new EditText(activity);
        // The edit box is also stored as the inherited mTextView, so the parent's text handling
        // works on this EditText; mLastText is seeded from the parsed text so unchanged text never
        // fires oninput.
        mTextView = mEditText;
        mProparser.view = mTextView;
        mLastText = mProparser.text;

        // The clear drawable is loaded once per inflate; setCleanIcon and onTouch skip all
        // clear-button behaviour when it is null.
        mCleanDrawable = UiUtil.getPaddingDrawable(-1, ResUtils
            .getResourceId(activity, "template_clean_icon", "drawable",
                "com.alipay.android.app.dev.demo"), activity.getResources());
    }

    /** 根据编辑框的文本动态设置清除按钮 */
    private void setCleanIcon() {
        // Payword fields never get a clear icon.
        if (mProparser.viewType == ViewType.payword)
            return;

        // 如果禁用，则直接不显示清楚按钮
        if (mProparser.isDisabled)
            return;

        // The icon appears only for non-empty text, and the touch listener is registered so
        // onTouch can hit-test it; the else branch drops the flag, so onTouch falls through to the
        // parent.
        if (!TextUtils.isEmpty(mEditText.getText()) && mCleanDrawable != null) {
            isCleanIconShowing = true;
            // 注册点击事件
            mEditText.setOnTouchListener(this);
            mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, mCleanDrawable, null);
        } else {
            isCleanIconShowing = false;
            mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Order matters here: listeners and watchers are attached before the initial hint and value
     * are used, but the text watchers come only after the value is set.
     */
    @Override
    public void fillElementView(Activity activity) {
        // 去掉默认的Android皮肤
        mEditText.setBackgroundDrawable(null);

        mEditText.setCursorVisible(true);
        try {
            // Sets TextView's private cursor drawable resource to 0 by reflection; any failure is
            // ignored and the platform's default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mTextView, 0);
        } catch (Exception ignored) {
        }

        super.fillElementView(activity);

        // 月份输入框点击弹出日期选择框
        if (mProparser.viewType == ViewType.month) {
            // Month fields cannot take focus or show a keyboard; a click goes to onClick, which
            // opens the year-month picker instead.
            mEditText.setCursorVisible(false);
            mEditText.setFocusable(false);
            mEditText.setClickable(true);
            mEditText.setOnClickListener(this);
        } else {
            if (mProparser.viewType == ViewType.num && mEditText != null) {
                // Number fields filter keys through CardNoKeyListener.
                mEditText.setKeyListener(CardNoKeyListener.getInstance());
            }
            // Disabled fields are not focusable, so they never receive the focus listener's
            // keyboard call.
            mEditText.setFocusable(!mProparser.isDisabled);
            mEditText.setOnTouchListener(this);
            // 监听焦点变化
            if (mWindow.getTemplateKeyboardService() != null) {
                // The click and focus listeners are only installed when the window has a template
                // keyboard service; without it the EditText keeps its default input handling.
                mEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 让光标保持在当前编辑框最后面,务必放在最前面处理，否则和Android启动keyboard时候的机制冲突，导致unable to open ims on device (system log)
                        if (mProparser != null && mEditText != null) {
                            if (mProparser.viewType == ViewType.payword) {
                                // Payword fields move the cursor to the end before the keyboard is
                                // opened, as the comment above requires.
                                mEditText.setSelection(mEditText.getEditableText().length());
                            }
                        }

                        showKeyboard();
                    }
                });

                mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // 让光标保持在当前编辑框最后面,务必放在最前面处理，否则和Android启动keyboard时候的机制冲突，导致unable to open ims on device (system log)
                            if (mProparser != null && mEditText != null) {
                                if (mProparser.viewType == ViewType.payword) {
                                    mEditText.setSelection(mEditText.getEditableText().length());
                                }
                            }

                            // 收起安全键盘
                            if (mWindow != null) {
                                // On gaining focus the template keyboard is first hidden when this
                                // field uses it, so showKeyboard below re-attaches it to this
                                // field.
                                if (!UiUtil.isUseDefaultKeyboard(getElementType(),
                                    mProparser.keyboard)
                                    && !mWindow.isDefaultKeyboard()) {
                                    mWindow.getTemplateKeyboardService().hideKeyboard(
                                        getCurrentDecorView().decorView);
                                }
                            }

                            if (mWindow != null) {
                                // The keyboard opens on focus only while the body element's
                                // opacity is above 0.1.
                                if (mWindow.getBodyElement().getProparser().opacity > 0.1) {
                                    showKeyboard();
                                }
                            }
                        }
                    }
                });
            }

            // Sets the initial clear icon for non-month fields from whatever text the view holds
            // at this point.
            setCleanIcon();
        }

        // Together with horizontal scrolling this keeps long text on one line.
        mEditText.setSingleLine();
        mEditText.setHorizontallyScrolling(true); // 水平滚动不换行，该两行代码防止输入框文字过长换行
        // This element receives global layout callbacks for the edit box through the parent's
        // listener handling.
        mEditText.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // 填充数据
        if (!TextUtils.isEmpty(mProparser.hint)) {
            // Hint and value both pass through markUp before being shown.
            mTextView.setHint(markUp(mProparser.hint));
        }
        if (!TextUtils.isEmpty(mProparser.value)) {
            mTextView.setText(markUp(mProparser.value));
        }

        if (mProparser.viewType == ViewType.password) {
            // Password fields use a text-password input type and a transformation that masks the
            // characters.
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Password watchers are added only when a password service exists, and before this
        // element's own watcher, so the password service sees each change before oninput runs;
        // none of the watchers are attached yet when the value above is set, so filling does not
        // fire oninput.
        if (((mProparser.viewType == ViewType.password) || (mProparser.viewType == ViewType.payword))
            && (mWindow.getTemplatePasswordService() != null)) {
            // 注册输入框密码变化事件,用来获取密码和密码长度
            if (mProparser.viewType == ViewType.password)
                mTextView.addTextChangedListener(new TPasswordTextWatcher(this));
            else
                mTextView.addTextChangedListener(new TSimplePasswordTextWatcher(this));
        }

        // 注册输入框输入内容变化
        mTextView.addTextChangedListener(this);

        // 配置焦点框
        this.mIsfocus = mIsfocus || mProparser.isFocus;
        // Focus is requested if requestFocus was called earlier or the template marks the field
        // focused, and only when the field and every ancestor are laid out.
        if ((mIsfocus) && this.isVisible())
            requestFocus();

        // A disabled field loses the clear icon even if setCleanIcon showed it above.
        if (mProparser.isDisabled) {
            isCleanIconShowing = false;
            mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The safe-keyboard soft input setup applies only when neither the window nor this field
        // asks for the system keyboard.
        if (!mWindow.isDefaultKeyboard()
            && !UiUtil.isUseDefaultKeyboard(getElementType(), mProparser.keyboard)) {
            UiUtil.setSafeKeyboardSoftInput(activity, mEditText);
        }

        // Applies a selection that script set before filling, only for a forward range starting at
        // 0 or more; start 2 and end 5 selects characters 2 to 4, while start 3 and end 3 is
        // skipped.
        if ((mSelectionEnd > mSelectionStart) && mSelectionStart >= 0)
            mEditText.setSelection(mSelectionStart, mSelectionEnd);
    }

    /**
     * 当前的模板元素是否可见
     * 
     * @return
     */
    private boolean isVisible() {
        // 如果元素本身是不可见的，那不可能获取到焦点
        if (mProparser.layoutType == LayoutType.NONE)
            return false;

        // Walks every ancestor; a single one with layout type NONE makes this field invisible.
        TElement parentElement = this.getParentElement();
        while (parentElement != null) {
            if (parentElement.getProparser().layoutType == LayoutType.NONE) {
                // 某个父元素不可见
                return false;
            }

            parentElement = parentElement.getParentElement();
        }

        return true;
    }

    /**
     * 由TElement自己主动显示键盘
     */
    void showKeyboard() {
        // Nothing happens without a window or while the field is disabled.
        if (mWindow != null) {
            // 禁用状态下不能弹软键盘
            if (mProparser.isDisabled)
                return;

            // 使用系统键盘
            if (mWindow.isDefaultKeyboard()
                || (!mWindow.isDefaultKeyboard() && UiUtil.isUseDefaultKeyboard(getElementType(),
                    mProparser.keyboard))) {
                // 如果field指定显示系统键盘，优先显示系统键盘
                if (!mWindow.isDefaultKeyboard()) {
                    // The condition above reduces to "window uses the system keyboard, or this
                    // field asks for it"; in the second case the template keyboard is hidden
                    // first.
                    mWindow.getTemplateKeyboardService().hideKeyboard(
                        getCurrentDecorView().decorView);
                }
                // 1.默认键盘：调起系统键盘
                // 2.field指定系统键盘：调起系统键盘
                int delay = mWindow.isExecutedFillView() ? 0 : 600;
                // The system keyboard is delayed 600 ms until the window has executed fillView,
                // and shown at once afterwards.
                mWindow.getDefaultKeyboardService().showKeyboard(mEditText, null, null, null, false,
                    delay);
                return;
            }

            // Template keyboard path: find the root view and whether this field lives in a dialog.
            final DecorViewInfo dvi = getCurrentDecorView();
            // 获取当前的decorview
            final View decorView = dvi.decorView;
            final boolean isDialog = dvi.isDialog;
            // 先隐藏系统键盘
            final boolean needDelay = mWindow.getDefaultKeyboardService().hideKeyboard(decorView);

            // 非弹窗且非全屏
            final boolean isFrame = !isDialog && !mWindow.getBodyElement().isFullscreen();
            // The parent container is the dialog's dialog_linear_layout for dialogs, the window's
            // keyboard parent for a fullscreen body, and android.R.id.content otherwise.
            int parentId;
            final View parent;
            if (!isDialog) {
                // 全屏窗口使用键盘父容器，否则使用content
                if (mWindow.getBodyElement().isFullscreen()) {
                    parent = mWindow.getKeyboardParentView();
                } else {
                    parentId = android.R.id.content;
                    parent = decorView.findViewById(parentId);
                }

            } else {
                parentId = ResUtils.getId("dialog_linear_layout");
                parent = decorView.findViewById(parentId);
            }

            // Before fillView has run, the template keyboard is shown 600 ms later; the runnable
            // returns if mWindow is null by then and swallows any error.
            if (!mWindow.isExecutedFillView()) {
                // 每次弹出键盘延迟600ms
                final boolean isFrameCopy = isFrame;
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mWindow == null) {
                                return;
                            }

                            View parentView = parent;
                            if (!isFrameCopy) {
                                parentView = checkKeyboardParent(parentView, decorView);
                            }
                            mWindow.getTemplateKeyboardService().showKeyboard(mEditText,
                                UiUtil.getKeyboardType(getElementType()), decorView, parentView,
                                isDialog, 0);
                        } catch (Throwable throwable) {
                        }
                    }
                }, 600);
            } else {
                int delay = 0;
                // When hiding the system keyboard reported that it was showing, the template
                // keyboard waits 200 ms.
                if (needDelay) {
                    // 如果需要先隐藏键盘，等200ms后再显示
                    delay = 200;
                }

                View parentView = parent;
                // Dialog and fullscreen cases may have found no parent, so checkKeyboardParent
                // supplies a fallback; the plain content case is used as is.
                if (!isFrame) {
                    parentView = checkKeyboardParent(parentView, decorView);
                }
                mWindow.getTemplateKeyboardService().showKeyboard(mEditText,
                    UiUtil.getKeyboardType(getElementType()), decorView, parentView, isDialog,
                    delay);
                // On the device matched by UiUtil.isGTP8600 the system keyboard is hidden again
                // 200 ms after the template keyboard is shown.
                if (UiUtil.isGTP8600()) {
                    // 特定设备200毫秒后收起系统键盘
                    mEditText.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                if (mWindow == null) {
                                    return;
                                }
                                mWindow.getDefaultKeyboardService().hideKeyboard(mEditText);
                            } catch (Throwable throwable) {
                            }
                        }
                    }, 200);
                }
            }
        }
    }

    private View checkKeyboardParent(View parent, View decorView) {
        // With no parent, the flybird_main_layout view in the decor view becomes the window's
        // keyboard parent, and the value is read back from the window.
        if (parent == null) {// 找不到父容器时使用flybird_main_layout
            int resourceId = com.alipay.android.app.util.ResUtils.getResourceId(
                mWindow.getContext(), "flybird_main_layout", "id", "com.alipay.android.app");
            LinearLayout parentlayout = (LinearLayout) decorView.findViewById(resourceId);
            mWindow.setKeyboardParent(parentlayout);
            parent = mWindow.getKeyboardParentView();
        }
        return parent;
    }

    /**
     * Walks up to the nearest body or dialog ancestor; a dialog's current root layout is used when
     * present, otherwise the activity window's decor view.
     */
    private DecorViewInfo getCurrentDecorView() {
        DecorViewInfo dvi = new DecorViewInfo();
        View decorView = null;

        // 向上遍历到body或者dialog
        TElement tElement = getParentElement();
        while (tElement != null) {
            ViewType viewType = tElement.getElementType();
            if (viewType == ViewType.body || viewType == ViewType.dialog)
                break;

            tElement = tElement.getParentElement();
        }

        // 计算屏幕在的decorview的位置
        boolean isDialog = (tElement.getElementType() == ViewType.dialog);
        // A dialog without a current root layout is treated as a plain window.
        if (isDialog) {
            decorView = ((TDialog) tElement).getCurrentRootLayout();
            if (decorView == null) {
                isDialog = false;
            }
        }

        if (!isDialog) {
            decorView = mWindow.getContext().getWindow().getDecorView();
        }

        dvi.decorView = decorView;
        dvi.isDialog = isDialog;
        return dvi;
    }

    /**
     * Holds the pair returned by getCurrentDecorView: the root view and whether it belongs to a
     * dialog.
     */
    class DecorViewInfo {
        View    decorView;
        boolean isDialog;
    }

    @Override
    protected void setEnabled(boolean enabledFlag) {
        // Only disabling changes state here: a null key listener stops typing and the clear icon
        // is removed.
        if (!enabledFlag) {
            mEditText.setKeyListener(null);
            isCleanIconShowing = false;
            mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /** 单击清除文字 */
        // 计算清除按钮的位置
        if (isCleanIconShowing && mCleanDrawable != null) {
            // The clear hit box is the icon's size, centred vertically, with a quarter-icon margin
            // on the right; width 300, height 60 and a 40×40 icon give left 250, top 10, right
            // 290, bottom 50.
            int w = getWidth();
            int h = getHeight();
            int dw = mCleanDrawable.getIntrinsicWidth();
            int dh = mCleanDrawable.getIntrinsicHeight();
            mLeft = w - dw - dw / 4;
            mTop = (h - dh) / 2;
            mRight = mLeft + dw;
            mBottom = mTop + dh;
        }

        // Touches inside the box are consumed for every action so the EditText does not react; the
        // text is only cleared on ACTION_UP.
        if (mLeft > 0 && isCleanIconShowing) {
            float x = event.getX();
            float y = event.getY();
            // 在清除按钮的位置，清除输入内容
            if (x >= mLeft && x <= mRight && y >= mTop && y <= mBottom) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mValiMonth = "";
                    mValiYear = "";
                    // Clearing also resets the picked month and year, and the resulting
                    // afterTextChanged fires oninput and hides the icon.
                    mEditText.setText("");
                }
                return true;
            }
        }

        return super.onTouch(v, event);
    }

    @Override
    public void onClick(View v) {
        // 拦截月份点击,用日期选择弹窗
        if (mProparser.viewType == ViewType.month) {
            showMonthDialog();
            mWindow.hiddenKeyboardService(getCurrentDecorView().decorView, true);
            return;
        }

        super.onClick(v);
    }

    /** 弹出月份选择的弹窗 */
    private void showMonthDialog() {
        // Prevents a second picker while one is already showing.
        if ((mMonthDialog != null) && mMonthDialog.isShowing())
            return;

        // 打开月份选择的弹窗
        final YearMonthPickerDialog ccDatePicker = new YearMonthPickerDialog("有效期",
            mWindow.getContext());
        ccDatePicker.setPositiveListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm the field shows the picker's month string, a slash and the last two
                // digits of the year; year 2027 gives "27" after the slash.
                int year = ccDatePicker.mDatePicker.getYear();
                mValiMonth = ccDatePicker.mDatePicker.getMonthStr(true);
                mValiYear = String.valueOf(year);
                String value = mValiYear.substring(2, 4);
                mEditText.setText(mValiMonth + "/" + value);
                dialog.dismiss();
            }
        });

        ccDatePicker.setNegativeListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // 已选择过则从已选的年月开始，否则默认为当前的月份和年份
        if ((mValiYear != null) && (mValiYear.length() > 0)) {
            // A previously picked year and month reopen the picker at that date; otherwise it
            // starts at the current date.
            ccDatePicker.setStartPickDate(Integer.valueOf(mValiYear), Integer.valueOf(mValiMonth));
        } else {
            ccDatePicker.setCurrentDate();
        }
        // The shown dialog is kept so the guard at the top can detect it.
        mMonthDialog = ccDatePicker.show();
    }

    @Override
    public void requestFocus() {
        // Disabled fields ignore focus requests.
        if (mProparser.isDisabled)
            return;

        // The flag is kept even before onload, so fillElementView can apply focus later; only
        // after onload is focus taken and the keyboard shown at once.
        mIsfocus = true;
        if (mWindow.isExecutedOnload()) {
            mEditText.requestFocus();
            showKeyboard();
        }
    }

    /**
     * Only hides the keyboard for this field's root view; the EditText's focus itself is left as
     * is.
     */
    @Override
    public void clearFocus() {
        // 将焦点从输入框中移开
        mWindow.hiddenKeyboardService(getCurrentDecorView().decorView, true);
    }

    @Override
    public String getValue() {
        // 月份输入框返回MMYY格式
        if ((mProparser.viewType == ViewType.month) && (!TextUtils.isEmpty(mValiYear))
            && (mValiYear.length() == 4)) {
            // Month value is month plus two-digit year, only when the year has four characters:
            // month "03" and year "2027" return "0327".
            String value = mValiYear.substring(2, 4);
            return mValiMonth + value;
        }

        // 如果是密码输入框，则直接获取密码
        TemplatePasswordService passwordService = mWindow.getTemplatePasswordService();
        // Password fields return the text held by the password service under this element's
        // hashCode, not the EditText's content.
        if ((passwordService != null) && (mProparser.viewType == ViewType.password)) {
            return passwordService.getText(this.hashCode());
        }

        return super.getValue();
    }

    @Override
    public void setValue(String text) {
        // The literal "undefined" from script is ignored and leaves the value unchanged.
        if (TextUtils.equals(text, "undefined"))
            return;

        // mLastText is updated first so that, if the parent writes this text into the view,
        // afterTextChanged sees no change and does not fire oninput.
        mLastText = text;
        super.setValue(text);
    }

    @Override
    protected int getDefaultGravity() {
        // Input text is left-aligned and vertically centred by default.
        return Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }

    /**
     * Left empty so the input keeps no default background; fillElementView also clears the
     * EditText's own.
     */
    @Override
    protected void setDefaultBackground() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing is fired before the element has a window and parsed properties.
        if (mWindow == null)
            return;

        if (mProparser == null)
            return;

        // The flag blocks nested oninput when the handler itself changes the text; the clear icon
        // is still refreshed on every call.
        if (!mOnInputEventFlag) {
            // Fires only for text that differs from the last seen text, so setting the same text
            // twice runs the handler once.
            if ((s != null) && !TextUtils.equals(mLastText, s.toString())) {
                mLastText = s.toString();
                mOnInputEventFlag = true;
                // 触发该事件
                if (!TextUtils.isEmpty(mProparser.onInputScript))
                    mWindow.executePropertyScript(mProparser.onInputScript,
                        ScriptPropertyType.oninput);
                else if (!TextUtils.isEmpty(mOnInputFuncKey)) {
                    // A registered function key runs only when the template defines no oninput
                    // script.
                    mWindow.callJsMethod(mOnInputFuncKey, null);
                }
                mOnInputEventFlag = false;
            }
        }

        setCleanIcon();
    }

    /** 触发输入事件 */
    private void onInput() {

        // Same handler choice as afterTextChanged, but with no duplicate-text or re-entry check,
        // so each call fires.
        if (!TextUtils.isEmpty(mProparser.onInputScript))
            mWindow.executePropertyScript(mProparser.onInputScript, ScriptPropertyType.oninput);
        else if (!TextUtils.isEmpty(mOnInputFuncKey)) {
            String INPUT_FUNC = mOnInputFuncKey;
            // 触发Property方式
            mWindow.callJsMethod(INPUT_FUNC, null);
        }
    }

    /**
     * Clears this field's entry in the password service, keyed by hashCode, before dropping the
     * views and calling the parent.
     */
    @Override
    public void destroy() {
        // 清除密码，如果是安全键盘输入密码
        if (mWindow.getTemplatePasswordService() != null)
            mWindow.getTemplatePasswordService().clear(this.hashCode());

        mEditText = null;
        mTextView = null;
        mCleanDrawable = null;
        super.destroy();
    }

    // **********************************************************************************************************************
    // 实现jsapi--------------------------begin
    // **********************************************************************************************************************
    /**
     * 注册输入框的js属性和方法
     */
    @Override
    public void putJsConfig(TScriptConfigHelper scriptBuilder, String namespace)
                                                                                throws NoSuchMethodException {
        // Registers script properties by reflection; getMethod throws NoSuchMethodException if any
        // listed public method is renamed or its parameters change.
        super.putJsConfig(scriptBuilder, namespace);
        Class c = this.getClass();

        //SetSelectionRange
        scriptBuilder.putFieldConfig(namespace, "selectionStart", c.getMethod("getSelectionStart"),
            c.getMethod("setSelectionStart", int.class));
        // Selection properties read and write the stored fields, applied through the setters
        // below.
        scriptBuilder.putFieldConfig(namespace, "selectionEnd", c.getMethod("getSelectionEnd"),
            c.getMethod("setSelectionEnd", int.class));
        scriptBuilder.putMethodConfig(namespace, "setSelectionRange",
            c.getMethod("setSelectionRange", int.class, int.class));
        //placeHolder
        Method setPlaceHolderMethod = c.getMethod("setPlaceHolder", String.class);
        // placeholder maps to the parsed hint.
        scriptBuilder.putFieldConfig(namespace, "placeholder", c.getMethod("getPlaceHolder"),
            setPlaceHolderMethod);
        //oninput
        scriptBuilder.putFieldConfig(namespace, "oninput", null, c.getMethod("setOninput",
            String.class));
        // oninput is write-only, input triggers the handler directly, and encryptValue is
        // read-only.
        scriptBuilder.putMethodConfig(namespace, "input", c.getMethod("input"));
        scriptBuilder.putFieldConfig(namespace, "encryptValue", c.getMethod("encryptedValue"), null);
    }

    /**
     * 返回输入框输入的加密后的结果
     */
    public String encryptedValue() {
        // 如果是密码输入框，则直接获取密码
        TemplatePasswordService passwordService = mWindow.getTemplatePasswordService();
        // Unlike getValue, payword fields also return the password service's text here.
        if ((passwordService != null)
            && ((mProparser.viewType == ViewType.payword) || (mProparser.viewType == ViewType.password))) {
            return passwordService.getText(this.hashCode());
        }

        return getValue();
    }

    /**
     * Lets script fire the oninput handler without a text change.
     */
    public void input() {
        onInput();
    }

    /**
     * 设置oninput方法
     * @param key
     */
    public void setOninput(String key) {
        // The key is used only while no oninput script is set in the template.
        mOnInputFuncKey = key;
    }

    /**
     * 获取placeholder的值
     */
    public String getPlaceHolder() {
        return mProparser.hint;
    }

    /**
     * 
     * 设置placeholder的值
     * @param value
     */
    public void setPlaceHolder(String value) {
        // The hint is always stored; the view is updated only after onload, and before that
        // fillElementView applies the stored hint.
        mProparser.hint = value;
        if (mWindow.isExecutedOnload()) {
            mEditText.setHint(value);
        }
    }

    /**
     * 设置开始位置
     */
    public void setSelectionStart(int value) {
        // The start is always stored; the selection is applied only after onload for a forward
        // range, so setting start 1 while end is still -1 selects nothing until end is set, say to
        // 4.
        mSelectionStart = value;
        if ((mEditText != null) && mWindow.isExecutedOnload()) {
            if ((mSelectionEnd > mSelectionStart) && (mSelectionStart >= 0))
                mEditText.setSelection(mSelectionStart, mSelectionEnd);
        }
    }

    /**
     * 设置结束位置
     * @param value
     */
    public void setSelectionEnd(int value) {
        // Mirrors setSelectionStart: the end is stored, and the range is applied only after onload
        // when end exceeds a non-negative start.
        mSelectionEnd = value;
        if ((mEditText != null) && mWindow.isExecutedOnload()) {
            if ((mSelectionEnd > mSelectionStart) && (mSelectionStart >= 0))
                mEditText.setSelection(mSelectionStart, mSelectionEnd);
        }
    }

    /**
     * Returns the stored value, -1 until script sets it.
     */
    public int getSelectionStart() {
        return mSelectionStart;
    }

    public int getSelectionEnd() {
        return mSelectionEnd;
    }

    /**
     * 设置选取范围
     * @param start
     * @param end
     */
    public void setSelectionRange(int start, int end) {
        // Ignored when the edit box is null; otherwise both ends are stored, and a selection is
        // applied after onload only when start differs from end.
        if (mEditText != null) {
            mSelectionStart = start;
            mSelectionEnd = end;
            if (mWindow.isExecutedOnload() && (start != end))
                mEditText.setSelection(start, end);
        }
    }

    // **********************************************************************************************************************
    // 实现jsapi--------------------------end
    // **********************************************************************************************************************

}
