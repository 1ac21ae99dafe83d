package android.taobao.datalogic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableFrameLayout extends FrameLayout{
    private Rect mSellectRect;
	private boolean isActionDown = false;
	private Paint mPaint; 

	public ExpandableFrameLayout(Context context) {
		super(context);
		
	}

	public ExpandableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setSelector(int color){
	    mPaint = new Paint();
	    mPaint.setColor(color);
	}
	
	public void setSellectedRect(Rect rect){
	    mSellectRect = rect;
	    invalidate();
	}
	
	/**
	 * Drawing before super.dispatchDraw puts the selection rectangle under the children, so it
	 * shows as a background highlight.
	 */
	protected void dispatchDraw(Canvas canvas) {
	    updateSellectRect(canvas);
	    super.dispatchDraw(canvas);
	}
	
	/**
	 * This does not invalidate, so the change only shows on the next redraw.
	 */
	public void setActionDown(boolean isActionDown){
	    this.isActionDown = isActionDown;
	}
	
	/**
	 * While the flag is set, setSelector and setSellectedRect must already have been called, since
	 * both values are used directly.
	 */
	public void updateSellectRect(Canvas canvas){
	    if(isActionDown){
		canvas.drawRect(mSellectRect, mPaint);
	    }
	}
}
