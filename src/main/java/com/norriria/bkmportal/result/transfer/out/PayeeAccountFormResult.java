/*
 * Wraps one PayeeAccountForm in a CommonResult response. The field is public and stays null until
 * assigned.
 */
package com.norriria.bkmportal.result.transfer.out;

import com.norriria.bkmportal.model.transfer.PayeeAccountForm;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class PayeeAccountFormResult extends CommonResult implements Serializable {
    public PayeeAccountForm payeeAccountForm;
}
