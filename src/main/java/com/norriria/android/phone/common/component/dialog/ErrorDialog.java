/*
 * Two static helpers each show a two-button alert through DialogHelper for the given activity: one
 * for an expired identity document and one for a restricted account. In both, the positive button
 * first opens the security-manager settings URI and then forwards the click to the caller's
 * listener, if one was given. The cancel button goes straight to DialogHelper with the caller's
 * cancel listener, which may be null.
 */
package com.norriria.android.phone.common.component.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.DialogHelper;

public class ErrorDialog {
    public static void showExpireDailog(final Activity activity, final DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener){
        new DialogHelper(activity).alert(null, "你的身份证信息过期了，请尽快去更新以恢复正常使用哦", "去更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Navigation starts before the caller's listener runs, so the listener sees the
                // click only after the settings page has been requested.
                Nav.from(activity).toUri(Uri.parse("mybank://setting/securityManager"));
                if (okClickListener != null){
                    okClickListener.onClick(dialog,which);
                }
            }
        }, "取消", cancelClickListener);
    }

    public static void showLockDailog(final Activity activity, final DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener){
        new DialogHelper(activity).alert(null, "账户功能使用受限，可去解锁恢复正常账户功能哦", "去解锁", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same order as the expired dialog: navigate first, then call the optional
                // listener with the same dialog and button index.
                Nav.from(activity).toUri(Uri.parse("mybank://setting/securityManager"));
                if (okClickListener != null){
                    okClickListener.onClick(dialog,which);
                }
            }
        }, "取消", cancelClickListener);
    }
}
