/*
 * A vertical A–Z index strip with a trailing '#' that reports the letter under the finger as the
 * user touches or drags along it. onDraw splits the height evenly among the letters and highlights
 * the one at index choose. dispatchTouchEvent maps the touch's y position to that index and calls
 * the listener only when the index changes. On release it clears the highlight and schedules
 * dismissRunnable to close a popup after a delay.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.norriria.android.phone.common.ui.R;

public class MYBladeView extends View implements MYViewInterface {

	public interface OnItemClickListener {
		void onItemClick(String s);
	}
	/**
	 * Letters are drawn top to bottom in this order, and their positions are the index space used
	 * by choose and the touch mapping.
	 */
	protected String[] letters = new String[] { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#" };

	/**
	 * Index of the highlighted letter, or -1 when none is highlighted.
	 */
	int choose = -1;
	Paint paint = new Paint();
	boolean showBkg = false;

	private PopupWindow mPopupWindow;
	private OnItemClickListener mOnItemClickListener;
	private Handler handler = new Handler();

	public MYBladeView(Context context) {
		super(context);
	}

	public MYBladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MYBladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (showBkg) {
			canvas.drawColor(Color.parseColor("#00000000"));
		}
		int height = getHeight();
		int width = getWidth();
		// Integer division, so leftover pixels collect at the bottom. For example, a height of 540
		// over 27 entries gives 20 px per letter.
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.parseColor("#999999"));
			paint.setAntiAlias(true);
			// Strips shorter than 400 px use the smaller font dimension.
			if (height < 400) {
				paint.setTextSize(getResources().getDimension(
						R.dimen.letters_item_little_fontsize));
			} else {
				paint.setTextSize(getResources().getDimension(
						R.dimen.letters_item_fontsize));
			}
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// y is the text baseline, so each letter sits at the bottom of its slot: letter 0 at
			// singleHeight, letter 1 at 2 * singleHeight.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Resetting clears the color and size, so each letter starts from defaults before they
			// are set again.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();

		final int oldChoose = choose;
		// Maps y to a slot. With a 540 px height, y = 75 gives 75 / 540 * 27 = 3.75, which
		// truncates to 3, the letter D. Results outside 0 to letters.length - 1, such as from a
		// drag below the strip, are skipped by the range checks.
		final int c = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			// The listener fires only when the slot changes, so pressing or dragging within one
			// letter reports it once.
			if (oldChoose != c && c >= 0 && c < letters.length) {
				performItemClicked(c);
				choose = c;
				invalidate();
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && c >= 0 && c < letters.length) {
				performItemClicked(c);
				choose = c;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			showBkg = false;
			choose = -1;
			dismissPopup();
			invalidate();
			break;
		}
		// Every event is consumed, so the strip receives the rest of the gesture.
		return true;
	}

	private void dismissPopup() {
		// The popup is closed 800 ms after the finger lifts.
		handler.postDelayed(dismissRunnable, 800);
	}

	Runnable dismissRunnable = new Runnable() {

		@Override
		public void run() {
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
		}
	};


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	private void performItemClicked(int item) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(letters[item]);
		}

	}
}
