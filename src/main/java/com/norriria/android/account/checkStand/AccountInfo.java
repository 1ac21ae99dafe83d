/*
 * Backs the checkout's account list page. It holds a list of AccountItem and an adapter that
 * inflates one data-bound row per item and sets the item as the accountItem variable. The cancel
 * handler switches the CheckStandFragment view pager back to page 0. setmList swaps in a new list
 * and refreshes every row.
 */
package com.norriria.android.account.checkStand;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.account.BR;
import com.norriria.android.account.R;
import com.norriria.android.account.fragment.CheckStandFragment;
import com.norriria.android.phone.common.service.Nav;

import java.util.ArrayList;

/**
 * 收银台账户列表界面
 */
public class AccountInfo {

    private ArrayList<AccountItem> mList;
    private CheckStandFragment mFragment;
    private RecyclerViewAdapter mAdapter;

    public AccountInfo(CheckStandFragment fragment) {
        mFragment = fragment;
        mAdapter = new RecyclerViewAdapter();
    }

    /**
     * 点击取消按钮
     */
    public void clickCancelBtn(View v) {
        if (mFragment != null) {
            // Does nothing when the object was built with a null fragment.
            mFragment.getBinding().viewPager.setCurrentItem(0);
        }
    }

    /**
     * 点击帮助按钮
     */
    public void clickHelpBtn(View v) {
        Nav.from(v.getContext()).toUri(Uri.parse(""));
    }

    public void setmList(ArrayList<AccountItem> mList) {
        this.mList = mList;
        // The list reference is kept, so later changes to it only show after another refresh such
        // as this call.
        mAdapter.notifyDataSetChanged();
    }

    public RecyclerViewAdapter getAdapter() {
        // The constructor already creates the adapter, so this branch is only a fallback.
        if (mAdapter == null) {
            mAdapter = new RecyclerViewAdapter();
        }
        return mAdapter;
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        @Override
        public RecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView attaches row views itself.
            ViewDataBinding layout = DataBindingUtil.inflate(inflater, R.layout.fragment_checkstand_item1, parent, false);
            RecyclerViewAdapter.MyViewHolder viewHolder = new RecyclerViewAdapter.MyViewHolder(layout.getRoot());
            viewHolder.setBinding(layout);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.MyViewHolder holder, int position) {
            // getItemCount returns 0 for a null list, so this only runs once a list is set.
            AccountItem item = mList.get(position);
            ViewDataBinding binding = holder.getBinding();
            binding.setVariable(BR.accountItem, item);
            // Applies the binding now instead of on the next frame, so a recycled row never
            // briefly shows the previous item.
            binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            if (mList == null) {
                return 0;
            }
            return mList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Kept with the holder so onBindViewHolder can reuse the row's binding without looking
             * it up again.
             */
            private ViewDataBinding binding;

            public MyViewHolder(View v) {
                super(v);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }

            public void setBinding(ViewDataBinding binding) {
                this.binding = binding;
            }

        }
    }
}
