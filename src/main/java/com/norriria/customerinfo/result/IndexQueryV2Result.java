package com.norriria.customerinfo.result;

import com.norriria.customerinfo.model.asset.FundAccountView;
import com.norriria.customerinfo.model.credit.TimeMachineView;
import com.norriria.customerinfo.model.loan.LoanView;
import com.norriria.customerinfo.model.msg.MessageView;
import com.norriria.customerinfo.model.transfer.TransferInfoView;
import com.norriria.customerinfo.model.user.UserView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 首页查询请求结果
 */
public class IndexQueryV2Result extends CommonResult implements Serializable {

    /**
     * 用户基本信息展示
     */
    public UserView         userView;

    /**
     * 转账快捷入口展示
     */
    public TransferInfoView transferInfoView;

    /**
     * 账户总余额展示
     */
    public FundAccountView fundAccountView;

    /**
     * 借款入口展示
     */
    public LoanView         loanView;

    /**
     * 消息展示
     */
    public MessageView      messageView;

    /**
     * 时光机入口
     */
    public TimeMachineView    timeMachineView;
}
