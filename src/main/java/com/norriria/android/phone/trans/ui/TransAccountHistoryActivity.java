/*
 * Shows the user's recent transfer payees in a searchable list loaded from
 * TransferFacade.queryHistoryPayee, and opens the transfer-out form for a tapped payee. Two list
 * fields carry the state: mTempHistoryAccount holds every loaded payee, and mHistoryPayees holds
 * the rows the adapter is showing, which is either that same list or a filtered one built from the
 * search text. Click and long-click handlers index into mHistoryPayees, so it has to stay the list
 * last handed to the adapter. A confirmed long press deletes a payee; on success a local broadcast
 * goes out and the whole list is queried again. A network failure replaces the list and the search
 * bar with a tip whose retry action runs the query again.
 */
package com.norriria.android.phone.trans.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.adapter.HistoryPayeeAdapter;
import com.norriria.android.phone.trans.model.LoaclHistoryPayee;
import com.norriria.android.phone.trans.ui.util.HistoryPayeeUtil;
import com.norriria.bkmportal.model.transfer.PayeeAccountForm;
import com.norriria.bkmportal.model.transfer.PayeeView;
import com.norriria.bkmportal.request.transfer.QueryHistoryPayeeRequest;
import com.norriria.bkmportal.result.transfer.HistoryPayeeQueryResult;
import com.norriria.bkmportal.service.transfer.TransferFacade;
import com.norriria.mobile.commonui.widget.MYEditText;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYSearchBar;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.ArrayList;
import java.util.List;

public class TransAccountHistoryActivity extends BaseTransActivity implements AdapterView.OnItemClickListener{


    /**
     * Carries the arrangement number from the launcher to initData, which later passes it to the
     * transfer form as the paying account.
     */
    private static final String INTENT_PARAM_ARRANGEMENT_NO = "intent_param_arrangement_no"; //账户协议号
    /**
     * Operation codes passed to requestData and matched again in onDataSuccess to tell which reply
     * arrived.
     */
    private static final int           REQ_QUERY_HISTORT_PAYEE        = 16;                //请求查询历史收款人
    private static final int           REQ_QUERY_PAYEE_ACCOUNT        = 17;                //请求查询收款人账号

    private static final int           REQ_REMOVE_HISTORY_PAYEE       = 18;                //请求删除历史收款人
    protected MYFlowTipView   mFlowtipView;
    protected MYSearchBar     mSearchBar;

    /**
     * Rows the adapter is showing; a filtered list replaces it while a search has matches.
     */
    private List<LoaclHistoryPayee>   mHistoryPayees;
    /**
     * Full unfiltered list from the last query; every search filters from this list, so the result
     * of one search never narrows the next.
     */
    private List<LoaclHistoryPayee>   mTempHistoryAccount;
    private HistoryPayeeAdapter       mAdapter;

    protected ListView        mListViewPayees;
    protected MYTitleBar      mTitleBar;
    private String                    mArrangementNo;                              //支付账号协议号
    /**
     * contactAccountId of the row last long-pressed; removeHistoryPayee sends it once the delete
     * dialog is confirmed.
     */
    private String                    mDeleteHistoryID;


    private PayeeView                      mSelectedPayeeView;
    private PayeeAccountForm              mPayeeAccountForm;


    /**
     * 启动最近转账页面
     */
    public static void startAccountHistoryActivity(Context context, String outerError) {
        // The second argument is stored under the arrangement number key and read back in
        // initData.
        Intent intent = new Intent(context, TransAccountHistoryActivity.class);
        intent.putExtra(INTENT_PARAM_ARRANGEMENT_NO, outerError);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_history);
        // initUI comes first because initView uses the views it looks up, and initView must create
        // the lists and adapter before the query started in initData returns and fills them.
        initUI();
        initView();
        initData();

