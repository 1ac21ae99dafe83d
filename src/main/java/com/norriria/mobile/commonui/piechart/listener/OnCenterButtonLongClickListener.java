/*
 * Callback that receives the View of a center-button long click.
 */
package com.norriria.mobile.commonui.piechart.listener;

import android.view.View;

public interface OnCenterButtonLongClickListener {
	void onLongClick(View v);
}
