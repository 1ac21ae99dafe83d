/*
 * Builds a labelled input row: it inflates a layout holding a name label, an edit field, a clear
 * button and an extra image view, then applies XML attributes through the same public setters that
 * callers use later. A text watcher registered in afterInflate sets the clear button's visibility
 * and, when a formatter is set, reformats each edit with length filters lifted off. Focus changes
 * take the same visibility path and are then forwarded to an optional outside listener. Validators
 * run in order over the current text, and draw paints a bottom separator when the position style
 * asks for one. Most setters dereference child views without a null check, so they need the
 * constructor to have looked those views up first.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.inputfomatter.MYFormatter;
import com.norriria.mobile.commonui.validator.MYValidator;
import com.norriria.mobile.commonui.widget.keyboard.APSafeEditText;
import com.norriria.mobile.commonui.widget.keyboard.APSafeTextWatcher;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 功能描述：基本名称输入框
 */
public class MyCompanyInputBox extends MYRelativeLayout implements View.OnFocusChangeListener,MYLineGroupItemInterface {

    public static final int DARK = MYViewInterface.VISUAL_STYLE_FLAT;
    public static final int NORMAL = MYViewInterface.VISUAL_STYLE_NORMAL;
    /**
     * 是否需要支持输入emoji表情
     */
    private boolean supportEmoji = false;
    /**
     * Pixel size read with getDimensionPixelSize from the emojiSize attribute, 0 when absent.
     */
    private int emojiSize = 0;

    /**
     * 输入框内容
     */
    private APSafeEditText mInputContent;
    /**
     * Set in the constructor and by setInputType, so getInputType returns the type last set.
     */
    private int inputType;

    /**
     * 输入框左侧名称
     */
    private MYTextView mInputName;

    /**
     * 可填充的title字数
     */
    private static final int DEFUALT_TITLE_CHAR_NUM = 4;

    /**
     * 是否需要显示清除按钮
     * <p/>
     * 默认显示
     */
    private boolean isNeedShowClearButton = true;

    /**
     * Shown only while the text is non-empty, the edit field has focus and isNeedShowClearButton
     * is true.
     */
    private MYImageButton mClearButton;
    /**
     * Hidden on every text change and whenever the edit field gains focus; nothing in this class
     * makes it visible.
     */
    private View lastImgBtn;

    /**
     * Called after the clear button has emptied the field, with the clear button as the view
     * argument.
     */
    private View.OnClickListener mCleanButtonListener;

    /**
     * 包含输入框的分组底色样式
     */
    private int bgGroup = MYViewInterface.VISUAL_STYLE_NORMAL;
    private Paint mPaint;
    /**
     * Separator thickness in pixels, used as the height of the rectangle drawn in draw.
     */
    private int mLineHeight;
    /**
     * Set only by setItemPositionStyle; draw reads it on every pass.
     */
    private boolean mShowLine;
    /**
     * Raw position code from XML; with no attributes it stays 0, which afterInflate maps to NORMAL
     * like any unknown value.
     */
    private int bgType;

