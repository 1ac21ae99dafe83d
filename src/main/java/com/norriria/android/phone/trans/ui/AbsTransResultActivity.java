/*
 * Shows the outcome of a submitted transfer and, while it is still processing, polls for it a
 * limited number of times. onCreate binds widgets and runs the subclass hook initParam, where
 * mTransferResult can be set. initView then reads the query count and interval from that result
 * and either draws the status or starts polling through MyHandler. Each poll calls the subclass
 * queryTransResult; updateTranResultByApplyInfo stops polling through mIsFinish once the status
 * settles or the count runs out, and RPC errors stop it and show a submitted-and-waiting card.
 * Finishing or going back notifies the subclass and sends a local trans-finish broadcast.
 */
package com.norriria.android.phone.trans.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.trans.R;
import com.norriria.bkmportal.model.transfer.TransferApplyInfo;
import com.norriria.bkmportal.result.transfer.TransferResult;
import com.norriria.mobile.commonui.widget.MYCardView;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYLoadingView;
import com.norriria.mobile.commonui.widget.MYSingleLineItemView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.lang.ref.WeakReference;

/**
 * 转账结果界面
 *
 */
public abstract class AbsTransResultActivity extends CustomActivity {

    /**
     * Message code for the poll step handled by MyHandler.
     */
    protected static final int MSG_QUERY_RESULT = 0x01;
    protected MYFlowTipView mFlowTipView;
    protected MYLinearLayout mResultContainer;
    protected MYLoadingView mLoadingView;
    protected MYSingleLineItemView mTransDetailView;
    protected MYTitleBar mTitleBar;
    protected MYCardView mCardView;

    // 查询次数
    protected int mQueryTimes;
    // 查询间隔
    protected int mQueryInterval;
    protected String mTransApplyNo;
    
    protected MyHandler mHandler;
    
    protected TransferResult mTransferResult;
    // 转账申请信息
    protected TransferApplyInfo mTransferApplyInfo;
    
    /**
     * Once true, MyHandler skips the query, so a message still queued does nothing.
     */
    private boolean mIsFinish = false;

    // 是否已完成
    protected void setFinish(boolean isFinished) { mIsFinish = isFinished; }

