/*
 * A FrameLayout that, while a press flag is set, fills a chosen rectangle in a chosen color
 * underneath its children. setSelector picks the color, setSelectedRect stores the area and asks
 * for a redraw, and dispatchDraw paints that area before the children are drawn.
 */
package android.taobao.datalogic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableFrameLayout extends FrameLayout{
    private Rect mSelectedRect;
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
	    // A new Paint is made on each call, carrying only the color, so the rectangle is drawn
	    // with the default fill style.
	    mPaint = new Paint();
	    mPaint.setColor(color);
	}
	
	public void setSelectedRect(Rect rect){
	    mSelectedRect = rect;
	    // invalidate schedules a redraw so the new rectangle shows without waiting for another
	    // change.
	    invalidate();
	}
	
	protected void dispatchDraw(Canvas canvas) {
	    // Painting before super.dispatchDraw lets the children draw over the rectangle, so it acts
	    // as a background highlight.
	    updateSelectedRect(canvas);
	    super.dispatchDraw(canvas);
	}
	
	public void setActionDown(boolean isActionDown){
	    // No invalidate is called here, so a change of the flag only shows at the next redraw.
	    this.isActionDown = isActionDown;
	}
	
	/**
	 * While the flag is set, setSelector and setSelectedRect must already have been called, since
	 * both values are used directly.
	 */
	public void updateSelectedRect(Canvas canvas){
	    if(isActionDown){
		canvas.drawRect(mSelectedRect, mPaint);
	    }
	}
}
