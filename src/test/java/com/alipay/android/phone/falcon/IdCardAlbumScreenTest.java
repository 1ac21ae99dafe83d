package com.alipay.android.phone.falcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.android.phone.falcon.idcard.FalconAlbumImageActivity;
import com.alipay.android.phone.falcon.idcard.TextTips;
import com.alipay.android.phone.mrpc.core.HttpManager;
import com.alipay.android.phone.mrpc.core.RpcParams;
import com.alipay.android.phone.mrpc.core.Transport;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdCardAlbumScreenTest {
    private Application app;
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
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
        // the app's RpcService (package-private RpcServiceImpl) and the ID-card service, as ServiceLoader makes them
        @SuppressWarnings("unchecked")
        Class<RpcService> rpcServiceClass = (Class<RpcService>) Class.forName(
                "com.norriria.android.phone.common.service.impl.RpcServiceImpl");
        ServiceManager.registerService(RpcService.class.getName(), ReflectionHelpers.callConstructor(rpcServiceClass,
                ReflectionHelpers.ClassParameter.from(Context.class, app),
                ReflectionHelpers.ClassParameter.from(com.alipay.android.phone.mrpc.core.Config.class, config)));
        ServiceManager.registerService(IdentityCardRecognizeService.class.getName(),
                Class.forName("com.alipay.android.phone.falcon.idcard.IdentityCardRecognizeServiceImpl")
                        .getConstructor(Context.class).newInstance(app));
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void pickedCardPictureIsUploadedAndPassedToCaller() throws Exception {
        File picture = new File(app.getCacheDir(), "card.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        final List<Bundle> results = new ArrayList<Bundle>();
        IdentityCardRecognizeService service = (IdentityCardRecognizeService) ServiceManager
                .findServiceByInterface(IdentityCardRecognizeService.class.getName());
        Bundle params = new Bundle();
        params.putString("type", "album");
        params.putString("bizId", "310101199001011234");
        params.putString("BisToken", "bis-token-1");
        params.putInt("RequestPage", 1);
        service.recognizeIdentityCard(new IdentityCardRecognizeService.IdentityCardRecognizeCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                results.add(bundle);
            }
        }, params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        FalconAlbumImageActivity activity = Robolectric.buildActivity(FalconAlbumImageActivity.class, intent).setup().get();

        // the album opens; the user picks the picture
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, results.size());
        // the gateway passed the picture (1001): the caller gets its path and the pass text
        assertEquals(picture.getPath(), results.get(0).getString(IdentityCardRecognizeService.IdentityCardConstants.ResultPicPath));
        assertEquals(TextTips.albumPassText, results.get(0).getString("resultText"));
        assertTrue(activity.isFinishing());
    }
}
