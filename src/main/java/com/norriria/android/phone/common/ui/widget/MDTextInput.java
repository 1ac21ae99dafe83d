/*
 * Wraps a TextInputLayout and EditText, inflated from a layout, with a clear button, an optional
 * image button, a custom-view slot and a right-side container. Text and focus changes both go
 * through onInputTextStatusChanged, which shows either the clear button or the image button. A
 * layout listener keeps the EditText's right padding equal to the right container's width. Errors
 * go to the TextInputLayout with a resource-string prefix, and the error view's typeface is
 * changed through reflection.
 */
package com.norriria.android.phone.common.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.IconFontView;
import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.iconfont.util.ReflectUtil;

/**
 * 封装的输入框样式，可输入、带清除、提示等功能。
 */
public class MDTextInput extends FrameLayout {

  private ImageButton mClearButton;
  private TextInputLayout mTextInputLayout;
  private EditText mEditText;
  private View.OnClickListener mCleanButtonListener;
  /**
   * Read only at the next text or focus change, so enableClearButton does not update the current
   * visibility.
   */
  private boolean mEnableClearButton = true;
  private ImageButton mImageButton;
  private FrameLayout mCustomView;
  /**
   * While null, showImageButton keeps the image button hidden whatever it is asked.
   */
  private Drawable mImageButtonDrawable;
  private View mRightContainer;

  public MDTextInput(Context context) {
    super(context);
    init(context, null);
  }

  public MDTextInput(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public MDTextInput(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public MDTextInput(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    // Read from the custom hint attribute; when it is absent or empty, the inflated layout's hint
    // is left unchanged.
    String hint = null;
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MDTextInput);
      hint = typedArray.getString(R.styleable.MDTextInput_hint);
      typedArray.recycle();
    }

    //init view
    LayoutInflater.from(context).inflate(R.layout.md_inputbox, this, true);
    mTextInputLayout = (TextInputLayout) findViewById(R.id.textInputLayout);
    mTextInputLayout.setErrorEnabled(false);
    if (!TextUtils.isEmpty(hint)) {
      mTextInputLayout.setHint(hint);
    }
    mEditText = (EditText) findViewById(R.id.editText);
    addTextChangedListener();

    mClearButton = (ImageButton) findViewById(R.id.clearButton);
    addClearListener();

    mImageButton = (ImageButton) findViewById(R.id.imageButton);
    mCustomView = (FrameLayout) findViewById(R.id.custom);
    mRightContainer = findViewById(R.id.rightContainer);

    mRightContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Runs after each layout of the container, so right padding follows its width: a 96 px
        // container gives 96 px of padding, even as buttons inside it appear or disappear.
        mEditText.setPadding(mEditText.getPaddingLeft(), mEditText.getPaddingTop(), mRightContainer.getWidth(), mEditText.getPaddingBottom());
      }
    });
  }

  private void addTextChangedListener() {
    mEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        onInputTextStatusChanged(editable.length() == 0, mEditText.hasFocus());
      }
    });
    mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        // On gaining focus, setErrorEnabled(false) also clears the error text.
        onInputTextStatusChanged(mEditText.getText().length() == 0, hasFocus);
        if (hasFocus) {
          setErrorEnabled(false);
        }
      }
    });
  }

  private void addClearListener() {
    mClearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Emptying the text fires afterTextChanged, which hides the clear button as well. The
        // caller's listener runs after this and sees empty text.
        mEditText.setText("");
        mClearButton.setVisibility(View.GONE);
        if (mCleanButtonListener != null) {
          mCleanButtonListener.onClick(view);
        }
      }
    });
  }

  protected void onInputTextStatusChanged(boolean isNullText, boolean hasFocus) {
    // For example, text "ab" with focus and the clear button enabled shows the clear button and
    // hides the image button. Losing focus swaps them back, and the image button appears only if a
    // drawable is set.
    if (isNullText || !hasFocus || !mEnableClearButton) {
      showClearButton(false);
      showImageButton(true);
    } else {
      showClearButton(true);
      showImageButton(false);
    }
  }

  /**
   * 禁用/启用清理button
   *
   * @param enable true:enable, false:disable
   */
  public void enableClearButton(boolean enable) {
    mEnableClearButton = enable;
  }

  private void showClearButton(boolean isShow) {
    if (isShow) {
      mClearButton.setVisibility(View.VISIBLE);
    } else {
      mClearButton.setVisibility(View.GONE);
    }
  }

  public void setCleanButtonListener(View.OnClickListener cleanButtonListener) {
    this.mCleanButtonListener = cleanButtonListener;
  }

  public void setHint(CharSequence hint) {
    mTextInputLayout.setHint(hint);
  }

  public void setImageButtonDrawable(Drawable drawable) {
    mImageButtonDrawable = drawable;
    if (mImageButtonDrawable != null) {
      // The drawable becomes the button background. It is shown at once whatever the text state,
      // until the next text or focus change.
      mImageButton.setBackgroundDrawable(mImageButtonDrawable);
      showImageButton(true);
    } else {
      showImageButton(false);
    }
  }

  private void showImageButton(boolean visibility) {
    if (!visibility || mImageButtonDrawable == null) {
      mImageButton.setVisibility(View.GONE);
    } else {
      mImageButton.setVisibility(View.VISIBLE);
    }
  }

  public void setImageButtonClickListener(View.OnClickListener imageButtonClickListener) {
    mImageButton.setOnClickListener(imageButtonClickListener);
  }

  /**
   * Any earlier child is removed first, so the slot holds one view at a time.
   */
  public void setCustomView(View view) {
    if (mCustomView.getChildCount() > 0) {
      mCustomView.removeAllViews();
    }
    mCustomView.setVisibility(View.VISIBLE);
    mCustomView.addView(view);
  }

  public void setCustomView(View view, ViewGroup.LayoutParams layoutParams) {
    if (mCustomView.getChildCount() > 0) {
      mCustomView.removeAllViews();
    }
    mCustomView.setVisibility(View.VISIBLE);
    mCustomView.addView(view, layoutParams);
  }

  /**
   * Replaces every existing input filter with this single length filter.
   */
  public void setMaxLength(int maxLength) {
    mEditText.setFilters(new InputFilter[]{
      new InputFilter.LengthFilter(maxLength),
    });
  }

  /**
   * Returns an empty string rather than null.
   */
  public String getText() {
    if (mEditText.getText() != null) {
      return mEditText.getText().toString();
    } else {
      return "";
    }
  }

  public void setError(CharSequence error) {
    // An empty or null error leaves the current error text as it is; only the typeface step below
    // still runs.
    if (!TextUtils.isEmpty(error)) {
      mTextInputLayout.setError(getResources().getString(R.string.mybank_icon_warning) + " " + error);
    }
    try {
      // Reads the TextInputLayout's private "mErrorView" field by name. Any failure, such as a
      // missing field or a null view, is swallowed and leaves the default typeface.
      TextView textView = (TextView) ReflectUtil.fieldGet(mTextInputLayout, "mErrorView");
      textView.setTypeface(IconFontView.getIconFont(getContext()));
    } catch (Exception e) {
      //ignore
    }
  }

  public void setInputType(int type) {
    mEditText.setInputType(type);
  }

  public EditText getEditText() {
    return mEditText;
  }

  public void setErrorEnabled(boolean enabled) {
    mTextInputLayout.setErrorEnabled(enabled);
    // Disabling also sets an empty error so no old message remains.
    if (!enabled) {
      mTextInputLayout.setError("");
    }
  }
}
