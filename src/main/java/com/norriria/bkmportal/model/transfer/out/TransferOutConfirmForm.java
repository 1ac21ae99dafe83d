package com.norriria.bkmportal.model.transfer.out;

import java.io.Serializable;

/**
 * @ClassName TransferOutConfirmForm
 * @Description 转账通用确认表单
 */
public class TransferOutConfirmForm implements Serializable {

    /**
     * 短信验证
     */
    public String tsId;

    /**
     * 通知手机号
     */
    public String noticePhoneNo;

    /**
     * 附言
     */
    public String remark;

    /**
     * 附言是否必填
     */
    public boolean remarkRequired;

}
