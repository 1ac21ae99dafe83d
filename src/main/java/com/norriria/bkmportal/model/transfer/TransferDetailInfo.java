package com.norriria.bkmportal.model.transfer;

import java.io.Serializable;

/**
 * @ClassName TransferDetailInfo
 * @Description 转账详情
 */
public class TransferDetailInfo implements Serializable {

    /**
     * 转账卡号密文
     */
    public String cardNo;

    /**
     * 调用方交易凭证号
     */
    public String voucherNo;

}
