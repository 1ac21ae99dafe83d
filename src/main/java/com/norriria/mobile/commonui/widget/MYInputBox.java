/*
 * Combines a name label, a secure edit field, a clear button and a right-side image from the
 * my_inputbox layout into one form row, configured from the genericInputBox and emojiAttr XML
 * attributes. The constructor reads the attributes, pushes them through the public setters, then
 * calls afterInflate, which installs the internal text watcher, the clear-button handler, the
 * group position style, the focus listener and the touch handler. The internal watcher and the
 * focus callback both feed onInputTextStatusChanged, which shows the clear button only for
 * non-empty text in a focused field, and only when clear buttons are enabled. An optional
 * formatter rewrites the text after each edit, validators check the entered text on demand, and
 * draw paints separator lines according to the row's position in a group.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.Resources;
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

public class MYInputBox extends MYRelativeLayout implements View.OnFocusChangeListener, MYLineGroupItemInterface {
	public final static int NORMAL = 16;
	public final static int DARK = 17;
	/**
	 * Minimum title width in characters used by setInputName(String); shorter names are padded
	 * with full-width spaces.
	 */
	private final static int DEFUALT_TITLE_CHAR_NUM = 4;
	private final APSafeEditText mInputContent;
	private final MYTextView mInputName;
	private final MYImageButton mClearButton;
	/**
	 * Last value passed to setInputType and returned by getInputType; starts as TYPE_CLASS_TEXT.
	 */
	private int mInputType;
	/**
	 * Outside focus listener, called from onFocusChange after the clear button is updated; set
	 * through the overridden setOnFocusChangeListener.
	 */
	private OnFocusChangeListener mFouchesChangeListener;
	private OnClickListener mCleanButtonListener;
	/**
	 * Whether draw paints the bottom separator; setItemPositionStyle sets it to true for every
	 * type value.
	 */
	private boolean mShowLine;
	// 是否有表情
    private boolean mSupportEmoji = false;
    private int mEmojiSize = 0;
	private boolean mIsNeedShowClearButton = true;
	/**
	 * Raw bgType attribute: afterInflate maps 1, 2 and 3 to TOP, CENTER and BOTTOM and any other
	 * value to NORMAL; it stays 0 when there are no XML attributes.
	 */
	private int mBgType;
	private int mBgGroup = MYLineGroupItemInterface.NORMAL;
	private MYFormatter mTextFormatter = null;
	/**
	 * Checked in insertion order by validate.
	 */
	private final ArrayList<MYValidator> mValidators = new ArrayList<MYValidator>();
	/**
	 * Position style stored by setItemPositionStyle; draw uses it to choose which separators to
	 * paint.
	 */
	private int mType;
	/**
	 * Cleared through the package-level showTopLine to suppress the top separator that TOP and
	 * NORMAL rows otherwise draw.
	 */
	private boolean mShowTopLine = true;
    /**
     * Separator thickness in pixels, taken from separator_line_height.
     */
    private int mLineHeight;
    private Paint mPaint;
	/**
	 * Kept so removeDefaultTextWatch can detach the built-in watcher.
	 */
	private APSafeTextWatcher mTextWatcher;
    private MYImageView rightLastImageView;

	public MYInputBox(Context context) {
		this(context, null);
	}
	
	public String getUbbStr(){
		return mInputContent.getUbbStr();
	}

	/**
	 * 设置表情的大小
	 * @param emojiSize
	 */
	public void setEmojiSize(int emojiSize) {
		mEmojiSize = emojiSize;
	}

	/**
	 * 设置输入框是否支持表情
	 * @param supportEmoji
	 */
	public void setSupportEmoji(boolean supportEmoji) {
		mSupportEmoji = supportEmoji;
	}

	/**
	 * 解析输入框的布局
	 * @param context
	 */
	protected void inflateLayout(Context context) {
		LayoutInflater.from(context).inflate(R.layout.my_inputbox, this, true);
	}
	
	public void setInputErrorState(boolean isErrorState){
	    if(isErrorState){
	        mInputName.setTextColor(getResources().getColor(R.color.color_red));
	    }else{
	        mInputName.setTextColor(getResources().getColor(R.color.color_black));
	    }
	}
	
	/**
	 * The defaults set below (text input class, no length limit, the default font size and title
	 * color) apply when attrs is null or an attribute is missing; the same setters run in both
	 * cases.
	 */
	public MYInputBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
        mInputContent = (APSafeEditText) findViewById(R.id.content);
        mInputName = (MYTextView) findViewById(R.id.contentName);
        mClearButton = (MYImageButton) findViewById(R.id.clearButton);
        rightLastImageView = (MYImageView)findViewById(R.id.rightLastImageView);
        Resources resources = context.getResources();
        float defaultTextSize = resources
				.getDimension(R.dimen.mybank_defaultFontSize);
        int defaultTextColor = getResources().getColor(R.color.color_title);
        mInputType = InputType.TYPE_CLASS_TEXT;
        // -1 means no length limit, because setLength installs an empty filter array for negative
        // values.
        int maxLength = -1;
        String nameText = null;
        String hintText = null;
        int hintTextColor = getResources().getColor(R.color.color_ccc);
        float nameTextSize = defaultTextSize;
        float textSize = defaultTextSize;
        boolean isBold = false;
        boolean isNeedClearButton = true;
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.genericInputBox);
            isNeedClearButton = attributes.getBoolean(R.styleable.genericInputBox_showClearButton, true);
            nameText = attributes.getString(R.styleable.genericInputBox_inputName);
            nameTextSize = attributes.getDimension(R.styleable.genericInputBox_inputNameTextSize, defaultTextSize);
            textSize = attributes.getDimension(R.styleable.genericInputBox_inputTextSize, defaultTextSize);
            defaultTextColor = attributes.getColor(R.styleable.genericInputBox_inputTextColor, defaultTextColor);
            mInputType = attributes.getInt(R.styleable.genericInputBox_inputType, mInputType);
            maxLength = attributes.getInt(R.styleable.genericInputBox_maxLength, maxLength);
            hintText = attributes.getString(R.styleable.genericInputBox_inputHint);
            hintTextColor = attributes.getColor(R.styleable.genericInputBox_inputHintTextColor, getResources().getColor(R.color.color_ccc));
            isBold = attributes.getBoolean(R.styleable.genericInputBox_isBold, isBold);
            // The default of 4 lies outside 1–3, so afterInflate selects NORMAL.
            mBgType = attributes.getInt(R.styleable.genericInputBox_bgType, 4);
            mBgGroup = attributes.getInt(R.styleable.genericInputBox_bgGroup, MYLineGroupItemInterface.NORMAL);
            attributes.recycle();
            TypedArray emojiArray = context.obtainStyledAttributes(attrs, R.styleable.emojiAttr);
            mSupportEmoji = emojiArray.getBoolean(R.styleable.emojiAttr_supportEmoji, false);
            mEmojiSize = emojiArray.getDimensionPixelSize(R.styleable.emojiAttr_emojiSize, 0);
            emojiArray.recycle();
        }
        // The emoji settings reach the edit field only here; later calls to setEmojiSize and
        // setSupportEmoji change only this box's fields.
        mInputContent.setSupportEmoji(mSupportEmoji);
        mInputContent.setEmojiSize(mEmojiSize);
        setNeedShowClearButton(isNeedClearButton);
        setInputName(nameText);
        setInputNameTextSize(nameTextSize);
        setInputTextSize(textSize);
        setInputTextColor(defaultTextColor);
        setInputType(mInputType);
        setLength(maxLength);
        setHint(hintText);
        setHintTextColor(hintTextColor);
        setApprerance(isBold);
        // Must run after the attributes are read, because it switches on mBgType to choose the
        // position style.
        afterInflate();
        // draw sets the paint color again before each rectangle, so this initial color matters
        // only until the first draw.
        mPaint = new Paint();
        mPaint.setColor(getContext().getResources().getColor( R.color.color_list_separator ) );
        mPaint.setAntiAlias( true );
        mLineHeight = getResources().getDimensionPixelSize( R.dimen.separator_line_height );
	}

    private void afterInflate() {
		mTextWatcher = new APSafeTextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs before formatting, so the clear button follows the typed text; for example,
				// deleting the last character while focused hides the button.
				onInputTextStatusChanged(s.length() == 0, mInputContent.hasFocus());
				if (mTextFormatter != null) {
					// The filters are taken off around format so its edits to s are not trimmed by
					// a length filter, and then the same array is put back.
					InputFilter[] inputFilters = s.getFilters();
					// 取得用户设置过或默认的length类型的过滤器
					if (inputFilters != null && inputFilters.length > 0) {
						for (InputFilter inputFilter : inputFilters) {
							// Each LengthFilter found is written by reflection, as a one-element
							// array, into the first formatter field whose type name starts with
							// InputFilter, so the formatter can apply the same limit itself; with
							// several length filters, the last one wins.
							if (inputFilter instanceof InputFilter.LengthFilter) {
								try {
									Class<?> clazz = mTextFormatter.getClass();
									for (Field field : clazz.getDeclaredFields()) {
										if (field.getType().getSimpleName().startsWith("InputFilter")) {
											field.setAccessible(true);
											field.set(mTextFormatter, new InputFilter[] { inputFilter });
											break;
										}
									}
								} catch (Exception ex) {
								}
							}
						}
					}
					s.setFilters(new InputFilter[] {});
					mTextFormatter.format(s);
					s.setFilters(inputFilters);
                }
            }
        };
		addTextChangedListener(mTextWatcher);
		addClearListener();
		// Maps mBgType to a position constant: 1 → TOP, 2 → CENTER, 3 → BOTTOM, any other value →
		// NORMAL.
		int groupType;
		switch (mBgType) {
		case 1:
			groupType = MYLineGroupItemInterface.TOP;
			break;
		case 2:
			groupType = MYLineGroupItemInterface.CENTER;
			break;
		case 3:
			groupType = MYLineGroupItemInterface.BOTTOM;
			break;
		default:
			groupType = MYLineGroupItemInterface.NORMAL;
			break;
		}
		setItemPositionStyle(groupType);
		// Focus changes of the inner field, not of this layout, drive onFocusChange.
		mInputContent.setOnFocusChangeListener(this);
		setOnTouchListener( new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    // A touch on the row while the field lacks focus requests focus for this layout.
			    // For password fields it also shows the secure keyboard, with its OK key enabled
			    // only when text exists, and consumes the touch; in every other case it returns
			    // false so the touch goes on.
			    if(!mInputContent.hasFocus()){
			        requestFocus();
					APSafeEditText editText = mInputContent;
					if (mInputContent instanceof APSafeEditText) {
						if (editText.isPasswordType()) {
							if (editText.getSafeText() != null) {
								editText.setOnShowEnableOk(editText.getSafeText().length() > 0);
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

	public void setTextFormatter(MYFormatter textFormatter) {
		mTextFormatter = textFormatter;
    }

    private void addClearListener() {
		mClearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher, which already hides the button; the button
				// is also hidden here directly, before the optional listener receives it as its
				// view.
				mInputContent.setText("");
				mClearButton.setVisibility(View.GONE);
				if (mCleanButtonListener != null) {
					mCleanButtonListener.onClick(mClearButton);
				}
            }
        });
    }

    /**
     * Keeps the current typeface family and only switches its style between bold and normal.
     */
    public void setApprerance(boolean isBold) {
    	Typeface t = mInputContent.getTypeface();
        mInputContent.setTypeface(t, (isBold ? Typeface.BOLD : Typeface.NORMAL));
	}

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        if (this.mInputContent != null) {
			this.mInputContent.setOnEditorActionListener(l);
		}
	}

    public void addTextChangedListener(TextWatcher watcher) {
        if (this.mInputContent != null) {
            this.mInputContent.addTextChangedListener(watcher);
        }
    }
	
    /**
     * Nothing is registered on the layout itself; the listener is stored and called from
     * onFocusChange, which reports the inner field's focus changes.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		if (mInputContent != null) {
			this.mFouchesChangeListener = listener;
		}
	}

	public void setCleanButtonListener(OnClickListener l) {
		this.mCleanButtonListener = l;
	}

    /**
     * After the text is set, the cursor moves to the end; for example, setText("abc") leaves the
     * selection at 3.
     */
    public void setText(CharSequence detailTxt) {
		mInputContent.setText(detailTxt);
		CharSequence editable = mInputContent.getSafeText();
        if (editable instanceof Spannable) {
            Selection.setSelection((Spannable) editable, editable.length());
		}
	}

	

	/**
	 * Reads the secure field's text, which is the same value the validators receive.
	 */
	public String getInputedText() {
		return mInputContent.getSafeText().toString();
	}

	public MYEditText getEtContent() {
		return this.mInputContent;
	}

	public APSafeEditText getSafeEtContent() {
		return this.mInputContent;
	}

	/**
	 * 设置名称字段，当前有效字符数小于{@link #DEFUALT_TITLE_CHAR_NUM}时，将采用全角空格填充
	 * 如果要手动控制，请使用{@link #setInputName(String, int)}
	 * @param text
	 */
	public void setInputName(String text) {
		setInputName(text, DEFUALT_TITLE_CHAR_NUM);
	}
	
	/**
	 * 设置名称字段，当前有效字符数小于minLen时，将采用全角空格填充
	 * @param text
	 */
	public void setInputName(String text, int minLen) {
		// Null or empty text hides the label. Otherwise the trimmed text is padded with full-width
		// spaces up to minLen characters, so "ID" with minLen 4 gains two spaces. A blank name
		// trims to empty but is still padded and shown.
		if (text == null || "".equals(text)) {
			mInputName.setText("");
			mInputName.setVisibility(View.GONE);
		} else {
			text = text.trim();
			while (text.length() < minLen) {
				text += "　";
			}
			mInputName.setText(text);
			mInputName.setVisibility(View.VISIBLE);
		}
	}

	public MYTextView getInputName() {
		return mInputName;
	}

	/**
	 * Sizes are in pixels; a zero or negative size is ignored and the current size is kept.
	 */
	public void setInputNameTextSize(float size) {
		if (size > 0) {
			mInputName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	/**
	 * Pixel size, as for the name label; a value of zero or less is ignored.
	 */
	public void setInputTextSize(float size) {
		if (size > 0) {
            mInputContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setInputTextColor(int inputTextColor) {
        mInputContent.setTextColor(inputTextColor);
    }

	public void setInputType(int inputType) {
        mInputType = inputType;
        mInputContent.setInputType(inputType);
	}

	/**
	 * Null or empty text leaves any existing hint in place.
	 */
	public void setHint(String text) {
		if (text != null && !"".equals(text)) {
			mInputContent.setHint(text);
		}

	}

	public void setHintTextColor(int hintTextColor) {
		mInputContent.setHintTextColor(hintTextColor);
	}

    /**
     * Replaces every filter on the field. A non-negative length installs a single LengthFilter,
     * and 0 blocks all input; a negative length leaves no filters.
     */
    public void setLength(int length) {
        if (length >= 0) {
            mInputContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
        } else {
            mInputContent.setFilters(new InputFilter[] {});
        }
    }

    /**
     * Subclasses may override this to react to changes in emptiness or focus; the default shows
     * the clear button only for non-empty text while the field has focus.
     */
    protected void onInputTextStatusChanged(boolean isEmpty, boolean isHasFocus) {
        setClearButtonVisiable(!isEmpty && isHasFocus );
    }

    protected void setClearButtonVisiable(boolean isShow) {
        // Both the requested state and mIsNeedShowClearButton must be true for the button to be
        // VISIBLE.
        mClearButton.setVisibility(isShow && mIsNeedShowClearButton ? View.VISIBLE : View.GONE);
    }

	public MYImageButton getClearButton() {
        return mClearButton;
    }

    public boolean isNeedShowClearButton() {
        return mIsNeedShowClearButton;
    }

    /**
     * Only affects later visibility updates; a button already shown stays until the next text or
     * focus change.
     */
    public void setNeedShowClearButton(boolean isNeedShowClearButton) {
        this.mIsNeedShowClearButton = isNeedShowClearButton;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Updates the clear button for the new focus state, using the current text length.
        onInputTextStatusChanged(mInputContent.getSafeText().length() == 0, hasFocus);
        // When focus arrives and the field is focusable and both this row and the field are
        // visible, focus is requested again on the inner field.
        if (hasFocus && getEtContent().isFocusable() && this.getVisibility() == View.VISIBLE
                && this.getEtContent().getVisibility() == View.VISIBLE) {
            getEtContent().setFocusable(true);
            getEtContent().requestFocus();
        }
        if (mFouchesChangeListener != null) {
            mFouchesChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Always paints a white background and records the position type; every branch sets mShowLine
     * to true, so the bottom separator is drawn for all types.
     */
    @Override
    public void setItemPositionStyle(int mType) {
        setBackgroundColor(Color.WHITE);
        this.mType = mType;
        switch (mType) {
        case TOP:
            mShowLine = true;
            break;
        case BOTTOM:
            mShowLine = true;
            break;
        case CENTER:
            mShowLine = true;
            break;
        case NORMAL:
            mShowLine = true;
            break;
        default:
            mShowLine = true;
            break;
        }
	}

	public void addValidator(MYValidator validator) {
		mValidators.add(validator);
	}

	public void clearValidator() {
		mValidators.clear();
	}

	/**
	 * Runs the validators in insertion order and stops at the first failure; with no validators,
	 * the text counts as valid.
	 */
	public boolean validate() {
		for (MYValidator validator : mValidators) {
			if (!validator.validate(getInputedText())) {
				return false;
			}
		}
		return true;
	}

	public int getInputType() {
		return mInputType;
    }
    
    /**
     * Separators are painted after the children, on top of them. TOP and NORMAL rows get a
     * full-width top line unless showTopLine(false) was called. BOTTOM and NORMAL rows get a
     * full-width bottom line in the outer color; TOP and CENTER rows start it at the name's x, or
     * the field's x when the name is empty, plus left padding, in the inner color.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw( canvas );
        if (mShowTopLine && (mType == TOP || mType == NORMAL)) {
            mPaint.setColor(getContext().getResources().getColor(R.color.color_list_separator));
            canvas.drawRect(0, 0, getWidth(), mLineHeight, mPaint);
        }
        float lineStartX = TextUtils.isEmpty(mInputName.getText()) ? mInputContent.getX()
                : mInputName.getX();
        lineStartX = lineStartX + getPaddingLeft();
        if (mType == BOTTOM || mType == NORMAL) {
            mPaint.setColor(getContext().getResources().getColor(R.color.color_list_separator));
            lineStartX = 0;
        } else {
            mPaint.setColor(getContext().getResources().getColor(R.color.color_list_inner_separator));
        }
        if (mShowLine) {
            canvas.drawRect(lineStartX, getHeight() - mLineHeight, getWidth(), getHeight(), mPaint);
        }
    }

    public void removeDefaultTextWatch() {
        if (mInputContent != null) {
            mInputContent.removeTextChangedListener(mTextWatcher);
        }
    }

    void showTopLine(boolean flag) {
        mShowTopLine = flag;
    }

    /**
     * No visual styles are handled, so calls have no effect.
     */
    @Override
    public void setVisualStyle(int mVisualStyle) {
        
    }
    
    public MYImageView getRightLastImageView(){
        return this.rightLastImageView;
    }

}