    @Override
    protected void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);
        // 设置布局文件
        setContentView(R.layout.activity_abs_trans_result);
        // 初始化UI控件
        initUI();
        // 初始化参数 子类可重写
        initParam();
        // 初始化View
        initView();
    }

    /**
     * 初始化参数 子类可重写
     */
    protected void initParam() {

    }
    
    
    @Override
    protected void initView() {
        super.initView();
        mTitleBar.setShowBackButton(false);
        mLoadingView.setLoadingTextVisibility(true);
        
        hideAllViews();
        
        // 由子类决定标题
        mTitleBar.setTitleText(getTitleBarTitle());
        
        // mTransferResult and its transferApplyInfo, when set by initParam, are read here.
        if (mTransferResult != null) {
            // Example: queryNumber 3 and queryInterval 2 give queries at 0, 2, 4 and 6 seconds,
            // because the first message runs at once and each of three reschedules lowers
            // mQueryTimes until it reaches 0.
            mQueryTimes =  mTransferResult.queryNumber;
            mQueryInterval =  mTransferResult.queryInterval;
        }
        // Must exist before either branch below sends the first message.
        mHandler = new MyHandler(this);
        if (mTransferResult != null && mTransferResult.transferApplyInfo != null) {
            mTransApplyNo =  mTransferResult.transferApplyInfo.transApplyNo;
            mTransferApplyInfo = mTransferResult.transferApplyInfo;
            // 查询结果不为空,则更新结果数据
            if ("PROCESSING".equals(mTransferResult.transferApplyInfo.status)) {
                // PROCESSING shows loading and starts polling; any other status is drawn at once
                // without a query.
                mLoadingView.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessage(MSG_QUERY_RESULT);
            } else {
                updateTransResultView(mTransferResult.transferApplyInfo);
            }
        } else {
            // 结果为空，显示loading
            mLoadingView.setVisibility(View.VISIBLE);
            // 重新查询结果
            mHandler.sendEmptyMessage(MSG_QUERY_RESULT);
        }
    }

    /**
     * Package-private abstract, so only subclasses in this package can implement it.
     */
    abstract String getTitleBarTitle();

    /**
     *	显示提交成功、等待结果的提示
     */
    protected void showFlowTipView() {

        // Used on RPC errors and unknown statuses: a submitted card with the wait image and the
        // detail row hidden; updateTransResultView does not show that row again.
        hideAllViews();
        mCardView.setTitleText(getString(R.string.submit_success));
		mCardView.setHeadImage(R.drawable.inset_wait);
		mCardView.setDescTextNormalStyle(getString(R.string.trans_result_wait_desc));
        mResultContainer.setVisibility(View.VISIBLE);
        mTransDetailView.setVisibility(View.GONE);
    }
    
    
    /**
     * Detail row visibility is left to the callers.
     */
    protected void hideAllViews() {
    	
    	mFlowTipView.setVisibility(View.GONE);
    	mResultContainer.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }
    
    /**
     * 跳转到转账详情界面
     */
    protected abstract void transDetail();

    /**
     *	返回转账主界面（orderform）
     */
    protected abstract void transFinish();

    /**
     *	再转一笔
     */
    private void transAgain() {
        // CLEAR_TOP brings an existing TransPortalActivity in this task forward and removes the
        // screens above it; this screen finishes either way.
        Intent intent = new Intent(this, TransPortalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
        finish();
    }
	
	/**
	 * 查询交易结果
	 */
    protected abstract void queryTransResult();
    

    /**
     * 初始化UI控件
     */
    private void initUI() {
    	
    	mFlowTipView = (MYFlowTipView) findViewById(R.id.trans_flow_tip_view);
        mResultContainer = (MYLinearLayout) findViewById(R.id.trans_result_fuc_area);
        mLoadingView = (MYLoadingView) findViewById(R.id.trans_loading_view);
        mTransDetailView = (MYSingleLineItemView) findViewById(R.id.trans_detail);
        mTransDetailView.setOnClickListener(mOnClickListener);
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        mCardView = (MYCardView) findViewById(R.id.trans_card_view);
        findViewById(R.id.trans_again).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_trans_form_next).setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.trans_detail == id) {
                // 查看交易详情
                transDetail();
            } else if (R.id.trans_again == id) {
                // 再转一笔
                transAgain();
            } else if (R.id.btn_trans_form_next == id) {
                // 完成，返回上个界面
                onFinishBtnClick();
            }
        }
    };
    
    /**
     * Empty, so nothing happens when a request starts; the loading view is driven by initView and
     * the result methods.
     */
    @Override
    public void onRequestBegin(int rpcId) {
    	
    }
    
    @Override
    public void onDataError(int rpcId, Object object) {
    	// A failed query ends polling and falls back to the submitted tip.
    	super.onDataError(rpcId, object);
    	mIsFinish = true;
    	showFlowTipView();
    }

    @Override
    public void onRpcException(int rpcId, RpcException exception) {
    	super.onRpcException(rpcId, exception);
    	mIsFinish = true;
    	showFlowTipView();
    }
    
    /**
     * 更新转账交易结果更新
     *
     * @param transferApplyInfo
     */
    protected void updateTranResultByApplyInfo(TransferApplyInfo transferApplyInfo) {
		// Still processing: keep waiting while polls remain, but once mQueryTimes is 0, stop and
		// show the processing card. Any other status ends polling at once.
		if ("PROCESSING".equals(transferApplyInfo.status)) {
        	if (mQueryTimes <= 0) {
        		setFinish(true);
        		updateTransResultView(transferApplyInfo);
        	}
        } else {
        	// 刷新转账结果
        	setFinish(true);
        	updateTransResultView(transferApplyInfo);
        }
    }
	
    protected void updateTransResultView(TransferApplyInfo transferApplyInfo){
		hideAllViews();
		// SUCCESS and PROCESSING show summary, FAIL shows failReason, and any other status falls
		// back to the submitted tip.
		if ("SUCCESS".equals(transferApplyInfo.status)) {
			mCardView.setHeadImage(R.drawable.inset_success);
			mCardView.setTitleText(transferApplyInfo.title);
			mCardView.setDescText(transferApplyInfo.summary);
			
            mResultContainer.setVisibility(View.VISIBLE);
        } else if ("PROCESSING".equals(transferApplyInfo.status)) {
			mCardView.setHeadImage(R.drawable.inset_wait);
			mCardView.setTitleText(transferApplyInfo.title);
			mCardView.setDescText(transferApplyInfo.summary);
			
            mResultContainer.setVisibility(View.VISIBLE);
		} else if ("FAIL".equals(transferApplyInfo.status)) {
			mCardView.setHeadImage(R.drawable.inset_failed);
			mCardView.setTitleText(transferApplyInfo.title);
			mCardView.setDescText(transferApplyInfo.failReason);

            mResultContainer.setVisibility(View.VISIBLE);
		} else {
			showFlowTipView();
		}
	}
	
	/**
     * 完成按钮点击事件
     */
    protected void onFinishBtnClick() {
        // Subclass navigation runs first; then the broadcast goes, through LocalBroadcastManager,
        // to ACTION_TRANS_FINISH receivers in this app process.
        transFinish();
        //发送转账完成通知
        Intent intent = new Intent("com.norriria.android.phone.common.constant.ACTION_TRANS_FINISH");
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    /**
     * 返回时同样执行完成逻辑
     */
    @Override
    public void onBackPressed() {
        // Back runs the default handling, then the same finish steps as the button.
        super.onBackPressed();
        onFinishBtnClick();
    }

    /**
     * Static with a weak reference, so queued or delayed poll messages don't keep a finished
     * activity alive; a message that arrives after the activity is collected is dropped.
     */
    protected static class MyHandler extends Handler {

        private final WeakReference<AbsTransResultActivity> mActivity;

        public MyHandler(AbsTransResultActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AbsTransResultActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_QUERY_RESULT:
                        // 查询交易结果，判断是否已经完成轮询
                        if (!activity.mIsFinish) {
                            activity.queryTransResult();
                            // The interval is in seconds and becomes milliseconds; at mQueryTimes
                            // 0 this query still runs but no further message is queued.
                            if (activity.mQueryTimes > 0) {
                                activity.mQueryTimes--;
                                activity.mHandler.sendEmptyMessageDelayed(MSG_QUERY_RESULT, activity.mQueryInterval * 1000);
                            }
                        }
                        break;
                }
            }
        }
    }
}
