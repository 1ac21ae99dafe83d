/*
 * Callback a widget invokes with the tapped view when one of its buttons or surfaces is clicked.
 */
package com.norriria.android.bankstatement.widget.base;

import android.view.View;

public interface DialogClickListener {
    public void onClick(View v);
}
