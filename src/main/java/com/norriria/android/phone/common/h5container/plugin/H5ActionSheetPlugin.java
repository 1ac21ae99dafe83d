package com.norriria.android.phone.common.h5container.plugin;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.mobile.common.dialog.BottomPopupActionDialog;

/**
 * actionSheet {title, btns}: a bottom sheet of the buttons; the page gets {index} of the chosen
 * one, or -1 when the sheet is cancelled.
 */
public class H5ActionSheetPlugin extends H5SimplePlugin {
    public static final String TAG = "H5ActionSheetPlugin";

    public static final String JS_API_actionSheet = "actionSheet";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(JS_API_actionSheet);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
        if (!JS_API_actionSheet.equals(event.getAction())) {
            return false;
        }
        JSONArray btns = H5Utils.getJSONArray(event.getParam(), "btns", null);
        if (btns == null || btns.isEmpty() || event.getActivity() == null) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        final BottomPopupActionDialog dialog = new BottomPopupActionDialog(event.getActivity());
        String title = H5Utils.getString(event.getParam(), "title", "");
        if (title.length() > 0) {
            dialog.setTitle(title);
        }
        for (int i = 0; i < btns.size(); i++) {
            final int index = i;
            dialog.addAction(btns.getString(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    bridgeContext.sendBridgeResult("index", index);
                }
            });
        }
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                bridgeContext.sendBridgeResult("index", -1);
            }
        });
        dialog.show();
        return true;
    }
}
