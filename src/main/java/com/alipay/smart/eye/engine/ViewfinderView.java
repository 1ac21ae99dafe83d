/*
 * Draws a card-aiming frame over the camera preview: four corner bitmaps plus optional green, gray
 * or red edge lines. initData computes the frame bounds (line*) and the bDraw* edge flags from the
 * display size, preview size and orientation. draw() and the getters only read those results.
 * setPreviewSize, setOrientation and setLineRect just store values, so the drawn frame and edges
 * change only when initData runs again. setRegionOK(true) makes the next draw paint a full green
 * frame once.
 */
package com.alipay.smart.eye.engine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.alipay.android.phone.falcon.bankcard.R;
import com.alipay.smart.eye.nativecpp.CardRegion;
import com.norriria.android.hotspot.Hack;

public class ViewfinderView extends View {
	private Context mContext;
	private int width;
	private int height;
	private int mWidth;
	private int mHeight;
	// 方框上下左右边界值
	private float left;
	private float right;
	private float top;
	private float bottom;

	// 用来刷取景区域
	private Paint paint, pPaint, sPaint;
	/**
	 * Never reassigned in this class, so getFinder returns the line* rectangle and
	 * left/top/right/bottom are not used by it.
	 */
	private boolean autoFinder = true;// 设置是否使用类默认提供的取景区

	// 绘制取景区域
	private float lineLeft, lineTop, lineBottom, lineRight;

	private boolean bLeft = false;
	private boolean bRight = false;
	private boolean bTop = false;
	private boolean bBottom = false;
	
	/**
	 * 90 selects the portrait layout in initData; any other value, including the default 0,
	 * selects landscape.
	 */
	private int m_nOrientation;
	/**
	 * Preview size defaults to the display size in initFinder until setPreviewSize is called.
	 */
	private int m_nImageWidth;
	private int m_nImageHeight;

	// 初始化
	public ViewfinderView(Context context) {
		super(context);
		this.mContext = context;
		initFinder();
		loadAngleDrawable(context);
		Class<Hack> c = Hack.class;
	}

