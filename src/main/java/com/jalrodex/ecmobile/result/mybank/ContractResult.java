/*
 * Holds a contract's title, text and hash as plain strings, all null until assigned.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class ContractResult extends CommonResult implements Serializable {

    public String contractTitle;

    public String contractText;

    public String contractHash;

}
