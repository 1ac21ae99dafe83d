/*
 * Card widget that inflates a layout with two head images, a title and a description, and shows or
 * hides each part from what callers set. Each text setter stores its string, toggles its view's
 * visibility, then recomputes top margins from which of title and description are non-empty. The
 * two image setters show one image view and hide the other.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.ui.R;

public class MYCardView extends MYLinearLayout{
    
    /**
     * Separator that formatterDesc turns into HTML line breaks; replaceAll reads it as a regex,
     * where a comma has no special meaning.
     */
    private static final String STRING_SEPARATOR = ",";
    private final LayoutInflater mLayoutInflater;
    private MYTextView mTitleText;
    private MYTextView mDescText;
    private SimpleDraweeView mHeadImage;
    /**
     * Head image whose aspect ratio setRatioHeadImage sets; after any image setter only one of
     * this and mHeadImage is visible.
     */
    private SimpleDraweeView  mycardview_ratio_headimage;
    /**
     * Last title and description passed in; figoutMaginTop reads both, so setting one recomputes
     * spacing with the other's stored value.
     */
    private String mTitle;
    private String mDesc;
    
    public MYCardView(Context context) {
        this(context, null);
    }
    
    public MYCardView(Context context, AttributeSet attrs){
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
        // Attached to this card; the child fields are bound right after.
        mLayoutInflater.inflate(R.layout.my_cardview, this, true);
        findViews();
    }

    /**
     * Needs the inflated layout, so it runs after inflate in the constructor; each cast fails if
     * the layout's view types differ.
     */
    private void findViews() {
        mHeadImage = (SimpleDraweeView)findViewById(R.id.mycardview_headimage);
        mycardview_ratio_headimage = (SimpleDraweeView)findViewById(R.id.mycardview_ratio_headimage);
        mTitleText = (MYTextView)findViewById(R.id.mycardview_title_text);
        mDescText = (MYTextView)findViewById(R.id.mycardview_desc_text);
    }
    
    public void setTitleText(String title) {
        mTitle = title;
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleText.setText(mTitle);
            mTitleText.setVisibility(VISIBLE);
        } else {
            mTitleText.setVisibility(GONE);
        }
        figoutMaginTop();
    }
    
    /**
     * Chooses margins by which texts are non-empty: title only gives the title
     * headview_padding_top, description only gives the description the same, and otherwise (both
     * or neither) the title gets headview_padding_top and the description the smaller inner
     * margin. Dimensions are float pixels truncated to int.
     */
    private void figoutMaginTop() {
        LinearLayout.LayoutParams lp = null;
        float topMargin;
        if(!TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mDesc)) {
           lp = (LinearLayout.LayoutParams) mTitleText.getLayoutParams();
           topMargin = getResources().getDimension(R.dimen.headview_padding_top);
        } else if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mDesc)) {
            lp = (LinearLayout.LayoutParams) mDescText.getLayoutParams();
            topMargin = getResources().getDimension(R.dimen.headview_padding_top);
        } else {
            lp = (LinearLayout.LayoutParams) mTitleText.getLayoutParams();
            lp.topMargin = (int) getResources().getDimension(R.dimen.headview_padding_top);
            lp = (LinearLayout.LayoutParams) mDescText.getLayoutParams();
            topMargin = getResources().getDimension(R.dimen.s_inner_vertical_margin_small);
        }
        // Applies to whichever params lp was last pointed at in the branch above.
        lp.topMargin = (int) topMargin;
    }
    
    public void setHeadImage(int resid) {
        mHeadImage.setImageURI(Uri.parse("res://com.norriria.android.phone/" + resid));
        mHeadImage.setVisibility(VISIBLE);
        mycardview_ratio_headimage.setVisibility(GONE);
    }
    
    public void setRatioHeadImage(int resid,float aspectRatio){
        mycardview_ratio_headimage.setImageURI(Uri.parse("res://com.norriria.android.phone/" + resid));
        mycardview_ratio_headimage.setAspectRatio(aspectRatio);
        mycardview_ratio_headimage.setVisibility(VISIBLE);
        mHeadImage.setVisibility(GONE);
    }
    public SimpleDraweeView getHeadImageView() {
        return mHeadImage;
    }


    public void setDescTextNormalStyle(String text) {
        mDesc = text;
        if (!TextUtils.isEmpty(mDesc)) {
            // Parses the text as HTML, so tags such as <br/> format it.
            mDescText.setText(Html.fromHtml(mDesc));
            mDescText.setVisibility(VISIBLE);
        } else {
            mDescText.setVisibility(GONE);
        }
        figoutMaginTop();
    }
    
    public void setDescText(String text){
        mDesc = text;
        if (!TextUtils.isEmpty(mDesc)) {
                mDescText.setText(mDesc);
                mDescText.setVisibility(VISIBLE);
        } else {
            mDescText.setVisibility(GONE);
        }
        figoutMaginTop();
    }

    public void setDescTextSeparatorStyle(String text) {
        mDesc = text;
        if (!TextUtils.isEmpty(mDesc)) {
            Spanned spanned = formatterDesc(mDesc);
            mDescText.setText(spanned);
            mDescText.setVisibility(VISIBLE);
        } else {
            mDescText.setVisibility(GONE);
        }
        figoutMaginTop();
    }

    /**
     * Turns each comma into <br/> before HTML parsing, e.g. "Mon,Tue" shows as two lines; text
     * without commas is only HTML-parsed. Empty input gives an empty span.
     */
    private Spanned formatterDesc(String string) {
        if (TextUtils.isEmpty(string)) {
            return new SpannedString("");
        }
        if (string.contains(STRING_SEPARATOR)) {
            String result = string.replaceAll(STRING_SEPARATOR, "<br/>");
            return new SpannedString(Html.fromHtml(result));
        }
        return new SpannedString(Html.fromHtml(string));
    }

    public MYTextView getDescText() {
        return mDescText;
    }
    
    public MYTextView getTitleText() {
        return mTitleText;
    }
}
