/*
 * Runs a camera on its own looper thread and feeds preview frames to EVCamera, keeping one shared
 * instance that getInstance creates or re-points at a new camera control, callback and session
 * delegate. Callers post CameraMessages codes to getCamHandler(), and the handler turns them into
 * startCamera, stopCapturing, preview-texture and shutdown calls that report back through
 * CameraThreadDelegate. run must be started and the start latch released before messages are
 * handled. Once capturing, each frame is timestamped into a queue that a five-second monitor
 * checks for stalls. Face detection and a one-second fallback then drive a single metering and
 * focus pass over a region.
 */
package com.midator.MidaTorClientLib;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.text.NumberFormat;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

/**
 * Also listens for camera face detection, which feeds the first focus and exposure pass.
 */
public final class CaptureController extends Thread implements Camera.FaceDetectionListener {

    private static final int _default_android_zoom = 100;
    private static CaptureController _instance = null;
    private static final String TAG = CaptureController.class.getSimpleName();
    private SurfaceTexture _texture;
    /**
     * Gets one timestamp per preview frame; the capture monitor empties it every five seconds, so
     * an empty queue at check time means no frames arrived.
     */
    private ConcurrentLinkedQueue<FrameMonitor> _frameMonitor;
    private boolean _isFaceDetecting;
    private boolean _isCapturing;
    private boolean _isWithoutUI;
    /**
     * Set when a focus run starts and cleared by the auto-focus callback, so only one focus runs
     * at a time.
     */
    private boolean _isFocusing;
    private boolean _isStarted;
    private long _captureStart;
    /**
     * Chooses the mirrored x mapping in getCameraAreaParameter and the facing used to set display
     * orientation.
     */
    private boolean _isFront = true;
    private boolean _isVideo;
    /**
     * run waits on this latch before counting down _doneSignal, so a caller can hold the thread
     * until it is ready and then wait for the handler to exist.
     */
    private final CountDownLatch _startSignal;
    private final CountDownLatch _doneSignal;
    private int _frameCount = 0;
    private Handler _camHandler;
    private Messenger _replyTo;
    private CameraThreadDelegate _callBack;
    private CameraControl _camera;
    private Runnable _monitorRunnable;
    private Handler _monitorTimer;

    private int _cameraDisplayOrientation = 0;
    private boolean _hasAutoFocused;
    private boolean _previewStarted;
    private long _previewStartTime;
    /**
     * Region last passed to focusAndExpose, in driver coordinates from -1000 to 1000; shutdown
     * clears it.
     */
    private Rect _lastEyeRegion;
    private AudioTrack _playSoundAudioTrack;
    private String _playSoundFileName;

    // Original voice call volume, restored on shutdown.
    private int _originalCallVolume = Integer.MIN_VALUE;

    Context _context;

    private IAuthSessionDelegate _sessionDelegate;
    private double _currentExposureValue;

