/*
 * Builds an input row from an inflated layout: an optional icon and name label, an edit field, a
 * clear button and an optional extra image button. The constructor reads XML attributes into
 * fields and pushes them into the child views, then afterInflate wires the text watcher, the clear
 * button, the background and focus handling. Text changes and focus changes both go through
 * onInputTextStatusChanged, which shows the clear button only for non-empty, focused input. An
 * optional formatter is applied after each change, and registered validators check the current
 * text when validate is called. Text is read through getSafeText whenever the field is an
 * APSafeEditText.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.inputfomatter.MYFormatter;
import com.norriria.mobile.commonui.validator.MYValidator;
import com.norriria.mobile.commonui.widget.keyboard.APSafeEditText;
import com.norriria.mobile.commonui.widget.keyboard.APSafeTextWatcher;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MYSafeInputBox  extends RelativeLayout implements View.OnFocusChangeListener, MYLineGroupItemInterface  {

	/**
	 * Background groups compared against bgGroup in setItemPositionStyle; NORMAL and DARK select a
	 * drawable set, and any other value, such as NONE, leaves the background as it is.
	 */
	public final static int NORMAL=16;
	public final static int DARK =17;
	public final static int NONE =18;
	
    /**
     * Minimum character count that setInputName(String) pads the label to.
     */
    private static final int DEFUALT_TITLE_CHAR_NUM = 4;

    private MYEditText mInputContent;
    private MYImageView mInputNameImage;
    private MYImageButton mClearButton,mSpecialFuncImgButton;

    private MYTextView mInputName;
    private Drawable inputNameImage = null;
    private String inputName = null;
    private float defAPltSize;
    private float inputNameTextSize;
    private float inputTextSize;
    private int inputTextColor = Color.BLACK;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    /**
     * A negative value means no length limit; see setLength.
     */
    private int maxlength = -1;
    private String hintString = null;
    private int hintTextColor;
    private boolean isBold = false;
    /**
     * Raw bgType attribute, mapped to a position style in afterInflate; it stays 0 when no
     * attributes are given, which maps to the standalone style.
     */
    private int bgType;

    /**
     * Extra gate on the clear button; changing it takes effect only at the next text or focus
     * change.
     */
    private boolean isNeedShowClearButton = true;
    /**
     * Listener for focus changes of the inner edit field, called by onFocusChange after the clear
     * button is updated.
     */
    private OnFocusChangeListener mFouchesChangeListener;

    private View.OnClickListener mCleanButtonListener;
    private int bgGroup=16;

    /**
     * When set, it is applied to the text after every change; see afterInflate.
     */
    private MYFormatter mTextFormatter = null;

    private ArrayList<MYValidator> mValidators = new ArrayList<MYValidator>();

    public MYSafeInputBox(Context context) {
        this(context, null);
    }

    public MYSafeInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: the views must be inflated before any setter touches them, and
        // defAPltSize must be read before initViewAttr uses it as the default size. Without
        // attributes none of the setters run, so the layout's own values stay in effect.
        this.inflateLayout(context);
        this.findViewsFromThis(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.genericInputBox);
            initViewAttr(a);

            this.setInputNameImage(inputNameImage);
            this.setInputName(inputName);
            this.setInputNameTextSize(inputNameTextSize);
            this.setInputTextSize(inputTextSize);
            this.setInputTextColor(inputTextColor);
            this.setInputType(inputType);
            this.setLength(maxlength);
            this.setHint(hintString);
            this.setHintTextColor(hintTextColor);
            this.setApprerance(isBold);
            setSepciaFunBtn();
            a.recycle();
        }
        this.afterInflate();
    }

    /**
     * Copies each styleable attribute into its field, with defaults: maxLength -1 makes setLength
     * remove all filters, and bgType 4 is treated as a standalone box by afterInflate.
     */
    private void initViewAttr(TypedArray a) {
    	this.inputNameImage = a.getDrawable(R.styleable.genericInputBox_inputNameImage);
        this.inputName = a.getString(R.styleable.genericInputBox_inputName);
        this.inputNameTextSize = a.getDimension(R.styleable.genericInputBox_inputNameTextSize, defAPltSize);
        this.inputTextSize = a.getDimension(R.styleable.genericInputBox_inputTextSize, defAPltSize);
        this.inputTextColor = a.getColor(R.styleable.genericInputBox_inputTextColor, Color.BLACK);
        this.inputType = a.getInt(R.styleable.genericInputBox_inputType, InputType.TYPE_CLASS_TEXT);
        this.maxlength = a.getInt(R.styleable.genericInputBox_maxLength, -1);
        this.hintString = a.getString(R.styleable.genericInputBox_inputHint);
        this.hintTextColor = a.getColor(R.styleable.genericInputBox_inputHintTextColor, this.getResources().getColor(R.color.color_ccc));
        this.isBold = a.getBoolean(R.styleable.genericInputBox_isBold, false);
        bgType = a.getInt(R.styleable.genericInputBox_bgType , 4);
        bgGroup = a.getInt(R.styleable.genericInputBox_bgGroup, MYSafeInputBox.NORMAL);
        mSpecialFuncImg = a.getDrawable(R.styleable.genericInputBox_specialFuncImg);
    }

    private Drawable mSpecialFuncImg;
    /**
     * The extra button is shown only when the specialFuncImg attribute supplied a drawable;
     * otherwise it is GONE.
     */
    private void setSepciaFunBtn() {
    	boolean visible = mSpecialFuncImg != null;
		if(visible)mSpecialFuncImgButton.setImageDrawable(mSpecialFuncImg);
		mSpecialFuncImgButton.setVisibility(visible ? VISIBLE :GONE);
	}
    
    /**
     * Only swaps the image, so a button hidden because no drawable was set in XML stays GONE.
     */
    public void setSepciaFunBtn(int resId) {
    	mSpecialFuncImgButton.setImageResource(resId);
    }

    private void findViewsFromThis(Context context) {
        // Base font size, used as the default for both the label and the input text sizes.
        this.defAPltSize = context.getResources().getDimension(R.dimen.mybank_defaultFontSize);
        this.inputNameTextSize = defAPltSize;
        this.inputTextSize = defAPltSize;
        this.hintTextColor = this.getResources().getColor(R.color.color_ccc);
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.security_inputbox, this, true);
        this.mInputContent = (MYEditText) this.findViewById(R.id.safe_content);
        this.mInputNameImage = (MYImageView) this.findViewById(R.id.safe_contentImage);
        this.mInputName = (MYTextView) this.findViewById(R.id.safe_contentName);
        this.mClearButton = (MYImageButton) this.findViewById(R.id.safe_clearButton);
        this.mSpecialFuncImgButton = (MYImageButton) this.findViewById(R.id.safe_specialFuncImgButton);
    }

    /**
     * Changes only the name label color: red for the error state, black otherwise.
     */
    public void setInputErrorState(boolean isErrorState) {
    	mInputName.setTextColor(isErrorState?this.getResources().getColor(R.color.color_red) : this.getResources().getColor(R.color.color_black));
    }
    
    private void afterInflate() {
        this.addTextChangedListener(new APSafeTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the clear button follows emptiness both while typing and
                // when text is set in code.
                onInputTextStatusChanged(s.length() == 0, mInputContent.hasFocus());

                if (null != mTextFormatter) {
                    // The field's current filters are saved so they can be put back after
                    // formatting.
                    InputFilter[] tempStorage = s.getFilters();
                    InputFilter[] filters = tempStorage;

                    if (null != filters && filters.length > 0) {
                        for (InputFilter mFilter : filters) {
                            boolean isLengthFilter = mFilter instanceof InputFilter.LengthFilter;
                            // 文本输入可以继续用长度过滤器，和mTextFormatter的过滤器合并
                            if (isLengthFilter) {
                                try {
                                    // Looks for the first formatter field whose declared type name
                                    // starts with "InputFilter" and stores an array holding only
                                    // this length filter in it; any reflection failure is ignored
                                    // and formatting still runs.
                                    Field[] f = mTextFormatter.getClass().getDeclaredFields();
                                    for (Field field : f) {
                                        String fieldName = field.getType().getSimpleName();// XXX 注意在混淆包名下必须关闭类名混淆
                                        if (fieldName.startsWith("InputFilter")) {
                                            field.setAccessible(true);
                                            field.set(mTextFormatter, new InputFilter[] { mFilter });
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    // ignored
                                }
                            }
                        }
                    }
                    // Filters are emptied while format edits the text so that its changes are not
                    // cut by the length limit, which the formatter now holds instead; the saved
                    // array is then restored.
                    s.setFilters(new InputFilter[]{});
                    mTextFormatter.format(s);
                    s.setFilters(tempStorage);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

        });

        this.addClearListener();
        // bgType maps to a position style: 1 is TOP, 3 is BOTTOM, 2 is CENTER,
        // and anything else, including the XML default 4, is a standalone box.
        int style = NORMAL;
        switch (bgType) {
		case 1:
			style = TOP;
			break;
		case 3:
			style = BOTTOM;
			break;
		case 2:
			style = CENTER;
			break;
		}
    	setItemPositionStyle(style);
        // The box itself listens to the edit field's focus; the public setOnFocusChangeListener
        // only stores a listener that onFocusChange forwards to.
        mInputContent.setOnFocusChangeListener(this);
        setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching anywhere on the row moves focus into the edit field; returning false
				// lets the touch continue to normal handling.
				if(!mInputContent.hasFocus()){
					mInputContent.requestFocus();
				}
				return false;
			}
		});
    }

    /**
     * 复杂文本输入时（类似银行卡卡号中间需要有分割）使用。
     * 一般单一文本输入（去除首空、去除空格）使用MYValidator即可。
     */
    public void setTextFormatter(MYFormatter mTextFormatter) {
        this.mTextFormatter = mTextFormatter;
    }

    private void addClearListener() {
        // Clearing goes through setText, which fires the text watcher; the button is then hidden
        // and the optional clean listener is called with the clear button as its view.
        this.mClearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mInputContent.setText("");
                mClearButton.setVisibility(View.GONE);
                if(mCleanButtonListener != null) {
                	mCleanButtonListener.onClick(mClearButton);
                }
            }
        });
    }

    public void setApprerance(boolean isBold){
        // Keeps the current typeface family and switches only the style between bold and normal.
        this.mInputContent.setTypeface(this.mInputContent.getTypeface(), isBold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        if (null != this.mInputContent) {
            this.mInputContent.setOnEditorActionListener(listener);
        }
    }

    public void addTextChangedListener(TextWatcher textWatcherFactory) {
        if (null != this.mInputContent) {
            this.mInputContent.addTextChangedListener(textWatcherFactory);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        // super is not called, so the layout itself gets no focus listener; the stored one is
        // invoked from onFocusChange.
        if (null != this.mInputContent) {
            this.mFouchesChangeListener = onFocusChangeListener;
        }
    }
    
    
    public void setCleanButtonListener(OnClickListener onClickListener){
    	this.mCleanButtonListener = onClickListener;
    }


    public MYImageButton  getSpecialFuncImg() {
		return mSpecialFuncImgButton;
	}
    
    public void setText(CharSequence text) {
        this.mInputContent.setText(text);

        // Puts the cursor at the end of the new text, reading it through getSafeText when the
        // field is an APSafeEditText.
        CharSequence content = this.mInputContent instanceof APSafeEditText ? ((APSafeEditText) this.mInputContent).getSafeText() : this.mInputContent.getText();
        if (content instanceof Spannable) {
            Selection.setSelection((Spannable) content, content.length());
        }
    }

    public String getInputedText() {
        CharSequence content = this.mInputContent instanceof APSafeEditText ? ((APSafeEditText) this.mInputContent).getSafeText() : this.mInputContent.getText();
        return content.toString();
    }

    public MYEditText getEtContent() {
        return mInputContent;
    }

    public void setInputName(String inputName, int charName) {
        // Null or empty hides the label. Otherwise the name is trimmed and padded with full-width
        // spaces up to charName characters: "ID" with charName 4 gets two such spaces, while a
        // five-character name is left as is. A name of only spaces trims to empty and is shown as
        // charName padding spaces.
        if (null != inputName &&!"".equals(inputName)) {
        	inputName = inputName.trim();
        	while (inputName.length() < charName) {
            	inputName += "　";
            }
        	mInputName.setText(inputName);

        	mInputName.setVisibility(View.VISIBLE);
        } else {
        	mInputName.setText("");
        	mInputName.setVisibility(View.GONE);
        }

    }

    public void setInputNameImage(Drawable inputNameImageDrawable) {
         // Null hides the icon view instead of clearing its image.
         if (null != inputNameImageDrawable) {
            mInputNameImage.setImageDrawable(inputNameImageDrawable);
            mInputNameImage.setVisibility(View.VISIBLE);
         } else{
        	 mInputNameImage.setVisibility(View.GONE);
         } 
    }

    public void setInputName(String inputName) {
        this.setInputName(inputName, DEFUALT_TITLE_CHAR_NUM);
    }

    public MYTextView getInputName() {
        return mInputName;
    }

    public void setInputNameTextSize(float size) {
        // Sizes are in pixels, as getDimension returns them; zero or negative values are ignored.
        if (size > 0) {
            this.mInputName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setInputTextSize(float size) {
        if (size > 0) {
            this.mInputContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setInputTextColor(int color) {
        this.mInputContent.setTextColor(color);
    }

    public void setInputType(int type) {
        this.mInputContent.setInputType(type);
    }

    public void setHint(String hint) {
        // Null or empty is ignored, so any earlier hint stays.
        if (null != hint && !"".equals(hint)) {
            this.mInputContent.setHint(hint);
        }
    }

    public void setHintTextColor(int color) {
        this.mInputContent.setHintTextColor(color);
    }

    public void setLength(int maxlength) {
        // Replaces every filter on the field: 10 allows at most ten characters, 0 blocks all
        // input, and a negative value leaves no filter at all.
        if (maxlength >= 0) {
            this.mInputContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxlength) });
        } else {
            this.mInputContent.setFilters(new InputFilter[] {});
        }
    }

    /**
     * The clear button shows only for non-empty text while focused; for example, losing focus with
     * text present hides it.
     */
    protected void onInputTextStatusChanged(boolean isEmpty, boolean haveFocus) {
    	setClearButtonVisiable(!isEmpty && haveFocus);
    }

    protected void setClearButtonVisiable(boolean visiable) {
        // Both the requested state and isNeedShowClearButton must be true to show the button.
        if (visiable && isNeedShowClearButton) {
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
        this.isNeedShowClearButton = isNeedShowClearButton;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
       // Computes emptiness the same way getInputedText reads the text, updates the clear button,
       // then forwards the event to the stored listener.
       onInputTextStatusChanged(mInputContent instanceof APSafeEditText ? ((APSafeEditText) mInputContent).getSafeText().length() == 0 : mInputContent.getText().length() == 0, hasFocus);
       if (null != this.mFouchesChangeListener) {
    	   mFouchesChangeListener.onFocusChange(v, hasFocus);
       }
    }

	@Override
	public void setVisualStyle(int visualStyleType) {
		
	}

	@Override
	public void setItemPositionStyle(int linearItemStyle) {
		
		// A bgGroup other than NORMAL or DARK leaves the background unchanged; within a group, any
		// style other than TOP, BOTTOM or CENTER gets the standalone drawable.
		if(NORMAL == bgGroup ){
	    	switch(linearItemStyle){
	    	case TOP:
				setBackgroundResource(R.drawable.input_top_normal);
				break;
	    	case BOTTOM:
	    		setBackgroundResource( R.drawable.input_bottom_normal);
				break;
			case CENTER:
				setBackgroundResource(R.drawable.input_center_normal);
				break;
			default:
				setBackgroundResource(R.drawable.input_normal);
	    	}	
		}else if(DARK == bgGroup){
			switch(linearItemStyle){
	    	case TOP:
				setBackgroundResource(R.drawable.input_top_dark);
				break;
	    	case BOTTOM:
	    		setBackgroundResource(R.drawable.input_bottom_dark);
				break;
			case CENTER:
				setBackgroundResource(R.drawable.input_center_dark);
				break;
			default:
				setBackgroundResource( R.drawable.input_normal_dark);
	    	}
		}
		
		
	}

	/**
	 * 输入框添加校验不配置校验规则，不添加校验
	 */
	public void addValidator(MYValidator mValidator){
		// Validators run in the order they are added; adding one twice makes it run twice.
		mValidators.add(mValidator);
	}
	
	/**
	 * 清空校验配置
	 */
	public void clearValidator(){
		mValidators.clear();
	}
	
	/**
	 * 当有规则校验失败 点中断校验，返回false。如果校验规则未配置，默认返回true
	 */
	public boolean validate(){
		// Stops at the first validator that rejects the text; with none added it returns true. The
		// text is read again for each validator.
		for(MYValidator mValidator :mValidators){
			if(!mValidator.validate(getInputedText()))return false;
		}
		return true;
	}
}
