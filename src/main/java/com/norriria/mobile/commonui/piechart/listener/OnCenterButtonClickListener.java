/*
 * Callback that receives the View of a center-button click.
 */
package com.norriria.mobile.commonui.piechart.listener;

import android.view.View;

public interface OnCenterButtonClickListener {
	void onClick(View v);
}
