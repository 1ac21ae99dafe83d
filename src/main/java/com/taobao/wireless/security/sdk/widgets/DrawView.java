/*
 * A custom view that draws one of two bitmaps at a stored top-left position, chosen by a status
 * flag. The constructor places the image near the top-right of the screen, then loads both bitmaps
 * and sets radius to half the start bitmap's width. The getInit bound methods report a square of
 * side 2*radius starting at that position.
 */
package com.taobao.wireless.security.sdk.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.customer.account.R;
import com.nortenix.dex2jar0;

public class DrawView extends View {

	public final static int STATUS_START = 0;
	public final static int STATUS_END = 1;

	private float currentX = 40;
	private float currentY = 50;
	private float radius = 120;
	private int mScreenWidth = 0, mScreenHeight = 0;
	private Paint paint = null;
	private Bitmap startBitmap = null;
	private Bitmap endBitmap = null;

	private int status = STATUS_START;

	public DrawView(Context context) {
		super(context);
		// 获得当前手机的分辨率
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		// This runs before radius is reset, so it uses the default of 120: a screen 1080 pixels
		// wide gives currentX 960 and currentY 120.
		initPostion(mScreenWidth - radius, radius);

		startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.frame);
		endBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.frame1);
		// For a bitmap 200 pixels wide, radius becomes 100, so the right and bottom bounds sit 200
		// pixels past the left and top.
		radius = startBitmap.getWidth() / 2;
		paint = new Paint();
		Hack.class.getClass();
	}

	public void initPostion(float currentX, float currentY) {
		this.currentX = currentX;
		this.currentY = currentY;
	}

	public float getInitLeft() {
		return currentX;
	}

	public float getInitRight() {
		dex2jar0.b(dex2jar0.a() ? 1 : 0);
		return currentX + 2 * radius;
	}

	public float getInitTop() {
		return currentY;
	}

	public float getInitBottom() {
		dex2jar0.b(dex2jar0.a() ? 1 : 0);
		return currentY + 2 * radius;
	}

	// 按状态绘制图片
	protected void onDraw(Canvas canvas) {
		dex2jar0.b(dex2jar0.a() ? 1 : 0);
		super.onDraw(canvas);
		// Any status other than STATUS_START or STATUS_END draws no bitmap.
		switch (status) {
		case STATUS_START:
			// 开始状态
			canvas.drawBitmap(startBitmap, currentX, currentY, paint);
			break;
		case STATUS_END:
			// 结束状态
			canvas.drawBitmap(endBitmap, currentX, currentY, paint);
			break;
		}
	}


	public int getStatus() {
		return status;
	}

	/**
	 * This only stores the value; the view shows the matching bitmap on its next draw.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

}
