/*
 * Static helpers that write plain text to, and read text from, the system clipboard's primary
 * clip.
 */
package com.norriria.android.phone.homeV320.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

public class ClipBoardUtils {

    public static void copy(Context context, String text) {
        // 得到剪贴板管理器 
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Text is trimmed before copying, so surrounding whitespace is dropped; a null text throws
        // NullPointerException.
        ClipData clip = ClipData.newPlainText(null, text.trim());
        cmb.setPrimaryClip(clip);
    }


    public static String paste(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the first item on the primary clip of the clipboard,
        ClipData clip = cmb.getPrimaryClip();
        // Only the first item is read; a missing clip or one with no items returns an empty
        // string, not null.
        if (clip != null && clip.getItemCount() > 0) {
            Log.d("ClipBoardUtils", "has content");
            CharSequence text = clip.getItemAt(0).coerceToText(context);
            return text.toString();
        } else {//剪贴板是空的
            Log.d("ClipBoardUtils", "no content");
            return "";
        }
    }

}
