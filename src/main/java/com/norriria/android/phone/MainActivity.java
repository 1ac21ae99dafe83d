package com.norriria.android.phone;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.WorkerThread;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.alipaysecuritysdk.apdid.face.APSecuritySdk;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.norriria.android.bankstatement.utils.Logger;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.runtimepermission.PermissionUtil;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.DeviceService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SplashService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.customer.account.gesture.GestureLockCheckLifecycleCallback;
import com.norriria.android.phone.splash.ProtocolConfirmUtils;

import java.util.ArrayList;

public class MainActivity extends CustomActivity {
    /**
     * Request code for the app-details settings screen, checked in onActivityResult.
     */
    public final static int REQUEST_APP_SETTINGS = 1;
    /**
     * Request code passed to requestPermissions from the explanation dialog.
     */
    public final static int REQUEST_PERMISSION = 2;

    /**
     * Permissions whose grant state decides which rows the explanation dialog shows.
     */
    private static final String[] PERMISSION_ARRAY = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Replaced by the "url" query parameter, which is null when the URI has no such parameter. The
     * value is forwarded to the home page.
     */
    private String mUrl = "";
    /**
     * Posts the gotoMain retries. onDestroy clears it so that no retry runs after the activity is
     * gone.
     */
    private Handler mHandler = new Handler();

    /**
     * Counts polling retries. Each retry waits mRetryTime × 100 ms.
     */
    private int mRetryTime = 0;
    private DialogHelper mHelper;
    private String mSourceId;

