/*
 * Carries a list of BankVO in bankList plus two int fields, currentPageNo and totalPageNo, which
 * default to 0; nothing here keeps one within the other.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.bktranscore.common.service.model.BankVO;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class QueryMatchBankResult extends ToString implements Serializable {

    public List<BankVO> bankList;
    public int          currentPageNo;
    public int          totalPageNo;

}
