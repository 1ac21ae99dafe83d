/*
 * Enumerates error codes as Wire protobuf enum constants, where getValue returns each constant's
 * fixed wire number.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.norriria.android.hotspot.Hack;
import com.squareup.wire.ProtoEnum;

public enum MmtpError
  implements ProtoEnum
{
  /**
   * Zero marks the absence of an error, and codes 1 through 4 name failures.
   */
  NO_ERROR(0),
  UNCOMPRESS_FAILED(1),
  UNKNOWN_COMPRESS_ALGORITHM(2),
  UNKNOWN_COMPRESS_ALGORITHM_DICTIONARY(3),
  HPACK_UNCOMPRESS_ERROR(4);
  
  private final int value;
  
  private MmtpError(int value)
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
