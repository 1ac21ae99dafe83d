package com.norriria.mobile.commonui.widget.keyboard;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher for the safe edit text; a subclass overrides only the callbacks it needs.
 */
public class APSafeTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
