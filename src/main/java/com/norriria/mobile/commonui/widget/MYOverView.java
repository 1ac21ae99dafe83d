/*
 * Abstract frame-layout base for a view that holds one of five byte states and reports its height
 * and state events to whatever drives it. Each constructor calls the subclass's init() after
 * mState is set to STATE_CLOSE, but before any subclass field initializers have run. setState only
 * stores the value and never calls onOpen, onOver, onLoad or onFinish, so the caller must invoke
 * those itself.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public abstract class MYOverView extends MYFrameLayout {

	/**
	 * setState accepts any byte, so nothing limits mState to these five values.
	 */
	public static final byte STATE_CLOSE = 0;
	public static final byte STATE_OPEN = 1;
	public static final byte STATE_OVER = 2;
	public static final byte STATE_LOAD = 3;
	public static final byte STATE_FINISH = 4;

	public MYOverView(Context context) {
		super(context);
		init();
	}

	public MYOverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MYOverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	protected byte mState = STATE_CLOSE;

	/**
	 * OverView需要的初始化，在构造函数中调用
	 */
	public abstract void init();

	/**
	 * 获得OverView所占用的高度
	 */
	public abstract int getOverViewHeight();

	/**
	 * 回复到Open状态时触发的事件
	 */
	public abstract void onOpen();

	/**
	 * over状态时触发的事件
	 */
	public abstract void onOver();

	/**
	 * load状态时触发的事件
	 */
	public abstract void onLoad();

	/**
	 * finish状态时触发的事件
	 */
	public abstract void onFinish();

	/**
	 * 拉下过程中的回调，默认不做处理
	 * 
	 * @param dragDistance
	 *            拉下的距离
	 */
	public void onPullto(double dragDistance, byte draggableDis) {

	}

	public void setState(byte state) {
		this.mState = state;
	}

	public byte getState() {
		return mState;
	}

	/**
	 * The shadow and logo getters return null unless a subclass overrides them, so callers must
	 * handle null.
	 */
	public View getLoadingShadowView() {
		return null;
	}

	public View getNormalShadowView() {
		return null;
	}

	public ImageView getLoadingLogo() {
		return null;
	}

	public ImageView getNormalLogo() {
		return null;
	}
}
