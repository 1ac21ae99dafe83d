/*
 * Builds a form row with an optional icon, a label padded to a fixed width, an input text view, a
 * progress indicator and an arrow area, all found in one inflated layout. The constructor reads
 * the genericInputBox, tableView and emojiAttr styled attributes and applies them through the same
 * public setters callers use, so XML and code share one path. afterInflate then adds a text
 * watcher that runs an optional formatter while length filters are suspended, and picks the row
 * background from bgType and bgGroup. Focus changes on the input are routed through this view to a
 * stored listener, and validate runs the stored validators against the input text.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.inputfomatter.MYFormatter;
import com.norriria.mobile.commonui.validator.MYValidator;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 通用可能包含图片，标题，输入框的view
 */
public class MYBankTableView extends MYRelativeLayout implements MYLineGroupItemInterface,
    View.OnFocusChangeListener {

    /**
     * Icon at the left of the row; it stays in the layout's initial visibility until a
     * setLeftImage overload makes it VISIBLE.
     */
    protected MYImageView              mIconImageView;
    /**
     * Both constants are standard InputType values, TYPE_CLASS_TEXT being 1 and the variation 0,
     * so this default equals the XML fallback of 1 read in the constructor.
     */
    private int                        inputType            = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL;
    /**
     * Label at the left of the row, padded with full-width spaces by setInputName.
     */
    private MYTextView                 mInputName;
    // 前面空格以前的字数
    private static final int           DEFUALT_TITLE_CHAR_NUM = 4;
    /**
     * Input text view that holds the value returned by getInputedText and checked by validate.
     */
    private MYTextView                 mInputContent;
    /**
     * Listener given to setOnFocusChangeListener; onFocusChange forwards to it after its own focus
     * handling.
     */
    private View.OnFocusChangeListener mFouchesChangeListener;
    /**
     * Optional formatter; while it is null the text watcher added in afterInflate does nothing.
     */
    private MYFormatter              mTextFormatter       = null;
    private MYProgressBar mProgressBar;
    private MYRelativeLayout arrowArea;

    /**
     * Raw position code from XML, read only once, by afterInflate.
     */
    private int bgType;

    /**
     * Background group used by setItemPositionStyle; only NORMAL and DARK select a drawable.
     */
    private int bgGroup                                   = NORMAL;
    /**
     * These group codes are separate from MYLineGroupItemInterface.NORMAL, and inside this class
     * NORMAL means this constant, which is why afterInflate qualifies the interface value.
     */
    public static final int NORMAL = 16; //normal 模式下，和普通item背景样式一致
    public static final int DARK = 17; // dark 模式下，和黑色背景一致

    /**
     * 存放checker.用于临时存放可能会有的validate;
     */
    private ArrayList<MYValidator>        mValidators          = new ArrayList<MYValidator>();

    public MYBankTableView(Context context) {
        this(context,null);
    }

    public MYBankTableView(Context context, AttributeSet attrs) {
        // Field initializers run after super() returns and before the lines below. bgGroup is
        // therefore NORMAL here, and emojiSize and supportEmoji start at 0 and false.
        super(context, attrs);
        inflateLayout(context);
        mInputContent = (MYTextView) findViewById(R.id.content);
        mInputName = (MYTextView) findViewById(R.id.contentName);
        mIconImageView = (MYImageView) findViewById(R.id.table_iconView);
        mProgressBar = (MYProgressBar) this.findViewById(R.id.title_bar_progress);
        arrowArea = (MYRelativeLayout) findViewById(R.id.btnContainer);
        String inputName = null;
        String hint = null;
        // Both text sizes fall back to the same dimension in pixels when the attribute is absent.
        float inputNameTextSize = context.getResources().getDimension(R.dimen.mybank_defaultFontSize);
        float inputTextSize = context.getResources().getDimension(R.dimen.mybank_defaultFontSize);
        int inputTextColor = Color.BLACK;
        int inputHintColor = getResources().getColor(R.color.color_ccc);
        // -1 means no length limit; setLength treats any negative value as clearing all input
        // filters.
        int maxLength = -1;
        boolean isBold = false;

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.genericInputBox);
            inputName = attributes.getString(R.styleable.genericInputBox_inputName);
            inputNameTextSize = attributes.getDimension(
                R.styleable.genericInputBox_inputNameTextSize, inputNameTextSize);
            TypedArray tableAttributes = context.obtainStyledAttributes(attrs, R.styleable.tableView);
            // Kept in the leftImage field and applied below only if the attribute yields a
            // drawable.
            leftImage = tableAttributes.getDrawable(R.styleable.tableView_left_image);
            tableAttributes.recycle();
            inputTextSize = attributes.getDimension(R.styleable.genericInputBox_inputTextSize,
                inputTextSize);
            inputTextColor = attributes.getColor(R.styleable.genericInputBox_inputTextColor,
                Color.BLACK);
            // With no attrs this line is skipped and the field keeps its initializer value.
            inputType = attributes.getInt(R.styleable.genericInputBox_inputType, 1);
            maxLength = attributes.getInt(R.styleable.genericInputBox_maxLength, -1);
            hint = attributes.getString(R.styleable.genericInputBox_inputHint);
            inputHintColor = attributes.getColor(
                R.styleable.genericInputBox_inputHintTextColor,
                getResources().getColor(R.color.color_ccc));
            isBold = attributes.getBoolean(R.styleable.genericInputBox_isBold, false);
            bgType = attributes.getInt(R.styleable.genericInputBox_bgType, 4);
            // Read before afterInflate runs, because setItemPositionStyle needs bgGroup to choose
            // the background.
            bgGroup = attributes.getInt(R.styleable.genericInputBox_bgGroup, NORMAL);
            attributes.recycle();

            TypedArray emojiAttributes = context.obtainStyledAttributes(attrs, R.styleable.emojiAttr);
            this.supportEmoji = emojiAttributes.getBoolean(R.styleable.emojiAttr_supportEmoji, false);
            this.emojiSize = emojiAttributes.getDimensionPixelSize(R.styleable.emojiAttr_emojiSize, 0);
            emojiAttributes.recycle();

        }

        // Emoji settings reach the input only at this point; later calls to setEmojiSize or
        // setSupportEmoji change the fields alone.
        mInputContent.setSupportEmoji(this.supportEmoji);
        mInputContent.setEmojiSize(this.emojiSize);

        if (leftImage != null) {
            this.setLeftImage(leftImage);
        }
        // A null or empty name from XML hides the label; a present name is padded to four
        // characters.
        this.setInputName(inputName);
        this.setInputNameTextSize(inputNameTextSize);
        this.setInputTextSize(inputTextSize);
        this.setInputTextColor(inputTextColor);
        this.setInputType(inputType);
        // Runs after setInputType and replaces every filter on the input, so a negative maxLength
        // leaves no filters at all.
        this.setLength(maxLength);
        // A missing or empty hint is ignored, leaving any hint the inflated layout already has.
        this.setHint(hint);
        this.setHintTextColor(inputHintColor);
        this.setApprerance(isBold);

        // Called last so the watcher and background are set up after every setter above has run.
        afterInflate();
    }

    public void startProgressBar() {
        mProgressBar.setVisibility(VISIBLE);
    }

    public void stopProgressBar() {
        mProgressBar.setVisibility(GONE);
    }

    public Drawable getLeftImage() {
        return mIconImageView.getDrawable();
    }

    public MYImageView getLeftImageView() {
        return mIconImageView;
    }

    public void setLeftImage(int resourceId) {
        mIconImageView.setVisibility(VISIBLE);
        // Unlike the Bitmap and Drawable overloads, this sets the view background, not its image
        // drawable.
        mIconImageView.setBackgroundResource(resourceId);
    }

    public void setLeftImageVisibility(int visible) {
        mIconImageView.setVisibility(visible);
    }

    public void setLeftImage(Bitmap bitmap) {
        mIconImageView.setVisibility(VISIBLE);
        mIconImageView.setImageBitmap(bitmap);
    }

    public void setArrowVisibility(int visible){
        arrowArea.setVisibility(visible);
    }

    private Drawable leftImage;

    public void setLeftImage(Drawable drawable){
        mIconImageView.setVisibility(VISIBLE);
        mIconImageView.setImageDrawable(drawable);
    }

    public void setIconSize(float width, float height) {
        // The cast assumes the icon sits directly in a RelativeLayout in the inflated layout;
        // width and height are truncated to whole pixels, so 24.9f becomes 24.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mIconImageView.getLayoutParams();
        param.width = (int) width;
        param.height = (int) height;
        mIconImageView.setLayoutParams(param);
    }

    public String getUbbStr() {
        // Returns the same text as getInputedText.
        return this.mInputContent.getText().toString();
    }

    private int emojiSize = 0;
    private boolean supportEmoji = false;
    public void setEmojiSize(int emojiSize){
        this.emojiSize = emojiSize;
    }

    public void setSupportEmoji(boolean supportEmoji){
        this.supportEmoji = supportEmoji;
    }


    protected void inflateLayout(Context context) {
        // Attaches the layout to this view, so the findViewById calls in the constructor look up
        // its children.
        LayoutInflater.from(context).inflate(R.layout.my_bank_icon_view, this, true);
    }

    public void setInputErrorState(boolean errorState) {
        // True shows the label in red, false restores black; the input text color is left alone.
        mInputName.setTextColor(errorState ? getResources().getColor(R.color.color_red) :
            getResources().getColor(R.color.color_black));
    }

    /**
     * 用于初始化之后Formatter的配合使用
     */
    private void afterInflate() {
        this.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (mTextFormatter != null) {
                    // The input's current filters; each LengthFilter among them is passed into the
                    // formatter before formatting.
                    InputFilter[] filters = s.getFilters();
                    if (filters != null && filters.length > 0) {
                        for (InputFilter filter : filters) {
                            if (filter instanceof InputFilter.LengthFilter) {
                                Field[] field;
                                try {
                                    // Reflection sets the first declared field of the formatter's
                                    // own class whose type name begins with InputFilter to an
                                    // array holding this length filter; any exception is swallowed
                                    // and formatting still goes ahead.
                                    field = mTextFormatter.getClass().getDeclaredFields();
                                    for (Field f : field) {
                                        Class<?> clazz = f.getType();
                                        if (clazz.getSimpleName().startsWith("InputFilter")) {
                                            f.setAccessible(true);
                                            // Example: after setLength(11), the formatter field is
                                            // set to an array with one LengthFilter(11).
                                            f.set(mTextFormatter, new InputFilter[]{filter});
                                            break;
                                        }
                                    }

                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    // 暂时清除filter			    
                    s.setFilters(new InputFilter[]{});
                    // Filters are off during this call, so characters the formatter inserts, such
                    // as separators, are not cut by the length limit.
                    mTextFormatter.format(s);
                    // 恢复filter			    
                    s.setFilters(filters);
                }
            }
        });

        // bgType maps to a position style: 1 to TOP, 2 to CENTER, 3 to BOTTOM. Anything else,
        // including the XML default 4 and 0 when there are no attrs, maps to NORMAL.
        int type = 0;
        switch (bgType) {
            case 1: //top
                type = TOP;
                break;
            case 2: //middle
                type = CENTER;
                break;
            case 3: //bottom
                type = BOTTOM;
                break;
            default:
                type = MYLineGroupItemInterface.NORMAL;
        }
        this.setItemPositionStyle(type);
    }

    /**
     * 设置formatter
     * 
     * @param formatter
     */
    public void setTextFormatter(MYFormatter formatter) {
        this.mTextFormatter = formatter;
    }

    /**
     * 设置显示风格
     * 
     * @param isBold
     */
    public void setApprerance(boolean isBold) {
        Typeface temp = mInputContent.getTypeface();
        // Keeps the current typeface family and switches only between bold and normal style.
        mInputContent.setTypeface(temp, isBold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * 设置完成响应
     * @param listener
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        // The null check drops calls made before the constructor has found the input view.
        if (mInputContent != null) {
            this.mInputContent.setOnEditorActionListener(listener);
        }
    }

    /**
     * 增加eding text 监听器
     * @param watcher
     */
    public void addTextChangedListener(TextWatcher watcher) {
        if (mInputContent != null) {
            this.mInputContent.addTextChangedListener(watcher);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // The listener is stored and this view is registered on the input text view, so it is
        // called from onFocusChange. Calls made while mInputContent is still null, such as during
        // the superclass constructor, are dropped.
        if (mInputContent != null) {
            this.mFouchesChangeListener = l;
            this.mInputContent.setOnFocusChangeListener(this);
        }
    }

    public void setText(CharSequence text) {
        // Text set here goes through the watcher from afterInflate, so an assigned formatter
        // reformats it too.
        mInputContent.setText(text);
    }

    /**
     * 获取输入框内容
     */
    public String getInputedText() {
        return this.mInputContent.getText().toString();
    }

    /**
     * 获取输入框对象，谨慎使用，请使用具体方法 
     */
    public MYTextView getEtContent() {
        // Exposes the inner view directly; changes made on it bypass this class's setters and
        // fields, such as the stored inputType.
        return mInputContent;
    }

    /**
     * 设置名称，左边会自动补齐空格
     * 
     * @param inputName
     * @param textLength  补齐到多少位
     */
    public void setInputName(String inputName, int textLength) {
        // Whitespace-only names are not caught here; " " trims to empty and is then padded to
        // textLength full-width spaces and shown.
        if (inputName == null || "".equals(inputName)) {
            mInputName.setText("");
            mInputName.setVisibility(View.GONE);
        } else {
            inputName = inputName.trim();
            // Example: "姓名" with textLength 4 gains two U+3000 spaces to make four characters;
            // names already at or over the length are kept as they are, not truncated.
            while (inputName.length() < textLength) {
                // 补空格，这个是全角空格
                inputName += "\u3000";
            }
            this.mInputName.setText(inputName);
            mInputName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置名称，默认回补空格，每个汉子占一个位置，如果超过了4个，控件的名字
     * @param inputName
     */
    public void setInputName(String inputName) {
        // Pads to DEFUALT_TITLE_CHAR_NUM, which is 4 characters.
        this.setInputName(inputName, DEFUALT_TITLE_CHAR_NUM);
    }

    /**
     * 获取名称
     */
    public MYTextView getInputName() {
        return mInputName;
    }

    public void setInputNameTextSize(float textSize) {
        // Sizes are in pixels; zero or negative values are ignored and the current size is kept.
        if (textSize > 0) {
            this.mInputName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setInputTextSize(float textSize) {
        if (textSize > 0) {
            this.mInputContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setInputTextColor(int color) {
        this.mInputContent.setTextColor(color);
    }

    public void setInputType(int inputType) {
        // Stored so getInputType can return it without asking the input view.
        this.inputType = inputType;
        this.mInputContent.setInputType(inputType);
    }

    public void setHint(String hint) {
        if (hint != null && !"".equals(hint)) {
            this.mInputContent.setHint(hint);
        }
    }

    public void setHintTextColor(int color) {
        this.mInputContent.setHintTextColor(color);
    }

    /**
     * 设置输入框最大长度
     * 
     * @param length
     */
    public void setLength(int length) {
        // Zero is allowed and gives LengthFilter(0), which blocks all typing; negatives clear the
        // filters.
        if (length >= 0) {
            this.mInputContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        } else {
            this.mInputContent.setFilters(new InputFilter[]{});
        }
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus skips this block and only reaches the forwarding below.
        if (hasFocus) {
            // 这儿设置可编辑后需要重新请求焦点
            if (getEtContent().isFocusable() && (this.getVisibility() == View.VISIBLE)
                && (getEtContent().getVisibility() == View.VISIBLE)) {
                getEtContent().setFocusable(true);
                getEtContent().requestFocus();
            }
        }

        if (mFouchesChangeListener != null) {
            // Forwards the view that changed focus, which is the input view, not this row.
            mFouchesChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * 设置不用风格的背景
     */
    @Override
    public void setItemPositionStyle(int type) {
        // Only NORMAL and DARK groups choose a drawable. Any other bgGroup returns early and
        // leaves the current background in place. In NORMAL, BOTTOM and CENTER share one drawable.
        int position = 0;
        // Example: bgGroup DARK with BOTTOM gives input_square_bottom_dark, while NORMAL with an
        // unknown type falls back to the top drawable.
        if (NORMAL == bgGroup) {
            switch (type) {
                case TOP:
                    position = R.drawable.input_square_top_normal;
                    break;

                case BOTTOM:
                    position = R.drawable.input_square_normal;
                    break;

                case CENTER:
                    position = R.drawable.input_square_normal;
                    break;

                default:
                    position = R.drawable.input_square_top_normal;
                    break;

            }
        } else if (DARK == bgGroup) {
            switch (type) {
                case TOP:
                    position = R.drawable.input_square_top_dark;
                    break;
                case BOTTOM:
                    position = R.drawable.input_square_bottom_dark;
                    break;
                case CENTER:
                    position = R.drawable.input_square_normal_dark;
                    break;
                default:
                    position = R.drawable.input_square_normal_dark;
                    break;
            }
        } else {
            return;
        }

        this.setBackgroundResource(position);

    }

    @Override
    public void setVisualStyle(int style) {

    }

    public void addValidator(MYValidator validator) {
        // No check for null or duplicates; a validator added twice runs twice.
        mValidators.add(validator);
    }

    public void clearValidator() {
        mValidators.clear();
    }

    /**
     * 依次校验输入内容，任一validator不通过即返回false
     */
    public boolean validate() {
        // Runs in insertion order and stops at the first failure; with no validators the result is
        // true.
        for (MYValidator validator : mValidators) {
            // Each validator receives the input's current text, read fresh for every call.
            if (!validator.validate(this.getInputedText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the type last set by setInputType(int), read from XML or the default at first.
     */
    public int getInputType(){
        return this.inputType;
    }
}
