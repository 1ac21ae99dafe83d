/*
 * Made of seven String fields, all null until set: alipayUserId, account and accountName, and
 * their View- and encrypt-named counterparts.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class QueryAlipayAccountResult extends ToString implements Serializable {

    public String alipayUserId;
    public String account;
    public String accountName;
    public String accountView;
    public String accountNameView;
    public String encryptAccount;
    public String encryptAccountName;

}
