/*
 * Carries an account number and an rdsData string as public serializable fields.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

public class AccountQueryRequest implements Serializable {


    public String accountNo;
    public String rdsData;
}
