/*
 * Holds a payee name, a payee number and a show flag, each with a getter and setter. The flag
 * starts false, and the two strings stay null until they are set.
 */
package com.norriria.android.phone.trans.model;

public class UserInputContent
{
  private boolean mNeedShow = false;
  private String mPayeeName;
  private String mPayeeNo;
  
  public String getPayeeName()
  {
    return this.mPayeeName;
  }
  
  public String getPayeeNo()
  {
    return this.mPayeeNo;
  }
  
  public boolean isNeedShow()
  {
    return this.mNeedShow;
  }
  
  public void setNeedShow(boolean needShow)
  {
    this.mNeedShow = needShow;
  }
  
  public void setPayeeName(String payeeName)
  {
    this.mPayeeName = payeeName;
  }
  
  public void setPayeeNo(String payeeNo)
  {
    this.mPayeeNo = payeeNo;
  }
}
