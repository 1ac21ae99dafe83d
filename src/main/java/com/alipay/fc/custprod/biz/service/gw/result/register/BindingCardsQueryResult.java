/*
 * Result holder extending CommonRpcResult with a String-keyed map of card bind info and two
 * further public strings, all assigned directly.
 */
package com.alipay.fc.custprod.biz.service.gw.result.register;

import com.alipay.fc.custprod.biz.service.gw.model.AlipayCardBindInfo;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;
import java.util.Map;

/**
 * @describe 绑定卡列表查询返回值
 */
public class BindingCardsQueryResult extends CommonRpcResult implements Serializable {
	/**
	 * The field is null until assigned, and get returns null for a key that is not present, so
	 * both cases need a check.
	 */
	public Map<String, AlipayCardBindInfo> bindingCardInfo;
    public String defaultDisPlayUserId;
    public String pdSeqNo;

    public BindingCardsQueryResult() {
        // reference the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }
}
