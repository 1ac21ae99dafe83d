/*
 * Holds account identifiers as a plain list of strings, null until assigned.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class LoanSignedAccResult extends CommonResult implements Serializable {
    public List<String> accounts;
}
