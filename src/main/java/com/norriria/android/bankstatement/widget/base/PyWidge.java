/*
 * Common entry point for the widgets; each implementation decides how to read its string
 * arguments.
 */
package com.norriria.android.bankstatement.widget.base;

public interface PyWidge {
    public void show(String... args);
}
