/*
 * Carries the customer's current reserved phone number in three public string forms: the
 * IPP-encrypted value, a display value, and a separately encrypted value.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transferBind;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class QueryCustBindPhoneResult extends ToString implements Serializable{
    /**
     *
     * 客户当前预留手机号IPP加密;
     */
    public String bindPhone;

    /**
     *
     * 客户当前预留手机可展示号;
     */
    public String bindPhoneView;

    /**
     *
     * 客户当前预留手机号加密;
     */
    public String encryptBindPhone;
}
