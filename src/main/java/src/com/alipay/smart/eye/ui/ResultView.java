/*
 * Result screen: a black layout that inflates the result layout into itself and exposes its two
 * buttons. It shows the card image and its digits through the embedded CardNumImageView.
 * setNumAndImage copies the digit, date and position arrays from a BumpcardInfo into that view.
 */
package com.alipay.smart.eye.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alipay.android.phone.falcon.bankcard.R;
import com.alipay.smart.eye.BumpcardInfo;

public class ResultView extends RelativeLayout {


	private Button mBtnOk;
	private Button mBtnBackBank;
	private CardNumImageView mCardNumImageView;
    public ResultView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
		init();
	}

	public ResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResultView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		this.setBackgroundColor(Color.BLACK);
		// Because the layout is attached to this view, the returned view is this layout, so the
		// lookups search the inflated children.
		View childView = LayoutInflater.from(getContext()).inflate(R.layout.alipay_resultview_layout, this, true);
		mCardNumImageView = (CardNumImageView) childView.findViewById(R.id.CardNumImageView);
		mBtnOk = (Button) childView.findViewById(R.id.button1);
		mBtnBackBank = (Button) childView.findViewById(R.id.alipay_back_bank);
	}
	
	public void setNumAndImage(BumpcardInfo bctr, Bitmap bitmap){
		mCardNumImageView.setImageBitmap(bitmap);
		mCardNumImageView.setvCardNumber(bctr.vCardNumber);

		mCardNumImageView.setvCardNumberPosX(bctr.vCardNumberPosX);

		mCardNumImageView.setvCardNumberPosY(bctr.vCardNumberPosY);
		mCardNumImageView.setvDate(bctr.vDate);
		mCardNumImageView.setvDatePosX(bctr.vDatePosX);
		mCardNumImageView.setvDatePosY(bctr.vDatePosY);
		// 40 is stored as pixels and replaces the dp-converted default.
		mCardNumImageView.setTextSize(40);
	}
    
	public void setButtonListener(OnClickListener ocl){
		// A missing button or a null listener leaves both buttons without this listener. The same
		// listener serves both buttons, so it must tell them apart by the clicked view.
		if(mBtnOk==null || mBtnBackBank == null || ocl==null){
			return ;
		}
		mBtnOk.setOnClickListener(ocl);
		mBtnBackBank.setOnClickListener(ocl);
	}
}
