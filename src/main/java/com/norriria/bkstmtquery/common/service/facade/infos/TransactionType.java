package com.norriria.bkstmtquery.common.service.facade.infos;

import java.io.Serializable;

/**
 * 交易类型
 */
public class TransactionType  extends BaseInfo implements Serializable  {
    /**
     * 类型code
     */
    public String typeCode;
    /**
     * 类型名称
     */
    public String typeName;
}
