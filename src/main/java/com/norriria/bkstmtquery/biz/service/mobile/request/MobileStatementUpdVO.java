/*
 * Update request naming one statement by number, with a delete-or-restore flag string.
 */
package com.norriria.bkstmtquery.biz.service.mobile.request;

import java.io.Serializable;

public class MobileStatementUpdVO implements Serializable {

    /** 电子对账单流水号 */
    public String stmtNumber;

    /** 删除恢复标志 */
    public String deleteFlag;
}
