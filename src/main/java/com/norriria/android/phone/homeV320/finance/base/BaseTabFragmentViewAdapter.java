/*
 * Shared RecyclerView adapter base that holds the view-model list, gives each position its own
 * view type, and offers SPM exposure logging to subclasses.
 */
package com.norriria.android.phone.homeV320.finance.base;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Spm;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabFragmentViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    protected static final Logger LOG = LoggerFactory.getInstance("FinanceViewAdapter");

    /**
     * Starts empty so the count is 0. The constructor assigns the caller's list by reference, so
     * setData and addData change that same list.
     */
    protected List<ViewModel> mViewModels = new ArrayList<>();

    public BaseTabFragmentViewAdapter(List<ViewModel> viewModels) {
        if (viewModels != null) {
            mViewModels = viewModels;
        }
    }

    @Override
    public int getItemCount() {
        return mViewModels != null ? mViewModels.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, which lets FinanceViewAdapter.onCreateViewHolder
        // treat the view type as the position.
        return position;
    }

    public void setData(List<ViewModel> viewModels) {
        if (viewModels != null) {
            // A null argument leaves the list unchanged, and neither setData nor addData notifies
            // the RecyclerView.
            mViewModels.clear();
            mViewModels.addAll(viewModels);
        }
    }

    public void addData(List<ViewModel> viewModels) {
        if (viewModels != null) {
            mViewModels.addAll(viewModels);

        }
    }

    /**
     * 曝光策略
     *
     * @param action
     */
    protected void exporse(Object target, Action action) {
        // A null target or action logs nothing.
        if (target == null) {
            return;
        }
        if (action == null) {
            return;
        }
        Spm spm = action.getSpm();
        if (spm != null && !TextUtils.isEmpty(spm.getSpmId())) {
            // Removes a ".d" segment of 3 to 5 digits that is followed by a dot or the end; for
            // example "a1500.b13134.c31677.d62531" is exposed as "a1500.b13134.c31677".
            SpmTracker.expose(target, spm.getSpmId().replaceAll("\\.d\\d{3,5}(?=\\.|$)", ""), spm.getSpmBizCode(),
                    ViewAdapter.getSpmMap(spm.getSpmParams()));
        }

    }

    /**
     * 视图结束渲染
     */
    protected void onViewRended() {
    }

    public List<ViewModel> getViewModels() {
        return mViewModels;
    }

}
