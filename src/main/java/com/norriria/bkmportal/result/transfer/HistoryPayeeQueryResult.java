package com.norriria.bkmportal.result.transfer;

import com.norriria.bkmportal.model.transfer.PayeeView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 历史收款人查询返回结果
 */
public class HistoryPayeeQueryResult extends CommonResult implements Serializable {

  /**
   * 收款人信息列表
   */
  public List<PayeeView> historyPayeeViews;
}
