/*
 * Bridges two page actions to native app navigation. startApp builds a Bundle from the event's
 * "param" object, runs it through H5ParamParser, adds appId and appUrl, and hands it to the
 * H5AppService found in ServiceManager. exitApp and the optional closeCurrentApp flag both end the
 * current page by sending "exitSession" to the event target. onPrepare registers both action names
 * with the filter so that handleEvent receives them.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5ParamParser;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.service.api.H5AppService;
import com.norriria.android.phone.common.service.api.ServiceManager;

public class MYBankStartAppPlugin extends H5SimplePlugin{

    public static final String TAG = "MYBankStartAppPlugin";
    public static final String START_APP = "startApp";
    public static final String EXIT_APP = "exitApp";

    @Override
    public void onPrepare(H5EventFilter filter){
        filter.addAction(START_APP);
        filter.addAction(EXIT_APP);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();

        // Both handled actions return true to mark the event as consumed, and any other action
        // returns false to leave it unhandled.
        if (START_APP.equals(action)) {
            startApp(event);
            return true;
        } else if (EXIT_APP.equals(action)) {
            H5Page target = ((H5Page)event.getTarget());
            target.sendEvent("exitSession", null);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Needs at least one of appId or appUrl; with both empty it only logs and returns. No bridge
     * result is sent to the page on any path, success included.
     */
    private void startApp(H5Event event){
        JSONObject param = event.getParam();
        String appId = H5Utils.getString(param, "appId", null);
        final String appUrl  = H5Utils.getString(param, "appUrl", null);
        if(TextUtils.isEmpty(appId) && TextUtils.isEmpty(appUrl)){
            H5Log.e("invalid app id [targetAppId] "+appId);
            return;
        }

        JSONObject paramObject = H5Utils.getJSONObject(param, "param", new JSONObject());

        H5Log.w("startApp url begin: "+ paramObject.toString());

        Bundle appBundle = H5Utils.toBundle(null, paramObject);

        H5ParamParser parser = new H5ParamParser();
        // Presence is checked on the raw bundle, before parse, so that backBehavior and
        // showOptionMenu are removed below unless the caller supplied them, whatever parse puts
        // in.
        boolean hasBackBehavior = appBundle != null && appBundle.containsKey("backBehavior");
        boolean hasShowOptionMenu = appBundle != null && appBundle.containsKey("showOptionMenu");

        appBundle = H5ParamParser.parse(appBundle, true);

        //do we need to exit the startApp caller???
        final boolean closeCurrentApp = H5Utils.getValue( param, "closeCurrentApp", false );

        H5Log.w("startApp url end: "+paramObject.toString());
        final H5AppService h5AppService = (H5AppService) ServiceManager.findServiceByInterface(H5AppService.class.getName());
        final Context context = H5Environment.getContext();
        // If the service is not registered or the bundle is null, nothing is launched and
        // closeCurrentApp has no effect.
        if(h5AppService != null && appBundle != null){
            // Explicit appId and appUrl overwrite any keys of the same name that came in through
            // param.
            if(!TextUtils.isEmpty(appId)){
                appBundle.putString( "appId", appId);
            }
            if(!TextUtils.isEmpty(appUrl)){
                appBundle.putString( "appUrl", appUrl);
            }

            if (!hasBackBehavior) {
                appBundle.remove("backBehavior");
            }

            if (!hasShowOptionMenu) {
                appBundle.remove("showOptionMenu");
            }

            h5AppService.startApp(context, appBundle);

            // The exit is requested only after startApp has been called, so the calling page
            // closes after the new app is asked to open.
            if(closeCurrentApp){
                H5Page target = ((H5Page)event.getTarget());
                target.sendEvent("exitSession", null);
            }
        }
    }

    @Override
    public void onRelease(){

    }

    /**
     * Never intercepts; every event passes on unchanged.
     */
    @Override
    public boolean  interceptEvent(H5Event event,H5BridgeContext context){
        return  false;
    }

}
