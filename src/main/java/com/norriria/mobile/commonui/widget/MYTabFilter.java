/*
 * Two-button tab filter in which exactly one of the left and right buttons is selected, and each
 * button can open its own drop-down menu. The constructor inflates the layout and keeps the button
 * texts from attributes; onFinishInflate then finds the buttons, applies those texts, registers
 * this view as their click handler and selects the left button. With a listener set, a click
 * reports the side, swaps the selection and opens that side's menu. That menu exists only after
 * setLeftFilter or setRightFilter has run.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.norriria.android.phone.common.ui.R;

public class MYTabFilter extends MYRelativeLayout implements View.OnClickListener{

	private static final String TAG = "MYTabFilter";

	private MYButton mLeftBtn;//左侧tab
	private MYButton mRightBtn;//右侧tab
	/**
	 * Kept from the constructor until onFinishInflate; a null text leaves the layout's own button
	 * text in place.
	 */
	private String mLeftText, mRightText;

	/**
	 * Each menu is created on first use by setLeftFilter or setRightFilter.
	 */
	private MYListDropMenu mLeftListDropMenu, mRightListDropMenu;




    private TabSwitchListener mTabSwitchListener;// tab的监听器

	public MYTabFilter(Context context) {
		this(context, null);
	}

	public MYTabFilter(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MYTabFilter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.my_switch_tab_two, this, true);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.subSwitchTab);
        mLeftText = a.getString(R.styleable.subSwitchTab_left_tab_text);
        mRightText = a.getString(R.styleable.subSwitchTab_right_tab_text);
		a.recycle();
	}

	/**
	 * The menu is created only once, but the items are added on every call.
	 */
	public void setLeftFilter () {
		if (mLeftListDropMenu == null) {
			mLeftListDropMenu = new MYListDropMenu(getContext());
		}
		mLeftListDropMenu.addMenuItem(new MYListDropMenu.MenuItem("1", "left first", null));
		mLeftListDropMenu.addMenuItem(new MYListDropMenu.MenuItem("2","left second",null));

	}

	public void setRightFilter () {
		if (mRightListDropMenu == null) {
			mRightListDropMenu = new MYListDropMenu(getContext());
		}
		mRightListDropMenu.addMenuItem(new MYListDropMenu.MenuItem("1", "right first", null));
		mRightListDropMenu.addMenuItem(new MYListDropMenu.MenuItem("2","right second",null));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mLeftBtn = (MYButton) findViewById(R.id.left_btn);
		mRightBtn = (MYButton) findViewById(R.id.right_btn);

        if (null != mLeftText) mLeftBtn.setText(mLeftText);
        if (null != mRightText) mRightBtn.setText(mRightText);

		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);

		// The left button starts selected and unclickable, so only the right button responds until
		// the user switches.
		mLeftBtn.setSelected(true);
		mLeftBtn.setClickable(false);
	}

	@Override
	public void onClick(View view) {
		// A click switches tabs only when a listener is set. The menu shown must already exist, so
		// setLeftFilter (or setRightFilter for the right button) has to be called first.
		if (view.equals(mLeftBtn)) {
            if (mTabSwitchListener != null) {
				mTabSwitchListener.tabSwitchListener(true, mLeftBtn);
				mLeftBtn.setSelected(true);
				mLeftBtn.setClickable(false);
				mRightBtn.setSelected(false);
				mRightBtn.setClickable(true);
				mLeftListDropMenu.showMenu(this);
                return;
            }
        } else if (view.equals(mRightBtn)) {
			if(mTabSwitchListener != null){
				mTabSwitchListener.tabSwitchListener(false, mRightBtn);
				mLeftBtn.setSelected(false);
				mLeftBtn.setClickable(true);
				mRightBtn.setSelected(true);
				mRightBtn.setClickable(false);
				mRightListDropMenu.showMenu(this);
				return;
			}
		}

        // Reached when there is no listener or the view is neither button. The bar then goes back
        // to the left button selected, and any listener is told "left".
        if (mTabSwitchListener != null) {
			mTabSwitchListener.tabSwitchListener(true, mLeftBtn);
		}
		mLeftBtn.setSelected(true);
		mLeftBtn.setClickable(false);
		mRightBtn.setSelected(false);
		mRightBtn.setClickable(true);
	}

    public MYButton getLeftBtn() {
        return mLeftBtn;
    }

    /**
     * Only replaces the reference; the new button gets no click handler and no selection state
     * from this view.
     */
    public void setLeftBtn(MYButton mLeftBtn) {
        this.mLeftBtn = mLeftBtn;
    }

    public MYButton getRightBtn() {
        return mRightBtn;
    }

    public void setRightBtn(MYButton mRightBtn) {
        this.mRightBtn = mRightBtn;
    }

    public TabSwitchListener getTabSwitchListener() {
        return mTabSwitchListener;
    }

    public void setTabSwitchListener(TabSwitchListener mTabSwitchListener) {
        this.mTabSwitchListener = mTabSwitchListener;
    }

    /**
     * isLeft is true for the left button and false for the right one.
     */
    public interface TabSwitchListener {
		void tabSwitchListener(Boolean isLeft, View view);
	}

}
