package com.norriria.bkmportal.model.adv;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * 广告卡片信息数据结构
 */
public class AdvCard extends ToString implements Serializable {

  /**
   * 广告跳转URL
   */
  public String targetUrl;

  /**
   * 图片地址加载URL
   */
  public String imgUrl;
}
