/*
 * Base for views that carry one visible flag, which subclasses inherit and which starts as true.
 */
package com.norriria.bkmportal.model;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class VisibleView extends ToString implements Serializable {

  /**
   * 是否可见，为False时将隐藏该字段
   */
  public boolean visible = true;
}