        // Paired with the unregister call in onDestroy.
        registerTransFinishBroadcastReceiver();
    }

    private void initUI() {
        mListViewPayees = (ListView)findViewById(R.id.account_history);
        mFlowtipView = (MYFlowTipView)findViewById(R.id.flowtipview);
        mTitleBar = (MYTitleBar)findViewById(R.id.title_bar);
        mSearchBar = (MYSearchBar)findViewById(R.id.serchbar);
    }

    @Override
    protected void initData() {
        super.initData();
        mArrangementNo = getIntent().getStringExtra(INTENT_PARAM_ARRANGEMENT_NO);

        queryHistoryPayee();
        initSearch();
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleBar.setTitleText("最近转账");
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mHistoryPayees = new ArrayList<LoaclHistoryPayee>();
        // Both fields start as the same empty list, so before any search the full list and the
        // shown list are one object.
        mTempHistoryAccount = mHistoryPayees;
        mAdapter = new HistoryPayeeAdapter(this, mHistoryPayees);
        mListViewPayees.setAdapter(mAdapter);
        mListViewPayees.setOnItemClickListener(this);

        mListViewPayees.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The payee id is copied when the dialog opens, so the confirm button deletes this
                // row even if the shown list changes before it is pressed.
                if (position >= 0) {
                    mDeleteHistoryID = mHistoryPayees.get(position).payeeView.contactAccountId;
                    String title = "删除";
                    String message = "确定要删除此条记录么";
                    String positiveBtnText = "确定";
                    String negativeBtnText = "取消";
                    alert(title, message, positiveBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removeHistoryPayee();
                        }
                    }, negativeBtnText, null);
                }
                // Returning true consumes the long press, so the normal item click does not fire
                // as well.
                return true;
            }
        });
    }



    /**
     * 初始化搜索栏
     */
    private void initSearch() {
        final MYEditText mSearchInput = mSearchBar.getmSearchBarInputBox();
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputStr = s.toString().trim();
                // Pan mode is set on every text change; a non-empty search switches to resize
                // below once the matched rows are shown.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                // Emptying the box, by typing or through the cancel button, makes the full list
                // the shown list again and hides any no-result tip.
                if (TextUtils.isEmpty(inputStr)) {
                    HistoryPayeeUtil.resetTransferToAccount(mTempHistoryAccount);
                    mHistoryPayees = mTempHistoryAccount;
                    mAdapter.refreshUi(mTempHistoryAccount);
                    showListView();
                    return;
                }

                showMatchedPayees(inputStr);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mSearchBar.getSearchBarText().setText(getString(R.string.search_cancel));
        mSearchBar.getmSearchBarButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty string, which restores the
                // full list, so no separate reset is done here.
                KeyboardUtil.hideKeyBoard(getApplicationContext(), mSearchInput);
                mSearchInput.setText("");
            }
        });
    }


    /**
     * 查询历史支出账户
     */
    private void queryHistoryPayee() {
        QueryHistoryPayeeRequest request = new QueryHistoryPayeeRequest();
        request.maxCount = 0;
        requestData(REQ_QUERY_HISTORT_PAYEE, TransferFacade.class,
                "queryHistoryPayee", request);
    }

    /**
     * 移除历史收款人
     */
    private void removeHistoryPayee() {
        // The contact account id string itself is the call argument, not a request object.
        requestData(REQ_REMOVE_HISTORY_PAYEE, TransferFacade.class, "removeHistoryPayee",
                mDeleteHistoryID);
    }

    @Override
    public void onRpcException(int operationType, RpcException e) {
        super.onRpcException(operationType, e);
        String rpcErrorMsg = "网络故障，请重试";
        // Type 1 hides both the list and the search bar and offers a retry that calls
        // queryHistoryPayee again.
        showFlowTipView(rpcErrorMsg, 1);

    }

    @Override
    public void onRequestEnd(int operationType) {
        super.onRequestEnd(operationType);
    }


    @Override
    public void onDataSuccess(int operationType, Object data) {
        super.onDataSuccess(operationType, data);

        if (REQ_QUERY_HISTORT_PAYEE == operationType) {
            // The shown list is emptied in place and a new list replaces both fields, so an empty
            // or null result leaves the shown list empty rather than stale, and a filtered list is
            // never refilled with all payees.
            mHistoryPayees.clear();
            mHistoryPayees = new ArrayList<LoaclHistoryPayee>();
            mTempHistoryAccount = mHistoryPayees;
            HistoryPayeeQueryResult historyPayeeQueryResult = (HistoryPayeeQueryResult)data;
            // A null result, a null payee list and an empty payee list are all handled alike: the
            // empty tip with no action, plus a toast.
            if (historyPayeeQueryResult == null || historyPayeeQueryResult.historyPayeeViews == null ||
                    historyPayeeQueryResult.historyPayeeViews.size() ==
                    0) {
                // Returns with both fields holding the new empty list.
                showFlowTipView("", 3);
                toast("数据为空", Toast.LENGTH_LONG);
                return;
            } else {
                List<PayeeView> listPayee = historyPayeeQueryResult.historyPayeeViews;
                // Each PayeeView is wrapped in a new LoaclHistoryPayee, keeping the order the
                // server returned.
                for (int i = 0; i < listPayee.size(); i++) {
                    LoaclHistoryPayee historyPayee = new LoaclHistoryPayee();
                    historyPayee.payeeView = listPayee.get(i);
                    mHistoryPayees.add(historyPayee);
                }
            }
            // Both fields now refer to the same new list object. An active search is applied again
            // so the shown rows keep matching the search text.
            mAdapter.refreshUi(mHistoryPayees);
            // updateView also shows the search bar again, which an earlier network-error tip may
            // have hidden.
            updateView();
            String searchText = mSearchBar.getmSearchBarInputBox().getText().toString().trim();
            if (!TextUtils.isEmpty(searchText)) {
                showMatchedPayees(searchText);
            }

        } else if (REQ_REMOVE_HISTORY_PAYEE == operationType) {
            // After a delete the list is fetched again instead of being edited locally, so the
            // rows match the server; the broadcast tells local receivers of the history-change
            // action that the list changed.
            toast("删除成功", Toast.LENGTH_LONG);
            Intent intent = new Intent("com.norriria.android.phone.common.constant.ACTION_TRANS_HISTORY_CHANGE");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            queryHistoryPayee();
        }

    }


    /**
     * 展示出错页面
     */
    protected void showFlowTipView(String strErrorCode, int errorType) {
        // errorType chooses the tip style and action; this class passes 1 for a network failure
        // and 3 for an empty result.
        switch (errorType) {
            case 1:
                mFlowtipView.setAction("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryHistoryPayee();
                    }
                });
                mFlowtipView.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
                mFlowtipView.setTips("网络故障，请重试");
                mFlowtipView.setVisibility(View.VISIBLE);
                mListViewPayees.setVisibility(View.GONE);
                mSearchBar.setVisibility(View.GONE);
                break;
            case 2:
                mFlowtipView.setTips("服务器异常");
                mFlowtipView.setAction("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryHistoryPayee();
                    }
                });
                mFlowtipView.resetFlowTipType(MYFlowTipView.TYPE_WARNING);
                mFlowtipView.setVisibility(View.VISIBLE);
                mListViewPayees.setVisibility(View.GONE);
                break;
            case 3:
                // Unlike case 1, the search bar keeps its visibility, so after a search with no
                // match the user can still edit the text.
                mFlowtipView.setTips("无结果");
                mFlowtipView.setNoAction();
                mFlowtipView.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
                mFlowtipView.setVisibility(View.VISIBLE);
                mListViewPayees.setVisibility(View.GONE);
            default:
                break;
        }
    }

    /**
     * 显示列表
     */
    protected void showListView() {
        // Also undoes the hidden search bar left by a network-error tip.
        mFlowtipView.setVisibility(View.GONE);
        mListViewPayees.setVisibility(View.VISIBLE);
        mSearchBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the payees of mTempHistoryAccount that match the search text. With no match the list is
     * hidden behind the "no result" tip, and mHistoryPayees keeps the previous list.
     */
    private void showMatchedPayees(String inputStr) {
        // Matching always starts from mTempHistoryAccount, so changing the search text from one
        // value to another looks through every loaded payee each time.
        List<LoaclHistoryPayee> mtempList = HistoryPayeeUtil.getMatchedContact(inputStr, mTempHistoryAccount);
        if (mtempList != null && mtempList.size() > 0) {
            showListView();
            mHistoryPayees = mtempList;
            mAdapter.refreshUi(mtempList);
        } else {
            showFlowTipView("", 3);
        }
    }

    /**
     * 更新页面
     */
    protected void updateView() {
        // The adapter already holds the new rows from refreshUi; this redraws them and brings the
        // list view back.
        mAdapter.notifyDataSetChanged();
        showListView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions inside the adapter's count are used, and the row comes from
        // mHistoryPayees, which holds the rows the adapter shows, so a tap during a search opens
        // the filtered payee.
        if (mAdapter.getCount() > position) {
            mSelectedPayeeView = mHistoryPayees.get(position).payeeView;
            String payAccNo = mArrangementNo;
            String historyPayeeId = mSelectedPayeeView.contactAccountId;
            // The form gets only the payee's contact account id, with mArrangementNo as the paying
            // account.
            TransOutSettleFormActivity.startTransOutFormByHistoryAccount(this, payAccNo, historyPayeeId);
        }
    }

    private void startTransFormActivity() {
        TransOutSettleFormActivity.startTransOutFormByPayeeAccount(this, mPayeeAccountForm, null);
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterTransFinishBroadcastReceiver();
        super.onDestroy();
    }
}
