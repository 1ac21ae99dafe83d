/*
 * Hosts the code-scanning screen: onCreate shows an open-camera dialog, and a main-thread Handler
 * adds the scan fragment 100 ms later. Building that fragment wires a KakaLibScanController to it,
 * with one decode flow for live preview frames and another for images picked from the album. If
 * the activity restarts with no fragment tagged scanFragment, the same dialog-then-delay sequence
 * runs again. onStop drops any pending message so that no fragment is added while the activity is
 * stopped.
 */
package com.cyrarex.kakalib;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Toast;

import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibDecodeFlowBuilder;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibDecodeResultProcesserBuilder;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibCameraDialogHelper;
import com.norriria.android.phone.common.scancode.R;

/**
 * 二维码、条形码的摄像头扫描
 */
public class CaptureBarcodeActivity extends BaseFragmentActivity {

    private static final String TAG = "CaptureBarcodeActivity";

    /**
     * HandlerMessage what定义
     */
    private static final int WHAT_SHOW_OPEN_CAMERA = 1;
    /**
     * The message that makes handleMessage build the controller and add the scan fragment.
     */
    private static final int WHAT_SHOW_START_SCAN_PAGE = 2;

    /**
     * 先显示打开相机dialog，再延迟添加扫描页面
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Order matters: the controller is built around the fragment first, and the
                // preview flow is both registered as the result processer and made current. The
                // album flow is set next, and only then is the controller handed to the fragment
                // and the fragment committed.
                case WHAT_SHOW_START_SCAN_PAGE:
                    CaptureCodeFragment fragment = new CaptureCodeFragment();
                    //1. KakaLibScanController 管理扫描过程的组件和调用
                    KakaLibScanController scanController = new KakaLibScanController(fragment, CaptureBarcodeActivity.this);
                    //2. KakaLibScanController 设置解码策略
                    KakaLibAbsDecodeFlow topFlow = KakaLibDecodeFlowBuilder.buildDecodeQRAndBarCodeFlow(scanController,
                            KakaLibDecodeResultProcesserBuilder.builderTaobaoProductProcesser(scanController, CaptureBarcodeActivity.this));
                    scanController.registerDecodeResultProcesser(topFlow);
                    scanController.setCurrentPreviewDecodeFlow(topFlow);

                    scanController.setmAlbumDecodeFlow(KakaLibDecodeFlowBuilder.buildQRCodeFromAlbumDecodeFlow(scanController,
                            KakaLibDecodeResultProcesserBuilder.builderQrFromAlbumRawProcesser(scanController, CaptureBarcodeActivity.this)));
                    fragment.setScanController(scanController);

                    // Looks up the container id by resource name, with R.id.container as the
                    // fallback. The tag scanFragment is what onRestart searches for.
                    int id = KakaLibResourceUtil.getIdByName(CaptureBarcodeActivity.this, "container", R.id.container);
                    getSupportFragmentManager().beginTransaction()
                            .add(id, fragment, "scanFragment")
                            .commit();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存页面状态
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KakaLibLog.Logd("time", "@_@火眼MainActivity create " + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        // On SDK 7 or lower the user is told scanning is unavailable, and the activity finishes
        // before any layout or camera work.
        if (Build.VERSION.SDK_INT <= 7) {
            Toast.makeText(getApplicationContext(), "对不起！您的手机系统版本过低，扫描功能不可用！", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        int layout = KakaLibResourceUtil.getLayoutIdByName(CaptureBarcodeActivity.this, "kakalib_activity_capture",
                R.layout.kakalib_activity_capture);
        setContentView(layout);

        // 显示打开相机dialog
        KakaLibLog.Logd("time", "@_@火眼MainActivity start showDialog " + System.currentTimeMillis());
        // The dialog is shown now, while the fragment arrives through the Handler after a 100 ms
        // delay rather than in this call.
        KakaLibCameraDialogHelper.showOpenCameraDialog(getSupportFragmentManager());
        // 延迟发送显示扫描的Message
        mHandler.sendEmptyMessageDelayed(WHAT_SHOW_START_SCAN_PAGE, 100);

        KakaLibLog.Logd("time", "@_@火眼MainActivity create end " + System.currentTimeMillis());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KakaLibLog.Logi(TAG, "@_@ Activity onReStart");
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("scanFragment");
        // A null result means the fragment was never added, for example because onStop removed the
        // pending message before it ran. In that case the dialog and the delayed add are repeated.
        if (fragment == null) {
            KakaLibCameraDialogHelper.showOpenCameraDialog(getSupportFragmentManager());
            // 延迟发送显示扫描的Message
            mHandler.sendEmptyMessageDelayed(WHAT_SHOW_START_SCAN_PAGE, 100);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        KakaLibLog.Logi(TAG, "@_@ Activity onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        KakaLibLog.Logi(TAG, "@_@ Activity Resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KakaLibLog.Logi(TAG, "@_@Activity onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing both messages keeps a delayed add from committing a fragment transaction after
        // the activity has stopped.
        mHandler.removeMessages(WHAT_SHOW_OPEN_CAMERA);
        mHandler.removeMessages(WHAT_SHOW_START_SCAN_PAGE);
        KakaLibLog.Logi(TAG, "@_@onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KakaLibLog.Logi(TAG, "@_@onDestroy");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
