package com.alipay.android.phone.falcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.alipay.android.phone.falcon.bankcard.R;
import com.cyrarex.kakalib.demo.MutiModeDemoActivity;
import com.norriria.android.phone.common.service.api.BCardRecognizeService;
import com.norriria.android.phone.common.service.api.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankCardScanScreenTest {

    /**
     * The screen BCardRecognizeService opens shows the card mode with no result yet; the back button
     * closes it (the card engine is let go on destroy) and answers the caller with no number.
     */
    @Test
    public void scanScreenOpensInCardModeAndBackAnswersWithoutNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // registered by class name, as ServiceLoader does
        ServiceManager.registerService(BCardRecognizeService.class.getName(),
                getClass().getClassLoader().loadClass("com.alipay.android.phone.falcon.bankcard.BCardRecognizeServiceImpl")
                        .getConstructor().newInstance());
        BCardRecognizeService service = (BCardRecognizeService) ServiceManager
                .findServiceByInterface(BCardRecognizeService.class.getName());
        final List<Bundle> results = new ArrayList<Bundle>();
        service.recognizeBCard(app, new BCardRecognizeService.BCardRecognizeCallBack() {
            @Override
            public void onResult(Bundle result) {
                results.add(result);
            }
        }, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<MutiModeDemoActivity> controller = Robolectric.buildActivity(MutiModeDemoActivity.class, intent).setup();
        MutiModeDemoActivity activity = controller.get();

        TabHost tabs = (TabHost) activity.findViewById(R.id.tabhost);
        assertEquals("tag_card", tabs.getCurrentTabTag());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alipay_cardline).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_tip).getVisibility());

        assertEquals(View.GONE, activity.findViewById(R.id.alipay_result).getVisibility());

        activity.findViewById(R.id.alipay_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
