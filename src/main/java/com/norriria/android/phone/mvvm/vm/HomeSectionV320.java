package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * Plain data holder for a section's title, header and footer heights, and actions.
 */
public class HomeSectionV320 extends ViewModel {
    public String title;
    public Action titleActionSPM;
    public int headerHeight;
    public int footerHeight;
    public String footerText;
    public Action footerActionSPM;
}
