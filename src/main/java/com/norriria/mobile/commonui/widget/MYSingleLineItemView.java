/*
 * Shows one line of text with a background selector chosen by a type code, taking both from XML
 * attributes and also allowing them to be changed later through setText and setType.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.norriria.android.phone.common.ui.R;

public class MYSingleLineItemView extends MYRelativeLayout {

    private MYTextView mMYTextView;
    private String mText;
    private int mType;
    /**
     * TOP, NORMAL and any unknown value use the top selector; CENTER and BOTTOM share the normal
     * selector.
     */
    public static final int NORMAL    = 0x10;
    public static final int TOP       = 0x11;
    public static final int CENTER    = 0x13;
    public static final int BOTTOM    = 0x12;

    public MYSingleLineItemView(Context context) {
        this(context, null);
    }

    public MYSingleLineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MYSingleLineItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.my_single_line_item_view, this, true);

        // A missing viewType falls back to NORMAL, and a missing viewText gives null text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.singleLineItemView);
        mType  = typedArray.getInt(R.styleable.singleLineItemView_viewType, NORMAL);
        mText = typedArray.getString(R.styleable.singleLineItemView_viewText);
        mMYTextView = (MYTextView) findViewById(R.id.my_single_line_item_view_textview);
        // This must come after the findViewById above, because setText writes into mMYTextView;
        // the typed array is recycled only after its values are read.
        initView();
        typedArray.recycle();
    }

    private void initView(){
        this.setText(mText);
        this.setType(mType);
    }


    public void setText(String text) {
        mMYTextView.setText(text);
    }

    public void setType(int type) {
        int resId;
        mType = type;
        switch (mType) {
            case TOP:
            case NORMAL:
                resId = R.drawable.table_square_top_selector;
                break;
            case CENTER:
            case BOTTOM:
                resId = R.drawable.table_square_normal_selector;
                break;
            default:
                resId = R.drawable.table_square_top_selector;
                break;
        }

        setBackgroundResource(resId);
    }

    public MYTextView getTextView() {
        return mMYTextView;
    }
}
