package com.alipay.android.phone.falcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.falcon.idcard.detector.record.RecordServiceImpl;
import com.norriria.android.phone.common.service.api.BCardRecognizeService;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.service.api.ServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardRecognizeServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // registered by class name, as ServiceLoader does
        ServiceManager.registerService(IdentityCardRecognizeService.class.getName(),
                getClass().getClassLoader().loadClass("com.alipay.android.phone.falcon.idcard.IdentityCardRecognizeServiceImpl")
                        .getConstructor(Context.class).newInstance(app));
        ServiceManager.registerService(BCardRecognizeService.class.getName(),
                getClass().getClassLoader().loadClass("com.alipay.android.phone.falcon.bankcard.BCardRecognizeServiceImpl")
                        .getConstructor().newInstance());
    }

    @Test
    public void idCardRequestOpensCameraOrAlbumAndOnlyTheLatestCallerGetsTheResult() {
        IdentityCardRecognizeService service = (IdentityCardRecognizeService) ServiceManager
                .findServiceByInterface(IdentityCardRecognizeService.class.getName());
        final List<String> answered = new ArrayList<String>();
        Bundle camera = new Bundle();
        camera.putString("certCode", "front");
        service.recognizeIdentityCard(new IdentityCardRecognizeService.IdentityCardRecognizeCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                answered.add("camera");
            }
        }, camera);
        Intent cameraIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alipay.android.phone.falcon.idcard.IdCardPhoto", cameraIntent.getComponent().getClassName());
        assertEquals("front", cameraIntent.getStringExtra("certCode"));

        Bundle album = new Bundle();
        album.putString("type", "album");
        service.recognizeIdentityCard(new IdentityCardRecognizeService.IdentityCardRecognizeCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                answered.add("album:" + bundle.getString(IdentityCardRecognizeService.IdentityCardConstants.ResultQuitFlag));
            }
        }, album);
        assertEquals("com.alipay.android.phone.falcon.idcard.FalconAlbumImageActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the screen answers through the service it finds in ServiceManager
        Bundle result = new Bundle();
        result.putString(IdentityCardRecognizeService.IdentityCardConstants.ResultQuitFlag, "quit");
        service.doCallBack(result);
        service.doCallBack(result);
        assertEquals(1, answered.size());
        assertEquals("album:quit", answered.get(0));
    }

    @Test
    public void bankCardRequestOpensScannerAndKeepsCallerUntilFinished() {
        BCardRecognizeService service = (BCardRecognizeService) ServiceManager
                .findServiceByInterface(BCardRecognizeService.class.getName());
        final List<String> numbers = new ArrayList<String>();
        service.recognizeBCard(app, new BCardRecognizeService.BCardRecognizeCallBack() {
            @Override
            public void onResult(Bundle result) {
                numbers.add(result.getString("cardNumber"));
            }
        }, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.cyrarex.kakalib.demo.MutiModeDemoActivity", intent.getComponent().getClassName());
        assertEquals(0, intent.getExtras().size());

        Bundle partial = new Bundle();
        partial.putString("cardNumber", "6222");
        service.doCallBack(partial, false);
        Bundle done = new Bundle();
        done.putString("cardNumber", "6222020200112233");
        service.doCallBack(done, true);
        service.doCallBack(done);
        assertEquals(2, numbers.size());
        assertEquals("6222020200112233", numbers.get(1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void idCardRecordKeepsTheCallersValue() {
        new RecordServiceImpl().write(3045, "normal-card");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LoggerFactory");
        assertTrue(logs.get(logs.size() - 1).msg.contains(",p3=normal-card,"));
    }
}
