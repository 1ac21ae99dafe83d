/*
 * Declares the callback that builds or recycles the view for one list position.
 */
package com.norriria.android.phone.bill.ui;

import android.view.View;
import android.view.ViewGroup;

public interface GetItemViewCallback {

	View getItemView(int position, View convertView, ViewGroup parent);

}
