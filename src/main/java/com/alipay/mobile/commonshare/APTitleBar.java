/*
 * A custom title bar that inflates its own child layout, captures its styled attributes in the
 * constructor and applies them in onFinishInflate once the child views can be looked up. Icon
 * setters go through layoutButton, which sizes a drawable to a fixed slot and sets it as the
 * button background. Each layout pass rebuilds touch delegates for the left, right and generic
 * buttons. The static backgroundColor and backButtonDrawable are shared by every instance and are
 * read only during inflation. By default the back button hides the soft keyboard and calls
 * onBackPressed on the hosting Activity.
 */
package com.alipay.mobile.commonshare;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class APTitleBar extends RelativeLayout {
	
	private static final String TAG = "APTitleBar";

	private TextView mTitleTextView;
	private TextView mSecondTitleTextView;

	private Button mGenericButton;
	private LinearLayout mSwitchContainer;
	private Button mBackButton;
	
	private Button mLeftButton;
	private Button mRightButton;
	private View mNewFlagView;
	
	private ProgressBar mProgressBar;
	
	private LinearLayout mTitleLinearLayout;

	/**
	 * Pixel sizes used by the icon setters and by onLayout; the constructor loads the margins and
	 * the icon slot size from dimension resources.
	 */
	float margin_right = 0;
	float margin_right_generic = 0;
	float icon_height = 0;
	float icon_width = 0;
	float touch_height = 0;
	float touch_width = 0;
	float margin_seperator = 0;
	
	
	/**
	 * Process-wide override shared by all title bars, where -1 means unset; it is read only in
	 * onFinishInflate, so a change affects only bars inflated afterwards.
	 */
	public static int backgroundColor = -1;
	
	public static int backButtonDrawable = -1;

	/**
	 * Attribute values are kept here because the child views do not exist yet in the constructor;
	 * onFinishInflate applies them.
	 */
	private final String mTitleText;

	private final String mGenericButtonText;

	private final int mTitleBarGenericButtonIcon;

	private final String mRightButtonText;

	private final int mRightButtonIcon;

	private final String mLeftButtonText;

	private final int mLeftButtonIcon;

	private final boolean showSwitchContainer;

	private final boolean showGenericButton;

	private final boolean showBackButton;

	public APTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflating with attachToRoot set to true adds the layout's children directly to this
		// view, which is where onFinishInflate finds them by id.
		LayoutInflater.from(context).inflate(R.layout.share_ap_title_bar, this, true);
		// Values are read by their position in the share_titleBar styleable, so reordering its
		// declared attributes changes which value lands in which field; icon ids default to 0,
		// meaning no icon.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.share_titleBar);
		
		mTitleText = ta.getString(0);
		mGenericButtonText = ta.getString(1);
		mTitleBarGenericButtonIcon = ta.getResourceId(2, 0);
		
		mRightButtonText = ta.getString(5);
		mRightButtonIcon = ta.getResourceId(6, 0);

		mLeftButtonText = ta.getString(3);
		mLeftButtonIcon = ta.getResourceId(4, 0);
		
		showSwitchContainer = ta.getBoolean(7, false);
		
		showGenericButton = ta.getBoolean(8, false);
		showBackButton = ta.getBoolean(9, true);

		// The TypedArray must not be used after recycle, so every attribute is read before this
		// call.
		ta.recycle();
		
		// getDimensionPixelSize rounds to whole pixels; the results are stored as floats for the
		// arithmetic in layoutButton.
		margin_right_generic  = getResources().getDimensionPixelSize(R.dimen.share_title_bar_icon_margin_right_generic);
		margin_seperator = getResources().getDimensionPixelSize(R.dimen.share_title_bar_icon_margin_seperator);
		margin_right = getResources().getDimensionPixelSize(R.dimen.share_title_bar_icon_margin_right);
		icon_height = getResources().getDimensionPixelSize(R.dimen.share_title_bar_icon_height);
		icon_width = getResources().getDimensionPixelSize(R.dimen.share_title_bar_icon_width);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTitleTextView = (TextView) findViewById(R.id.title_bar_title);
		mSecondTitleTextView = (TextView) findViewById(R.id.title_bar_title_second);
		mGenericButton = (Button) findViewById(R.id.title_bar_generic_button);
		mBackButton = (Button) findViewById(R.id.title_bar_back_button);
		mSwitchContainer = (LinearLayout) findViewById(R.id.switch_container);

		mLeftButton = (Button) findViewById(R.id.title_bar_left_button);

		mRightButton = (Button) findViewById(R.id.title_bar_right_button);
		mProgressBar = (ProgressBar) findViewById(R.id.title_bar_progress);
		mTitleLinearLayout = (LinearLayout) findViewById(R.id.title_bar_top_ll);

		// These setters dereference the views found above, so they must run after the lookups.
		setTitleText(mTitleText);
		setGenericButtonText(mGenericButtonText);
		
		initBackbutton();
		
		if (mTitleBarGenericButtonIcon != 0) {
			setGenericButtonIcon(getResources().getDrawable(mTitleBarGenericButtonIcon));
		}

		// An icon takes precedence over text for the left and right buttons; text is applied only
		// when no icon resource was given, and it may be null.
		if (mLeftButtonIcon != 0) {
			setLeftButtonIcon(getResources().getDrawable(mLeftButtonIcon));
		} else {
			setLeftButtonText(mLeftButtonText);
		}

		if (mRightButtonIcon != 0) {
			setRightButtonIcon(getResources().getDrawable(mRightButtonIcon));
		} else {
			setRightButtonText(mRightButtonText);
		}
		// The generic button and the switch container stay GONE unless their attributes are set to
		// true.
		setGenericButtonVisiable(showGenericButton);
		setSwitchContainerVisiable(showSwitchContainer);
		
		
		// Applied last so the shared overrides replace whatever the inflated layout set.
		if( backgroundColor != -1){
			setBackgroundColor(backgroundColor);
		}
		if( backButtonDrawable != -1){
			mBackButton.setBackgroundResource(backButtonDrawable);
		}
	}

	public void setTitleText(final String text) {
		mTitleTextView.setText(text);
	}
	
	public void setBackButtonText(final String text) {
		// The call is ignored when the attribute disabled the back button or the text is empty,
		// and the current visibility is left as it is.
		if (showBackButton && !TextUtils.isEmpty(text)) {
			mBackButton.setVisibility(View.VISIBLE);
			mBackButton.setText(text);
		}
	}
	
	/**
	 * Unlike setBackButtonText, this shows the button whatever the showBackButton attribute says,
	 * and it replaces the default listener set by initBackbutton.
	 */
	public void setBackButtonListener(final View.OnClickListener clickListener) {
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(clickListener);
	}
	
	public void setSwitchContainerVisiable(final boolean visiable) {
		mSwitchContainer.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}
	
	public void setGenericButtonVisiable(final boolean visiable) {
		mGenericButton.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	public void setGenericButtonListener(
			final View.OnClickListener clickListener) {
		mGenericButton.setOnClickListener(clickListener);
	}

	public void setLeftButtonListener(final View.OnClickListener clickListener) {
		mLeftButton.setOnClickListener(clickListener);
	}

	public void setRightButtonListener(
			final View.OnClickListener clickListener) {
		mRightButton.setOnClickListener(clickListener);
	}

	public void setGenericButtonText(final String text) {
		// Null or empty text leaves the current label in place.
		if (mGenericButton != null && !TextUtils.isEmpty(text)) {
			mGenericButton.setText(text);
		}
	}

	public void setLeftButtonText(final String text) {
		mLeftButton.setText(text);
	}

	public void setRightButtonText(final String text) {
		mRightButton.setText(text);
	}

	public Button getGenericButton() {
		return mGenericButton;
	}

	public Button getLeftButton() {
		return mLeftButton;
	}
	/**
	 * Returns the button found as title_bar_right_button, whereas getRightButton returns the
	 * generic button.
	 */
	public Button getContainerRightButton() {
		return mRightButton;
	}

	public Button getRightButton() {
		return mGenericButton;
	}

	public TextView getTitleTextView() {
		return mTitleTextView;
	}

	public Button getBackButton() {
		return mBackButton;
	}

	public TextView getSecondTitleTextView() {
		return mSecondTitleTextView;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		adjustTouchDelegate(mLeftButton, touch_height, touch_width);
		adjustTouchDelegate(mRightButton, touch_height, touch_width);
		adjustTouchDelegate(mGenericButton, touch_height, touch_width);
	}
	

	public void setGenericButtonIconResource(final int resourceId) {
		setGenericButtonIcon(this.getResources().getDrawable(resourceId));
	}
	
	public void setLeftButtonIconResource(final int resourceId) {
		setLeftButtonIcon(this.getResources().getDrawable(resourceId));
	}

	public void setRightButtonIconResource(final int resourceId) {
		setRightButtonIcon(this.getResources().getDrawable(resourceId));
	}

	/**
	 * The generic button's parent uses RelativeLayout parameters, while the left and right buttons
	 * sit in a LinearLayout, so each cast must match its parent's type.
	 */
	public void setGenericButtonIcon(final Drawable drawable) {
		layoutButton(drawable, (RelativeLayout.LayoutParams) mGenericButton.getLayoutParams(), 0, 
				margin_right_generic, icon_height, icon_width, mGenericButton);
	}
	
	public void setLeftButtonIcon(final Drawable drawable) {
		layoutButton(drawable, (LinearLayout.LayoutParams) mLeftButton.getLayoutParams(), 0, 
				margin_seperator, icon_height, icon_width, mLeftButton);
	}

	public void setRightButtonIcon(final Drawable drawable) {
		// The right button gets the separator margin on its left and margin_right on its right.
		layoutButton(drawable, (LinearLayout.LayoutParams) mRightButton.getLayoutParams(), 
				margin_seperator, margin_right, icon_height, icon_width, mRightButton);
	}

	// Scales the drawable down to the allowed width and centers it within that width via the margins.
	private void layoutButton(Drawable drawable, ViewGroup.MarginLayoutParams params, float marginLeft, 
			float marginRight, float allowedHeight, float allowedWidth, Button targetButton) {
		// A null drawable leaves the button and its parameters untouched.
		if (drawable != null) {
			
			// getCurrent resolves state-based drawables to the one now shown, so the size comes
			// from that state.
			int drawableHeight = drawable.getCurrent().getIntrinsicHeight();
			int drawableWidth = drawable.getCurrent().getIntrinsicWidth();
			
			if (drawableWidth > allowedWidth) {
				int newDrawableWidth = (int) allowedWidth;
				// The width is scaled down to the slot and the height follows in proportion; for
				// example, 60x40 in a 48 slot becomes 48 by 40*48/60 = 32.
				drawableHeight = (int) ((drawableHeight * allowedWidth) / drawableWidth);
				drawableWidth = newDrawableWidth;
			}

			params.height = drawableHeight;
			params.width = drawableWidth;
			targetButton.setBackgroundDrawable(drawable);
			
			// Half the unused slot width goes on each side to center the icon; for example, a
			// 30-wide icon in a 48 slot gets 9 extra on each side.
			params.leftMargin = (int) ((allowedWidth - drawableWidth) / 2 + marginLeft);
			params.rightMargin = (int) ((allowedWidth - drawableWidth) / 2 + marginRight);
			Log.d(TAG, "leftMargin=" + params.leftMargin +", rightMargin=" +params.rightMargin);
		}
	}
	

	
	// Enlarges the touchable area of the button to at least the given size.
	private void adjustTouchDelegate(final Button targetButton, float totalHeight, float totalWidth) {
		Rect rect = new Rect();
		targetButton.getHitRect(rect);
		if (rect.height() < totalHeight) {
			// Half the shortfall is added on each side; for example, a height of 30 with a target
			// of 48 grows by 9 at the top and 9 at the bottom, and an odd shortfall loses one
			// pixel to integer truncation.
			int update = (int) ((totalHeight - rect.height()) / 2);
			rect.top -= update;
			rect.bottom += update;
		}
		if (rect.width() < totalWidth) {
			int update = (int) ((totalWidth - rect.width()) / 2);
			rect.left -= update;
			rect.right += update;
		}
		// A View keeps only one TouchDelegate, so each call replaces whatever delegate the parent
		// held before.
		TouchDelegate touchDelegate = new TouchDelegate(rect, targetButton);
		// The check also skips a null parent and a parent that is a ViewParent but not a View.
		if (View.class.isInstance(targetButton.getParent()))
			((View) targetButton.getParent()).setTouchDelegate(touchDelegate);
	}
	
	private void initBackbutton() {
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before navigating back; any exception is swallowed so
				// that a failure does not leave the click handler.
				try {
					Context context = getContext();
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.RESULT_UNCHANGED_SHOWN);
					if (context != null && (context instanceof Activity)) {
						Activity activity = (Activity) context;
						activity.onBackPressed();
					}
					
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Visibility toggles only; the caller pairs startProgressBar with stopProgressBar.
	 */
	public void startProgressBar() {
		mProgressBar.setVisibility(View.VISIBLE);
	}
	public void stopProgressBar() {
		mProgressBar.setVisibility(View.GONE);
	}
	

}
