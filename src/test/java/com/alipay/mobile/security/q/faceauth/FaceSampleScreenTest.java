package com.alipay.mobile.security.q.faceauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.alipay.bid.common.service.q.facade.gw.alive.AliveImgAndBehavLogUploadFacade;
import com.alipay.bid.common.service.q.facade.gw.alive.model.AliveImgUploadResult;
import com.alipay.bid.common.service.q.facade.gw.alive.model.AliveImgsAndBehavLogUploadRequest;
import com.alipay.bid.common.service.q.facade.gw.config.FaceClientConfigGwFacade;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.security.q.faceauth.api.AntDetectCallback;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.api.FaceDetectService;
import com.alipay.mobile.security.q.faceauth.biz.FacadeRpcService;
import com.alipay.mobile.security.q.faceauth.ui.bank.FaceDetectExtActivity;
import com.alipay.mobile.security.q.faceauth.widget.CameraSurfaceView;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.GatewayServer;
import com.alipay.android.phone.mrpc.core.HttpManager;
import com.alipay.android.phone.mrpc.core.RpcParams;
import com.alipay.android.phone.mrpc.core.Transport;
import com.norriria.android.phone.common.service.impl.FaceDetectServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceSampleScreenTest {
    private Application app;
    private GatewayServer gateway;
    private final List<AliveImgsAndBehavLogUploadRequest> uploads = new ArrayList<AliveImgsAndBehavLogUploadRequest>();
    private final List<RuntimeException> uploadFailures = new ArrayList<RuntimeException>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // sound off: the screen then plays nothing
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        ServiceManager.registerService(FaceDetectService.class.getName(), new FaceDetectServiceImpl(app));
        // the face facades as ServiceLoader hands them over: proxies of the app's RpcService, whose calls go
        // through the mrpc core to the gateway stand-in on this machine
        gateway = GatewayServer.start(0);
        final RpcParams rpcParams = new RpcParams();
        rpcParams.setGwUrl(gateway.getUrl());
        com.alipay.android.phone.mrpc.core.Config config = new com.alipay.android.phone.mrpc.core.Config() {
            @Override
            public String getAppKey() {
                return "test";
            }

            @Override
            public Context getApplicationContext() {
                return app;
            }

            @Override
            public RpcParams getRpcParams() {
                return rpcParams;
            }

            @Override
            public Transport getTransport() {
                return HttpManager.getInstance(app);
            }

            @Override
            public String getUrl(String operationType) {
                return rpcParams.getGwUrl();
            }

            @Override
            public boolean isGzip() {
                return false;
            }

            @Override
            public String sign(Context context, String appKey, String content) {
                return "";
            }
        };
        // the app's RpcServiceImpl (package-private), made as ServiceLoader makes it
        @SuppressWarnings("unchecked")
        Class<RpcService> rpcServiceClass = (Class<RpcService>) Class.forName(
                "com.norriria.android.phone.common.service.impl.RpcServiceImpl");
        final RpcService rpcService = ReflectionHelpers.callConstructor(rpcServiceClass,
                ReflectionHelpers.ClassParameter.from(Context.class, app),
                ReflectionHelpers.ClassParameter.from(com.alipay.android.phone.mrpc.core.Config.class, config));
        ServiceManager.registerService(FacadeRpcService.class.getName(), new FacadeRpcService() {
            @Override
            public AliveImgAndBehavLogUploadFacade getBehavLogRpcService() {
                final AliveImgAndBehavLogUploadFacade facade = rpcService.getRpcProxy(AliveImgAndBehavLogUploadFacade.class);
                return new AliveImgAndBehavLogUploadFacade() {
                    @Override
                    public AliveImgUploadResult uploadAliveImgsAndBehavLog(AliveImgsAndBehavLogUploadRequest request) {
                        uploads.add(request);
                        if (!uploadFailures.isEmpty()) {
                            throw uploadFailures.remove(0);
                        }
                        return facade.uploadAliveImgsAndBehavLog(request);
                    }
                };
            }

            @Override
            public FaceClientConfigGwFacade getClientConfigGwRpcService() {
                return rpcService.getRpcProxy(FaceClientConfigGwFacade.class);
            }
        });
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void blinkSampleUploadsFramesAndAnswersTheCaller() {
        List<AntDetectResponse> results = new ArrayList<AntDetectResponse>();
        FaceDetectExtActivity activity = startBlinkSample(results);
        feedFramesUntil(activity, results);

        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).validImgs.length > 0);
        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccess());
        assertTrue(results.get(0).getToken().startsWith("face"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedUploadOffersReuploadOfTheSameFrames() {
        uploadFailures.add(new RpcException(4001, "network down"));
        List<AntDetectResponse> results = new ArrayList<AntDetectResponse>();
        FaceDetectExtActivity activity = startBlinkSample(results);
        feedFramesUntil(activity, results);

        // the network dialog (10007) is up and nothing was answered yet
        assertEquals(1, uploads.size());
        assertTrue(results.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(activity.getResources().getIdentifier("dialog_ok", "id", activity.getPackageName()))
                .performClick();
        for (int i = 0; i < 40 && results.isEmpty(); i++) {
            waitForUploadThread();
        }
        assertEquals(2, uploads.size());
        assertEquals(uploads.get(0).validImgs.length, uploads.get(1).validImgs.length);
        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccess());
    }

    private FaceDetectExtActivity startBlinkSample(final List<AntDetectResponse> results) {
        FaceDetectService service = (FaceDetectService) ServiceManager.findServiceByInterface(FaceDetectService.class.getName());
        AntDetectParameter parameter = new AntDetectParameter();
        parameter.setAction(65536);
        parameter.setEnableBlink(true);
        service.auth(parameter, new AntDetectCallback() {
            @Override
            public void onResult(AntDetectResponse response) {
                results.add(response);
            }
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<FaceDetectExtActivity> controller =
                Robolectric.buildActivity(FaceDetectExtActivity.class, intent).setup();
        return controller.get();
    }

    /** Sends camera frames through the preview until the caller is answered or a dialog opens. */
    private void feedFramesUntil(FaceDetectExtActivity activity, List<AntDetectResponse> results) {
        CameraSurfaceView surface = (CameraSurfaceView) activity.findViewById(
                activity.getResources().getIdentifier("camera_surfaceview", "id", activity.getPackageName()));
        assertNotNull(surface);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(surface, "mCamera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(64, 48);
        camera.setParameters(parameters);

        for (int i = 0; i < 40 && results.isEmpty() && ShadowDialog.getLatestDialog() == null; i++) {
            AccountTestSupport.feedFace(camera);
            waitForUploadThread();
        }
    }

    @Test
    public void closingBeforeStartAnswersCallerWithFailure() {
        FaceDetectService service = (FaceDetectService) ServiceManager.findServiceByInterface(FaceDetectService.class.getName());
        final List<AntDetectResponse> results = new ArrayList<AntDetectResponse>();
        AntDetectParameter parameter = new AntDetectParameter();
        parameter.setAction(65536);
        service.auth(parameter, new AntDetectCallback() {
            @Override
            public void onResult(AntDetectResponse response) {
                results.add(response);
            }
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        FaceDetectExtActivity activity = Robolectric.buildActivity(FaceDetectExtActivity.class, intent).setup().get();
        activity.findViewById(activity.getResources().getIdentifier("simple_close_area", "id", activity.getPackageName()))
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertFalse(results.get(0).isSuccess());
        assertEquals(0, results.get(0).getResult());
        assertTrue(activity.isFinishing());
    }

    private void waitForUploadThread() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
