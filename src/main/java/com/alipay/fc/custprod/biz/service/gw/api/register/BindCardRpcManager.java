/*
 * Declares the bind-card RPC operations a client can call. Two no-argument queries return the
 * cards already bound and the cards still being bound. The other calls sign a bind agreement
 * (plain or with third-party verification), update a card arrangement and unbind a card. Every
 * method is marked CheckLogin and carries an OperationType string naming its remote operation.
 * Each operation returns its own result type.
 */
package com.alipay.fc.custprod.biz.service.gw.api.register;

import com.alipay.fc.custprod.biz.service.gw.model.CardArragementInfo;
import com.alipay.fc.custprod.biz.service.gw.request.register.CardBindReq;
import com.alipay.fc.custprod.biz.service.gw.request.register.CardBindWithThirdPartVerifyReq;
import com.alipay.fc.custprod.biz.service.gw.request.register.CardUnbindReq;
import com.alipay.fc.custprod.biz.service.gw.result.register.AdjustCardAgreementResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.BindedCardsQueryResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.BindingCardsQueryResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.CardBindWithThirdPartVerifyResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.SignBindCardAgreementResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.UnbindCardAgreementResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The OperationType value, not the Java method name, is the operation name used for the call.
 * Renaming a method here keeps the same operation, while editing the string points the call at a
 * different operation.
 */
public interface BindCardRpcManager {
	
	/**
	 * 查询用户已绑卡列表
	 */
	@OperationType("alipay.fc.customer.bindcard.queryBindedCardList")
	@CheckLogin
	public BindedCardsQueryResult queryBindedCardList();
	
	
	/**
	 * 查询用户处于绑卡中的卡列表
	 */
	@OperationType("alipay.fc.customer.bindcard.queryBindingCardList")
	@CheckLogin
	public BindingCardsQueryResult queryBindingCardList();
	
	/**
	 * Signs a bind agreement from a CardBindReq. Its operation name ends in .v2, so that exact
	 * string is what must match on the receiving side.
	 */
	@OperationType("alipay.fc.customer.bindcard.signBindCardAgreement.v2")
	@CheckLogin
	public SignBindCardAgreementResult signBindCardAgreement2V2(CardBindReq cardBindReq);
	
	/**
	 * Takes a CardArragementInfo, spelled as the model class is, and reports the outcome as an
	 * AdjustCardAgreementResult.
	 */
	@CheckLogin
	@OperationType("alipay.fc.customer.bindcard.updateCardArrangement")
	public AdjustCardAgreementResult updateCardArrangement(CardArragementInfo cardArrangementInfo);
	
	/**
	 * 签订含第三方鉴权的绑卡协议
	 * @param req
	 * @return
	 */
	@CheckLogin
	@OperationType("alipay.fc.customer.bindcard.thirdpartverify.signAgreement")
	public CardBindWithThirdPartVerifyResult signAgreementWithThirdPartVerify(CardBindWithThirdPartVerifyReq req);
	
	/**
	 * 解绑卡
	 * @param cardUnbindReq
	 * @return
	 */
	@CheckLogin
	@OperationType("alipay.fc.customer.bindcard.unbindCardAgreement")
	public UnbindCardAgreementResult unbindCardAgreement(CardUnbindReq cardUnbindReq);
}
