/*
 * Asks the user for the permissions named in the launching intent, passes the outcome to
 * PermissionUtil, and then closes itself. A lone SYSTEM_ALERT_WINDOW request goes to the system
 * overlay settings screen, and its answer returns through onActivityResult. Any other set goes
 * through the runtime permission request, preceded by an explanation dialog when a rationale is
 * due. Both paths call finish once an answer arrives, and key events are swallowed meanwhile.
 */
package com.norriria.android.phone.common.runtimepermission;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.service.R;
import com.norriria.android.phone.common.utils.DialogHelper;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String TAG = "PermissionActivity";

    protected DialogHelper mDialogHelper;

    /**
     * Request code for the runtime request; only results carrying it are forwarded to
     * PermissionUtil.
     */
    private static final int PERMISSION_REQUEST = 0;
    private static final int OVERLAY_PERMISSION_REQ_CODE = 123;

    public PermissionActivity() {
        Class<Hack> c = Hack.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        String[] permissions = getIntent().getStringArrayExtra("permissions");
        String explain = getIntent().getStringExtra("explain");

        mDialogHelper = new DialogHelper(this);
        //强制引导用户到应用权限页面
        if (permissions != null && permissions.length == 1 && permissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            // The check requires exactly one entry, so SYSTEM_ALERT_WINDOW mixed with other
            // permissions takes the runtime path instead of this settings screen for the package.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
        } else {
            requestCustomPermission(permissions, explain);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        // Finishing happens for every result, even with another request code, so the activity
        // serves a single request.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            PermissionUtil.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }

    private void requestCustomPermission(final String[] permissions, final String explanation) {
        // The dialog appears only when at least one permission needs a rationale and a non-empty
        // explanation was passed; otherwise the request starts straight away.
        if (shouldShowRequestPermissionRationale(permissions) && !TextUtils.isEmpty(explanation)) {
            mDialogHelper.alert("", explanation, "我知道了",
                new DialogInterface.OnClickListener() {
                    {
                        Class<Hack> c = Hack.class;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The runtime request waits until the user taps the dialog button.
                        ActivityCompat.requestPermissions(PermissionActivity.this, permissions, PERMISSION_REQUEST);
                    }
                }, null, null);
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
        }
    }

    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        boolean shouldShowRequestPermissionRationale = false;
        // The loop stops at the first permission needing a rationale, so with two permissions
        // where only the first needs one, the second is never checked.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, permission)) {
                shouldShowRequestPermissionRationale = true;
                break;
            }
        }
        return shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks every key as handled, so the back key does not close the activity
        // before a result arrives.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }
}
