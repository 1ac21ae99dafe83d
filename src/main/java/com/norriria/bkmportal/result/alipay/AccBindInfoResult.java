package com.norriria.bkmportal.result.alipay;

import com.norriria.bkmportal.model.alipay.TbShopInfoView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 查询会员账户与绑定的淘宝账户的绑定基础信息
 */
public class AccBindInfoResult extends CommonResult implements Serializable {

  /**
   * 淘宝店铺信息
   */
  public TbShopInfoView tbShopInfoView;
}
