// Stand-in for the EasyFloat floating-window library's OnFloatCallbacks (no registry serves the library):
// told when a float was created (or failed to be), shown and dismissed.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnFloatCallbacks {
    void createdResult(boolean isCreated, String msg, View view);

    void show(View view);

    void dismiss();
}
