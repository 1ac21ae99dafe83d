/*
 * Hosts the camera scanning screen. onCreate reads the launch URI to pick a scan mode, then wires
 * the scanning library's fragment to a controller that has one QR decode flow for live preview and
 * another for album images. Decoded results from either flow are cast to DecodeResult and passed
 * to routeBarQrCode, which subclasses override. Back, album and flashlight buttons share one click
 * listener, which also tags the controller's current preview flow with the clicked view id.
 * initDecodeFlows must run before initControllerButtons, because the listener uses the fragment
 * and controller it creates.
 */
package com.norriria.android.phone.common.scancode.ui;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.CaptureCodeFragment;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibDecodeFlowBuilder;
import com.cyrarex.kakalib.business.decodeflow.KakaLibQRCodeFromAlbumDecodeFlow;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibDecodeResultDefaultProcesser;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibDecodeResultQrFromAlbumRawProcesser;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.norriria.android.phone.common.scancode.R;

import java.util.HashMap;

public class BaseScanCodeActivity extends FragmentActivity {
    /**
     * Query parameter whose non-empty value switches an AR launch into the reset-key mode.
     */
    public static final String PARAM_TOKEN = "token";

    private static final String MODE_QR = "qr";
    private static final String MODE_AR = "ar";
    private static final String MODE_AR_RESET_KEY = "ar_reset_key";
    private static final String FLOW_NAME_QR = "flow_name_qr";
    /**
     * 扫码相机交互类
     */
    private CaptureCodeFragment mCaptureCodeFragment;
    /**
     * 扫码控制中心controller
     */
    private KakaLibScanController mKakaLibScanController;

    /**
     * Starts as QR and is set at most once more, in onCreate, from the launch URI.
     */
    private String mode = MODE_QR;

    // 扫码结果type分类
    protected static HashMap<Integer, String> sCodeSubTypeMap = new HashMap<Integer, String>();

    static {
        // Maps a barcode subtype value to its symbology name, for example subtype 32 gives
        // CODE128; an unlisted subtype gives null.
        sCodeSubTypeMap.put(1, "EAN13");
        sCodeSubTypeMap.put(2, "EAN8");
        sCodeSubTypeMap.put(4, "UPC-A");
        sCodeSubTypeMap.put(8, "UPC-E");
        sCodeSubTypeMap.put(16, "CODE39");
        sCodeSubTypeMap.put(32, "CODE128");
        sCodeSubTypeMap.put(64, "ITF");
    }

