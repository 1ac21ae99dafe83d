package com.norriria.android.phone.trans.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.AlipayBindService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.adapter.TransBankCardAdapter;
import com.norriria.android.phone.trans.ui.util.BankCardUtil;
import com.norriria.bkmportal.model.transfer.BindingAccount;
import com.norriria.bkmportal.request.transfer.in.TransferInFormRequest;
import com.norriria.bkmportal.request.transfer.out.DirectAccountTransferOutFormRequest;
import com.norriria.bkmportal.result.transfer.in.TransferInFormResult;
import com.norriria.bkmportal.result.transfer.out.DirectAccountTransferOutFormResult;
import com.norriria.bkmportal.service.transfer.DirectAccountTransferOutFacade;
import com.norriria.bkmportal.service.transfer.TransferInFacade;
import com.norriria.mobile.common.dialog.BottomPopupActionDialog;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYListView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账选择银行卡
 */
public class TransSelectBankCardActivity extends BaseTransActivity {

    private static final int TRANS_IN_TYPE = 1;
    private static final int TRANS_OUT_TYPE = 2;

    private static final int MAX_BANK_CARK = 15;
    private static final int MAX_ALIPAY_ACCOUNT = 6;

    private MYListView mBankList;

    private MYTitleBar mTitleBar;
    private TransBankCardAdapter mTransBankCardAdapter;

    private static final String INTENT_PARAM_ACCOUNT = "intent_param_account";
    private static final String INTENT_PARAM_BINDING_ACCOUNT = "intent_param_binding_account";
    private static final String INTENT_PARAM_SELECTED_ACCOUNT = "intent_param_selected_account";
    private static final String INTENT_PARAM_TRANS_TYPE = "intent_param_trans_type";
    private static final String INTENT_PARAM_ARRANGEMENT_NO = "intent_param_arrangement_no";


    private static final int REQ_GET_TRANS_IN_BANK_CARD = 16;
    private static final int REQ_GET_TRANS_OUT_BANK_CARD = 17;


    //ACTIVITY外部传入数据
    private String mArrangementNo;
    private int mTransType;
    private BindingAccount mSelectedAccount;

    /**
     * 绑定的支付宝和银行卡信息
     */
    private List<BindingAccount> mBindingAccounts;

    private View mHeaderView;
    private View mFooterView;

    /**
     * The header is added as not selectable, and the adapter from parent.getAdapter() includes
     * header rows, so the position maps directly to getItem.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Adapter listAdapter = parent.getAdapter();
            BindingAccount account = (BindingAccount) listAdapter.getItem(position);
            // In transfer-in mode an account is returned only when transferInEnable is set. The caller
            // receives it as JSON under INTENT_PARAM_ACCOUNT with RESULT_OK.
            if (mTransType != TRANS_IN_TYPE || account.transferInEnable) {
                Intent data = new Intent();
                data.putExtra(INTENT_PARAM_ACCOUNT, JSON.toJSONString(account));
                setResult(RESULT_OK, data);
                finish();
            } else {
                toast("不支持转入", Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 转入用，用于从其他activity进入选择页面
     * @param act
     */
    public static void startSelectBankActivityForTransIn(final Activity act, int requestCode,
                                                         String arrangementNo, List<BindingAccount> bindingAccounts, BindingAccount selectedAccount) {

        // Accounts and the current selection travel as JSON strings. initData parses them back,
        // and the result arrives at the caller under requestCode.
        Intent intent = new Intent(act, TransSelectBankCardActivity.class);
        intent.putExtra(INTENT_PARAM_BINDING_ACCOUNT, JSON.toJSONString(bindingAccounts));
        intent.putExtra(INTENT_PARAM_ARRANGEMENT_NO, arrangementNo);
        intent.putExtra(INTENT_PARAM_SELECTED_ACCOUNT, JSON.toJSONString(selectedAccount));
        intent.putExtra(INTENT_PARAM_TRANS_TYPE, TRANS_IN_TYPE);

        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 转出用， 用于从其他acitivity进入选择页面
     * @param act
     */
    public static void startSelectBankActivityForTransOut(final Activity act, int requestCode, String arrangementNo, List<BindingAccount> bindingAccounts, BindingAccount selectedAccount) {

        Intent intent = new Intent(act, TransSelectBankCardActivity.class);
        intent.putExtra(INTENT_PARAM_BINDING_ACCOUNT, JSON.toJSONString(bindingAccounts));
        intent.putExtra(INTENT_PARAM_ARRANGEMENT_NO, arrangementNo);
        intent.putExtra(INTENT_PARAM_SELECTED_ACCOUNT, JSON.toJSONString(selectedAccount));
        intent.putExtra(INTENT_PARAM_TRANS_TYPE, TRANS_OUT_TYPE);

        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_select_bank_card);
        initUI();
        initData();

        // Registered here and unregistered in onDestroy before super.onDestroy.
        registerBindBankCardSuccessReceiver();
    }

