/*
 * A loan purpose, given as a code and a description.
 */
package com.jalrodex.ecmobile.model.control;

import java.io.Serializable;

public class LoanPurpose implements Serializable {

    public String purposCode;
    public String purposDesc;
}
