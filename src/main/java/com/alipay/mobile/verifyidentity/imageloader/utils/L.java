package com.alipay.mobile.verifyidentity.imageloader.utils;

import android.util.Log;

/** The image loader's logger: formats the message with its arguments and writes it to android.util.Log. */
final class L {
    static void warn(String message, Object... args) {
        Log.w("ImageLoader", args.length > 0 ? String.format(message, args) : message);
    }
}
