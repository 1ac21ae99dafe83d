/*
 * Query base that adds business sequence number, channel sequence number and status strings to the
 * identifiers from BaseCommand.
 */
package com.norriria.bkdepbuss.common.facade.model.base;

import java.io.Serializable;

public class BaseOperateQueryCommand extends BaseCommand implements Serializable {


    public String bussSeqNo;

    public String channelSeqNo;

    public String status;


}
