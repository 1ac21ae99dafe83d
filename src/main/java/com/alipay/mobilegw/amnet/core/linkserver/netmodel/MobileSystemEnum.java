/*
 * Names a mobile operating system as a Wire protobuf enum, and getValue returns the wire number,
 * with UNKNOWN taking 0.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.norriria.android.hotspot.Hack;
import com.squareup.wire.ProtoEnum;

public enum MobileSystemEnum
  implements ProtoEnum
{
  UNKNOWN(0),
  IOS(1),
  ANDROID(2);
  
  private final int value;
  
  private MobileSystemEnum(int value)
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
