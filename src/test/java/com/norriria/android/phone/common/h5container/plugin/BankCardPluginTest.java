package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.cyrarex.kakalib.demo.MutiModeDemoActivity;
import com.norriria.android.phone.common.service.api.BCardRecognizeService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.android.phone.trans.ui.BankOpenChooseActivity;
import com.norriria.android.phone.trans.ui.SelectBranchBankActivity;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYSearchBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.norriria.android.phone.common.h5container.PluginPages.answerTo;
import static com.norriria.android.phone.common.h5container.PluginPages.await;
import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static com.norriria.android.phone.common.h5container.PluginPages.openPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BankCardPluginTest {
    private Application app;
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** getBankInfo reads the bank from the app's bank list; without a bank code it is refused. */
    @Test
    public void getBankInfo() {
        H5PageImpl page = openPage();
        assertTrue(call(page, "getBankInfo", "b1", json("queryInfo", json("bankCode", "cmb"))));
        JSONObject bank = answerTo(page, "b1").getJSONObject("bankInfo");
        assertEquals("CMB", bank.getString("code"));
        assertEquals("China Merchants Bank", bank.getString("name"));

        assertTrue(call(page, "getBankInfo", "b2", json("queryInfo", json())));
        assertEquals(H5Event.Error.INVALID_PARAM.code(), answerTo(page, "b2").getIntValue("error"));
        assertTrue(call(page, "getBankInfo", "b3", json()));
        assertEquals(H5Event.Error.INVALID_PARAM.code(), answerTo(page, "b3").getIntValue("error"));
    }

    /**
     * pickHotBank opens the bank chooser, whose list comes from the gateway; the chosen bank goes
     * to the page. pickBankSubBranch opens the branch search for that bank; the chosen branch goes
     * to the page.
     */
    @Test
    public void pickHotBankThenSubBranch() throws Exception {
        TransTestSupport.signIn(app, gateway, "13800000041", "吴六", "10.00");
        H5PageImpl page = openPage();
        assertTrue(call(page, "pickHotBank", "h1", json()));
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        BankOpenChooseActivity banks = Robolectric.buildActivity(BankOpenChooseActivity.class, intent).setup().get();
        final ListView hot = banks.findViewById(R.id.open_bank_list);
        await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() >= 4);
        search(banks, R.id.serchbar, "招商");
        final ListView found = banks.findViewById(R.id.bank_search_list);
        await(() -> found.getAdapter() != null && found.getAdapter().getCount() >= 1);
        found.performItemClick(null, 0, 0);
        JSONObject answer = answerTo(page, "h1");
        assertTrue(answer.getBooleanValue("success"));
        assertEquals("CMB", answer.getJSONObject("bankInfo").getString("code"));

        assertTrue(call(page, "pickBankSubBranch", "h2",
                json("queryInfo", json("bankCode", "CMB", "bankName", "招商银行", "accountNo", "6214830000000001"))));
        intent = shadowOf(page.getActivity()).getNextStartedActivity();
        SelectBranchBankActivity branches = Robolectric.buildActivity(SelectBranchBankActivity.class, intent).setup().get();
        search(branches, R.id.serchbar, "西湖");
        final ListView list = branches.findViewById(R.id.branch_bank_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        branches.findViewById(R.id.btn_trans_branch).performClick();
        answer = answerTo(page, "h2");
        assertTrue(answer.getBooleanValue("success"));
        assertEquals("CMB33011", answer.getJSONObject("bankInfo").getString("code"));
    }

    /** Leaving the chooser answers "cancelled"; pickBankSubBranch without queryInfo is refused. */
    @Test
    public void pickCancelAndMissingQuery() {
        H5PageImpl page = openPage();
        assertTrue(call(page, "pickHotBank", "h3", json()));
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        ActivityController<BankOpenChooseActivity> banks = Robolectric.buildActivity(BankOpenChooseActivity.class, intent).setup();
        banks.get().onBackPressed();
        JSONObject answer = answerTo(page, "h3");
        assertFalse(answer.getBooleanValue("success"));
        assertEquals("用户取消", answer.getString("message"));

        assertTrue(call(page, "pickBankSubBranch", "h4", json()));
        assertEquals(H5Event.Error.INVALID_PARAM.code(), answerTo(page, "h4").getIntValue("error"));
    }

    /**
     * pickBankCardScanner opens the card scanner; the number it reports through the recognize
     * service goes to the page, leaving the scanner answers success false.
     */
    @Test
    public void pickBankCardScanner() {
        H5PageImpl page = openPage();
        assertTrue(call(page, "pickBankCardScanner", "k1", json()));
        assertEquals("com.cyrarex.kakalib.demo.MutiModeDemoActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        BCardRecognizeService service = (BCardRecognizeService) ServiceManager.findServiceByInterface(BCardRecognizeService.class.getName());
        Bundle result = new Bundle();
        result.putString(BCardRecognizeService.BCardConstants.ResultCardNum, "6214830000000001");
        service.doCallBack(result);
        assertEquals("6214830000000001", answerTo(page, "k1").getString("cardNum"));

        assertTrue(call(page, "pickBankCardScanner", "k2", json()));
        ActivityController<MutiModeDemoActivity> scanner = Robolectric.buildActivity(MutiModeDemoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        scanner.get().findViewById(R.id.alipay_back).performClick();
        scanner.pause().stop().destroy();
        assertFalse(answerTo(page, "k2").getBooleanValue("success"));
    }

    private static void search(android.app.Activity screen, int barId, String keyword) {
        MYSearchBar bar = screen.findViewById(barId);
        bar.getmSearchBarInputBox().setText(keyword);
        bar.getmSearchBarButton().performClick();
    }
}
