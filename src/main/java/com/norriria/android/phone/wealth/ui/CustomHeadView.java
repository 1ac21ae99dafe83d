/*
 * Compound list row that inflates its own layout into itself. The row holds a left label, an
 * optional second left text with a copy action, a right label, a round head image, an arrow and a
 * bottom line. Setters switch their target view to visible when they write text, and the copy
 * action puts the second text on the clipboard with its spaces removed.
 */
package com.norriria.android.phone.wealth.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.utils.WealthLog;
import com.norriria.mobile.common.utils.ViewHelper;
import com.norriria.mobile.commonui.widget.MYCircleBorderImageView;
import com.norriria.mobile.commonui.widget.MYImageView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYTextView;

public class CustomHeadView extends MYLinearLayout implements View.OnClickListener{

    protected MYLinearLayout mLinearLayoutMain;
    protected MYTextView mBottomLine;
    protected MYTextView mLeftTextView;
    protected MYTextView mLeftTextView2;
    protected View mLeftTextView2Container;
    protected MYTextView mCopyAction;
    protected MYTextView mRightTextView;
    protected MYImageView mArrowView;

    private String mCurHeadImage = "";
    protected MYCircleBorderImageView mHeadImage;

    public CustomHeadView(Context context) {
        this(context, null);
    }

    public CustomHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated layout to this view, so the children below are found on this view
        // itself.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_head_view, this, true);
        initViews();
    }

    private void initViews() {
        mLinearLayoutMain = (MYLinearLayout) findViewById(R.id.custom_head_view_main);
        mBottomLine = (MYTextView) findViewById(R.id.custom_head_view_textview_line);
        mLeftTextView = (MYTextView) findViewById(R.id.custom_head_view_left_text);
        mLeftTextView2 = (MYTextView) findViewById(R.id.custom_head_view_left_text2);
        mRightTextView = (MYTextView) findViewById(R.id.custom_head_view_right_text);

        mHeadImage = (MYCircleBorderImageView) findViewById(R.id.custom_head_view_head_image);

        mArrowView = (MYImageView) findViewById(R.id.custom_head_view_arrow);
        mCopyAction = (MYTextView) findViewById(R.id.custom_head_view_copy_action);
        mLeftTextView2Container = findViewById(R.id.custom_head_view_left_text2_container);
        mCopyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard text is the second left text with every space removed, so "6222
                // 0000 1111" is copied as "622200001111".
                ClipboardManager clip
                        = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                String copy = mLeftTextView2.getText().toString();
                if(copy != null){
                    copy = copy.replaceAll(" ", "");
                }else{
                    copy = "";
                }
                // The clip label is null; only the text matters here.
                clip.setPrimaryClip(ClipData.newPlainText(null, copy));
                Toast toast = Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        // Sets the row background on this view; setMainBackground changes only the inner main
        // container.
        setBackgroundResource(R.drawable.list_item_bg);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs the lookup again after XML inflation, re-finding the same children and re-attaching
        // the copy listener and background.
        initViews();
    }


    /**
     * When the text and the copy action together are at least as wide as their container, the text
     * gets weight 1, so it takes only the space left and the copy action stays on screen. For
     * example, a 300 px container with a 250 px text and a 60 px action gives 310 ≥ 300, so the
     * weight is set. Before layout the container width is 0 and nothing changes.
     */
    private void ajustCopyContainerMargin() {
        int width1 = mLeftTextView2Container.getWidth() ;
        int width2 = mLeftTextView2.getMeasuredWidth();
        int width3 = mCopyAction.getMeasuredWidth();
        WealthLog.d("****ajustCopyContainerMargin width1:" + width1 + "  width2:" + width2 + " width3:" + width3);
        if(width2 + width3 >= width1 && width1 > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLeftTextView2.getLayoutParams();
            params.weight = 1;
            mLeftTextView2.setLayoutParams(params);
        }
    }
    public void setMainBackground(Drawable drawable){

        ViewHelper.setBackground(mLinearLayoutMain, drawable);
    }

    public String getLeftText() {
        return mLeftTextView.getText().toString();
    }

    public void setLeftText(String leftText) {
        if(mLeftTextView.getVisibility() != View.VISIBLE){
            mLeftTextView.setVisibility(View.VISIBLE);
        }
        mLeftTextView.setText(leftText);
    }

    public void setLeftText2(String text) {
        // Empty or null hides the whole container with the copy action, but the text is still
        // written below.
        if(TextUtils.isEmpty(text)) {
            mLeftTextView2Container.setVisibility(View.GONE);
        } else{
            mLeftTextView2Container.setVisibility(View.VISIBLE);
            mCopyAction.setVisibility(VISIBLE);
            mLeftTextView2.setVisibility(View.VISIBLE);
            // Runs before the new text is set, so it measures the sizes from the previous layout
            // pass.
            ajustCopyContainerMargin();
        }

        mLeftTextView2.setText(text);
    }

    public String getRightText() {
        return mRightTextView.getText().toString();
    }

    public void setRightText(String text) {
        if(mRightTextView.getVisibility() != View.VISIBLE){
            mRightTextView.setVisibility(View.VISIBLE);
        }
        mRightTextView.setText(text);
    }

    /**
     * Takes a drawable resource id, not a URL.
     */
    public void setHeadImage(int id){mHeadImage.setImageId(id);}

    /**
     * Empty values are ignored, so the previous image stays. Anything else is parsed as a URI.
     */
    public void setHeadImage(String headImage){
        if(TextUtils.isEmpty(headImage)){
            return;
        }
        mHeadImage.setImageURI(Uri.parse(headImage));
    }


    /**
     * Empty URLs are ignored; others are handed to setFrescoView.
     */
    public void setLeftImage(String url){

        if(TextUtils.isEmpty(url)){
            return;
        }
        setFrescoView(url);
    }


    public void setBottomLineVisibility(int visibility) {
        // Only VISIBLE is kept; INVISIBLE and any other value become GONE, so the line never keeps
        // its space while hidden.
        mBottomLine.setVisibility(visibility == VISIBLE ? VISIBLE : GONE);
    }

    public MYTextView getLeftTextView() {
        return mLeftTextView;
    }

    public void setArrowImageVisibility(int visibility) {
        // Same mapping as the bottom line: any value other than VISIBLE removes the arrow from
        // layout.
        mArrowView.setVisibility(visibility == VISIBLE ? VISIBLE : GONE);
    }

    private void setFrescoView(String headImageUrl){
    }

    @Override
    public void onClick(View v) {

    }
}
