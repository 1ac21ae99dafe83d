/*
 * Draws a three-dot loading animation. On each frame, onDraw refreshes an offscreen bitmap, copies
 * it to the view and invalidates itself to keep drawing. The bitmap is repainted at most once
 * every 200 ms. Each repaint highlights the dot given by selectedDot and then advances it, so the
 * highlight cycles 0, 1, 2, 0. dispose makes onDraw return early, which stops both the drawing and
 * the invalidate loop.
 */
package com.alipay.android.app.ui.quickpay.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

/**
 * 
 * 三个圆点轮流高亮的加载动画视图
 *
 */
public class LoopView extends View {
	
	private static final int LOOP_SELECTED_COLOR = 0xFFEEEEEE; 
	private static final int LOOP_DEFAULT_COLOR = 0xFF888888;
	
	private Paint selectedPaint;
	private Paint defaultPaint;

	private Bitmap cacheBitmap = null;
	
	private Canvas cacheCanvas = null;

	private boolean isDisposed = false;
	
	private int radius;
	
	private int selectedDot = 0;
	
	/**
	 * The starting value of -1 lets the first refresh pass the 200 ms check at once.
	 */
	private long lastLoopTime = -1;
	
	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeLoopView(context);
	}
	
	public LoopView(Context context) {
		super(context);
		initializeLoopView(context);
	}
	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (this.isDisposed) {
			return;
		}

		refreshCacheCanvas();
		canvas.drawBitmap(this.cacheBitmap, 0, 0, new Paint());
		
		// Requesting another draw from inside onDraw keeps the animation running until dispose is
		// called.
		invalidate();
	}

	private void refreshCacheCanvas() {
		// Frames that arrive within 200 ms of the last repaint reuse the cached bitmap unchanged.
		if (System.currentTimeMillis() - lastLoopTime < 200) {
			return;
		}
		
		lastLoopTime = System.currentTimeMillis();
		// Dot centres sit at 4, 20 and 36 dp across and 4 dp down, with a 4 dp radius, which fills
		// the 40 by 8 dp bitmap. At density 2 the centres are at 8, 40 and 72 px in an 80 by 16 px
		// bitmap.
		this.cacheCanvas.drawCircle(toPixel(this.getContext(), 4), toPixel(this.getContext(), 4), radius, getCirclePaint(0));
		this.cacheCanvas.drawCircle(toPixel(this.getContext(), 20), toPixel(this.getContext(), 4), radius, getCirclePaint(1));
		this.cacheCanvas.drawCircle(toPixel(this.getContext(), 36), toPixel(this.getContext(), 4	), radius, getCirclePaint(2));
		// The filter is set after the circles are drawn, so it only affects later repaints.
		this.cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		selectedDot = (selectedDot + 1) % 3;
	}
	
	/**
	 * 将dp转换为pixel，context为null时使用系统资源
	 * @param context
	 * @param dp
	 */
	public static int toPixel(Context context, float dp){ 
		// The product is truncated toward zero. At density 1.5, 4 dp gives 6 px and 3 dp gives 4
		// px.
		return (int)(dp * (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics().density);
	}

	private Paint getCirclePaint(int dot) {
		if (selectedDot == dot) {
			return selectedPaint;	
		}
		
		return defaultPaint;
	}
	
	private void initializeLoopView(Context context) {
		selectedPaint = new Paint();
		selectedPaint.setColor(LOOP_SELECTED_COLOR);
		defaultPaint = new Paint();
		defaultPaint.setColor(LOOP_DEFAULT_COLOR);
		radius = toPixel(this.getContext(), 4);
		
		this.cacheCanvas = new Canvas();
		// The bitmap is 40 by 8 dp, just large enough for the three dots that refreshCacheCanvas
		// draws.
		this.cacheBitmap = Bitmap.createBitmap(toPixel(context, 40), toPixel(context, 8), Bitmap.Config.ARGB_8888);
		this.cacheCanvas.setBitmap(this.cacheBitmap);
	}
	
	public void dispose() {
		this.isDisposed = true;
	}

}
