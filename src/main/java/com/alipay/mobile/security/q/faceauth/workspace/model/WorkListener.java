/*
 * Callback through which work reports an error by integer code.
 */
package com.alipay.mobile.security.q.faceauth.workspace.model;

public interface WorkListener {

  public abstract void onWorkError(int what);
}
