/*
 * Base of the bkfundbuss mobile commands; supplies only a card number.
 */
package com.norriria.bkfundbuss.biz.mobile.command;

import java.io.Serializable;

public class MobileCommand implements Serializable {

    public String cardNo;

}
