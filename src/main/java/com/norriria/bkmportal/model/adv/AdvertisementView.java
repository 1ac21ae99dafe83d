/*
 * Holds a list of advertisement cards, plus the visible flag inherited from VisibleView, which
 * starts true.
 */
package com.norriria.bkmportal.model.adv;

import com.norriria.bkmportal.model.VisibleView;

import java.io.Serializable;
import java.util.List;

public class AdvertisementView extends VisibleView implements Serializable {

  /**
   * 广告卡片信息
   */
  public List<AdvCard> advCards;
}
