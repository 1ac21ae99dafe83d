package com.norriria.android.phone.customer.setting.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYEditText;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** Feedback: submit stays off for blank text; a text is sent to the gateway and the page closes. */
    @Test
    public void sendsFeedbackText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000025", "韩二五");
        AccountTestSupport.signIn(customer);

        assertTrue(Nav.from(app).toUri("mybank://setting/feedback"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        MYEditText content = activity.findViewById(R.id.activity_feedback_edittext_content);
        assertFalse(activity.findViewById(R.id.activity_feedback_button_commit).isEnabled());

        content.setText("转账页面加载较慢");
        activity.findViewById(R.id.activity_feedback_button_commit).performClick();
        // On success the button is turned off and the page closes 2 s later.
        await(() -> !activity.findViewById(R.id.activity_feedback_button_commit).isEnabled());
        assertEquals("转账页面加载较慢", AccountHandlers.profileValue(gateway, customer, "feedback"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(activity.isFinishing());
    }
}
