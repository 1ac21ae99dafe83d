/*
 * An EditText that, with emoji support on, passes text given to setText through ubb2utf and
 * renders emoji into the editable text as it changes, while getUbbStr converts the current text
 * back with utf2ubb. The flag and size come from the emojiAttr styled attributes or the setters.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.emoji.EmojiUtil;
import com.norriria.mobile.common.emoji.MYEmojiRender;

public class MYEditText extends EditText implements MYViewInterface {
	
	private boolean supportEmoji = false;
	private int emojiSize = 0; // if zero, means not set, then use textSize
	
	public MYEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSelfDefAttrs(context, attrs);
		Class<Hack> c = Hack.class;
	}

	public MYEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSelfDefAttrs(context, attrs);
		Class<Hack> c = Hack.class;
	}

	/**
	 * Reads no attributes, so emoji support stays off until setSupportEmoji is called.
	 */
	public MYEditText(Context context) {
		super(context);
		Class<Hack> c = Hack.class;
	}
	
	private void initSelfDefAttrs(Context context, AttributeSet attrs) {
		TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.emojiAttr);
		supportEmoji = attrArray.getBoolean(R.styleable.emojiAttr_supportEmoji, false);
		// A missing attribute yields 0, which keeps the text-size fallback.
		emojiSize = attrArray.getDimensionPixelSize(R.styleable.emojiAttr_emojiSize, 0);
		attrArray.recycle();
		if (supportEmoji) {
			// Text assigned by the super constructor ran through setText while supportEmoji was
			// still false, so it is set again to get the conversion.
			setText(getText());
		}
	}
	
	public void setEmojiSize(int emojiSize) {
		this.emojiSize = emojiSize;
	}

	public void setSupportEmoji(boolean support) {
		// Existing text is not converted; only later setText calls and edits see the flag.
		this.supportEmoji = support;
	}
	
	public String getUbbStr(){
		String str = getText().toString();
		try {
			// On any exception the unconverted text is returned.
			str = EmojiUtil.utf2ubb(getContext(), str);
		} catch (Exception e) {
		}
		return str;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		text = (supportEmoji && text != null) ? EmojiUtil.ubb2utf(text.toString()) : text;
		super.setText(text, type);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int beforeCount, int afterCount) {
		if (text != null && supportEmoji) {
			if (beforeCount > 0 && afterCount == 0) { // delete text
			} else if(beforeCount == 0 && afterCount > 0) { // input new text
				// For a pure insertion only the inserted range is rendered, since
				// afterCount-beforeCount equals afterCount.
				MYEmojiRender.renderEmoji(getContext(), getText(), getEmojiSize(),
						start, afterCount-beforeCount);
			} else {
				// Replacements re-render the whole text.
				MYEmojiRender.renderEmoji(getContext(), getText(), getEmojiSize());
			}
			super.onTextChanged(text, start, beforeCount, afterCount);
		} else {
			super.onTextChanged(text, start, beforeCount, afterCount);
		}
	}

	private int getEmojiSize(){
		// With emojiSize 0 and a text size of 42.7px, this returns 42.
		return emojiSize <= 0 ? (int) getTextSize() : emojiSize;
	}
	
	
}
