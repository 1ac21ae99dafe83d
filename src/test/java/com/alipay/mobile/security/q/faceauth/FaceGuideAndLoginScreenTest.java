package com.alipay.mobile.security.q.faceauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.alipay.mobile.security.q.faceauth.api.AntDetectCallback;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.api.FaceDetectService;
import com.alipay.mobile.security.q.faceauth.ui.bank.WebNavigationActivity;
import com.alipay.mobile.security.q.faceauth.ui.login.LoginmentActivity;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.impl.FaceDetectServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceGuideAndLoginScreenTest {
    private Application app;
    private FaceDetectService service;
    private final List<AntDetectResponse> results = new ArrayList<AntDetectResponse>();
    private final AntDetectCallback callback = new AntDetectCallback() {
        @Override
        public void onResult(AntDetectResponse response) {
            results.add(response);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ServiceManager.registerService(FaceDetectService.class.getName(), new FaceDetectServiceImpl(app));
        service = (FaceDetectService) ServiceManager.findServiceByInterface(FaceDetectService.class.getName());
    }

    @Test
    public void guidePageShowsWelcomeAndItsPromptOpensSampling() {
        AntDetectParameter parameter = new AntDetectParameter();
        parameter.setAction(65536);
        parameter.setEnableNavPage(true);
        service.auth(parameter, callback);
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebNavigationActivity activity = Robolectric.buildActivity(WebNavigationActivity.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(
                activity.getResources().getIdentifier("simple_action_nav_webView", "id", activity.getPackageName()));
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("file:///android_asset/html/nav/facewelcome.html"));
        // the page's start button calls prompt('face_auth')
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(JsPromptResult.ResultReceiver.class, null));
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "file:///android_asset/html/nav/facewelcome.html",
                "face_auth", "", result);
        shadowOf(Looper.getMainLooper()).idle();

        Intent sampling = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alipay.mobile.security.q.faceauth.ui.bank.FaceDetectExtActivity",
                sampling.getComponent().getClassName());
        assertEquals(((AntDetectParameter) intent.getSerializableExtra("face_req")).getTag(),
                ((AntDetectParameter) sampling.getSerializableExtra("face_req")).getTag());
        assertTrue(activity.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void loginScreenClosedFromTitleBarAnswersCancel() {
        AntDetectParameter parameter = new AntDetectParameter();
        parameter.setAction(65537);
        service.auth(parameter, callback);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginmentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("face_inspect_camera", false));
        LoginmentActivity activity = Robolectric.buildActivity(LoginmentActivity.class, intent).setup().get();

        ViewGroup titleBar = (ViewGroup) activity.findViewById(
                activity.getResources().getIdentifier("loginment_action_title", "id", activity.getPackageName()));
        titleBar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertFalse(results.get(0).isSuccess());
        assertEquals(0, results.get(0).getResult());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginScreenStartedWithoutRequestOpens() {
        LoginmentActivity activity = Robolectric.buildActivity(LoginmentActivity.class,
                new Intent(app, LoginmentActivity.class)).setup().get();
        assertFalse(activity.isFinishing());
    }
}
