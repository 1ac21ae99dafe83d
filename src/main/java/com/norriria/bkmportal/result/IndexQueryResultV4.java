/*
 * Index query result that layers nine view fields and a string list over CommonResult.
 * PublicIndexResultV4 declares the same members except the user, certify and Taobao seller views.
 * No field is initialised, so any section the producer skips reaches the reader as null.
 */
package com.norriria.bkmportal.result;

import com.norriria.bkmportal.model.adv.AdvertisementView;
import com.norriria.bkmportal.model.asset.FundAccountView;
import com.norriria.bkmportal.model.asset.TaobaoSellerView;
import com.norriria.bkmportal.model.credit.TimeMachineView;
import com.norriria.bkmportal.model.loan.LoanView;
import com.norriria.bkmportal.model.lobby.LobbyView;
import com.norriria.bkmportal.model.transfer.TransferInfoView;
import com.norriria.bkmportal.model.user.CertifyView;
import com.norriria.bkmportal.model.user.UserView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 首页查询返回结构
 * 
 */
public class IndexQueryResultV4 extends CommonResult implements Serializable {

	/**
	 * 用户信息
	 */
	public UserView userView;

	/**
	 * 贷款信息
	 */
	public LoanView loanView;

	/**
	 * 资金账户信息
	 */
	public FundAccountView fundAccountView;

	/**
	 * 认证信息
	 */
	public CertifyView certifyView;

	/**
	 * 交易信息
	 */
	public TransferInfoView transferInfoView;

	/**
	 * 营销信息
	 */
	public LobbyView lobbyView;

	/**
	 * 广告信息
	 */
	public AdvertisementView advertisementView;

	/**
	 * Only member without a Javadoc: a plain string list, never checked against the view fields
	 * here and null until assigned.
	 */
	public List<String> cardViewOrder;

	/**
	 * 时光机信息
	 */
	public TimeMachineView timeMachineView;

	/**
	 * 淘宝店铺
	 */
	public TaobaoSellerView taobaoSellerView;

}
