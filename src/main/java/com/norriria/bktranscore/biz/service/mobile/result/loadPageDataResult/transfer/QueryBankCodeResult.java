/*
 * Wraps a single BankVO in bankVO, which stays null until a caller assigns one.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.bktranscore.common.service.model.BankVO;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class QueryBankCodeResult extends ToString implements Serializable {
    public BankVO bankVO;

}
