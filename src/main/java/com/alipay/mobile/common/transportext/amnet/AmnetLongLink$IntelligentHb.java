/*
 * Holds the mutable intelligent-heartbeat state of a long link next to its configuration.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$IntelligentHb
{
  public Configuration$IntelligentHb cfgHb = new Configuration$IntelligentHb();
  public int nKeep = -1;
  public int nFail = 0;
  public int using = -1;
  public int trying = 0;
  /**
   * The stamp starts one invalid-time span below zero. It reads the cfgHb built just above, which
   * field order guarantees is already set.
   */
  public long stamp = -this.cfgHb.timeInvalid;

  AmnetLongLink$IntelligentHb()
  {
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }
}
