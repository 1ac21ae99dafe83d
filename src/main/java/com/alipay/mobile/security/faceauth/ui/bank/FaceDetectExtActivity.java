/*
 * Adds a runtime camera permission check to the simple face-detect screen. On API 23 or later
 * without the permission, it requests it and hides the camera. A result for request code 0 shows
 * the camera again.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class FaceDetectExtActivity extends SimpleFaceDetectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Build.VERSION.SDK holds the API level as a string; null counts as 0, which skips the
        // check.
        int version = Build.VERSION.SDK == null ? 0 : Integer.parseInt(Build.VERSION.SDK);
        boolean isNeedCheck = version >= 23;
        if (isNeedCheck) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // This must match the case 0 handled in onRequestPermissionsResult.
                int REQUEST_CODE_PERMISSION_CAMERA = 0x00;
                ActivityCompat.requestPermissions(FaceDetectExtActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION_CAMERA);
                mSimpleFaceDetectPattern.hideCamera();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // grantResults is not read, so the camera is shown again after either a grant or a
                // denial.
                mSimpleFaceDetectPattern.showCamera();
                break;
            }
        }
    }

}
