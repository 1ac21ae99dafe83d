/*
 * Gives a login-name auto-complete input the login_name_input_bg drawable, applied once from
 * either constructor.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.norriria.android.phone.customer.account.R;

public class MYLoginAutoCompleteTextView extends MYAutoCompleteTextView {

    public MYLoginAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public MYLoginAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // With exactly one child view, the background goes on that child; with zero or several
        // children it is set on this view itself.
        if (getChildCount() == 1) {
            getChildAt(0).setBackgroundResource(R.drawable.login_name_input_bg);
        } else {
            this.setBackgroundResource(R.drawable.login_name_input_bg);
        }
    }
}
