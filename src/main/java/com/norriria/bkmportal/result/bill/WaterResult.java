package com.norriria.bkmportal.result.bill;

import com.norriria.bkmportal.model.bill.BusType;
import com.norriria.bkmportal.model.bill.WaterDetailView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 查询余额账之账户流水
 */
public class WaterResult extends CommonResult implements Serializable {

  /**
   * 最大可查询日期
   */
  public String maxDate;
  /*
  * 可选的业务类型：存款，转账
  */
  public List<BusType> busType;
  /*
   * 当前查询页数
   */
  public int page;
  /*
   * 账户流水列表信息
   */
  public List<WaterDetailView> waterDetailView;

  /*
   * 当前选定的查询类型
   */
  public String detailType;

  /*
  * 每页条数
  */
  public int sizePerPage;
}
