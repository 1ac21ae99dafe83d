package com.norriria.android.bankstatement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.bankstatement.biz.BankDescritionDesc;
import com.norriria.android.bankstatement.rpc.CheckStandFacade;
import com.norriria.android.bankstatement.rpc.ClearSessionRequest;
import com.norriria.android.bankstatement.ui.BankStatementMainActivity;
import com.norriria.android.bankstatement.utils.Request;
import com.norriria.android.phone.common.component.custom.IRequestCallback;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.launcher.ui.TabLauncherActivity;
import com.norriria.gateway.BankStatementHandlers;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The statement page as the program reaches it: the home tab's wait-time query finds a supply task, its dialog's
 * ensure button opens mybank://bankstatement/mainpage, and the page shows the task the init rpc answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BankStatementMainPageTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayServer.start(0);
        RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        rpcService.getConfig().getRpcParams().setGwUrl(gateway.getUrl());
        BankDescritionDesc.setBankCode("ABC");
        BankDescritionDesc.setDataColtMethod(null);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private GatewayServer.Customer signIn() {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000009", "李四");
        customer.sessionId = "S-bank";
        AccountInfo account = new AccountInfo();
        account.setAccountType("ACCOUNT_TYPE_PERSON");
        account.setRoleId(customer.roleId);
        account.setSessionId(customer.sessionId);
        ((LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName())).setAccountInfo(account);
        return customer;
    }

    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static List<String> awaitTexts(View root, String expected) throws InterruptedException {
        List<String> texts = new ArrayList<String>();
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            texts.clear();
            texts(root, texts);
            if (texts.contains(expected)) {
                break;
            }
            Thread.sleep(20);
        }
        return texts;
    }

    @Test
    public void homeTabOpensTheStatementPageOfTheSupplyTask() throws Exception {
        GatewayServer.Customer customer = signIn();
        BankStatementHandlers.openSupplyTask(gateway.getState(), customer, "PSBC", null, "600000");

        Intent home = new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://home/index"));
        TabLauncherActivity tab = Robolectric.buildActivity(TabLauncherActivity.class, home).setup().get();
        Dialog dialog = null;
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.findViewById(com.norriria.android.phone.home.R.id.expansion_ensure) != null) {
                break;
            }
            Thread.sleep(20);
        }
        assertNotNull("the home tab shows the supply dialog", dialog);
        dialog.findViewById(com.norriria.android.phone.home.R.id.expansion_ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(tab).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("mybank://bankstatement/mainpage", next.getDataString());
        assertEquals(BankStatementMainActivity.class.getName(), next.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(BankStatementMainActivity.class, next).setup().get();
        List<String> texts = awaitTexts(page.getWindow().getDecorView(), "13800000009");
        assertTrue(texts.toString(), texts.contains("13800000009"));
        assertTrue(texts.toString(), texts.contains("*四"));
        // the task's bank: the Postal Savings Bank's name and guide captions
        assertTrue(texts.toString(), texts.contains("邮储银行"));
        assertTrue(texts.toString(), texts.contains("交易明细导出攻略"));
        assertTrue(texts.toString(), texts.contains("1.开启权限"));
    }

    @Test
    public void emailCollectionGuidesThroughTheBanksAccountPage() throws Exception {
        GatewayServer.Customer customer = signIn();
        BankStatementHandlers.openSupplyTask(gateway.getState(), customer, "ABC", "EMAIL_COLT", "600000");
        Activity page = Robolectric.buildActivity(BankStatementMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://bankstatement/mainpage"))).setup().get();
        List<String> texts = awaitTexts(page.getWindow().getDecorView(), "13800000009");
        assertTrue(texts.toString(), texts.contains("农业银行"));
        assertTrue(BankDescritionDesc.isABCEmail());

        // turning the guide to its second step shows the e-mail way's caption, not the app-export one
        ((android.support.v4.view.ViewPager) page.findViewById(R.id.guide_viewpager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.进入银行app点击我的账户", ((TextView) page.findViewById(R.id.guide_text)).getText().toString());
    }

    @Test
    public void withoutASupplyTaskThePageSaysSo() throws Exception {
        signIn();
        Activity page = Robolectric.buildActivity(BankStatementMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://bankstatement/mainpage"))).setup().get();
        long deadline = System.currentTimeMillis() + 15000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("没有待补充的银行流水", ShadowToast.getTextOfLatestToast());
        List<String> texts = new ArrayList<String>();
        texts(page.getWindow().getDecorView(), texts);
        // no person shown, the guide stays the default bank's
        assertTrue(texts.toString(), texts.contains("农业银行"));
    }

    /** What the module's Request hands its callback for one call, up to its end. */
    private static List<String> heard(Request request, int code, String method, Object arg) throws InterruptedException {
        final List<String> heard = new ArrayList<String>();
        request.setCallback(new IRequestCallback() {
            public void onRequestBegin(int requestCode) {
            }

            public void onDataArrival(int requestCode, Object result) {
                heard.add("arrival");
            }

            public void onDataSuccess(int requestCode, Object result) {
                heard.add("success");
            }

            public void onDataError(int requestCode, Object result) {
                heard.add("error");
            }

            public void onRpcException(int requestCode, RpcException e) {
                heard.add("rpc");
            }

            public void onRequestEnd(int requestCode) {
                heard.add("end");
            }
        });
        request.requestDataEx(code, CheckStandFacade.class, method, false, arg);
        long deadline = System.currentTimeMillis() + 15000;
        while (!heard.contains("end") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return heard;
    }

    /** A common result is told apart by its success flag; other answers arrive as they are. */
    @Test
    public void commonResultsReachSuccessOrError() throws Exception {
        signIn();
        Request request = new Request();
        assertEquals("[success, end]", heard(request, CheckStandFacade.clearsessionCode,
                CheckStandFacade.clearsession, new ClearSessionRequest()).toString());
        gateway.register("mybank.bkloanportal.supplybankstmt.clearsession",
                call -> GatewayServer.fail("SESSION_FAIL", "清理失败"));
        assertEquals("[error, end]", heard(request, CheckStandFacade.clearsessionCode,
                CheckStandFacade.clearsession, new ClearSessionRequest()).toString());
    }
}
