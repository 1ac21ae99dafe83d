/*
 * Request subtype adding a version string, empty by default; the inherited type still starts at 1.
 */
package com.alipay.mobile.security.q.faceauth.model.rpc;

public class UpdateConfigRequest
  extends Request
{
  private String version = "";
  
  public String getVersion()
  {
    return this.version;
  }
  
  public void setVersion(String version)
  {
    this.version = version;
  }
}
