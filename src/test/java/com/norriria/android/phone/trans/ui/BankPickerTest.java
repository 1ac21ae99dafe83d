package com.norriria.android.phone.trans.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norriria.android.phone.common.service.api.BankCardService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYSearchBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bank and sub-branch pickers, as the H5 plugin opens them through BankCardService (pickHotBank, pickBankSubBranch). */
@RunWith(RobolectricTestRunner.class)
public class BankPickerTest {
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

    private static void search(Activity page, String keyword) {
        MYSearchBar bar = page.findViewById(R.id.serchbar);
        bar.getmSearchBarInputBox().setText(keyword);
        bar.getmSearchBarButton().performClick();
    }

    @Test
    public void picksBankThenSubBranch() throws Exception {
        TransTestSupport.signIn(app, gateway, "13800000061", "张三", "10.00");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BankCardService service = (BankCardService) ServiceManager.findServiceByInterface(BankCardService.class.getName());
        final Bundle[] picked = new Bundle[1];

        service.doPickHotBank(caller, result -> picked[0] = result);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        BankOpenChooseActivity banks = Robolectric.buildActivity(BankOpenChooseActivity.class, intent).setup().get();
        final ListView hot = banks.findViewById(R.id.open_bank_list);
        await(() -> hot.getAdapter().getCount() >= 4);
        search(banks, "招商");
        final ListView found = banks.findViewById(R.id.bank_search_list);
        await(() -> found.getAdapter().getCount() >= 1);
        found.performItemClick(null, 0, 0);
        assertEquals("CMB", picked[0].getString("code"));

        Bundle extra = new Bundle();
        extra.putString("queryInfo", "{\"bankCode\":\"CMB\",\"bankName\":\"招商银行\",\"accountNo\":\"6214830000000001\"}");
        service.doPickBankSubBranch(caller, extra, result -> picked[0] = result);
        intent = shadowOf(caller).getNextStartedActivity();
        SelectBranchBankActivity branches = Robolectric.buildActivity(SelectBranchBankActivity.class, intent).setup().get();
        search(branches, "西湖");
        final ListView list = branches.findViewById(R.id.branch_bank_list);
        await(() -> list.getAdapter().getCount() == 4);
        list.performItemClick(null, 0, 0);
        branches.findViewById(R.id.btn_trans_branch).performClick();
        assertEquals("CMB33011", picked[0].getString("code"));
        assertEquals("招商银行杭州西湖支行", picked[0].getString("name"));
    }

    /** The area row opens the province and city pickers; the branch row then lists that city's branches. */
    @Test
    public void picksAreaThenBranchOfThatCity() throws Exception {
        TransTestSupport.signIn(app, gateway, "13800000062", "张三", "10.00");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BankCardService service = (BankCardService) ServiceManager.findServiceByInterface(BankCardService.class.getName());
        final Bundle[] picked = new Bundle[1];
        Bundle extra = new Bundle();
        extra.putString("queryInfo", "{\"bankCode\":\"CMB\",\"bankName\":\"招商银行\",\"accountNo\":\"6214830000000001\"}");
        service.doPickBankSubBranch(caller, extra, result -> picked[0] = result);
        SelectBranchBankActivity branches = Robolectric.buildActivity(SelectBranchBankActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        branches.findViewById(R.id.branch_area_choose).performClick();
        Intent toProvinces = shadowOf(branches).getNextStartedActivity();
        ProvinceListActivity provinces = Robolectric.buildActivity(ProvinceListActivity.class, toProvinces).setup().get();
        Intent toCities = pickRow(provinces, R.id.province_list, 3, 0);
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, toCities).setup().get();
        pickRow(cities, R.id.city_list, 2, 0);
        shadowOf(provinces).receiveResult(toCities, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        shadowOf(branches).receiveResult(toProvinces, Activity.RESULT_OK, shadowOf(provinces).getResultIntent());

        branches.findViewById(R.id.branch_bank_choose).performClick();
        Intent toList = shadowOf(branches).getNextStartedActivity();
        BranchBankListActivity list = Robolectric.buildActivity(BranchBankListActivity.class, toList).setup().get();
        pickRow(list, R.id.branch_bank_list, 3, 1);
        shadowOf(branches).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        branches.findViewById(R.id.btn_trans_branch).performClick();
        assertEquals("CMB33011", picked[0].getString("code"));
        assertEquals("招商银行杭州西湖支行", picked[0].getString("name"));
    }

    /** Waits for the picker's rows, taps one, and returns what that tap started (null if it only finished). */
    private static Intent pickRow(Activity picker, int listId, int rows, int row) throws Exception {
        final ListView list = picker.findViewById(listId);
        await(() -> list.getAdapter().getCount() == rows);
        list.performItemClick(null, row, 0);
        return shadowOf(picker).getNextStartedActivity();
    }
}
