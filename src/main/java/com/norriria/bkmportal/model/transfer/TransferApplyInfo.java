package com.norriria.bkmportal.model.transfer;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * @ClassName TransferApplyInfo
 */
public class TransferApplyInfo extends ToString implements Serializable {

    /**
     * 转账流水号
     */
    public String transApplyNo;

    /**
     * 转账状态
     */
    public String status;

    /**
     * 转账摘要
     */
    public String summary;

    /**
     * 用户密文卡号
     */
    public String encryptCardNo;

    /**
     * 卡号
     */
    public String cardNo;

    /**
     * 转账凭证号
     */
    public String transVoucherNo;

    /**
     * 转账摘要标题
     */
    public String title;

    /**
     * 交易失败原因
     */
    public String failReason;

}
