/*
 * Turns an incoming link into a launch of another screen of this app. Every query parameter of the
 * link's data URI is copied as a string extra. If the path is "/activity" and a className
 * parameter is given, that class is started, but only when the package manager reports it exported
 * and without a required permission. The router always closes itself afterwards.
 */
package com.norriria.android.phone.customer.account.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.norriria.android.phone.common.component.custom.CustomActivity;

import java.util.Set;

/**
 * @explain 用于路由中转
 */
public class NavRouterActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri uri = intent.getData();

        // A launch without a data URI has nothing to route, so the screen closes at once.
        if (uri == null) {
            finish();
            return;
        }
        Intent navIntent = new Intent();
        // className is copied too, and a repeated key keeps its first value, so
        // "?className=a.B&id=7&id=8" gives the extras className="a.B" and id="7".
        Set<String> keys = uri.getQueryParameterNames();
        if (keys != null) {
            for (String key : keys) {
                navIntent.putExtra(key, uri.getQueryParameter(key));
            }
        }

        if ("/activity".equals(uri.getPath())) {
            // 中转
            String className = uri.getQueryParameter("className");
            if (!TextUtils.isEmpty(className)) {
                // The class is resolved inside this app's package, taken from the base context.
                navIntent.setClassName(getBaseContext(), className);
                if (isOpenActivity(navIntent.getComponent())) {
                    startActivity(navIntent);
                }
            }
        }
        // This is reached on every non-null path, launched or not, so the router never stays
        // visible.
        finish();
    }

    private boolean isOpenActivity(ComponentName component) {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(component, 0);
            // An unknown class throws NameNotFoundException and is refused just like a
            // non-exported or permission-guarded one.
            return info.exported && TextUtils.isEmpty(info.permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
