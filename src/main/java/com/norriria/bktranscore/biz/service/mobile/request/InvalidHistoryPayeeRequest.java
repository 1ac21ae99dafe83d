package com.norriria.bktranscore.biz.service.mobile.request;

import java.io.Serializable;

/**
 * 作废历史收款人
 */
public class InvalidHistoryPayeeRequest implements Serializable{

    /**
     * 关系id
     */
    public String contactAccountId;

}
