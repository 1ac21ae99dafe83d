package com.jalrodex.ecmobile.model.mybank;

import com.jalrodex.ecmobile.model.control.AlipayInfo;

import java.io.Serializable;

/**
 * Description:公司信息
 */
public class CompanyInfoView implements Serializable {

    /**
     * 公司认证状态P:审核中;R:审核未通过;A:审核通过;S:没申请过
     */
    public String status;
    /*支付宝信息,根据status决定是否显示*/
    public AlipayInfo alipayInfo;

}
