// Stand-in for the RDS device-risk SDK (outside code): records the page and input events a screen reports, and
// remembers that it was initialised.
package com.alipay.rdssecuritysdk.v2.face;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RDSClient {
    private static Context context;
    private final List<String> events = new ArrayList<String>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** True for a debuggable app. */
    public static boolean isDebug() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void onPage(Context ctx, Map<String, String> args, boolean isRetry) { record("page " + args); }

    /** Ends the page; returns the events recorded for it, one a line. */
    public synchronized String onPageEnd(Context ctx, String pageName) {
        record("pageEnd " + pageName);
        StringBuilder sb = new StringBuilder();
        for (String e : events) {
            sb.append(e).append('\n');
        }
        events.clear();
        return sb.toString();
    }

    public void onControlClick(String page, String control) { record("click " + page + " " + control); }

    public void onGetFocus(String page, String control) { record("focus " + page + " " + control); }

    public void onLostFocus(String page, String control) { record("blur " + page + " " + control); }

    public void onKeyDown(String page, String control, String key) { record("key " + page + " " + control); }

    public void onTouchScreen(String page, String control, double x, double y) { record("touch " + page + " " + control); }

    private synchronized void record(String event) { events.add(event); }

    public synchronized List<String> getEvents() { return new ArrayList<String>(events); }
}
