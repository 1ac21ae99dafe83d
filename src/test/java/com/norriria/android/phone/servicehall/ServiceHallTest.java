package com.norriria.android.phone.servicehall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.servicehall.ui.MessageDetailActivity;
import com.norriria.android.phone.servicehall.ui.ServiceHallActivity;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Service hall (mybank://servicehall/index?tab=message): the signed-in customer's messages come from
 * the gateway stand-in (one per account movement); tapping one marks it read and opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceHallTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayServer.start(0);
        RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        rpcService.getConfig().getRpcParams().setGwUrl(gateway.getUrl());
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void showsMessagesAndOpensOne() throws InterruptedException {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000002", "李四");
        GatewayServer.Card card = gateway.getState().openCard(customer, "10.00");
        gateway.getState().deposit(card, "88.00", "王五");
        customer.sessionId = "S-hall";
        AccountInfo account = new AccountInfo();
        account.setAccountType("ACCOUNT_TYPE_PERSON");
        account.setRoleId(customer.roleId);
        account.setSessionId(customer.sessionId);
        ((LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName())).setAccountInfo(account);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).toUri("mybank://servicehall/index?tab=message");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ServiceHallActivity.class.getName(), started.getComponent().getClassName());
        ServiceHallActivity hall = Robolectric.buildActivity(ServiceHallActivity.class, started).setup().get();

        ListView list = (ListView) hall.findViewById(R.id.fragment_message_list_view);
        String content = "尾号" + card.cardNo.substring(card.cardNo.length() - 4) + "的账户转入88.00元，转入-王五";
        List<String> texts = new ArrayList<String>();
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline && !texts.contains(content)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            texts.clear();
            texts(hall.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("转入通知"));
        assertTrue(texts.toString(), texts.contains(content));

        // a tap opens the message's detail page
        assertTrue(list.getCount() > 0);
        hall.findViewById(R.id.layout_message_list_item_linearlayout).performClick();
        Intent detail = shadowOf(hall).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
