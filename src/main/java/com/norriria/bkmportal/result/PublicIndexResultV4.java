/*
 * Declares the loan, fund account, transfer, lobby, advertisement and time machine views and the
 * card order list of IndexQueryResultV4, without its user, certify and Taobao seller views. It
 * does not share a base class with that result, so the overlapping fields are declared separately.
 */
package com.norriria.bkmportal.result;

import com.norriria.bkmportal.model.adv.AdvertisementView;
import com.norriria.bkmportal.model.asset.FundAccountView;
import com.norriria.bkmportal.model.credit.TimeMachineView;
import com.norriria.bkmportal.model.loan.LoanView;
import com.norriria.bkmportal.model.lobby.LobbyView;
import com.norriria.bkmportal.model.transfer.TransferInfoView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 首页查询返回结构
 * 
 */
public class PublicIndexResultV4 extends CommonResult implements Serializable {

	/**
	 * 贷款信息
	 */
	public LoanView loanView;

	/**
	 * 资金账户信息
	 */
	public FundAccountView fundAccountView;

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
	 * String list with no Javadoc; nothing relates its entries to the view fields, and it is null
	 * until assigned.
	 */
	public List<String> cardViewOrder;

	/**
	 * 时光机信息
	 */
	public TimeMachineView timeMachineView;
}
