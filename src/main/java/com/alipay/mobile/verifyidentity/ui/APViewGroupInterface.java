/*
 * Extends the style contract with access to the backing View and its visibility.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.view.View;

public interface APViewGroupInterface extends APViewInterface {
    View getView();

    int getVisibility();
}
