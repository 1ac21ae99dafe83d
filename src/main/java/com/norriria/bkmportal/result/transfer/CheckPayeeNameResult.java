package com.norriria.bkmportal.result.transfer;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 校验收款人姓名返回结果
 */
public class CheckPayeeNameResult  extends CommonResult implements Serializable {

    /**
     * 收款人姓名是否有效
     */
    public boolean payeeNameValid;
}
