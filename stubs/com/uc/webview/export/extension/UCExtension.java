/* Stand-in for the UC web view's extension API (com.uc.webview.export.extension.UCExtension, not served by any registry): the
   soft-keyboard listener a page's own keyboard implements. */
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

public class UCExtension {
    public interface OnSoftKeyboardListener {
        boolean onFinishComposingText();

        boolean displaySoftKeyboard(String text, int inputType, ValueCallback<String> callback);

        boolean hideSoftKeyboard();
    }
}