    /**
     * Receives frames into the three buffers queued by startCapturing and hands each one back to
     * the camera when done.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, final Camera camera) {

            try {

                // Worked out before the null check, so it reflects the flags as they were when the
                // frame arrived.
                boolean isVideoCapture = _isVideo && _isCapturing;

                if (getCameraControl().getCamera() == null) {
                    return;
                }

                if (_isCapturing) {

                    if (_isWithoutUI) {
                        Log.d(TAG, "PreviewCallback ADDED");
                    }

                    // Passes every frame to EVCamera while capturing, with the video flag true
                    // only for video sessions.
                    EVCamera.previewTaken(getCameraControl().getCamera(), data, isVideoCapture, _currentExposureValue);

                    if (_isVideo) {
                        captureTaken();
                    }
                } else if (_isWithoutUI) {
                    Log.d(TAG, "PreviewCallback IGNORED");
                }

                long timestamp = System.currentTimeMillis();
                // Any frame, captured or not, counts as proof of life for the capture monitor.
                _frameMonitor.add(new FrameMonitor(timestamp, 0));

                // The first frame only records the start time; the fallback focus runs on a later
                // frame once more than 1000 ms have passed and no focus has yet been done.
                if (!_previewStarted) {
                    _previewStartTime = timestamp;
                    _previewStarted = true;
                } else if (_isStarted && !_hasAutoFocused && (timestamp - _previewStartTime > 1000)) {

                    Rect region = _lastEyeRegion;

                    _hasAutoFocused = true;
                    if (region == null) {
                        // With no face region yet, uses a centred box a quarter of the frame wide
                        // and high, mapping to (-250, -250, 250, 250).
                        region = getCameraAreaParameter(0.375f, 0.375f, 0.25f, 0.25f);
                    }
                    focusAndExpose(region);

                }

            } finally {
                // The camera was given buffers through setPreviewCallbackWithBuffer, so returning
                // this one is what lets later frames arrive; skipping it would run the three
                // buffers dry.
                camera.addCallbackBuffer(data);
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private CaptureController(Context context, int cameraId, Boolean isFront, Boolean video, CameraThreadDelegate callBack,
                              CountDownLatch startSignal, CountDownLatch doneSignal, IAuthSessionDelegate sessionDelegate) {
        _context = context;
        _sessionDelegate = sessionDelegate;
        // The auto-focus callback ends a focus run started by focusAndExpose and publishes
        // completion only if that run is still marked as in progress.
        CameraControl camera = new CameraControl(context, cameraId, new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (_isFocusing) {
                    _isFocusing = false;
                    RemoteMatcherSdk.publishFocusAtPopintCompleted();
                }
            }
        }, sessionDelegate);
        _isFront = isFront;
        _isVideo = video;
        _startSignal = startSignal;
        _doneSignal = doneSignal;

        setCameraControl(camera);
        setCallBack(callBack);

    }

    /**
     * Builds the message handler on this thread's looper, waits for the start latch, signals
     * readiness and then blocks in Looper.loop handling messages.
     */
    @Override
    public void run() {
        Looper.prepare();

        setCamHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                CameraMessages message = CameraMessages.valueByCode(msg.what);
                switch (message) {

                    case camera_message_start:
                        Camera.ErrorCallback cb = (Camera.ErrorCallback) msg.obj;
                        startCamera(cb);
                        break;
                    case camera_message_stop:
                        stopCapturing();
                        break;
                    case camera_message_setPreviewTexture:
                        SurfaceTexture st = (SurfaceTexture) msg.obj;
                        setPreviewTexture(st);
                        break;
                    case camera_message_removePreviewTexture:
                        removePreviewTexture();
                        // Tells the delegate removal is done right after clearing the stored
                        // texture.
                        getCallBack().removePreviewFinished();
                        break;
                    case camera_message_getCameraPreviewHeight:
                        getCallBack().getPreviewHeight(getPreviewHeight());
                        break;
                    case camera_message_getCameraPreviewWidth:
                        getCallBack().getPreviewWidth(getPreviewWidth());
                        break;
                    case camera_message_shutdown:
                        shutdown();
                        break;
                }
            }
        });

        try {
            // An interrupt here is ignored, and the loop starts without counting down _doneSignal.
            _startSignal.await();
            _doneSignal.countDown();
        } catch (InterruptedException e) {
        }
        Looper.loop();
    }

    /**
     * Creates the single instance on first call; later calls keep the thread, facing, video flag
     * and latches, and only replace camera control, callback and session delegate.
     */
    public static CaptureController getInstance(Context context, int cameraId, Boolean isFront, Boolean video,
                                                CameraThreadDelegate callBack, CountDownLatch startSignal,
                                                CountDownLatch doneSignal, IAuthSessionDelegate sessionDelegate) {
        if (_instance == null) {
            _instance = new CaptureController(context, cameraId, isFront, video, callBack, startSignal, doneSignal, sessionDelegate);
        } else {
            CameraControl camera = new CameraControl(context, cameraId, new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // Refers to _instance, since this callback is made in static code without an
                    // enclosing object.
                    if (_instance._isFocusing) {
                        _instance._isFocusing = false;
                        RemoteMatcherSdk.publishFocusAtPopintCompleted();
                    }
                }
            }, sessionDelegate);
            _instance.setCameraControl(camera);
            _instance.setCallBack(callBack);
            _instance.setSessionDelegate(sessionDelegate);
        }
        return _instance;
    }

    /**
     * Counts frames only in video sessions; stopCapturing logs the total.
     */
    private void captureTaken() {
        _frameCount++;
    }

    /**
     * Calculates area
     *
     * @return Rectangle
     */
    private Rect getCameraAreaParameter(float x, float y, float w, float h) {
        // range from 0 - 2000, -1000 -> -1.0 -> left most point
        // The front camera is mirrored, so x is flipped for it
        Rect rect = new Rect();
        rect.left = (int) ((((_isFront) ? (1.0f - x - w) : x) * 2000) - 1000);
        rect.top = (int) (((y) * 2000) - 1000);
        rect.right = rect.left + (int) (w * 2000);
        rect.bottom = rect.top + (int) (h * 2000);

        Log.d(TAG, "Exposing at (" + rect.left + ", " + rect.top + ") ");
        return rect;
    }

    /**
     * Opens the camera lazily through getCamera; on failure reports cameraStarted with the current
     * started flag and a focal length of 0.0.
     */
    public void startCamera(Camera.ErrorCallback cb) {
        if (getCamera() == null) {
            getCallBack().cameraStarted(_isStarted, 0.0, _cameraDisplayOrientation);
            return;
        }
        _isStarted = true;
        startCapturing(cb);
        // Focal length is worked out after capture starts so it uses the parameters the preview
        // runs with.
        double focalLength = calcFocalLengthPx();
        getCallBack().cameraStarted(_isStarted, focalLength, _cameraDisplayOrientation);
    }

    private void startCapturing(final Camera.ErrorCallback cb) {

        // A second call while capturing does nothing, so buffers, callbacks and the monitor are
        // set up only once per capture.
        if (_isCapturing) {
            return;
        }

        if (getCameraControl().hasAutoFocus) {
            startStopFaceDetection(true);
        }

        if (!this.isAlive()) {
            this.run();
        }

        // Each check reports camera_timeout if no frame came in during the last five seconds, then
        // clears the queue and arms the next check, so the check repeats until stopCaptureMonitor
        // removes it.
        _frameMonitor = new ConcurrentLinkedQueue<FrameMonitor>();
        _monitorRunnable = new Runnable() {
            @Override
            public void run() {
                if (_frameMonitor.isEmpty()) {
                    _sessionDelegate.onError(MidaTorStatusMessage.camera_timeout);
                    Log.d(TAG, "Adding frame timeout ");
                }
                _frameMonitor.clear();
                startCaptureMonitor();
            }
        };
        startCaptureMonitor();

        _isCapturing = true;
        // Resetting these lets each new capture run its own one-second fallback focus.
        _hasAutoFocused = false;
        _isFocusing = false;
        _previewStarted = false;

        Log.d(TAG, "Start capturing...");

        Runtime info = Runtime.getRuntime();
        NumberFormat format = NumberFormat.getInstance();
        StringBuilder sb = new StringBuilder();

        long freeSize;
        long totalSize;
        long maxSize;

        maxSize = info.maxMemory();
        totalSize = info.totalMemory();
        freeSize = info.freeMemory();

        Log.d(TAG, "free memory: " + format.format(freeSize / 1024));
        Log.d(TAG, "allocated memory: " + format.format(totalSize / 1024));
        Log.d(TAG, "max memory: " + format.format(maxSize / 1024));
        Log.d(TAG, "total free memory: " + format.format((freeSize + (maxSize - totalSize)) / 1024));

        Camera camera = getCamera();
        if (camera != null) {
            synchronized (getCameraControl()) {
                if (getCameraControl().getParameters() != null) {

                    // Each buffer holds one frame: width x height x bits per pixel / 8. A 640x480
                    // preview in a 12-bit format such as NV21 needs 460800 bytes.
                    byte[][] buffers = new byte[3][(getCameraControl().getParameters().getPreviewSize().height * getCameraControl().getParameters().getPreviewSize().width * ImageFormat.getBitsPerPixel(getCameraControl().getParameters().getPreviewFormat())) >> 3];

                    camera.addCallbackBuffer(buffers[0]);
                    camera.addCallbackBuffer(buffers[1]);
                    camera.addCallbackBuffer(buffers[2]);
                    camera.setPreviewCallbackWithBuffer(previewCallback);
                    camera.setErrorCallback(cb);

                    camera.startPreview();
                }
            }
        }

    }

    /**
     * Derives the horizontal field of view from the vertical angle and aspect ratio, corrects it
     * by the zoom ratio, and returns width/2 over the tangent of half that angle. Example: 640x480
     * with a 45° vertical angle at ratio 100 gives about 579 px; ratio 200 halves the tangent and
     * gives about 1159 px.
     */
    public double calcFocalLengthPx() {

        Camera.Parameters parameters = getCameraControl().getParameters();

        if (parameters == null) {
            // No parameters gives 0, which startCamera passes on as the focal length.
            return 0f;
        }

        int zoomRatio = _default_android_zoom;

        if (parameters.isZoomSupported()) {
            // getZoomRatios holds ratios times 100, indexed by the current zoom step, so 100 means
            // no zoom.
            zoomRatio = parameters.getZoomRatios().get(parameters.getZoom());
        }

        Camera.Size previewSize = parameters.getPreviewSize();
        double imageAspect = previewSize.width / (double) previewSize.height;

        // The view angles describe the view at the current zoom (zoomRatio)
        double angleV = Math.toRadians(parameters.getVerticalViewAngle());

        // Horizontal angle from the vertical one: tan(h/2) = aspect * tan(v/2).
        double angleH = 2.0 * Math.atan(imageAspect * Math.tan(angleV / 2.0));

        double camHorizAngleAtZoom100 = 2 * Math.atan(Math.tan(angleH / 2.0) * 100 / zoomRatio);

        // Horizontal focal length in pixels
        double focalHPx = previewSize.width * 0.5 / Math.tan(camHorizAngleAtZoom100 * 0.5);

        return focalHPx;
    }

    /**
     * Does nothing unless capturing; otherwise stops the monitor and face detection, logs the
     * frame count and reports cameraStopped(false). It leaves the camera open and the preview
     * running.
     */
    public void stopCapturing() {

        if (!_isCapturing) {
            return;
        }

        Camera camera = (getCameraControl() != null) ? getCameraControl().getCamera() : null;

        stopCaptureMonitor();

        _isCapturing = false;
        Log.d(TAG, "Stop capturing...");

        if (getCameraControl().hasAutoFocus) {
            startStopFaceDetection(false);
        }

        long endAt = System.currentTimeMillis();

        long captureDuration = endAt - _captureStart;
        Log.d(TAG, "Capturing Finished after " + captureDuration / 1000f + " seconds took" + _frameCount + " pictures");

        getCallBack().cameraStopped(_isCapturing);
    }

    /**
     * Tears down in order: monitor, flags, texture, face detection, then inside the camera-control
     * lock releases the camera and the audio track, restores volume and tells the delegate. After
     * this the camera control, callback and delegate are null until getInstance sets new ones.
     */
    public void shutdown() {

        _isStarted = false;
        stopCaptureMonitor();
        _isCapturing = false;
        _lastEyeRegion = null;
        removePreviewTexture();

        if (getCameraControl().hasAutoFocus) {
            startStopFaceDetection(false);
        }

        synchronized (getCameraControl()) {
            getCameraControl().releaseCamera();

            if (_playSoundAudioTrack != null) {
                _playSoundAudioTrack.stop();
                _playSoundAudioTrack.release();
                _playSoundAudioTrack = null;
            }

            if (_originalCallVolume > 0) {
                AudioManager audio = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, _originalCallVolume, 0);
                _originalCallVolume = Integer.MIN_VALUE;
            }

            // The callback is told before its reference is dropped, since it is unreachable
            // afterwards.
            getCallBack().shutdown(true);
            _camera = null;
            _callBack = null;
            _sessionDelegate = null;
        }

        Log.d(TAG, "Camera stopped");
    }

    /**
     * Opens the camera on first use, sets display orientation, initialises EVCamera once per
     * process and starts face detection if auto-focus is present; returns null if opening or
     * orientation fails.
     */
    public synchronized Camera getCamera() {
                    synchronized (getCameraControl()) {

                        Camera camera = getCameraControl().getCamera();

                        if (camera == null) {

                            Log.d(TAG, "Starting getCamera");

                            long id = Thread.currentThread().getId();
                            Log.d(TAG, "GET CAMERA: " + id);

                            if (!getCameraControl().startCamera()) {
                                return null;
                            }

                            camera = getCameraControl().getCamera();

                            // Passes the facing constant for the current side as the camera id.
                            boolean ok = setCameraDisplayOrientation((_isFront) ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);

                            if (ok == false) {
                                Log.w(TAG, "CaptureController::getCamera - failed to set orientation");
                                return null;
                            }

                            if (!EVCamera.getIsInitialized()) {
                                EVCamera.EVCameraParams cameraParams = new EVCamera.EVCameraParams();
                                cameraParams.hasAutoFocus = getCameraControl().canAdjustFocus();
                                cameraParams.hasExposure = getCameraControl().canAdjustExposure();
                                cameraParams.isVideo = _isVideo;
                                cameraParams.isFrontFacing = _isFront;

                                // A stored setting can override the frame rotation handed to
                                // EVCamera.
                                if (EVSettings.containsKey(EVSettings.camera_image_rotation)) {
                                    cameraParams.frameRotation = EVSettings.getInt(EVSettings.camera_image_rotation);
                                }

                                EVCamera.initializeCamera(camera, cameraParams);
                            }

                            if (getCameraControl().hasAutoFocus) {
                                camera.setFaceDetectionListener(this);
                                startStopFaceDetection(true);
                            }
                        }

                        return camera;
                    }
    }


    /**
     * A null texture clears the stored one; a camera error is logged, not thrown.
     * setPreviewFinished is called in every case.
     */
    public void setPreviewTexture(SurfaceTexture st) {

        Log.d(TAG, "Setting preview texture...");

        if (st == null) {
            removePreviewTexture();
        } else {
            try {

                Camera c = getCamera();
                if (c != null) {
                    c.setPreviewTexture(st);
                    _texture = st;
                }

            } catch (Throwable t) {
                Log.w(TAG, "Failed to set preview texture", t);
            }
        }

        getCallBack().setPreviewFinished();
    }

    public void removePreviewTexture() {
        _texture = null;
    }

    /**
     * Only acts when the wanted state differs from _isFaceDetecting; if the camera call throws,
     * the flag keeps its old value.
     */
    private synchronized void startStopFaceDetection(boolean start) {
        synchronized (getCameraControl()) {
            if (getCameraControl().getCamera() != null) {
                if (_isFaceDetecting != start) {
                    try {
                        if (start) {
                            Log.d(TAG, "Starting face detection");
                            getCameraControl().getCamera().startFaceDetection();
                            _isFaceDetecting = true;
                        } else {
                            Log.d(TAG, "Stopping face detection");
                            getCameraControl().getCamera().stopFaceDetection();
                            _isFaceDetecting = false;
                        }
                    } catch (Throwable t) {
                        // ignore face detection failures
                    }

                }
            }
        }
    }

    /**
     * Sets display rotation from sensor orientation and screen rotation. Front example:
     * orientation 270, rotation 90 gives (270+90)%360 = 0, then (360-0)%360 = 0. Back example:
     * orientation 90, rotation 0 gives 90. Returns false only when no camera is open.
     */
    public boolean setCameraDisplayOrientation(int cameraId) {
        int result;
        Camera.CameraInfo info =new Camera.CameraInfo();
        synchronized (getCameraControl()) {

            Camera camera = getCameraControl().getCamera();

            if (camera == null) {
                Log.d(TAG, "Tried to set camera display oreientation with null cameraControl");
                return false;
            }

            Camera.getCameraInfo(cameraId, info);

            WindowManager windowManager
                    = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            int degrees = 0;
            switch(rotation) {
                case Surface.ROTATION_0: degrees = 0; break;
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees) % 360;
                // Front previews are mirrored, so the angle is negated.
                result = (360 - result) % 360;  // compensate the mirror
            } else {  // back-facing
                result = (info.orientation - degrees + 360) % 360;
            }
            _cameraDisplayOrientation = result;

        }
        Log.d(TAG, "CameraDisplayOrientation result: " + _cameraDisplayOrientation);
        getCameraControl().getCamera().setDisplayOrientation(_cameraDisplayOrientation);
        return true;
    }


    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {

        if (!_isStarted) {
            return;
        }

        if (faces.length > 0) {
            if (!_hasAutoFocused) {
                Log.d(TAG, "Face detected");
                focusAndExpose(faces[0].rect);
            }
        }
    }

    /**
     * Meters and exposes on the area, then, if no focus run is in progress, stops face detection
     * and starts focus, so later faces do not start another run before the callback clears
     * _isFocusing.
     */
    private synchronized void focusAndExpose(Rect area) {

        if (!_isStarted) return;
        synchronized (getCameraControl()) {

            if (getCameraControl().getCamera() != null) {
                try {

                    _lastEyeRegion = area;

                    getCameraControl().setMeteringArea(area);
                    getCameraControl().runExposure();

                    if (getCameraControl().hasAutoFocus && !_isFocusing) {
                        startStopFaceDetection(false);
                        getCameraControl().setFocusArea(area);
                        getCameraControl().runFocus();
                        _isFocusing = true;
                    }

                } catch (Throwable t) {
                    Log.w(TAG, "focusAndExpose failed.", t);
                }
            } else {
                Log.w(TAG, "Focus was not run because camera is null.");
            }
        }
    }

    private synchronized void startCaptureMonitor() {
        // A new Handler is bound to the calling thread's looper, so this must run on a looper
        // thread; the monitor runnable re-arms itself here.
        _monitorTimer = new Handler();
        _monitorTimer.postDelayed(_monitorRunnable, 5000);
    }

    private synchronized void stopCaptureMonitor() {
        if (_monitorTimer != null) {
            _monitorTimer.removeCallbacks(_monitorRunnable);
        }
    }

    /**
     * Reuses the cached track while the same file is asked for; otherwise loads new samples into a
     * static 44.1 kHz mono 16-bit voice-call track. Missing samples clear the cache and nothing
     * plays.
     */
    private void playAudioFile(String fileName) {

        if (!fileName.equals(_playSoundFileName) || _playSoundAudioTrack == null) {

            if (_playSoundAudioTrack != null) {
                _playSoundAudioTrack.stop();
                _playSoundAudioTrack.release();
                _playSoundAudioTrack = null;
            }

            byte[] samples = RemoteMatcherSdk.loadSoundSamples(fileName);
            if (samples == null || samples.length <= 0) {
                Log.w(TAG, "playAudioFile: No sound samples for: " + fileName);
                _playSoundFileName = null;
            } else {
                _playSoundFileName = fileName;
                _playSoundAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                        44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        samples.length, AudioTrack.MODE_STATIC);
                _playSoundAudioTrack.write(samples, 0, samples.length);
            }
        }

        if (_playSoundAudioTrack != null) {

            // A static track that has played must be stopped and reloaded to play again from the
            // start.
            if (_playSoundAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                _playSoundAudioTrack.stop();
                _playSoundAudioTrack.reloadStaticData();
            }

            // Saves the voice-call volume only once, then sets it to the maximum; shutdown puts
            // the saved value back.
            if (_originalCallVolume < 0) {
                AudioManager audio = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
                _originalCallVolume = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                if (_originalCallVolume != maxVolume) {
                    audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume, 0);
                }
            }

            _playSoundAudioTrack.play();
        }
    }

    public Handler getCamHandler() {
        return _camHandler;
    }

    public Messenger getReplyTo() {
        return _replyTo;
    }

    public CameraControl getCameraControl() {
        return _camera;
    }

    public CameraThreadDelegate getCallBack() {
        return _callBack;
    }

    public int getPreviewWidth() {
           return getCameraControl().getPreviewWidth();
    }

    public int getPreviewHeight() {
       return getCameraControl().getPreviewHeight();
    }

    private void setCamHandler(Handler camHandler) {
        _camHandler = camHandler;
    }

    private void setReplyTo(Messenger replyTo) {
        _replyTo = replyTo;
    }

    private void setCameraControl(CameraControl camera) {
        _camera = camera;
    }

    private void setCallBack(CameraThreadDelegate callBack) {
        _callBack = callBack;
    }

    private void setSessionDelegate(IAuthSessionDelegate sessionDelegate) {
        _sessionDelegate = sessionDelegate;
    }

    private boolean setFocusArea(Rect areas) {
        return false;
    }

    private void runFocus() {
    }

    private boolean runExposure() {
        return false;
    }

    private boolean setMeteringArea(Rect area) {
        return false;
    }

}
