/*
 * Inherits the sequence numbers and operator id from PublicPropertyInfo and adds arrangememtNo,
 * card number, status, error message and customRoleNo.
 */
package com.norriria.bkdepbuss.common.facade.model.param;

import java.io.Serializable;

public class OpenAccountApplyInfo extends PublicPropertyInfo implements Serializable {

    public String arrangememtNo;

    public String cardNo;

    public String status;

    public String errorMsg;

    public String customRoleNo;

}
