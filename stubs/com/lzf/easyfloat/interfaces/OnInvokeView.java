// Stand-in for the EasyFloat floating-window library's OnInvokeView (no registry serves the library):
// called with the float's inflated layout so the caller can bind it.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
