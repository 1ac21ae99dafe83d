/*
 * Result of one authorization check: whether it was granted, for which scene, and a list of
 * pending to-do strings.
 */
package com.norriria.bkmportal.model.authority;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class AuthoritySceneCheckView extends ToString implements Serializable {

  /** 是否拥有授权权限 */
  public boolean granted;

  /** 授权场景 */
  public String authorityScene;

  /** 待办事项 */
  public List<String> todoList;
}
