/*
 * Paged statement response: PageResult adds page and sizePerPage, statements holds MobileStatement
 * rows, and busiTypes and statusTypes list ItemType options next to the selected status and
 * busiType strings.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import com.norriria.bkstmtquery.common.service.facade.infos.ItemType;

import java.io.Serializable;
import java.util.List;

public class MobileStatementResult extends PageResult implements Serializable {
    /**
     * 状态
     */
    public String status;
    /**
     * 业务类型
     */
    public String busiType;

    /**
     * 日期组件显示日期
     */
    public String maxDate;

    /**
     * 账单列表
     */
    public List<MobileStatement> statements;

    public List<ItemType> busiTypes;

    public List<ItemType> statusTypes;
}
