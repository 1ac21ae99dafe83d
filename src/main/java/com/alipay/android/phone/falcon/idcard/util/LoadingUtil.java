/*
 * Wraps a DialogHelper bound to one activity so callers can show and hide a progress dialog. Each
 * call to showLoading or dismissLoading is logged as a warning on the trace logger. Build it with
 * the activity, then pair showLoading or showProgressDialog with a later dismissLoading.
 */
package com.alipay.android.phone.falcon.idcard.util;

import android.content.DialogInterface;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.utils.DialogHelper;

public class LoadingUtil {
    private static final String Tag = "LoadingUtil";

    private DialogHelper dialogHelper;

    /**
     * The helper is created once here and kept for the life of this object, so every show and
     * dismiss goes through the same dialog.
     */
    public LoadingUtil(CustomActivity customActivity) {
        dialogHelper = new DialogHelper(customActivity);
    }

    public void showLoading(String msg, boolean cancelable,
                            DialogInterface.OnCancelListener onCancelListener, boolean touchOutside) {
        // Returns without showing anything when no helper is held, logging the skip instead.
        if (null == dialogHelper) {
            LoggerFactory.getTraceLogger().warn(Tag, "LoadingUtil::showDialogLoading > context == null");
            return;
        }
        LoggerFactory.getTraceLogger().warn(Tag, "LoadingUtil::showDialogLoading > showProgressDialog()");
        dialogHelper.showProgressDialog(msg, cancelable, onCancelListener, touchOutside);
    }

    public void dismissLoading() {
        if (null == dialogHelper) {
            LoggerFactory.getTraceLogger().warn(Tag, "LoadingUtil::dismissDialog > context == null");
            return;
        }
        LoggerFactory.getTraceLogger().warn(Tag, "LoadingUtil::dismissDialog > dismissProgressDialog()");
        dialogHelper.dismissProgressDialog();
    }
    
    
    /**
     * A shorter form that passes only the message, leaving cancel and outside-touch behaviour to
     * the helper's defaults, and logs nothing.
     */
    public void showProgressDialog(String msg){
    	if(dialogHelper == null){
			return;
		}
    	dialogHelper.showProgressDialog(msg);
    }
    
}
