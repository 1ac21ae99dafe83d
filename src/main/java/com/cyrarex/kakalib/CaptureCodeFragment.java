/*
 * Runs a camera barcode and QR code scanner inside a support Fragment, and can also decode an
 * image the user picks from the gallery. On resume a new CameraManager is built and the camera is
 * opened either at once or when a freshly added SurfaceView reports surfaceCreated; the open,
 * preview start and first frame request run on a worker thread through showCamera. On pause the
 * old manager is handed to a separate thread that stops and closes it. Flags shared across these
 * threads (isResume, hasSurface, cameraOpening, cameraStartEnd, inScanning) gate each step. Frames
 * go to the registered KakaLibScanController, which calls back through the
 * KakaLibPreviewController methods to request frames, stop, lock the target area and play the
 * sound, while a Handler shows and hides the zoom bar driven by the seek bar and a pinch or drag
 * gesture.
 */
package com.cyrarex.kakalib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.business.KakaLibPreviewController;
import com.cyrarex.kakalib.camera.CameraManager;
import com.cyrarex.kakalib.util.ImageTool;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.KakaLibTitleBarHelper;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibCameraDialogHelper;
import com.cyrarex.kakalib.views.CameraLocateView;
import com.cyrarex.kakalib.views.KakaLibBarCodeScanView;
import com.norriria.android.phone.common.runtimepermission.PermissionUtil;
import com.norriria.android.phone.common.scancode.R;

import java.io.File;
import java.io.IOException;

/**
 * 二维码、条形码扫描编码界面
 */
public class CaptureCodeFragment extends Fragment implements KakaLibPreviewController {
    /**
     * Request code passed to requestPermissions for the camera; onRequestPermissionsResult matches
     * it and then calls showCamera.
     */
    private static final int REQUEST_PERMISSION = 0x11;
    private static final String TAG = "ScanFragment";
    /**
     * Page name under which button clicks are tracked and under which onDestroy commits the time
     * spent since onCreate.
     */
    public final static String pageName = "huoyansdk_main";
    /**
     * 从相册选图的请求码
     */
    protected static final int REQUEST_CODE_GET_ALBUM = 1;
    /**
     * Static, so KaKaLibConfig.sdkGlobalInit runs once per process, no matter how many instances
     * of this fragment are created.
     */
    private static boolean hasSdkGlobalInit = false;
    /**
     * Static start time set at the top of onCreate; onDestroy and the camera-start log subtract it
     * from the current time to get elapsed milliseconds.
     */
    private static long time = 0;
    /**
     * Milliseconds the zoom bar stays on screen after a touch ends before the delayed
     * WHAT_SEEKBAR_HIDE message hides it.
     */
    private static final int ZOOMBAR_HIDE_DELAY = 2000;
    /**
     * 从相册选图按钮
     */
    private ImageButton buttonQRDecodeGetPhotoFromAlbum;
    /*相机管理类**/
    private CameraManager cameraManager;
    /*扫描码预览视图**/
    private SurfaceView previewView;

    /*是否需要缩放**/
    private boolean needZoom = true;
    /**
     * Number of steps on the zoom bar. setInitZoom lowers it to the camera's max zoom when that is
     * smaller, uses it as the bar maximum, and ZoomTouchListener divides the bar height by it to
     * size a drag step.
     */
    private int maxZoomCount = 7;

    /*设置是否处于自动扫描状态**/
    private boolean inScanning;

    /*扫描界面的自定义视图**/
    private KakaLibBarCodeScanView barCodeScanView;

    /**
     * True only between onResume and onPause; initCamera and initCameraAndStartPreview refuse to
     * open the camera while it is false, so a callback arriving after pause does not reopen it.
     */
    private boolean isResume;

    /**
     * 扫描结果回调
     */
    private KakaLibScanController scanController;
    /**
     * Holds the scan sound loaded by initSoundPool; it is null when construction threw or after
     * onDestroy, and playSound then does nothing.
     */
    private SoundPool mSoundPool;

    /**
     * Overlay that draws the locked code region; lockTargetArea passes it the decoded rectangle
     * together with the camera preview size.
     */
    private CameraLocateView imageViewLock;
    /**
     * Layer showing the picked gallery image over the preview. A non-null value means an album
     * decode is on screen: onResume then skips the opening dialog, and
     * restartPreviewModeAndRequestOneFrame removes the layer and clears this field.
     */
    private View albumResultUI;

    /**
     * Torch toggle; its tag holds the current Boolean torch state, which torchButtonClick flips
     * and initScanTorch resets to false.
     */
    private ImageButton imageButtonScanTorch;
    private ViewGroup rootView;
    private SeekBar zoomSeekBar;
    private View poweredby;
    /**
     * Built in onCreate around scanController; it shows the help dialog, dismisses the opening
     * dialog and shows the camera error dialog.
     */
    private KakaLibCameraDialogHelper viewHelper;
    /**
     * Camera max zoom as read in setInitZoom; changeZoom caps every computed zoom at this value.
     */
    private int maxZoom;
    /**
     * Camera zoom units per bar step, computed in setInitZoom and never below 1.
     */
    private int unitOfZoom;
    /**
     * Set in onCreate and cleared by onPause or by setInitZoom when zoom is unusable; while true,
     * startNewCameraFinish flashes the zoom bar after the camera starts.
     */
    private boolean needShowZoomAtFirst;
    //是否显示外部的界面
    private boolean needShowScanView = true;
    /**
     * Container of the zoom bar; the Handler toggles its visibility and
     * setInnerZoomControllerVisibility forces it INVISIBLE when needZoom is false.
     */
    private View seekbarComponent;

    /*切换前后置摄像头回调接口**/
    private ChangeCameraFacingCallback changeCameraFacingCallback;
    /*是否需要显示标题**/
    private boolean needTitleBar;
    /*是否优先使用前置摄像头**/
    protected boolean frontPrecedence;
    private TextView textViewTopTip;

    /**
     * Message codes for seekBarHandler: 0 shows seekbarComponent, 1 hides it.
     */
    private static final int WHAT_SEEKBAR_SHOW = 0;
    private static final int WHAT_SEEKBAR_HIDE = 1;

    public boolean isNeedTitleBar() {
        return needTitleBar;
    }

    /**
     * Public no-argument constructor, which the framework needs in order to re-create the
     * fragment.
     */
    public CaptureCodeFragment() {
    }

    /**
     * initHeaders reads this flag during onCreateView, so it only takes effect when set before the
     * view is created.
     */
    public void setNeedTitleBar(boolean needTitleBar) {
        this.needTitleBar = needTitleBar;
    }

    public boolean isInScanning() {
        return inScanning;
    }

