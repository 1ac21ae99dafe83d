package com.norriria.android.account.fragment;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;

import com.norriria.android.account.R;
import com.norriria.android.account.activity.AlipayActivatedActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ID card step's "从相册上传" page, laid out on a 1080×1920 phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UploadIdCardStepTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** After a layout pass both sides' upload buttons and 下一步 are on the screen. */
    @Test
    public void uploadButtonsAndNextAreOnScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Nav.from(app).toUri("mybank://account/active"));
        final AlipayActivatedActivity activity = Robolectric.buildActivity(AlipayActivatedActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.upload).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("UploadIDCardFragment") != null
                && activity.getSupportFragmentManager().findFragmentByTag("UploadIDCardFragment").getView() != null);
        View page = activity.getSupportFragmentManager().findFragmentByTag("UploadIDCardFragment").getView();

        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        for (int id : new int[]{R.id.upload_id_card_1, R.id.upload_id_card_2, R.id.next}) {
            Rect shown = new Rect();
            assertTrue(page.findViewById(id).getGlobalVisibleRect(shown));
            assertTrue(shown.toShortString(), shown.height() > 0 && shown.bottom <= 1920);
        }
    }
}
