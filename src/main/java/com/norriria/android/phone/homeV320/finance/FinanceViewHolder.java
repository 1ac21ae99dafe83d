/*
 * Row holder that keeps its data binding and the JSON of the last model bound to it, which
 * FinanceViewAdapter uses to skip unchanged rebinds.
 */
package com.norriria.android.phone.homeV320.finance;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FinanceViewHolder extends RecyclerView.ViewHolder {
    ViewDataBinding viewDataBinding;
    String data;

    public FinanceViewHolder(View itemView) {
        super(itemView);
    }
}
