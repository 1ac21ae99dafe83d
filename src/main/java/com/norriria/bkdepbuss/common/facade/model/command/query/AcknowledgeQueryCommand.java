/*
 * Adds no fields, so the query is exactly the inherited sequence numbers, status and identifiers.
 */
package com.norriria.bkdepbuss.common.facade.model.command.query;

import com.norriria.bkdepbuss.common.facade.model.base.BaseOperateQueryCommand;

public class AcknowledgeQueryCommand extends BaseOperateQueryCommand {

}