    /*
    * (non-Javadoc)
    *
    * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mybank_alipay_mutil_activity_main);
        // Only a launch that carries a data URI can change the mode; a plain launch stays in QR
        // mode.
        if (getIntent() != null && getIntent().getData() != null) {
            Uri data = getIntent().getData();
            // 通过url进入的AR
            if (MODE_AR.equals(data.getQueryParameter("mode"))
                    || (data.getPath() != null && data.getPath().startsWith(MODE_AR))) {// etao通过ar://这种方式跳进来
                // For example, a URI with mode=ar selects AR, and adding a non-empty token
                // parameter moves it on to the reset-key mode.
                mode = MODE_AR;
                String token = data.getQueryParameter(PARAM_TOKEN);
                if (!TextUtils.isEmpty(token)) {
                    // An empty or absent token leaves plain AR.
                    mode = MODE_AR_RESET_KEY;
                }
            }
        }

        // Order matters: the buttons' listener calls into the fragment and controller that
        // initDecodeFlows creates.
        initDecodeFlows();
        initControllerButtons();
    }

    /*
    * (non-Javadoc)
    *
    * @see android.support.v4.app.FragmentActivity#onResume()
    */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
    * (non-Javadoc)
    *
    * @see android.support.v4.app.FragmentActivity#onPause()
    */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /*
    * (non-Javadoc)
    *
    * @see android.support.v4.app.FragmentActivity#onStart()
    */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
    * (non-Javadoc)
    *
    * @see android.support.v4.app.FragmentActivity#onStop()
    */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
    * (non-Javadoc)
    *
    * @see android.support.v4.app.FragmentActivity#onDestroy()
    */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Skips the superclass call, so nothing, including the fragment manager's state, is written to
     * outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /*
    * (non-Javadoc)
    *
    * @see android.support.v4.app.FragmentActivity#onBackPressed()
    */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initDecodeFlows() {
        // 扫码SDK 配置
        KaKaLibConfig.isReleaseMode = true;
        // These library switches are static fields, so they hold process-wide; they are set before
        // the controller and flows are built.
        KaKaLibConfig.needInitAnim = false;
        KaKaLibConfig.needUserTrack = false; // 是否上用户行为统计数据

        // The fragment must already be in the layout set in onCreate, and the view with this id
        // must be a CaptureCodeFragment for the cast to succeed.
        mCaptureCodeFragment = (CaptureCodeFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentScan);
        mKakaLibScanController = new KakaLibScanController(mCaptureCodeFragment, this);

        // 注册解码结果处理
        BarAndQrDecodeResultProcesser barAndQRDecodeResultProcesser = new BarAndQrDecodeResultProcesser(mKakaLibScanController,
                this);
        // Live preview uses a QR-only flow whose results go to BarAndQrDecodeResultProcesser and
        // from there to routeBarQrCode.
        KakaLibAbsDecodeFlow decodeFlow = KakaLibDecodeFlowBuilder.buildDecodeQROnlyFlow(mKakaLibScanController,
                barAndQRDecodeResultProcesser);
        decodeFlow.setFlowName(FLOW_NAME_QR); // 设置识别流程名称，用来标识
        mKakaLibScanController.registerDecodeResultProcesser(decodeFlow); // 注册解码流程
        mKakaLibScanController.setCurrentPreviewDecodeFlow(decodeFlow); // 设置解码流程，这里是一直解码，也可以用过设置flag根据一些需求决定flow的处理

        // 相册解码flow
        KakaLibQRCodeFromAlbumDecodeFlow albumDecodeFlow = KakaLibDecodeFlowBuilder.buildQRCodeFromAlbumDecodeFlow(mKakaLibScanController,
                new QrDecodeResultQrFromAlbumRawProcesser(mKakaLibScanController, this));
        // Album images use a separate flow whose processor also ends in routeBarQrCode and
        // restarts preview on failure.
        mKakaLibScanController.setmAlbumDecodeFlow(albumDecodeFlow);

        // Hands the controller to the fragment last, after both flows are in place.
        mCaptureCodeFragment.setScanController(mKakaLibScanController); // 设置controller，交由fragment管理声明周期
    }

    /**
     * 自定义扫码功能按钮的Click事件等初始化
     */
    private void initControllerButtons() {
        // TODO:可能需要修改为自己scan 界面的左上角退出键
        findViewById(R.id.mybank_back).setOnClickListener(controllerButtonClickListener);
        // TODO:可能需要修改为自己scan 界面的右上角相册选择键
        findViewById(R.id.mybank_album).setOnClickListener(controllerButtonClickListener);
        // The flashlight view gets the shared listener here and again in initScanTorch when the
        // device has a flash.
        View img = findViewById(R.id.mybank_flashlight);
        img.setOnClickListener(controllerButtonClickListener);

        initScanTorch((ImageView) img);
    }

    /**
     * 初始化闪光灯按钮状态及点击事件
     */
    private void initScanTorch(ImageView flashlight) {
        // 检查是否支持闪光灯
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            // Devices without a camera flash hide the button and skip the tag and icon setup.
            flashlight.setVisibility(View.GONE);
            return;
        }

