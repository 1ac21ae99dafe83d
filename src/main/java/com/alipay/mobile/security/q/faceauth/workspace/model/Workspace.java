/*
 * Lifecycle contract a workspace implements, running from init to destroy, with an upload step.
 */
package com.alipay.mobile.security.q.faceauth.workspace.model;

public interface Workspace {

  void init();

  void start(int what);

  void pause();

  void resume();

  void restart();

  void destroy();

  void upload();
}
