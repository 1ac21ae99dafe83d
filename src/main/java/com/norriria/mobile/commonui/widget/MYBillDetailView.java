/*
 * Shows the details of one bill: a status and amount header, blocks for the own and peer accounts,
 * a list of label/value rows, and an optional bottom receipt bar. The constructor inflates the
 * layout and caches its child views. Callers then fill the header with setTopViewText, the
 * accounts with setOwnBankInfo and setPeerBankInfo, and the rows with setBillInfoList. The content
 * scroll view and the tip view take turns on screen. setBillInfoList shows the content and hides
 * the tip, while showEmptyView and showNetworkErrorView show the tip and also hide the content and
 * the bottom bar.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.utils.ViewHelper;

import java.util.List;
import java.util.Map;

public class MYBillDetailView extends MYRelativeLayout{

	/**
	 * Kept so setBillInfoList can inflate one row per entry without looking up an inflater each
	 * time.
	 */
	private LayoutInflater mLayoutInflater;
	/**
	 * Bar holding the receipt button; the empty and error states hide it, as does a null receipt
	 * listener.
	 */
	protected MYRelativeLayout mBottomLayout;
	
	protected MYTextView mTranStatus;
	protected MYTextView mTranAmmount;
	
	protected MYTextView mOwnbankTop;
	protected MYTextView mOwnbankMiddle;
	protected MYTextView mOwnbankBottom;
	
	protected MYTextView mPeerbankTop;
	protected MYTextView mPeerbankMiddle;
	protected MYTextView mPeerbankBottom;
	
	protected MYLinearLayout mContentLayout;
	
	protected MYButton mReceiptBtn;
	
	/**
	 * Keys read from each row map in setBillInfoList: LEFT gives the label text and RIGHT the
	 * value text.
	 */
	public final static String LEFT = "left";
	public final static String RIGHT = "right";
	
	protected MYScrollView mScrollView;
	
	/**
	 * One tip view serves both the empty state and the network-error state; resetFlowTipType
	 * switches its mode before each use.
	 */
	protected MYFlowTipView mEmptyView;
	public MYBillDetailView(Context context) {
		this(context, null);
	}

	public MYBillDetailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MYBillDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mLayoutInflater = LayoutInflater.from(context);
		// The fields are looked up right after the layout is inflated here, so they are set
		// whether this view is built in code or inflated from XML.
		mLayoutInflater.inflate(R.layout.my_bill_detail, this, true);
		findViews();
	}

	private void findViews() {
		mTranStatus = (MYTextView) findViewById(R.id.trans_status);
		mTranAmmount= (MYTextView) findViewById(R.id.trans_ammount);
		mOwnbankTop = (MYTextView) findViewById(R.id.ownbank_user_name);
		mOwnbankMiddle = (MYTextView) findViewById(R.id.ownbank_bank_name);
		mOwnbankBottom = (MYTextView) findViewById(R.id.ownbank_card_number);
		mPeerbankTop = (MYTextView) findViewById(R.id.oppbank_user_name);
		mPeerbankMiddle = (MYTextView) findViewById(R.id.oppbank_bank_name);
		mPeerbankBottom= (MYTextView) findViewById(R.id.oppbank_card_number);
		mBottomLayout= (MYRelativeLayout)findViewById(R.id.receipt_bottom);
		mContentLayout = (MYLinearLayout)findViewById(R.id.content_layout);
		mReceiptBtn = (MYButton)findViewById(R.id.receipt_btn);
		mScrollView = (MYScrollView) findViewById(R.id.detail_scrollview);
		mEmptyView = (MYFlowTipView) findViewById(R.id.empty_view);
	}
	
	/**
	 * All three own-account lines are set and none is hidden, so an empty value leaves a blank
	 * line. The user name goes on top, the bank name in the middle and the card number at the
	 * bottom, which is not the parameter order.
	 */
	public void setOwnBankInfo(String bankTypeName, String bankCardNo, String userName){
		mOwnbankTop.setText(userName);
		mOwnbankMiddle.setText(bankTypeName);
		mOwnbankBottom.setText(bankCardNo);
	}
	
	/**
	 * Each peer line is hidden with GONE when its value is null or empty, so the remaining lines
	 * close up. For example, a peer with only a card number shows just the bottom line. A line is
	 * made VISIBLE again when a value arrives, so the view can be refilled.
	 */
	public void setPeerBankInfo(String bankTypeName, String bankCardNo, String userName){
		if(TextUtils.isEmpty(bankTypeName)){
			mPeerbankMiddle.setVisibility(View.GONE);
		} else {
			mPeerbankMiddle.setVisibility(View.VISIBLE);
			mPeerbankMiddle.setText(bankTypeName);
		}
		
		if(TextUtils.isEmpty(userName)){
			mPeerbankTop.setVisibility(View.GONE);
		} else {
			mPeerbankTop.setVisibility(View.VISIBLE);
			mPeerbankTop.setText(userName);
		}
		
		if(TextUtils.isEmpty(bankCardNo)){
			mPeerbankBottom.setVisibility(View.GONE);
		} else {
			mPeerbankBottom.setVisibility(View.VISIBLE);
			mPeerbankBottom.setText(bankCardNo);
		}
		
	}
	
	
	/**
	 * Rebuilds the rows from scratch on every call, so rows from earlier calls never pile up.
	 * billInfoList must not be null. An empty list leaves the content area empty but still
	 * visible.
	 */
	public void setBillInfoList(List<Map<String,String>> billInfoList){
		mScrollView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		mContentLayout.removeAllViews();
		int count = billInfoList.size();
		MYTextView leftTextView = null, rightTextView = null;
		MYLinearLayout child = null;
		int maxWidth = 0;
		for(int i = 0; i < count; i++){
			// Inflated with no parent, so the row is attached only by the addView call at the end
			// of the loop.
			child = (MYLinearLayout) mLayoutInflater.inflate(R.layout.item_detail_twotext, null);
			leftTextView = (MYTextView) child.findViewById(R.id.left_text);
			rightTextView = (MYTextView) child.findViewById(R.id.right_text);
			// The label width is measured once, on the first row, and then applied to every row's
			// left text so all values start at the same column.
			if (i == 0) {
				// The width comes from the bill_trade_name string in the label's paint, not from
				// the longest label in the list, so every label gets that one width.
				maxWidth = ViewHelper.measureTextWidth(this.getResources().getString(R.string.bill_trade_name),
						leftTextView.getPaint());
			}
			
			leftTextView.setText(billInfoList.get(i).get(LEFT));
			
			// The cast relies on the label sitting directly in a LinearLayout. If the label has no
			// params, the width override is skipped and the label keeps its XML width.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftTextView.getLayoutParams();
			
			if (params != null) {
				params.width= maxWidth;
				leftTextView.setLayoutParams(params);
			}
			rightTextView.setText(billInfoList.get(i).get(RIGHT));

			mContentLayout.addView(child);
		}
	}
	
	public void setTopViewText(String transStatus, String tranAmount) {
		mTranStatus.setText(transStatus);
		mTranAmmount.setText(tranAmount);
	}
	
	public MYButton getReceiptBtn() {
		return mReceiptBtn;
	}
	
	/**
	 * Changes only the bar's visibility and leaves the receipt button's listener as it is.
	 */
	public void showBottomButton(boolean isShow) {
		mBottomLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

    /**
     * Showing the empty tip hides the content and the bottom bar, but hiding the tip brings
     * neither back; setBillInfoList or showBottomButton must do that.
     */
    public void showEmptyView(boolean show) {
        if (show) {
            mEmptyView.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setNoAction();
            mEmptyView.setTips(getResources().getString(R.string.bill_detail_empty), "");
            mScrollView.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Works like showEmptyView in network-error mode. reloadOnClickListener is attached as the
     * tip's action so the user can retry, and a null label is passed with it.
     */
    public void showNetworkErrorView(boolean show, OnClickListener reloadOnClickListener) {
        if (show) {
            mEmptyView.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setAction(null, reloadOnClickListener);
            mScrollView.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }
	
	/**
	 * A non-null listener shows the bottom bar and null hides it, so the bar is visible exactly
	 * when the button has a listener.
	 */
	public void setOnReceiptBtnClickListener(OnClickListener listener) {
		mReceiptBtn.setOnClickListener(listener);
		mBottomLayout.setVisibility(listener != null ? View.VISIBLE : View.GONE);
		
	}
}