	/**
	 * Only this constructor sets orientation 90 before initFinder, so initData lays out the
	 * portrait branch; every constructor loads the corner bitmaps that draw() paints.
	 */
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		m_nOrientation = 90;
		initFinder();
		loadAngleDrawable(context);
		Class<Hack> c = Hack.class;
	}

	public ViewfinderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initFinder();
		loadAngleDrawable(context);
		Class<Hack> c = Hack.class;
	}

	private Bitmap angle_lt;
	private Bitmap angle_lb;
	private Bitmap angle_rt;
	private Bitmap angle_rb;

	/**
	 * The four corner bitmaps are decoded once per view and drawn unscaled, anchored to the frame
	 * corners.
	 */
	private void loadAngleDrawable(Context context) {
		Resources res = context.getResources();
		angle_lt = BitmapFactory.decodeResource(res, R.drawable.kakalib_hud_aimingbox_lu);
		angle_lb = BitmapFactory.decodeResource(res, R.drawable.kakalib_hud_aimingbox_ld);
		angle_rt = BitmapFactory.decodeResource(res, R.drawable.kakalib_hud_aimingbox_ru);
		angle_rb = BitmapFactory.decodeResource(res, R.drawable.kakalib_hud_aimingbox_rd);
	}

	// 初始化宽高等
	private void initFinder() {
		// The display size is copied into the preview size before initData runs, so a fresh view
		// lays out its frame as if the preview matched the screen.
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		width = display.getWidth();// 宽
		height = display.getHeight();// 高

		m_nImageWidth = width;
		m_nImageHeight = height;
		paint = new Paint();
		paint.setColor(Color.GREEN);
		// draw() copies pPaint's colour into paint on every pass, so pPaint decides the edge
		// colour.
		paint.setStrokeWidth(10);
		pPaint = new Paint();
		pPaint.setColor(Color.WHITE);
		initData();
	}

	// 提供getFinder方法，回传取景框位置
	public Rect getFinder() {
		if (autoFinder) {
			return new Rect((int) lineLeft, (int) lineTop, (int) lineRight, (int) lineBottom);
		} else {
			return new Rect((int) left, (int) top, (int) right, (int) bottom);
		}
	}

	/**
	 * A null region is ignored. The flags are only stored here; initData copies them into the
	 * bDraw* flags that draw() reads.
	 */
	public void setLineRect(CardRegion region) {
		if (null != region) {
			bLeft = region.bLeft;
			bRight = region.bRight;
			bTop = region.bTop;
			bBottom = region.bBottom;
			invalidate();
		}
	}

	/**
	 * Sets both paints (gray for true, red for false) and redraws.
	 */
	public void setDrawPaint(boolean bFront) {
		if (bFront) {
			pPaint.setColor(Color.GRAY);
			paint.setColor(Color.GRAY);
		} else {
			pPaint.setColor(Color.RED);
			paint.setColor(Color.RED);
		}
		invalidate();
	}

	/**
	 * Only stores the size; initData must run again for the frame to follow it.
	 */
	public void setPreviewSize(int width, int height) {
		m_nImageWidth = width;
		m_nImageHeight = height;
	}

	public void setOrientation(int orientation) {
		m_nOrientation = orientation;
	}

	public int getOrientation() {
		return m_nOrientation;
	}

	/**
	 * Frame size in screen pixels: 420/480 of the 4:3 width and 270/360 of its height. draw()
	 * derives its stroke width from the width.
	 */
	double dRealRegionWidth = 0, dRealRegionHeight = 0;

	// 绘制区域
	public void initData() {
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();// 宽
		int height = display.getHeight();// 高

		int cw = m_nImageWidth;
		int ch = m_nImageHeight;
		// In portrait the preview's long side lies along the screen height, so width and height
		// swap roles throughout this branch.
		if (m_nOrientation == 90) {
			// 取景框与height相对应
			if (ch * width < height * cw) {
				nFitHeight = width;
				nFitWidth = ((double) ch / (double) cw) * nFitHeight;
			} else {
				nFitWidth = height;
				nFitHeight = ((double) cw / (double) ch) * nFitWidth;
			}

			// A 4:3 box is cut from the fitted preview, based on its shorter side.
			if (nFitWidth / nFitHeight >= 1) {
				// 按高来计算
				nUseHeight = nFitHeight;
				nUseWidth = 4 * nUseHeight / 3;

			} else {
				// 按宽来计算
				nUseWidth = nFitWidth;
				nUseHeight = 3 * nUseWidth / 4;
			}

			// Example: a 1080x1920 screen with the default 1080x1920 preview gives fit 1920x1080,
			// use 1440x1080, region 1260x810, and a frame of 135..945 across by 330..1590 down.
			dRealRegionWidth = nUseWidth / 480 * 420;
			dRealRegionHeight = nUseHeight / 360 * 270;

			lineLeft = (int) (width - dRealRegionHeight) / 2.0F;
			lineRight = width - (int) (width - dRealRegionHeight) / 2.0F;
			lineTop = (int) ((height - dRealRegionWidth) / 2 - (height-nFitWidth)/2);
			// Measured from the fitted width, not the screen height.
			lineBottom = (float) (nFitWidth - lineTop);

			// Card edges are rotated a quarter turn onto screen edges: card top becomes the
			// screen's left edge, and so on.
			bDrawLeft = bTop;
			bDrawRight = bBottom;
			bDrawTop = bRight;
			bDrawBottom = bLeft;

		} else {
			// The preview is fitted inside the screen at its own aspect ratio.
			if (cw * height < width * ch) {
				nFitHeight = height;
				nFitWidth = ((double) cw / (double) ch) * nFitHeight;
			} else {
				nFitWidth = width;
				nFitHeight = ((double) ch / (double) cw) * nFitWidth;
			}

			if (nFitWidth / nFitHeight >= 1) {
				// 按高来计算
				nUseHeight = nFitHeight;
				nUseWidth = 4 * nUseHeight / 3;

			} else {
				// 按宽来计算
				nUseWidth = nFitWidth;
				nUseHeight = 3 * nUseWidth / 4;
			}

			// Example: a 1920x1080 screen and preview give region 1260x810 and a frame of
			// 330..1590 across by 135..945 down.
			dRealRegionWidth = nUseWidth / 480 * 420;
			dRealRegionHeight = nUseHeight / 360 * 270;

			lineLeft = (int) ((width - dRealRegionWidth) / 2);
			lineRight = (int) (width - lineLeft);
			lineTop = (int) (height - dRealRegionHeight) / 2.0F;
			lineBottom = height - lineTop;

			bDrawLeft = bLeft;
			bDrawRight = bRight;
			bDrawTop = bTop;
			bDrawBottom = bBottom;
		}


}
	/**
	 * Screen-side edge flags read by draw(). They are set only in initData and cleared after a
	 * green frame.
	 */
	boolean bDrawLeft = false;
	boolean bDrawRight = false;
	boolean bDrawTop = false;
	boolean bDrawBottom = false;
	
	boolean l = false;
	boolean r = false;
	boolean t = false;
	boolean b = false;
	boolean L = false;
	private boolean isRegionOK = false;

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Stroke width is 1% of the frame width, for example 12 px for a 1260 px frame.
		int width = (int) dRealRegionWidth / 100;
		paint.setColor(pPaint.getColor());
		paint.setStrokeWidth(width);
		paint.setAntiAlias(true);
		int widthCut = (int) dRealRegionWidth / 6;
		// 绘制四个角。
		canvas.drawBitmap(angle_lt, lineLeft - width / 2, lineTop - width / 2, pPaint);
		canvas.drawBitmap(angle_rt, lineRight - angle_rt.getWidth() + width / 2, lineTop - width / 2, pPaint);
		canvas.drawBitmap(angle_lb, lineLeft - width / 2, lineBottom - angle_lb.getHeight() + width * 3 / 2, pPaint);
		canvas.drawBitmap(angle_rb, lineRight - angle_rb.getWidth() + width / 2, lineBottom - angle_rb.getHeight() + width * 3 / 2, pPaint);
		if(true == bDrawTop){
			Log.e("Viewfinder", "bDrawTop = " + bDrawTop);
			canvas.drawLine(lineLeft, lineTop, lineRight, lineTop, paint);
		}
		if(true == bDrawBottom){
			canvas.drawLine(lineLeft, lineBottom, lineRight, lineBottom, paint);
		}
		if(true == bDrawLeft){
			canvas.drawLine(lineLeft, lineTop, lineLeft, lineBottom, paint);
		}
		if(true == bDrawRight){
			canvas.drawLine(lineRight, lineTop, lineRight, lineBottom, paint);
		}
		// One-shot: paints all four edges green, hides the flagged edges until initData runs
		// again, and clears the flag.
		if(isRegionOK) {
			bDrawBottom = false;
			bDrawRight = false;
			bDrawLeft = false;
			bDrawTop = false;
			paint.setColor(Color.GREEN);
			canvas.drawLine(lineLeft, lineTop, lineRight, lineTop, paint);
			canvas.drawLine(lineLeft, lineBottom, lineRight, lineBottom, paint);
			canvas.drawLine(lineLeft, lineTop, lineLeft, lineBottom, paint);
			canvas.drawLine(lineRight, lineTop, lineRight, lineBottom, paint);
			isRegionOK = false;
			
		}
	}
	
	public int getRectLeft(){
		return (int) lineLeft;
	}
	
	public int getRectRight(){
		return (int) lineRight;
	}
	
	public int getRectTop(){
		return (int) lineTop;
	}
	
	public int getRectBottom(){
		return (int) lineBottom;
	}

	/**
	 * Fitted preview size on screen and the 4:3 box taken from it, both recomputed by initData.
	 */
	double nFitWidth, nFitHeight, nUseWidth = 0, nUseHeight = 0;

	public boolean isRegionOK() {
		return isRegionOK;
	}

	/**
	 * Takes effect on the next draw; the caller must invalidate for it to show.
	 */
	public void setRegionOK(boolean isRegionOK) {
		this.isRegionOK = isRegionOK;
	}
}
