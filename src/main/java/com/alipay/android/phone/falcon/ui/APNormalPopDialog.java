/*
 * A two-button confirm dialog with optional title, subtitle and message. Text, colours,
 * backgrounds and listeners are stored by the setters and applied only in onCreate, which runs on
 * the first show. Before that, the view getters return null and the hide-button methods do
 * nothing. Ensure dismisses the dialog and cancel cancels it, and each then calls its matching
 * listener if one is set. show() sets the laid-out view and sizes the window to the shorter screen
 * side.
 */
package com.alipay.android.phone.falcon.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.falcon.idcard.R;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class APNormalPopDialog extends Dialog {
	
    private final Context  mContext;
    private final LayoutInflater inflater;
    
    private TextView       mTitle;
    private TextView       mSubTitle;
    private View           rootView;
    private TextView       mMsg;
    private Button         mEnsureBtn;
    private Button         mCancelBtn;
    
    private Drawable       mEnsureBtnDrawable;
    private Drawable       mCancelBtnDrawable;

    private ColorStateList colorStateList;
    
    private ImageView 	   imageInfo;

    /**
     * Integer.MAX_VALUE means no colour was chosen, and onCreate then leaves the layout's title
     * colour unchanged.
     */
    private int            titleColor = Integer.MAX_VALUE;
    private String         sTitle;
    private String         sSubTitle;
    private String         sMsg;
    
    private OnClickPositiveListener mPositiveListener;
    private OnClickNegativeListener mNegativeListener;
    
    public interface OnClickPositiveListener{
    	public void onClick();
    }
    
    public interface OnClickNegativeListener{
    	public void onClick();
    }

    /**
     * The strings are only stored here, because the views they fill are not inflated until
     * onCreate.
     */
    public APNormalPopDialog(final Context context, final String title, final String subTitle, final String msg) {
        super(context, R.style.dialog_with_no_title_style_trans_bg);
        this.mContext= context;
        this.sTitle  = title;
        this.sSubTitle = subTitle;
        this.sMsg    = msg;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The inflated root is kept rather than set as content here, because show() installs it
        // after super.show().
        rootView = inflater.inflate( R.layout.dialog_normal_pop, null);
        
        mEnsureBtn = (Button) rootView.findViewById(R.id.ensure);
        mCancelBtn = (Button) rootView.findViewById(R.id.cancel);
        mTitle = (TextView) rootView.findViewById(R.id.titleTip);
        mSubTitle = (TextView) rootView.findViewById(R.id.subTitleTip);
        mMsg   = (TextView) rootView.findViewById(R.id.message);
        imageInfo = (ImageView) rootView.findViewById(R.id.image_info);
        

        if (TextUtils.isEmpty(sTitle)) {
            mTitle.setVisibility(View.GONE);
        }else{
            mTitle.setText(sTitle);
            mTitle.setVisibility(View.VISIBLE);
        }
        
        // With no subtitle, the info image is shown in the subtitle's place.
        if (TextUtils.isEmpty(sSubTitle)) {
            mSubTitle.setVisibility(View.GONE);
            imageInfo.setVisibility(View.VISIBLE);
        }else{
            mSubTitle.setText(sSubTitle);
            mSubTitle.setVisibility(View.VISIBLE);
        }
        
        if (TextUtils.isEmpty(sMsg)) {
            mMsg.setVisibility(View.GONE);
        }else{
            mMsg.setText(sMsg);
            mMsg.setVisibility(View.VISIBLE);
        }

        // Each styling value is applied only if it was set before creation, because setters called
        // later do not reach the views.
        if (null != mEnsureBtn && null != mEnsureBtnDrawable) {
            mEnsureBtn.setBackground(mEnsureBtnDrawable);
        }
        if (null != mCancelBtn && null != mCancelBtnDrawable) {
            mCancelBtn.setBackground(mCancelBtnDrawable);
        }
        if (null != mEnsureBtn && null != colorStateList) {
            mEnsureBtn.setTextColor(colorStateList);
        }
        if (null != mTitle && titleColor != Integer.MAX_VALUE) {
            mTitle.setTextColor(titleColor);
        }
        // Only the two buttons can close the dialog, since touching outside it does nothing.
        setCanceledOnTouchOutside(false);
        initBtn();
    }
    
    /**
     * The cancel button uses cancel(), which also fires any Dialog cancel listener, while ensure
     * uses dismiss(). In both cases the dialog closes before the caller's listener runs.
     */
    private void initBtn() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	APNormalPopDialog.this.cancel();
            	if(mNegativeListener != null){
            		mNegativeListener.onClick();
            	} 
            }
        });
        
        mEnsureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	APNormalPopDialog.this.dismiss();
            	if(mPositiveListener != null){
            		mPositiveListener.onClick();
            	}
            }
        });
    }
    
    /**
     * super.show() triggers onCreate on the first call, so rootView exists before setContentView.
     */
    @Override
    public void show() {
        super.show();
        
        setContentView(rootView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // The width is set to the shorter screen side, so a 1080x1920 screen in either orientation
        // gives a 1080-pixel-wide dialog.
        params.width = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels
                : displayMetrics.widthPixels;
        getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        getWindow().setAttributes(params);
    }
    
    
    /**
     * Takes effect only after the buttons exist, i.e. after the first show. The cancel button is
     * then stretched to full width with no margins.
     */
    public void setEnsureBtnGone(){
        if(mEnsureBtn != null && mCancelBtn != null){
            LinearLayout.LayoutParams cancelParamns = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cancelParamns.setMargins(0, 0, 0, 0);
            mCancelBtn.setLayoutParams(cancelParamns);
            mEnsureBtn.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * Mirror of setEnsureBtnGone: the ensure button fills the row and cancel is hidden, again only
     * once the views exist.
     */
    public void setCancelBtnGone(){
        if(mEnsureBtn != null && mCancelBtn != null){
            LinearLayout.LayoutParams cancelParamns = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cancelParamns.setMargins(0, 0, 0, 0);
            mEnsureBtn.setLayoutParams(cancelParamns);
            mCancelBtn.setVisibility(View.GONE);
        }
        
    }
    
    public void setEnsureBtnBackground(Drawable drawable){
        this.mEnsureBtnDrawable = drawable;
    }
    
    public void setCancelBtnBackground(Drawable drawable){
        this.mCancelBtnDrawable = drawable;
    }
    
    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }

    public void setTitleColor(int color){
        this.titleColor = color;
    }
    
    /**
     * Overloads Dialog.setTitle for String arguments and only stores the text, so the title view
     * changes only if this is called before creation.
     */
    public void setTitle(String title) {
        this.sTitle = title;
    }

    public void setSubTitle(String subTitle){
    	this.sSubTitle = subTitle;
    }
    
    public void setMsg(String msg){
    	this.sMsg = msg;
    }
    
    public Button getCancelBtn(){
        return mCancelBtn;
    }
    
    public Button getEnsureBtn(){
        return mEnsureBtn;
    }

    public TextView getTitle() {
		return mTitle;
	}

    public TextView getSubTitle(){
    	return mSubTitle;
    }
    
    public TextView getMsg(){
    	return mMsg;
    }
    
    public void setPositiveListener(OnClickPositiveListener listener){
    	this.mPositiveListener = listener;
    }
    
    public void setNegativeListener(OnClickNegativeListener listener){
    	this.mNegativeListener = listener;
    }

	/**
	 * onCreate reassigns this field from the layout, so an image passed in before creation is
	 * replaced.
	 */
	public void setImageInfo(ImageView imageInfo) {
		this.imageInfo = imageInfo;
	}

	public ImageView getImageInfo() {
		return imageInfo;
	}
	
}
