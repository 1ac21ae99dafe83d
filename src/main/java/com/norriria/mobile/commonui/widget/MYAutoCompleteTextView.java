/*
 * Combines a label image, a label text, an account input with suggestions, a clear button and a
 * down arrow, inflated from one layout, into a single input row. Only the two-argument constructor
 * inflates the layout, looks up the children, wires listeners and applies XML attributes, in that
 * order, because each step needs the one before. The one-argument constructor leaves every child
 * field null. The clear button's visibility follows the input's content, and focus on the input
 * switches the hosting activity's soft-input mode. Getters hand the inner views to callers for
 * further setup.
 */
package com.norriria.mobile.commonui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.widget.keyboard.APSafeTextWatcher;

public class MYAutoCompleteTextView extends MYLinearLayout implements android.view.View.OnClickListener {

    private MYImageView mNameFlagImage;
    private MYTextView mNameFlag;
    private MYAccountAutoCompleteTextView mAccountAutoCompleteTextView;
    private MYImageButton mCleanButton;
    private MYImageView mDownArrow;

    private AdapterView.OnItemClickListener mItemClickListenr;
    private OnClickListener mCleanButtonOnClickListener;

    public MYAutoCompleteTextView(Context context) {
        super(context);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public MYAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.initLayoutView(context);
        
        this.findViewsFromLayout(); // load views
        this.initViewListener(); // init views listener
        
        // set autocomplete textview attr
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.autoCompleteTextView);
        this.initViewAttr(a);
        a.recycle();
    }

    /**
     * 初始化组件属性
     * 
     * @param a
     */
    private void initViewAttr(TypedArray a) {
        // 设置名称标识图片
        Drawable nameFlagImage = a.getDrawable(R.styleable.autoCompleteTextView_nameFlagImage);
        // Without a nameFlagImage attribute the image is hidden, whatever the layout had set.
        if (nameFlagImage != null) {
            mNameFlagImage.setImageDrawable(nameFlagImage);
            mNameFlagImage.setVisibility(View.VISIBLE);
        } else {
            mNameFlagImage.setVisibility(View.GONE);
        }

        // 设置名称标识文本
        String nameFlagText = a.getString(R.styleable.autoCompleteTextView_nameFlag);
        // A missing or empty nameFlag string hides the label and leaves its layout text as it was.
        boolean isNameFlagTextVisibility = !TextUtils.isEmpty(nameFlagText);
        if (isNameFlagTextVisibility) {
            mNameFlag.setText(nameFlagText);
        }
        mNameFlag.setVisibility(isNameFlagTextVisibility ? View.VISIBLE : View.GONE);

        // 设置小箭头图标显示状态
        boolean isDownArrowViewVisibility = a.getBoolean(R.styleable.autoCompleteTextView_arrowVisiable, false);
        mDownArrow.setVisibility(isDownArrowViewVisibility ? View.VISIBLE : View.GONE);

        // Hint and text colours both fall back to R.color.color_ccc when they are not set in XML.
        int hintColor = a.getColor(R.styleable.autoCompleteTextView_autoInputHintColor,
                getResources().getColor(R.color.color_ccc));
        mAccountAutoCompleteTextView.setHintTextColor(hintColor);

        int textColor = a.getColor(R.styleable.autoCompleteTextView_inputcolor,
                getResources().getColor(R.color.color_ccc));
        mAccountAutoCompleteTextView.setTextColor(textColor);

        // 输入框内的HINT提示
        String autoInputHint = a.getString(R.styleable.autoCompleteTextView_autoInputHint);
        // A missing autoInputHint attribute yields null, which clears any hint the layout defined.
        mAccountAutoCompleteTextView.setHint(autoInputHint);
    }

    /**
     * 初始化视图事件监听器
     */
    private void initViewListener() {

        // Both the arrow and the clear button route to this class's onClick.
        mDownArrow.setOnClickListener(this);

        mCleanButton.setOnClickListener(this);

        mAccountAutoCompleteTextView.addTextChangedListener(new APSafeTextWatcher() {
            
            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the input holds text, which also hides it
                // again once onClick empties the field.
                mCleanButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // when text change, have been processed in afterTextChanged method.
            }
            
        });
        
        mAccountAutoCompleteTextView.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only an Activity context has a window to adjust; for any other context, focus
                // changes do nothing here. While the input is focused the window is not resized
                // for the keyboard; on losing focus the window asks for the keyboard hidden and
                // resizes again.
                Context context = getContext();
                if (context != null && context instanceof Activity) {
                    if (hasFocus) {
                        ((Activity) context).getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    } else {
                        ((Activity) context).getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Arrow clicks also arrive here, but only the clear button's id is handled. The field is
        // emptied before the caller's listener runs, so that listener already sees empty text.
        if (v.getId() == R.id.accountClearButton) {
            mAccountAutoCompleteTextView.setText("");
            if (mCleanButtonOnClickListener != null) { // 有则优先调用业务监听器
                mCleanButtonOnClickListener.onClick(mCleanButton);
            }
        }
    }

    /**
     * 设置名称标识文本
     * 
     * @param text 文本
     */
    public void setNameFlagText(String text) {
        mNameFlag.setText(text);
    }

    /**
     * 设置自动提示AutoCompleteTextView List点击事件监听器
     * 
     * @param l
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        // Suggestion taps are reported by the inner input itself; the field only keeps a reference
        // to the same listener.
        mItemClickListenr = l;
        mAccountAutoCompleteTextView.setOnItemClickListener(mItemClickListenr);
    }

    /**
     * 设置"清除"按钮点击事件监听器
     * 
     * @param l
     */
    public void setCleanButtonOnClickListener(OnClickListener l) {
        // Runs after onClick has emptied the input; with null, only the built-in clearing happens.
        mCleanButtonOnClickListener = l;
    }

    public ImageView getDownArrowView() {
        return mDownArrow;
    }

    /**
     * Exposes the inner input for settings this row does not wrap.
     */
    public MYAccountAutoCompleteTextView getInputView() {
        return mAccountAutoCompleteTextView;
    }

    /**
     * 从layout布局中查找组件
     */
    private void findViewsFromLayout() {
        mNameFlagImage = (MYImageView) findViewById(R.id.accountNameFlagImage);
        mNameFlag = (MYTextView) findViewById(R.id.accountNameFlag);
        mAccountAutoCompleteTextView = (MYAccountAutoCompleteTextView) findViewById(R.id.accountCompleteTextView);
        mCleanButton = (MYImageButton) findViewById(R.id.accountClearButton);
        mDownArrow = (MYImageView) findViewById(R.id.accountSwithArrow);
    }

    /**
     * 加载自定义的layout视图
     * 
     * @param context
     */
    private void initLayoutView(Context context) {
        // With this view as root, the layout's children attach to this row, which is why
        // findViewsFromLayout can look them up on this view next.
        LayoutInflater.from(context).inflate(R.layout.autocompletetextview, this);
    }

    /**
     * Getter method
     * @return
     */
    public ImageButton getCleanButton() {
        return mCleanButton;
    }

    /**
     * Getter method
     * @return
     */
    public MYTextView getNameFlag() {
        return mNameFlag;
    }

    /**
     * Getter method
     * @return
     */
    public MYImageView getNameFlagImage() {
        return mNameFlagImage;
    }
}
