/*
 * Sends a transaction's detail or acknowledgement to an email address, using extras from the
 * launching Intent. checkParam copies the voucher number, statement sequence, email type and card
 * number extras into fields, and returns false when the voucher number is empty or the type is 0.
 * startSendEmailTask stores the entered address, then uses the type to pick one sender. Each
 * sender fills the request class its service expects and passes it to the inherited requestData
 * under the same request code.
 */
package com.norriria.android.phone.bill.ui;

import android.content.Intent;

import com.alipay.fc.vostroflux.service.mobile.MobileVostroQueryBackService;
import com.alipay.fc.vostroflux.service.mobile.MobleVostroSrlEmailRequest;
import com.alipay.mobile.common.utils.StringUtils;
import com.norriria.android.phone.common.component.process.AbsSendEmailActivity;
import com.norriria.bkdepbuss.biz.service.mobile.CustomerAcknowledgeService;
import com.norriria.bkdepbuss.common.facade.model.command.SendAcknowledgeCommand;
import com.norriria.bkmportal.request.bill.BillAcknowledgeRequest;
import com.norriria.bkmportal.service.stmtquery.BillDetailFacade;
import com.norriria.bkpaycore.biz.service.mobile.MobileBackService;
import com.norriria.bkpaycore.biz.service.mobile.request.MobileBackSrlEmailReq;
import com.norriria.bktranscore.biz.service.mobile.api.back.MobileDebitOutBackService;
import com.norriria.bktranscore.biz.service.mobile.api.back.MobileTransBackService;
import com.norriria.bktranscore.biz.service.mobile.api.back.MobileTransInBackService;
import com.norriria.bktranscore.biz.service.mobile.request.MobileDebitOutDetailBackReq;

/**
 * 发送邮件页面
 * 
 */
public class SendEmailActivity extends AbsSendEmailActivity{
	/** 发送邮件请求REQUESET CODE */
	public static final int REQUEST_DATA_CODE_SEND_EMAIL = 0x10;
	
	/** 交易序列号字段名 */
    public static final String INTENT_KEY_VOUCHER_NO = "voucher.no";
    /** 账单月份字段名 */
    public static final String INTENT_KEY_STATEMENT_SEQ = "statement.seq";
	/** 发送邮件类型 */
	public static final String INTENT_KEY_EMAIL_TYPE = "email.type";
	/** 卡号*/
	public static final String INTENT_KEY_CARD_NO = "card.no";
	
	/**
	 * Required non-empty by checkParam. Depending on the request class it is sent as voucherNo,
	 * tradeNo, debitVoucherNumber, orderId or transSeq.
	 */
	private String mVoucherNo;
	/**
	 * Set only in startSendEmailTask, so it is null until an address is submitted. Every sender
	 * except sendCommon copies it into its request.
	 */
	private String mEmail;
	private String mStatementSeq;
	/**
	 * Only sendTrans and sendTransIn pass this on, as cardNo. It may be null, because checkParam
	 * does not check it.
	 */
	private String mEncryptCardNo;
	/**
	 * Chooses the sender in startSendEmailTask. When the extra is absent, getIntExtra returns 0,
	 * which makes checkParam fail.
	 */
	private int mSendEmailType;

	@Override
	protected boolean checkParam() {
		Intent i = getIntent();
		if(i == null)
			return false;
		
		// Any exception while reading the extras makes the check fail instead of propagating.
		try {
			mVoucherNo = i.getStringExtra(INTENT_KEY_VOUCHER_NO);
			mStatementSeq = i.getStringExtra(INTENT_KEY_STATEMENT_SEQ);
			mSendEmailType = i.getIntExtra(INTENT_KEY_EMAIL_TYPE, 0);
			mEncryptCardNo = i.getStringExtra(INTENT_KEY_CARD_NO);
		} catch (Exception e) {
			return false;
		}
		
		// Only the voucher number and the type are required; the statement sequence and card
		// number are passed on even when null. For example, an Intent with voucher.no set but no
		// email.type yields type 0 and returns false.
		if(StringUtils.isEmpty(mVoucherNo) 
				|| (mSendEmailType == 0))
			return false;
		
		return true;
	}

