package com.norriria.bkmportal.model.credit;

import com.norriria.bkmportal.model.VisibleView;

import java.io.Serializable;

/**
 * online defaults to false. creditMonitorApplyStatus takes only the codes listed, such as "I_Y" or
 * "O_E".
 */
public class TimeMachineView extends VisibleView implements Serializable {

  /**
   * 动态数据是否拉取成功标记
   */
  public boolean online;

  /**
   * 文案
   */
  public String creditTitle;

  /**
   * 更多信息申请状态:
   * W : 未开通
   * Y:已开通
   * I_Y:已开通,但升级资质中
   * I_N:已开通，升级资质不合格
   * O:已开通,试用中
   * O_E:到期的试用
   */
  public String creditMonitorApplyStatus;
}
