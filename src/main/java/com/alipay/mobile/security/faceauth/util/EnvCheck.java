/*
 * Screens the device before face capture. check runs an OS test, then a CPU ABI test, then a
 * camera lookup driven by the DeviceSetting, and returns on the first failure. ENV_ERROR_INVALID
 * is what comes back when every test passes, so callers read it as the success value.
 */
package com.alipay.mobile.security.faceauth.util;

import android.hardware.Camera;
import android.os.Build;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;

public class EnvCheck
{

    private static final int ANDROID_VERSION_4_3 = 18;

    private DeviceSetting mDeviceSetting;

    /**
     * A null setting is replaced by a default one, so findFacingCamera can dereference
     * mDeviceSetting without a check.
     */
    public EnvCheck(DeviceSetting ds)
    {
        if (ds == null)
        {
            this.mDeviceSetting = new DeviceSetting();
        }
        else
        {
            this.mDeviceSetting = ds;
        }
    }

    public EnvErrorType check()
    {
        //env precheck
        EnvErrorType envError = EnvErrorType.ENV_ERROR_INVALID;
        // check os is too high or not
        if (isHighOS())
        {
            envError = EnvErrorType.ENV_ERROR_HIGH_OS;
            return envError;
        }

        //check CPU
        String cpu_abi = Build.CPU_ABI;
        // Only an exact primary ABI of "armeabi-v7a" passes, so arm64-v8a or x86 devices get
        // ENV_ERROR_UNSUPPORTED_CPU here.
        if ("armeabi-v7a".equals(cpu_abi))
        {
            envError = EnvErrorType.ENV_ERROR_INVALID;
        }
        else
        {
            envError = EnvErrorType.ENV_ERROR_UNSUPPORTED_CPU;
            return envError;
        }

        if (findFacingCamera(mDeviceSetting) == -1)
        {
            return EnvErrorType.ENV_ERROR_NO_FRONT_CAMERA;
        }

        return envError;

    }

    private int findFacingCamera(DeviceSetting ds)
    {
        int iSign = -1;
        int cameraCount = 0;
        int iApiLevel;
        try
        {
            iApiLevel = Integer.parseInt(Build.VERSION.SDK);
            // Camera.getNumberOfCameras exists from API 9, so older levels keep a count of zero.
            // Any failure while reading the count also leaves it at zero.
            if (iApiLevel > 8)
            {
                cameraCount = Camera.getNumberOfCameras();
            }
        }
        catch (Throwable e)
        {
            BioLog.e("face", e.toString());
            cameraCount = 0;
        }

        // In auto mode the index comes from the count alone, so even zero cameras gives 0 rather
        // than -1, and the front-camera check passes.
        if (ds.isCameraAuto())
        {
            iSign = cameraCount > 1 ? 1 : 0; //If there are multiple cameras, select camera 1, otherwise select camera 0
        }
        else
        {
            iSign = -1;
            // Otherwise the first camera whose facing value equals the setting's camera ID wins.
            // With no match, or zero cameras, the method returns -1.
            for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++)
            {
                try
                {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraIndex, cameraInfo);
                    if (cameraInfo.facing == ds.getCameraID())
                    {
                        iSign = cameraIndex;
                        break;
                    }
                }
                catch (Throwable e)
                {
                    // skip cameras whose info cannot be read
                }
            }
        }
        return iSign;
    }

    private boolean isHighOS()
    {
        return false;
    }

}
