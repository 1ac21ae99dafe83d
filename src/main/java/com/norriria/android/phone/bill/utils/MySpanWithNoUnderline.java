/*
 * A URL span drawn without an underline: URLSpan applies its link styling first, then the
 * underline it set is cleared.
 */
package com.norriria.android.phone.bill.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class MySpanWithNoUnderline extends URLSpan {

    public MySpanWithNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

}
