/*
 * Row holder keeping the row's data binding and the JSON of the view model last bound into it.
 */
package com.norriria.android.phone.homeV320.setting;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SettingViewHolder extends RecyclerView.ViewHolder {
    ViewDataBinding viewDataBinding;
    String data;

    public SettingViewHolder(View itemView) {
        super(itemView);
    }
}
