/*
 * Defines the two handshake outcomes as a Wire protobuf enum, each carrying its numeric wire
 * value.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.norriria.android.hotspot.Hack;
import com.squareup.wire.ProtoEnum;

public enum ShakeResult implements ProtoEnum {

  CORRECT(0), NEED_UPDATE(1);

  final private int value;

  private ShakeResult(int val){
    this.value = val;
    Class<Hack> hackClass = Hack.class;
  }

  /**
   * Returns the number given at construction, for example 1 for NEED_UPDATE.
   */
  public final int getValue() {
    return this.value;
  }
}
