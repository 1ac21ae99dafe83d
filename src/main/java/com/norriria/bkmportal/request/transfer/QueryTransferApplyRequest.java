/*
 * Serializable request holding only a transfer apply number string.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

public class QueryTransferApplyRequest implements Serializable {

    public String transApplyNo;
}
