package com.jalrodex.ecmobile.model.mybank;

import com.jalrodex.ecmobile.model.control.Button;

import java.io.Serializable;
import java.util.List;

/**
 * Description:开通信用engine
 */
public class CreditApplyView implements Serializable {

    /**
     * 借款金额、费率描述
     */
    public String       creditAmtInfo;
    /**
     * 授信描述区域
     */
    public List<String> creditDescriptions;
    /*拒绝的code，自定义码*/
    public String       refuseReason;
    /*开启操作按钮区域*/
    public Button       button;
}
