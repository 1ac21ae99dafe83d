package com.norriria.android.phone.common.runtimepermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions. A task started by execute() opens PermissionActivity, which hands the
 * result back through onRequestPermissionsResult / onActivityResult; the pending task then runs
 * its granted or denied runnable. One task is pending at a time.
 */
public class PermissionUtil {

    private static PermissionTask sPendingTask;

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static PermissionTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionTask(context, permissions);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionTask task = sPendingTask;
        sPendingTask = null;
        if (task == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        task.finish(granted);
    }

    /**
     * Result of the overlay settings screen: granted when the app may now draw overlays.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        PermissionTask task = sPendingTask;
        sPendingTask = null;
        if (task == null) {
            return;
        }
        boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(task.mContext);
        task.finish(granted);
    }

    public static class PermissionTask {
        private final Context mContext;
        private final String[] mPermissions;
        private String mRationalStr;
        private Runnable mOnGranted;
        private Runnable mOnDenied;

        PermissionTask(Context context, String[] permissions) {
            mContext = context;
            mPermissions = permissions;
        }

        public PermissionTask setRationalStr(String rationalStr) {
            mRationalStr = rationalStr;
            return this;
        }

        public PermissionTask setTaskOnPermissionGranted(Runnable runnable) {
            mOnGranted = runnable;
            return this;
        }

        public PermissionTask setTaskOnPermissionDenied(Runnable runnable) {
            mOnDenied = runnable;
            return this;
        }

        /**
         * Runs the granted task at once when every permission is held already.
         */
        public void execute() {
            boolean allGranted = true;
            for (String permission : mPermissions) {
                if (checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                finish(true);
                return;
            }
            sPendingTask = this;
            Intent intent = new Intent(mContext, PermissionActivity.class);
            intent.putExtra("permissions", mPermissions);
            intent.putExtra("explain", mRationalStr);
            if (!(mContext instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }

        void finish(boolean granted) {
            Runnable runnable = granted ? mOnGranted : mOnDenied;
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
