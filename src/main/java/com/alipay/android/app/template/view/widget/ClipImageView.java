/*
 * An ImageView that, once given a border radius other than the template default, paints its bitmap
 * itself through a shader clipped to a rounded rectangle. Otherwise it falls back to the normal
 * ImageView drawing.
 */
package com.alipay.android.app.template.view.widget;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.android.app.template.util.TemplateLayoutParams;

public class ClipImageView extends ImageView 
{
	/**
	 * Rounded drawing happens only while this differs from TemplateLayoutParams.DEFAULT_UNITSPEC.
	 * It is used as both x and y corner radius.
	 */
	protected float mBorderRadius = 0F;		
		
    public ClipImageView(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
    }

    public ClipImageView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }

    public ClipImageView(Context context)
    {
        super(context);
    }
    
    @Override
    public void draw(Canvas canvas)
    {
    	if (mBorderRadius != TemplateLayoutParams.DEFAULT_UNITSPEC)
    	{
	    	// Precondition: the drawable must be a BitmapDrawable or null, because the cast runs
	    	// before the null check.
	    	BitmapDrawable drawable = (BitmapDrawable)this.getDrawable();    	
	    	if (drawable != null)
	    	{
	    		BitmapShader bshader = new BitmapShader(drawable.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);    	
		    	RectF domR = new RectF(0, 0, this.getWidth(), this.getHeight());
		    	
		    	int domW = drawable.getBitmap().getWidth();
		    	int domH = drawable.getBitmap().getHeight();
		    	RectF bmpR = new RectF(0, 0, domW, domH);
		    	
		    	Matrix mat = new Matrix();
		    	// CENTER keeps the aspect ratio. For example, a 200x100 bitmap in a 100x100 view
		    	// scales by 0.5 to 100x50, placed at y 25 to 75. The CLAMP shader then fills the
		    	// rest of the rounded rectangle with the bitmap's edge pixels.
		    	mat.setRectToRect(bmpR, domR, Matrix.ScaleToFit.CENTER);
		    	bshader.setLocalMatrix(mat);
		    	
		    	Paint p = new Paint();    	
		    	p.setAntiAlias(true);
		    	p.setShader(bshader);
		    	
		    	canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		    	// This branch replaces super.draw entirely, so ImageView's own scale type, padding
		    	// and background are not painted here.
		    	canvas.drawRoundRect(domR, mBorderRadius, mBorderRadius, p);
	    	}
	    	else
	    	{
	    		super.draw(canvas);
	    	}
    	}
    	else
    	{
    		super.draw(canvas);
    	}
    }
    
    public void setBorderRadius(float radius)
    {
    	mBorderRadius = radius;
    }
}
