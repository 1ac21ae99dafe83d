/*
 * Serializable holder for channel and business sequence numbers and an operator id, inherited by
 * OpenAccountApplyInfo.
 */
package com.norriria.bkdepbuss.common.facade.model.param;

import java.io.Serializable;

public class PublicPropertyInfo implements Serializable {

    public String channelSeqNo;

    public String bussSeqNo;

    public String operatorId;
}
