/*
 * A serializable result with one public text field, bindDetailDesc, which holds the bind detail
 * description.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transferBind;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class QueryBindDescResult extends ToString implements Serializable {

  /**
   * 描述
   */
  public String             bindDetailDesc;

}
