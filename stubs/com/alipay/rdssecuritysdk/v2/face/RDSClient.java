// Stand-in for the RDS device-risk SDK's client (outside code): records a page's user actions in the SDK's own node
// models (UaNodeModel, in the tree) and, at the page's end, hands back the data to send with the request as
// {"data": "<json: env = the page's parameters, user, ua = the action node>"}.
package com.alipay.rdssecuritysdk.v2.face;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.rdssecuritysdk.v2.model.UaNodeModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RDSClient {
    private static Context context;
    private UaNodeModel ua;
    private Map<String, String> env = new HashMap<String, String>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** True for a debuggable app. */
    public static boolean isDebug() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Opens a page: its parameters (pageName, refPageName, tokens...) go with the data. */
    public synchronized void onPage(Context ctx, Map<String, String> args, boolean isRetry) {
        if (ua == null) {
            ua = new UaNodeModel(ctx);
        }
        env = args != null ? new HashMap<String, String>(args) : new HashMap<String, String>();
        ua.onPage(env.get("pageName"), env.get("refPageName"));
    }

    /** Ends the page; returns the data recorded for it. */
    public synchronized String onPageEnd(Context ctx, String user) {
        JSONObject data = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            data.put("env", new JSONObject(env));
            data.put("user", user == null ? "" : user);
            if (ua != null) {
                ua.onPageEnd();
                data.put("ua", ua.buildJsonNode());
            }
            result.put("data", data.toString());
        } catch (JSONException e) {
            return "";
        }
        return result.toString();
    }

    public synchronized void onControlClick(String page, String control) {
        if (ua != null) {
            ua.onControlClick(page, control);
        }
    }

    public synchronized void onGetFocus(String page, String control) {
        if (ua != null) {
            ua.onFocusChange(page, control, true);
        }
    }

    public synchronized void onLostFocus(String page, String control) {
        if (ua != null) {
            ua.onFocusChange(page, control, false);
        }
    }

    public synchronized void onKeyDown(String page, String control, String key) {
        if (ua != null) {
            ua.onKeyDown(page, control, key);
        }
    }

    public synchronized void onTouchScreen(String page, String control, double x, double y) {
        if (ua != null) {
            ua.onTouchScreen(page, control, x, y);
        }
    }
}