	@Override
	protected void startSendEmailTask(String email) {
		// Kept in a field because the sender methods take no parameters and read all their inputs
		// from fields.
		mEmail = email;
		// There is no default branch, so a non-zero type not listed here sends nothing. For
		// example, type 16 goes to sendConsume, 35 goes to sendCommon, and 26 does nothing.
		switch(mSendEmailType) {
		case 16:
			sendConsume();
			break;
		case 18:
			sendTrans();
			break;
		case 17:
			sendTransIn();
			break;
		case 19:
			sendDebit();
			break;
		case 24:
			sendSquareAdjustAmountAcknowledge();
			break;
		case 20:
			sendPurchaseAcknowledge();
			break;
		case 22:
			sendInterestSettleAcknowledge();
			break;
		case 33:
			sendManualInterestSettleAcknowledge();
			break;
		case 32:
			sendSquareTransferOutAcknowledge();
			break;
		case 25:
			sendSquareTransferInAcknowledge();
			break;
		case 34:
			sendCompulsoryDeductionAcknowledge();
			break;
        case 21:
            sendRansonAcknowledge();
            break;
        case 23:
        	sendVostroMail() ;
            break;
        case 35:
        	sendCommon();
        	break;
		}
		
	}
	
	/**
	 * 发送普通交易邮件
	 * @return void
	 */
	private void sendCommon(){
		// Only the trade number is set on this request; neither the email nor the statement
		// sequence is added.
		BillAcknowledgeRequest  request = new BillAcknowledgeRequest();
		request.tradeNo = mVoucherNo;
		requestData(REQUEST_DATA_CODE_SEND_EMAIL, BillDetailFacade.class, "sendAcknowledge", request);
	}
	
	/**
	 * 发送消费
	 * @return void
	 */
    private void sendConsume() {
        // This is the bkpaycore request class. sendTrans and sendTransIn use a bktranscore class
        // with the same simple name that also carries cardNo.
        MobileBackSrlEmailReq req = new MobileBackSrlEmailReq();
        req.voucherNo = mVoucherNo;
        req.statementSeq = mStatementSeq;
        req.email = mEmail;
        requestData(REQUEST_DATA_CODE_SEND_EMAIL, MobileBackService.class, "submitDetailToEmail", req);
    }
    
    /**
     * 发送转账
     * @return void
     */
    private void sendTrans() {
    	// Written fully qualified because the imported MobileBackSrlEmailReq refers to the
    	// bkpaycore class.
    	com.norriria.bktranscore.biz.service.mobile.request.MobileBackSrlEmailReq req = new com.norriria.bktranscore.biz.service.mobile.request.MobileBackSrlEmailReq();
    	req.voucherNo = mVoucherNo;
    	req.email = mEmail;
    	req.statementSeq = mStatementSeq;
    	req.cardNo = mEncryptCardNo;
    	requestData(REQUEST_DATA_CODE_SEND_EMAIL, MobileTransBackService.class, "transferSubmitDetailToEmail" , req);
    }
    
    /**
     * 转账转入
     * @return void
     */
    private void sendTransIn() {
    	com.norriria.bktranscore.biz.service.mobile.request.MobileBackSrlEmailReq req = new com.norriria.bktranscore.biz.service.mobile.request.MobileBackSrlEmailReq();
    	req.voucherNo = mVoucherNo;
    	req.email = mEmail;
    	req.statementSeq = mStatementSeq;
    	req.cardNo = mEncryptCardNo;
    	// Differs from sendTrans only in the service class and the remote method name.
    	requestData(REQUEST_DATA_CODE_SEND_EMAIL, MobileTransInBackService.class, "transferInSubmitDetailToEmail", req);
    }
    
    /**
     * 借方交易
     * @return void
     */
    private void sendDebit() {
    	MobileDebitOutDetailBackReq req = new MobileDebitOutDetailBackReq();
    	// The voucher goes into debitVoucherNumber here. The method name matches sendTrans, but
    	// the service is MobileDebitOutBackService.
    	req.debitVoucherNumber = mVoucherNo;
    	req.email = mEmail;
    	req.statementSeq = mStatementSeq;
    	requestData(REQUEST_DATA_CODE_SEND_EMAIL, MobileDebitOutBackService.class, "transferSubmitDetailToEmail", req);
    }
    
    
    /**
     * 同存通知
     * @return void
     */
    private void sendVostroMail() {
    	MobleVostroSrlEmailRequest req = new MobleVostroSrlEmailRequest();
    	req.email = mEmail;
    	// For this service the voucher number travels as orderId.
    	req.orderId = mVoucherNo;
    	req.statementSeq = mStatementSeq;
    	requestData(REQUEST_DATA_CODE_SEND_EMAIL, MobileVostroQueryBackService.class, "transferInSubmitDetailToEmail", req);
    }
    
    
    /**
     * 发送利息结清确认交易邮件
     * @return void
     */
    private void sendInterestSettleAcknowledge(){
    	// This is the imported bkdepbuss command. The next five senders build it the same way and
    	// differ only in the method name given to requestData.
    	SendAcknowledgeCommand command = new SendAcknowledgeCommand();
    	command.transSeq = mVoucherNo;
    	command.email = mEmail;
    	command.statementSeq = mStatementSeq;
    	requestData(REQUEST_DATA_CODE_SEND_EMAIL, CustomerAcknowledgeService.class, "sendInterestSettleAcknowledge", command);
    }
    
