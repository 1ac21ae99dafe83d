/*
 * Shows one chart legend entry: an icon tinted to a colour and a single-line name. ajustTextSize
 * switches the name between two dimension sizes so that it fits a given width. mCurrentSize
 * remembers the last size applied, with 0 meaning the layout's own default size is still in use.
 */
package com.norriria.android.phone.wealth.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.utils.WealthLog;
import com.norriria.android.phone.wealth.utils.WealthUtil;
import com.norriria.mobile.common.utils.ViewHelper;
import com.norriria.mobile.commonui.widget.MYImageView;
import com.norriria.mobile.commonui.widget.MYTextView;

public class WealthChartItemView extends LinearLayout{
    private MYImageView mIcon;
    private MYTextView mText;
    private float mCurrentSize = 0;

    public WealthChartItemView(Context context) {
        this(context, null);
    }

    public WealthChartItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WealthChartItemView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_chart_itemview, this, true);
        mIcon = (MYImageView) findViewById(R.id.chart_itemview_icon);
        mText = (MYTextView) findViewById(R.id.chart_itemview_text);

        mText.setSingleLine(true);
    }
    /**
     * Applies an SRC_IN filter to the icon's existing background, so the drawable keeps its shape
     * and takes only the new colour; the same Drawable is then set back.
     */
    public void setIcon(int color){
        Drawable background = mIcon.getBackground();
        background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        ViewHelper.setBackground(mIcon, background);
    }
    public void setName(String name){
        mText.setText(name);
    }

    /**
     * A width under 0.1px, before or after 17dp is taken off, changes nothing. At density 2, a
     * width of 300px leaves 266px: text measuring 280px switches to the size-20 dimension, while
     * text measuring 200px returns to size 24 only if a size was applied before.
     */
    public void ajustTextSize(float width, String text){
        if(width < 0.1){
            return;
        }
        width -= WealthUtil.dip2px(getContext(), 17f);

        if(width < 0.1){
            return;
        }

        // Measured at the 24 size once a size was set, so the result does not depend on the size
        // already applied; before that, at the layout's default size that is still shown.
        TextPaint paint = new TextPaint(mText.getPaint());
        if (mCurrentSize >= 0.1f) {
            paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.credit_item_view_textsize_24));
        }
        float textLen = paint.measureText(text);

        if(textLen > width){
            float textsize = getContext().getResources().getDimensionPixelSize(R.dimen.credit_item_view_textsize_20);
            // Skips setTextSize when that size is already applied.
            if (mCurrentSize == textsize){
                return;
            }
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            mCurrentSize = textsize;
            WealthLog.d("****WealthChartItemView set text20");
        } else{
            // Until a size has been applied once, text that fits keeps the layout's default size.
            if(mCurrentSize >= 0.1f){
                float textsize = getContext().getResources().getDimensionPixelSize(R.dimen.credit_item_view_textsize_24);
                if(mCurrentSize == textsize){
                    return;
                }

                mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
                mCurrentSize = textsize;
                WealthLog.d("****WealthChartItemView set text24");
            }else{
                WealthLog.d("****WealthChartItemView set default");
            }
        }
    }
}
