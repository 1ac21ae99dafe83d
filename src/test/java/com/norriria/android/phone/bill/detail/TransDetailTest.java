package com.norriria.android.phone.bill.detail;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.fc.identifycore.biz.service.rpc.FcidentifyValidateRpcService;
import com.alipay.fc.identifycore.core.model.rpc.FciRpcRequest;
import com.norriria.android.phone.R;
import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.android.phone.trans.ui.TransDetailActivity;
import com.norriria.android.phone.trans.ui.TransInResultActivity;
import com.norriria.android.phone.trans.ui.TransOutResultActivity;
import com.norriria.bkmportal.model.common.Money;
import com.norriria.bkmportal.model.transfer.BindingAccount;
import com.norriria.bkmportal.model.transfer.in.TransferInForm;
import com.norriria.bkmportal.model.transfer.out.TransferOutForm;
import com.norriria.bkmportal.request.transfer.TransferConfirmRequest;
import com.norriria.bkmportal.request.transfer.in.TransferInDoConfirmRequest;
import com.norriria.bkmportal.request.transfer.out.TransferOutGoConfirmRequest;
import com.norriria.bkmportal.result.DoConfirmResult;
import com.norriria.bkmportal.result.transfer.TransferResult;
import com.norriria.bkmportal.service.transfer.TransferInFacade;
import com.norriria.bkmportal.service.transfer.TransferOutFacade;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer detail (TransDetailActivity): the transfer-out result screen's "detail" row opens
 * mybank://bill/TransOutFromTrans, which shows the voucher the gateway keeps for that transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class TransDetailTest {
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

    @Test
    public void resultScreenOpensTransferVoucher() throws Exception {
        GatewayServer.Customer payer = TransTestSupport.signIn(app, gateway, "13800000051", "张三", "500.00");
        GatewayServer.Customer payee = gateway.getState().addCustomer("13800000052", "李四");
        gateway.getState().openCard(payee, "0");
        TransferResult result = transfer(payer.cards.get(0), payee.cards.get(0).cardNo, "李四", "88.00");

        Activity confirm = Robolectric.buildActivity(Activity.class).setup().get();
        TransOutResultActivity.startTransOutResultActivity(confirm, 1, result);
        Intent resultIntent = org.robolectric.Shadows.shadowOf(confirm).getNextStartedActivity();
        TransOutResultActivity resultScreen = Robolectric.buildActivity(TransOutResultActivity.class, resultIntent)
                .setup().get();
        resultScreen.findViewById(R.id.trans_detail).performClick();
        Intent detailIntent = TransTestSupport.next(app, TransDetailActivity.class);
        assertEquals("/TransOutFromTrans", detailIntent.getData().getPath());

        TransDetailActivity detail = Robolectric.buildActivity(TransDetailActivity.class, detailIntent).setup().get();
        await(() -> !texts(detail.findViewById(R.id.content_layout)).isEmpty());
        assertEquals("88.00", ((TextView) detail.findViewById(R.id.trans_ammount)).getText().toString());
        assertEquals("成功", ((TextView) detail.findViewById(R.id.trans_status)).getText().toString());
        assertTrue(texts(detail.findViewById(R.id.content_layout)).contains(result.transferApplyInfo.transVoucherNo));
        List<String> peer = texts(detail.findViewById(R.id.oppbank_user_name));
        peer.addAll(texts(detail.findViewById(R.id.oppbank_card_number)));
        assertTrue(peer.toString(), peer.contains("李四"));
    }

    @Test
    public void transferInResultOpensDebitVoucher() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000053", "张三", "10.00");
        AccountHandlers.bindCard(gateway, customer, "6222020000000053", "ICBC", "中国工商银行");
        TransferResult result = transferIn(customer.cards.get(0), "B6222020000000053", "200");

        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        TransInResultActivity.startTransInResultActivity(form, result);
        TransInResultActivity resultScreen = Robolectric.buildActivity(TransInResultActivity.class,
                TransTestSupport.next(app, TransInResultActivity.class)).setup().get();
        resultScreen.findViewById(R.id.trans_detail).performClick();
        TransDetailActivity detail = Robolectric.buildActivity(TransDetailActivity.class,
                TransTestSupport.next(app, TransDetailActivity.class)).setup().get();
        await(() -> !texts(detail.findViewById(R.id.content_layout)).isEmpty());
        assertEquals("200.00", ((TextView) detail.findViewById(R.id.trans_ammount)).getText().toString());
        assertTrue(texts(detail.findViewById(R.id.content_layout)).contains(result.transferApplyInfo.transVoucherNo));
        assertEquals("6222020000000053", ((TextView) detail.findViewById(R.id.oppbank_card_number)).getText().toString());
        // no statement sequence from the result screen: no receipt button
        assertEquals(View.GONE, detail.findViewById(R.id.receipt_bottom).getVisibility());
    }

    /** doConfirmTransferIn, the trade-password check of its token, transferIn: as the transfer-in screen sends them. */
    private static TransferResult transferIn(GatewayServer.Card to, String bindingArrangementNo, String amount) {
        TransferInFacade facade = RpcServiceHelper.getRpcProxy(TransferInFacade.class);
        TransferInDoConfirmRequest confirm = new TransferInDoConfirmRequest();
        confirm.transferInForm = new TransferInForm();
        confirm.transferInForm.arrangementNo = to.arrangementNo;
        confirm.transferInForm.bindingAccount = new BindingAccount();
        confirm.transferInForm.bindingAccount.bindingArrangementNo = bindingArrangementNo;
        confirm.transferInForm.transferAmt = new Money();
        confirm.transferInForm.transferAmt.amt = amount;
        DoConfirmResult confirmed = facade.doConfirmTransferIn(confirm);
        FciRpcRequest verify = new FciRpcRequest();
        verify.tokenId = confirmed.tokenId;
        verify.operationTypeCode = "02";
        verify.validateType = "trade_password";
        verify.data = "{\"trade_password\":{\"trade_password\":\"x\"}}";
        RpcServiceHelper.getRpcProxy(FcidentifyValidateRpcService.class).validateProcess(verify);
        TransferConfirmRequest transfer = new TransferConfirmRequest();
        transfer.tsId = confirmed.tsId;
        return facade.transferIn(transfer);
    }

    static TransferResult transfer(GatewayServer.Card from, String payeeAccountNo, String payeeName, String amount) {
        TransferOutFacade facade = RpcServiceHelper.getRpcProxy(TransferOutFacade.class);
        TransferOutGoConfirmRequest goConfirm = new TransferOutGoConfirmRequest();
        goConfirm.transferOutForm = new TransferOutForm();
        goConfirm.transferOutForm.transferAmt = new Money();
        goConfirm.transferOutForm.transferAmt.amt = amount;
        goConfirm.transferOutForm.arrangementNo = from.arrangementNo;
        goConfirm.transferOutForm.payeeAccountNo = payeeAccountNo;
        goConfirm.transferOutForm.payeeName = payeeName;
        TransferConfirmRequest transfer = new TransferConfirmRequest();
        transfer.tsId = facade.goConfirmTransferOut(goConfirm).transferOutConfirmForm.tsId;
        return facade.transferOut(transfer);
    }

    /** The texts shown in a view and its children. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
