/*
 * Face-detect screen that adds a camera-permission callback on top of SimpleFaceDetectActivity.
 * For REQUEST_CAMERA it calls showCamera on the inherited pattern object, whether or not the
 * permission was granted.
 */
package com.alipay.mobile.security.q.faceauth.ui.bank;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class FaceDetectExtActivity extends SimpleFaceDetectActivity {

    private static final int REQUEST_CAMERA = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isSupportPermissionDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private boolean isSupportPermissionDialog() {
        // Build.VERSION.SDK holds the API level as a string; a null value counts as 0, which makes
        // the result false.
        int SDKVersion = Build.VERSION.SDK != null ? Integer.parseInt(Build.VERSION.SDK) : 0;
        return SDKVersion >= Build.VERSION_CODES.M;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults){

        // Request codes other than REQUEST_CAMERA fall through without any action.
        switch(requestCode){
            case REQUEST_CAMERA:
                if (grantResults.length == 1 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                    mSimpleFaceDetectPattern.showCamera();
                } else{
                    mSimpleFaceDetectPattern.showCamera();
                }
                break;
        }
    }

    private void requestCameraPermission(){
    }

}
