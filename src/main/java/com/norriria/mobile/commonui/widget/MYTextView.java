/*
 * A TextView that can convert and render emoji in the text it shows, routes click listeners
 * through MYViewEventHelper, and reports each non-null text it is given to an optional listener.
 * The two- and three-argument constructors read the supportEmoji and emojiSize attributes and then
 * re-apply the current text so it takes the emoji path. setText converts plain input with
 * EmojiUtil.ubb2utf, renders emoji into a SpannableStringBuilder at the size from getEmojiSize,
 * hands that to TextView and then notifies the listener.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.emoji.EmojiUtil;
import com.norriria.mobile.common.emoji.MYEmojiRender;

/**
 * Emoji support; wrapped click events.
 */
public class MYTextView extends TextView implements MYViewInterface {

	/**
	 * Does not read the emoji attributes, so emoji rendering stays off until setSupportEmoji(true)
	 * is called.
	 */
	public MYTextView(Context context) {
		super(context);
	}

	public MYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSelfDefAttrs(context, attrs);
	}

	public MYTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSelfDefAttrs(context, attrs);
	}

	/**
	 * onTextChangeListener
	 */
	private OnTextViewTextChangeListener onTextChangeListener;

	/**
	 * get onTextChangeListener
	 * @return
	 */
	public OnTextViewTextChangeListener getOnTextChangeListener() {
		return onTextChangeListener;
	}

	/**
	 * set onTextChangeListener
	 */
	public void setOnTextChangeListener(OnTextViewTextChangeListener onTextChangeListener) {
		this.onTextChangeListener = onTextChangeListener;
	}

	/**
	 * Support Emoji
	 */
	private boolean mSupportEmoji;

	/**
	 * Emoji size in pixels; 0 or below makes getEmojiSize fall back to a size derived from the
	 * text size.
	 */
	private int mEmojiSize = 0;


    /**
     * Both attributes come from the emojiAttr styleable, with supportEmoji defaulting to false and
     * emojiSize to 0. The TypedArray is recycled before setText runs.
     */
    private void initSelfDefAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.emojiAttr);
        boolean supportEmoji = array.getBoolean(R.styleable.emojiAttr_supportEmoji, false);
        int emojiSize = array.getDimensionPixelSize(R.styleable.emojiAttr_emojiSize, 0);
        mSupportEmoji = supportEmoji;
        mEmojiSize = emojiSize;
        array.recycle();
        if (mSupportEmoji) {
            setText(getText());
        }
    }

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Every listener, null included, is wrapped by MYViewEventHelper.wrapClickListener before
		// TextView stores it.
		super.setOnClickListener(MYViewEventHelper.wrapClickListener(l));
	}

	/**
	 * Support Emoji
	 * @param supportEmoji
	 */
	public void setSupportEmoji(boolean supportEmoji) {
		// Only later setText calls see the new flag; text already on screen is not re-rendered.
		this.mSupportEmoji = supportEmoji;
	}

	/**
	 * set Emoji Code String Size
	 * @param emojiSize
	 */
	public void setEmojiSize(int emojiSize) {
		// Like the flag, a new size applies from the next setText call on.
		this.mEmojiSize = emojiSize;
	}


    /**
     * TextView's constructor calls this overload before this class's fields are set. At that point
     * mSupportEmoji is false and no listener exists, so XML text is not reported, and is
     * emoji-rendered only when the constructor re-applies it after reading the attributes.
     */
    @Override
	public void setText(CharSequence text, BufferType type) {
		if (mSupportEmoji) {
			if (text != null) {
			    CharSequence str = text;
				// Spannable input is used as it is, so its existing spans survive; any other
				// CharSequence is first converted as a string by EmojiUtil.ubb2utf.
				if (!(text instanceof SpannableStringBuilder) && !(text instanceof SpannableString)) {
					str = EmojiUtil.ubb2utf(text.toString());
				}

                // Rendering works on a new builder that copies the text, so the caller's object is
                // not changed.
                SpannableStringBuilder newText = new SpannableStringBuilder(str);
                MYEmojiRender.renderEmoji(getContext(), newText, getEmojiSize());
                super.setText(newText, type);

				if (onTextChangeListener != null && text!=null) {
					// The listener gets the rendered text as a plain String, without spans.
					onTextChangeListener.onTextViewTextChange(this, newText.toString());
                }
            } else {
                // Null text is passed on to TextView but is never reported to the listener.
                super.setText(text, type);

                if (onTextChangeListener != null && text!=null) {
                    onTextChangeListener.onTextViewTextChange(this, text.toString());
                }
            }
		} else {
			super.setText(text, type);

			if (onTextChangeListener != null && text!=null) {
				onTextChangeListener.onTextViewTextChange(this, text.toString());
            }
        }
	}

	private int getEmojiSize() {
		if (mEmojiSize <= 0) {
			// Example: with getTextSize() 42.0 and no size set, (int) 42.0 + 8 gives 50 pixels.
			return (int) this.getTextSize() + 8;
		}

		return mEmojiSize;
	}

	/**
	 * Package-private callback; MYTitleBar uses it to copy its title into the hosting Activity's
	 * title.
	 */
	interface OnTextViewTextChangeListener {

		/**
		 * onTextChange
		 * 
		 * @param view
		 *            TextView
		 * @param text
		 *            text
		 */
		void onTextViewTextChange(TextView view, String text);
    }
}
