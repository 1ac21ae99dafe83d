package com.norriria.bkmportal.result.bill;

import com.norriria.bkmportal.model.bill.BillDetailView;
import com.norriria.bkmportal.model.bill.BusType;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 查询配额还款账单
 */
public class BillResult extends CommonResult implements Serializable {

  /**
   * 最大可查询日期
   */
  public String maxDate;
  /*
  * 可选的业务类型：存款，理财，转账
  */
  public List<BusType> busiTypes;
  /*
   * 可选的状态类型：账单未确认，已确认，未入账，已入账
   */
  public List<BusType> statusTypes;
  /*
   * 当前查询页数
   */
  public int page;
  /*
   * 每条账单列信息
   */
  public List<BillDetailView> billDetailView;
  /*
   * 当前选定的查询类型
   */
  public String status;
  /*
   * 当前选定的查询类型
   */
  public String busiType;
  /*
   * 每页条数
   */
  public int sizePerPage;


}
