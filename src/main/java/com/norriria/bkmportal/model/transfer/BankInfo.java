package com.norriria.bkmportal.model.transfer;

import java.io.Serializable;

/**
 * @ClassName BankInfo
 */
public class BankInfo implements Serializable {

    /**
     * 银行名称
     */
    public String name;

    /**
     * 银行编码
     */
    public String code;

    /**
     * 序号
     */
    public String seqNo;

    /**
     * 银行logo地址
     */
    public String logoUrl;

    /**
     * 简拼, 拼音首字母
     */
    public String spellInfo;

}
