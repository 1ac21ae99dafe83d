/*
 * Dispatches WebNavigationActivity messages by their what code. Code 0 opens the detection page
 * with the activity's stored parameter, and code 3 sends response 202 and finishes. Codes 1 and 2
 * both show the close button, record event 3027 as "TimeOut" or "Fail", and reload the bundled
 * welcome page. Any other code is ignored.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import android.os.Handler;
import android.os.Message;

import com.norriria.android.hotspot.Hack;

final class NavigationHandler extends Handler {
    final WebNavigationActivity activity;

    NavigationHandler(WebNavigationActivity webNavigationActivity) {
        this.activity = webNavigationActivity;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                this.activity.gotoDetectPage(this.activity.mAntDetectParameter);
                return;
            case 1:
                this.activity.mTitleBar.setCloseButtonVisible(0);
                // mRecordService may be null; then no event is written, but the welcome page still
                // reloads.
                if (this.activity.mRecordService != null) {
                    this.activity.mRecordService.write(3027, "TimeOut");
                }
                this.activity.mWebView.loadUrl("file:///android_asset/html/nav/facewelcome.html");
                return;
            case 2:
                this.activity.mTitleBar.setCloseButtonVisible(0);
                if (this.activity.mRecordService != null) {
                    this.activity.mRecordService.write(3027, "Fail");
                }
                this.activity.mWebView.loadUrl("file:///android_asset/html/nav/facewelcome.html");
                return;
            case 3:
                this.activity.sendResponse(202);
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
