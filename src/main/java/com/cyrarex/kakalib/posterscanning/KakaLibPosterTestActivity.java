/*
 * Demo activity that shows a camera preview on a SurfaceView, takes a picture when the scan button
 * is pressed and hands the picture bytes and size to KakaLibPosterDecodeManager. The camera is
 * opened in onStart, either right away when the surface still exists or later from surfaceCreated.
 * It is closed in onStop, and hasSurface records whether the surface is alive between those calls.
 * Preview is restarted after a failed decode, and also when KakaLibPosterScanningResActivity
 * returns with the result code 19 that its onCreate sets.
 */
package com.cyrarex.kakalib.posterscanning;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cyrarex.kakalib.camera.CameraManager;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.norriria.android.phone.common.scancode.R;

import java.io.IOException;

/***
 * For poster scanner demo showing
 */
public class KakaLibPosterTestActivity extends FragmentActivity {
    private static final String TAG = "MainActivity";

    private CameraManager cameraManager;
    private SurfaceView previewView;
    private boolean hasSurface;
    Camera theCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(KakaLibResourceUtil.getLayoutIdByName(this, "kakalib_poster_demo_activity", R.layout.kakalib_poster_demo_activity));

        previewView = (SurfaceView) findViewById(KakaLibResourceUtil.getIdByName(this, "preview_view", R.id.preview_view));

        // Bind the scanPoster button action
        findViewById(KakaLibResourceUtil.getIdByName(this, "buttonPosterScan", R.id.buttonPosterScan)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Perform photo taking
                cameraManager.takePicture(null, null, new Camera.PictureCallback() {

                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // Only the failure path does anything here: posterScanFailed restarts the
                        // preview so the user can scan again, while the start of the result page
                        // needs no action.
                        KakaLibPosterDecodeManager.KakaLibPosterCallback callImpl = new KakaLibPosterDecodeManager.KakaLibPosterCallback() {

                            @Override
                            public void posterScanResultPageHasStart() {
                            }

                            // Restart the preview when the scan failed
                            @Override
                            public void posterScanFailed() {
                                try {
                                    cameraManager.startPreviewRetry();
                                } catch (Exception e) {
                                }
                            }
                        };
                        // Open
                        try {
                            // The width and height of the decoded image are taken from the
                            // camera's current picture size. Any exception thrown while decoding
                            // is routed to posterScanFailed, so it is handled like a reported
                            // failure and the preview comes back.
                            new KakaLibPosterDecodeManager(KakaLibPosterTestActivity.this, callImpl).decodePoster(data, camera.getParameters().getPictureSize().width, camera.getParameters().getPictureSize().height);
                        } catch (Exception e) {
                            Log.w(TAG, "Poster decode failed", e);
                            callImpl.posterScanFailed();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Failures while restarting the preview are ignored, so a camera that cannot restart
        // leaves the activity running without crashing.
        try {
            //resultCode为19时，说明KakaLibPosterScanningResActivity已经返回，故需要再次启动预览，否则画面黑屏
            if (resultCode == 19) {
                cameraManager.startPreviewRetry();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new manager is built on each start, because onStop closed the driver of the previous
        // one.
        cameraManager = new CameraManager(getApplicationContext());

        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            //如果surface已经存在，则直接调用初始化摄像头
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore surfaceCreated() won't be called, so init the camera here.
            initCameraAndStartPreview(surfaceHolder);
        } else {
// Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(surfaceHolderCallback);
            // This buffer type is required for camera preview on older platform versions; newer
            // ones set it automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The flag is set only once per surface lifetime, but the camera is initialised on
            // every surfaceCreated call.
            if (!hasSurface) {
                hasSurface = true;
                //如果surface第一次建立，则初始化摄像头等，如果这个surface曾经建立过（当例如这个Activity打开另一个Activity，因为此时第一个activity进入stop阶段，但是没被destroy，故曾经已经建立），我们同样还是需要重新初始化摄像头，因为我们在onStop的时候做了关闭摄像头等操作。这种情况下又需要重新调用这个方法等，而由于surface没destory所以surfaceCreated不会调用，故同样再次调用一遍
            }
            //开始调用初始化摄像头
            initCameraAndStartPreview(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing the flag makes the next onStart wait for surfaceCreated instead of using a
            // holder whose surface is gone.
            hasSurface = false;
        }
    };

    @Override
    protected void onStop() {

        super.onStop();
        closeCameraDriver();
    }

    private void closeCameraDriver() {
        // The guard makes the call harmless when the camera never opened or has already been
        // closed.
        if (cameraManager != null && cameraManager.isOpen()) {
            cameraManager.stopPreview();
            //在onStop中关闭摄像头
            cameraManager.closeDriver();
        }
    }

    private void initCameraAndStartPreview(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Normally onStart has already created the manager; this fallback uses the activity as
        // context.
        if (cameraManager == null) {
            cameraManager = new CameraManager(this);
        }
        // Returning early here keeps a second call, for example from both onStart and
        // surfaceCreated, from opening the driver again.
        if (cameraManager.isOpen()) {
            return;
        }
        // Open errors are only logged, and the isOpen check below then skips starting the preview.
        try {
            cameraManager.openDriver(false);
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
        }
        if (cameraManager.isOpen()) {
            try {
                //如果初始化成功则启动预览
                cameraManager.startPreviewRetry();
            } catch (Exception ignored) {
            }
        }
    }
}
