/*
 * Runs a MidaTor eye capture session on a TextureView and stamps each reported frame with the
 * current device state. onCreate copies the bundled asset tree into the files directory once per
 * checksum and records success in the store; init, which must follow, registers a volume receiver,
 * builds MidaTor and starts capture in enrollment or verification mode. The surface callbacks,
 * pause, resume and refreshTexture attach and detach the preview texture, and destroy cancels the
 * session. Sensor and volume listeners update shared fields that postFrame copies into each
 * EyeFrame before posting it to the handler made in init.
 */
package com.alipay.mobile.security.bio.eye;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.TextureView;

import com.alipay.mobile.security.bio.exception.BioIllegalArgumentException;
import com.alipay.mobile.security.bio.extservice.EyeDetectListener;
import com.alipay.mobile.security.bio.extservice.EyeDetectService;
import com.alipay.mobile.security.bio.extservice.RecordAction;
import com.alipay.mobile.security.bio.extservice.RecordService;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioStoreService;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.FileUtil;
import com.alipay.mobile.security.bio.utils.GyroUtil;
import com.alipay.mobile.security.bio.utils.InputStreamUtils;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.midator.MidaTorClientLib.MidaTor;
import com.midator.MidaTorClientLib.MidaTorCaptureType;
import com.midator.MidaTorClientLib.IAuthSessionDelegate;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Eye service impl
 * <p>
 * Description: 双眼眼球特征分析服务
 */

