package com.alipay.mobile.security.faceauth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.os.Build;

import com.alipay.mobile.security.faceauth.info.CameraInfo;
import com.alipay.mobile.security.faceauth.info.LocalFaceSettingContent;
import com.alipay.mobile.security.q.faceauth.api.FaceDetectService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.impl.FaceDetectServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device pre-check picks its inspector from the face setting: camera id 0 selects the
 * OppoInspector, which looks for the back camera instead of the front one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraIdSettingPreCheckTest {

    private int preCheck(Application app) {
        // as ServiceLoader.run registers it
        ServiceManager.registerService(FaceDetectService.class.getName(), new FaceDetectServiceImpl(app));
        return ((FaceDetectService) ServiceManager.findServiceByInterface(FaceDetectService.class.getName()))
                .checkPreCondition();
    }

    @Test
    public void cameraIdZeroSettingChecksForTheBackCamera() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        CameraInfo cameraInfo = LocalFaceSettingContent.getInstance(app).getDeviceSetting().getCameraInfo();
        // without a facesetting.json asset the default setting (camera id 1) is used
        assertEquals(1, cameraInfo.getCamareid());
        assertEquals(0, preCheck(app));
        cameraInfo.setCamareid(0);
        try {
            assertEquals(101, preCheck(app));
            Camera.CameraInfo back = new Camera.CameraInfo();
            back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            ShadowCamera.addCameraInfo(1, back);
            assertEquals(0, preCheck(app));
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
            assertEquals(102, preCheck(app));
        } finally {
            cameraInfo.setCamareid(1);
        }
    }
}
