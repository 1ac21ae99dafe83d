package com.norriria.bkmportal.result.transfer;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 转入能力查询
 *
 */
public class  TransferInAbilityResult  extends CommonResult implements Serializable {

    /**
     * 转入能力，true：是，false：否
     */
    public boolean transferInEnable;
}