    /**
     * inScanning gates requestOneFramePreviewCallback, the frame request in showCamera and the
     * scan box visibility in setInnerScanViewVisibility.
     */
    public void setInScanning(boolean inScanning) {
        this.inScanning = inScanning;
    }


    /**
     * Receives preview frames in requestOneFramePreviewCallback and picked image paths in
     * onActivityResult; it must be set before onCreate, because the dialog helper captures it
     * there.
     */
    public void setScanController(KakaLibScanController scanController) {
        this.scanController = scanController;
    }

    /**
     * 缩放条拖动回调
     */
    private SeekBar.OnSeekBarChangeListener onZoomSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // Schedules the hide after ZOOMBAR_HIDE_DELAY so the bar lingers briefly after the finger
        // lifts.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            KakaLibLog.Loge(TAG, "onStopTrackingTouch");
            seekBarHandler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELAY);
        }

        // Cancels any pending hide so the bar stays visible for the whole drag.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            KakaLibLog.Loge(TAG, "onStartTrackingTouch");
            seekBarHandler.removeMessages(WHAT_SEEKBAR_HIDE);
            seekBarHandler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);

        }

        // Only drags by the user on an enabled bar change the camera zoom. setProgress calls from
        // setInitZoom and ZoomTouchListener.zoom report fromUser as false, so they do not apply
        // the zoom a second time here.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            KakaLibLog.Loge(TAG, "onProgressChanged");
            if (seekBar.isEnabled() && fromUser) {
                changeZoom(progress);
            }
        }
    };
    /* 视图变化回调接口**/
    private SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        // Marks the surface as present and tries to open the camera; initCameraAndStartPreview
        // returns early when not resumed, when there is no manager, or while an open is already
        // running.
        public void surfaceCreated(SurfaceHolder holder) {
            KakaLibLog.Logi(TAG, "------ WARNING *** surfaceCreated() ");
            if (holder == null) {
                KakaLibLog.Loge(TAG, "----- WARNING *** surfaceCreated() gave us a null surface!");
            }
            if (!hasSurface) {
                hasSurface = true;
            }
            initCameraAndStartPreview(frontPrecedence);
        }

        // Cleared so that the next resumed() builds a new SurfaceView and waits for its
        // surfaceCreated instead of opening at once.
        public void surfaceDestroyed(SurfaceHolder holder) {
            hasSurface = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            KakaLibLog.Logi(TAG, "------ WARNING *** surfaceChanged() ");
        }
    };
    /*按钮点击回调事件**/
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        // Compares the clicked view's id with ids looked up by resource name: the help button
        // shows the help dialog, the torch button toggles the flash, and the title bar's right
        // button opens the gallery picker.
        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == KakaLibResourceUtil.getIdByName(getActivity(), "imageButtonInfo", R.id.imageButtonInfo)) {

                UserTrackHelper.getUserTrackWrapper().onButtonClick(pageName, CaptureCodeFragment.pageName + "_help");

                viewHelper.showScanHelpDialog(getActivity());
            } else if (id == KakaLibResourceUtil.getIdByName(getActivity(), "imageButtonScanTorch", R.id.imageButtonScanTorch)) {
                torchButtonClick((ImageButton) v);

            } else if (id == KakaLibTitleBarHelper.getRightImageButtonId(getActivity())) {
                decodeQRFromAlbum();

            }

        }
    };

    /**
     * Bound to the Looper of the thread that constructs the fragment. SHOW only takes effect while
     * needZoom is set; HIDE always applies.
     */
    @SuppressLint("HandlerLeak")
    private Handler seekBarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SEEKBAR_SHOW:
                    if (seekbarComponent != null && needZoom) {
                        seekbarComponent.setVisibility(View.VISIBLE);
                    }
                    break;
                case WHAT_SEEKBAR_HIDE:
                    if (seekbarComponent != null) {
                        seekbarComponent.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /* 预览界面是否已创建**/
    private boolean hasSurface;
    /* 相机是否在打开中**/
    private boolean cameraOpening = false;
    /**
     * Set to true once a camera start attempt has ended, whether by an early return in
     * initCameraAndStartPreview or by startNewCameraFinish; while it is false, the key listener
     * from onResume swallows the back key.
     */
    private boolean cameraStartEnd = false;

    /**
     * Notifies an outside listener about a camera switch; both methods are invoked through
     * runOnUiThread.
     */
    public interface ChangeCameraFacingCallback {
        public void startNewCameraFinish(boolean succ);

        public void closeOldCameraFinish(boolean succ);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so the timing covers the whole creation.
        time = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        KakaLibLog.printTime("CaptureCodeFragment onCreate");

        // One-time SDK setup guarded by the static flag.
        if (!hasSdkGlobalInit) {
            KaKaLibConfig.sdkGlobalInit(getActivity());
            hasSdkGlobalInit = true;
        }
        // Blocks the back key until the following camera start attempt reports that it has ended.
        cameraStartEnd = false;
        KakaLibCameraDialogHelper.showOpenCameraDialog(getFragmentManager());
        initCameraAndStartPreview(frontPrecedence);
        autoFocusCheck();
        KakaLibLog.printTime("CaptureCodeFragment KaKaLibConfig.sdkGlobalInit()");
        // The helper captures scanController as it is at this moment, so setScanController has to
        // be called before onCreate.
        viewHelper = new KakaLibCameraDialogHelper(scanController);
        initSoundPool();
        // The default facing is read from config here; later surface callbacks, resumes and
        // showCamera all pass this field.
        this.frontPrecedence = KaKaLibConfig.useFrontCameraDefault;
        KakaLibLog.Logd(TAG, "frontPrecedence " + frontPrecedence);
        setInScanning(true);
        // Arms the one-time zoom bar flash that startNewCameraFinish performs after the first
        // successful camera start.
        needShowZoomAtFirst = true;
        KakaLibLog.printTime("CaptureCodeFragment onCreate end");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Inflates the layout, looked up by name, without attaching it to the container. The preview
     * SurfaceView is not part of this layout; addSurfaceView inserts it during resume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KakaLibLog.Logi(TAG, "&&&&&&onCreateView");
        KakaLibLog.printTime("CaptureCodeFragment onCreateView");
        rootView = (ViewGroup) inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_capture_fragment", R.layout.kakalib_capture_fragment), container, false);
        KakaLibLog.Logi(TAG, "&&&&&&onCreateView inflate end");
        initViews(rootView);
        KakaLibLog.Logi(TAG, "&&&&&&onCreateView initViews end");
        KakaLibLog.printTime("CaptureCodeFragment onCreateView end");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // The root view takes focus so its key listener receives the back key; returning true
            // swallows back while cameraStartEnd is false.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && (!cameraStartEnd)) {
                        return true;
                    }
                    return false;
                }
            });
        }
        // Has to be true before resumed(), because initCamera and initCameraAndStartPreview check
        // it and would otherwise refuse to open the camera.
        this.isResume = true;
        KakaLibLog.printTime("CaptureCodeFragment onResume");
        // When a gallery image result is on screen, the opening dialog is not shown over it.
        if (albumResultUI == null) {
            KakaLibCameraDialogHelper.showOpenCameraDialog(getFragmentManager());
            KakaLibLog.printTime("CaptureCodeFragment KakaLibCameraDialogHelper.showOpenCameraDialog() end");
        }
        resumed();
        KakaLibLog.printTime("CaptureCodeFragment resumed end");
        // 进入扫描前初始化为不可见，等到扫描过程中再收开
        setInnerScanViewVisibility(View.INVISIBLE);

        // Resets the torch button to the off icon with a false tag.
        initScanTorch();
        KakaLibLog.printTime("CaptureCodeFragment initScanTorch end");
        // Sets the top tip text from the host intent's extra or from the default string.
        setBottomTipTextView();
        KakaLibLog.printTime("CaptureCodeFragment onResume end");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the milliseconds elapsed since the static start time as the page duration.
        UserTrackHelper.getUserTrackWrapper().commitEvent2001(pageName, (int) (System.currentTimeMillis() - time));

        cameraManager = null;
        albumResultUI = null;
        viewHelper = null;
        barCodeScanView = null;
        buttonQRDecodeGetPhotoFromAlbum = null;
        changeCameraFacingCallback = null;
        imageViewLock = null;
        imageButtonScanTorch = null;
        onZoomSeekBarChangeListener = null;
        poweredby = null;
        rootView = null;
        scanController = null;
        seekbarComponent = null;
        surfaceHolderCallback = null;
        previewView = null;
        textViewTopTip = null;
        zoomSeekBar = null;
        // Frees the native sound resources; later playSound calls see null and do nothing.
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    private void resumed() {
        KakaLibLog.Logi(TAG, "&&&&&&showOpenCameraDialog end,hasSurface" + hasSurface);
        // A new manager is built on every resume; paused() has already passed the previous
        // instance to its closing thread.
        cameraManager = new CameraManager(getActivity().getApplicationContext());
        if (hasSurface) { // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCameraAndStartPreview(frontPrecedence);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            KakaLibLog.Logi(TAG, "------addCallback");
            // A fresh surface is added so that its surfaceCreated callback will trigger the camera
            // open.
            addSurfaceView();
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.addCallback(surfaceHolderCallback);
            // SURFACE_TYPE_PUSH_BUFFERS is required for camera preview on older Android releases
            // and is ignored on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    private void addSurfaceView() {
        // Removes any previous preview and inserts the new one at index 0, so it stays beneath
        // every overlay view in the root.
        ViewGroup group = rootView;
        if (previewView != null) {
            group.removeView(previewView);
        }
        previewView = new SurfaceView(getActivity());
        previewView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        group.addView(previewView, 0);
    }

    private void setBottomTipTextView() {
        if (textViewTopTip != null) {
            FragmentActivity activity = getActivity();
            String extraTipMsg = null;
            // Reads the ExtraTipMsg string extra from the host activity's intent when the activity
            // and its intent exist.
            if (activity != null && getActivity().getIntent() != null) {
                extraTipMsg = getActivity().getIntent().getStringExtra("ExtraTipMsg");
            }
            // A missing or empty extra shows the default string and leaves the view's visibility
            // as it is; a given message forces the view visible.
            if (TextUtils.isEmpty(extraTipMsg)) {
                textViewTopTip.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_bar_qr_code"));
            } else {
                textViewTopTip.setVisibility(View.VISIBLE);
                textViewTopTip.setText(extraTipMsg);
            }
        }
    }

    @Override
    public void onPause() {
        // Cleared first so that any camera open running at this moment sees the fragment as paused
        // and backs out.
        this.isResume = false;
        KakaLibLog.Logi(TAG, "------onPause");
        dismissScanViewAnim();
        paused();
        KakaLibLog.Logi(TAG, "------onPause end");
        super.onPause();
        // Cancels any pending show and hides the zoom bar at once, and stops the first-start flash
        // from repeating on later resumes.
        seekBarHandler.removeMessages(WHAT_SEEKBAR_SHOW);
        seekBarHandler.sendEmptyMessage(WHAT_SEEKBAR_HIDE);
        needShowZoomAtFirst = false;
    }

    private void paused() {
        // The opening dialog is shown on pause only when the config's init animation flag is set.
        if (KaKaLibConfig.needInitAnim) {
            KakaLibCameraDialogHelper.showOpenCameraDialog(getFragmentManager());
        }
        // Captures the current manager so the background thread closes this exact instance, even
        // after resumed() replaces the field. paused() returns without waiting for the close to
        // finish.
        final CameraManager oldManager = cameraManager;
        new Thread(new Runnable() {
            public void run() {
                closeCameraDriver(oldManager);
            }
        }).start();
        KakaLibLog.Logi(TAG, "------cameraManager.closeDriver end");
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.removeCallback(surfaceHolderCallback);
            hasSurface = false;
        }
    }

    @Override
    public void onStop() {
        KakaLibLog.Logi(TAG, "------onStop");
        // Dismisses the opening dialog without animation so it does not outlive the visible
        // fragment.
        KakaLibCameraDialogHelper.dismissOpenCameraDialogWithOutAnim(getFragmentManager());
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_GET_ALBUM:
                // With a readable path, the image is shown and its path is handed to the
                // controller, and inScanning keeps the false value set by decodeQRFromAlbum. For a
                // cancelled pick or a missing path, inScanning is set again so the camera start
                // after the following resume requests frames.
                if (resultCode == Activity.RESULT_OK) {
                    String path = getImagePathFromActivityResultIntent(data);
                    if (!TextUtils.isEmpty(path)) {
                        addUI4AlbumResult(path);
                        scanController.performDecodeDecode(path);
                        return;
                    } else {
                        ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_no_image_obtain", R.string.kakalib_no_image_obtain));
                    }
                }
                setInScanning(true);
                break;
            default:
                break;
        }
    }

    /**
     * 扫描相册图片,需要本地添加界面并在界面上扫码，由于解码的是要显示图片的，所以不能马上恢复预览，等提示了，如果点了重试再回来，所以需要把该方法独立出来，方便调用。
     *
     * @param path 图片路径
     */
    private void addUI4AlbumResult(final String path) {
        if (rootView != null) {
            // Inflated without a parent; it is only attached once the thumbnail has been decoded.
            albumResultUI = getActivity().getLayoutInflater().inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_layout_result_of_album", R.layout.kakalib_layout_result_of_album), null);
            final ImageView imageView = (ImageView) albumResultUI.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "kakalibImageViewPhotoFromAlbum", R.id.kakalibImageViewPhotoFromAlbum));
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // 开启一个新线程来解析大小,如果不开,有时候viewgroup获取解析的布局,可能还没有下来,考虑占满全屏
                    KakaLibLog.Logd(TAG, "path" + path);
                    // The thumbnail is decoded off the UI thread with bounds of 1.3 times the
                    // screen size; for example, a 1080x1920 screen gives bounds of 1404x2496.
                    final Point size = KaKaLibUtils.getScreenSize(getActivity());
                    final Bitmap bitmap = ImageTool.createThumbnail(new File(path), (int) (size.x * 1.3), (int) (size.y * 1.3), true);
                    // Skips posting when the fragment has detached while decoding.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                    // Narrow images get half the screen width, others the full
                                    // width. For example, with a 1080 px screen, a 300 px bitmap
                                    // gives 900 < 1080, so the width is 540.
                                    lp.width = bitmap.getWidth() * 3 < size.x ? size.x / 2 : size.x;
                                    lp.height = lp.height;
                                    imageView.setLayoutParams(lp);
                                    imageView.setImageBitmap(bitmap);
                                    // Copies the root's layout params so the result layer covers
                                    // the same area as the root.
                                    albumResultUI.setLayoutParams(rootView.getLayoutParams());
                                    // 先移除，避免重复添加
                                    rootView.removeView(albumResultUI);
                                    rootView.addView(albumResultUI);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private void initViews(View layoutView) {
        initHeaders(layoutView);
        textViewTopTip = (TextView) layoutView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewTopTip", R.id.textViewTopTip));
        poweredby = layoutView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "poweredby", R.id.poweredby));
        barCodeScanView = (KakaLibBarCodeScanView) layoutView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "barCodeScanView", R.id.barCodeScanView));
        imageViewLock = (CameraLocateView) layoutView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "imageViewLock", R.id.imageViewLock));
        // The lock view takes the scan box as its reference area.
        imageViewLock.setBoxView(barCodeScanView);
        imageButtonScanTorch = (ImageButton) layoutView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "imageButtonScanTorch", R.id.imageButtonScanTorch));
        // Runs here and again on each resume, so the torch button starts in the off state both
        // times.
        initScanTorch();
        seekbarComponent = layoutView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "seekbarComponent", R.id.seekbarComponent));
        zoomSeekBar = (SeekBar) layoutView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "kakalib_seekbar", R.id.kakalib_seekbar));
        // Starts disabled; only setInitZoom enables it, once the camera reports zoom support with
        // a max zoom above 1.
        zoomSeekBar.setEnabled(false);
        // Returns false so the SeekBar still handles the touch itself; this listener only keeps
        // the bar visible during the touch and schedules the hide when it ends.
        zoomSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        KakaLibLog.Loge(TAG, "onTouch ACTION_DOWN");
                        seekBarHandler.removeMessages(WHAT_SEEKBAR_HIDE);
                        seekBarHandler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
                        break;
                    case MotionEvent.ACTION_UP:
                        KakaLibLog.Loge(TAG, "onTouch ACTION_UP");
                        seekBarHandler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELAY);

                }
                return false;
            }
        });
        // Zoom changes from the bar go through onZoomSeekBarChangeListener, which applies only
        // changes made by the user.
        zoomSeekBar.setOnSeekBarChangeListener(onZoomSeekBarChangeListener);
        layoutView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "imageButtonInfo", R.id.imageButtonInfo)).setOnClickListener(buttonClickListener);
    }

    private void initHeaders(View layoutView) {
        // The album button exists only in the title bar. Without a title bar the title view is
        // hidden and buttonQRDecodeGetPhotoFromAlbum stays null, so
        // setGetImageFromAlbumButtonVisibility has no effect.
        if (isNeedTitleBar()) {
            buttonQRDecodeGetPhotoFromAlbum = (ImageButton) layoutView.findViewById(KakaLibTitleBarHelper.getRightImageButtonId(getActivity()));
            buttonQRDecodeGetPhotoFromAlbum.setVisibility(View.VISIBLE);
            buttonQRDecodeGetPhotoFromAlbum.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_scan_from_album_selector"));
            buttonQRDecodeGetPhotoFromAlbum.setBackgroundDrawable(null);
            buttonQRDecodeGetPhotoFromAlbum.setOnClickListener(buttonClickListener);

            Button buttonBack = (Button) layoutView.findViewById(KakaLibTitleBarHelper.getLeftButtonId(getActivity()));
            buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button forwards to the activity's onBackPressed.
                    getActivity().onBackPressed();
                }
            });
            buttonBack.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_activity_name_scan"));
        } else {
            layoutView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "title")).setVisibility(View.GONE);
        }
    }

    /**
     * 手势缩放
     */

    public class ZoomTouchListener implements View.OnTouchListener {
        //处理手势等
        float textSize = 0F;
        /**
         * Pixels of finger spread per zoom step; recomputed on each ACTION_DOWN as the screen
         * width divided by 7, for example 1080 / 7 = 154.
         */
        int unit = 50; //一个单位的值
        /**
         * Finger spread at the last applied zoom step, or at the moment the second finger went
         * down.
         */
        float oldDist;
        /**
         * Y position of the single finger at the last applied step.
         */
        float oldY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches pass through untouched while zoom is off or unsupported; every other touch
            // is consumed by returning true.
            if (!needZoom || cameraManager == null || zoomSeekBar == null || !zoomSeekBar.isEnabled()) {
                return false;
            }
            // Integer math. For example, a bar measured at 700 px with 7 steps gives 700 / 7 =
            // 100, then 100 * 3 / 5 = 60 px of drag per step.
            int touchStep = zoomSeekBar.getMeasuredHeight() / maxZoomCount * 3 / 5;
            int count = event.getPointerCount();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    oldY = event.getY();
                    KakaLibLog.Loge(TAG, "onTouch ACTION_DOWN");
                    seekBarHandler.removeMessages(WHAT_SEEKBAR_HIDE);
                    seekBarHandler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
                    // Recomputed on every first touch because it depends on the current screen
                    // width.
                    this.unit = KaKaLibUtils.getScreenSize(getActivity()).x / 7;//每次两根手指放大，就是放大一级
                    break;
                case MotionEvent.ACTION_UP:
                    KakaLibLog.Loge(TAG, "onTouch ACTION_UP");
                    seekBarHandler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELAY);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The base spread is taken from the first two pointers when another finger
                    // lands.
                    oldDist = spacing(event, 0, 1);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The pointer count still includes the finger that is lifting. With three
                    // pointers, the base spread is recomputed from the two that remain, so the
                    // next move compares the same pair.
                    if (count == 3) {
                        switch (event.getActionIndex()) {
                            case 0:
                                oldDist = spacing(event, 1, 2);
                                break;
                            case 1:
                                oldDist = spacing(event, 0, 2);
                                break;
                            case 2:
                                oldDist = spacing(event, 0, 1);
                                break;
                            default:
                                break;
                        }
                    } else if (count == 2) {
                        // With two pointers and one lifting, the base Y moves to the remaining
                        // finger so that the single-finger drag continues without a jump.
                        oldY = (event.getActionIndex() == 0 ? event.getY(1) : event.getY());
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (count == 2) {//表示双指触摸，缩放
                        float newDist = spacing(event, 0, 1);
                        // Spreading by more than one unit zooms in. For example, with oldDist 200,
                        // unit 154 and newDist 400, 400 > 354, so zoom(1.3) moves the bar up one
                        // step. The base then moves to the new spread.
                        if (newDist > oldDist + unit) {
                            zoom((newDist - oldDist) / unit);
                            this.oldDist = newDist;
                        }

                        // Pinching in by more than one unit passes a negative step count, and the
                        // base again moves to the new spread.
                        if (newDist < oldDist - unit) {
                            zoom((newDist - oldDist) / unit);
                            this.oldDist = newDist;
                        }
                    } else if (count == 1) {//缩小放大
                        // Dragging up zooms in. For example, with touchStep 60, moving 120 px up
                        // gives newY - oldY = -120, so zoom(2) adds two steps.
                        float newY = event.getY();
                        if (Math.abs(newY - oldY) > touchStep) {
                            zoom(-(newY - oldY) / touchStep);
                            this.oldY = newY;
                        }
                    }
                    break;
            }
            return true;
        }

        /**
         * 放大
         *
         * @param deltaDis 缩放单位：正数为放大，负数为缩小
         */
        private void zoom(float deltaDis) {
            KakaLibLog.Logd(TAG, "zoom:" + deltaDis);
            // Adds the step change to the current progress and truncates toward zero: for example,
            // progress 2 with +1.3 gives 3. The result is then clamped to the range 0 to the bar
            // maximum.
            int newProgress = ((int) (deltaDis + zoomSeekBar.getProgress()));
            if (newProgress < 0) {
                newProgress = 0;
            }
            if (newProgress > zoomSeekBar.getMax()) {
                newProgress = zoomSeekBar.getMax();
            }
            KakaLibLog.Logd(TAG, "zoom newProgress" + newProgress);
            // setProgress reports fromUser as false, so the seek bar listener does not zoom; the
            // zoom is applied directly on the next line.
            zoomSeekBar.setProgress(newProgress);
            changeZoom(newProgress);
        }

        // 计算两个手指间的距离
        private float spacing(MotionEvent event, int pointerIndex1, int pointerIndex2) {
            float x = event.getX(pointerIndex1) - event.getX(pointerIndex2);//千万不能写成getRawX，有时候放大也会移动
            float y = event.getY(pointerIndex1) - event.getY(pointerIndex2);

            return (float) Math.sqrt(x * x + y * y);
        }
    }

    private void changeZoom(int progress) {
        // Maps a bar step to camera zoom units. For example, with maxZoom 30 and 7 steps,
        // unitOfZoom is 4, so step 7 gives 28. The cap keeps the result at or below maxZoom.
        int zoom = progress * unitOfZoom;
        if (zoom > maxZoom) {
            zoom = maxZoom;
        }
        cameraManager.changeZoom(zoom);
    }

    /**
     * 初始化灯光设置
     */
    protected void initScanTorch() {
        // Without a flash feature the button is removed from the layout entirely; otherwise it is
        // reset to the off state and wired to the click listener.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            imageButtonScanTorch.setVisibility(View.GONE);
        } else {
            imageButtonScanTorch.setTag(false);
            imageButtonScanTorch.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_scan_flashlight_normal", R.drawable.kakalib_scan_flashlight_normal));
            imageButtonScanTorch.setOnClickListener(buttonClickListener);
        }
    }

    public void decodeQRFromAlbum() {
        // Frame requests stop before the picker opens, so no camera frame is decoded while an
        // image is being chosen.
        stopCameraFrame();
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, CaptureCodeFragment.REQUEST_CODE_GET_ALBUM);
        } catch (Exception e) {
            // When the picker cannot be launched, a message is shown and scanning resumes through
            // restartPreviewModeAndRequestOneFrame.
            ToastUtil.toastLongMsg(getActivity(), "获取图片失败");
            restartPreviewModeAndRequestOneFrame();
        }
    }

    /**
     * 切换闪光灯状态
     *
     * @param v
     */
    public void torchButtonClick(final ImageButton v) {
        final Boolean newTorchSetting;
        // An untagged button counts as off, so the first tap turns the torch on.
        if (v.getTag() == null) {
            newTorchSetting = true;
        } else {
            newTorchSetting = !(Boolean) v.getTag();
        }
        // The button stays disabled until the worker thread has set the torch and the UI thread
        // has updated the icon, which prevents overlapping toggles.
        v.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (cameraManager == null) {
                    return;
                }
                KakaLibLog.Logd("TAG", "start set flashLight");
                if (cameraManager == null) {
                    return;
                }

                // The torch is switched on the worker thread; the tag and icon change only after
                // this call returns.
                cameraManager.setTorch(newTorchSetting);
                KakaLibLog.Logd("TAG", "end set flashLight");

                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        v.setTag(newTorchSetting);

                        if (newTorchSetting) {
                            v.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_scan_flashlight_effect", R.drawable.kakalib_scan_flashlight_effect));
                        } else {
                            v.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_scan_flashlight_normal", R.drawable.kakalib_scan_flashlight_normal));
                        }
                        v.setEnabled(true);
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the camera on a worker thread, attaches the preview surface, dismisses the opening
     * dialog, starts the preview, requests a frame while scanning, and reports the outcome through
     * startNewCameraFinish on every path except a null manager.
     */
    private void showCamera() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean cameraShown = true;
                cameraShown = initCamera(frontPrecedence);
                if (cameraManager == null) {
                    return;
                }
                // Holds the manager's lock so that setting the preview display cannot interleave
                // with closeCameraDriver, which locks the same instance.
                synchronized (cameraManager) {
                    Camera camera = cameraManager.getCamera();
                    if (camera != null) {
                        try {
                            camera.setPreviewDisplay(previewView.getHolder());
                        } catch (Exception e) {
                            KakaLibLog.Logd(TAG, "perview display error");
                            cameraShown = false;
                        }
                    }
                    KakaLibLog.printTime("initCamera end");
                }
                if (cameraShown) {
                    viewHelper.dismissOpenCameraDialog(getActivity());
                    KakaLibLog.printTime("开始到结束动画用时" + (System.currentTimeMillis() - time));
                    // The result is overwritten with the outcome of starting the preview; on
                    // failure the error dialog is shown instead of requesting a frame.
                    cameraShown = invokeCameraPreviewMethod();
                    if (cameraShown) {
                        if (inScanning) {
                            KakaLibLog.printTime("restartPreviewModeAndRequestOneFrame start");
                            restartPreviewModeAndRequestOneFrame();
                            KakaLibLog.printTime("restartPreviewModeAndRequestOneFrame end");
                        }
                    } else {
                        viewHelper.showOpenCameraErrorDialog(getActivity());
                    }
                    KakaLibLog.printTime("invokeCameraPreviewMethod end");
                } else {
                    viewHelper.showOpenCameraErrorDialog(getActivity());
                }
                KakaLibLog.printTime("startNewCameraFinish start");
                // Reached after both success and failure, so cameraStartEnd is set and the UI
                // reacts in either case.
                startNewCameraFinish(cameraShown);
                KakaLibLog.Logd(TAG, "inScanning=" + inScanning);
                KakaLibLog.printTime("initCameraAndStartPreview end");
            }
        }).start();
    }

    /*初始化摄像头和开始预览**/
    private void initCameraAndStartPreview(boolean frontPrecedence) {
        KakaLibLog.printTime("initCameraAndStartPreview start frontPrecedence=" + frontPrecedence);
        // Each early return marks the start attempt as ended, so the back key works again even
        // though no camera was opened.
        if (previewView == null || previewView.getHolder() == null || cameraManager == null || this.cameraOpening) {
            this.cameraStartEnd = true;
            return;
        }
        if (!isResume) {
            this.cameraStartEnd = true;
            return;
        }
        FragmentActivity activity = getActivity();
        // Without the camera permission, the method either runs a rationale task, which opens the
        // camera when granted and toasts and finishes the activity when denied, or asks the system
        // and continues in onRequestPermissionsResult.
        if (PermissionUtil.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                PermissionUtil.buildPermissionTask(activity, new String[]{Manifest.permission.CAMERA})
                        .setRationalStr(getString(R.string.camera_runtime_permission_tip))
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                showCamera();
                            }
                        })
                        .setTaskOnPermissionDenied(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), getString(R.string.camera_denied_tip), Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            }
                        })
                        .execute();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            }

            // Returns without opening; the camera opens only from the permission callbacks.
            return;
        }
        showCamera();
    }

    /**
     * Called from the worker thread in showCamera, so all view changes are posted to the UI
     * thread.
     */
    private void startNewCameraFinish(final boolean succ) {
        KakaLibLog.Logd(TAG, "startNewCameraFinish=" + succ);
        KakaLibLog.Logd(TAG, "startNewCameraFinish changeCameraFacingCallback=" + getChangeCameraFacingCallback());
        KakaLibLog.Logd(TAG, "startNewCameraFinish getActivity() != null =" + (getActivity() != null));
        // A detached fragment gets no UI update, and cameraStartEnd is not set on this path.
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (succ) {
                    // 显示外部界面的扫描框
                    setInnerScanViewVisibility(View.VISIBLE);
                    if (!KaKaLibConfig.isNeedZoom()) {
                        // With zoom disabled in config, the bar container is hidden and
                        // setInitZoom is not run.
                        setInnerZoomControllerVisibility(View.INVISIBLE);
                    } else {
                        setInitZoom();
                        setInnerZoomControllerVisibility(View.VISIBLE);
                        // Shows the zoom bar for ZOOMBAR_HIDE_DELAY ms on the first start only.
                        // onPause clears the flag, so later resumes do not flash it.
                        if (needShowZoomAtFirst) {
                            seekBarHandler.removeMessages(WHAT_SEEKBAR_HIDE);
                            seekBarHandler.removeMessages(WHAT_SEEKBAR_SHOW);

                            seekBarHandler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
                            seekBarHandler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELAY);
                        }
                    }
                } else {
                    // On failure the bar is disabled, which also makes ZoomTouchListener ignore
                    // touches.
                    if (zoomSeekBar != null) {
                        zoomSeekBar.setEnabled(false);
                    }
                }
            }
        });
        final ChangeCameraFacingCallback cb = getChangeCameraFacingCallback();
        if (cb != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The callback is captured when this is posted.
                    cb.startNewCameraFinish(succ);
                }
            });
        }
        // Set on the worker thread after the UI work has been posted, which lets the back key
        // through again.
        this.cameraStartEnd = true;
    }

    /**
     * Reads the camera's zoom range and derives the bar range. It enables the bar and gesture zoom
     * only when zoom is supported with a max above 1; every other case, including any exception,
     * disables the bar and cancels the first-start flash.
     */
    public void setInitZoom() {
        try {
            if (cameraManager != null) {
                Camera camera = cameraManager.getCamera();
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    if (parameters.isZoomSupported()) {
                        int maxZoom = camera.getParameters().getMaxZoom();
                        if (maxZoom > 1 && zoomSeekBar != null) {
                            zoomSeekBar.setProgress(camera.getParameters().getZoom());
                            zoomSeekBar.setEnabled(true);
                            this.maxZoom = maxZoom;
                            // A camera with fewer zoom levels than steps gets one step per level;
                            // for example, a max zoom of 5 gives 5 steps of 1 unit each.
                            if (this.maxZoom < maxZoomCount) {
                                maxZoomCount = this.maxZoom;
                            }
                            // For example, a max zoom of 30 with 7 steps gives 30 / 7 = 4 units
                            // per step. A current zoom of 10 then places the bar at 10 / 4 = 2.
                            unitOfZoom = this.maxZoom / maxZoomCount;
                            if (unitOfZoom <= 0) {
                                unitOfZoom = 1;
                            }
                            int zoom = camera.getParameters().getZoom();
                            zoomSeekBar.setMax(maxZoomCount);
                            zoomSeekBar.setProgress(zoom / unitOfZoom);
                            // The gesture listener is attached only here, so the preview accepts
                            // pinch and drag zoom only once zoom is known to work.
                            previewView.setOnTouchListener(new ZoomTouchListener());
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        if (zoomSeekBar != null) {
            zoomSeekBar.setEnabled(false);
        }
        needShowZoomAtFirst = false;
    }

    private void closeOldCameraFinish(final boolean succ) {
        // The callback is delivered on the UI thread, and only while the fragment is attached.
        if (changeCameraFacingCallback != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    changeCameraFacingCallback.closeOldCameraFinish(succ);
                }
            });
        }
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     *
     * @param frontPrecedence whether the front camera is preferred
     * @return true if the camera is open
     */
    private boolean initCamera(boolean frontPrecedence) {
        // Prevents a second open from starting while one is in progress; every return path below
        // clears the flag again.
        if (cameraOpening) {
            return false;
        }
        cameraOpening = true;
        Log.w(TAG, "------initCamera() called");
        if (cameraManager == null) {
            // Used when the manager is missing; resumed() otherwise supplies one built with the
            // application context.
            cameraManager = new CameraManager(getActivity());
        }
        // An open camera counts as success, so a second surface callback does not open it again.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "------initCamera() while already open -- late SurfaceView callback?");
            cameraOpening = false;
            return true;
        }
        if (!isResume) {
            cameraOpening = false;
            return false;
        }
        try {
            // Locked on the manager so that the open does not overlap a close or a frame request
            // on the same instance.
            synchronized (cameraManager) {
                cameraManager.openDriver(frontPrecedence);
            }
        } catch (OutOfMemoryError e) {
            KakaLibLog.Logd(TAG, "out of memory error");
            cameraOpening = false;
            return false;
        } catch (IOException ioe) {
            KakaLibLog.Logd(TAG, "IOException");
            cameraOpening = false;
            return false;
        } catch (Exception e) {
            KakaLibLog.Logd(TAG, "Exception");
            cameraOpening = false;
            return false;
        }
        cameraOpening = false;
        return true;
    }

    /**
     * 停止扫码头，释放摄像头资源
     */
    private void closeCameraDriver(CameraManager manager) {
        // The manager to close is passed in, so a new one assigned later by resumed() is not
        // touched. The lock is held on that instance.
        if (manager != null) {
            // The preview is stopped before the driver is closed, all under the instance's lock.
            synchronized (manager) {
                KakaLibLog.Logi(TAG, "--->?call stopCurrentMode");
                manager.stopPreview();
                KakaLibLog.Logi(TAG, "--->?call stopPreview");
                manager.closeDriver();
                KakaLibLog.Logi(TAG, "--->?call closeDriver");
            }
        }
    }

    /**
     * 请求预览画面回调,直到找到为止
     */
    private boolean requestOneFramePreviewCallback() {
        // Reattaches the current surface, asks for one preview frame to be delivered to
        // scanController, and starts the scan box animation if the box is hidden. It returns false
        // when scanning is stopped, when there is no manager, or when either call throws.
        KakaLibLog.Logd(TAG, "requestOneFramePreviewCallback...inScanning=" + inScanning + ",cameraManager==null" + (cameraManager == null));
        if ((cameraManager != null) && inScanning) {
            synchronized (cameraManager) {
                try {
                    cameraManager.updatePreviewDisplayHolder(previewView.getHolder());
                    cameraManager.requestPreviewFrame(scanController);
                    if (barCodeScanView != null && barCodeScanView.getVisibility() != View.VISIBLE) {
                        startScanViewAnim();
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        } else {
            // They have stopped preview
            return false;
        }
        return true;
    }

    private void stopReceiveFramePreviewCallback() {
        // Clearing inScanning makes later frame requests return false and hides the scan box until
        // scanning is restarted.
        setInScanning(false);
        dismissScanViewAnim();
    }

    /**
     * 消失扫描界面
     */
    private void dismissScanViewAnim() {
        // Posted to the UI thread because callers include onPause and controller callbacks that
        // may run on other threads.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 进入扫描前初始化为不可见，等到扫描过程中再收开
                    setInnerScanViewVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void initSoundPool() {
        try {
            // Arguments are maxStreams 10, the system audio stream, and srcQuality 5; any failure
            // leaves the pool null and disables the sound.
            mSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            mSoundPool.load(getActivity(), KakaLibResourceUtil.getRawIdByName(getActivity(), "kakalib_scan", R.raw.kakalib_scan), 1);
        } catch (Exception e) {
            mSoundPool = null;
        }
    }

    private void playSound() {
        if (mSoundPool != null) {
            // Plays sound id 1 at full volume on both channels, with priority 0, no loop and
            // normal rate.
            mSoundPool.play(1, 1, 1, 0, 0, 1);
        }
    }

    public void lockTargetArea(DecodeResult decodeResult) {
        KakaLibLog.Logd(TAG, "lockTargetArea start");
        // Returns when the scan view is turned off or when the decoded region has zero width or
        // height.
        if (!needShowScanView || decodeResult.width == 0 || decodeResult.height == 0) {
            return;
        }
        // Converts x, y, width and height into edges. For example, x 100, y 50, width 200 and
        // height 80 give left 100, top 50, right 300, bottom 130.
        Rect rect = new Rect();
        rect.left = decodeResult.x;
        rect.right = decodeResult.x + decodeResult.width;
        rect.top = decodeResult.y;
        rect.bottom = decodeResult.y + decodeResult.height;
        KakaLibLog.Logd(TAG, "lockTargetArea to rect " + rect);
        // The preview size is passed with the rectangle so the view can relate preview coordinates
        // to its own size.
        imageViewLock.setCameraResolution(cameraManager.getCameraPreviewSize());
        imageViewLock.setRects(rect);

        KakaLibLog.Logd(TAG, "lockTargetArea end");
    }

    /**
     * Resolves a picked image to a file path. A file URI gives its path directly; any other URI is
     * looked up through its DATA column. The method returns the absolute path only when that file
     * exists and null in every other case, except that an exception while checking the file
     * returns the raw source path.
     */
    private String getImagePathFromActivityResultIntent(Intent intent) {
        String path = null;
        if (intent != null) {
            try {
                if (intent.getData() == null) {
                    return null;
                }
                Uri picUri = intent.getData();
                String sourcePath;
                if ("file".equals(picUri.getScheme())) {
                    sourcePath = picUri.getPath();
                } else {
                    String[] columns = {MediaStore.Images.Media.DATA};
                    // managedQuery ties the cursor to the activity's lifecycle; a missing DATA
                    // column throws and is caught below, which yields null.
                    Cursor c = getActivity().managedQuery(picUri, columns, null, null, null);
                    int column_index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    c.moveToFirst();
                    sourcePath = c.getString(column_index);
                }

                try {
                    File file = new File(sourcePath);
                    if (file != null && file.exists()) {
                        KakaLibLog.Logi(TAG, "pick image file exists:" + file.exists());
                        path = file.getAbsolutePath();
                    }
                } catch (Exception ef) {
                    KakaLibLog.Loge("TAG", "get image error:" + ef.getLocalizedMessage());
                    return sourcePath;
                }
                KakaLibLog.Logi(TAG, "pick image:" + path);

            } catch (Exception e) {
                KakaLibLog.Loge("TAG", "get image error:" + e.getLocalizedMessage());
            }
        }
        return path;
    }

    @Override
    public boolean invokeCameraPreviewMethod() {
        // Starting the preview requires an open camera; any exception thrown while starting is
        // logged and turns into false.
        if (cameraManager == null || !cameraManager.isOpen()) {
            return false;
        }
        try {
            cameraManager.startPreviewRetry();
            return true;
        } catch (Exception e) {
            KakaLibLog.Loge(TAG, e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean restartPreviewMode() {
        // Only re-enables scanning; it does not itself request a frame.
        setInScanning(true);
        return true;
    }

    @Override
    public boolean restartPreviewModeAndRequestOneFrame() {
        // The album result layer is removed on the UI thread before the camera scan resumes.
        if (albumResultUI != null && rootView != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    rootView.removeView(albumResultUI);
                    albumResultUI = null;
                }
            });
        }
        if (restartPreviewMode()) {
            KakaLibLog.Logd(TAG, "restartPreviewModeAndRequestOneFrame...");
            // A frame is requested only from an open camera; without one the method returns false.
            if (cameraManager != null && cameraManager.isOpen()) {
                startScanViewAnim();
                return requestOneFramePreviewCallback();
            }
        }
        return false;
    }

    /**
     * Posted to the UI thread; the box is still shown only while needShowScanView and inScanning
     * are both true.
     */
    private void startScanViewAnim() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 显示外部界面的扫描框
                setInnerScanViewVisibility(View.VISIBLE);
                if (barCodeScanView != null) {
                    barCodeScanView.requestLayout();
                }
            }
        });
    }

    @Override
    public boolean requestCameraFrame() {
        // Controller hook; the outcome of the request is not passed on, and the method returns
        // false.
        requestOneFramePreviewCallback();
        return false;
    }

    @Override
    public boolean stopCameraFrame() {
        stopReceiveFramePreviewCallback();
        return false;
    }

    @Override
    public boolean playLockAnim(DecodeResult decodeResult) {
        lockTargetArea(decodeResult);
        return false;
    }

    @Override
    public boolean playScanSuccessSound() {
        playSound();
        return false;
    }

    @Override
    public Point getPreviewSize() {
        // Returns null before the first resume and after onDestroy, when no manager exists.
        if (cameraManager == null) {
            KakaLibLog.Logd(TAG, "cameraManager == null");
            return null;
        }
        return cameraManager.getCameraPreviewSize();
    }

    public void setTorchButtonShow(final boolean isShow) {
        // 闪光灯按钮
        if (imageButtonScanTorch != null) {
            // The button is shown only when requested and the device has a flash; INVISIBLE keeps
            // its layout space.
            imageButtonScanTorch.setVisibility((isShow && getActivity().getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setGetImageFromAlbumButtonVisibility(final boolean isShow) {
        // 从相册取图按钮
        if (buttonQRDecodeGetPhotoFromAlbum != null) {
            // Has no effect when there is no title bar, since the button is then never bound.
            buttonQRDecodeGetPhotoFromAlbum.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setTopTipViewVisibility(final boolean isShow) {
        // 顶部提示TextView
        if (textViewTopTip != null) {
            textViewTopTip.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setPoweredbyViewVisibility(final boolean isShow) {
        // poweredby 标识
        if (poweredby != null) {
            poweredby.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setZoomController(final boolean needZoom) {
        // Reapplies the current visibility, so turning zoom off hides the bar at once and the
        // Handler's SHOW no longer reveals it.
        this.needZoom = needZoom;
        if (seekbarComponent != null) {
            setInnerZoomControllerVisibility(seekbarComponent.getVisibility());
        }
    }

    private boolean setInnerZoomControllerVisibility(int visibility) {
        if (seekbarComponent == null) {
            return false;
        }
        // needZoom overrides the requested visibility with INVISIBLE.
        seekbarComponent.setVisibility(needZoom ? visibility : View.INVISIBLE);
        return true;
    }

    private boolean setInnerScanViewVisibility(int visibility) {
        if (barCodeScanView == null) {
            return false;
        }
        // 进入扫描前初始化为不可见，等到扫描过程中再收开
        barCodeScanView.setVisibility((needShowScanView && inScanning) ? visibility : View.INVISIBLE);
        return true;
    }

    public boolean isUseFrontCamera() {
        KakaLibLog.Logd(TAG, "isUseFrontCamera....");
        if (cameraManager != null) {
            // Returns false when no manager exists yet.
            return cameraManager.isUseFrontCamera();
        } else {
            KakaLibLog.Logd(TAG, "isUseFrontCamera cameraManager ==null");

        }
        return false;
    }

    public boolean setScanViewVisibility(final boolean needShowScanView) {
        this.needShowScanView = needShowScanView;
        if (barCodeScanView == null) {
            return false;
        }
        // Reapplies the box's current visibility under the new flag; returns false when the view
        // is not yet bound.
        return setInnerScanViewVisibility(barCodeScanView.getVisibility());
    }

    /**
     * @param frontPrecedence 是否前置摄像头
     */
    public void changeCameraFacing(boolean frontPrecedence) {
        // Pause and resume are rerun without the lifecycle. The old camera closes on its own
        // thread, so closeOldCameraFinish(true) is posted without waiting for it; resumed() then
        // builds a new manager for the chosen facing.
        this.paused();
        this.closeOldCameraFinish(true);
        this.frontPrecedence = frontPrecedence;
        this.resumed();
    }

    public ChangeCameraFacingCallback getChangeCameraFacingCallback() {
        return changeCameraFacingCallback;
    }

    public void setChangeCameraFacingCallback(ChangeCameraFacingCallback changeCameraFacingCallback) {
        this.changeCameraFacingCallback = changeCameraFacingCallback;
    }

    public View findViewByIdForExternal(int id) {
        if (rootView != null) {
            // Looks up views inside this fragment's layout; returns null before onCreateView or
            // after onDestroy.
            return rootView.findViewById(id);
        }
        return null;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    private void autoFocusCheck() {
        boolean hasAutoFocus = false;
        try {
            // A lookup failure counts as no autofocus.
            hasAutoFocus = getActivity().getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_AUTOFOCUS);
        } catch (Exception e) {
        }
        if (!hasAutoFocus) {
            int id = KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_has_no_auto_focus");
            // A string id of 0 means the named resource was not found, so the built-in message is
            // shown instead.
            if (id == 0) {
                ToastUtil.toastLongMsg(getActivity(), "您的相机缺少自动对焦功能，会影响扫描速度，建议保持距离在10厘米左右。");
            } else {
                ToastUtil.toastLongMsg(getActivity(), id);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result for the camera request code goes to showCamera.
        if (requestCode == REQUEST_PERMISSION) {
            showCamera();
        }
    }

}
