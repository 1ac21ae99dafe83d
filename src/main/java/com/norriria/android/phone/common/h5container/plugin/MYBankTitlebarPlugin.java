/*
 * Adjusts the native title bar of an H5 page from JavaScript. setTitleColor recolors or resets the
 * bar through MYTitleBar, and setBackButton asks the page to hide its back button. The
 * hideTitlebar action is only observed in interceptEvent, which turns off translucent status-bar
 * support before other handlers run. onPrepare registers all three actions, and handleEvent covers
 * the two setters and returns false for anything else. Neither setter sends a bridge result, and
 * each catches and logs any exception.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.common.h5container.utils.ContainerLog;
import com.norriria.android.phone.common.h5container.view.MYTitleBar;
import com.norriria.android.phone.common.utils.StringUtils;

/**
 * Plugin for MYTitlebar.
 */

public class MYBankTitlebarPlugin extends H5SimplePlugin {
    private static final String TAG = "MYBankTitlebarPlugin";
    private static final String JS_API_setBackButton = "setBackButton";
    private static final String JS_API_setTitleColor = "setTitleColor";
    private static final String titleBarColor = "titleBarColor";

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if (JS_API_setBackButton.equals(action)) {
            setBackButton(event, context);
        } else if (JS_API_setTitleColor.equals(action)) {
            setTitleColor(event, context);
        } else {
            return false;
        }
        return true;
    }

    private void setTitleColor( H5Event event, H5BridgeContext context) {
      try{
          H5Page target = (H5Page) event.getTarget();
          if (target == null) {// H5事件Target
              return;
          }
          JSONObject param = event.getParam();
          // The bar is treated as reset when reset is true or when param has no color key. For
          // example, {"reset":false} with no color still passes true to setTitleBarColor, while a
          // null param gives isTrans false.
          boolean reset = H5Utils.getBoolean(param, "reset", false);
          boolean isTrans = param != null && !param.containsKey("color");
          // The color is read even on the reset path, where it is passed along together with the
          // reset flag.
          int color = H5Utils.getInt(param, "color");
          MYTitleBar.setTitleBarColor(target.getRootView(), color, reset||isTrans);
      }catch(Exception e){
          ContainerLog.e("setTitleColor error: "+e);
      }
    }

    private void setBackButton(H5Event event, H5BridgeContext context) {
        try{

            H5Page target = (H5Page) event.getTarget();
            // Without a root view there is no title bar to look in, so the call returns silently.
            if (target.getRootView() == null) {
                return;
            }

            // The back button is found by id in the page's root view; a layout without
            // h5_tv_nav_back ends the call after a debug log.
            TextView backButton = (TextView) target.getRootView().findViewById(R.id.h5_tv_nav_back);
            if (backButton == null) {
               ContainerLog.d("setBackButton null");
               return;
            }

            JSONObject param = event.getParam();
            String title = H5Utils.getString(param, "title");
            boolean hideIcon = H5Utils.getBoolean(param, "hideIcon", false);

            // If title is empty and need to hide icon, we just hide back button.
            if (StringUtils.isEmpty(title) && hideIcon) {
                // The button is hidden through a page event rather than on the view itself. Any
                // other combination of title and hideIcon leaves it as it is, and the TextView
                // that was found is not modified.
                target.sendEvent("hideBackButton", null);
            }
        }catch (Exception e){
            ContainerLog.e("setBackButton error: "+e);
        }
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // hideTitlebar is watched here rather than handled. Returning false below lets the event
        // go on to whichever handler hides the bar.
        if("hideTitlebar".equals(event.getAction())){
            H5Page target = (H5Page) event.getTarget();
            if (target.getRootView() != null) {
                ContainerLog.i("HIDE_TITLE_BAR exit fullscreen");
                MYTitleBar.closeTranslucentStatusBarSupport(target.getRootView());
            }
        }
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(JS_API_setBackButton);
        filter.addAction(JS_API_setTitleColor);
        filter.addAction("hideTitlebar");
    }


    @Override
    public void onRelease() {

    }

}
