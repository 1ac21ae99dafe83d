/*
 * Two observable flags whose changes drive the checkout's background fade and slide animations;
 * ConfirmInfo clears both to close.
 */
package com.norriria.android.account.checkStand;

import android.databinding.ObservableBoolean;

/**
 * 收银台底层容器的viewModel
 */
public class CheckStandVM {

    public final ObservableBoolean animBgColor = new ObservableBoolean();  //是否要执行背景渐变动画
    public final ObservableBoolean animScrollUp = new ObservableBoolean(); //是否要执行上滑或下滑动画

}
