/*
 * Abstract base for request models, carrying one settable integer type code.
 */
package com.alipay.mobile.security.q.faceauth.model.rpc;

public abstract class Request
{
  public static final int TYPE_UP_CONFIG = 0;
  public static final int TYPE_UP_IMAGE = 1;
  public static final int TYPE_UP_BEHAVE = 2;
  /**
   * Starts at 1, equal to TYPE_UP_IMAGE, until setType replaces it.
   */
  private int type = 1;
  
  public int getType()
  {
    return this.type;
  }
  
  public void setType(int type)
  {
    this.type = type;
  }
}
