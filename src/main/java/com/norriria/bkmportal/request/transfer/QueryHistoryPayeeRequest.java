/*
 * Holds one count limit, maxCount, which is 7 unless the caller assigns another value.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

/**
 * 查询历史收款人
 *
 */
public class QueryHistoryPayeeRequest implements Serializable {
    public int maxCount = 7;
}