    /**
     * 发送强制还款确认交易邮件
     * @return void
     */
    private void sendCompulsoryDeductionAcknowledge(){
    	SendAcknowledgeCommand command = new SendAcknowledgeCommand();
    	command.transSeq = mVoucherNo;
    	command.email = mEmail;
    	command.statementSeq = mStatementSeq;
    	requestData(REQUEST_DATA_CODE_SEND_EMAIL, CustomerAcknowledgeService.class, "sendCompulsoryDeductionAcknowledge", command);
    }
    
    /**
     * 发送平账金额确认交易邮件
     * @return void
     */
    private void sendSquareAdjustAmountAcknowledge(){
    	SendAcknowledgeCommand command = new SendAcknowledgeCommand();
    	command.transSeq = mVoucherNo;
    	command.email = mEmail;
    	command.statementSeq = mStatementSeq;
    	requestData(REQUEST_DATA_CODE_SEND_EMAIL, CustomerAcknowledgeService.class, "sendSquareAdjustAmountAcknowledge", command);
    }
    
    /**
     * 发送平账转入交易邮件
     * @return void
     */
    private void sendSquareTransferInAcknowledge(){
    	SendAcknowledgeCommand command = new SendAcknowledgeCommand();
    	command.transSeq = mVoucherNo;
    	command.email = mEmail;
    	command.statementSeq = mStatementSeq;
    	requestData(REQUEST_DATA_CODE_SEND_EMAIL, CustomerAcknowledgeService.class, "sendSquareTransferInAcknowledge", command);
    }
    
    /**
     * 发送平账转出交易邮件
     * @return void
     */
    private void sendSquareTransferOutAcknowledge(){
    	SendAcknowledgeCommand command = new SendAcknowledgeCommand();
    	command.transSeq = mVoucherNo;
    	command.email = mEmail;
    	command.statementSeq = mStatementSeq;
    	requestData(REQUEST_DATA_CODE_SEND_EMAIL, CustomerAcknowledgeService.class, "sendSquareTransferOutAcknowledge", command);
    }
    
    /**
     * 发送智能攒息定期结息交易邮件
     * @return void
     */
    private void sendManualInterestSettleAcknowledge(){
    	SendAcknowledgeCommand command = new SendAcknowledgeCommand();
    	command.transSeq = mVoucherNo;
    	command.email = mEmail;
    	command.statementSeq = mStatementSeq;
    	requestData(REQUEST_DATA_CODE_SEND_EMAIL, CustomerAcknowledgeService.class, "sendManualInterestSettleAcknowledge", command);
    }
    
    /**
     * 发送购买确认交易邮件
     * @return void
     */
    protected void sendPurchaseAcknowledge(){
    	// Uses the bkfundbuss command and service, which share simple names with the imported
    	// bkdepbuss types and so are fully qualified. This method is protected, so a subclass can
    	// replace it.
    	com.norriria.bkfundbuss.biz.mobile.command.SendAcknowledgeCommand command = new com.norriria.bkfundbuss.biz.mobile.command.SendAcknowledgeCommand();
    	command.transSeq = mVoucherNo;
    	command.email = mEmail;
    	command.statementSeq = mStatementSeq;
    	requestData(REQUEST_DATA_CODE_SEND_EMAIL, com.norriria.bkfundbuss.biz.mobile.CustomerAcknowledgeService.class, "sendPurchaseAcknowledge", command);
    }
    
    
    /**
     * 赎回确认交易邮件
     * @return void
     */
    private void sendRansonAcknowledge(){
    	com.norriria.bkfundbuss.biz.mobile.command.SendAcknowledgeCommand command = new com.norriria.bkfundbuss.biz.mobile.command.SendAcknowledgeCommand();
    	command.transSeq = mVoucherNo;
    	command.email = mEmail;
    	command.statementSeq = mStatementSeq;
    	// The remote method name is spelled sendRansomAcknowledge, which differs from this
    	// method's own name, so search for both when tracing the call.
    	requestData(REQUEST_DATA_CODE_SEND_EMAIL, com.norriria.bkfundbuss.biz.mobile.CustomerAcknowledgeService.class, "sendRansomAcknowledge", command);
    }
}
