/*
 * Holds a payee view plus a list of matched-pinyin string arrays, which starts empty and which
 * setMatchedPinYin replaces rather than extends.
 */
package com.norriria.android.phone.trans.model;

import com.norriria.bkmportal.model.transfer.PayeeView;

import java.util.ArrayList;
import java.util.List;

public class LoaclHistoryPayee
{
  public List<String[]> matchedPinYin = new ArrayList<>();
  public PayeeView payeeView;
  
  public void setMatchedPinYin(List<String[]> matchedPinYin)
  {
    this.matchedPinYin = matchedPinYin;
  }
}
