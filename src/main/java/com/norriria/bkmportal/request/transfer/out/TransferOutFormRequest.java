/*
 * Pairs an arrangement number with a history payee contract account id string.
 */
package com.norriria.bkmportal.request.transfer.out;

import java.io.Serializable;

public class TransferOutFormRequest implements Serializable {
    public String arrangementNo;
    public String historyPayeeContractAccountId;
}
