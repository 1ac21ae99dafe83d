/*
 * Adds a single business sequence number string to BaseCommand.
 */
package com.norriria.bkdepbuss.common.facade.model.base;

import java.io.Serializable;

public class BaseQueryBizCommand extends BaseCommand implements Serializable {


    public String bussSeqNo;

}
