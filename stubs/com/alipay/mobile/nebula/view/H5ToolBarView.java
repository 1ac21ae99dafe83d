/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.view;

import android.view.View;

public interface H5ToolBarView {
    View getContentView();
}
