/*
 * Builds a SpannableString from head text plus a clickable tail, colors the tail, hides the
 * URLSpan underline, and installs a LinkMovementMethod so taps reach the span. A click on the tail
 * is passed to the listener registered with setOnSpanUrlClickListener, along with the url given to
 * setSpanText. The listener is read at click time, so it can be set before or after setSpanText.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Text View which shows text followed by a clickable link text.
 */
public class MYSpanTextView extends TextView {

	private OnSpanUrlClickListener spanUrlClickListener;

	public MYSpanTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MYSpanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MYSpanTextView(Context context) {
		super(context);
	}

	/**
	 * Set click listener when span text clicked.
	 */
	public void setOnSpanUrlClickListener(OnSpanUrlClickListener listener) {
		this.spanUrlClickListener = listener;
	}

	/**
	 * Set span text.
	 *
	 * @param head
	 *            text
	 * @param span
	 *            text
	 * @param spanColor
	 *            color resource
	 * @param url
	 *            url passed to the click listener
	 */
	public void setSpanText(String head, String span, int spanColor, String url) {
		// Span bounds come from the two lengths: head "Read the " (9 chars) and span "terms" (5)
		// give a span over [9, 14), the tail only.
		int headLength = head.length();
		int spanLength = span.length();
		int totalLength = headLength + spanLength;

		final SpannableString spanableInfo = new SpannableString(head + span);
		// SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end join the clickable range.
		spanableInfo.setSpan(new URLSpanNoUnderline(url) {
			@Override
			public void onClick(View widget) {
				if (spanUrlClickListener != null) {
					spanUrlClickListener.onClick(widget, getURL());
				}
			}
		}, headLength, totalLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		// spanColor is a color resource id resolved here, not a color value.
		spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(spanColor)), headLength, totalLength,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// After each touch the selection is removed, so the tapped link is not left highlighted;
		// arbitrary selection is disabled as well.
		this.setMovementMethod(new LinkMovementMethod() {
			@Override
			public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
				boolean ret = super.onTouchEvent(widget, buffer, event);
				Selection.removeSelection(buffer);
				return ret;
			}

			@Override
			public boolean canSelectArbitrarily() {
				return false;
			}
		});
		// A transparent highlight hides the press background LinkMovementMethod would otherwise
		// draw over the link.
		this.setHighlightColor(Color.TRANSPARENT);
		this.setText(spanableInfo);
	}

	/**
	 * Listener when span url text clicked.
	 */
	public static interface OnSpanUrlClickListener {
		void onClick(View view, String url);
	}

	/**
	 * Span url without underline.
	 */
	private class URLSpanNoUnderline extends URLSpan {
		public URLSpanNoUnderline(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The parent call applies the usual link styling; only the underline is switched off
			// afterwards.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}
}
