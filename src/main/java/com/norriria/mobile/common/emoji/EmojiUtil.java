package com.norriria.mobile.common.emoji;

import android.content.Context;

/**
 * Converts emoji between the text shown (unicode) and the form sent to the server ("[e:hex]" per
 * emoji code point); SoftBank private-use emoji are recognised for drawing.
 */
public class EmojiUtil {
    private static final String UBB_PREFIX = "[e:";

    public static boolean isSoftBankEmoji(char c) {
        return c >= 0xE001 && c <= 0xE53E;
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint >= 0x1F000 || (codePoint >= 0x2600 && codePoint <= 0x27BF) || isSoftBankEmoji((char) codePoint) && codePoint <= 0xFFFF;
    }

    /** Unicode emoji to "[e:hex]" tokens; other characters unchanged. */
    public static String utf2ubb(Context context, String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) {
                sb.append(UBB_PREFIX).append(Integer.toHexString(cp)).append(']');
            } else {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /** "[e:hex]" tokens back to unicode; a malformed token stays as it is. */
    public static String ubb2utf(String text) {
        if (text == null || !text.contains(UBB_PREFIX)) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int start = text.indexOf(UBB_PREFIX, i);
            if (start < 0) {
                sb.append(text, i, text.length());
                break;
            }
            int end = text.indexOf(']', start);
            sb.append(text, i, start);
            if (end < 0) {
                sb.append(text, start, text.length());
                break;
            }
            try {
                sb.appendCodePoint(Integer.parseInt(text.substring(start + UBB_PREFIX.length(), end), 16));
            } catch (IllegalArgumentException e) {
                sb.append(text, start, end + 1);
            }
            i = end + 1;
        }
        return sb.toString();
    }
}
