/*
 * Wraps the list of per-scene AuthoritySceneCheckView results; the list is null until assigned.
 */
package com.norriria.bkmportal.model.authority;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class AuthorityView extends ToString implements Serializable {

  /** 用户授权判断结果 */
  public List<AuthoritySceneCheckView> authoritySceneCheckViews;
}
