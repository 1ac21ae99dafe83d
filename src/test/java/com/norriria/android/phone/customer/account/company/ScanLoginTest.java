package com.norriria.android.phone.customer.account.company;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.customer.account.AccountTestSupport.loginService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.gateway.AccountHandlers;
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
public class ScanLoginTest {
    private GatewayServer gateway;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /**
     * A signed-in operator scans the company web login's QR code: the page lists the operator's company, confirm
     * approves that web login and goes on to the redirect page; the used code is then refused.
     */
    @Test
    public void scannedCompanyLoginIsApprovedForSelectedCompany() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000007", "孙八");
        JSONObject company = AccountHandlers.addCompany(gateway, customer, "示例贸易有限公司");
        String qrCode = AccountHandlers.issueQrCode(gateway);
        AccountTestSupport.signIn(customer);

        Bundle scanned = new Bundle();
        scanned.putString("authcode", qrCode);
        scanned.putString("redirectAppURL", "mybank://home/index");
        assertTrue(Nav.from(app).withExtras(scanned).toUri("mybank://account/scanlogin"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanLoginActivity.class.getName(), intent.getComponent().getClassName());
        final ScanLoginActivity activity = Robolectric.buildActivity(ScanLoginActivity.class, intent).setup().get();
        final MYTableView companyRow = activity.findViewById(R.id.select_company_name);

        await(() -> "示例贸易有限公司".equals(String.valueOf(companyRow.getRightText())));
        activity.findViewById(R.id.activity_scan_login_confirm).performClick();

        await(activity::isFinishing);
        assertEquals(company.getString("operatorId"), AccountHandlers.qrCodeApprovedBy(gateway, qrCode));
        assertEquals("home", shadowOf(app).getNextStartedActivity().getData().getHost());

        // The same code cannot be used twice: the check now fails and the result page asks to scan again.
        final ScanLoginActivity again = Robolectric.buildActivity(ScanLoginActivity.class, intent).setup().get();
        await(again::isFinishing);
        Intent result = shadowOf(again).getNextStartedActivity();
        assertEquals(ScanLoginResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("scanAgain", result.getStringExtra("action"));
    }

    /**
     * The approval push opens the company login with no code: it lists the operator's company with a waiting order;
     * another company's operator (as the picker would hand it back) is refused, the right one approves the order.
     */
    @Test
    public void approvalLoginRefusesOtherOperatorAndApprovesOrder() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000008", "周九");
        JSONObject company = AccountHandlers.addCompany(gateway, customer, "示例贸易有限公司");
        String order = AccountHandlers.submitApprovalOrder(gateway, company);
        JSONObject other = AccountHandlers.addCompany(gateway, gateway.getState().addCustomer("13800000009", "吴十"), "别家公司");
        AccountTestSupport.signIn(customer);

        assertTrue(Nav.from(app).toUri("mybank://account/scanlogin"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        final ScanLoginActivity refused = Robolectric.buildActivity(ScanLoginActivity.class, intent).setup().get();
        final MYTableView row = refused.findViewById(R.id.select_company_name);
        await(() -> "示例贸易有限公司".equals(String.valueOf(row.getRightText())));
        Intent picked = new Intent(SelectCompanyNameActivity.ACTION_SELECT_COMPANY_NAME_SUCCESS).putExtra("company", other.toJSONString());
        LocalBroadcastManager.getInstance(app).sendBroadcast(picked);
        await(() -> "别家公司".equals(String.valueOf(row.getRightText())));
        refused.findViewById(R.id.activity_scan_login_confirm).performClick();
        await(refused::isFinishing);
        assertEquals("notOperator", TransTestSupport.next(app, ScanLoginResultActivity.class).getStringExtra("action"));
        assertNull(AccountHandlers.approvalOrderApprovedBy(gateway, order));

        final ScanLoginActivity activity = Robolectric.buildActivity(ScanLoginActivity.class, intent).setup().get();
        final MYTableView companyRow = activity.findViewById(R.id.select_company_name);
        await(() -> "示例贸易有限公司".equals(String.valueOf(companyRow.getRightText())));
        activity.findViewById(R.id.activity_scan_login_confirm).performClick();
        await(activity::isFinishing);
        assertEquals(company.getString("operatorId"), AccountHandlers.approvalOrderApprovedBy(gateway, order));
    }
}
