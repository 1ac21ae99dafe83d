/*
 * Shows a single-choice category menu under the H5 title bar when a page calls selectByDateStautus
 * and sends the chosen item back to the page. A second call while the menu is open closes it
 * instead. selectCategoryMenuHelper is the state shared by these steps: it is set when a menu is
 * shown and cleared on select, on close, on a failed show, and when interceptEvent sees
 * h5PageClosed.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.mobile.commonui.widget.menu.MYSelectCategoryMenuHelper;
import com.norriria.mobile.commonui.widget.menu.OnSelectListener;

public class MYBankSlideMenuPlugin extends H5SimplePlugin {

    public static final String SELECT_BY_DATE_STATUS = "selectByDateStautus";

    /**
     * Non-null while a menu is showing or being shown; openCategoryMenu uses it as an open or
     * close toggle.
     */
    private MYSelectCategoryMenuHelper selectCategoryMenuHelper;

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Stays false even after closing the menu, so the page-closed event is not reported as
        // handled here.
        boolean handled = false;
        // 页面关闭时关闭已打开的菜单
        boolean isPageClosed = "h5PageClosed".equals(event.getAction());
        if (isPageClosed) {
            if (selectCategoryMenuHelper != null) {
                selectCategoryMenuHelper.close();
                selectCategoryMenuHelper = null;
            }
        }
        return handled;
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        boolean handled = false;
        if (SELECT_BY_DATE_STATUS.equals(event.getAction())) {
            openCategoryMenu(event, bridgeContext);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(SELECT_BY_DATE_STATUS);
        filter.addAction("h5PageClosed");
    }

    @Override
    public void onRelease() {

    }

    private void openCategoryMenu(final H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        // Toggle: a call while a menu is open closes it and returns without sending any bridge
        // result.
        if (selectCategoryMenuHelper != null) {
            selectCategoryMenuHelper.close();
            selectCategoryMenuHelper = null;
            return;
        }
        if (selectCategoryMenuHelper == null) {
            selectCategoryMenuHelper = new MYSelectCategoryMenuHelper();
        }
        View anchorView = event.getActivity()
                .findViewById(R.id.rl_h5_title_bar);
        try {
            // Converts the fastjson params into the org.json type the menu helper takes; a null
            // param, a conversion failure or a show failure ends in the catch and reports
            // UNKNOWN_ERROR.
            org.json.JSONObject paramJobj = new org.json.JSONObject(param.toJSONString());
            selectCategoryMenuHelper.showSingleMenu(anchorView, event.getActivity(), paramJobj, new OnSelectListener() {
                @Override
                public void onSelect(org.json.JSONObject jsonObject) {
                    // Cleared before the null check, so the next call opens a fresh menu even when
                    // nothing was chosen; a null selection sends no result.
                    selectCategoryMenuHelper = null;
                    if (jsonObject == null) {
                        return;
                    }
                    JSONObject result = JSONObject.parseObject(jsonObject.toString());
                    context.sendBridgeResult(result);
                }

                @Override
                public void onClose() {
                    selectCategoryMenuHelper = null;
                }
            });
        } catch (Exception e) {
            selectCategoryMenuHelper = null;
            context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
        }
    }
}
