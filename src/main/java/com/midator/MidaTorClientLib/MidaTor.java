/*
 * Drives a capture session of the native RemoteMatcherSdk for a host app. The constructor imports
 * optional web settings, loads assets, initializes the SDK and checks for root, and reports each
 * failure through the session delegate. start() enables sensors, opens the camera, raises the
 * screen brightness and begins enrollment or verification. pause() and resume() tear down and
 * rebuild the camera, audio and session around the app going to the background, while cancel() or
 * finish() end the session and free the SDK. The SDK calls back through IAudioDelegate to create,
 * use and release the audio player and recorder.
 */
package com.midator.MidaTorClientLib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class MidaTor implements IAudioDelegate
{
    private static final String TAG = "MidaTor";

    private Context _applicationContext;

    // Interface to the user application (host)
    private IAuthSessionDelegate _sessionDelegate;

    private IMidaTorCamera _midaTorCamera;

    private ScreenBrightness _adjustBrightness;

    private SensorListener sensorListener;

    private final SensorManager sensorManager;

    private EVAudioPlayer _audioPlayer;

    private EVAudioRecorder _audioRecorder;

    /**
     * Set by pause and cleared by start, stop and resume; it turns a second pause or a resume
     * without a pause into a logged no-op.
     */
    private boolean isPaused;

    private MidaTorCaptureType _captureType;

    /**
     * _camLock guards creating and tearing down the camera object; stop, pause and resume run
     * their bodies under _startStopLock.
     */
    private final Object _camLock = new Object();
    private final Object _startStopLock = new Object();

    private boolean _isCameraRunning = false;
    private boolean _receivedOnStartRecordingAudio = false;
    private boolean _audio_allowed = false;
    /**
     * True when web settings were imported or none were given; false makes the constructor report
     * import_settings_failed.
     */
    private boolean _importWebSettings = false;
    /**
     * Gates start, pause and cancel; it is true only after a fully successful constructor and goes
     * false again after stop.
     */
    private boolean _sdkInitialized = false;
    private boolean _loadLibrarySucceed = false;
    private boolean _screenBrightnessChanged = false;

    private Activity _mainActivity = null;

    /**
     * Target brightness handed to ScreenBrightness; nothing in this class changes it.
     */
    private float _requestedBrightness = 1.0f;

    private static final String REMOTE_USERNAME = "remote_user";


    private void onEnrollmentSessionStarted()
    {

    }

    private void onProcessingStarted()
    {
    }
    @Override
    public void onStartRecordingAudio()
    {
        _receivedOnStartRecordingAudio = true;

        initializeAudio();
    }

    @Override
    public void onStopRecordingAudio()
    {
        releaseAudio();
    }

    @Override
    public void onPlayAudio(byte[] audioData, int recordSampleCount)
    {
        // Both objects exist only between onStartRecordingAudio and the next releaseAudio.
        if((_audioPlayer == null) || (_audioRecorder == null))
        {
            Log.w(TAG, "onPlayAudio: Audio is not properly initialized.");
            return;
        }

        // do not require/play audio if not otherwise Ok...
        if(!_audioPlayer.isOkForAudioLiveness())
        {
            // An empty recording is sent back, so the SDK still gets a reply to this request.
            RemoteMatcherSdk.recordedAudio(new byte[0]);

            return;
        }

        // The recorder's buffer is set before playback starts, so recording is already armed when
        // the sound begins; recordSampleCount is in 16-bit samples.
        _audioRecorder.record(recordSampleCount);

        _audioPlayer.play(audioData);
    }

    public MidaTor(String sAdditionalSettings, String rawPathBase,
              IAuthSessionDelegate sessionDelegate, Activity currentActivity, String licenseCertificate, boolean hotspotsFilter)
    {
        // Catching Throwable also covers Errors, such as UnsatisfiedLinkError from native calls.
        try
        {
            _sessionDelegate = sessionDelegate;

            // Null or empty settings count as a successful import.
            if((sAdditionalSettings != null) && !sAdditionalSettings.isEmpty())
                _importWebSettings = RemoteMatcherSdk.tryImportWebSettings(sAdditionalSettings);
            else
                // Web settings were not provided
                _importWebSettings = true;

            _loadLibrarySucceed = true;
        }
        catch(Throwable e)
        {
            // On fail we can not continue because required components can not be initialized
            _loadLibrarySucceed = false;
        }

        if(_loadLibrarySucceed)
        {
            if(!_importWebSettings)
                sessionDelegate.onError(MidaTorStatusMessage.import_settings_failed);

            // Initialize the Assets stuff

            int assetsStatus = RemoteMatcherSdk.tryAddRefAssets(rawPathBase, sessionDelegate);

            // Any code other than assets_status_succeeded is mapped back to a status message for
            // the delegate, and the SDK is left uninitialized with a null context.
            if(assetsStatus != MidaTorStatusMessage.assets_status_succeeded.getCode())
            {
                MidaTorStatusMessage assetResponse = MidaTorStatusMessage.valueByCode(assetsStatus);

                sessionDelegate.onError(assetResponse);

                _applicationContext = null;
                setMainActivity(null);

                // sensorManager is final, so each branch must assign it exactly once.
                sensorManager = null;

                _sdkInitialized = false;
            }
            else
            {
                _applicationContext = currentActivity.getApplicationContext();

                setMainActivity(currentActivity);

                // Needs _applicationContext, so it runs after that field is set; the result is
                // passed to initializeSdk.
                setAudioAllowed();

                _sdkInitialized = RemoteMatcherSdk.initializeSdk(sessionDelegate, _applicationContext, this, getAudioAllowed(), licenseCertificate, hotspotsFilter);

                if(!_sdkInitialized)
                    sessionDelegate.onError(MidaTorStatusMessage.failed_to_initialize_sdk);

                sensorManager = (SensorManager) _applicationContext.getSystemService(Context.SENSOR_SERVICE);
            }

            // The root check runs whenever the library loaded, even after asset or SDK failures; a
            // rooted device is reported as an error, but the object is still built.
            if(checkRootedDevice())
            {
                sessionDelegate.onError(MidaTorStatusMessage.device_rooted);

                return;
            }
        }
        else
        {
            // If load library failed, we will not be able to proceed...
            if (_sessionDelegate != null)
                _sessionDelegate.onError(MidaTorStatusMessage.failed_to_initialize_sdk);

            _applicationContext = null;
            setMainActivity(null);

            sensorManager = null;

            _sdkInitialized = false;
        }
    }

    public static String getVersion()
    {
        return RemoteMatcherSdk.getSettingsVersion();
    }

    public boolean isDeviceSupported()
    {
        return !RemoteMatcherSdk.getSettingsBool(EVSettings.restricted_mode);
    }

    private void enableSensors()
    {
        // The listener is created lazily and dropped on disable, so each enable after a disable
        // uses a new one.
        if (sensorListener == null)
            sensorListener = new SensorListener();

        sensorListener.enableSensors(sensorManager);
    }

    private void disableSensors()
    {
        if (sensorListener != null)
        {
            sensorListener.disableSensors(sensorManager);

            sensorListener = null;
        }
    }

    private boolean startCamera()
    {
        // Repeated starts reuse a running camera; stopCamera resets the flag.
        if (_isCameraRunning)
            return true;

        synchronized (_camLock)
        {
            if (_midaTorCamera == null)
                _midaTorCamera = new JavaCamera(_applicationContext, _sessionDelegate);
        }

        // Runs outside _camLock; a failed start leaves the camera object in place with the flag
        // false.
        _isCameraRunning = _midaTorCamera.startCamera();

        return _isCameraRunning;
    }

    private void stopCamera()
    {
        synchronized (_camLock)
        {
            if (_midaTorCamera != null)
            {
                _midaTorCamera.stopCamera();
                _midaTorCamera.releaseCamera();

                _midaTorCamera = null;
            }

            _isCameraRunning = false;

            // Brightness is restored with every camera stop, so both pause and stop undo the
            // brightness raised by start.
            resetScreenBrightness();
        }
    }

    /// <summary> Starts the sensors and the camera, adjusts the screen brightness and starts an
    /// enrollment or verification session for the given capture type.</summary>
    public void start(MidaTorCaptureType captureType)
    {
        if(!_sdkInitialized)
        {
            Log.d(TAG, "MidaTor was not initialized ");
            return;
        }

        isPaused = false;

        enableSensors();

        // A camera failure is reported, but the method goes on and still starts the session with
        // the camera object's focal length and rotation.
        if(!startCamera())
            _sessionDelegate.onError(MidaTorStatusMessage.failed_to_start_camera);

        setScreenBrightness();

        _captureType = captureType;

        // Any capture type other than enrollment starts verification.
        if (_captureType == MidaTorCaptureType.MidaTorCaptureTypeEnrollment)
            RemoteMatcherSdk.startEnrollment(REMOTE_USERNAME, null, _midaTorCamera.getFocalLength(), _midaTorCamera.getImageRotation());
        else
            RemoteMatcherSdk.startVerification(REMOTE_USERNAME, _midaTorCamera.getFocalLength(), _midaTorCamera.getImageRotation());
    }

    private void stop(MidaTorAbortReasons abortReason)
    {
        isPaused = false;

        synchronized (_startStopLock)
        {
            stopCamera();

            disableSensors();

            releaseAudio();

            // The session is stopped with the abort code before the SDK and its assets are freed.
            // Afterwards _sdkInitialized stays false, and only the constructor sets it, so a new
            // session needs a new MidaTor.
            RemoteMatcherSdk.stopAuth(abortReason.getCode());

            RemoteMatcherSdk.freeSdk();

            RemoteMatcherSdk.releaseAssets();

            _applicationContext = null;
            _sessionDelegate = null;

            setMainActivity(null);

            _sdkInitialized = false;
        }
    }

    public void finish(MidaTorMessageType status)
    {
        // The status argument is not used; finishing is a stop with abort_none, code -1.
        stop(MidaTorAbortReasons.abort_none);
    }

    public void cancel()
    {
        if(!_sdkInitialized)
        {
            Log.d(TAG, "MidaTor was not initialized");
            return ;
        }

        stop(MidaTorAbortReasons.user_cancel);
    }

    // --- Preview
    public int getCameraPreviewWidth()
    {
        // -1 means no camera object exists, as before start or after a stop or pause.
        if (_midaTorCamera == null)
            return -1;

        return _midaTorCamera.getCameraPreviewWidth();
    }

    public int getCameraPreviewHeight()
    {
        if (_midaTorCamera == null)
            return -1;

        return _midaTorCamera.getCameraPreviewHeight();
    }

    public void setSpoofDetectionLevel(MidaTorSpoofDetectionLevel spoofDetectionLevel)
    {
    }

    public void pause()
    {
        if (isPaused)
        {
            Log.d(TAG, "MidaTor is already paused. Ignored pause request.");
            return;
        }

        if (!_sdkInitialized)
        {
            Log.d(TAG, "MidaTor was not initialized");
            return;
        }

        isPaused = true;

        synchronized (_startStopLock)
        {
            // Sensors stay enabled while paused; only the camera and audio are released, and the
            // SDK session is stopped with the app_background code.
            stopCamera();

            releaseAudio();

            // report that the app went into the background...
            RemoteMatcherSdk.stopAuth(MidaTorAbortReasons.app_background.getCode());
        }
    }

    public void resume()
    {
        if (!isPaused)
        {
            Log.d(TAG, "MidaTor was not paused. Ingnored resume request.");

            return;
        }

        isPaused = false;

        synchronized (_startStopLock)
        {
            if (_receivedOnStartRecordingAudio)
                initializeAudio();

            enableSensors();

            if (!startCamera())
                _sessionDelegate.onError(MidaTorStatusMessage.failed_to_start_camera);

            setScreenBrightness();

            _midaTorCamera.getFocalLength();

            // The session restarts with the capture type saved by start.
            if (_captureType == MidaTorCaptureType.MidaTorCaptureTypeEnrollment)
                RemoteMatcherSdk.startEnrollment(REMOTE_USERNAME, null, _midaTorCamera.getFocalLength(), _midaTorCamera.getImageRotation());
            else
                RemoteMatcherSdk.startVerification(REMOTE_USERNAME, _midaTorCamera.getFocalLength(), _midaTorCamera.getImageRotation());
        }
    }

    public void setPreviewTexture(SurfaceTexture sTexture)
    {
        // Throws for null; with no camera yet, the texture is not applied, so call this after
        // start or resume.
        if (null == sTexture)
            throw new IllegalArgumentException("Preview texture is required.");

        if (_midaTorCamera != null)
            _midaTorCamera.setPreviewTexture(sTexture);
    }

    public void removePreviewTexture()
    {
        if (_midaTorCamera != null)
            _midaTorCamera.removePreviewTexture();
    }

    private void setScreenBrightness()
    {
        if (getScreenBrightnessChanged())
            return;

        // Reads the system brightness setting, with -1 as the default when it is absent.
        float currentbrightnessValue = Settings.System.getInt(_applicationContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);

        // Scaling example: a stored 200 becomes 2.0 and then 0.2, and the -1 default becomes
        // -0.001.
        currentbrightnessValue = (currentbrightnessValue / 100.0f);

        currentbrightnessValue = currentbrightnessValue * 0.10f;

        // The flag blocks a second adjustment until resetScreenBrightness clears it.
        setScreenBrightnessChanged(true);

        _adjustBrightness = new ScreenBrightness(currentbrightnessValue, getRequestedBrightness(), getMainActivity());
    }

    private void resetScreenBrightness()
    {
        if (null == _adjustBrightness)
            return;

        setScreenBrightnessChanged(false);

        _adjustBrightness.resetScreenBrightness();

        _adjustBrightness = null;
    }

    private void initializeAudio()
    {
        // Each object is created only when absent, so repeated start requests reuse the existing
        // ones.
        if (_audioPlayer == null)
            _audioPlayer = new EVAudioPlayer(_applicationContext);

        if (_audioRecorder == null)
        {
            _audioRecorder = new EVAudioRecorder(new IEVAudioRecorderDelegate()
            {
                @Override
                public void onRecordedAudio(byte[] audioData)
                {
                    // Recorder callbacks run on the recorder's thread and go straight to the SDK.
                    RemoteMatcherSdk.recordedAudio(audioData);
                }

                @Override
                public void onRecordingStarted()
                {
                    RemoteMatcherSdk.recordedAudioStarted();
                }
            });
        }
    }

    private void releaseAudio()
    {
        if (_audioPlayer != null)
        {
            _audioPlayer.release();

            _audioPlayer = null;
        }

        if (_audioRecorder != null)
        {
            _audioRecorder.release();

            _audioRecorder = null;
        }

        _receivedOnStartRecordingAudio = false;
    }

    private boolean checkRootedDevice()
    {
        // Any one sign marks the device as rooted: a test-keys build tag, an existing su path, or
        // output from "which su".
        boolean result = false;

        String tag = Build.TAGS;

        if(tag != null && tag.contains("test-keys"))
            result = true;

        String[] rootPaths = new String[] {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
        };

        for(String path : rootPaths)
        {
            if(new File(path).exists())
                result = true;
        }

        Process process = null;

        try
        {
            // Any output line means su was found; failures such as a missing which binary are
            // swallowed and leave the result unchanged.
            process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });

            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

            if(in.readLine() != null)
                result = true;
        }
        catch (Throwable t)
        {
        }
        finally
        {
            if (process != null)
                process.destroy();
        }

        return result;
    }

    private boolean getAudioAllowed()
    {
        return _audio_allowed;
    }

    private boolean getScreenBrightnessChanged()
    {
        return _screenBrightnessChanged;
    }

    private void setAudioAllowed()
    {
        // Only the RECORD_AUDIO permission decides whether audio is allowed; the constructor reads
        // it once.
        _audio_allowed = (ContextCompat.checkSelfPermission( _applicationContext, Manifest.permission.RECORD_AUDIO ) == PackageManager.PERMISSION_GRANTED);
    }

    private void setScreenBrightnessChanged(boolean screenBrightnessChanged)
    {
        _screenBrightnessChanged = screenBrightnessChanged;
    }

    private Activity getMainActivity()
    {
        return _mainActivity;
    }

    private void setMainActivity(Activity mainActivity)
    {
        this._mainActivity = mainActivity;
    }

    private float getRequestedBrightness()
    {
        return _requestedBrightness;
    }

};
