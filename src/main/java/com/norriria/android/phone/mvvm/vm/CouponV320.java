/*
 * A plain public-field holder for a coupon: an open flag, a tag text with its background color,
 * four title lines and an ActionV320 for taps.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class CouponV320
        extends ViewModel {
    public boolean isOpen;
    public String tagText;
    public String tagBgColor;
    public String title1;
    public String title2;
    public String title3;
    public String title4;
    public ActionV320 actionSPM;
}
