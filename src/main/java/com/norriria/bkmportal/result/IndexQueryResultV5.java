/*
 * Holds the same members as IndexQueryResultV4, plus a DhbAccountView and ten numbered
 * AdvertisementView slots next to the unnumbered advertisementView. It does not extend the V4
 * class, so the shared fields are declared twice and a change to one class does not reach the
 * other. Every member is a public reference that is null until set.
 */
package com.norriria.bkmportal.result;

import com.norriria.bkmportal.model.adv.AdvertisementView;
import com.norriria.bkmportal.model.asset.DhbAccountView;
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
public class IndexQueryResultV5 extends CommonResult implements Serializable {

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
	 * Same string list as in IndexQueryResultV4; it is null until assigned and nothing here ties
	 * its entries to the fields.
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
	/**
	 * 大存
	 */
	public DhbAccountView dhbAccountView;
	
	/**
	 * Fixed slots instead of a list: each one is a separate field that may be null, so adding an
	 * eleventh slot means adding a field here and also in PublicIndexResultV5.
	 */
	public AdvertisementView advertisementView0;
	public AdvertisementView advertisementView1;
	public AdvertisementView advertisementView2;
	public AdvertisementView advertisementView3;
	public AdvertisementView advertisementView4;
	public AdvertisementView advertisementView5;
	public AdvertisementView advertisementView6;
	public AdvertisementView advertisementView7;
	public AdvertisementView advertisementView8;
	public AdvertisementView advertisementView9;
	

}
