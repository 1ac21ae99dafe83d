/*
 * Item holder for LoanViewAdapter, keeping the module binding and the JSON of the last bound
 * model.
 */
package com.norriria.android.phone.homeV320.loan;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoanViewHolder extends RecyclerView.ViewHolder {
    ViewDataBinding viewDataBinding;
    String data;

    public LoanViewHolder(View itemView) {
        super(itemView);
    }
}
