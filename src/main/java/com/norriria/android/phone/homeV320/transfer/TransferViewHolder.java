/*
 * A RecyclerView holder that carries the JSON of the last model bound to it and the data binding
 * inflated into its item view.
 */
package com.norriria.android.phone.homeV320.transfer;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TransferViewHolder extends RecyclerView.ViewHolder {
    /**
     * Compared with the next model's JSON to skip rebinding unchanged content.
     */
    String data;
    ViewDataBinding viewDataBinding;
    public TransferViewHolder(View itemView) {
        super(itemView);
    }
}
