/*
 * Maps network types to the Wire protobuf enum numbers that getValue returns.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.norriria.android.hotspot.Hack;
import com.squareup.wire.ProtoEnum;

public enum MobileNetworkEnum
  implements ProtoEnum
{
  OTHER(0),
  G2NET(1),
  /**
   * Numbering jumps from 1 to 3, so no constant carries the value 2.
   */
  G2WAP(3),
  G3(4),
  G4(5),
  WIFI(6);
  
  private final int value;
  
  private MobileNetworkEnum(int value)
  {
    this.value = value;
    Class<Hack> c = Hack.class;
  }
  
  @Override
  public final int getValue()
  {
    return this.value;
  }
}
