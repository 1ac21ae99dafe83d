/*
 * Adds access to a backing View and its visibility to MYViewInterface.
 */
package com.norriria.mobile.commonui.widget;

import android.view.View;

public interface MYViewGroupInterface extends MYViewInterface {

    View getView();

    int getVisibility();
}
