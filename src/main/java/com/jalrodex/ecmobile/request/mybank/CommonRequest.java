package com.jalrodex.ecmobile.request.mybank;

import java.io.Serializable;

/**
 * Description:rpc提款基础请求区域
 */
public class CommonRequest implements Serializable {

    /**
     * 渠道(ecologyPartner：第三方；normal：小额贷；）
     */
    public String channel;
}
