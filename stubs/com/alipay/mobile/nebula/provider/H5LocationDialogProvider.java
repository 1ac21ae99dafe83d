/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public interface H5LocationDialogProvider {
    AlertDialog createLocationDialog(Activity activity, String title, DialogInterface.OnClickListener onClick);
}
