package com.norriria.bkmportal.model.transfer;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName PayeeAccountRecognition
 */
public class PayeeAccountRecognition extends ToString implements Serializable {

    /**
     * 是否识别成功
     */
    public boolean recognized;

    /**
     * 识别出的银行卡账号信息
     */
    public List<PayeeAccount> payeeAccountList;

    /**
     * 转账方式
     */
    public String transferType;

}