        // The Boolean tag records torch state and starts as off.
        flashlight.setTag(false); // 默认关闭
        // TODO:可能需要修改为自己scan 界面的闪光灯按钮
        flashlight.setImageResource(R.drawable.kakalib_scan_flashlight_normal);
        flashlight.setOnClickListener(controllerButtonClickListener);
    }

    /**
     * 自定义扫码模块各个Button的Click事件
     */
    private View.OnClickListener controllerButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatch is by view id; ids other than the three buttons reach only the tagging step
            // below.
            int id = v.getId();
            if (id == R.id.mybank_back) {
                onBackPressed();
            } else if (id == R.id.mybank_album) {
                mCaptureCodeFragment.decodeQRFromAlbum();
            } else if (id == R.id.mybank_flashlight) {
                // The flashlight view in the layout must be an ImageButton for this cast to
                // succeed.
                mCaptureCodeFragment.torchButtonClick((ImageButton) v);
            }
            // Runs after every click, including back; the tag is the view id turned into a string
            // by concatenation.
            mKakaLibScanController.setCurrentPreviewDecodeFlowByTag(v.getId() + ""); // 监听到用户操作给当前解码模块打tag
        }
    };

    /**
     * Hook for subclasses to act on a decoded code; the base version returns true without doing
     * anything. Its value becomes the processor's handleDecodeResult result.
     */
    protected boolean routeBarQrCode(DecodeResult decodeResult) {
        return true;
    }

    /**
     * Hook that tells whether results should be routed; false in the base class.
     */
    protected boolean isNeedRoute() {
        return false;
    }

    /**
     * 自定义对扫描结果的处理
     */
    public class BarAndQrDecodeResultProcesser extends KakaLibDecodeResultDefaultProcesser {

        public BarAndQrDecodeResultProcesser(KakaLibScanController controller, FragmentActivity context) {
            super(controller, context);
        }

        /**
         * A result that is not a DecodeResult restarts preview and requests a new frame, returning
         * true; any other result is left to routeBarQrCode.
         */
        @Override
        public <T> boolean handleDecodeResult(T decodeResult, KakaLibImageWrapper imageWrapper) {
            DecodeResult result;
            try {
                // The cast from the generic type fails here with a ClassCastException when the
                // object is of another type, and the catch turns that into a preview restart.
                result = (DecodeResult) decodeResult;
            } catch (Exception e) {
                getScanController().restartPreviewModeAndRequestOneFrame(); // 失败重新开启
                return true;
            }
            return routeBarQrCode(result);
        }

    }

    /**
     * 自定义扫码结果原始数据的处理
     */
    public class CustomDecodeResultRawProcesser extends KakaLibDecodeResultDefaultProcesser {

        public CustomDecodeResultRawProcesser(KakaLibScanController controller, FragmentActivity context) {
            super(controller, context);
        }

        @Override
        public <T> boolean handleDecodeResult(T decodeResult, KakaLibImageWrapper imageWrapper) {
            // Leaves results entirely to the library's default handling.
            return super.handleDecodeResult(decodeResult, imageWrapper);
        }
    }

    /**
     * 自定义相册扫码解析功能
     */
    public class QrDecodeResultQrFromAlbumRawProcesser extends KakaLibDecodeResultQrFromAlbumRawProcesser {

        public QrDecodeResultQrFromAlbumRawProcesser(KakaLibScanController controller, FragmentActivity context) {
            super(controller, context);
        }

        @Override
        public boolean decodeFailed(Throwable decodeException) {
            // A failed album decode restarts live preview before the library's own failure
            // handling runs.
            getScanController().restartPreviewModeAndRequestOneFrame();  // 失败重新开启
            return super.decodeFailed(decodeException);
        }

        /**
         * Album results follow the same cast-then-route path as live preview results.
         */
        @Override
        public <T> boolean handleDecodeResult(T decodeResult, KakaLibImageWrapper imageWrapper) {
            DecodeResult result;
            try {
                result = (DecodeResult) decodeResult;
            } catch (Exception e) {
                getScanController().restartPreviewModeAndRequestOneFrame();  // 失败重新开启
                return true;
            }
            return routeBarQrCode(result);
        }
    }
}
