/*
 * Holds a keyword, a page number and a bank code; pageNo defaults to 0 when unset.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

/**
 * 查询银行
 *
 */
public class BankQueryRequest implements Serializable{
    public String keyword;
    public int pageNo;
    public String bankCode;
}
