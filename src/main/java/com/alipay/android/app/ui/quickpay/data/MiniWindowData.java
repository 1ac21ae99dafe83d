/*
 * Abstract base for the data behind one window. Subclasses supply the window name, type code and
 * default flag. This class keeps the shared display state: a show counter, back and keep-previous
 * flags, a one-time flag, an auto-dismiss time and a business template JSON object. The int
 * constants give frame and window type codes; this class itself never reads them.
 */
package com.alipay.android.app.ui.quickpay.data;

import com.alipay.android.app.json.JSONObject;

public abstract class MiniWindowData {
	public static final int			FRAME_TRANSITION			= 0;
	public static final int			FRAME_FLYBIRD				= 1;
	public static final int			FRAME_TOAST					= 2;
	public static final int			FRAME_DIALOG				= 3;

	public static final int			MINI_WINDOW					= 4;
	public static final int			SETTING_WINDOW				= 5;
	public static final int			MINI_TOAST					= 6;
	public static final int			MINI_DIALOG					= 7;
	public static final int			MINI_VALIDATE				= 8;
	public static final int			MINI_PAGE					= 9;
	public static final int			MINI_TOAST_ONLOAD			= 10;

	public static final int			MINI_ERROR_WINDOW			= -10;

	private boolean					mIsShowOneTime				= false;

	private boolean					mIsKeepPre					= false;

	/** 弹框消失时间 **/
	private int						mDismissTime;

	/** 0.第一次显示,n-1次显示 **/
	private int						mIsShown					= -1;

	private boolean					mIsBack						= false;

	private JSONObject				mBusinessTemplete;

	public abstract String			getWindowName();

	public abstract boolean			isDefaultWindow();

	public abstract int				getWindowType();

	protected MiniWindowData() {
	}

	/**
	 * The counter starts at -1, so the first call gives 0, meaning first display. Each later call
	 * adds one, so after three calls getIsShown returns 2.
	 */
	public void setIsShown() {
		mIsShown++;
	}

	public int getIsShown() {
		return mIsShown;
	}

	public boolean isBack() {
		return mIsBack;
	}

	public void setIsBack(boolean mIsBack) {
		this.mIsBack = mIsBack;
	}


	public boolean isShowOneTime() {
		return mIsShowOneTime;
	}

	public void setIsShowOneTime(boolean isShowOneTime) {
		this.mIsShowOneTime = isShowOneTime;
	}

	public boolean isKeepPre() {
		return mIsKeepPre;
	}

	public void setIsKeepPre(boolean isKeepPre) {
		this.mIsKeepPre = isKeepPre;
	}

	public int getDismissTime() {
		return mDismissTime;
	}

	/**
	 * Input that is not a number, including null, sets the time to 0 instead of throwing. For
	 * example, "3000" gives 3000, while "abc" or null gives 0.
	 */
	public void parseDismissTime(String strDismissTime) {
		try {
			this.mDismissTime = Integer.valueOf(strDismissTime);
		} catch (Exception e) {
			this.mDismissTime = 0;
		}
	}

	public JSONObject getBusinessTemplete() {
		return mBusinessTemplete;
	}

	public void setBusinessTemplete(JSONObject businessTemplete) {
		this.mBusinessTemplete = businessTemplete;
	}

}
