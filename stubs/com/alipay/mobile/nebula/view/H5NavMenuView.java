/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.view;

import android.view.View;
import android.view.ViewGroup;

public interface H5NavMenuView {
    View getItemView(int position, ViewGroup parent);
}