    /**
     * 功能描述：构造函数
     *
     * @param context Context
     */
    public MyCompanyInputBox(Context context, AttributeSet attr) {
        super(context, attr);
        // Inflation must come before the findViewById calls, and the casts rely on the layout ids
        // having those view types.
        inflateLayout(context);
        mInputContent = (APSafeEditText) findViewById(R.id.content);
        mInputName = (MYTextView) findViewById(R.id.contentName);
        mClearButton = (MYImageButton) findViewById(R.id.clearButton);
        lastImgBtn = findViewById(R.id.lastImgBtn);
        // These locals are the defaults used when attr is null or an attribute is missing; the
        // input text size falls back to the label's size.
        float inputNameTextSize = context.getResources().getDimension(R.dimen.mybank_defaultFontSize);
        float inputTextSize = inputNameTextSize;
        int inputTextColor = Color.BLACK;
        inputType = InputType.TYPE_CLASS_TEXT;
        // -1 makes setLength remove all filters instead of adding a length limit.
        int length = -1;
        String input_hint = null;
        int input_hint_color = getResources().getColor(R.color.color_ccc);
        boolean isBold = false;
        String name = null;
        boolean isClearButtonShow = true;
        if (null != attr) {
            // Two styleable sets are read from the same AttributeSet, and each TypedArray is
            // recycled once its values are copied out.
            TypedArray a = context.obtainStyledAttributes(attr, R.styleable.genericInputBox);
            isClearButtonShow = a.getBoolean(R.styleable.genericInputBox_showClearButton, true);
            name = a.getString(R.styleable.genericInputBox_inputName);

            inputNameTextSize = a.getDimension(R.styleable.genericInputBox_inputNameTextSize, inputNameTextSize);
            inputTextSize = a.getDimension(R.styleable.genericInputBox_inputTextSize, inputTextSize);
            inputTextColor = a.getColor(R.styleable.genericInputBox_inputTextColor, Color.BLACK);
            inputType = a.getInt(R.styleable.genericInputBox_inputType, InputType.TYPE_CLASS_TEXT);
            length = a.getInt(R.styleable.genericInputBox_maxLength, -1);
            input_hint = a.getString(R.styleable.genericInputBox_inputHint);
            input_hint_color = a.getColor(R.styleable.genericInputBox_inputHintTextColor, getResources().getColor(R.color.color_ccc));
            isBold = a.getBoolean(R.styleable.genericInputBox_isBold, false);
            // The default 4 is not 1, 2 or 3, so an unset bgType gives the NORMAL style without a
            // separator.
            bgType  = a.getInt(R.styleable.genericInputBox_bgType ,4);
            bgGroup = a.getInt(R.styleable.genericInputBox_bgGroup ,MYViewInterface.VISUAL_STYLE_NORMAL);
            a.recycle();
            TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.emojiAttr);
            supportEmoji = typedArray.getBoolean(R.styleable.emojiAttr_supportEmoji, false);
            emojiSize = typedArray.getDimensionPixelSize(R.styleable.emojiAttr_emojiSize, 0);
            typedArray.recycle();

        }
        // This is the only place in the class that passes the emoji flag and size to the edit
        // field.
        mInputContent.setSupportEmoji(supportEmoji);
        mInputContent.setEmojiSize(emojiSize);
        setNeedShowClearButton(isClearButtonShow);
        // A null name from XML hides the label through setInputName.
        setInputName(name);
        this.setInputNameTextSize(inputNameTextSize);
        this.setInputTextSize(inputTextSize);
        this.setInputTextColor(inputTextColor);
        this.setInputType(inputType);
        this.setLength(length);
        this.setHint(input_hint);
        this.setHintTextColor(input_hint_color);
        this.setApprerance(isBold);
        // Runs after bgType is read, because afterInflate uses it to choose the position style.
        this.afterInflate();

