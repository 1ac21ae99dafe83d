package com.norriria.customerinfo.model.transfer;

import com.norriria.customerinfo.model.VisibleView;

import java.io.Serializable;
import java.util.List;

/**
 * 转账快捷入口展示信息
 */
public class TransferInfoView extends VisibleView implements Serializable {

    /**
     * 最近转账常用收款人
     */
    public List<PayeeView> latestPayeeViews;

}
