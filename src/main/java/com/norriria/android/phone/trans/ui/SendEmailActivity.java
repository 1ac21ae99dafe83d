/*
 * Sends one transaction detail to an email address through the back-office service that matches
 * the detail type. The base activity calls checkParam to validate the intent extras, then
 * startSendEmailTask with the address. The type constants also serve as request codes for
 * requestData.
 */
package com.norriria.android.phone.trans.ui;

import android.content.Intent;

import com.alipay.mobile.common.utils.StringUtils;
import com.norriria.android.phone.common.component.process.AbsSendEmailActivity;
import com.norriria.bkpaycore.biz.service.mobile.MobileBackService;
import com.norriria.bkpaycore.biz.service.mobile.request.MobileBackSrlEmailReq;
import com.norriria.bktranscore.biz.service.mobile.api.back.MobileDebitOutBackService;
import com.norriria.bktranscore.biz.service.mobile.api.back.MobileTransBackService;
import com.norriria.bktranscore.biz.service.mobile.api.back.MobileTransInBackService;
import com.norriria.bktranscore.biz.service.mobile.request.MobileDebitOutDetailBackReq;

public class SendEmailActivity extends AbsSendEmailActivity {

	public static final String INTENT_KEY_DETAIL_VOUCHER_NO = "com.norriria.android.phone.trade.trans.ui.SendEmailActivity.detail.voucher.no";
    public static final String INTENT_KEY_CARD_NUMBER = "com.norriria.android.phone.trade.trans.ui.SendEmailActivity.card.number";
	public static final String INTENT_KEY_DETAIL_TYPE = "com.norriria.android.phone.trade.trans.ui.SendEmailActivity.detail.type";
	public static final String INTENT_KEY_STATEMENT_SEQ = "com.norriria.android.phone.trade.trans.ui.TransDetailActivity.intent.key.statementSeq";

	/**
	 * The detail type values also serve as request codes. A missing type extra reads as 0 and
	 * matches none of them.
	 */
	public static final int DETAIL_TYPE_CONSUME = 0x10;
	public static final int DETAIL_TYPE_TRANS_IN = 0x11;
	public static final int DETAIL_TYPE_TRANS = 0x12;
	public static final int DETAIL_TYPE_DEBIT = 0x13;
	private String mVoucherNo;
	private String mCardNumber;
	private String mStatementSeq;

	private int mType;

	@Override
	protected boolean checkParam() {
		boolean isOk = false;
		Intent i = getIntent();
		if (i != null) {
			mVoucherNo = i.getStringExtra(INTENT_KEY_DETAIL_VOUCHER_NO);
            mCardNumber=i.getStringExtra(INTENT_KEY_CARD_NUMBER);
			mStatementSeq=i.getStringExtra(INTENT_KEY_STATEMENT_SEQ);
			mType=i.getIntExtra(INTENT_KEY_DETAIL_TYPE,0);
			if (!StringUtils.isEmpty(mVoucherNo) && !StringUtils.isEmpty(mStatementSeq)) {
				switch (mType){
					case DETAIL_TYPE_CONSUME:
					case DETAIL_TYPE_DEBIT:
						isOk=true;
						break;
					case DETAIL_TYPE_TRANS_IN:
					case DETAIL_TYPE_TRANS:
						isOk=!StringUtils.isEmpty(mCardNumber);
						break;
				}
			}
		}
		return isOk;
	}

	@Override
	protected void startSendEmailTask(String mail) {
		if(mType==DETAIL_TYPE_CONSUME){
			consume(mail);
		}else if(mType==DETAIL_TYPE_TRANS){
			trans(mail);
		}else if(mType==DETAIL_TYPE_TRANS_IN){
			transIn(mail);
		}else if(mType==DETAIL_TYPE_DEBIT){
			debit(mail);
		}
	}

	private void consume(String mail){
		MobileBackSrlEmailReq request=new MobileBackSrlEmailReq();
		request.voucherNo=mVoucherNo;
		request.statementSeq=mStatementSeq;
		request.email=mail;
		requestData(DETAIL_TYPE_CONSUME, MobileBackService.class, "submitDetailToEmail", request);
	}

	private void trans(String mail){
		com.norriria.bktranscore.biz.service.mobile.request.MobileBackSrlEmailReq request = new com.norriria.bktranscore.biz.service.mobile.request.MobileBackSrlEmailReq();
		request.voucherNo=mVoucherNo;
		request.email=mail;
		request.statementSeq=mStatementSeq;
		request.cardNo=mCardNumber;
		requestData(DETAIL_TYPE_TRANS, MobileTransBackService.class, "transferSubmitDetailToEmail", request);
	}
	private void transIn(String mail){
		com.norriria.bktranscore.biz.service.mobile.request.MobileBackSrlEmailReq request = new com.norriria.bktranscore.biz.service.mobile.request.MobileBackSrlEmailReq();
		request.voucherNo=mVoucherNo;
		request.email=mail;
		request.statementSeq=mStatementSeq;
		request.cardNo=mCardNumber;
		requestData(DETAIL_TYPE_TRANS, MobileTransInBackService.class, "transferInSubmitDetailToEmail", request);
	}

	/**
	 * The debit request carries the voucher number in debitVoucherNumber and sends no card number.
	 */
	private void debit(String mail){
		MobileDebitOutDetailBackReq request=new MobileDebitOutDetailBackReq();
		request.debitVoucherNumber=mVoucherNo;
		request.email=mail;
		request.statementSeq=mStatementSeq;
		requestData(DETAIL_TYPE_DEBIT,MobileDebitOutBackService.class,"transferSubmitDetailToEmail",request);
	}

}
