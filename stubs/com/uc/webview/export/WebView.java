/* Stand-in for the UC web view (com.uc.webview.export.WebView, not served by any registry): the platform WebView. */
package com.uc.webview.export;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
