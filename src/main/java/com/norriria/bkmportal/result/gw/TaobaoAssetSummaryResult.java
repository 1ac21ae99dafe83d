package com.norriria.bkmportal.result.gw;

import com.norriria.bkmportal.model.asset.AssetTbBnkPrdctView;
import com.norriria.bkmportal.model.asset.TradeTbBnkPrdctItmView;
import com.norriria.bkmportal.model.asset.TradeTbBnkPrdctView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 用户名下淘宝借呗信息汇总查询
 *
 */
public class TaobaoAssetSummaryResult extends CommonResult implements Serializable {

  /**
   *淘宝信贷资产汇总
   */
  public AssetTbBnkPrdctView assetTbBnkPrdctView;

  /**
   * 淘宝借呗贷款汇总
   */
  public TradeTbBnkPrdctView tradeTbBnkPrdctView;

  /**
   * 淘宝借呗贷款明细
   */
  public List<TradeTbBnkPrdctItmView> tradeTbBnkPrdctItmViews;

  /**
   * 是否是已签约的淘宝用户
   */
  public int tag;

}