    /**
     * Counts doExplain passes that went past the early exit. 0 shows all ungranted permissions, 1
     * shows storage only, 2 shows nothing. onRequestPermissionsResult sends the user to settings
     * once it reaches 2.
     */
    private int showDialogTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHelper = new DialogHelper(this);
        AppUtils.reportAlive();
        // Must run before logSource, which reads the mSourceId it sets.
        parseParameter();
        logSource();
        initSplash();
        showProtocolDialog();
    }

    private void showProtocolDialog() {
        if (!ProtocolConfirmUtils.hasConfirmed(getApplicationContext())) {
            // On finish, whether the user agreed or not, the security SDK starts on a new thread
            // and the permission flow continues. When the protocol was already confirmed, only the
            // permission flow runs.
            ProtocolConfirmUtils.startProtocol(this, null, new ProtocolConfirmUtils.ProtocolListener() {
                @Override
                public void onFinished(boolean agree) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initApsecuritySDK();
                        }
                    }).start();
                    doExplain();
                }
            });
        } else {
            doExplain();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @WorkerThread
    private void initApsecuritySDK() {
        try {
            APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(getApplication()).getTokenResult();
            if (null != tokenResult && null != tokenResult.apdidToken) {
                Log.d("MainActivity", tokenResult.apdidToken);
            }

            // When no apdid token is available, asks DeviceService to upload device info.
            if (null == tokenResult || null == tokenResult.apdidToken) {
                DeviceService service = (DeviceService) ServiceManager.findServiceByInterface(DeviceService.class.getName());
                service.uploadDeviceInfo(true);
            }
            Log.d("MainActivity", tokenResult.apdidToken);
        } catch (Throwable throwable) {
            // donothing
        }
    }

    /**
     * If SplashService is missing, no content view is set. A splash URI becomes a full-screen,
     * centre-cropped image. Otherwise the default layout is used.
     */
    private void initSplash() {
        SplashService service = (SplashService) ServiceManager.findServiceByInterface(SplashService.class.getName());
        if (null == service) {
            return;
        }
        Uri splash = service.getSplash();
        if (null != splash) {
            ImageView view = new ImageView(this);
            view.setImageURI(splash);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            setContentView(R.layout.activity_mybank_main);
        }
    }

    private void parseParameter() {
        if (null == getIntent()) {
            return;
        }

        Uri data = getIntent().getData();
        if (null == data) {
            return;
        }

        // Both fields keep their defaults when there is no intent or no data URI.
        mSourceId = data.getQueryParameter("sourceId");
        mUrl = data.getQueryParameter("url");
    }

    private void logSource() {
        if (TextUtils.isEmpty(mSourceId)) {
            return;
        }

        // Logs one behavior event with seed "launch_sourceId" and the sourceId as param1. It is
        // skipped when sourceId is null or empty.
        Behavor behavor = new Behavor();
        behavor.setSeedID("launch_sourceId");
        behavor.setParam1(mSourceId);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    // 判断是否需要弹窗说明存储权限的用途
    private void doExplain() {
        // Example trace with storage ungranted: the first call shows every ungranted permission
        // and sets the counter to 1. A denial calls back here, shows a storage-only dialog, and
        // sets it to 2. A second denial goes to the settings screen. Once storage is granted, the
        // list no longer contains it and gotoMain runs.
        ArrayList<String> permissionList = getRequestPermission();
        boolean isNeedExplain = permissionList != null && permissionList.size() > 0
                && permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!isNeedExplain) {
            gotoMain();
            return;
        }

        if (showDialogTime == 0) {
            doExplain(permissionList);
        } else if (showDialogTime == 1) {
            ArrayList<String> storagePermissions = new ArrayList<>();
            storagePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            doExplain(storagePermissions);
        } else if (showDialogTime == 2) {
        }
        // Incremented even on the third pass, when no dialog is shown.
        showDialogTime++;
    }

    private void doExplain(final ArrayList<String> permissionList) {
        View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        final Dialog loadingDialog = new Dialog(this, R.style.PermissionDialog);
        // Neither back nor an outside touch closes the dialog, so the Next button is the only way
        // forward.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingDialog.setContentView(view);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        LinearLayout ll_storage = (LinearLayout) view.findViewById(R.id.ll_storage);
        LinearLayout ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
        LinearLayout ll_location = (LinearLayout) view.findViewById(R.id.ll_location);
        // Shows a row for each listed permission. A permission with no matching row is ignored.
        for (int i = 0; i < permissionList.size(); i++) {
            String permission = permissionList.get(i);
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                ll_phone.setVisibility(View.VISIBLE);
            }
            if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                ll_location.setVisibility(View.VISIBLE);
            }
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                ll_storage.setVisibility(View.VISIBLE);
            }
        }
        Button btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests exactly the permissions the dialog listed. The outcome comes back in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(MainActivity.this
                        , permissionList.toArray(new String[0]), REQUEST_PERMISSION);
                loadingDialog.dismiss();
            }
        });
        loadingDialog.show();
    }

    // 获取需要动态申请的权限
    private ArrayList<String> getRequestPermission() {
        // Returns, in array order, the entries of PERMISSION_ARRAY that are not yet granted. The
        // list is empty when all are granted.
        ArrayList<String> permissionList = new ArrayList<>();
        for (int i = 0; i < PERMISSION_ARRAY.length; i++) {
            if (checkPermission(PERMISSION_ARRAY[i])) {
                permissionList.add(PERMISSION_ARRAY[i]);
            }
        }
        return permissionList;
    }

    // 检测某个权限是否需要动态申请
    private boolean checkPermission(String permission) {
        int checkPermission = PermissionUtil.checkSelfPermission(this, permission);
        // True means the permission still has to be requested.
        return checkPermission != PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissionViaSettingScreen() {
        ProtocolConfirmUtils.showPermissionConfirm(this, new ProtocolConfirmUtils.ProtocolListener() {
            @Override
            public void onFinished(boolean agree) {
                // If the user declines, nothing more happens and the activity stays on screen.
                if (agree) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivityForResult(intent, REQUEST_APP_SETTINGS);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the storage entry drives the flow. The requestCode is not checked, results for
        // other permissions are ignored, and if storage is absent from the result nothing happens.
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    //重新申请
                    if (showDialogTime == 2) {
                        requestPermissionViaSettingScreen();
                        return;
                    } else {
                        doExplain();
                        return;
                    }
                } else {
                    // Granted: doExplain now takes its early exit to gotoMain.
                    doExplain();
                }
            }
        }
    }

    private void gotoMain() {
        // Navigates once the app center is ready or after 16 retries. Those retries wait 100, 200
        // … 1600 ms, which is 13.6 s in total, so navigation happens even if readiness is never
        // reported.
        if (MYApplicationDelegate.sAppCenterFinished || mRetryTime > 15) {
            if (GestureLockCheckLifecycleCallback.isAppUIStart) {
                GestureLockCheckLifecycleCallback.isBackground = true;
            }
            Nav.from(this).toUri(NavUri.scheme("mybank").host("home").path("/index").param("url", mUrl));
            finish();
            // Called right after finish so the activity closes without an exit animation.
            overridePendingTransition(0, 0);
        } else {
            mRetryTime++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoMain();
                }
            }, mRetryTime * 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Back from settings: if storage is now granted, go to main. Otherwise show the settings
        // prompt again, looping until the permission is granted or the user declines.
        if (REQUEST_APP_SETTINGS == requestCode) {
            int result = PermissionUtil.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (PackageManager.PERMISSION_GRANTED == result) {
                gotoMain();
            } else {
                requestPermissionViaSettingScreen();
            }
        }
    }

    @Override
    public void onDataArrival(int biz, Object data) {
        super.onDataArrival(biz, data);
        // Only biz 2 is treated as expected. Any other value is logged as an unhandled branch
        // after the base class has run.
        if (biz != 2) {
            Logger.e("TAG", "未处理的错误分支");
        }
    }
}
