/*
 * Seller card view with an icon URL, a target URL, and two false-by-default flags: one for whether
 * data loaded and one for whether this is the default online card.
 */
package com.norriria.bkmportal.model.asset;

import com.norriria.bkmportal.model.VisibleView;

import java.io.Serializable;

public class TaobaoSellerView extends VisibleView implements Serializable {

  /**
   * 图标地址
   */
  public String imgUrl;

  /**
   * 跳转url
   */
  public String targetUrl;

  /**
   * 是否读取数据成功
   */
  public boolean online;

  /**
   * 是否默认在线卡
   */
  public boolean defaultType;
}
