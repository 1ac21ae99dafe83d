/*
 * Adds the Taobao seller view, the DhbAccountView and the same ten numbered advertisement slots as
 * IndexQueryResultV5 to the fields of PublicIndexResultV4. Compared with IndexQueryResultV5, it
 * lacks only the user and certify views, and it inherits neither class.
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
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 首页查询返回结构
 * 
 */
public class PublicIndexResultV5 extends CommonResult implements Serializable {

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
	 * 广告信息
	 */
	public AdvertisementView advertisementView0;
	/**
	 * Unlike slot 0, these carry no Javadoc, but they hold the same AdvertisementView type and
	 * each stays null until set.
	 */
	public AdvertisementView advertisementView1;
	public AdvertisementView advertisementView2;
	public AdvertisementView advertisementView3;
	public AdvertisementView advertisementView4;
	public AdvertisementView advertisementView5;
	public AdvertisementView advertisementView6;
	public AdvertisementView advertisementView7;
	public AdvertisementView advertisementView8;
	public AdvertisementView advertisementView9;

	/**
	 * Declared after the advertisement slots here but before them in IndexQueryResultV5; field
	 * order in source does not change how the fields are accessed.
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
}
