/*
 * Shows a card image and paints recognised card-number digits over it, at positions given in a
 * 560-pixel-wide reference frame. Callers fill the digit and position arrays through setters.
 * onDraw rescales each position by the layout width over 560 and draws each digit 0–9 as a blue
 * glyph with a white one-pixel outline.
 */
package com.alipay.smart.eye.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.smart.eye.util.CommonUtil;

public class CardNumImageView extends ImageView{
	
	private int  vCardNumber[];
	private int  vDate[];

	private int  vCardNumberPosX[];
	private int  vCardNumberPosY[];
	private int  vDatePosX[];
	private int  vDatePosY[];
	/**
	 * Starts as 18 dp, which the two base constructors convert to pixels. setTextSize stores its
	 * argument as pixels without conversion.
	 */
	private int  textSize=18;
	/**
	 * onDraw replaces whatever the constructors put here with the layout width divided by
	 * BITMAP_WIDTH.
	 */
	private float scale = (float) 1.0;
	private static final int BITMAP_WIDTH = 560;
	private Paint paint;
	private Context c;
	private boolean isDrawValidTime = false;

	public CardNumImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		c = context;
		textSize = CommonUtil.dip2px(c, textSize);
		paint = new Paint();
		this.setScaleType(ScaleType.FIT_CENTER);
		init();
	}

	public CardNumImageView(Context context) {
		super(context);
		c = context;
		textSize = CommonUtil.dip2px(c, textSize);
		paint = new Paint();
		this.setScaleType(ScaleType.FIT_CENTER);
		init();
	}
	
	public CardNumImageView(Context context, int w, int h) {
		this(context);
		c = context;
		paint = new Paint();
		this.setScaleType(ScaleType.FIT_CENTER);
		// Widths under 560 scale down, so 280 gives 0.5; 560 or more keeps 1.0.
		scale = w<BITMAP_WIDTH?w/(float)BITMAP_WIDTH:(float) 1.0;
	}

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The digit array must be set before the first draw, and both position arrays must be at
        // least as long. An empty digit array draws only the image.
        if(vCardNumber.length == 0){
        	return;
        }
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        // Needs layout params with a pixel width. With a width of 280, a digit at x 100 is drawn
        // at 50.
        scale = this.getLayoutParams().width/(float)BITMAP_WIDTH;

        for(int i=0;i<vCardNumber.length;i++){
        	// Values outside 0–9 are skipped, leaving a gap at that position.
        	if(vCardNumber[i] <= 9 && vCardNumber[i] > -1){
        		// white outline around each digit, then the digit itself in blue
        		paint.setColor(Color.WHITE);
        		// The eight draws at ±1 px around the centre form the outline. The baseline is
        		// raised by half the text size, using integer division.
        		canvas.drawText(vCardNumber[i]+"",vCardNumberPosX[i]*scale-1, vCardNumberPosY[i]*scale-textSize/2-1,paint);
        		canvas.drawText(vCardNumber[i]+"",vCardNumberPosX[i]*scale, vCardNumberPosY[i]*scale-textSize/2-1,paint);
        		canvas.drawText(vCardNumber[i]+"",vCardNumberPosX[i]*scale+1, vCardNumberPosY[i]*scale-textSize/2-1,paint);
        		
        		canvas.drawText(vCardNumber[i]+"",vCardNumberPosX[i]*scale-1, vCardNumberPosY[i]*scale-textSize/2,paint);
        		canvas.drawText(vCardNumber[i]+"",vCardNumberPosX[i]*scale+1, vCardNumberPosY[i]*scale-textSize/2,paint);
        		
        		canvas.drawText(vCardNumber[i]+"",vCardNumberPosX[i]*scale-1, vCardNumberPosY[i]*scale-textSize/2+1,paint);
        		canvas.drawText(vCardNumber[i]+"",vCardNumberPosX[i]*scale, vCardNumberPosY[i]*scale-textSize/2+1,paint);
        		canvas.drawText(vCardNumber[i]+"",vCardNumberPosX[i]*scale+1, vCardNumberPosY[i]*scale-textSize/2+1,paint);
        		
        		// The blue pass comes last so that it sits on top of the outline.
        		paint.setColor(Color.BLUE);
        		canvas.drawText(vCardNumber[i]+"",vCardNumberPosX[i]*scale, vCardNumberPosY[i]*scale-textSize/2,paint);
        	}
        }
    }

	public int[] getvCardNumber() {
		return vCardNumber;
	}

	public void setvCardNumber(int[] vCardNumber) {
		this.vCardNumber = vCardNumber;
	}

	public int[] getvDate() {
		return vDate;
	}

	public void setvDate(int[] vDate) {
		this.vDate = vDate;
	}

	public int[] getvCardNumberPosX() {
		return vCardNumberPosX;
	}

	public void setvCardNumberPosX(int[] vCardNumberPosX) {
		this.vCardNumberPosX = vCardNumberPosX;
	}

	public int[] getvCardNumberPosY() {
		return vCardNumberPosY;
	}

	public void setvCardNumberPosY(int[] vCardNumberPosY) {
		this.vCardNumberPosY = vCardNumberPosY;
	}

	public int[] getvDatePosX() {
		return vDatePosX;
	}

	public void setvDatePosX(int[] vDatePosX) {
		this.vDatePosX = vDatePosX;
	}

	public int[] getvDatePosY() {
		return vDatePosY;
	}

	public void setvDatePosY(int[] vDatePosY) {
		this.vDatePosY = vDatePosY;
	}


	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public boolean isDrawValidTime() {
		return isDrawValidTime;
	}

	public void setDrawValidTime(boolean isDrawValidTime) {
		this.isDrawValidTime = isDrawValidTime;
	}

	private void init() {
	}
}
