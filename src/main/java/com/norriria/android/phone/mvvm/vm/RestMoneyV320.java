/*
 * Plain holder for a remaining-amount display: the amount text, its color, a caption and a click
 * action.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * "amount" : "1523",
 "amountColor" : "#a01129",
 "text" : "本月剩余可用(元)"
 */
public class RestMoneyV320 extends ViewModel {
    public Action actionSPM;
    public String amount;

    public String amountColor;

    public String text;


}
