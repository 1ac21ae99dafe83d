package com.norriria.android.phone.customer.setting.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.norriria.android.phone.common.component.process.CommonSelectImageActivity;
import com.norriria.android.phone.common.component.process.ImagePickTest;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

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

    /** A picture picked from the album is uploaded and kept with the customer; the feedback carries its address. */
    @Test
    public void sendsFeedbackWithUploadedPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000026", "韩二六");
        AccountTestSupport.signIn(customer);
        assertTrue(Nav.from(app).toUri("mybank://setting/feedback"));
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.activity_feedback_imageview_add_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        CommonSelectImageActivity album = Robolectric.buildActivity(CommonSelectImageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        ImagePickTest.MediaStoreStandIn.path = ImagePickTest.picture(40, 30).getAbsolutePath();
        android.content.pm.ProviderInfo media = new android.content.pm.ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(ImagePickTest.MediaStoreStandIn.class).create(media);
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));

        activity.findViewById(R.id.activity_feedback_button_commit).performClick();
        await(() -> !activity.findViewById(R.id.activity_feedback_button_commit).isEnabled());
        String url = AccountHandlers.profileValue(gateway, customer, "feedbackImages");
        assertTrue(url, url.startsWith("https://img.bank.example/feedback/" + customer.roleId + "/"));
        assertTrue(AccountHandlers.feedbackImage(gateway, url).length() > 0);
    }
}
