/*
 * Result holder extending CommonRpcResult that carries a public list of CardInfo entries for a
 * bound-cards query.
 */
package com.alipay.fc.custprod.biz.service.gw.result.register;

import com.alipay.fc.custprod.biz.service.gw.model.CardInfo;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 已绑定卡列表查询返回值
 */
public class BindedCardsQueryResult extends CommonRpcResult implements Serializable {

	/**
	 * A null list is different from an empty one, because the field stays null until assigned, so
	 * check for both before iterating.
	 */
	public List<CardInfo> bindedCardInfoList;

    public BindedCardsQueryResult() {
        // reference the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }

}
