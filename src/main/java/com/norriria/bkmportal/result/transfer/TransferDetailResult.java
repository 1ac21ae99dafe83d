package com.norriria.bkmportal.result.transfer;

import com.norriria.bkmportal.model.transfer.TransferDetailInfo;
import com.norriria.bkmportal.model.view.RowView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 转账申请详情返回对象
 *
 */
public class TransferDetailResult extends CommonResult implements Serializable {
    /**
     * 转账详情信息
     */
    public TransferDetailInfo transferDetailInfo;

    /**
     *明细信息列表视图
     */
    public List<RowView> rowViews;
}
