/*
 * ScrollView whose children use TemplateLayoutParams. Before the normal measure, each child's
 * margins, padding and max size are computed against this view's spec sizes and the parent
 * element's limits. The measured height is then capped at a configurable maximum. Scrolling can be
 * turned off so touches are not intercepted, and measuring stops after it is marked destroyed.
 */
package com.alipay.android.app.template.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.alipay.android.app.template.util.TemplateLayoutParams;

public class TemplateScrollView extends ScrollView {

	/**
	 * 是否可以scroll
	 */
	private boolean mScrollable = true;
	
	private int mMaxHeight = 0;
	private int mMaxWidth = 0;
	
	private boolean mIsDestory = false;
	
	public TemplateScrollView(Context context) {
		super(context);
	}

	public TemplateScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TemplateScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When scrolling is off, touch events are not intercepted and go on to the children.
		if(!mScrollable){
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	public void setScrollable(boolean mScrollable) {
		this.mScrollable = mScrollable;
	}
	
	public void setMaxHeight(int maxHeight) {
		mMaxHeight = maxHeight;
	}

	public void setMaxWidth(int maxWidth) {
		mMaxWidth = maxWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// After destruction, the previous measured size is reported again instead of measuring the
		// children.
		if (mIsDestory) {
			//已经被销毁，不进行测量
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
			return;
		}
		final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		int childCount = getChildCount();
		for(int i = 0;i < childCount; i++){
			View child = getChildAt(i);
			// Every child must carry TemplateLayoutParams, or this cast fails.
			TemplateLayoutParams layoutParams = (TemplateLayoutParams) child.getLayoutParams();
			
			TemplateViewGroup.initMarginAndPadding(parentWidth,
					parentHeight,
					child,
					layoutParams,
					layoutParams.paddings,
					layoutParams.margins,
					layoutParams.borders,
					layoutParams.positions);
			
			TElement parentElement  = layoutParams.getTemplateElement().getParentElement();
			int parentMaxWidth = TemplateLayoutParams.DEFAULT_UNITSPEC;
			int parentMaxHeight = TemplateLayoutParams.DEFAULT_UNITSPEC;
			if (parentElement != null) {
				//父视图为TemplateViewGroup时取其最大宽高作为parentMax
				View parentView = parentElement.getElementView();
				// Parent maximums are only taken from a TemplateViewGroup; otherwise the default
				// unit spec is used.
				if (parentView instanceof TemplateViewGroup) {
					parentMaxWidth = ((TemplateViewGroup) parentView).getMaxWidth();
					parentMaxHeight = ((TemplateViewGroup) parentView).getMaxHeight();
				}
			}
			
			TemplateViewGroup.initMaxWidthHeight(layoutParams,
					parentWidth,
					parentHeight,
					child,
					parentMaxWidth,
					parentMaxHeight);
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int superMeasureHeight = this.getMeasuredHeight();
		
		// With mMaxHeight = 600 and content measured at 900, the height becomes 600; with
		// mMaxHeight = 0 there is no cap.
		this.setMeasuredDimension(this.getMeasuredWidth(), (mMaxHeight > 0 && superMeasureHeight > mMaxHeight) ? mMaxHeight : superMeasureHeight);
	}

	public void setIsDestory(boolean isDestory) {
		this.mIsDestory = isDestory;
	}
}
