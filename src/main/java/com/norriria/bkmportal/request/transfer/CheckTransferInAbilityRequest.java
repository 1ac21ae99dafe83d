/*
 * Serializable request whose only field is a card number string.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

public class CheckTransferInAbilityRequest implements Serializable {


    public String cardNo;
}
