/*
 * Runs one face-capture session. `init` fetches the face algorithm, upload and record services
 * from the service manager. It then hooks the camera preview so that each frame goes to the
 * algorithm as a YUVFrame, and the algorithm's callback stores the latest FaceFrame and hands it
 * to TaskManager. Two countdown timers run beside this: one writes a face slice and the buffered
 * sensor samples every second, the other samples sensors every 100 ms. Every failure goes through
 * `alert`, which stops the tasks, logs the alert and posts a dialog; the button press returns
 * through `onClick` to `pressAlertButton`, which either restarts capture or sends a failure code
 * and finishes. Upload results, pause/resume and destroy drive the rest of the lifecycle, with
 * destroy and the upload callback sharing one lock.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.mobile.security.bio.exception.BioIllegalArgumentException;
import com.alipay.mobile.security.bio.sensor.SensorCollectors;
import com.alipay.mobile.security.bio.sensor.SensorData;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadCallBack;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.service.BioUploadService;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.GyroUtil;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.alipay.mobile.security.faceauth.FaceService;
import com.alipay.mobile.security.faceauth.ToygerFaceService;
import com.alipay.mobile.security.faceauth.api.FaceCallback;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.api.RESULT;
import com.alipay.mobile.security.faceauth.api.YUVFrame;
import com.alipay.mobile.security.faceauth.circle.fragment.FaceCircleFragment;
import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.BioActivityEvent;
import com.alipay.mobile.security.faceauth.circle.ui.FaceCircleCallBack;
import com.alipay.mobile.security.faceauth.circle.ui.FaceCircleMode;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;
import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;
import com.alipay.mobile.security.faceauth.extservice.RecordExtService;
import com.alipay.mobile.security.faceauth.model.DetectTimerTask;
import com.alipay.mobile.security.faceauth.util.DeviceSettingUtil;
import com.alipay.mobile.security.faceauth.util.EnvCheck;
import com.alipay.mobile.security.faceauth.util.EnvErrorType;
import com.alipay.mobile.security.faceauth.util.TimeRecord;
import com.alipay.mobile.security.faceauth.widget.CameraSurfaceView;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class FaceCircleWorkspace implements DialogInterface.OnClickListener, BioActivityEvent {
    
    /**
     * Message codes dispatched by mWorkspaceHandler, which `init` hands to both FaceCircle and
     * TaskManager.
     */
    public static final int WHAT_ONLYFACE = 0;

    public static final int WHAT_SELFFACE = 1;

    public static final int WHAT_FPPFACE = 2;

    public static final int WHAT_DETECT_COMPLETE = 3;

    public static final int WHAT_ERROR_NOT_ENOUGH = 4;
    
    public static final int WHAT_STOP_TIMER = 5;

    /**
     * Face timer period in milliseconds; each tick before expiry writes one face slice and one
     * sensor slice.
     */
    private static int FACE_TIMER_INTERNAL = 1000;

    /**
     * Sensor timer period in milliseconds; each tick before expiry appends one SensorData sample
     * to mSensorData.
     */
    private static int SENSOR_TIMER_INTERNAL = 100;

    /**
     * 当前Fragment的Context
     */
    Context mContext;

    /**
     * Lets only one alert dialog be pending at a time: `alert` sets it and `pressAlertButton`
     * clears it after handling the chosen button.
     */
    private boolean isShowDialog = false;

    /**
     * 人脸采集算法服务
     */
    FaceService mFaceService;

    /**
     * 人脸采集容器
     */
    private FaceCircle mFaceCircle;

    /**
     * 人脸采集需要的传感器
     */
    SensorManager mSensorManager;

    /**
     * Face Service
     */
    private BioServiceManager mBioServiceManager;

    /**
     * 资源
     */
    private Resources mResources;

    private RecordExtService mRecordExtService;

    private BioUploadService mBioUploadService;

    private AlertMessageHelper mAlertMessageHelper;

    CameraSurfaceView mCameraSurfaceView;

    private TaskManager mTaskManager;

    private FaceRemoteConfig mFaceRemoteConfig;

    private FaceCircleFragment mFaceCircleFragment;

    private FaceCircleMode mFaceCircleMode;

    /**
     * 算法旋转角度
     */
    private int mAlgorithmAngle = 270;

    /**
     * When true, each frame's angle comes from the camera's reported angle (360 - realAngle)
     * instead of the fixed mAlgorithmAngle.
     */
    private boolean mAlgorithmAuto = false;

    /**
     * Preview angle, width and height are captured from the first preview frame and stamped onto
     * every detected FaceFrame.
     */
    private int mPreviewAngle;

    private int mPreviewWidth;

    private int mPreviewHeight;

    /**
     * Sensor samples buffered between slices: created by `startTimerTask`, filled by the sensor
     * timer, drained by `recordSlice` and nulled by `stopTimerTask`.
     */
    private Vector<SensorData> mSensorData = null;

    /**
     * Latest frame from the algorithm callback; it is written in `onDetected` and read by
     * `recordSlice`, both under objLock.
     */
    private FaceFrame mFrameBuffer = null;

    private Object objLock = new Object();

    /**
     * Sensor采集器
     */
    private SensorCollectors mSensorCollectors = null;

    /**
     * Alert currently on screen, or ALERT_INVALID when none; `pressAlertButton` resets it after a
     * button is handled.
     */
    private AlertType mAlertType = AlertType.ALERT_INVALID;
    
    private FaceCircleCallBack mFaceCircleCallBack;

    private Sensor mSensor;
    
    private Sensor mLigthSensor;

    private AlertMessage mAlertMessage;
    
    /**
     * Reason string logged for the last alert; `onClick` reuses it to log which button was chosen.
     * It is null for alert types that `recordAlertAppear` does not map.
     */
    private String mAlertScene = null;

    private DetectTimerTask mFaceTimerTask;

    private DetectTimerTask mSensorTimerTask;
    
    /**
     * Set in `onPause` and cleared in `onResume`. While set, preview frames are dropped; on resume
     * it decides whether the interrupt alert is shown.
     */
    private boolean isActivityPause;
    
    /**
     * Set by the first preview frame and never cleared here, so the camera preview size is queried
     * only once per workspace.
     */
    private boolean isPreviewSeted;

    /**
     * Held by both the upload response callback and `onDestroy`, so teardown cannot null fields
     * while a response is being handled.
     */
    private Object synDestroyObj = new Object();

    /**
     * Only keeps the fragment; services, timers and listeners are wired in `init`.
     */
    public FaceCircleWorkspace(FaceCircleFragment faceCircleFragment) {
        mFaceCircleFragment = faceCircleFragment;
    }

    /**
     * Raises the camera-permission alert; either button then ends the session with a failure code,
     * and the positive one first opens settings.
     */
    public void openPermissionDialog() {
        alert(AlertType.ALERT_NO_PERMISSION_OF_CAMERA);
    }

    /**
     * Stops both timers, drops the buffered frame and sensor samples, and destroys the collector.
     * Each step checks for null, so later calls (from `onPause`, `stopTask`, WHAT_STOP_TIMER or
     * `onDestroy`) do nothing once the first has run.
     */
    public void stopTimerTask() {
        // The listener is cleared before `stop()`, and the field is nulled so `startTimerTask`
        // builds a fresh timer.
        if (mFaceTimerTask != null) {
            mFaceTimerTask.setTimerTaskListener(null);
            mFaceTimerTask.stop();
            mFaceTimerTask = null;
        }

        if (mSensorTimerTask != null) {
            mSensorTimerTask.setTimerTaskListener(null);
            mSensorTimerTask.stop();
            mSensorTimerTask = null;
        }

        // Cleared under objLock because `onDetected` writes this field from the algorithm
        // callback.
        synchronized (objLock) {
            if (mFrameBuffer != null) {
                mFrameBuffer = null;
            }
        }

        if (mSensorData != null) {
            mSensorData.clear();
            mSensorData = null;
        }

        if (mSensorCollectors != null) {
            mSensorCollectors.destroy();
            mSensorCollectors = null;
        }
    }

    /**
     * Builds a fresh sensor collector, sample buffer and pair of timers on each call; `init` and
     * `resetTask` both use it. Total time comes from the remote config in seconds and defaults to
     * 20. For example, a coll time of 30 gives both timers 30000 ms.
     */
    public void startTimerTask() {
        mSensorCollectors = new SensorCollectors(mContext);
        mSensorCollectors.startListening();
        mSensorData = new Vector<SensorData>();

        int timeout = 20;
        if (mFaceRemoteConfig != null && mFaceRemoteConfig.getColl() != null) {
            timeout = mFaceRemoteConfig.getColl().getTime();
        }

        int totalTime = timeout * 1000;

        mFaceTimerTask = new DetectTimerTask(totalTime, 0, FACE_TIMER_INTERNAL);
        mFaceTimerTask.setTimerTaskListener(new DetectTimerTask.TimerListener() {
            @Override
            public void countdown(int remainTime) {
                BioLog.i("FaceTimerTask countdown:" + remainTime);

                // On expiry the timeout alert is posted to mWorkspaceHandler rather than raised
                // inside the timer callback.
                if (remainTime <= 0) {
                    mWorkspaceHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            alert(AlertType.ALERT_TIMEOUT);
                        }
                    });
                } else {
                    recordSlice();
                }
            }
        });
        mFaceTimerTask.start();

        mSensorTimerTask = new DetectTimerTask(totalTime, 0, SENSOR_TIMER_INTERNAL);
        mSensorTimerTask.setTimerTaskListener(new DetectTimerTask.TimerListener() {
            @Override
            public void countdown(int remainTime) {
                BioLog.i("SensorTimerTask countdown:" + remainTime);
                // The final tick adds no sample.
                if (remainTime <= 0) {
                    return;
                }
                // A failure reading the collector is only logged; that tick adds no sample.
                try {
                    BioLog.i("mSensorCollectors getData"+mSensorCollectors.getData());
                    mSensorData.add(mSensorCollectors.getData());
                } catch (Exception e) {
                    BioLog.e(e.toString());
                }
            }
        });
        mSensorTimerTask.start();
    }

    /**
     * Copies the latest detected frame under objLock and writes its parameters as a face slice. It
     * then turns all sensor samples gathered since the previous slice into one sensor slice.
     * Nothing is written until the algorithm has reported at least one frame.
     */
    private void recordSlice() {
        FaceFrame frame = null;
        synchronized (objLock) {
            frame = mFrameBuffer;
        }
        
        if (null == frame) {
            return;
        }
        Map<String, String> params = FaceFrameUtil.getFaceParam(frame);
        mRecordExtService.write(RecordExtAction.RECORD_FACE_SLICE, params);

        try {
            Map<String, String> sensorParams = new HashMap<String, String>();
            // Local copy, so the same Vector is locked, read and cleared even if `stopTimerTask`
            // nulls the field meanwhile. If the field is already null, the resulting exception is
            // caught below and only logged.
            Vector<SensorData> sensorData = mSensorData;
            // Vector's own methods lock the vector itself, so holding it makes toString and clear
            // one step against the sensor timer's add. A sample lands in this slice or the next
            // and is never cleared unrecorded.
            synchronized (sensorData) {
                sensorParams.put("sensor", sensorData.toString());
                sensorData.clear();
            }
            mRecordExtService.write(RecordExtAction.RECORD_SENSOR_SLICE, sensorParams);
        } catch (Exception e) {
            BioLog.e(e.toString());
        }
    }

    /**
     * Checks the device against the remote device settings. ENV_ERROR_INVALID is the passing
     * result; each listed error raises its own alert, and any other value raises none.
     */
    private void checkEnv() {
        DeviceSetting deviceSetting = DeviceSettingUtil
            .getPropertyDeviceSetting(mFaceRemoteConfig.getDeviceSettings());
        EnvCheck envCheck = new EnvCheck(deviceSetting);
        EnvErrorType error = envCheck.check();
        if (error == EnvErrorType.ENV_ERROR_INVALID) {
            return;
        }

        if (error == EnvErrorType.ENV_ERROR_NO_FRONT_CAMERA) {
            alert(AlertType.ALERT_NO_FRONT_CAMERA);
        }

        if (error == EnvErrorType.ENV_ERROR_UNSUPPORTED_CPU) {
            alert(AlertType.ALERT_UNSUPPORTED_CPU);
        }

        if (error == EnvErrorType.ENV_ERROR_LOW_OS) {
            alert(AlertType.ALERT_ANDROID_VERSION_LOW);
        }
    }

    /**
     * Steps run in a set order. Context and remote config come first because `startTimerTask`
     * needs both. Timers start before the services are checked, so an early failure's `alert`
     * (through `stopTask`) stops them again. `callBack.getRemoteConfig()` must be non-null: it is
     * dereferenced without a check.
     */
    public void init(BioServiceManager bioServiceManager, FaceCircle faceCircle,
                     FaceCircleCallBack callBack) {
        
        mContext = bioServiceManager.getBioApplicationContext();

        mFaceRemoteConfig = callBack.getRemoteConfig();
        mFaceCircleMode = callBack.getFaceCircleMode();
        startTimerTask();
        
        DeviceSetting deviceSetting = DeviceSettingUtil
                .getPropertyDeviceSetting(mFaceRemoteConfig.getDeviceSettings());
        mAlgorithmAngle = deviceSetting.getAlgorithmAngle();
        mAlgorithmAuto = deviceSetting.isAlgorithmAuto();
        
        mFaceCircle = faceCircle;
        mBioServiceManager = bioServiceManager;
        mResources = mBioServiceManager.getBioApplicationContext().getResources();
        
        // FaceCircle gets the same handler, so its messages reach the WHAT_* switch below.
        mFaceCircle.setWorkspaceHandler(mWorkspaceHandler);
        
        mFaceCircleCallBack = callBack;

        mCameraSurfaceView = mFaceCircle.getCameraSurfaceView();

        // The helper is created before the service checks, so the system-error alert raised by
        // those checks can still build its message.
        mAlertMessageHelper = new AlertMessageHelper(bioServiceManager, mFaceRemoteConfig);
        
        BioLog.i("isZface "+mFaceRemoteConfig.getAlgorithm().isZface());
        // The algorithm flag in the remote config picks the service class: ToygerFaceService when
        // isZface is true, otherwise FaceService.
        mFaceService = mBioServiceManager

        .getBioService(mFaceRemoteConfig.getAlgorithm().isZface() ? ToygerFaceService.class
            : FaceService.class);

        mBioUploadService = mBioServiceManager.getBioService(BioUploadService.class);

        mRecordExtService = mBioServiceManager.getBioService(RecordExtService.class);

        // All three services must exist. Otherwise a system-error alert is raised and `init`
        // returns before TaskManager, the preview listener, the upload callback and the sensors
        // are set up.
        if (mFaceService != null && mBioUploadService != null && mRecordExtService != null) {

            Map<String, String> params = new HashMap<String, String>();
            long startTime = System.currentTimeMillis();

            RESULT res = RESULT.START_SUCCESS;
            // Errors thrown by the algorithm's init are caught and turned into a null result, so
            // they take the same failure path as a non-success RESULT.
            try {
                res = mFaceService.init();
            } catch (Error err) {
                BioLog.i(err.toString());
                res = null;
            }
            // Init time in milliseconds is recorded whether or not the algorithm started.
            long timeCost = System.currentTimeMillis() - startTime;
            params.put("inittime", timeCost + "");
            mRecordExtService.write(RecordExtAction.RECORD_FACE_ALGORITHM, params);

            // mRecordExtService was checked non-null above, so any result other than START_SUCCESS
            // raises the system-error alert here.
            if (res != RESULT.START_SUCCESS) {
                if (mRecordExtService != null) {
                    alert(AlertType.ALERT_SYSTEM_ERROR);
                    return;
                }
            }

        } else {
            alert(AlertType.ALERT_SYSTEM_ERROR);
            return;
        }

        // Created only once the algorithm has started; it shares the workspace handler and the
        // activity callback.
        mTaskManager = new TaskManager(mBioServiceManager, mFaceCircle, mWorkspaceHandler, mFaceCircleCallBack);

        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.setSurfaceViewListener(new CameraSurfaceView.Listener() {
                @Override
                public void surfaceCreated() {
                }

                @Override
                public void surfaceChanged(double width, double height) {
                }

                @Override
                public void surfaceDestroyed() {
                }

                // Wraps each preview frame for the algorithm. Frames are dropped while the
                // activity is paused or when no camera is given. With auto angle, realAngle 90
                // gives 270; otherwise the configured angle is used.
                @SuppressWarnings("deprecation")
                @Override
                public void onPreviewFrame(byte[] data, Camera camera, int realAngle,
                                           int index) {
                    if (isActivityPause) {
                        return;
                    }
                    if (camera == null) {
                        return;
                    }
                    YUVFrame yuvFrame = new YUVFrame();
                    yuvFrame.angle = mAlgorithmAuto ? 360 - realAngle : mAlgorithmAngle;
                    yuvFrame.yuvData = data;
                    // 预览尺寸只在第一帧读取一次
                    if(!isPreviewSeted){
                        isPreviewSeted = true;
                        try {
                            yuvFrame.previewWidth = camera.getParameters().getPreviewSize().width;
                            yuvFrame.previewHeight = camera.getParameters().getPreviewSize().height;
                        } catch (Exception e) {
                            BioLog.e(e.toString());
                        }
                        mPreviewWidth = yuvFrame.previewWidth;
                        mPreviewHeight = yuvFrame.previewHeight;
                        mPreviewAngle = yuvFrame.angle;
                    } else {
                        yuvFrame.previewWidth = mPreviewWidth;
                        yuvFrame.previewHeight = mPreviewHeight;
                    }
                    // The return value is only logged; detected faces reach this workspace through
                    // mFaceCallback.
                    BioLog.i("onPreviewFrame result:"+mFaceService.faceQualityDetection(yuvFrame, mFaceCallback));
                }

                @Override
                public void onSurfaceError(int error) {
                    if (error == 1014) {
                        alert(AlertType.ALERT_NO_PERMISSION_OF_CAMERA);
                    }
                }
            });

        }

        // The title-bar back button raises ALERT_BACK with no upload check, unlike the hardware
        // back key in `ontActivityEvent`.
        mFaceCircle.getTitleBar().setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert(AlertType.ALERT_BACK);
            }
        });
        // Handles each upload result under synDestroyObj. A null response throws
        // BioIllegalArgumentException. Every response is logged with its time since the upload
        // started and then triggers `uploadNineShoot`. The server code then selects an alert or
        // the success response; codes other than 3001, 3002, 2001, 2002 and 1001 only get logged.
        // The callback always returns false.
        mBioUploadService.addCallBack(new BioUploadCallBack() {
            @Override
            public boolean onResponse(BioUploadResult response) {
                synchronized (synDestroyObj) {
                    if (response == null) {
                        throw new BioIllegalArgumentException("BioUploadResult null error...");
                    }
                    BioLog.i("response:" + response);
                    int serverCode = response.productRetCode;
                    
                    {
                        Map<String, String> params = new HashMap<String, String>();
                        if (response != null) {
                            params.put("serverReturnCode", response.productRetCode + "");
                            params.put("code", serverCode + "");
                        }
                        // networkResult is "yes" only for code 1001.
                        params.put("networkResult", serverCode == 1001 ? "yes" : "no");
                        params.put("timecost", (System.currentTimeMillis() - TimeRecord
                            .getInstance().getUploadStartTime())
                            + "");
                        
                        if (mRecordExtService != null) {
                            mRecordExtService.write(RecordExtAction.RECORD_UPLOAD_END, params);
                        }
                    }

                    if (mTaskManager != null) {
                        mTaskManager.uploadNineShoot();
                    }

                    switch (serverCode) {
                        case 3001:
                        case 3002:
                            if (mFaceCircleMode == FaceCircleMode.LOGIN) {
                                alert(AlertType.ALERT_REMOTE_NETWORK_LOGIN_ERROR);
                            } else {
                                alert(AlertType.ALERT_REMOTE_NETWORK_ERROR);
                            }
                            break;
                        case 2001:
                            if (mFaceCircleMode == FaceCircleMode.LOGIN) {
                                alert(AlertType.ALERT_REMOTE_COMMAND_LOGIN_FAIL);
                            } else {
                                alert(AlertType.ALERT_REMOTE_COMMAND_FAIL);
                            }
                            break;
                        case 2002:
                            // Code 2002 offers a retry only while TaskManager reports retries
                            // left; otherwise it shows the max-fail alert for the current mode.
                            if (mTaskManager != null && mTaskManager.isPassRetryTime()) {
                                if (mFaceCircleMode == FaceCircleMode.LOGIN) {
                                    alert(AlertType.ALERT_REMOTE_COMMAND_LOGIN_RETRY);
                                } else {
                                    alert(AlertType.ALERT_REMOTE_COMMAND_RETRY);
                                }
                            } else {
                                if (mFaceCircleMode == FaceCircleMode.LOGIN) {
                                    alert(AlertType.ALERT_FACE_LOGIN_MAX_FAIL);
                                } else {
                                    alert(AlertType.ALERT_FACE_MAX_FAIL);
                                }
                            }
                            break;
                        case 1001:
                            // 告诉调用者已经成功
                            BioFragmentResponse fragmentresponse = new BioFragmentResponse();
                            // Inside case 1001 this is always true. errorCode is fixed at 500 and
                            // the token comes from the app description when present.
                            fragmentresponse.isSucess = response.productRetCode == 1001;
                            fragmentresponse.suggest = response.productRetCode;
                            
                            fragmentresponse.errorCode = 500;
                            fragmentresponse.resultMessage = "";
                            
                            if (mFaceCircleCallBack != null) {
                                // Exceptions thrown while sending the response or finishing are
                                // swallowed, so the callback still returns normally.
                                try {
                                    if (mFaceCircleCallBack.getAppDescription() != null) {
                                        fragmentresponse.token = mFaceCircleCallBack.getAppDescription()
                                            .getBistoken();
                                    }
                                    mFaceCircleCallBack.sendResponse(fragmentresponse);
                                    mFaceCircleCallBack.finishActivity(true);
                                } catch (Exception e) {
                                }
                            }
                            break;
                    }
                }
                return false;
            } 
        });

        // Sensors are only looked up here; listeners are registered in `onResume` and removed in
        // `onPause`.
        mSensorManager = (SensorManager) mContext.getSystemService(
                Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            try {
                mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            } catch (Exception e) {
                BioLog.e(e.toString());
                mSensor = null;
            }
            
            try {
                mLigthSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            } catch (Exception e) {
                BioLog.e(e.toString());
                mLigthSensor = null;
            }
        }
        // Runs last, so an environment alert comes after all listeners and callbacks are in place.
        checkEnv();
    }

    public void onCreate() {
    }
    
    /**
     * Does nothing without camera permission. Timers are not restarted here. After a pause, if no
     * upload is running, the interrupt alert is shown, and its continue button calls `resetTask`.
     * The first resume after `init` shows no alert because the flag starts false.
     */
    public void onResume() {
        if (mFaceCircleCallBack.hasCameraPermission()) {
            setCameraVisible(true);
            try {
                registerSensor();
            } catch (Exception e) {
                BioLog.e(e.toString());
            }
            if (isActivityPause) {// 切到后台
                if (mTaskManager != null && !mTaskManager.isInUploadProcess()) {
                    alert(AlertType.ALERT_INTERRUPT_RESUME);
                } 
            }
            isActivityPause = false;
        }
    }
    /**
     * Runs under synDestroyObj, so an upload response being handled finishes first and any later
     * one sees nulled fields. With mWorkspaceHandler nulled, later `alert` calls post no dialog.
     * The algorithm service is closed before its reference is dropped.
     */
    public void onDestroy() {
        synchronized (synDestroyObj) {
            stopTimerTask();
            if (mTaskManager != null) {
                mTaskManager.destroy();
            }
            if (mCameraSurfaceView != null) {
                mCameraSurfaceView.setSurfaceViewListener(null);
                mCameraSurfaceView = null;
            }

            mFaceCallback = null;

            mWorkspaceHandler = null;

            mFaceRemoteConfig = null;
            if (mFaceService != null) {
                mFaceService.closeService();
                mFaceService = null;
            }
            mRecordExtService = null;

            mFaceCircleMode = null;
            mContext = null;

            mFaceCircle = null;
            mBioServiceManager = null;
            mResources = null;
            mFaceCircle = null;
            mFaceCircleCallBack = null;
            mAlertMessageHelper = null;
            mTaskManager = null;
        }
    }

    public void onStop() {

    }

    /**
     * Marks the pause so preview frames are dropped, removes sensor listeners, triggers
     * `uploadNineShoot` and stops both timers. It does nothing without camera permission.
     */
    public void onPause() {
        if (mFaceCircleCallBack.hasCameraPermission()) {
            isActivityPause = true;
            unRegisterSensor();
            if (mTaskManager != null) {
                mTaskManager.uploadNineShoot();
            }
            stopTimerTask();
        }
    }
    
    /**
     * The accelerometer feeds mGyro at game rate and the light sensor feeds mLightValue at normal
     * rate; each is registered only if the device provides it.
     */
    private void registerSensor(){
        if (mSensorManager != null && mSensor != null) {
            mSensorManager.registerListener(mSensorEventListener, mSensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
        if (mSensorManager != null && mLigthSensor != null && mLightSensorListener != null) {
            mSensorManager.registerListener(mLightSensorListener, mLigthSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
    
    /**
     * `unregisterListener` with a listener alone detaches it from every sensor it was registered
     * for.
     */
    private void unRegisterSensor(){
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
            mSensorManager.unregisterListener(mLightSensorListener);
        }
    }

    @Override
    public boolean onWindowFocusChanged(boolean hasFocus) {
        return false;
    }

    /**
     * The back key is always consumed. It raises ALERT_BACK only when TaskManager exists and no
     * upload is running, so before TaskManager exists, or during an upload, back does nothing.
     */
    @Override
    public boolean ontActivityEvent(int key, KeyEvent event) {
        boolean consumed = false;
        if (key == KeyEvent.KEYCODE_BACK) {
            // 返回键始终被消费
            consumed = true;
            if (mTaskManager != null && !mTaskManager.isInUploadProcess()) {
                alert(AlertType.ALERT_BACK);
            }
        }
        return consumed;
    }

    /**
     * Server broadcasts: success finishes the activity, continue does nothing, and fail or retry
     * raises the face-fail alert for the current mode. Any other action is ignored.
     */
    @Override
    public void onReceiveAction(Intent intent) {
        String action = intent.getAction();
        if ("com.alipay.mobile.security.bio.server.success".equals(action)) {
            if (mFaceCircleCallBack != null) {
                mFaceCircleCallBack.finishActivity(false);
            }
        } else if ("com.alipay.mobile.security.bio.server.continue".equals(action)) {
        } else if ("com.alipay.mobile.security.bio.server.fail".equals(action) ||
                   "com.alipay.mobile.security.bio.server.retry".equals(action)) {
            alert(mFaceCircleMode == FaceCircleMode.LOGIN ? AlertType.ALERT_FACE_LOGIN_FAIL
                : AlertType.ALERT_FACE_FAIL);
        }
    }

    /**
     * Resets the algorithm first, then logs the choice if the alert had a reason. A `which` of -2
     * (DialogInterface.BUTTON_NEGATIVE) logs the negative label; any other value logs the positive
     * one. Only the negative and positive buttons reach `pressAlertButton`; any other value leaves
     * the alert state as it is.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mFaceService != null) {
            mFaceService.reset();
        }

        if (mAlertScene != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("reason", mAlertScene);
            if(mAlertMessage != null) {
                params.put("choose", which == -2 ? mAlertMessage.getNegative() : mAlertMessage
                    .getPositive());
            }
            if (mRecordExtService != null) {
                mRecordExtService.write(RecordExtAction.RECORD_ALERT_CHOOSE, params);
            }
        }

        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                pressAlertButton(mAlertType, false);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                pressAlertButton(mAlertType, true);
                break;
            default:
                break;
        }
    }

    /**
     * Enriches each detected frame with the accelerometer-derived angle (truncated to int for the
     * device angle, full double for the gyro field), the cached preview geometry and the last
     * light reading. It then keeps the frame for `recordSlice` and passes it to TaskManager as an
     * ActionFrame.
     */
    public FaceCallback mFaceCallback = new FaceCallback() {

        @Override
        public void onDetected(FaceFrame faceFrame) {
            BioLog.i("face onDetected has:" + faceFrame.hasFace() + "  quality:"
                    + faceFrame.getFaceQuality());

            faceFrame.setDeviceAngle((int) mSensorEventListener.mGyro);
            faceFrame.setYuvWidth(mPreviewWidth);
            faceFrame.setYuvHeight(mPreviewHeight);
            faceFrame.setYuvAngle(mPreviewAngle);
            faceFrame.setDeviceLight(mLightSensorListener.mLightValue);
            faceFrame.setFgyroangle(mSensorEventListener.mGyro);
            synchronized (objLock) {
                mFrameBuffer = faceFrame;
            }
            ActionFrame<FaceFrame> actionFrame = new ActionFrame<FaceFrame>(faceFrame);
            if (mTaskManager != null) {
                mTaskManager.doAction(actionFrame);
            }
        }
    };

    /**
     * Maps an alert type to a reason string, stores it in mAlertScene for `onClick`, and logs an
     * appear event only when a reason exists. ALERT_INIT_CAMERA_ERROR and unlisted types log
     * nothing and leave mAlertScene null.
     */
    private void recordAlertAppear(AlertType alertType) {
        if (mRecordExtService == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        String reason = null;
        mAlertScene = null;
        switch (alertType) {
            case ALERT_BACK:
                reason = "clickXback";
                mAlertScene = reason;
                break;
            case ALERT_TIMEOUT:
                reason = "timeout";
                mAlertScene = reason;
                break;
            case ALERT_INTERRUPT_RESUME:
                reason = "systemInterrupt";
                mAlertScene = reason;
                break;
            case ALERT_REMOTE_COMMAND_FAIL:
            case ALERT_REMOTE_COMMAND_RETRY:
            case ALERT_REMOTE_COMMAND_LOGIN_FAIL:
            case ALERT_REMOTE_COMMAND_LOGIN_RETRY:
                reason = "serverFail";
                mAlertScene = reason;
                break;
            case ALERT_SYSTEM_ERROR:
                reason = "loadAlgorithmErr";
                mAlertScene = reason;
                break;
            case ALERT_INIT_CAMERA_ERROR:
                break;
            case ALERT_ANDROID_VERSION_LOW:
                reason = "errorSystemVersion";
                mAlertScene = reason;
                break;
            case ALERT_UNSUPPORTED_CPU:
                reason = "errorCameraCPU";
                mAlertScene = reason;
                break;
            case ALERT_NO_FRONT_CAMERA:
                reason = "errorCameraFront";
                mAlertScene = reason;
                break;
            case ALERT_NO_PERMISSION_OF_CAMERA:
                reason = "cameraPermission";
                mAlertScene = reason;
                break;
            case ALERT_FACE_MAX_FAIL:
            case ALERT_FACE_LOGIN_MAX_FAIL:
                reason = "retryLimit";
                mAlertScene = reason;
                break;
            case ALERT_FACE_FAIL:
            case ALERT_FACE_LOGIN_FAIL:
                reason = "faceFail";
                mAlertScene = reason;
                break;
            case ALERT_REMOTE_NETWORK_ERROR:
            case ALERT_REMOTE_NETWORK_TIMEOUT_ERROR:
            case ALERT_REMOTE_NETWORK_LOGIN_ERROR:
            case ALERT_REMOTE_NETWORK_LOGIN_TIMEOUT_ERROR:
                reason = "networkFail";
                mAlertScene = reason;
                break;
            default:
                break;
        }

        if (mAlertScene != null) {
            params.put("reason", reason);
            mRecordExtService.write(RecordExtAction.RECORD_ALERT_APPEAR, params);
        }
    }

    /**
     * Used by continue and retry buttons: builds new timers and sensor collector via
     * `startTimerTask` and restarts TaskManager's task.
     */
    private void resetTask() {
        startTimerTask();
        if (mTaskManager != null) {
            mTaskManager.resetTask();
        }
    }

    /**
     * Called by `alert` before every dialog, so timers and the current task are halted while the
     * dialog is up.
     */
    private void stopTask() {
        stopTimerTask();
        if (mTaskManager != null) {
            mTaskManager.stopTask();
        }
    }

    /**
     * Sends a failure response carrying the code and, when an app description exists, its token.
     * It does not finish the activity; callers do that.
     */
    private void sendResponseWithCode(int code) {
        BioFragmentResponse fragmentresponse = new BioFragmentResponse();
        fragmentresponse.isSucess = false;
        if (mFaceCircleCallBack != null && mFaceCircleCallBack.getAppDescription() != null) {
            fragmentresponse.token = mFaceCircleCallBack.getAppDescription()
                .getBistoken();
        }

        fragmentresponse.errorCode = code;

        if (mFaceCircleCallBack != null) {
            mFaceCircleCallBack.sendResponse(fragmentresponse);
        }
    }

    /**
     * Switches on mAlertType, which `alert` set to the same value callers pass. Each terminal
     * branch sends a default code unless the matching tip in remote config supplies one. The
     * defaults are: system error 205, back or interrupt exit 202, timeout 203, no front camera
     * 101, CPU 102, low OS 105, no permission 100, limit 209, fail 208, network 207.
     */
    private void pressAlertButton(AlertType alertType, boolean bSure) {
        switch (mAlertType) {
            case ALERT_SYSTEM_ERROR:
            case ALERT_INIT_CAMERA_ERROR:
                int resultCode = 205;
                if (mFaceRemoteConfig != null && mFaceRemoteConfig.getFaceTips() != null && mFaceRemoteConfig.getFaceTips().getSystemErrorAlert() != null) {
                    resultCode = mFaceRemoteConfig.getFaceTips().getSystemErrorAlert()
                        .getReturnCode();
                } 
                sendResponseWithCode(resultCode);
                if (mFaceCircleCallBack != null) {
                    mFaceCircleCallBack.finishActivity(false);
                }
                break;
            // For the back alert the positive button confirms leaving; for timeout, interrupt and
            // retry alerts the positive button continues via `resetTask`.
            case ALERT_BACK:
                if (bSure) {
                    
                    int exitResultCode = 202;
                    if (mFaceRemoteConfig != null && mFaceRemoteConfig.getFaceTips() != null && mFaceRemoteConfig.getFaceTips().getExitAlert() != null) {
                        exitResultCode = mFaceRemoteConfig.getFaceTips().getExitAlert()
                            .getReturnCode();
                    } 
                    sendResponseWithCode(exitResultCode);
                    if (mFaceCircleCallBack != null) {
                        mFaceCircleCallBack.finishActivity(false);
                    }
                } else {
                    resetTask();
                }
                break;
            case ALERT_INTERRUPT_RESUME:
                if (bSure) {
                    resetTask();
                } else {
                    
                    int exitResultCode = 202;
                    if (mFaceRemoteConfig != null && mFaceRemoteConfig.getFaceTips() != null && mFaceRemoteConfig.getFaceTips().getInterruptAlert() != null) {
                        exitResultCode = mFaceRemoteConfig.getFaceTips().getInterruptAlert()
                            .getReturnCode();
                    } 
                    sendResponseWithCode(exitResultCode);
                    if (mFaceCircleCallBack != null) {
                        mFaceCircleCallBack.finishActivity(false);
                    }
                }
                break;
            // Example: a timeout alert, negative button, and config with no timeoutAlert tip sends
            // errorCode 203, then finishes the activity.
            case ALERT_TIMEOUT:
                if (bSure) {
                    resetTask();
                } else {
                    int resultCodeTimeOut = 203;
                    if (mFaceRemoteConfig != null && mFaceRemoteConfig.getFaceTips() != null && mFaceRemoteConfig.getFaceTips().getTimeoutAlert() != null) {
                        resultCodeTimeOut = mFaceRemoteConfig.getFaceTips().getTimeoutAlert()
                            .getReturnCode();
                    } 
                    sendResponseWithCode(resultCodeTimeOut);
                    if (mFaceCircleCallBack != null) {
                        mFaceCircleCallBack.finishActivity(false);
                    }
                }
                break;
            case ALERT_NO_FRONT_CAMERA:  
                int resultCodeInValidCamera = 101;
                if (mFaceRemoteConfig != null && mFaceRemoteConfig.getFaceTips() != null && mFaceRemoteConfig.getFaceTips().getUnsurpportAlert() != null) {
                    resultCodeInValidCamera = mFaceRemoteConfig.getFaceTips().getUnsurpportAlert()
                        .getReturnCode();
                }
                sendResponseWithCode(resultCodeInValidCamera);
                if (mFaceCircleCallBack != null) {
                    mFaceCircleCallBack.finishActivity(false);
                }
                break;
                
            // Both unsupported-device cases read their override from the same unsupport tip,
            // differing only in default code.
            case ALERT_UNSUPPORTED_CPU:
                int resultCodeInValidCPU = 102;
                if (mFaceRemoteConfig != null && mFaceRemoteConfig.getFaceTips() != null && mFaceRemoteConfig.getFaceTips().getUnsurpportAlert() != null) {
                    resultCodeInValidCPU = mFaceRemoteConfig.getFaceTips().getUnsurpportAlert()
                        .getReturnCode();
                } 
                sendResponseWithCode(resultCodeInValidCPU);
                if (mFaceCircleCallBack != null) {
                    mFaceCircleCallBack.finishActivity(false);
                }
                break;
            case ALERT_ANDROID_VERSION_LOW:
                int resultCodeInValidSystemVersion = 105;
                if (mFaceRemoteConfig != null && mFaceRemoteConfig.getFaceTips() != null && mFaceRemoteConfig.getFaceTips().getSystemVersionErrorAlert() != null) {
                    resultCodeInValidSystemVersion = mFaceRemoteConfig.getFaceTips().getSystemVersionErrorAlert()
                        .getReturnCode();
                } 
                sendResponseWithCode(resultCodeInValidSystemVersion);
                if (mFaceCircleCallBack != null) {
                    mFaceCircleCallBack.finishActivity(false);
                }
                break;
            // The positive button also opens settings, but both buttons then send the permission
            // code and finish.
            case ALERT_NO_PERMISSION_OF_CAMERA:
                if (bSure) {
                    if (mFaceCircleCallBack != null) {
                        mFaceCircleCallBack.gotoSettings();
                    }
                }
                
                int resultCodeInValidSystemCamera = 100;
                if (mFaceRemoteConfig != null && mFaceRemoteConfig.getFaceTips() != null && mFaceRemoteConfig.getFaceTips().getCameraNoPermissionAlert() != null) {
                    resultCodeInValidSystemCamera = mFaceRemoteConfig.getFaceTips().getCameraNoPermissionAlert()
                        .getReturnCode();
                } 
                
                sendResponseWithCode(resultCodeInValidSystemCamera);
                if (mFaceCircleCallBack != null) {
                    mFaceCircleCallBack.finishActivity(false);
                }
                break;
            // Command-fail and max-fail alerts are terminal whichever button is pressed.
            case ALERT_REMOTE_COMMAND_FAIL:
            case ALERT_REMOTE_COMMAND_LOGIN_FAIL:
            case ALERT_FACE_MAX_FAIL:
            case ALERT_FACE_LOGIN_MAX_FAIL:
                int limitFailResultCode = 209;
                if (mFaceRemoteConfig != null && mFaceRemoteConfig.getFaceTips() != null && mFaceRemoteConfig.getFaceTips().getLimitAlert() != null) {
                    limitFailResultCode = mFaceRemoteConfig.getFaceTips().getLimitAlert()
                        .getReturnCode();
                } 
                sendResponseWithCode(limitFailResultCode);
                if (mFaceCircleCallBack != null) {
                    mFaceCircleCallBack.finishActivity(false);
                }
                break;
            case ALERT_REMOTE_COMMAND_LOGIN_RETRY:
            case ALERT_REMOTE_COMMAND_RETRY:
                if (bSure) {
                    resetTask();
                } else {
                    int failResultCode = 208;
                    if (mFaceRemoteConfig != null && mFaceRemoteConfig.getFaceTips() != null && mFaceRemoteConfig.getFaceTips().getFailAlert() != null) {
                        failResultCode = mFaceRemoteConfig.getFaceTips().getFailAlert()
                            .getReturnCode();
                    } 
                    sendResponseWithCode(failResultCode);
                    if (mFaceCircleCallBack != null) {
                        mFaceCircleCallBack.finishActivity(false);
                    }
                }
                break;
            case ALERT_FACE_LOGIN_FAIL:
            case ALERT_FACE_FAIL:
                if (bSure) {
                    resetTask();
                } else {
                    int failResultCode = 208;
                    if (mFaceRemoteConfig != null && mFaceRemoteConfig.getFaceTips() != null && mFaceRemoteConfig.getFaceTips().getFailAlert() != null) {
                        failResultCode = mFaceRemoteConfig.getFaceTips().getFailAlert()
                            .getReturnCode();
                    } 
                    sendResponseWithCode(failResultCode);
                    if (mFaceCircleCallBack != null) {
                        mFaceCircleCallBack.finishActivity(false);
                    }
                }
                break;
            // On the positive button the network alerts retry only the upload, not the capture.
            // Without TaskManager, the positive button falls through to the exit path.
            case ALERT_REMOTE_NETWORK_ERROR:
            case ALERT_REMOTE_NETWORK_TIMEOUT_ERROR:
            case ALERT_REMOTE_NETWORK_LOGIN_ERROR:
            case ALERT_REMOTE_NETWORK_LOGIN_TIMEOUT_ERROR:
                if (bSure && mTaskManager != null) {
                    mTaskManager.retryUpload();
                } else {
                    int networkResultCode = 207;
                    if (mFaceRemoteConfig != null && mFaceRemoteConfig.getFaceTips() != null && mFaceRemoteConfig.getFaceTips().getNetworkErrorAlert() != null) {
                        networkResultCode = mFaceRemoteConfig.getFaceTips().getNetworkErrorAlert()
                            .getReturnCode();
                    } 
                    sendResponseWithCode(networkResultCode);
                    if (mFaceCircleCallBack != null) {
                        mFaceCircleCallBack.finishActivity(false);
                    }
                }
                break;
            case ALERT_INVALID:
            default:
                break;
        }
        // Cleared last so the next `alert` call can show a dialog.
        mAlertType = AlertType.ALERT_INVALID;
        isShowDialog = false;
    }

    /**
     * Requires `init` to have set mFaceCircle; GONE removes the preview from layout instead of
     * just hiding it.
     */
    public void setCameraVisible(boolean visible) {
        if (visible) {
            mFaceCircle.getCameraSurfaceView().setVisibility(View.VISIBLE);
        } else {
            mFaceCircle.getCameraSurfaceView().setVisibility(View.GONE);
        }
    }

    /**
     * Ignores calls while a dialog is pending, then stops timers and the task. Once TaskManager's
     * retry count reaches the configured limit (default 3), any requested type is replaced by the
     * max-fail alert for the mode. For example, with retry 3 and 3 retries used, even a timeout
     * becomes ALERT_FACE_MAX_FAIL, whose buttons both send 209 and finish.
     */
    private void alert(AlertType type) {
        if (isShowDialog) {
            return;
        } else {
            isShowDialog = true;
        }
        stopTask();
        int retryTime = 0;
        if (mTaskManager != null) {
            retryTime = mTaskManager.getRetryTime();
        }
        int retry = 3;
        if (mFaceRemoteConfig != null) {
            if (mFaceRemoteConfig.getColl() != null) {
                retry = mFaceRemoteConfig.getColl().getRetry();
            }
        }

        if (retryTime >= retry) {
            if (mFaceCircleMode == FaceCircleMode.LOGIN) {
                type = AlertType.ALERT_FACE_LOGIN_MAX_FAIL;
            } else {
                type = AlertType.ALERT_FACE_MAX_FAIL;
            }
        }
        mAlertType = type;
        
        recordAlertAppear(type);
        
        if (mAlertMessageHelper != null) {
            mAlertMessage = mAlertMessageHelper.getAlertMessage(type, mFaceCircleMode);
            // The dialog is shown from a posted runnable; both buttons route to this workspace's
            // `onClick`. After `onDestroy` the handler is null, so no dialog is posted.
            if (mWorkspaceHandler != null) {
                mWorkspaceHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mFaceCircleCallBack != null) {
                            mFaceCircleCallBack.alert(mAlertMessage.getTitle(), mAlertMessage.getMsg1(), 
                                mAlertMessage.getMsg2(), mAlertMessage.getPositive(), FaceCircleWorkspace.this, mAlertMessage.getNegative(), FaceCircleWorkspace.this, true, mAlertMessage.isShowIcon());
                        }
                    }
                    
                });
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this workspace. The mode-reset cases use mTaskManager without a null check, so
     * those messages must only arrive after `init` has created it.
     */
    private Handler mWorkspaceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            int what = msg.what;
            BioLog.i("faceFrame&3:" + what);
            switch (what) {
                case WHAT_ONLYFACE:
                    mTaskManager.resetTask(ActionMode.ONLYFACE);
                    break;
                case WHAT_SELFFACE:
                    mTaskManager.resetTask(ActionMode.SELFFACE);
                    break;
                case WHAT_FPPFACE:
                    mTaskManager.resetTask(ActionMode.FPPFACE);
                    break;
                case WHAT_DETECT_COMPLETE:

                    break;
                // Too few usable frames ends in the face-fail alert, which offers a restart or
                // exit with the fail code.
                case WHAT_ERROR_NOT_ENOUGH:
                    alert(AlertType.ALERT_FACE_FAIL);
                    break;
                case WHAT_STOP_TIMER:
                    stopTimerTask();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Both listeners exist from construction, so `onDetected` and `registerSensor` can read them
     * before any sensor event arrives.
     */
    FaceSensorEventListener mSensorEventListener = new FaceSensorEventListener();
    
    LightSensorListener mLightSensorListener = new LightSensorListener();

    /**
     * Turns accelerometer readings into a device angle. mGyro is written on sensor events and read
     * by `onDetected`; it stays 0 until the first event.
     */
    public class FaceSensorEventListener implements SensorEventListener {
        
        public double mGyro = 0;

        @Override
        public void onSensorChanged(SensorEvent event) {
            onSensor(event);
        }

        private void onSensor(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Only the y/z angle is stored in mGyro.
            double angle = GyroUtil.getDeviceAngle(y, z);
            double gyroAngle = GyroUtil.getDeviceAngle(y, x);
            
            mGyro = angle;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            
        }
    };
    
    /**
     * Keeps the latest light reading in lux for `onDetected`; it stays 0 until the first event.
     */
    public class LightSensorListener implements SensorEventListener{

        public float mLightValue;
        
        @Override
        public void onSensorChanged(SensorEvent event) {
            float acc=event.accuracy;
            float lux=event.values[0];
            BioLog.i("acc:"+acc+" lux:"+lux);
            mLightValue = lux;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            
        }
        
    }
    
    /**
     * Maps 4001, 4002 and 4003 to 2001, 2002 and 1001, the codes the upload callback switches on;
     * any other input returns 0. For example, 4002 gives 2002.
     */
    public int getServerCode(int serverCode) {
        int returnCode = 0;
        switch (serverCode) {
            case 4001:
                returnCode = 2001;
                break;
            case 4002:
                returnCode = 2002;
                break;
            case 4003:
                returnCode = 1001;
                break;
        }
        return returnCode;
    }


}