public class EyeDetectServiceImpl implements TextureView.SurfaceTextureListener,
        EyeDetectService {
    /**
     * Starts as the application context from onCreate and is replaced in init by the view's
     * context, on which the volume receiver is registered and later unregistered.
     */
    private Context context;
    private TextureView textureView;
    private AudioManager audioManager;
    private SoundBroadCastReceiver soundReceiver;

    private MidaTor midaTor;
    EyeDetectListener listener;

    /**
     * True while a preview texture is attached; pause keeps it so resume can reattach the same
     * surface.
     */
    private boolean previewReady;

    private SurfaceTexture surfaceTexture;

    Handler handler;
    private String downloadStateKey;
    private IAuthSessionDelegate authDelegate;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor lightSensor;
    /**
     * Set only by a pause that reached MidaTor, so resume resumes MidaTor just after such a pause.
     */
    private boolean paused;

    private String assetsPath;

    /**
     * Set by copyAssets on any listing or per-file failure; onCreate clears it before copying and
     * records success only when it stays false.
     */
    private boolean assetsCopyFailed;

    boolean isEnrollment = false;
    boolean isMute;
    /**
     * Latest device angle from the accelerometer and whether both angles fell in the accepted
     * band; postFrame copies both into each frame.
     */
    double gyroAngle;
    boolean isSuitableGyro;
    float light;
    RecordService recordService;
    private BioStoreService storeService;
    /**
     * True while a delayed gyro check is queued, which keeps onSensor from queuing another.
     */
    boolean gyroCheckPending;
    LightSensorListener lightSensorListener;
    /**
     * MidaTor configuration string; init replaces it only with a non-empty value.
     */
    private String config = "";
    float pitchAngle;
    float rollAngle;
    float yawAngle;

    private BioServiceManager serviceManager;

    {
        Class<Hack> hack = Hack.class;

    }

    /**
     * Stamps the frame with the latest mute, gyro and light readings and the current mode, then
     * posts it to the handler; with no handler, before init or after destroy, the frame is
     * dropped.
     */
    static void postFrame(EyeDetectServiceImpl service, EyeFrame frame) {
        frame.isMute = service.isMute;
        frame.isSuitableGyro = service.isSuitableGyro;
        frame.gyro = service.gyroAngle;
        frame.light = service.light;
        if (service.isEnrollment) {
            frame.enrollStatus = true;
        } else {
            frame.verifyStatus = true;
        }
        ActionFrame<EyeFrame> actionFrame = new ActionFrame<EyeFrame>(frame);
        if (service.handler != null) {
            service.handler.post(new FramePostRunnable(service, actionFrame));
        }
    }

    /**
     * Lets the next onSensor call queue a new check; the result is always false.
     */
    static boolean clearGyroCheckPending(EyeDetectServiceImpl service) {
        service.gyroCheckPending = false;
        return false;
    }

    /**
     * onCreate must run first, since serviceManager, recordService and assetsPath are set there.
     * The view's context must be an Activity for the MidaTor constructor cast.
     */
    @Override
    public void init(TextureView textureView, EyeOperation eyeOperation, String midaTorConfig) {
        // A null view is rejected before any state changes.
        if (textureView == null) {
            throw new BioIllegalArgumentException();
        }
        this.textureView = textureView;
        setEyeOperation(eyeOperation);
        if (!StringUtil.isNullorEmpty(midaTorConfig)) {
            this.config = midaTorConfig;
        }
        context = textureView.getContext();

        BioLog.i("mAssetsPath1:" + assetsPath);

        BioLog.i("midaTorClientLib parameter init");

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Muted means the music stream volume is 0; the receiver below recomputes it on each
        // volume change.
        isMute = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ? true : false;
        soundReceiver = new SoundBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(soundReceiver, intentFilter);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Either sensor may be missing; sensors are registered later, in resume.
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        }

        lightSensorListener = new LightSensorListener();

        this.textureView.setSurfaceTextureListener(this);
        // Handler() binds to the calling thread's looper, so init must run on a looper thread and
        // posted frames run there.
        handler = new Handler();
        // The init and start durations are measured in milliseconds and written to the record
        // service.
        long s = System.currentTimeMillis();
        authDelegate = new EyeAuthSessionDelegate(this);
        BioLog.i("midaTorClientLib cfg:" + config + " AssetsPath:" + assetsPath);
        // The permission is checked against the application context from the service manager.
        boolean readPhoneStatePermissionGranted = ContextCompat.checkSelfPermission(
                serviceManager.getBioAplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        BioLog.i("midaTorClientLib readPhoneStatePermissionGranted:"
                + readPhoneStatePermissionGranted);
        midaTor = new MidaTor(config, assetsPath, authDelegate, (Activity) context, "",
                readPhoneStatePermissionGranted);
        BioLog.i("midaTorClientLib mAssetsPath" + assetsPath);
        long e = System.currentTimeMillis();
        BioLog.i("midaTorClientLib init:" + (e - s));

        recordService.write(RecordAction.EYE_ALGORITHM, "init", (e - s) + "");
        s = System.currentTimeMillis();
        if (midaTor != null) {
            // The capture type follows the mode at this moment; changing the operation later does
            // not restart capture.
            midaTor.start(isEnrollment ? MidaTorCaptureType.MidaTorCaptureTypeEnrollment
                    : MidaTorCaptureType.MidaTorCaptureTypeVerification);
        }
        e = System.currentTimeMillis();
        BioLog.i("midaTorClientLib start:" + (e - s));
        recordService.write(RecordAction.EYE_ALGORITHM, "start", (e - s) + "");

        startTime = System.currentTimeMillis();
    }

    /**
     * Only the isEnrollment flag changes, so later frames carry the other status while MidaTor
     * keeps its capture type.
     */
    @Override
    public void changeOperation(EyeOperation eyeOperation) {
        setEyeOperation(eyeOperation);
    }


    @Override
    public void setListener(EyeDetectListener mListener) {
        listener = mListener;
    }

    /**
     * Any value other than ENROLLMENT, null included, selects verification.
     */
    public void setEyeOperation(EyeOperation eyeOperation) {
        if (eyeOperation == EyeOperation.ENROLLMENT) {
            isEnrollment = true;
        } else {
            isEnrollment = false;
        }
    }

    /**
     * Resumes MidaTor and attaches the new surface, then reports the camera preview size to the
     * listener. Without a MidaTor the surface is only kept and previewReady stays false.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                          int height) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        BioLog.i("midaTorClientLib surface texture available");
        surfaceTexture = surface;
        if (midaTor != null) {
            BioLog.i("midaTorClientLib surfaceTexture");
            midaTor.resume();
            midaTor.setPreviewTexture(surfaceTexture);
            previewReady = true;
            if (listener != null) {
                listener.onPreviewChanged(midaTor.getCameraPreviewWidth(),
                        midaTor.getCameraPreviewHeight());
            }
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                            int height) {
        BioLog.i("midaTorClientLib texture size changed");

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        BioLog.i("midaTorClientLib surface texture destroy");
        if (midaTor != null) {
            midaTor.removePreviewTexture();
            previewReady = false;
            surfaceTexture = null;
        }

        // Returning false leaves releasing the SurfaceTexture to the app instead of the
        // TextureView.
        return false;
    }


    /**
     * 页面暂停时需要主动调用该方法告知Eye服务
     */
    @Override
    public void pause() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // Stops both sensor listeners so no sensor updates arrive while paused.
        if (sensorManager != null) {
            sensorManager.unregisterListener(gyroListener);
            sensorManager.unregisterListener(lightSensorListener);
        }

        if (midaTor != null) {
            BioLog.i("midaTorClientLib pause");
            midaTor.removePreviewTexture();
            midaTor.pause();
            // previewReady and surfaceTexture are kept so resume can reattach them.
            paused = true;
        }
    }

    /**
     * 页面暂停后重新启动时需要主动调用该方法告知Eye服务
     */
    @Override
    public void resume() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // Listeners are registered only when the accelerometer exists: the accelerometer at game
        // rate, light at normal rate.
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(gyroListener, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(lightSensorListener, lightSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

        // MidaTor is resumed only after a pause; on first display onSurfaceTextureAvailable
        // resumes it.
        if (paused) {
            paused = false;
            if (midaTor != null) {
                BioLog.i("midaTorClientLib resume");
                midaTor.resume();
                if (previewReady) {
                    midaTor.setPreviewTexture(surfaceTexture);
                }
            }
        }

    }

    /**
     * 页面结束时需要调用该方法告知Eye服务
     */
    @Override
    public void destroy() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // Needs the context on which init registered the receiver, so destroy must follow init and
        // run once.
        context.unregisterReceiver(soundReceiver);
        if (midaTor != null) {
            midaTor.removePreviewTexture();
            // The cancel duration is recorded in milliseconds.
            long S = System.currentTimeMillis();
            midaTor.cancel();
            midaTor = null;
            long e = System.currentTimeMillis();
            recordService.write(RecordAction.EYE_ALGORITHM, "destroy", (e - S) + "");
            BioLog.i("midaTorClientLib cancel " + (e - S));
        }
        surfaceTexture = null;

        // Clears the view, context and system references taken in init.
        listener = null;
        midaTor = null;
        handler = null;
        context = null;
        textureView = null;
        surfaceTexture = null;
        audioManager = null;
        soundReceiver = null;
        sensorManager = null;
        accelerometer = null;
        lightSensor = null;
        authDelegate = null;
    }

    /**
     * 刷新Eye需要的surface
     */
    @Override
    public void refreshTexture() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        BioLog.i("midaTorClientLib refreshTexture");

        // Detaches and reattaches the same surface, only when a preview is attached and MidaTor
        // exists.
        if (previewReady && midaTor != null) {
            midaTor.removePreviewTexture();
            midaTor.setPreviewTexture(surfaceTexture);
            BioLog.i("midaTorClientLib refreshTexture done");
        }
    }

    /**
     * 返回Eye服务的版本号
     *@return VerifyClientLib版本号
     */
    public static String getVersion() {
        return MidaTor.getVersion();
    }

    /**
     * Keeps the latest lux value in light for postFrame.
     */
    public class LightSensorListener implements SensorEventListener {

        public LightSensorListener() {
            Class<Hack> hack = Hack.class;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            dex2jar2.b(dex2jar2.a() ? 1 : 0);
            float acc = event.accuracy;
            // values[0] of a light sensor event is the illuminance in lux; the accuracy is only
            // logged.
            float lux = event.values[0];

            BioLog.i("acc:" + acc + " lux:" + lux);
            light = lux;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * On each volume change recomputes isMute and posts a MUSIC frame so the listener sees the new
     * state; it relies on the audioManager set in init.
     */
    public class SoundBroadCastReceiver extends BroadcastReceiver {
        {
            Class<Hack> hack = Hack.class;

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            dex2jar2.b(dex2jar2.a() ? 1 : 0);
            isMute = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ? true : false;
            EyeFrame mframe = new EyeFrame();
            mframe.frameType = FrameType.MUSIC;
            postFrame(EyeDetectServiceImpl.this, mframe);
            BioLog.e("muted:" + isMute);
        }
    }

    /**
     * Takes the accelerometer's x, y and z values, derives two angles with GyroUtil, and queues a
     * gyro check whenever the pending flag is clear.
     */
    public void onSensor(SensorEvent event) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        final float x = event.values[0];
        final float y = event.values[1];
        final float z = event.values[2];

        // deviceAngle uses y and z, screenAngle uses y and x; only deviceAngle is kept as
        // gyroAngle.
        final double deviceAngle = GyroUtil.getDeviceAngle(y, z);
        final double screenAngle = GyroUtil.getDeviceAngle(y, x);
        gyroAngle = deviceAngle;
        // The position counts as suitable only when both angles pass isSuitableAngle.
        if (isSuitableAngle(deviceAngle) && isSuitableAngle(screenAngle)) {
            isSuitableGyro = true;
        } else {
            isSuitableGyro = false;
        }
        // The flag throttles checks: once one is queued, readings only update the fields until the
        // flag is cleared.
        if (gyroCheckPending == false) {
            gyroCheckPending = true;
            {
                if (handler != null) {
                    // The check runs 500 ms later on the handler; without a handler the flag stays
                    // set and no further check is queued.
                    handler.postDelayed(new GyroCheckRunnable(this), 500);
                }
            }
        }

    }

    /**
     * Whether the angle lies within 45 degrees of zero.
     */
    private static boolean isSuitableAngle(final double gyro) {
        // Both ends are open: 350 and 30 pass, while 0, 45, 315 and 180 fail.
        return (gyro < 360 && gyro > 315) || (gyro < 45 && gyro > 0);
    }

    double startTime = 0;
    private int frameCount = 0;

    /**
     * Listener registered on the accelerometer.
     */
    private SensorEventListener gyroListener = new GyroSensorListener(this);

    /**
     * Must run before init: sets the services, the application context and the asset path that
     * init passes to MidaTor.
     */
    @Override
    public void onCreate(BioServiceManager bioServiceManager) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        serviceManager = bioServiceManager;
        recordService = serviceManager.getBioExtService(RecordService.class);
        storeService = serviceManager.getBioSystemService(BioStoreService.class);
        context = serviceManager.getBioAplicationContext();
        downloadStateKey = Config.getDownLoadStateKey();
        // Same path the download service builds, so both services share one asset directory.
        assetsPath = context.getFilesDir() + File.separator + Config.getDownloadFilename();
        // Copies only when nothing is stored under the checksum-based state key, so a new checksum
        // leads to a fresh copy.
        if (StringUtil.isNullorEmpty(storeService.getValue(downloadStateKey))) {
            assetsCopyFailed = false;
            copyAssets("MidaTor_Asset_Files", assetsPath);
            // After any failure nothing is stored, so the next onCreate tries the copy again.
            if (!assetsCopyFailed) {
                storeService.store(downloadStateKey, "true");
                // The asset path is saved under the key from getLastistFilenameKey.
                storeService.store(Config.getLastistFilenameKey(), assetsPath);
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadingResource() {

    }

    @Override
    public boolean isPreparing() {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Same recursive copy as in the download service, but a failed listing or entry sets
     * assetsCopyFailed; a failed entry does not stop the others.
     */
    private void copyAssets(String assetDir, String dir) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        String[] files;
        try {
            files = context.getResources().getAssets().list(assetDir);
        } catch (IOException e1) {
            // Sets the flag and skips this folder.
            assetsCopyFailed = true;
            return;
        }
        File mWorkingPath = new File(dir);
        // if this directory does not exists, make one.
        if (!mWorkingPath.exists()) {
            mWorkingPath.mkdirs();
        }

        for (int i = 0; i < files.length; i++) {
            try {
                String fileName = files[i];
                // we make sure file name not contains '.' to be a folder.
                if (!fileName.contains(".")) {
                    if (assetDir.length() == 0) {
                        copyAssets(fileName, dir + fileName + "/");
                    } else {
                        copyAssets(assetDir + "/" + fileName, dir + "/" + fileName + "/");
                    }
                    continue;
                }
                File outFile = new File(mWorkingPath, fileName);
                // An existing file is deleted so the copy replaces it.
                if (outFile.exists()) {
                    outFile.delete();
                }
                InputStream in = null;
                try {
                    if (assetDir.length() != 0) {
                        in = context.getAssets().open(assetDir + "/" + fileName);
                    } else {
                        in = context.getAssets().open(fileName);
                    }

                    // Reads the full asset into memory, then writes it; the finally block closes
                    // the stream even if saving fails.
                    FileUtil.save(outFile, InputStreamUtils.input2byte(in));
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }

            } catch (FileNotFoundException fe) {
                assetsCopyFailed = true;
                fe.printStackTrace();
            } catch (IOException ie) {
                assetsCopyFailed = true;
                ie.printStackTrace();
            }
        }
    }
}
