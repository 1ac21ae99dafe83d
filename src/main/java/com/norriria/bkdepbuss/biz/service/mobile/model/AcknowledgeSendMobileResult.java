/*
 * Result of every CustomerAcknowledgeService call: MobileResult plus a status string.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import java.io.Serializable;

public class AcknowledgeSendMobileResult extends MobileResult implements Serializable{

    public String status;

}
