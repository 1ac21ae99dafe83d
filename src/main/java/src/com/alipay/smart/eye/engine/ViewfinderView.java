/*
 * Draws a card-aiming box over the camera preview and reports its pixel bounds. initFinder takes
 * the display size as the starting preview size, creates the paints and calls initData. initData
 * fits the preview into the display, derives the box and copies the edge flags into the bDraw
 * flags. draw then paints four corner bitmaps, the flagged edges, and a one-shot green frame after
 * setRegionOK(true). setPreviewSize, setOrientation and setLineRect only store values, so initData
 * must run again before draw shows a new size, orientation or edge set.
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

public class ViewfinderView extends View
{
	private Context  mContext;	
	private Paint    paint;	
	private float    right;
	private float    left;
	private float    top;
	private float    bottom;
	/**
	 * Box bounds in view pixels. Only initData writes them; draw, getFinder and the getRect
	 * methods read them.
	 */
	private float    lineRight;
	private float    lineLeft;
	private float    lineTop;
	private float    lineBottom;
	private int      width;
	private int      height;
	private boolean  autoFinder     = true;
	/**
	 * Edge flags from the last CardRegion. draw ignores them until initData maps them into the
	 * bDraw flags.
	 */
	private boolean  bLeft          = false;
	private boolean  bRight         = false;
	private boolean  bBottom        = false;
	private boolean  bTop           = false;
	boolean          l              = false;
	boolean          r              = false;
	boolean          t              = false;
	boolean          b              = false;
	boolean          L              = false;
	private boolean  isRegionOK     = false;
	private Bitmap   angle_lt;
	private Bitmap   angle_lb;
	private Bitmap   angle_rt;
	private Bitmap   angle_rb;
	
	double nFitWidth  = 0;
	double nFitHeight = 0;
	private int    m_nImageWidth;
	private int    m_nImageHeight;
	private int    mWidth;
	private int    mHeight;
	/**
	 * A value of 90 selects the rotated branch of initData. Any other value selects the upright
	 * branch, including the 0 left by the one- and three-argument constructors.
	 */
	private int    m_nOrientation;
	
	double nUseWidth = 0;
	double nUseHeight = 0;
	double dRealRegionWidth = 0;
	double dRealRegionHeight = 0;


	private Paint pPaint;
	private Paint sPaint;
	
	public ViewfinderView(Context context)
	{
		super(context);
		mContext = context;
		initFinder();
		loadAngleDrawable(context);
	}
	
	public ViewfinderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext      = context;
		// Only this constructor starts in the rotated layout. The value is set before initFinder
		// so that the first initData takes that branch.
		m_nOrientation = 90;
		initFinder();
		loadAngleDrawable(context);
	}

	public ViewfinderView(Context context, AttributeSet defStyleAttrs, int defStyle)
	{
		super(context, defStyleAttrs, defStyle);
		mContext = context;
		initFinder();
		loadAngleDrawable(context);
	}

	
	private void loadAngleDrawable(Context context)
	{
		Resources res = context.getResources();
		angle_lt = BitmapFactory.decodeResource(res, R.drawable.kakalib_hud_aimingbox_lu);
		angle_lb = BitmapFactory.decodeResource(res, R.drawable.kakalib_hud_aimingbox_ld);
		angle_rt = BitmapFactory.decodeResource(res, R.drawable.kakalib_hud_aimingbox_ru);
		angle_rb = BitmapFactory.decodeResource(res, R.drawable.kakalib_hud_aimingbox_rd);
	}
    
	private void initFinder()
	{
		// The box starts out as if the preview matched the screen. This holds until setPreviewSize
		// is called and initData runs again.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		
		m_nImageWidth  = width;
		m_nImageHeight = height;

		paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(10);
		pPaint = new Paint();
		pPaint.setColor(Color.WHITE);
		initData();
	}
	
	public Rect getFinder()
	{
		// With autoFinder set, the rectangle is the computed box truncated to ints; otherwise the
		// left/top/right/bottom fields are used.
		if(autoFinder)
		{
			return new Rect((int)lineLeft, (int)lineTop, (int)lineRight, (int)lineBottom);
		}
		else
		{
			return new Rect((int)left, (int)top, (int)right, (int)bottom);
		}
	}

	public void setLineRect(CardRegion re)
	{
		// A null region leaves the previous flags in place.
		if(re==null)
			return;
		
		bLeft  =  re.bLeft;
		bRight = re.bRight;
		bTop  =  re.bTop;
		bBottom = re.bBottom;
		
		invalidate();
	}

	/**
	 * draw copies pPaint's colour into paint on every frame, so this sets the edge colour: true
	 * gives grey, false gives red.
	 */
	public void setDrawPaint(boolean bGrey)
	{
		if(bGrey)
		{
	     	pPaint.setColor(Color.GRAY);
			paint.setColor(Color.GRAY);
		}
		else
		{
			pPaint.setColor(Color.RED);
			paint.setColor(Color.RED);
		}
		
		invalidate();
	}
	
	/**
	 * Stores the camera frame size without recomputing the box; call initData afterwards.
	 */
	public void setPreviewSize(int w, int h)
	{
		m_nImageWidth   = w;
		m_nImageHeight  = h;
	}
	
	public void setOrientation(int nOrientation)
	{
		m_nOrientation = nOrientation;
	}
	
	public int getOrientation()
	{
		return m_nOrientation;
	}

	/**
	 * Fits the w×h preview into the display keeping its aspect and takes a 4:3 area inside it. It
	 * then centres a box that is 420/480 of that area's width by 270/360 of its height. Upright
	 * example: display and preview both 1080×1920 give a fit of 1080×1920; the ratio 0.5625 gives
	 * a use area of 1080×810 and a region of 945×607.5, so the box runs from 67 to 1013 across and
	 * 656 to 1264 down.
	 */
	public void initData()
	{
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width  = display.getWidth();
		int height = display.getHeight();

		int w = m_nImageWidth;
		int h = m_nImageHeight;
		
		// The rotated branch treats the preview as turned a quarter turn. nFitWidth runs along the
		// display height, the region width becomes the box's vertical extent and the region height
		// its horizontal one. With display and preview 1080×1920: fit 1920×1080, ratio above 1,
		// use 1440×1080, region 1260×810, box 135..945 across and 330..1590 down.
		if(m_nOrientation == 90)
		{
			// Cross-multiplying picks which display side bounds the fit without dividing; on
			// equality the else branch applies.
			if((h * width) < (height * w))
			{
				nFitHeight = width;
				nFitWidth =  ((double)h/(double)w) * nFitHeight;
			}
			else
			{
				nFitWidth = height;
				nFitHeight = ((double)w/(double)h) * nFitWidth;
			}
			
			double dRatio = nFitWidth / nFitHeight;
			
			if(dRatio >= 1.0)
			{
				nUseHeight  = nFitHeight;
				nUseWidth = (double)nUseHeight * (double)4/(double)3;
			}
			else
			{
				nUseWidth  = nFitWidth;
				nUseHeight = (double)nUseWidth * (double)3/(double)4;		
			}
			
			dRealRegionWidth  = (double)nUseWidth   / (double)480 * (double)420;
			dRealRegionHeight = (double)nUseHeight  / (double)360 * (double)270;

			lineLeft   = (int)(width-dRealRegionHeight)/2.0f;
			lineRight  = width - (int)(width-dRealRegionHeight)/2.0f;
			// Top subtracts half of the display height left over beyond nFitWidth. Bottom mirrors
			// top against nFitWidth, not against the display height.
			lineTop    = (int)((height-dRealRegionWidth)/2-(height-nFitWidth)/2);
			lineBottom = (float)(nFitWidth - lineTop);

			// Edge flags rotate with the layout: the card's top edge is drawn on the box's left,
			// its bottom on the right, its right on top and its left on the bottom.
			bDrawLeft   = bTop;
			bDrawRight  = bBottom;
			bDrawTop    = bRight;
			bDrawBottom = bLeft;
		}
		else
		{
			if((w * height) < (width * h))
			{
				nFitHeight = height;
				nFitWidth =  ((double)w/(double)h) * nFitHeight;
			}
			else
			{
				nFitWidth = width;
				nFitHeight = ((double)h/(double)w) * nFitWidth;
			}
			
			double dRatio = nFitWidth / nFitHeight;

			if(dRatio >= 1.0)
			{
				nUseHeight  = nFitHeight;
				nUseWidth = (double)nUseHeight * (double)4/(double)3;
			}
			else
			{
				nUseWidth  = nFitWidth;
				nUseHeight = (double)nUseWidth * (double)3/(double)4;		
			}
			
			dRealRegionWidth  = (double)nUseWidth   / (double)480 * (double)420;
			dRealRegionHeight = (double)nUseHeight  / (double)360 * (double)270;

			lineLeft   = (int)((width-dRealRegionWidth)/2);
			lineRight  = (int)(width - lineLeft);
			lineTop    = (int)(height-dRealRegionHeight)/2.0f;
			lineBottom = height - lineTop;

			// The upright layout keeps each edge flag on its own side.
			bDrawLeft   = bLeft;
			bDrawRight  = bRight;
			bDrawTop    = bTop;
			bDrawBottom = bBottom;
		}
	}

	/**
	 * Edges that draw paints. initData sets them from the CardRegion flags, and draw clears them
	 * when it shows the green frame.
	 */
	boolean bDrawLeft   = false;
	boolean bDrawRight  = false;
	boolean bDrawTop    = false;
	boolean bDrawBottom = false;

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		
		// The stroke is one hundredth of the region width, so 945 gives 9 px. Because of integer
		// division, regions under 100 px give 0, which Paint treats as a hairline.
		int strokeWidth = (int)dRealRegionWidth / 100;
	    // Copying pPaint's colour here also undoes the green left by the last OK frame.
	    paint.setColor(pPaint.getColor());
	    paint.setStrokeWidth(strokeWidth);
	    paint.setAntiAlias(true); 			
	    
	    int length3 = ((int)dRealRegionWidth) / 6; 	
	    	    
	    // corner markers of the aiming box
	    canvas.drawBitmap(angle_lt, lineLeft-strokeWidth/2, lineTop-strokeWidth/2, pPaint);
	    // Right-hand corners shift left by their bitmap width, and bottom corners shift up by
	    // their height, so each bitmap sits inside the box. Each is then nudged outward by half a
	    // stroke; the bottom ones move down by one and a half strokes.
	    canvas.drawBitmap(angle_rt, lineRight - angle_rt.getWidth()+strokeWidth/2, lineTop-strokeWidth/2, pPaint);
	    canvas.drawBitmap(angle_lb, lineLeft-strokeWidth/2, lineBottom - angle_lb.getHeight()+strokeWidth*3/2, pPaint);
	    canvas.drawBitmap(angle_rb, lineRight - angle_rb.getWidth()+strokeWidth/2, lineBottom - angle_rb.getHeight()+strokeWidth*3/2, pPaint);
	    
	    if(true == bDrawTop)
	    {
	    	Log.e("JDOE", "bDrawTop = " + bDrawTop);
			canvas.drawLine(lineLeft  , lineTop, lineRight, lineTop   , paint);
	    }
	    
	    if(true == bDrawBottom)
	    {
		    canvas.drawLine(lineLeft, lineBottom, lineRight, lineBottom, paint);
	    }
	    
	    if(true == bDrawLeft)
	    {
		    canvas.drawLine(lineLeft, lineTop, lineLeft, lineBottom, paint);
	    }
	    
	    if(true == bDrawRight)
	    {
		    canvas.drawLine(lineRight, lineTop, lineRight, lineBottom, paint);
	    }
	    
		
		// The green frame lasts one frame. isRegionOK and the bDraw flags are cleared, so later
		// draws show no edges until initData runs again, and the next green frame needs another
		// setRegionOK(true). setRegionOK does not invalidate, so the frame appears on the next
		// redraw.
		if(isRegionOK)
		{
			bDrawLeft   = false;
			bDrawRight  = false;
			bDrawTop    = false;
			bDrawBottom = false;
			
			paint.setColor(Color.GREEN);

			canvas.drawLine(lineLeft  , lineTop, lineRight, lineTop   , paint);		
			canvas.drawLine(lineLeft, lineBottom, lineRight, lineBottom, paint);
			canvas.drawLine(lineLeft, lineTop, lineLeft, lineBottom, paint);
			canvas.drawLine(lineRight, lineTop, lineRight, lineBottom, paint);
			isRegionOK = false;
		}
	}
	
	public int getRectLeft()
	{
		return (int) lineLeft;
	}
	
	public int getRectRight()
	{
		return (int) lineRight;
	}

	public int getRectTop()
	{
		return (int) lineTop;
	}
	
	public int getRectBottom()
	{
		return (int) lineBottom;
	}
	
	public boolean isRegionOK()
	{
		return isRegionOK;
	}

	public void setRegionOK(boolean isRegionOK)
	{
		this.isRegionOK = isRegionOK;
	}
}
