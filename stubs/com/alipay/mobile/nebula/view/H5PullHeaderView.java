/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.view;

import android.view.View;

public interface H5PullHeaderView {
    void onProgressUpdate(int progress);

    void showOpen();

    void showLoading();

    void showFinish();

    void setLastRefresh();

    void showOver();

    View getContentView();
}