    private void initUI() {
        mBankList = (MYListView) findViewById(R.id.bank_card_listview);
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    protected void refreshOnResume() {
        super.refreshOnResume();

        // Reloads the accounts from the server on every resume, so cards bound on another screen
        // show up on return.
        updateBankCardInfo();
    }

    @Override
    protected void initData() {
        super.initData();

        String bindingAccountStr = getIntent().getStringExtra(INTENT_PARAM_BINDING_ACCOUNT);
        String selectedAccountStr = getIntent().getStringExtra(INTENT_PARAM_SELECTED_ACCOUNT);


        // A missing type defaults to transfer-in.
        mTransType = getIntent().getIntExtra(INTENT_PARAM_TRANS_TYPE, TRANS_IN_TYPE);
        mArrangementNo = getIntent().getStringExtra(INTENT_PARAM_ARRANGEMENT_NO);

        //银行卡信息
        if (TextUtils.isEmpty(bindingAccountStr)) {
            updateBankCardInfo();
        } else {
            List<BindingAccount> list = JSON.parseArray(bindingAccountStr, BindingAccount.class);
            sortAndSaveBindingAccount(list);

            if (!TextUtils.isEmpty(selectedAccountStr)) {
                try {
                    // If parsing fails, finish() only schedules closing. This method still runs on
                    // and builds the list below.
                    mSelectedAccount = JSON.parseObject(selectedAccountStr, BindingAccount.class);
                } catch (Exception e) {
                    toast("出错了", Toast.LENGTH_SHORT);
                    finish();
                }
            }

            updateBankList(mBindingAccounts);
        }

        if (mTransType == TRANS_IN_TYPE) {
            mTitleBar.setTitleText("付款账户");
        } else {
            mTitleBar.setTitleText("收款账户");
        }


    }

    private void updateBankCardInfo() {
        // A type other than TRANS_IN_TYPE or TRANS_OUT_TYPE sends no request.
        if (mTransType == TRANS_IN_TYPE) {
            TransferInFormRequest request = new TransferInFormRequest();
            request.arrangementNo = mArrangementNo;
            requestData(REQ_GET_TRANS_IN_BANK_CARD,
                    TransferInFacade.class, "getTranferInForm", request);
        } else if (mTransType == TRANS_OUT_TYPE) {
            DirectAccountTransferOutFormRequest request = new DirectAccountTransferOutFormRequest();
            request.arrangementNo = mArrangementNo;
            requestData(REQ_GET_TRANS_OUT_BANK_CARD,
                    DirectAccountTransferOutFacade.class, "getTransferOutForm", request);
        }
    }

    @Override
    public void onDataSuccess(int operationType, Object result) {
        super.onDataSuccess(operationType, result);
        if (REQ_GET_TRANS_IN_BANK_CARD == operationType) {
            TransferInFormResult tmpResult = (TransferInFormResult) result;
            sortAndSaveBindingAccount(tmpResult.bindingAccounts);
            updateBankList(mBindingAccounts);

        } else if (REQ_GET_TRANS_OUT_BANK_CARD == operationType) {
            DirectAccountTransferOutFormResult tmpResult = (DirectAccountTransferOutFormResult) result;
            sortAndSaveBindingAccount(tmpResult.memberAccountInfo.bindingAccounts);
            updateBankList(mBindingAccounts);
        }
    }

    /**
     * 绑定帐号排序并保存
     * @param bindingAccounts
     */
    private void sortAndSaveBindingAccount(List<BindingAccount> bindingAccounts) {
        // Reorders accounts into three groups: first those whose type is neither 1 nor 2, then
        // type 1, then type 2. Order within a group is kept, so types [2,1,0,1] come out as
        // [0,1,1,2]. The input list must not be null.
        mBindingAccounts = new ArrayList<>();

        List<BindingAccount> bindingAccountListTmp1 = new ArrayList<>();
        List<BindingAccount> bindingAccountListTmp2 = new ArrayList<>();

        for (int i = 0; i < bindingAccounts.size(); i++) {
            BindingAccount bkmc = bindingAccounts.get(i);

            int accountType = BankCardUtil.getBindingAccountType(mTransType == TRANS_IN_TYPE, bkmc);

            switch (accountType) {
                case BankCardUtil.ITEM_TYPE_ALIPAY:
                    bindingAccountListTmp1.add(bkmc);
                    break;
                case BankCardUtil.ITEM_TYPE_DISABLE:
                    bindingAccountListTmp2.add(bkmc);
                    break;
                default:
                    mBindingAccounts.add(bkmc);
                    break;
            }
        }

        mBindingAccounts.addAll(bindingAccountListTmp1);
        mBindingAccounts.addAll(bindingAccountListTmp2);
    }

    /**
     * 更新银行卡列表
     * @param bindingAccounts
     */
    private void updateBankList(List<BindingAccount> bindingAccounts) {

        // A selection passed in by the caller wins. Otherwise the first account after sorting is
        // marked as selected.
        if (mSelectedAccount == null && bindingAccounts != null && bindingAccounts.size() > 0) {
            mSelectedAccount = bindingAccounts.get(0);
        }

        // The header must exist before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set. mHeaderView makes sure it is added only once
        // across refreshes.
        addHeadViewIfNeed();

        // A new adapter is built on each refresh from mBindingAccounts, not from the parameter.
        mTransBankCardAdapter = new TransBankCardAdapter(getApplicationContext(), mBindingAccounts, mSelectedAccount, mTransType == TRANS_IN_TYPE);
        mBankList.setAdapter(mTransBankCardAdapter);
        addFooterIfNeed(mBankList, mBindingAccounts);

        mBankList.setOnItemClickListener(mOnItemClickListener);

    }

    private void addHeadViewIfNeed(){
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.trans_select_bank_header, null);
            TextView tvNotice = (TextView) mHeaderView.findViewById(R.id.tv_notice);
            tvNotice.setText(mTransType == TRANS_IN_TYPE ? "请选择付款账户" : "请选择收款账户");

            mBankList.addHeaderView(mHeaderView, null, false);
        }
    }
    /**
     * 是否增加底部
     * @param listView
     * @param bindingAccounts
     */
    private void addFooterIfNeed(MYListView listView, List<BindingAccount> bindingAccounts) {

        // Accounts whose bankCode BankCardUtil.isAlipay accepts count as Alipay. All others count
        // as bank cards.
        int bankCardCount = 0;
        int alipayCount = 0;
        for (int i = 0; i < bindingAccounts.size(); i++) {
            if (BankCardUtil.isAlipay(bindingAccounts.get(i).bankCode)) {
                alipayCount++;
            } else {
                bankCardCount++;
            }
        }

        // With both limits reached, for example 15 bank cards and 6 Alipay accounts, no add option
        // is left. The footer is hidden but keeps its space, because the view is INVISIBLE rather
        // than GONE.
        if (bankCardCount >= MAX_BANK_CARK && alipayCount >= MAX_ALIPAY_ACCOUNT) {
            if (mFooterView != null) {
                mFooterView.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // The dialog is rebuilt on every refresh and holds only the options still under their
        // limit.
        final BottomPopupActionDialog bottomPopupActionDialog = new BottomPopupActionDialog(this);
        if (alipayCount < MAX_ALIPAY_ACCOUNT) {
            bottomPopupActionDialog.addAction("添加支付宝", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindAlipay();
                    bottomPopupActionDialog.cancel();
                }
            }, true);
        }

        if (bankCardCount < MAX_BANK_CARK) {
            bottomPopupActionDialog.addAction("添加银行卡", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindBankCard();
                    bottomPopupActionDialog.cancel();
                }
            }, true);
        }

        // The footer is inflated and added once. The click listener below is replaced each time so
        // that it opens the newest dialog.
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.trans_select_bank_footer, null);
            MYButton bt = (MYButton) mFooterView.findViewById(R.id.btn_add);
            bt.setText(getString(R.string.card_list_add));
            listView.addFooterView(mFooterView);
        }
        mFooterView.setVisibility(View.VISIBLE);

        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomPopupActionDialog.show();
            }
        });
    }



    private void bindAlipay() {
        AlipayBindService alipayBindService = (AlipayBindService) ServiceManager.findServiceByInterface(AlipayBindService.class.getName());
        // If no AlipayBindService is registered, the add action does nothing.
        if (alipayBindService == null) {
            return;
        }
        alipayBindService.bind(this, new AlipayBindService.resultCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                if(isSuccess) {
                    toast("绑定成功", Toast.LENGTH_LONG);
                    // After a successful bind, the list is reloaded and the Alipay-bind success
                    // action is sent locally within the app.
                    updateBankCardInfo();

                    Intent intent = new Intent("com.norriria.android.phone.common.constant.ACTION_BIND_ALIPAY_SUCCESS");
                    LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);


                }
            }
        });
    }

    private void bindBankCard() {
        String targetUrl = "mybank://account/bindAlipayBankCard?promotionAccount=true&hasUpgradeAccount=true";
        if (mTransType == TRANS_IN_TYPE) {
            // Transfer-in adds checkTransIn=true to the bind-card link.
            targetUrl += "&checkTransIn=true";
        }
        Nav.from(this).toUri(Uri.parse(targetUrl));
    }

    @Override
    protected void onDestroy() {
        unregisterBindBankCardSuccessReceiver();
        super.onDestroy();
    }
}
