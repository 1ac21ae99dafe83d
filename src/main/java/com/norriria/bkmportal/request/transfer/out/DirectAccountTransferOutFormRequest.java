/*
 * Serializable request holding only an arrangement number string.
 */
package com.norriria.bkmportal.request.transfer.out;

import java.io.Serializable;

public class DirectAccountTransferOutFormRequest implements Serializable {

        public String arrangementNo;
}
