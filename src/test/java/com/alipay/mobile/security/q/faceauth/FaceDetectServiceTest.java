package com.alipay.mobile.security.q.faceauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.security.q.faceauth.api.AntDetectCallback;
import com.alipay.mobile.security.q.faceauth.api.AntDetectFactory;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.api.AntDetector;
import com.alipay.mobile.security.q.faceauth.api.FaceDetectService;
import com.norriria.android.phone.common.service.api.CommonService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.impl.FaceDetectServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceDetectServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    private FaceDetectService registerService() {
        // as ServiceLoader.run registers it
        ServiceManager.registerService(FaceDetectService.class.getName(), new FaceDetectServiceImpl(app));
        return (FaceDetectService) ServiceManager.findServiceByInterface(FaceDetectService.class.getName());
    }

    @Test
    public void authSampleOpensDetectPageAndReturnsItsBroadcastResult() {
        FaceDetectService service = registerService();
        assertEquals(0, service.checkPreCondition());

        final List<AntDetectResponse> results = new ArrayList<AntDetectResponse>();
        AntDetectParameter parameter = new AntDetectParameter();
        parameter.setAction(65536);
        parameter.setApdid("apdid-1");
        parameter.addExtProperty("SCENE_ID", "1");
        service.auth(parameter, new AntDetectCallback() {
            @Override
            public void onResult(AntDetectResponse response) {
                results.add(response);
            }
        });

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alipay.mobile.security.q.faceauth.ui.bank.FaceDetectExtActivity",
                started.getComponent().getClassName());
        AntDetectParameter sent = (AntDetectParameter) started.getSerializableExtra("face_req");
        assertEquals("apdid-1", sent.getApdid());
        assertEquals("1", sent.getExtProperty().get("SCENE_ID"));
        assertFalse(sent.getTag().isEmpty());

        // an answer for another request is not delivered
        sendResult("other-tag", true, "x");
        AntDetectResponse response = sendResult(sent.getTag(), true, "token-9");
        assertEquals(1, results.size());
        assertEquals("token-9", results.get(0).getToken());
        // each tag is answered once
        sendResult(sent.getTag(), true, "again");
        assertEquals(1, results.size());

        // once the service is destroyed (what ServiceManager.release does to each service), a pending
        // request is no longer answered
        service.auth(parameter, new AntDetectCallback() {
            @Override
            public void onResult(AntDetectResponse response) {
                results.add(response);
            }
        });
        String pendingTag = ((AntDetectParameter) shadowOf(app).getNextStartedActivity()
                .getSerializableExtra("face_req")).getTag();
        ReflectionHelpers.callInstanceMethod(CommonService.class, service, "onDestroy",
                ReflectionHelpers.ClassParameter.from(Bundle.class, null));
        sendResult(pendingTag, true, "late");
        assertEquals(1, results.size());
    }

    @Test
    public void preCheckCodesAndFailedSampleAnswerAtOnce() {
        FaceDetectService service = registerService();

        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "mips");
        assertEquals(102, service.checkPreCondition());
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertEquals(100, service.checkPreCondition());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        assertEquals(101, service.checkPreCondition());

        // a failing device answers with the check's code and opens no page
        final List<AntDetectResponse> results = new ArrayList<AntDetectResponse>();
        AntDetectParameter parameter = new AntDetectParameter();
        parameter.setAction(65536);
        service.auth(parameter, new AntDetectCallback() {
            @Override
            public void onResult(AntDetectResponse response) {
                results.add(response);
            }
        });
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, results.size());
        assertFalse(results.get(0).isSuccess());
        assertEquals(101, results.get(0).getResult());

        // the nav page opens without the device check
        parameter.setEnableNavPage(true);
        service.auth(parameter, null);
        assertEquals("com.alipay.mobile.security.q.faceauth.ui.bank.WebNavigationActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelAndCommandsBroadcastToOpenPages() {
        FaceDetectService service = registerService();
        final List<String> actions = new ArrayList<String>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("android.broad.autoclose");
        filter.addAction("android.broad.validate_fail");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        service.cancle();
        AntDetector detector = AntDetectFactory.create(app, AntDetectFactory.TYPE_FACE);
        detector.command(4100);
        detector.command(4099);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, actions.size());
        assertEquals("android.broad.autoclose", actions.get(0));
        assertEquals("android.broad.validate_fail", actions.get(1));
        assertEquals("android.broad.autoclose", actions.get(2));

        boolean thrown = false;
        try {
            detector.command(1);
        } catch (RuntimeException e) {
            thrown = true;
        }
        assertTrue(thrown);
    }

    private AntDetectResponse sendResult(String tag, boolean success, String token) {
        AntDetectResponse response = new AntDetectResponse();
        response.setTag(tag);
        response.setSuccess(success);
        response.setToken(token);
        Intent intent = new Intent("android.alipay.mobile.security.faceauth");
        intent.putExtra("face_res", response);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(response);
        return response;
    }
}
