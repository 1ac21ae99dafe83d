package com.jalrodex.ecmobile.model.mybank;

import com.jalrodex.ecmobile.model.control.AlipayInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Description:绑定信息展示
 * 针对（场景三用，场景四无需判断支付宝帐号是否关联网商，直接授权即可自动关联，无需判断展示)
 */
public class AlipayBindInfo implements Serializable {

    /**
     * 0:未关联;1:已关联;2:未关联并且冻结
     */
    public int                 status;
    /**
     * 关联信息,目前只显示一个
     */
    public List<AlipayInfo>    alipayInfos;
}
