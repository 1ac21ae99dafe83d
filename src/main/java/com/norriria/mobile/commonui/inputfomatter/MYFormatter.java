package com.norriria.mobile.commonui.inputfomatter;

import android.text.Editable;

/**
 * Reformats the text of an input box as it is typed (card numbers in groups, amounts...). The box
 * copies its length filter into a field of the formatter whose type starts with "InputFilter".
 */
public interface MYFormatter {
    void format(Editable text);
}
