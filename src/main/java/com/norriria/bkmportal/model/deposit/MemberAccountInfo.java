/*
 * Member account record giving its type and arrangement number, plus the list of bound accounts,
 * each a BindingAccount from the transfer package.
 */
package com.norriria.bkmportal.model.deposit;

import com.norriria.bkmportal.model.transfer.BindingAccount;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class MemberAccountInfo extends ToString implements Serializable {

  /**
   * 账户类型
   */
  public String accountType;

  /**
   * 账户对应的arrangementNo
   */
  public String arrangementNo;

  /**
   * 绑定的账号列表
   */
  public List<BindingAccount> bindingAccounts;
}
