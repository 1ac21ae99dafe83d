/*
 * Lists report message kinds as Wire protobuf enum constants, and getValue returns the integer
 * written for each, numbered 0 to 2 in declaration order.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.norriria.android.hotspot.Hack;
import com.squareup.wire.ProtoEnum;

public enum MmtpReportMsgType
  implements ProtoEnum
{
  REPORT_RECEIVED_MSG_ID(0),
  REPORT_MULTICAST_ACK(1),
  REPORT_SERVER_SHUTDOWN(2);
  
  private final int value;
  
  private MmtpReportMsgType(int value)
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
