/*
 * Operation query that adds a legal document number and a competent authority number to the
 * inherited sequence and status fields.
 */
package com.norriria.bkdepbuss.common.facade.model.command.query;

import com.norriria.bkdepbuss.common.facade.model.base.BaseOperateQueryCommand;

import java.io.Serializable;

public class CompulsoryDeductionQueryCommand extends BaseOperateQueryCommand implements Serializable {

    public String legalDocNo;

    public String competentAuthorityNo;

}
