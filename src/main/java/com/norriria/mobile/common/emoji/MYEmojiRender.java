/*
 * Scans a Spannable and covers each recognised emoji with an ImageSpan that shows a PNG from the
 * app's files directory, using EmojiMap to turn characters into positions. A SoftBank character is
 * tried first. Otherwise the code point at the index is looked up, and if EmojiMap gives a follow
 * code point, that code point must come next or the match is dropped. The loop advances by the
 * chars consumed, so a surrogate pair or a two-code-point emoji gets a single span.
 */
package com.norriria.mobile.common.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class MYEmojiRender {

	/** 渲染表情入口方法 */
	public static void renderEmoji(Context context, Spannable sbStr, int imageSize) {
		if (sbStr == null) {
			return;
		}
		renderEmoji(context, sbStr, imageSize, 0, sbStr.length());
	}

	/**
	 * @param renderLength
	 *            从start开始算起的长度 避免分割某个emoji的情况
	 * */
	public static void renderEmoji(Context context, Spannable sbStr,
								   int imageSize, int start, int renderLength) {
		if (sbStr == null) {
			return;
		}
		int length = sbStr.length();
		int maxLength = length - start;
		// The scan end moves to start+renderLength only when renderLength is non-negative and
		// shorter than the rest; with length 10 and start 4, renderLength 3 scans indices 4 to 6,
		// while 8 or -1 scans to 9.
		if (0 <= renderLength && renderLength < maxLength) {
			length = start + renderLength;
		}

		int nextIndex = 0;
		for (int i = start; i < length; i += nextIndex) {
			nextIndex = 1;
			int posEmoji = 0;
			char character = sbStr.charAt(i);
			if (EmojiUtil.isSoftBankEmoji(character)) {
				posEmoji = EmojiMap.getsbcodePos(context, character);
				if (posEmoji > 0) {
					nextIndex = 1;
				}
			}
			if (posEmoji == 0) {
				int unicode1 = Character.codePointAt(sbStr, i);
				nextIndex = Character.charCount(unicode1);
				posEmoji = EmojiMap.getUnicode1Pos(context, unicode1);

				if (posEmoji > 0) {
					int unicode2 = EmojiMap.getFollowUnicode(context, unicode1);
					if (unicode2 > 0) {
						// If the follow code point would lie past the scan end, the first code
						// point is left unrendered.
						if ((i + nextIndex) < length) {
							int int2Num = Character.codePointAt(sbStr, i
									+ nextIndex);
							int int2Add = Character.charCount(int2Num);
							if (int2Num == unicode2) {
								nextIndex += int2Add;
							} else {
								posEmoji = 0;
							}
						} else {
							posEmoji = 0;
						}
					}
				}
			}
			try {
				if (posEmoji > 0) {
					String emojiDownloadUrl = context.getApplicationContext()
							.getFilesDir().getAbsolutePath()
							+ "/apps/emoji/";
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// EmojiMap positions are 1-based, so posEmoji 1 loads emoji_0.png.
					String path = emojiDownloadUrl + "emoji_" + (posEmoji-1)
							+ ".png";

					Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
					// A missing or undecodable file gives null, which leaves that text unchanged.
					if (bitmap != null) {
						BitmapDrawable bd = new BitmapDrawable(bitmap);
						// 设置显示图片的大小
						bd.setBounds(0, 0, imageSize, imageSize);
						ImageSpan is = new ImageSpan(bd);
						sbStr.setSpan(is, i, i + nextIndex,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			} catch (Exception e) {
				// ignore case
			}
		}
	}

}
