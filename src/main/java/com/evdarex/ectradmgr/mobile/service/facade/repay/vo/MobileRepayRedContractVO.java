package com.evdarex.ectradmgr.mobile.service.facade.repay.vo;

import java.io.Serializable;

/**
 * 合同信息
 * 
 *
 */
public class MobileRepayRedContractVO implements Serializable {

    /**
     * 隐藏文本
     */
    public String hideText;

    /**
     * 合同模板编号
     */
    public String contractTemplateNo;

}
