/*
 * Shows a native single-choice picker for H5 pages. pickValuesSelector validates the title and
 * values from the event, copies the values into a String array, clamps the starting index and
 * opens MYValuesPickersDialog. The dialog's selection callback sends the chosen index and value
 * back through the bridge context. Invalid input gets an INVALID_PARAM error instead.
 */
package com.norriria.android.phone.common.h5container.plugin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.mobile.commonui.widget.dialog.MYValuesPickersDialog;

/**
 * Picker plugin for H5
 */
public class MYBankValuesPickerPlugin extends H5SimplePlugin {

    private static Logger logger = LoggerFactory.getInstance(MYBankBankCardPlugin.class);
    public static final String PICK_VALUES_SELECTOR = "pickValuesSelector";

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        boolean isPickValuesSelector = PICK_VALUES_SELECTOR.equals(event.getAction());
        if(isPickValuesSelector) {
            pickValuesSelector(event, context);
            return true;
        }

        return false;
    }

    private void pickValuesSelector(final H5Event h5Event, final H5BridgeContext bridgeContext) {
        JSONObject param = h5Event.getParam();

        String title = param.getString("title");
        JSONArray jsonArray = param.getJSONArray("values");
        // An empty title string passes this check; only a missing title, or a missing or empty
        // values array, is rejected.
        if (title == null || jsonArray == null || jsonArray.size() == 0) {
            logger.d("title and values is empty");
            bridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
            return;
        }

        final String[] values = new String[jsonArray.size()];
        for (int i = 0; i < values.length; i++) {
            // Each element is taken in its string form, so numbers in the array reach the dialog
            // as text.
            values[i] = jsonArray.getString(i);
        }

        // A missing or out-of-range selectIndex falls back to 0; for example, 5 with three values
        // becomes 0, not 2.
        int selectIndex = param.getIntValue("selectIndex");
        if (selectIndex < 0 || selectIndex >= values.length) {
            selectIndex = 0;
        }

        MYValuesPickersDialog valuesPickersDialog = new MYValuesPickersDialog(h5Event.getActivity(), title,
                values, selectIndex) {
            @Override
            public void onValueSelect(int position) {
                JSONObject h5Param = new JSONObject();
                h5Param.put("success", true);
                h5Param.put("index", position);
                h5Param.put("value", values[position]);
                bridgeContext.sendBridgeResult(h5Param);
            }
        };
        valuesPickersDialog.show();
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(PICK_VALUES_SELECTOR);
    }


    @Override
    public void onRelease() {

    }


}
