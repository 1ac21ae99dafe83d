/*
 * Adds detailTypeName, evCode, pdCode and business and channel sequence numbers to the card number
 * from MobileCommand.
 */
package com.norriria.bkfundbuss.biz.mobile.command;

import java.io.Serializable;

public class HistoryDetailCommand extends MobileCommand implements Serializable {
    public String detailTypeName;

    public String evCode;

    public String pdCode;

    public String bussSeqNo;

    public String channelSeqNo;
}