        // The transformation is captured before setSingleLine(false) and put back afterwards if it
        // is a password transformation, so masked input stays masked; setMaxLines(2) then caps the
        // height.
        TransformationMethod transformation = mInputContent.getTransformationMethod();
        mInputContent.setSingleLine(false);
        if (transformation instanceof PasswordTransformationMethod) {
            mInputContent.setTransformationMethod(transformation);
        }
        mInputContent.setMaxLines(2);
        mPaint = new Paint();
        mPaint.setColor(getContext().getResources().getColor(R.color.color_list_separator));
        mPaint.setAntiAlias(true);
        mLineHeight = getResources().getDimensionPixelSize(R.dimen.separator_line_height);
    }


    /**
     * 默认不显示底线
     * <p/>
     * 功能描述：构造函数-代码引用
     *
     * @param context Context
     */
    public MyCompanyInputBox(Context context) {
        // With null attributes every value takes its constructor default, so bgType stays 0 and no
        // separator is drawn.
        this(context, null);
    }

    /**
     * 功能描述：获取emoji表情转换之后的字符
     */
    public String getUbbStr() {
        return mInputContent.getUbbStr();
    }

    /**
     * 功能描述：设置emoji表情图片的size大小
     *
     * @param size 图片在editext中的展示大小
     */
    public void setEmojiSize(int size) {
        // Only updates the field; the edit field receives the emoji size only in the constructor.
        this.emojiSize = size;
    }

    /**
     * 功能描述：设置是否支持emoji表情
     *
     * @param support 默认不展示，false
     */
    public void setSupportEmoji(boolean support) {
        // Only updates the field; the edit field receives the flag only in the constructor.
        this.supportEmoji = support;
    }

    /**
     * 功能描述：加载布局
     *
     * @param context Context
     */
    protected void inflateLayout(Context context) {
        // attachToRoot is true, so the inflated views become children of this layout and
        // findViewById can find them.
        LayoutInflater.from(context).inflate(R.layout.my_company_inputbox, this, true);
    }

    /**
     * Only the label color changes to show the error; the input text is left as is.
     */
    public void setInputErrorState(boolean isHasError) {
        if (isHasError) {
            mInputName.setTextColor(getResources().getColor(R.color.color_red));
        } else {
            mInputName.setTextColor(getResources().getColor(R.color.color_black));
        }
    }

    /**
     * 功能描述：构造函数后的处理
     */
    private void afterInflate() {
        //给输入框添加文字变化时的监听
        this.addTextChangedListener(new APSafeTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text change hides the extra image view.
                lastImgBtn.setVisibility(GONE);
                boolean isEmpty = editable.length() == 0;
                onInputTextStatusChanged(isEmpty, mInputContent.hasFocus());
                // With a formatter set, every LengthFilter on the text is pushed into the
                // formatter by reflection: the first declared field whose type's simple name
                // starts with "InputFilter" is set to an array holding that filter, and an
                // exception leaves the field unchanged. For example, a maxLength of 11 hands the
                // formatter LengthFilter(11).
                if (mTextFormatter != null) {
                    InputFilter[] inputFilters = editable.getFilters();
                    if (inputFilters != null && inputFilters.length > 0) {
                        for (InputFilter inputFilter : inputFilters) {
                            if (inputFilter instanceof InputFilter.LengthFilter) {
                                try {
                                    Field[] fields = mTextFormatter.getClass().getDeclaredFields();
                                    for (Field field : fields) {
                                        if (field.getType().getSimpleName().startsWith("InputFilter")) {
                                            field.setAccessible(true);
                                            field.set(mTextFormatter, new InputFilter[]{inputFilter});
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    // Filters are removed so the formatter's inserted characters are not cut by
                    // the length limit, then restored for later typing; InputFilters act only on
                    // new edits, so restoring them does not trim text the formatter has already
                    // written. Each change format makes to the Editable fires this watcher again.
                    editable.setFilters(new InputFilter[0]);
                    mTextFormatter.format(editable);
                    editable.setFilters(inputFilters);
                }
            }
        });

        // The position mapping is 1 to TOP, 2 to CENTER, 3 to BOTTOM and anything else to NORMAL;
        // only TOP and CENTER draw the bottom line.
        addClearListener();
        // Mapping: 1→TOP, 2→CENTER, 3→BOTTOM, anything else→NORMAL. Only TOP and CENTER draw the
        // bottom line; see setItemPositionStyle.
        switch (bgType){
            case 1:
                setItemPositionStyle(MYLineGroupItemInterface.TOP);
                break;
            case 2:
                setItemPositionStyle(MYLineGroupItemInterface.CENTER);
                break;
            case 3:
                setItemPositionStyle(MYLineGroupItemInterface.BOTTOM);
                break;
            default:
                setItemPositionStyle(MYLineGroupItemInterface.NORMAL);
                break;

        }


        // Edit field focus goes to this class's onFocusChange; outside listeners are held
        // separately so they cannot replace this one.
        mInputContent.setOnFocusChangeListener(this);
        // A touch on the row while the field is unfocused requests focus for the row. For a
        // password-type field it also opens the safe keyboard and consumes the event; otherwise it
        // returns false so normal handling continues.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mInputContent.hasFocus()) {
                    MyCompanyInputBox.this.requestFocus();
                    if (mInputContent instanceof APSafeEditText) {
                        APSafeEditText editText = mInputContent;
                        if (editText.isPasswordType()) {

                                // The OK state is enabled only when there is already text; a null
                                // safe text skips the call.
                                if( editText.getSafeText() != null ){
                                    editText.setOnShowEnableOk( editText.getSafeText().length() > 0 );
                                }

                            editText.showSafeKeyboard();

                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }


    /**
     * Null means afterTextChanged does no formatting.
     */
    private MYFormatter mTextFormatter = null;

    public void setTextFormatter(MYFormatter textFormatter) {
        this.mTextFormatter = textFormatter;
    }

    /**
     * 功能描述：加上清除的逻辑
     */
    private void addClearListener() {

        mClearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text also fires the watcher, which hides the button through
                // onInputTextStatusChanged; the explicit hide happens before the callback runs
                // either way.
                mInputContent.setText("");
                mClearButton.setVisibility(View.GONE);
                if (mCleanButtonListener != null) {
                    mCleanButtonListener.onClick(mClearButton);
                }
            }
        });
    }


    public void setApprerance(boolean isBold) {
        // The existing typeface is kept and only its style is switched between bold and normal.
        Typeface tf = mInputContent.getTypeface();
        if (isBold) {
            mInputContent.setTypeface(tf, Typeface.BOLD);
        } else {
            mInputContent.setTypeface(tf, Typeface.NORMAL);
        }
    }


    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        if (mInputContent != null) {
            mInputContent.setOnEditorActionListener(listener);
        }
    }


    public void addTextChangedListener(TextWatcher watcher) {
        if (mInputContent != null) {
            mInputContent.addTextChangedListener(watcher);
        }
    }

    /**
     * Receives the edit field's focus events after this class has updated the clear button.
     */
    private View.OnFocusChangeListener mFouchesChangeListener;

    /**
     * 功能描述：设置焦点监听
     *
     * @param focusChange OnFocusChangeListener
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener focusChange) {
        // This override stores the listener instead of installing it, so the listener gets the
        // edit field's focus changes, not the row's own.
        if (mInputContent != null) {
            mFouchesChangeListener = focusChange;
        }
    }


    /**
     * @param cleanListener OnClickListener
     */
    public void setCleanButtonListener(View.OnClickListener cleanListener) {
        mCleanButtonListener = cleanListener;
    }

    /**
     * 功能描述：设置输入框内容
     *
     * @param inputContent CharSequence 输入框内容
     */
    public void setText(CharSequence inputContent) {
        // After setting the text, the cursor is moved to the end when the stored text is
        // Spannable.
        mInputContent.setText(inputContent);
        CharSequence text = mInputContent.getSafeText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * 功能描述：获取输入的内容
     *
     * @return String
     */
    public String getInputedText() {
        // Returns the text held by the safe edit field, the same value validate checks.
        return mInputContent.getSafeText().toString();
    }

    /**
     * 功能描述：获取输入框控件
     *
     * @return MYEditText
     */
    public MYEditText getEtContent() {
        // Same object as getSafeEtContent, returned as its base type.
        return this.mInputContent;
    }

    /**
     * 获取安全输入框控件
     *
     * @return APSafeEditText
     */
    public APSafeEditText getSafeEtContent() {
        return this.mInputContent;
    }



    /**
     * 功能描述：设置名称
     *
     * @param name CharSequence
     * @param maxLength 引导内容区域需要占用的字符数量
     */
    public void setInputName(String name, int maxLength) {
        // A null or empty name hides the label. Any other name is trimmed and padded with
        // full-width spaces to maxLength characters: a 2-character name with maxLength 4 gets two
        // spaces added, so labels line up. Longer names are kept whole.
        if ((name == null) || ("".equals(name))) {
            mInputName.setText("");
            mInputName.setVisibility(GONE);
        } else {
            String newName = name.trim();
            while (newName.length() < maxLength) {
                newName += "　";// 全角空格
            }
            mInputName.setText(newName);
            mInputName.setVisibility(VISIBLE);
        }
    }

    /**
     * 功能描述：设置名称
     *
     * @param name CharSequence
     */
    public void setInputName(String name) {
       // Pads to the default width of 4 characters.
       this.setInputName(name, DEFUALT_TITLE_CHAR_NUM);
    }
    public MYTextView getInputName() {
        return this.mInputName;
    }

    /**
     * 功能描述：设置标题栏文字大小
     *
     * @param inputNameTextSize float
     */
    public void setInputNameTextSize(float inputNameTextSize) {
        // Sizes are taken as pixels, and non-positive values are ignored so the current size
        // stays.
        if (inputNameTextSize > 0) {
            mInputName.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputNameTextSize);
        }
    }

    /**
     * 功能描述：设置输入框文字大小
     *
     * @param inputTextSize float
     */
    public void setInputTextSize(float inputTextSize) {
        if (inputTextSize > 0) {
            mInputContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
        }
    }

    /**
     * 功能描述：设置输入框文字颜色
     *
     * @param color int
     */
    public void setInputTextColor(int color) {
        mInputContent.setTextColor(color);
    }

    public void setInputType(int type) {
        // Recorded so getInputType returns the last type set here, whatever the edit field
        // reports.
        inputType = type;
        mInputContent.setInputType(type);
    }

    public void setHint(String hintStr) {
        // A null or empty hint is ignored and any earlier hint stays.
        if( hintStr != null && !"".equals(hintStr) ){
            mInputContent.setHint(hintStr);
        }

    }

    /**
     * 功能描述：设置hint颜色
     *
     * @param color int
     */
    public void setHintTextColor(int color) {
        mInputContent.setHintTextColor(color);
    }

    /**
     * 功能描述：设置最大输入长度，小于0时不限制
     *
     * @param length int
     */
    public void setLength(final int length) {
        // 0 allows no input at all. Either branch replaces every filter already on the edit field.
        if(length >= 0){
        mInputContent.setFilters((new InputFilter[]{new InputFilter.LengthFilter(length)}));
        }else{
            mInputContent.setFilters(new InputFilter[0]);
        }
    }

    /**
     * 功能描述：输入框状态变化时触发的处理
     *
     * @param isEmptyContent boolean
     * @param hasFocus       boolean
     */
    protected void onInputTextStatusChanged(boolean isEmptyContent, boolean hasFocus) {
        // The clear button shows only when there is text and the field has focus; losing focus or
        // emptying the field hides it.
        if (!isEmptyContent && hasFocus) {
            //有文字的情况
            this.setClearButtonVisiable(true);
        } else {
            //没文字或没焦点
            this.setClearButtonVisiable(false);
        }
    }

    /**
     * 功能描述：设置清除按钮的显示隐藏
     *
     * @param isVisible boolean
     */
    protected void setClearButtonVisiable(boolean isVisible) {
        // The isNeedShowClearButton flag can veto showing the button but never forces it visible.
        if (isVisible && isNeedShowClearButton) {
            mClearButton.setVisibility(View.VISIBLE);
        } else {
            mClearButton.setVisibility(View.GONE);
        }
    }

    public MYImageButton getClearButton() {
        return mClearButton;
    }


    public boolean isNeedShowClearButton() {
        return isNeedShowClearButton;
    }

    public void setNeedShowClearButton(boolean isNeedShowClearButton) {
        // Takes effect at the next text or focus change; a button already shown stays until then.
        this.isNeedShowClearButton = isNeedShowClearButton;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus the extra image view is hidden, then the clear button is updated from
        // the current text.
        if (hasFocus) {
            lastImgBtn.setVisibility(GONE);
        }
        boolean isEmptyContent = mInputContent.getSafeText().length() == 0;
        onInputTextStatusChanged(isEmptyContent, hasFocus);
        // The edit field asks for focus again only when it is focusable and both it and this row
        // are visible.
        if (hasFocus && getEtContent().isFocusable()
                && this.getVisibility() == VISIBLE && getEtContent().getVisibility() == VISIBLE) {
            getEtContent().setFocusable(true);
            getEtContent().requestFocus();
        }
        if (mFouchesChangeListener != null) {
            // The outside listener is called last, with the view that raised the event.
            mFouchesChangeListener.onFocusChange(v, hasFocus);
        }

    }

    @Override
    public void setItemPositionStyle(int itemPosition) {
        // Always sets a white background. Only TOP and CENTER turn on the bottom separator drawn in
        // draw().
        this.setBackgroundColor(Color.WHITE);
        // The background is always set to white. TOP and CENTER turn the separator on; BOTTOM,
        // NORMAL and any other value turn it off.
        switch (itemPosition){
            case TOP:
            case CENTER:
                mShowLine = true;
                break;
            default:
                mShowLine = false;
                break;
        }


    }

    /**
     * Kept in the order added; the same validator can be added more than once.
     */
    private ArrayList<MYValidator> mValidators = new ArrayList<MYValidator>();
    public void addValidator(MYValidator validator) {
        mValidators.add(validator);
    }
    public void clearValidator() {
        mValidators.clear();
    }

    /**
     * 用户输入是否合规法
     */
    public boolean validate() {
        // Stops at the first failing validator, passing each one the current text; an empty list
        // returns true.
        for (MYValidator validator: mValidators) {
            if (!validator.validate(getInputedText())) {
                return false;
            }
        }
        return true;
    }
    /**
     * Ignores the style, so the background set by setItemPositionStyle is kept.
     */
    @Override
    public void setVisualStyle(int style) {
    }

    public int getInputType() {
        return inputType;
    }

    public View getLastImgBtn() {
        return lastImgBtn;
    }

    @Override
    public void draw(Canvas canvas) {
        // The separator is drawn after super.draw so it lies over the children.
        super.draw(canvas);
        if(mShowLine){
            // The line starts at the label's x, or at the edit field's x when the label text is
            // empty, and runs to the right edge along the bottom; with height 100 and mLineHeight
            // 1 it covers y from 99 to 100.
            canvas.drawRect(TextUtils.isEmpty(mInputName.getText()) ? mInputContent.getX() : mInputName.getX(), getHeight() - mLineHeight, getWidth(), getHeight(), mPaint);
        }
    }
}
