/*
 * Shows a recognition result: it paints itself black, inflates its layout as its own children and
 * keeps the card-number image view and two buttons from it. setNumAndImage hands the captured
 * bitmap plus the digit and position arrays of a BumpcardInfo to that image view, and
 * setButtonListener attaches one listener to both buttons.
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
import com.norriria.android.hotspot.Hack;

public class ResultView extends RelativeLayout {
	private CardNumImageView mCardNumImageView;
	private Button mBtnOk;
	private Button mBtnBackBank;
	
	public ResultView(Context context) {
		super(context);
		init();
		//引用Hack类
		Class<Hack> hackClass = Hack.class;
	}
	
	public ResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        //引用Hack类
        Class<Hack> hackClass = Hack.class;
    }

    public ResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        //引用Hack类
        Class<Hack> hackClass = Hack.class;
    }
    
    private void init() {
    	setBackgroundColor(Color.BLACK);
        // With this as root and attachToRoot true, the layout's views are added directly under
        // this view, so the lookups below search the new children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.alipay_resultview_layout, this, true);
        mCardNumImageView = (CardNumImageView) v.findViewById(R.id.CardNumImageView);
        mBtnOk = (Button) v.findViewById(R.id.button1);
        mBtnBackBank = (Button) v.findViewById(R.id.alipay_back_bank);
    }
    
    public void setNumAndImage(BumpcardInfo bumpcardInfo, Bitmap bitmap){
    	mCardNumImageView.setImageBitmap(bitmap);
        // The setters store the array references as given, so the image view draws from the same
        // arrays the BumpcardInfo holds.
        mCardNumImageView.setvCardNumber(bumpcardInfo.vCardNumber);
        mCardNumImageView.setvCardNumberPosX(bumpcardInfo.vCardNumberPosX);
        mCardNumImageView.setvCardNumberPosY(bumpcardInfo.vCardNumberPosY);
        mCardNumImageView.setvDate(bumpcardInfo.vDate);
        mCardNumImageView.setvDatePosX(bumpcardInfo.vDatePosX);
        mCardNumImageView.setvDatePosY(bumpcardInfo.vDatePosY);
        // 40 is applied as pixels, replacing the dp-converted default set in the image view's
        // constructor.
        mCardNumImageView.setTextSize(40);
    }
    
    public void setButtonListener(OnClickListener onclickListener){
    	// If either button or the listener is null nothing is attached; the single shared listener
    	// has to tell the buttons apart itself, for example by view id.
    	if(mBtnOk == null || mBtnBackBank == null || onclickListener == null){
    		return;
    	}
    	mBtnOk.setOnClickListener(onclickListener);
    	mBtnBackBank.setOnClickListener(onclickListener);
    }
}
