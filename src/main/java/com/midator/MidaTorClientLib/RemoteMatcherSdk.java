/*
 * Static Java bridge to the native core. Apart from loading the library and two thin wrappers,
 * every method is a native declaration. Configuration enters through importSettings and
 * initializeSettings, the native camera methods back NativeCamera, and JavaCamera calls
 * cameraSetup before it builds its capture thread.
 */
package com.midator.MidaTorClientLib;

import android.content.Context;
import android.graphics.SurfaceTexture;

/**
 * MidaTor's Android Remote Matcher SDK.
 *
 */
public class RemoteMatcherSdk {

    public static final String TAG = "RemoteMatcherSdk";
    static {
        // Runs once when the class is initialized. If the library cannot load, initialization
        // fails with an UnsatisfiedLinkError, and so does every use of this class, including from
        // NativeCamera and JavaCamera.
        System.loadLibrary("evcore_v2.21.1");
    }

    /**
     * Returns the native addRefAssets result unchanged in both branches. The lookup only adds a
     * warning log when the code has no MidaTorStatusMessage constant.
     */
    public static int tryAddRefAssets(String licenseKey, IAuthSessionDelegate sessionDelegate){
        int result = 0;
        result = addRefAssets(licenseKey);
        MidaTorStatusMessage code = MidaTorStatusMessage.valueByCode(result);
        return code != null ? code.getCode() : result;

    }

    /**
     * Plain pass-through to importSettings that returns its success flag.
     */
    public static boolean tryImportWebSettings(String settings){
        return importSettings(settings);
    }





    public static native boolean initializeSdk(IAuthSessionDelegate callback, Context context, Object evcoreObject, boolean loadSounds, String webSettings, boolean useAudioLiveness);

    public static native boolean attachNativeCaptureController();

    /**
     * MidaTorConfiguration calls importSettings first, then this method with its context, default
     * settings and out-of-box flag.
     */
    public static native void initializeSettings(Context context,String path, boolean isOOBE);

    public static native boolean importSettings(String settings);

    public static native String getSettingsVersion();

    /**
     * MidaTorConfiguration reads setting_do_audio_liveness through this to decide whether the
     * audio permission is listed.
     */
    public static native boolean getSettingsBool(String key);

    public static native void setSettingsBool(String key,boolean value);

    public static native int[] getSettingsIntArray(String key);

    public static native int getSettingsInt(String key);

    public static native void setSettingsInt(String key,int value);

    public static native String getSettingsLicenseCerticate();

    public static native void setSettingsLicenseCertificate(String license);

    public static native int validateLicense(String license);

    public static native int addRefAssets(String license);

    /**
     * MidaTorConfiguration.release calls this.
     */
    public static native void releaseAssets();

    public static native void freeSdk();

    public static native boolean startEnrollment(String authToken, byte[] auxData, double scc_timeout_seconds, int attempts);

    public static native boolean startVerification(String authToken, double scc_timeout_seconds, int attempts);

    public static native void continueAuth();

    public static native void stopAuth(int reason_code);

    public native static void processRemoteMessage(int msg, byte[] payload, int payload_size);

    public static native String getSettingsString(String key);

    /**
     * Takes the frame bytes, the frame size and a timestamp, then sixteen floats given as four
     * groups of four (x, y, z, h).
     */
    public static native void addFrame(byte[] frame, int image_width, int image_height, long timestamp,
                                       float xx, float xy, float xz, float xw,
                                       float yx, float yy, float yz, float yw,
                                       float zx, float zy, float zz, float zw,
                                       float hx, float hy, float hz, float hw);

    public static native void updateLighting(float lighting_level);

    /**
     * Same sixteen-float layout as addFrame, without a frame.
     */
    public static native void updateAccelerationRate(float xx, float xy, float xz, float xw,
                                                     float yx, float yy, float yz, float yw,
                                                     float zx, float zy, float zz, float zw,
                                                     float hx, float hy, float hz, float hw);

    public static native void targetMovementCompleted(boolean success, float x, float y, int id);

    public static native void publishFocusAtPopintCompleted();

    public static native void publishExposeAtPointCompleted();

    /**
     * JavaCamera's constructor calls this with both flags true before it creates its capture
     * thread.
     */
    public static native void cameraSetup(boolean back_facing, boolean video_enabled);

    /**
     * This method and the ones through getCameraPreviewHeight back every NativeCamera call except
     * focal length and rotation.
     */
    public static native boolean startNativeCamera();

    public static native void stopNativeCamera();

    public static native void setPreviewTexture(SurfaceTexture texture);

    public static native void removePreviewTexture();

    public static native void releaseCamera();

    public static native int getCameraPreviewWidth();

    public static native int getCameraPreviewHeight();

    public static native void recordedAudioStarted();

    public static native void recordedAudio(byte[] buffer);

    public static native byte[] loadSoundSamples(String key);

    public static native String[] getEnrolledUsers();

    public static native boolean isUserEnrolled();

    public static native void deleteAllEnrollments(String enrollmentID);
}
