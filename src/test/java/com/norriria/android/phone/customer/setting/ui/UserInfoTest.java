package com.norriria.android.phone.customer.setting.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYTableView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** User info: the rows show their labels and the gateway's data; the head image and email rows open their edit pages with it. */
    @Test
    public void userInfoShowsGatewayDataAndOpensEdits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000023", "韩二三");
        customer.certNo = "110101199001011234";
        AccountTestSupport.signIn(customer);

        assertTrue(Nav.from(app).toUri("mybank://setting/userInfo"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        final MYTableView name = activity.findViewById(R.id.activity_user_info_tableview_real_name);
        await(() -> "韩二三".equals(String.valueOf(name.getRightText())));
        assertEquals("姓名", String.valueOf(name.getLeftText()));
        assertEquals("邮箱", String.valueOf(((MYTableView) activity.findViewById(R.id.activity_user_info_tableview_email)).getLeftText()));
        assertEquals("138****0023", ((MYTableView) activity.findViewById(R.id.activity_user_info_tableview_phone)).getRightText().toString());
        assertEquals("未绑定", ((MYTableView) activity.findViewById(R.id.activity_user_info_tableview_email)).getRightText().toString());

        activity.findViewById(R.id.activity_user_info_headview_user_head).performClick();
        Intent head = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeImageActivity.class.getName(), head.getComponent().getClassName());

        activity.findViewById(R.id.activity_user_info_tableview_email).performClick();
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmailManageActivity.class.getName(), email.getComponent().getClassName());
    }
}
