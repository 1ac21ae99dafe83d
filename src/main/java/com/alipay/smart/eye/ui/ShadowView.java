/*
 * Dims the screen outside a clear rectangle given by vLeft, vTop, vRight and vBottom, painting
 * four translucent black rectangles that together cover everything around it. The caller sets the
 * bounds and the screen size through the setters; while all are still 0, every rectangle is empty
 * and nothing is shaded.
 */
package com.alipay.smart.eye.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norriria.android.hotspot.Hack;

public class ShadowView extends View {
	private int alpha = 150; // 阴影透明度(0-255)
	private Paint paint = new Paint(); // 用于绘制透明矩形
	private int vLeft;
	private int vTop;
	private int vRight;
	private int vBottom;
	private int screenWidth;
	private int screenHeight;

	public ShadowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(Color.BLACK);
		// Alpha 150 of 255 makes the shade about 59 percent opaque.
		paint.setAlpha(alpha);
		//引用Hack类
		Class<Hack> hackClass = Hack.class;
	}

	public ShadowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setAlpha(alpha);
		//引用Hack类
		Class<Hack> hackClass = Hack.class;
	}

	public ShadowView(Context context) {
		super(context);
		paint.setColor(Color.BLACK);
		paint.setAlpha(alpha);
		//引用Hack类
		Class<Hack> hackClass = Hack.class;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Top and bottom bands span the full width and the side strips fill only between vTop and
		// vBottom; e.g. a 1080 by 1920 screen with bounds 100, 500, 980, 1100 shades rows 0 to
		// 500, columns 0 to 100 and 980 to 1080, and rows 1100 to 1920.
		canvas.drawRect(0, 0, screenWidth, vTop, paint);
		canvas.drawRect(0, vTop, vLeft, vBottom, paint);
		canvas.drawRect(vRight, vTop, screenWidth, vBottom, paint);
		canvas.drawRect(0, vBottom, screenWidth, screenHeight, paint);
	}

	public int getvLeft() {
		return vLeft;
	}

	/**
	 * Setters only store values; the new bounds appear at the view's next redraw.
	 */
	public void setvLeft(int vLeft) {
		this.vLeft = vLeft;
	}

	public int getvTop() {
		return vTop;
	}

	public void setvTop(int vTop) {
		this.vTop = vTop;
	}

	public int getvRight() {
		return vRight;
	}

	public void setvRight(int vRight) {
		this.vRight = vRight;
	}

	public int getvBottom() {
		return vBottom;
	}

	public void setvBottom(int vBottom) {
		this.vBottom = vBottom;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

}
